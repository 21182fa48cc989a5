package com.sec.freshfood;

import android.support.v4.content.FileProvider;

import com.sec.freshfood.base.MyApplication;
import com.sec.freshfood.utils.OtherUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * The host's part of starting the app under Robolectric: a device gives every app a native library
 * directory, which Fresco's SoLoader reads in MyApplication.onCreate; Robolectric leaves it unset.
 * Robolectric also starts each test with new app folders and a new clock but keeps static fields,
 * which a device starts afresh with each process: FileProvider's cache of the folders it may share,
 * and the last click time of OtherUtils' double-click guard.
 */
public class HostApplication extends MyApplication {
    @Override
    public void onCreate() {
        File libDir = new File(getFilesDir().getParentFile(), "lib");
        libDir.mkdirs();
        getApplicationInfo().nativeLibraryDir = libDir.getPath();
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
            Field lastClick = OtherUtils.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.setLong(null, Long.MIN_VALUE / 2);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
