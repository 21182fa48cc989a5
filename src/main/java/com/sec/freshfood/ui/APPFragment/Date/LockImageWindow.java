/*
 * Builds a full-screen popup at construction, with the image already loading. show() then centres
 * it over the host. One instance shows a single image, so a new one is made for each image.
 * Tapping the image closes the popup, and the back key also closes it because the popup is
 * focusable.
 */
package com.sec.freshfood.ui.APPFragment.Date;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;

/**
 * Full-screen popup showing one review image enlarged. A tap or back closes it. Paths without
 * "http" are relative to the image host Declare.Service.
 */
public class LockImageWindow {
    private Context context = null;
    private View view = null;
    private PopupWindow popupWindow = null;

    public LockImageWindow(Context context, String imagePath) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.lock_image_window, null);
        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The transparent background lets the outside-touch and back-key dismissal work, and the
        // screen behind stays visible around the image.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.lock_image_window_image);
        // For example, "/upload/b.jpg" becomes Declare.Service + "/upload/b.jpg", while any path
        // containing "http" is used as is.
        image.setImageURI(imagePath.contains("http") ? imagePath : Declare.Service + imagePath);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    public void show() {
        // An Activity context anchors the popup to its decor view; any other context uses the
        // popup's own view.
        View parent = context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : view;
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
}
