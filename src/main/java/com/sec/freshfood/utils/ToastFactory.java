package com.sec.freshfood.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * One cached Toast for the whole app, so a new message replaces the one on screen instead of
 * queueing behind it.
 */
public final class ToastFactory {
    private static Toast toast;

    private ToastFactory() {
    }

    private static void show(Context context, String text, int duration) {
        if (context == null) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), text, duration);
        } else {
            toast.setText(text);
            toast.setDuration(duration);
        }
        toast.show();
    }

    public static void showShort(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * Shows the number itself (for example an HTTP code), not a string resource.
     */
    public static void showShort(Context context, int value) {
        show(context, String.valueOf(value), Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void hideToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
