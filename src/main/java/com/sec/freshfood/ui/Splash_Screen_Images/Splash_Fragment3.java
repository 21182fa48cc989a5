/*
 * Third splash page on the shared splash layout: the main image shows sql3 and the next button is
 * set to GONE, keeping the user swiping onward.
 */
package com.sec.freshfood.ui.Splash_Screen_Images;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sec.freshfood.R;

public class Splash_Fragment3 extends Fragment {
    private View view=null;
    private ImageView imageView=null;
    private ImageView Next_Image=null;
    /**
     闪屏图,共5张
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.splash_screen_image_activity,null);
        imageView= (ImageView) view.findViewById(R.id.splash_screen_image);
        // This drawable is the only line that differs from the other middle pages.
        imageView.setImageResource(R.drawable.sql3);
        Next_Image= (ImageView) view.findViewById(R.id.splash_Next_Image);
        Next_Image.setVisibility(View.GONE);
        return view;
    }
}
