package com.sec.freshfood;

import com.sec.freshfood.base.MyApplication;

import java.io.File;

/**
 * The host's part of starting the app under Robolectric: a device gives every app a native library
 * directory, which Fresco's SoLoader reads in MyApplication.onCreate; Robolectric leaves it unset.
 */
public class HostApplication extends MyApplication {
    @Override
    public void onCreate() {
        File libDir = new File(getFilesDir().getParentFile(), "lib");
        libDir.mkdirs();
        getApplicationInfo().nativeLibraryDir = libDir.getPath();
        super.onCreate();
    }
}
