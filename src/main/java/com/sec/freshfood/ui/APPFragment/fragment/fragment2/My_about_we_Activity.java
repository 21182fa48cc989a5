/*
 * Shows the about screen and fills its version line with the installed package's versionName,
 * which it reads through the package manager with flags 0.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sec.freshfood.R;

/**
 * 关于我们: 应用图标、名称和当前版本.
 */
public class My_about_we_Activity extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_about_we, container, false);
        TextView version = (TextView) view.findViewById(R.id.about_we_version);
        // getPackageInfo throws when the package name is not found. The catch then leaves the
        // version line empty instead of failing the whole screen.
        try {
            version.setText("当前版本：v" + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (Exception e) {
            e.printStackTrace();
            version.setText("");
        }
        return view;
    }
}
