/*
 * Shown while the user has no member card: it displays card instructions and offers two buttons
 * that open Public_Activity titled for opening or binding a card. Each time it resumes, it
 * requests the card balance; a success reply with a non-empty balance of zero or more finishes the
 * host activity. smoothSwitchScreen runs before inflation and changes the host window, so the
 * fragment must already be attached to its activity.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.okhttplib.HttpInfo;
import com.sec.freshfood.Bean.Api_My;
import com.sec.freshfood.Bean.JSON_Tool;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Constants;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.ui.APPFragment.fragment.Public_Activity;
import com.sec.freshfood.utils.OKhttpManager;

import java.math.BigDecimal;

public class Not_Vip_Card_Activity extends Fragment implements OKhttpManager.HttpCallback {

    private View view = null;
    private LinearLayout Not_Vip_layout = null;
    private LinearLayout Vip_instructions = null;
    private CheckBox Open_Card_information = null;
    private Button OpenVip_button = null;
    private Button BindingVip_button = null;
    private TextView instructions_Text = null;

    private OKhttpManager manager = new OKhttpManager(this);

    /**
     * Filled in onCreateView before init runs, because SetNot_VipUI copies it into the TextView.
     */
    private String s = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        smoothSwitchScreen();
        view = inflater.inflate(R.layout.not_vipcard_activity, null);
        s = "1.如果您有可使用的会员卡，可选择“绑定原卡”进行会员卡绑定；\n" +
                "\n" +
                "2.如果您为开通会员卡，可选择“开通新卡”，将为您随机分配一张新卡，会员卡将随您的订单商品一同派送给您；\n" +
                "\n" +
                "3.每个会员账号仅能绑定一张会员卡，会员卡一旦“开通”或“绑定”均不予退换；\n" +
                "\n" +
                "4.会员卡可在商城和门店同时使用；\n" +
                "\n" +
                "5.已绑定账户的会员卡，可享受商城发布的商品优惠。";
        init();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requested in onResume rather than once, so coming back from the open or bind screen
        // checks again. onSuccess does not inspect the flag.
        manager.doGetAsync(getActivity(), Declare.Production_Service + getResources().getString(R.string.getMyVIPCardBlance), Constants.GET_MY_VIPCARDBLANCE);
    }

    private void init() {
        Not_Vip_layout = (LinearLayout) view.findViewById(R.id.not_Vip_Card_ll);
        Vip_instructions = (LinearLayout) view.findViewById(R.id.my_vip_instructions);
        OpenVip_button = (Button) view.findViewById(R.id.my_vip_open_button);
        Open_Card_information = (CheckBox) view.findViewById(R.id.my_vip_Open_card_information);
        BindingVip_button = (Button) view.findViewById(R.id.my_vip_binding_button);
        instructions_Text = (TextView) view.findViewById(R.id.my_vip_instructions_text);
        SetNot_VipUI();
    }

    private void SetNot_VipUI() {
        instructions_Text.setText(s);
        OpenVip_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity("开通会员卡");
            }
        });

        BindingVip_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity("绑定会员卡");
            }
        });

        // The box is checked before its listener is attached, so this call does not change the
        // instructions' visibility. After that, checked hides the panel and unchecked shows it.
        Open_Card_information.setChecked(true);

        Open_Card_information.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Vip_instructions.setVisibility(View.GONE);
                } else {
                    Vip_instructions.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void StartActivity(String Activity_Name) {
        Intent intent = new Intent(getActivity(), Public_Activity.class);
        intent.putExtra("title", Activity_Name);
        startActivity(intent);
    }

    public void smoothSwitchScreen() {
        // The comparison is strictly greater, so API level 21 itself is left out.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup rootView = (ViewGroup) getActivity().findViewById(android.R.id.content);
            // Looks up the system status-bar height by resource name and pads the content view by
            // that amount, so content drawn under the status bar starts below it.
            int resourceId = getResources().getIdentifier("status_bar_height",
                    "dimen", "android");
            int statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            rootView.setPadding(0, statusBarHeight, 0, 0);

            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    public void onSuccess(HttpInfo Info, int flag) {
        // resultCode is compared as the string "0" inside respHeader; any other code leaves the
        // screen open.
        if (JSON_Tool.GetJsonString(JSON_Tool.GetJsonString(Info.getRetDetail(), "respHeader"), "resultCode").equals("0")) {
            String respBody = JSON_Tool.GetJsonString(Info.getRetDetail(), "respBody");
            Api_My api_my =new Api_My();
            api_my.set_Vip_Balance(respBody);
            // A balance that is empty or below zero keeps this screen. Any balance of zero or more
            // counts as having a card and closes the host.
            if(api_my.getBalance().length() >0){
                if(GetDouble(api_my.getBalance())>=0){
                    getActivity().finish();
                }
            }
        }
    }

    @Override
    public void onError(HttpInfo Info, int flag) {

    }
    /**
     * Parses the string to a double and rounds it half up to two decimals through BigDecimal. For
     * example, "7.125" becomes 7.13.
     */
    private double GetDouble(String d) {
        double Preferential = Double.valueOf(d);
        BigDecimal b = new BigDecimal(Preferential);
        return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }



}
