/*
 * Builds the settings screen inside the host activity, showing the app's version name and wiring
 * each row to an action. The password and customer-service rows open Public_Activity with a title
 * string, the about row opens a web page, and the phone text opens a Yes/No dialog that either
 * calls directly or opens the dialer depending on the CALL_PHONE permission. Logout clears the
 * stored login values in SharedPreferences, resets the shared static fields in Declare and
 * LastLoginInfo, and removes WebView cookies. It then logs out of ChatClient, and on success opens
 * LoginActivity and finishes the host activity.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.constant.LastLoginInfo;
import com.sec.freshfood.ui.APPFragment.fragment.Public_Activity;
import com.sec.freshfood.ui.LoginActivity;
import com.sec.freshfood.ui.html.DroidHtmlActivity;
import com.sec.freshfood.utils.ToastFactory;
import com.sec.freshfood.widget.CustomDialog;

//  设置主页
public class Set_activity extends Fragment {
    private View view = null;
    private LinearLayout Modfiy_Layout = null;                              //点击跳转到修改密码界面
    private TextView Log_out_button = null;                                 //注销按钮
    private LinearLayout About_We_Layout = null;                             //关于我们（跳转H5）
    private LinearLayout Call_Phone_LL = null;                                   //点击跳转到联系客户界面
    /**
     * SomeData and edit are opened in onCreateView on the preferences file named by
     * Declare.IBACXX; only Log_Out writes through edit.
     */
    private SharedPreferences SomeData = null;                       //存储
    private SharedPreferences.Editor edit = null;                           //编辑

    /**
     * Request code sent with the CALL_PHONE permission request in clickDialogIos.
     */
    private final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 10;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before inflating because it works on the host activity's window and content root,
        // not on this fragment's own view.
        smoothSwitchScreen();
        view = inflater.inflate(R.layout.my_set_activity, null);
        SomeData = getActivity().getSharedPreferences(Declare.IBACXX, Context.MODE_PRIVATE);
        edit = SomeData.edit();
        // init must run before SetUI, because SetUI attaches listeners to the views that init
        // looks up.
        init();
        SetUI();
        return view;
    }

    private TextView Call_Phone_Tv = null;              //打电话

    private void init() {
        Modfiy_Layout = (LinearLayout) view.findViewById(R.id.My_Set_Modify_Layout);
        About_We_Layout = (LinearLayout) view.findViewById(R.id.My_About_we);
        Call_Phone_LL = (LinearLayout) view.findViewById(R.id.My_Call_Phone_Layout);
        Call_Phone_Tv = (TextView) view.findViewById(R.id.CallPhone_Tv);
        Log_out_button = (TextView) view.findViewById(R.id.My_Set_Log_out);
        TextView tv_versions = (TextView) view.findViewById(R.id.tv_versions);
        // Reads the versionName of this app's own package; if the lookup throws, the label is set
        // empty rather than failing the screen.
        try {
            PackageManager manager = getActivity().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            String version = info.versionName;
            tv_versions.setText(version);
        } catch (Exception e) {
            e.printStackTrace();
            tv_versions.setText("");
        }

    }


    private void SetUI() {
        //修改密码
        Modfiy_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity("修改密码");
            }
        });

        //跳转到联系我们
        Call_Phone_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity("联系客服");
            }
        });

        //打电话
        Call_Phone_Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickDialogIos();
            }
        });

        //关于我们
        About_We_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关于我们 H5
                StartWebViewActivity(Declare.Production_Service + "/pages/user/about-us.html?isApp=1");
            }
        });


        //注销按钮
        Log_out_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from Log_Out is caught and only printed, so the screen stays open
                // if logout fails partway through.
                try {
                    Log_Out();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //开始跳转到Public_Activity
    private void StartActivity(String Activity_Name) {
        // The title string is the only extra handed to Public_Activity, so the two callers differ
        // only in that string.
        Intent intent = new Intent(getActivity(), Public_Activity.class);
        intent.putExtra("title", Activity_Name);
        startActivity(intent);
    }

    /**
     * ACTION_CALL places the call at once and needs the CALL_PHONE permission; clickDialogIos
     * reaches it only after finding that permission granted.
     */
    private void PhoneCall() {
        //用intent启动拨打电话
        Intent intentw = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel: 400-000-0000");
        intentw.setData(data);
        startActivity(intentw);
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and needs no permission; it is
     * the path taken when CALL_PHONE is not granted.
     */
    private void PhoneCall2() {
        //用intent启动拨号界面
        Intent intentw = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel: 400-000-0000");
        intentw.setData(data);
        startActivity(intentw);
    }

    /**
     * Shows a Yes/No dialog. Yes checks CALL_PHONE, calls directly if granted, and otherwise shows
     * a toast, asks for the permission and falls back to the dialer. No only closes the dialog.
     */
    public void clickDialogIos() {
        final CustomDialog dialog = new CustomDialog(getActivity(), R.style.customDialog, R.layout.dialog);
        dialog.show();
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView tvOk = (TextView) dialog.findViewById(R.id.tv_ok);
        TextView tvContent = (TextView) dialog.findViewById(R.id.tv_content);
        tvContent.setText("是否拨打\n 400-000-0000");
        tvOk.setText("是");
        tvCancel.setText("否");
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean countrol = false;
                int permission = ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.CALL_PHONE);
                // True means the permission is missing, so the request branch runs.
                countrol = (permission != PackageManager.PERMISSION_GRANTED);              //如果返回TRUE 表示没有授权需要请求授权
                if (countrol) {
                    //  没有权限时提示
                    ToastFactory.showShort(getContext(), "您没有拨打电话的权限,若您是MIUI系统请到设置 中 应用权限 里打开 本应用的 电话拨打权限");
                    //  请求授权
                    ActivityCompat.requestPermissions(Set_activity.this.getActivity(), new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
                    // requestPermissions returns before the user answers, so this check normally
                    // still sees the permission missing and the dialer opens. The answer is
                    // delivered to the host activity, which is passed as the request target.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        //在此直接用action_dial 打电话
                        PhoneCall2();
                    }
                } else {
                    PhoneCall();

                }

                // Reached on every path through the Yes handler, so the dialog always closes after
                // a choice.
                dialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


    }

    //开始跳转到 www
    private void StartWebViewActivity(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        // Shared static flag, set before the web activity is started.
        Declare.DroidHtml_Title = true;
        Intent intent = new Intent(getActivity(), DroidHtmlActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //注销 清空一切数据
    private void Log_Out() throws Exception {
        // Clears the saved user name and password; LoginSelect is stored as the string "false",
        // not as a boolean.
        edit.putString("User_Name", "");
        edit.putString("PassWord", "");
        edit.putString("LoginSelect", "false");
        // commit writes synchronously, so the cleared values are on disk before the static fields
        // are reset.
        edit.commit();

        //  清空数据
        Declare.ClassificationJSON = "";
        Declare.Goods_cartJSON = "";
        Declare.Personal_center = "";
        Declare.Personal_Rebpa = "";
        Declare.Personal_Vip = "";
        Declare.Personal_Order_JSON = "";
        Declare.Cart_conut = "0";
        Declare.Select_address = "";
        Declare.Select_address_id = "";
        // Together with the cleared JSON caches, cart count "0" and empty address fields, this
        // drops the previous account's shared state; RELOAD is set to true.
        Declare.RELOAD = true;
        Declare.HxLogIn= false;
        LastLoginInfo.IS_LOGIN = false;
        LastLoginInfo.LL_TRACEID = "";
        LastLoginInfo.IS_LOGIN = false;
        clearWebViewCache();
        //环信 退出登录
        SharedPreferences userInfo = getActivity().getSharedPreferences(Declare.IBACXX, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userInfo.edit();
        editor.putString("trackId", "");
        editor.putBoolean("isLogin", false);
        editor.commit();
        try {
            // onSuccess starts LoginActivity and finishes the host activity. onError posts a toast
            // to the UI thread with the error code in front of the message. An exception thrown by
            // the call is only printed, which leaves the user on this screen.
            ChatClient.getInstance().logout(true, new Callback() {
                @Override
                public void onSuccess() {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }

                @Override
                public void onError(int i, String s) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastFactory.showShort(getActivity(), i + "网络错误，请稍后再试。");
                        }
                    });

                }

                @Override
                public void onProgress(int i, String s) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearWebViewCache() {
        // Creates the CookieSyncManager instance, which older Android versions require before
        // CookieManager is used, then removes every stored cookie.
        CookieSyncManager.createInstance(getContext());
        CookieManager.getInstance().removeAllCookie();
    }

    public void smoothSwitchScreen() {
        // The > comparison excludes LOLLIPOP itself, so this runs only on later versions. The
        // content root is padded down by the status bar height while the window flags let the
        // layout extend past the screen edges.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP ) {
            //内容区域下移状态栏高度，窗口布局延伸到屏幕边界
            ViewGroup rootView = (ViewGroup)getActivity().findViewById(android.R.id.content);
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            rootView.setPadding(0,statusBarHeight,0,0);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        }
    }


}
