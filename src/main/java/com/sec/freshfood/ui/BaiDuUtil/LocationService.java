package com.sec.freshfood.ui.BaiDuUtil;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Holds the app's one Baidu LocationClient. MyApplication configures it once; a screen that needs
 * fixes calls start(), and exit() stops it.
 */
public class LocationService {
    private final Object lock = new Object();
    private LocationClient client;

    public LocationService(Context context) {
        synchronized (lock) {
            client = new LocationClient(context.getApplicationContext());
        }
    }

    /**
     * The option is applied only while the client is stopped, as a running client keeps its own.
     */
    public boolean setLocationOption(LocationClientOption option) {
        if (option == null || client.isStarted()) {
            return false;
        }
        client.setLocOption(option);
        return true;
    }

    public boolean registerListener(BDAbstractLocationListener listener) {
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    public void start() {
        synchronized (lock) {
            if (!client.isStarted()) {
                client.start();
            }
        }
    }

    public void stop() {
        synchronized (lock) {
            if (client.isStarted()) {
                client.stop();
            }
        }
    }
}
