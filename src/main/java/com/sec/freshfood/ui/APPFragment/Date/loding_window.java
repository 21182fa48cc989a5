/*
 * Bottom popup that plays a frame-by-frame loading animation. The constructor builds the popup and
 * takes the AnimationDrawable from its image. show() opens the popup and starts the animation, and
 * stop() closes it and halts the animation, so each show() should be paired with a stop().
 */
package com.sec.freshfood.ui.APPFragment.Date;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.sec.freshfood.R;

public class loding_window {
    private Context context = null;
    private LayoutInflater inflater = null;
    private View view = null;
    private PopupWindow popupWindow = null;
    private ImageView lodingImage = null;
    private AnimationDrawable animationDrawable;
    public loding_window(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        view = inflater.inflate(R.layout.loding_activity, null);
        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        lodingImage = (ImageView) view.findViewById(R.id.loding_activity_image);
        lodingImage.setImageResource(R.drawable.lode_anim);
        // The cast holds only while lode_anim is an animation-list drawable; this same drawable
        // instance is started and stopped later.
        animationDrawable = (AnimationDrawable) lodingImage.getDrawable();
    }
    public void show(){
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        animationDrawable.start();
    }
    public void stop(){
        popupWindow.dismiss();
        animationDrawable.stop();
    }
}
