/*
 * Shows the member-card payment summary for the order in Declare.subsId and starts payment through
 * a password popup. onCreateView posts a note about the order through httpUtil2. It then runs
 * init, which disables the pay button and requests the order-confirm page through httpUtil.
 * handleMessage re-enables the button and, on result code 0, stores the "subs" JSON and calls
 * Set_UI, which fills the price labels and installs the click listener. The popup is handed this
 * fragment's handler, and handleMessage also handles the two Vip_psw codes, one of which
 * broadcasts ACTION and closes the activity.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2.Pay_Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.ui.APPFragment.Date.MyJSON;
import com.sec.freshfood.ui.DataUI.Internet_Enable;
import com.sec.freshfood.ui.html.HttpUtil;
import com.sec.freshfood.utils.ToastFactory;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Vip_pay_Fragment extends Fragment implements  Handler.Callback {
    
    private View view = null;
    /**
     * Handler(Callback) binds to the looper of the thread that constructs the fragment; httpUtil
     * reports to it and it dispatches to handleMessage below.
     */
    private Handler handler = new Handler(Vip_pay_Fragment.this);
    /**
     * Receives the note upload's result from httpUtil2; it only reads the stored return JSON and
     * returns false.
     */
    private Handler handler2 = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            httpUtil2.getReturnJSON();
            return false;
        }
    });
    private HttpUtil httpUtil = null;
    private HttpUtil httpUtil2 = null;
    private TextView All_money = null;//支付合计
    private TextView shipping_money = null;//商品金额
    private TextView Freight_money = null;//运费
    private TextView Red_money = null;//红包
    private TextView pay = null;
    private TextView tv_reducouPrice=null;
    private TextView tv_feicouPrice=null;
    private TextView tv_fullDiscount;
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root element's layout_* attributes are not applied.
        view = inflater.inflate(R.layout.pay_activity, null);
        // httpUtil must exist before init(), because init starts the confirm-page request on it.
        httpUtil = new HttpUtil(handler);
        httpUtil2 = new HttpUtil(handler2);
        init();
        String JC = "  订单 subsId  " + Declare.subsId + "    订单详情：  " + Declare.JCString;
        JSONObject jsonObject = new JSONObject();
        JSONObject reqBody = new JSONObject();
        try {
            jsonObject.put("note", JC);
            jsonObject.put("date", GetTime());
            reqBody.put("reqBody", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // reqBody stays empty only when one of the puts above threw, since the outer put runs
        // last; the note is then not posted.
        if (reqBody.length() > 0) {
            httpUtil2.startHttpPost(Declare.Production_Service + "/app/cxxbusi/note", 100102, reqBody.toString());
        }
        return view;
    }
    
    /**
     * Formats the current time in the default time zone, with literal 年, 月 and 日 after the year,
     * month and day and three spaces before the time.
     */
    private String GetTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }
    
    private void init() {
        All_money = (TextView) view.findViewById(R.id.pay_activity_all);
        shipping_money = (TextView) view.findViewById(R.id.pay_activity_shopp);
        Freight_money = (TextView) view.findViewById(R.id.pay_activity_freight);//运费
        Red_money = (TextView) view.findViewById(R.id.pay_activity_red);
        pay = (TextView) view.findViewById(R.id.pay_button);
        tv_fullDiscount = (TextView) view.findViewById(R.id.fullDiscount);
        tv_reducouPrice=(TextView)view.findViewById(R.id.pay_activity_reducouPrice);//返券
        tv_feicouPrice=(TextView)view.findViewById(R.id.pay_activity_feicouPrice);//飞券
        
        // The button stays disabled, with the inactive background, until handleMessage gets the
        // confirm-page reply.
        pay.setText("会员卡支付");
        pay.setEnabled(false);
        pay.setBackgroundResource(R.drawable.login_loginbutton_backcolor_true2);
        //Subs_Confirm
        httpUtil.startHttpGet(Declare.Production_Service + "/app/busi/subs/order/confirm/page/" + Declare.subsId, HttpUtil.Yes_Pay_boolen);
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        // The button is enabled on any reply to the confirm request, but Set_UI, and with it the
        // click listener, runs only when the result code is 0; otherwise a retry-later toast is
        // shown.
        if (msg.what == HttpUtil.Yes_Pay_boolen) {
            pay.setBackgroundResource(R.drawable.login_button);
            pay.setEnabled(true);
            if (httpUtil.getResultCode() == 0) {
                subs = MyJSON.GetJSONString(httpUtil.getRespBody(), "subs");
                Set_UI();
            } else {
                ToastFactory.showShort(getContext(), "网络开了个小差，请稍后再试");
            }
        }
        if (msg.what == HttpUtil.Vip_psw2_boolen) {
            try {
                
                // getActivity() returns null once the fragment is detached; catching Exception
                // then absorbs the NullPointerException instead of crashing.
                Intent intent = new Intent(ACTION);
                getActivity().sendBroadcast(intent);
                getActivity().finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(msg.what==HttpUtil.Vip_psw_boolen)
        {
            // Reads httpUtil's stored result, so it reflects whichever request last finished on
            // that instance.
            if(httpUtil.getResultCode()==0) {
                ToastFactory.showShort(getActivity(),"" + httpUtil.getRespHeaderMessage());
            }
        }
        return false;
    }
    
    private static final String ACTION ="com.sec.freshfood.SENDBROADCAST";
    private String subs = "";
    
    /**
     * getDouble throws JSONException on a missing or non-numeric key; the catch then leaves every
     * label unset, but the click listener below is still installed.
     */
    private void Set_UI() {
        //会员卡支付总金额
        try {
            JSONObject jso;
            jso = new JSONObject(subs);
            Double totalPrice = jso.getDouble("vipTotalPrice");
            Double redPacket = jso.getDouble("vipRedPacket");
            Double freightPrice = jso.getDouble("freightPrice");
            Double fullDiscount=jso.getDouble("fullVipDiscount");
            Double reducouPrice=jso.getDouble("reducouPrice");
            Double feicouPrice=jso.getDouble("feicouPrice");

            totalPrice = mydouble(totalPrice);
            redPacket = mydouble(redPacket);
            freightPrice = mydouble(freightPrice);
            reducouPrice = mydouble(reducouPrice);
            feicouPrice = mydouble(feicouPrice);

            // Example: totalPrice 50, freightPrice 8, redPacket 5, fullDiscount 10, reducouPrice 3
            // and feicouPrice 0 give 40.0, shown as "¥40.0" because concatenating a double keeps
            // one trailing zero.
            Double s1 = totalPrice + freightPrice - redPacket - fullDiscount - reducouPrice - feicouPrice;
            double sum = mydouble(s1);

            All_money.setText("¥" + sum);
            shipping_money.setText("¥" + totalPrice);
            tv_fullDiscount.setText("¥" + fullDiscount);
            Freight_money.setText("¥" + freightPrice);
            Red_money.setText("¥" + redPacket);
            tv_reducouPrice.setText("-¥"+reducouPrice);
            tv_feicouPrice.setText("-¥"+feicouPrice);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject reqBody = new JSONObject();
        JSONObject psw=new JSONObject();
        try {
            psw.put("psw","");
            reqBody.put("reqBody", psw);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Internet_Enable.isNetworkAvailable(getActivity())) {

                    // The popup gets the displayed total text, currency sign included, and this
                    // fragment's handler.
                    new Vip_Pay_Pws_PopupWindow(getContext(), All_money.getText().toString(), handler);

                } else {
                    ToastFactory.showShort(getContext(), "检测到您未开启网络");
                }
            }
        });
    }
    /**
     * Rounds half-up to two decimals using BigDecimal's exact binary value of d, so 2.675, stored
     * slightly below that, becomes 2.67; a null d throws NullPointerException on unboxing.
     */
    private Double mydouble(Double d)
    {
        return new BigDecimal(d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
