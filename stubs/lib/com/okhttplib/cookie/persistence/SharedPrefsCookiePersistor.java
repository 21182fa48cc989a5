// Stand-in for the okhttplib library's SharedPrefsCookiePersistor: keeps persistent cookies in SharedPreferences.
package com.okhttplib.cookie.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.okhttplib.cookie.cache.SetCookieCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SharedPrefsCookiePersistor {
    private final SharedPreferences prefs;

    public SharedPrefsCookiePersistor(Context context) {
        prefs = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    /** Each entry holds the cookie in Set-Cookie form under its cache key. */
    public List<Cookie> loadAll() {
        List<Cookie> list = new ArrayList<>();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            HttpUrl url = HttpUrl.parse(e.getKey().substring(0, e.getKey().indexOf('|')));
            Cookie c = url == null ? null : Cookie.parse(url, String.valueOf(e.getValue()));
            if (c != null) {
                list.add(c);
            }
        }
        return list;
    }

    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie c : cookies) {
            // This stub keeps each cookie as its Set-Cookie text and parses it back on load, where
            // the library's persistor stores a serialized cookie object.
            editor.putString(SetCookieCache.key(c), c.toString());
        }
        editor.apply();
    }

    public void remove(Cookie cookie) {
        prefs.edit().remove(SetCookieCache.key(cookie)).apply();
    }
}
