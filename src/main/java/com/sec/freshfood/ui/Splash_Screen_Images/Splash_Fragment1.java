/*
 * First splash page: inflates the shared splash layout, puts the sql1 drawable in the main image
 * and hides the next button, which Splash_Fragment5 shows instead.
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

public class Splash_Fragment1 extends Fragment {
    /**
     闪屏图控制,共5张
     */
    private View view=null;
    private ImageView imageView=null;
    private ImageView Next_Image=null;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent drops the root's layout_ attributes; the container supplies
        // the size.
        view=inflater.inflate(R.layout.splash_screen_image_activity,null);
        imageView= (ImageView) view.findViewById(R.id.splash_screen_image);
        imageView.setImageResource(R.drawable.sql1);
        Next_Image= (ImageView) view.findViewById(R.id.splash_Next_Image);
        // GONE rather than INVISIBLE, so the hidden button takes no layout space.
        Next_Image.setVisibility(View.GONE);
        return view;
    }
}
