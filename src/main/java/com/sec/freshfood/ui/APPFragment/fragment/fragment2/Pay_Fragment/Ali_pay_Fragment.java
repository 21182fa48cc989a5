/*
 * Shows the amounts for the one order identified by Declare.subsId and starts an Alipay payment
 * for it. On creation it posts a note with the order id, Declare.JCString and a timestamp through
 * httpUtil2, and fetches the confirmation page through httpUtil; each HttpUtil instance reports
 * back on its own handler. When the confirmation reply arrives, Set_UI fills in the amounts and
 * arms the pay button, whose click posts the pay request. That reply goes to Go_Pay.Ali_Pay, and
 * an SDK_PAY_FLAG message carrying the payment result string is handled in handleMessage. A 9000
 * result clears Declare.subsId, closes the activity and sends a broadcast.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2.Pay_Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sec.freshfood.R;
import com.sec.freshfood.alipay.PayResult;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.ui.APPFragment.Date.Go_Pay;
import com.sec.freshfood.ui.APPFragment.Date.MyJSON;
import com.sec.freshfood.ui.DataUI.Internet_Enable;
import com.sec.freshfood.ui.html.HttpUtil;
import com.sec.freshfood.utils.OtherUtils;
import com.sec.freshfood.utils.ToastFactory;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ali_pay_Fragment  extends Fragment implements Handler.Callback {
    private View view=null;
    private Handler handler=new Handler(this);
    /**
     * Receives the reply to the note post. Whatever the outcome, it reads the returned JSON and
     * clears Declare.JCString.
     */
    private Handler handler2=new Handler(new Handler.Callback(){

        @Override
        public boolean handleMessage(Message msg) {
            httpUtil2.getReturnJSON();
            Declare.JCString="";
            return false;
        }
    });
    private HttpUtil httpUtil=null;
    private HttpUtil httpUtil2=null;
    private TextView All_money=null;//付款金额
    private TextView shipping_money=null;//商品金额
    private TextView Freight_money=null;//运费
    private TextView Red_money=null;//红包
    private TextView pay=null;
    private TextView tv_fullDiscount=null;//满额减
    private TextView tv_reducouPrice=null;//优惠券
    private TextView tv_feicouPrice=null;//运费券
    private Go_Pay go_pay=null;
    private String subs="";
    /**
     * Action of the broadcast sent after a successful payment.
     */
    private static final String ACTION="com.sec.freshfood.SENDBROADCAST";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.pay_activity,null);
        httpUtil=new HttpUtil(handler);
        httpUtil2=new HttpUtil(handler2);
        // Go_Pay is given the same handler as httpUtil, and handleMessage checks for its
        // SDK_PAY_FLAG alongside the HTTP replies.
        go_pay=new Go_Pay(getActivity(),handler);
        init();
        // The note text embeds the order id and the current Declare.JCString; it is built here,
        // before handler2 clears JCString.
        String jc="  订单 subsId  "+Declare.subsId+"    订单详情：  "+Declare.JCString;
        JSONObject jsonObject=new JSONObject();
        JSONObject reqBody=new JSONObject();
        try {
            jsonObject.put("note",jc);
            jsonObject.put("date",GetTime());
            reqBody.put("reqBody",jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // reqBody is empty only if building the JSON threw, and in that case no note is posted.
        if(reqBody.length()>0) {
            httpUtil2.startHttpPost(Declare.Production_Service + "/app/cxxbusi/note", 100102, reqBody.toString());
        }
        return view;
    }

    /**
     * Formats the current local time with three spaces between date and time; the result is used
     * as the note's date field.
     */
    private String GetTime(){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss");
        Date curDate =  new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }
    private void init(){
        All_money=(TextView)view.findViewById(R.id.pay_activity_all);
        shipping_money=(TextView)view.findViewById(R.id.pay_activity_shopp);
        Freight_money=(TextView)view.findViewById(R.id.pay_activity_freight);
        Red_money=(TextView)view.findViewById(R.id.pay_activity_red);
        tv_fullDiscount=(TextView)view.findViewById(R.id.fullDiscount);
        tv_reducouPrice=(TextView)view.findViewById(R.id.pay_activity_reducouPrice);
        tv_feicouPrice=(TextView)view.findViewById(R.id.pay_activity_feicouPrice);
        pay=(TextView)view.findViewById(R.id.pay_button);
        pay.setText("支付宝支付");
        // The pay button stays disabled and greyed out until the confirmation reply arrives.
        pay.setEnabled(false);
        pay.setBackgroundResource(R.drawable.login_loginbutton_backcolor_true2);
        // Fetches the confirmation page for the current order; the reply comes back with what
        // equal to Yes_Pay_boolen.
        httpUtil.startHttpGet(Declare.Production_Service+"/app/busi/subs/order/confirm/page/"+Declare.subsId,HttpUtil.Yes_Pay_boolen);
    }
    @Override
    public boolean handleMessage(Message msg) {
        // Any confirmation reply re-enables the button. The amounts are filled in only when the
        // result code is 0 and the message equals the expected success text; otherwise a toast
        // asks the user to retry.
        if(msg.what==HttpUtil.Yes_Pay_boolen) {
            pay.setBackgroundResource(R.drawable.login_button);
            pay.setEnabled(true);
            if (httpUtil.getResultCode() == 0&&httpUtil.getResultMessage().equals("正确执行")) {
                subs = MyJSON.GetJSONString(httpUtil.getRespBody(), "subs");
                Set_UI();
            } else ToastFactory.showShort(getContext(),"网络开了个小差，请稍后再试");
        }
        if(msg.what==HttpUtil.Go_Pay_boolen){
            // A successful pay reply hands its body to Go_Pay.Ali_Pay; a failure only shows a
            // toast.
            if(httpUtil.getResultCode()==0&&httpUtil.getResultMessage().equals("正确执行")){
                go_pay.Ali_Pay(httpUtil.getRespBody());
            }else ToastFactory.showShort(getContext(),"网络开了个小差，请稍后再试");
        }
        switch (msg.what) {
            case Go_Pay.SDK_PAY_FLAG: {
                // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                PayResult payResult = new PayResult((String) msg.obj);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                @SuppressWarnings("unused")
                String result = payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    Declare.Pay_Over_boolen=true;
                    // After the toast, the global order id is cleared and the hosting activity is
                    // finished, then ACTION is broadcast.
                    ToastFactory.showShort(getActivity(),"支付成功");
                    Declare.subsId="";
                    getActivity().finish();
                    //发送广播
                    Intent it=new Intent(ACTION);
                    getActivity().sendBroadcast(it);

                } else {
                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                    if (TextUtils.equals(resultStatus, "8000")) {
                        ToastFactory.showShort(getActivity(),"支付结果确认中");
                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        ToastFactory.showShort(getActivity(),"支付失败");
                    }
                }
                break;
            }
            default:
                break;
        }
        // Returning false lets the Handler go on to its own handleMessage, which is not overridden
        // here.
        return false;
    }
    /**
     * Parses subs, rounds amounts to two places and displays them. The payable total is total
     * price plus freight, minus red packet, full-amount discount, coupon and freight coupon. For
     * example 30 + 5 − 2 − 3 − 4 − 5 gives 21.0, shown as ¥21.0 because the double is concatenated
     * directly.
     */
    private void Set_UI(){
        try {
            JSONObject jso=new JSONObject(subs);
            /**
             * 商品总价
             */
            double All =jso.getDouble("totalPrice");
            /**
             * 红包
             */
            double red_=jso.getDouble("redPacket");
            /**
             * 运费
             */
            double moeny_=jso.getDouble("freightPrice");
            /**
             * 满额减
             */
            double fullDiscount =jso.getDouble("fullDiscount");
            /**
             * 优惠券
             */
            double reducouPrice=jso.getDouble("reducouPrice");
            /**
             * 运费券价格
             */
            double feicouPrice=jso.getDouble("feicouPrice");

            All=mydouble(All);
            red_=mydouble(red_);
            moeny_=mydouble(moeny_);
            reducouPrice=mydouble(reducouPrice);
            feicouPrice = mydouble(feicouPrice);
            // fullDiscount is displayed and subtracted as parsed; only the sum is rounded after
            // it.
            double sum = mydouble(All + moeny_ - red_ - fullDiscount - reducouPrice - feicouPrice);

            All_money.setText("¥"+sum);
            shipping_money.setText("¥"+All);
            tv_fullDiscount.setText("¥"+fullDiscount);
            Freight_money.setText("¥"+moeny_);
            Red_money.setText("¥"+red_);
            // The two coupon lines carry a leading minus sign; the other amounts do not.
            String s = "-";
            tv_reducouPrice.setText(s+"¥"+reducouPrice);
            tv_feicouPrice.setText(s+"¥"+feicouPrice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSON error in the amounts is only logged; the pay request below is still built and the
        // click handler is still installed.
        JSONObject req=new JSONObject();
        JSONObject reqHeader=new JSONObject();
        JSONObject reqBody=new JSONObject();
        JSONArray array=new JSONArray();
        //channel 3
        try {
            // The pay request uses channel 3, pay type 2 and a single-element subsIds array
            // holding the current order id.
            reqHeader.put("channel","3");
            reqBody.put("payType","2");
            array.put(Declare.subsId);
            reqBody.put("subsIds",array);
            req.put("reqHeader",reqHeader);
            req.put("reqBody",reqBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click within 500 ms of the previous one is ignored, and no request is sent
                // without a network connection.
                if(OtherUtils.isFastDoubleClick(500)==false) {
                    if (Internet_Enable.isNetworkAvailable(getActivity())) {
                        httpUtil.startHttpPost(Declare.Production_Service + "/app/busi/subs/pay", HttpUtil.Go_Pay_boolen, req.toString());
                    } else ToastFactory.showShort(getContext(), "检测到您未开启网络");
                }
            }
        });
    }
    /**
     * Rounds half-up to two decimals through BigDecimal, so 12.346 becomes 12.35; the BigDecimal
     * is built from the exact binary value of the double.
     */
    private Double mydouble(Double d){
        BigDecimal bd=new BigDecimal(d);
        bd=bd.setScale(2,BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }
}
