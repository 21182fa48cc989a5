/*
 * The Builder collects the layout, size, dim level, animation and a child-wiring callback, and
 * create() hands them to the private constructor. The constructor inflates the layout as the
 * focusable content view and lets the callback find and wire its children. The showAtLocation and
 * dismiss overrides change the host Activity window's alpha: showing dims it when the level is
 * below 1, and dismissing sets it back to 1. Only showAtLocation dims the window.
 */
package com.sec.freshfood.ui.APPFragment.Date.common_popup_window;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow built from a layout. The Builder's ViewInterface gets the inflated view to wire
 * its children; a background level below 1 dims the host window until the popup is dismissed.
 */
public class CommonPopupWindow extends PopupWindow {

    public interface ViewInterface {
        void getChildView(View view, int layoutResId);
    }

    private final Context context;
    private final float backGroundLevel;

    private CommonPopupWindow(Builder b) {
        // The last argument makes the popup focusable. The layout is inflated without a root, so
        // its own root size is dropped and the builder's width and height apply; both default to
        // WRAP_CONTENT.
        super(LayoutInflater.from(b.context).inflate(b.layoutResId, null), b.width, b.height, true);
        context = b.context;
        backGroundLevel = b.level;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // A style of 0, the default, keeps the PopupWindow's standard animation.
        if (b.animationStyle != 0) {
            setAnimationStyle(b.animationStyle);
        }
        if (b.listener != null) {
            // Runs after the content view is set, so the callback can look up children by id. The
            // layout id is passed along so one callback can serve several layouts.
            b.listener.getChildView(getContentView(), b.layoutResId);
        }
    }

    private void setWindowAlpha(float alpha) {
        // Only an Activity context has a window whose alpha can be changed; for any other context,
        // dimming and restoring do nothing.
        if (!(context instanceof Activity)) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // For example, a level of 0.5 makes the whole host window half transparent while the popup
        // is shown.
        params.alpha = alpha;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(params);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // The default level of 1 (or more) leaves the host window untouched on both show and
        // dismiss.
        if (backGroundLevel < 1f) {
            setWindowAlpha(backGroundLevel);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (backGroundLevel < 1f) {
            // This resets the host window to full opacity, not to whatever alpha it had before the
            // popup was shown.
            setWindowAlpha(1f);
        }
    }

    public static class Builder {
        private final Context context;
        private int layoutResId;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private float level = 1f;
        private int animationStyle;
        private ViewInterface listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(int layoutResId) {
            // This must be set before create(); the default of 0 is not a valid layout, and
            // inflating it throws.
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** 0.0f - 1.0f, the smaller the darker the window behind the popup */
        public Builder setBackGroundLevel(float level) {
            this.level = level;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setViewOnclickListener(ViewInterface listener) {
            this.listener = listener;
            return this;
        }

        public CommonPopupWindow create() {
            return new CommonPopupWindow(this);
        }
    }
}
