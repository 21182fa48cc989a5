// Stand-in for the lib_zxing QR library's ZXingLibrary: keeps the screen size for the scanner.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.util.DisplayMetrics;

public class ZXingLibrary {

    public static int screenWidthPx, screenHeightPx;
    public static float density;

    /** Copies the display size and density of the given context. */
    public static void initDisplayOpinion(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidthPx = dm.widthPixels;
        screenHeightPx = dm.heightPixels;
        density = dm.density;
    }
}
