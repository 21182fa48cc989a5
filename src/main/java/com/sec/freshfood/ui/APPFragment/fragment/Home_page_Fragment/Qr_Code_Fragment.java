/*
 * Shows a QR image decoded from a bundled drawable, the app's version name, and two tappable rows:
 * one closes the host activity, the other opens Public_Activity for a payment setting page.
 * onCreateView first pads the activity's content root for the status bar, then inflates the
 * layout. It looks up views and decodes the bitmap in init(), and wires the listeners in setUI().
 * The decoded QR bitmap belongs to this fragment and is recycled when its view is destroyed.
 */
package com.sec.freshfood.ui.APPFragment.fragment.Home_page_Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sec.freshfood.R;
import com.sec.freshfood.ui.APPFragment.fragment.Public_Activity;

import java.io.InputStream;

/**
 * QRFragment
 */

public class Qr_Code_Fragment extends Fragment implements View.OnClickListener {

    private View view = null;
    private LinearLayout Top = null;

    private LinearLayout setPay = null;

    private TextView VersionCodeText = null;

    private SimpleDraweeView Qr_Iamge = null;
    private SimpleDraweeView Head_image = null;
    private Bitmap bitmap_Qr;
    private Bitmap bitmap_head;
    private LayoutInflater inflater2 = null;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before inflation because it works on the activity's content root, not on this
        // fragment's view.
        smoothSwitchScreen();
        view = inflater.inflate(R.layout.qr_code_fragment, null);
        inflater2 = inflater;
        init();
        setUI();
        return view;
    }

    private void init() {
        Top = (LinearLayout) view.findViewById(R.id.qr_next_Image);
        setPay = (LinearLayout) view.findViewById(R.id.qr_setpay_Image);
        VersionCodeText = (TextView) view.findViewById(R.id.qr_code_fragment_VersionCode);
        Qr_Iamge = (SimpleDraweeView) view.findViewById(R.id.Qr_Fragment_Image);
        Head_image = (SimpleDraweeView) view.findViewById(R.id.head_iaage);
        // The QR bitmap is decoded on every onCreateView and recycled in onDestroyView().
        bitmap_Qr = readBitMap(getActivity(), R.drawable.mmexport1491559742303);
        Qr_Iamge.setImageBitmap(bitmap_Qr);
    }

    private void setUI() {
        Top.setOnClickListener(this);
        setPay.setOnClickListener(this);
        VersionCodeText.setText("当前版本：v" + getAppVersionCode(getContext()));
    }

    /**
     * Returns versionName, not the numeric version code; the hard-coded default is used only if
     * the package lookup throws.
     */
    private static String getAppVersionCode(Context context) {
        String version = "2.1.0";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qr_next_Image:
                // Resource id 0 detaches the current images from both views before the activity
                // closes.
                Qr_Iamge.setImageResource(0);
                Head_image.setImageResource(0);
                Qr_Iamge.refreshDrawableState();
                Head_image.refreshDrawableState();
                getActivity().finish();
                break;
            case R.id.qr_setpay_Image:
                Intent intent = new Intent(getActivity(), Public_Activity.class);
                // The title extra is the only data handed to Public_Activity.
                intent.putExtra("title", "免密支付设置");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The guard skips a bitmap that is null or already recycled. Setting the field to null
        // lets the next onCreateView store a freshly decoded one.
        if (bitmap_Qr != null && !bitmap_Qr.isRecycled()) {
            bitmap_Qr.recycle();
            bitmap_Qr = null;
        }

        // Only a hint to the runtime; a collection is not guaranteed.
        System.gc();
    }


    /**
     * 读取本地资源的图片
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 keeps 2 bytes per pixel instead of the 4 of ARGB_8888, so a 500x500 image needs
        // about 500 KB rather than 1 MB, at the cost of transparency.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }

    public void smoothSwitchScreen() {
        // Above API level 21, pads the content root by the system status bar height and lets the
        // window extend under the status bar, so the content starts just below it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup rootView = (ViewGroup) getActivity().findViewById(android.R.id.content);
            int statusBarHeight = 0;
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                    "android");
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            rootView.setPadding(0, statusBarHeight, 0, 0);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }
}
