/*
 * Shows the WeChat payment summary for the order in Declare.subsId and starts a WeChat payment
 * when the button is tapped. onCreateView creates httpUtil and runs init, which disables the pay
 * button and requests the order-confirm page; it then posts a note about the order through
 * httpUtil2. When the confirm reply succeeds, handleMessage stores the "subs" JSON, and Set_UI
 * fills the price labels, builds the pay request and attaches the listener. A tap posts that
 * request on httpUtil, and a successful reply's body is handed to Go_Pay.Wx_Pay along with this
 * fragment's handler.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2.Pay_Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sec.freshfood.R;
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

public class Wx_pay_Fragment extends Fragment implements  Handler.Callback {

    private View view=null;
    /**
     * Bound to the constructing thread's looper; the confirm-page and pay requests both run on
     * httpUtil, which reports to this handler, and handleMessage tells them apart by their what
     * codes.
     */
    private Handler handler=new Handler(Wx_pay_Fragment.this);
    /**
     * Receives the note upload's result from httpUtil2; it only reads the stored return JSON and
     * returns false.
     */
    private Handler handler2=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            httpUtil2.getReturnJSON();
            return false;
        }
    });
    private HttpUtil httpUtil=null;
    private TextView All_money=null;//支付合计
    private TextView shipping_money =null;//商品金额
    private TextView Freight_money=null;//运费
    private TextView Red_money=null;//红包
    private    TextView pay=null;
    private TextView tv_fullDiscount=null;//满减
    private TextView tv_reducouPrice=null;//返券
    private TextView tv_feicouPrice=null;//飞券
    /**
     * Holds the "subs" object text from the confirm reply; Set_UI parses it, so it must be set
     * before Set_UI runs.
     */
    private String subs="";
    private HttpUtil httpUtil2=null;
 
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.pay_activity,null);
        httpUtil=new HttpUtil(handler);
        // init() starts a request on httpUtil, so it must come after httpUtil is created;
        // httpUtil2 is not used until the note post below.
        init();
        httpUtil2=new HttpUtil(handler2);
        String JC="  订单 subsId  "+ Declare.subsId+"    订单详情：  "+ Declare.JCString;
        JSONObject jsonObject=new JSONObject();
        JSONObject reqBody=new JSONObject();
        try {
            jsonObject.put("note",JC);
            jsonObject.put("date",GetTime());
            reqBody.put("reqBody",jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // reqBody is empty only if a put above threw, since the outer put runs last; the note post
        // is then skipped.
        if(reqBody.length()>0) {
            httpUtil2.startHttpPost(Declare.Production_Service + "/app/cxxbusi/note", 100102, reqBody.toString());
        }
        return view;
    }
    private void init()
    {
        All_money=(TextView)view.findViewById(R.id.pay_activity_all);//支付合计
        shipping_money =(TextView)view.findViewById(R.id.pay_activity_shopp);//商品金额
        Freight_money=(TextView)view.findViewById(R.id.pay_activity_freight);//运费
        Red_money=(TextView)view.findViewById(R.id.pay_activity_red);//红包
        tv_fullDiscount = (TextView) view.findViewById(R.id.fullDiscount);//满减

        tv_reducouPrice=(TextView)view.findViewById(R.id.pay_activity_reducouPrice);//返券
        tv_feicouPrice=(TextView)view.findViewById(R.id.pay_activity_feicouPrice);//飞券
        pay=(TextView)view.findViewById(R.id.pay_button);
        pay.setText("微信支付");
        pay.setTextColor(Color.WHITE);
        pay.setEnabled(false);
        pay.setBackgroundResource(R.drawable.login_loginbutton_backcolor_true2);
        //Subs_Confirm
        httpUtil.startHttpGet(Declare.Production_Service+"/app/busi/subs/order/confirm/page/"+ Declare.subsId,HttpUtil.Yes_Pay_boolen);
    }


    /**
     * Current time in the default time zone, with literal 年, 月 and 日 after the year, month and day
     * and three spaces before the time.
     */
    private String GetTime()
    {
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy年MM月dd日   HH:mm:ss");
        Date    curDate    =   new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Success requires result code 0 and the exact result message 正确执行; anything else shows a
        // retry toast, though the button is enabled either way.
        if(msg.what==HttpUtil.Yes_Pay_boolen)
        {
            pay.setBackgroundResource(R.drawable.login_button);
            pay.setEnabled(true);
            if(httpUtil.getResultCode()==0&&httpUtil.getResultMessage().equals("正确执行")) {
                subs=MyJSON.GetJSONString(httpUtil.getRespBody(),"subs");
                Set_UI();
            }
            else
            {
                ToastFactory.showShort(getContext(),"网络开了个小差，请稍后再试");
            }
        }
        else if(msg.what==HttpUtil.Go_Pay_boolen)
        {
            if(httpUtil.getResultCode()==0&&httpUtil.getResultMessage().equals("正确执行")) {

                Go_Pay go_pay=new Go_Pay(getActivity(),handler);
                go_pay.Wx_Pay(httpUtil.getRespBody());

            }
            else
            {
                ToastFactory.showShort(getContext(),"网络开了个小差，请稍后再试");
            }

        }
        else if(msg.what==100102)
        {
            Log.d("1994120201","测试数据  "+httpUtil2.getReturnJSON());
        }
        return false;
    }
    /**
     * Uses the same arithmetic as the member-card screen, but reads the totalPrice, redPacket and
     * fullDiscount keys instead of the vip-prefixed ones.
     */
    private void Set_UI()
    {
        //微信支付总金额
        try {
            JSONObject jso;
            jso = new JSONObject(subs);
            Double totalPrice = jso.getDouble("totalPrice");
            Double redPacket = jso.getDouble("redPacket");
            Double freightPrice = jso.getDouble("freightPrice");

            Double fullDiscount = jso.getDouble("fullDiscount");
            Double reducouPrice = jso.getDouble("reducouPrice");
            Double feicouPrice=jso.getDouble("feicouPrice");

            totalPrice = mydouble(totalPrice);
            redPacket = mydouble(redPacket);
            freightPrice = mydouble(freightPrice);

            reducouPrice = mydouble(reducouPrice);
            feicouPrice = mydouble(feicouPrice);

            // Example: totalPrice 99.9, freightPrice 6, redPacket 10, fullDiscount 20,
            // reducouPrice 0 and feicouPrice 5.5 give 70.4, which mydouble keeps at 70.4 and which
            // is shown as "¥70.4".
            Double s1 = totalPrice + freightPrice - redPacket - fullDiscount - reducouPrice - feicouPrice;
            double sum = mydouble(s1);

            All_money.setText("¥" + sum);
            shipping_money.setText("¥" + totalPrice);
            tv_fullDiscount.setText("¥" + fullDiscount);
            Freight_money.setText("¥" + freightPrice);
            Red_money.setText("¥" + redPacket);
            tv_reducouPrice.setText("-¥" + reducouPrice);
            tv_feicouPrice.setText("-¥" + feicouPrice);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Built once per successful confirm reply and captured by the listener: reqHeader channel
        // "3", reqBody payType "4" and a one-element subsIds array holding Declare.subsId.
        JSONObject req=new JSONObject();
        try {
            JSONObject reqHeader=new JSONObject();
            reqHeader.put("channel","3");
                JSONObject reqBody=new JSONObject();
                reqBody.put("payType","4");
                JSONArray array=new JSONArray();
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
                // Taps that OtherUtils.isFastDoubleClick(500) reports as repeats are dropped, so a
                // quick second tap posts no second pay request.
                if(!OtherUtils.isFastDoubleClick(500)) {

                    if (Internet_Enable.isNetworkAvailable(getActivity())) {
                        //Go_Pay!!
                        httpUtil.startHttpPost(Declare.Production_Service + "/app/busi/subs/pay", HttpUtil.Go_Pay_boolen, req.toString());
                    } else {
                        ToastFactory.showShort(getContext(), "检测到您未开启网络");
                    }
                }
            }
        });

    }
    /**
     * Half-up rounding to two decimals from BigDecimal's exact binary value, e.g. 5.555 becomes
     * 5.56 only if its stored double is not below 5.555.
     */
    private Double mydouble(Double d)
    {
        return new BigDecimal(d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
