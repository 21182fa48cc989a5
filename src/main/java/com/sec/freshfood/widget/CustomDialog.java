package com.sec.freshfood.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog showing one of the app's dialog layouts in a dialog style; callers find its views after
 * show().
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        setContentView(layoutResId);
    }
}
