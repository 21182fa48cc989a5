/*
 * Shows one points-exchange item and lets the user exchange it. When the view is created, the
 * fragment posts LastLoginInfo.exchangeId to the exchange-info endpoint (tag 1122850) and fills in
 * the image, title, score and a list of content lines from the answer. A tap on the exchange
 * button posts the same id to the exchange endpoint (tag 1127219). onSuccess reads the reply
 * message, disables the button for two keyword matches and otherwise shows the message. onResume
 * enables the button again, and onError ignores all failures.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2.integral_mall_fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.okhttplib.HttpInfo;
import com.sec.freshfood.Bean.IntegralExchangeBean;
import com.sec.freshfood.Bean.JSON_Tool;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.constant.LastLoginInfo;
import com.sec.freshfood.utils.GsonUtil;
import com.sec.freshfood.utils.OKhttpManager;
import com.sec.freshfood.utils.OtherUtils;
import com.sec.freshfood.utils.ToastFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralExchangeFragment extends Fragment implements OKhttpManager.HttpCallback{
    private OKhttpManager oKhttpManager;
    private TextView exchange, name, price;
    private SimpleDraweeView img;
    private LinearLayout llItem;
    /**
     * Last parsed exchange-info answer. It is written only by the 1122850 branch.
     */
    private IntegralExchangeBean bean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_integral_exchange, null);
        oKhttpManager = new OKhttpManager(this);

        // The views are looked up before the request is sent, because onSuccess writes into img,
        // name, price and llItem.
        initView(view);
        doHttpRequest();

        return view;
    }

    private void initView(View v) {
        img = (SimpleDraweeView) v.findViewById(R.id.integral_details_pic);
        name = (TextView) v.findViewById(R.id.integral_details_name);
        price = (TextView) v.findViewById(R.id.integral_details_price);
        exchange = (TextView) v.findViewById(R.id.integral_details_exchange);
        llItem = (LinearLayout) v.findViewById(R.id.ll_integral_details_item);

        exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The grey background is set on every tap, including taps the double-click check
                // filters out. Nothing in this class sets it back.
                exchange.setBackgroundResource(R.color.gray_line_color);

                // A tap that OtherUtils.isFastDoubleClick(300) reports as a quick repeat sends no
                // request, which keeps a double tap from posting the exchange twice.
                if (!OtherUtils.isFastDoubleClick(300)) {

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("exchangeId", LastLoginInfo.exchangeId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    oKhttpManager.doPostAsync(getActivity(), Declare.Production_Service + "/cxxact/exchange", jsonObject, 1127219);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the first one after creation. A button disabled by an
        // earlier exchange is enabled again after the user leaves the screen and comes back.
        exchange.setEnabled(true);
    }

    private void doHttpRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("exchangeId", LastLoginInfo.exchangeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        oKhttpManager.doPostAsync(getActivity(), Declare.Production_Service + "/cxxact/exchangeinfo", jsonObject, 1122850);
    }

    @Override
    public void onSuccess(HttpInfo info, int status) {
        switch (status) {
            case 1122850:
                bean = GsonUtil.GsonToBean(info.getRetDetail(), IntegralExchangeBean.class);
                // A non-zero result code or a missing body leaves every view empty and shows no
                // message.
                if (bean.getRespHeader().getResultCode() == 0 && bean.getRespBody() != null) {
                    img.setImageURI(bean.getRespBody().getExchangeInfo().getImgUrl());
                    name.setText(bean.getRespBody().getExchangeInfo().getTitle());
                    price.setText(String.valueOf(bean.getRespBody().getExchangeInfo().getScore()));
                    // Content rows are built only when the content string is non-empty. Otherwise
                    // llItem keeps the visibility set in the layout.
                    if (!TextUtils.isEmpty(bean.getRespBody().getExchangeInfo().getContent())) {
                        llItem.setVisibility(View.VISIBLE);
                        // content items are separated by ';', one TextView per item
                        String[] content = bean.getRespBody().getExchangeInfo().getContent().split(";");
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // This margin is 20 raw pixels, not dp, so its real size depends on the
                        // screen density.
                        lp.topMargin = 20;
                        for (int i = 0; i < content.length; i++) {
                            TextView mTextView = new TextView(getActivity());
                            mTextView.setLayoutParams(lp);
                            mTextView.setText(content[i] + "。");
                            mTextView.setTextSize(16);
                            mTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_999999));
                            llItem.addView(mTextView);
                        }
                    }
                }

                break;

            case 1127219:
                String respHeader = JSON_Tool.GetJsonString(info.getRetDetail(), "respHeader");
                String resultCode = JSON_Tool.GetJsonString(respHeader, "resultCode");

                // The exchange result code is compared as a string, and any value other than "0"
                // is ignored without a message.
                if ("0".equals(resultCode)) {
                    String respBody = JSON_Tool.GetJsonString(info.getRetDetail(), "respBody");
                    String message = JSON_Tool.GetJsonString(respBody, "message");
                    if (TextUtils.isEmpty(message)) {
                        // Returning here has the same effect as break, because nothing follows the
                        // switch.
                        return;
                    } else {
                        // The success keyword is checked first, so a message that contains both
                        // keywords is treated as a successful exchange. Both matches disable the
                        // button until the next onResume.
                        if (message.contains("成功")) {
                            exchange.setEnabled(false);
                            ToastFactory.showShort(getActivity().getApplicationContext(), "兑换成功，详情请查看我的优惠券");
                        } else if (message.contains("超过")) {
                            exchange.setEnabled(false);
                            ToastFactory.showShort(getActivity().getApplicationContext(), "活动期间试吃商品每人只能兑换一次。");
                        } else {
                            // Any other server message is shown as it came, and the button stays
                            // enabled so the user can try again.
                            ToastFactory.showShort(getActivity().getApplicationContext(), message);
                        }
                    }
                }

                break;
        }
    }

    @Override
    public void onError(HttpInfo info, int status) {

    }
}
