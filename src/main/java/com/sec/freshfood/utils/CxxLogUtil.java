package com.sec.freshfood.utils;

import android.util.Log;

import com.sec.freshfood.constant.Constants;

/**
 * Debug log under the app's tag; a null message is logged as "null" instead of failing.
 */
public class CxxLogUtil {

    public static void d(String msg) {
        d(Constants.TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
