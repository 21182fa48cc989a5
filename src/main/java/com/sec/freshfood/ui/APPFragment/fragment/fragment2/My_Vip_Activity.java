/*
 * Shows the member card screen. The balance text comes from LastLoginInfo.cardMoney, and five rows
 * each open Public_Activity with their own title. onCreateView adjusts the window for the status
 * bar and inflates the layout, then init finds the views before SetUI fills them. When
 * LastLoginInfo.cardId is non-empty, a GET for that card is sent from SetUI. It is sent again on
 * each onResume once the view exists, with this fragment as the OKhttpManager callback.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.okhttplib.HttpInfo;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.constant.LastLoginInfo;
import com.sec.freshfood.ui.APPFragment.fragment.Public_Activity;
import com.sec.freshfood.utils.OKhttpManager;

/**
 * 会员卡
 */
public class My_Vip_Activity extends Fragment implements OKhttpManager.HttpCallback {
    private View view = null;
    private TextView Vip_Card_Money = null;
    private String s ="";
    private String respHeader  ="";
    private String  respBody = "";
    private LinearLayout Top_Up = null;
    private LinearLayout In_the_card = null;
    private LinearLayout Card_Informatin_LL = null;
    private LinearLayout top_up_history_LL = null;
    private LinearLayout Consumption_history_LL = null;
    private boolean Yes_Or_No = false;
    private String balance = "";
    /**
     * Callback target for both card requests, which use flag 1.
     */
    private OKhttpManager oKhttpManager = new OKhttpManager(this);
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        smoothSwitchScreen();
        view = inflater.inflate(R.layout.my_vip_activity, null);
        init();
        return view;
    }

    private void init() {
        Top_Up = (LinearLayout) view.findViewById(R.id.my_vip_activity_top_up_ll);
        In_the_card = (LinearLayout) view.findViewById(R.id.my_vip_activity_in_the_card_ll);
        Card_Informatin_LL = (LinearLayout) view.findViewById(R.id.my_vip_activity_card_informatin_ll);
        top_up_history_LL = (LinearLayout) view.findViewById(R.id.my_vip_activity_top_up_histroy_ll);
        Consumption_history_LL = (LinearLayout) view.findViewById(R.id.my_vip_activity_consumption_history_ll);
        Vip_Card_Money = (TextView) view.findViewById(R.id.vip_activity_cardid_money_text);
        SetUI();
    }
    private void SetUI() {
        // Keeps the text before the first 元 and prefixes ¥, e.g. "120.50元" becomes "¥120.50";
        // cardMoney must contain 元 for substring to get a valid end index.
        Vip_Card_Money.setText("¥" + LastLoginInfo.cardMoney. substring(0,LastLoginInfo.cardMoney.indexOf("元")));
        Top_Up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartActivity("充值");
            }
        });
        In_the_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartActivity("更换会员卡");
            }
        });
        Card_Informatin_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartActivity("会员卡详情");
            }
        });
        top_up_history_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartActivity("充值记录");
            }
        });
        Consumption_history_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartActivity("消费记录");
            }
        });
        // With an empty cardId no request is sent; otherwise the card id forms the last path
        // segment, e.g. .../app/ucard/123.
        if (LastLoginInfo.cardId.length() > 0){
            oKhttpManager.doGetAsync(
                    getContext(),
                    Declare.Production_Service + "/app/ucard/" + LastLoginInfo.cardId,
                    1
            );
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Top_Up is assigned only in init, so this holds the request back until onCreateView has
        // built the view; after that, each return to this screen requests the card again.
        if (Top_Up != null){
            if (LastLoginInfo.cardId.length() > 0){
                oKhttpManager.doGetAsync(
                        getContext(),
                        Declare.Production_Service + "/app/ucard/" + LastLoginInfo.cardId,
                        1
                );
            }
        }
    }

    /**
     * All five rows open the same activity; only the title extra differs.
     */
    private void StartActivity(String Activity_Name){
        Intent intent = new Intent(getActivity(), Public_Activity.class);
        intent.putExtra("title",Activity_Name);
        startActivity(intent);
    }

    @Override
    public void onSuccess(HttpInfo info, int flag) {
        info.getRetDetail();
    }

    @Override
    public void onError(HttpInfo info, int flag) {

    }

    /**
     * Lays the activity out under the status bar and pads its content view down by the status bar
     * height. It reads the host activity's window, so it runs while the fragment is attached,
     * before the layout is inflated.
     */
    public void smoothSwitchScreen(){
        // Strictly above LOLLIPOP (API 21), so this applies on API 22 and later only.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){

            // 获取要设置window fitSystemWindow 的view
            ViewGroup mContentView = (ViewGroup) getActivity().findViewById(Window.ID_ANDROID_CONTENT);

            // 计算出状态栏的高度
            int statusBarHeight = getResources().getDimensionPixelSize(
                    getResources().getIdentifier("status_bar_height", "dimen", "android")
            );

            // 设置 paddingTop
            mContentView.setPadding(0, statusBarHeight, 0, 0);
            // These flags let the window reach into the status bar area; the padding set above
            // keeps content below it and zeroes the other three sides.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        }

    }



}
