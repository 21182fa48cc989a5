// Stand-in for the okhttplib library's SetCookieCache: the in-memory cookie set, one cookie per name/domain/path.
package com.okhttplib.cookie.cache;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Cookie;

public class SetCookieCache implements Iterable<Cookie> {
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    /** A cookie replaces the one with the same name, domain, path and scheme. */
    public static String key(Cookie c) {
        return (c.secure() ? "https://" : "http://") + c.domain() + c.path() + "|" + c.name();
    }

    public synchronized void addAll(Collection<Cookie> newCookies) {
        for (Cookie c : newCookies) {
            cookies.put(key(c), c);
        }
    }

    @Override
    public synchronized Iterator<Cookie> iterator() {
        return cookies.values().iterator();
    }
}
