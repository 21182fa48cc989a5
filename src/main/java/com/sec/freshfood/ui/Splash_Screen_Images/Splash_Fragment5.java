/*
 * Last splash page: it shows sql5, records in the "Splash" preferences file that the splash was
 * seen, and shows a next button. Tapping the button opens WelcomeActivity and finishes the host
 * activity, so Back does not return to the splash pages. The flag is saved when the view is built,
 * so recreating this page writes it again with the same value.
 */
package com.sec.freshfood.ui.Splash_Screen_Images;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sec.freshfood.R;
import com.sec.freshfood.ui.WelcomeActivity;

public class Splash_Fragment5 extends Fragment {
    /**
    闪屏图,共5张
     */
    private View view=null;
    private ImageView Next_Image=null;
    private ImageView imageView=null;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.splash_screen_image_activity,null);
        // Marks the splash as seen as soon as the last page's view is built, before the button is
        // tapped; commit writes synchronously.
        SharedPreferences sp=getActivity().getSharedPreferences("Splash",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= sp.edit();
        // Readers must use the same file name, "Splash", and key, "spboolen", to see this flag.
        editor.putBoolean("spboolen",true);
        editor.commit();
        imageView= (ImageView) view.findViewById(R.id.splash_screen_image);
        Next_Image= (ImageView) view.findViewById(R.id.splash_Next_Image);
        imageView.setImageResource(R.drawable.sql5);
        // This is the one page that sets the button VISIBLE and gives it the spl_next image.
        Next_Image.setVisibility(View.VISIBLE);
        Next_Image.setImageResource(R.drawable.spl_next);
        Next_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),WelcomeActivity.class);
                startActivity(intent);
                // Finishing after starting WelcomeActivity removes the splash activity from the
                // back stack; getActivity() is read at tap time.
                getActivity().finish();
            }
        });
        return view;
    }
}
