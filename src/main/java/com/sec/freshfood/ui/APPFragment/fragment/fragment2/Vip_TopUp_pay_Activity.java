/*
 * Shows a membership top-up for one subscription item and starts paying for it. Arguments supply
 * payType, subsId, oper and the amounts; setup fills the fixed labels and requests the item (flag
 * 10), whose reply stores the server's id in subsId2 and shows the actual price. The pay button
 * posts a cash request (flag 11) only when subsId2 matches subsId, and a successful reply passes
 * the response body to Go_Pay. Go_Pay reports back through the shared Handler, and handleMessage
 * shows the outcome and, on status "9000", sets Declare flags and finishes the host activity.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.okhttplib.HttpInfo;
import com.sec.freshfood.Bean.JSON_Tool;
import com.sec.freshfood.Bean.Vip_Top_Up_bean;
import com.sec.freshfood.R;
import com.sec.freshfood.alipay.PayResult;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.ui.APPFragment.Date.Go_Pay;
import com.sec.freshfood.utils.GsonUtil;
import com.sec.freshfood.utils.OKhttpManager;
import com.sec.freshfood.utils.OtherUtils;
import com.sec.freshfood.utils.ToastFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//会员充值支付
public class Vip_TopUp_pay_Activity extends Fragment implements OKhttpManager.HttpCallback, Handler.Callback {
    private View view = null;
    private LinearLayout l2 = null;
    private LinearLayout l3 = null;
    private LinearLayout l4 = null;
    private LinearLayout l5 = null;
    private TextView layout_name = null;
    private TextView gift_name_Tv = null;
    private TextView pay_button = null;
    private TextView All_pay_Text = null;
    private TextView Top_up_Text = null;
    private TextView GiftMoney_TV = null;
    /**
     * Both requests report to this fragment's onSuccess and onError, so the int flag passed with
     * each request (10 lookup, 11 cash) is the only way replies are told apart.
     */
    private OKhttpManager manager = new OKhttpManager(this);
    /**
     * Go_Pay is given this handler, so its results arrive in handleMessage.
     */
    private Handler handler = new Handler(this);
    private String payType = "";
    private String subsId = "";
    /**
     * Stays empty until a flag 10 reply succeeds; the pay button compares it with subsId.
     */
    private String subsId2 = "";
    private String oper = "";
    private String All_Money = "";
    private String GiftMoney = "";
    private Vip_Top_Up_bean bean = null;
    private Go_Pay go_pay = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments() must be non-null here; the gift amount is read under the key "GM".
        payType = getArguments().getString("payType");
        subsId = getArguments().getString("subsId");
        oper = getArguments().getString("oper");
        All_Money = getArguments().getString("All_Money");
        GiftMoney = getArguments().getString("GM");

        view = inflater.inflate(R.layout.pay_activity, null);
        init();
        // Built after init(), using the handler field that handleMessage serves.
        go_pay = new Go_Pay(getActivity(), handler);
        return view;
    }

    private void init() {
        l2 = view.findViewById(R.id.layout2);
        l3 = view.findViewById(R.id.layout3);
        l4 = view.findViewById(R.id.layout4);
        l5 = view.findViewById(R.id.layout5);
        layout_name = view.findViewById(R.id.layout_name_text);
        gift_name_Tv = view.findViewById(R.id.gift_layout_name);
        pay_button = view.findViewById(R.id.pay_button);
        All_pay_Text = view.findViewById(R.id.pay_activity_all);
        Top_up_Text = view.findViewById(R.id.pay_activity_shopp);
        GiftMoney_TV = view.findViewById(R.id.fullDiscount);

        // SetUi runs before the lookup, so the argument amounts show at once while the actual
        // price appears only when the flag 10 reply arrives.
        SetUi();

        //查询充值项数据
        manager.doGetAsync(getContext(), Declare.Production_Service + "/app/busi/subs/" + subsId, 10);
    }

    private void SetUi() {
        // These four rows are hidden on the top-up screen.
        l2.setVisibility(View.GONE);
        l3.setVisibility(View.GONE);
        l4.setVisibility(View.GONE);
        l5.setVisibility(View.GONE);

        layout_name.setText("充值金额");
        gift_name_Tv.setText("满赠金额");
        pay_button.setText("充值");
        pay_button.setTextSize(16);

        All_pay_Text.setText(All_Money + "元");
        GiftMoney_TV.setText(GiftMoney + "元");

        pay_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that is not a fast double tap disables the button. It is enabled again on
                // the mismatch branch below or when the flag 11 response or error arrives.
                if (!OtherUtils.isFastDoubleClick(500)) {
                    pay_button.setEnabled(false);
                    // length() > 1 rejects the empty value left when the lookup has not returned
                    // or failed; equals() requires the server's item to be the one passed in.
                    // Example: subsId "12" and a reply id "12" pay; no reply yet gives "" and the
                    // error toast.
                    if (subsId2.length() > 1 && subsId2.equals(subsId)) {
                        JSONObject reqHeader = new JSONObject();
                        try {
                            reqHeader.put("channel", "3");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        JSONObject reqBody = new JSONObject();
                        try {
                            reqBody.put("payType", payType);
                            reqBody.put("oper", oper);
                            // The body carries an empty data field and a one-element subsIds array
                            // holding this fragment's subsId.
                            reqBody.put("data", "");
                            JSONArray a = new JSONArray();
                            a.put(subsId);
                            reqBody.put("subsIds", a);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        //支付
                        manager.doPostAsync(getContext(), Declare.Production_Service + "/app/cxxbusi/subs/cash", reqHeader, reqBody, 11);
                    } else {
                        // Re-enabled so the user can tap again after the mismatch toast.
                        pay_button.setEnabled(true);
                        ToastFactory.showShort(getActivity(), "交易数据有误");
                    }
                }
            }
        });
    }

    @Override
    public void onSuccess(HttpInfo info, int flag) {
        if (flag == 10) {
            bean = GsonUtil.GsonToBean(info.getRetDetail(), Vip_Top_Up_bean.class);
            // Only resultCode 0 sets subsId2, so a failed lookup keeps the pay button on the error
            // branch.
            if (bean.getRespHeader().getResultCode() == 0) {
                Top_up_Text.setText(bean.getRespBody().getSubs().getActualPrice() + "元");
                subsId2 = bean.getRespBody().getSubs().getSubsId();
            } else {
                ToastFactory.showShort(getContext(), bean.getRespHeader().getMessage());
            }
        } else if (flag == 11) {
            // Re-enabled before the result is checked, so any flag 11 reply unlocks the button.
            pay_button.setEnabled(true);
            // The reply is parsed in two steps: header and body are pulled out as JSON strings,
            // then resultCode and message are read from the header string.
            String respHeader = JSON_Tool.GetJsonString(info.getRetDetail().toString(), "respHeader");
            String respBody = JSON_Tool.GetJsonString(info.getRetDetail().toString(), "respBody");
            int resultCode = JSON_Tool.GetJsonInteger(respHeader, "resultCode");
            if (resultCode == 0) {
                // A payType other than "2" or "4" makes no call after a successful reply.
                if (payType.equals("2")) {
                    go_pay.Ali_Pay(respBody);
                } else if (payType.equals("4")) {
                    go_pay.Wx_Pay(respBody);
                }
            } else {
                ToastFactory.showShort(getContext(), JSON_Tool.GetJsonString(respHeader, "message"));
            }
        }
    }

    @Override
    public void onError(HttpInfo Info, int flag) {
        Info.getRetDetail();
        // Runs for either flag, so a failed lookup also re-enables the button and shows the
        // network error toast.
        pay_button.setEnabled(true);
        ToastFactory.showShort(getContext(), "网络错误");
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case Go_Pay.SDK_PAY_FLAG:
                // msg.obj is cast to String, so Go_Pay must post its result as a String.
                PayResult payResult = new PayResult((String) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();

                // TextUtils.equals also accepts a null status, which falls to the failure toast.
                if (TextUtils.equals(resultStatus, "9000")) {
                    // Global state is updated before finishing: the pay-over flag is set and
                    // Declare.subsId cleared.
                    Declare.Pay_Over_boolen = true;
                    ToastFactory.showShort(getActivity(), "支付成功");
                    Declare.subsId = "";
                    getActivity().finish();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    ToastFactory.showShort(getActivity(), "支付结果确认中");
                } else {
                    ToastFactory.showShort(getActivity(), "支付失败");
                }
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
