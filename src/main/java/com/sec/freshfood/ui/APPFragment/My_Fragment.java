/*
 * Builds the account page: avatar, nickname and sign-in state, coupon count, card balance and
 * pending-order badges, with each entry opening another screen. onCreateView inflates the layout,
 * binds the views in init and attaches click handlers in SetUI. Loading starts from onResume when
 * logged in, or from pull-to-refresh. onSuccess then chains the remaining requests, and each
 * SetXxx method parses one reply into api_my and the views. A Handler the host may supply gets
 * arg1 1 once the view is built, 2 on each successful reply, and HttpUtil.InterNet_Error on a
 * failed one.
 */
package com.sec.freshfood.ui.APPFragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.okhttplib.HttpInfo;
import com.sec.freshfood.Bean.Api_My;
import com.sec.freshfood.Bean.JSON_Tool;
import com.sec.freshfood.Bean.My_conuponsBean;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Constants;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.constant.LastLoginInfo;
import com.sec.freshfood.ui.APPFragment.fragment.Public2_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.SignInActivity;
import com.sec.freshfood.ui.html.DroidHtmlActivity;
import com.sec.freshfood.ui.html.HttpUtil;
import com.sec.freshfood.utils.GsonUtil;
import com.sec.freshfood.utils.OKhttpManager;
import com.sec.freshfood.utils.ToastFactory;

import java.math.BigDecimal;

public class My_Fragment extends Fragment implements OKhttpManager.HttpCallback {
    private View view = null;
    private SimpleDraweeView Head_Image_SDV = null;
    private TextView Name_Text = null;
    private TextView Redpa_Text = null;
    private TextView Vip_Text = null;
    /**
     * Badge counts on the order tabs, filled by SetOrderUI.
     */
    private TextView
            Not_Pay = null,
            Not_send_prod = null,
            Send_prod = null,
            redShape;
    /**
     * Supplied by the host through setHandler and may stay null, so every send checks it first.
     */
    private Handler ActivityHandler = null;
    private LinearLayout Order_layout = null;

    private LinearLayout User_Help = null;

    private RadioButton rb1 = null;
    private RadioButton rb2 = null;
    private RadioButton rb3 = null;
    private RadioButton rb4 = null;
    private LinearLayout top_up_layout = null;
    private LinearLayout myIntegralMall = null;

    private LinearLayout shipping_address_layout = null;
    private LinearLayout vip_layout = null;
    private LinearLayout vip_layout2 = null;
    private LinearLayout coupons_layout = null;
    private LinearLayout gift_layout = null;
    private LinearLayout red__envelope = null;
    private LinearLayout My_More_LL = null;
    /**
     * The "Order" preferences file; its "Orderlabel" key records which order tab was tapped before
     * the order screen opens.
     */
    private SharedPreferences Order_SomeDate = null;
    private SharedPreferences.Editor Order_edit = null;
    private ImageView Modeify_Iamge = null;
    private SpringView springView = null;
    private OKhttpManager oKhttpManager = null;
    /**
     * Holds the values parsed from replies; SetUIInterFace, SetVipUI and SetOrderUI write into it
     * and then read it back for display.
     */
    private Api_My api_my = null;
    private TextView tv_signIn;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means layout parameters on the layout's root element are
        // not applied.
        view = inflater.inflate(R.layout.my_activity, null);
        Order_SomeDate = getActivity().getSharedPreferences("Order", Context.MODE_PRIVATE);
        Order_edit = Order_SomeDate.edit();
        // The fragment is its own callback, so every reply comes back to onSuccess or onError with
        // the flag given to doGetAsync.
        oKhttpManager = new OKhttpManager(this);
        api_my = new Api_My();
        // init must run before SetUI, because SetUI attaches listeners to the view fields that
        // init assigns; reversing them would throw a NullPointerException.
        init();
        SetUI();
        // Only a handler set before onCreateView receives this arg1 = 1 notice.
        if (ActivityHandler != null) {
            Message msg = new Message();
            msg.arg1 = 1;
            ActivityHandler.sendMessage(msg);
        }

        return view;
    }

    //初始化UI
    private void init() {
        Head_Image_SDV = (SimpleDraweeView) view.findViewById(R.id.My_Fragment_headImage);
        Name_Text = (TextView) view.findViewById(R.id.my_fragment_Name_text);
        Redpa_Text = (TextView) view.findViewById(R.id.my_fragment_rebpa_text);
        Vip_Text = (TextView) view.findViewById(R.id.my_fragment_vip_text);
        Not_Pay = (TextView) view.findViewById(R.id.My_Order_to_pay_Text);
        Not_send_prod = (TextView) view.findViewById(R.id.My_Order_to_Send_Text);
        Send_prod = (TextView) view.findViewById(R.id.My_Order_for_goods_Text);
        redShape = (TextView) view.findViewById(R.id.my_red_shape);
        Order_layout = (LinearLayout) view.findViewById(R.id.My_order_layout);

        rb1 = (RadioButton) view.findViewById(R.id.My_Order_to_paid);
        rb2 = (RadioButton) view.findViewById(R.id.My_Order_to_send);
        rb3 = (RadioButton) view.findViewById(R.id.My_Order_for_goods);
        rb4 = (RadioButton) view.findViewById(R.id.My_Order_Returns_or_replacement);
        User_Help = (LinearLayout) view.findViewById(R.id.My_User_Help);
        top_up_layout = (LinearLayout) view.findViewById(R.id.My_Top_up);
        myIntegralMall = (LinearLayout) view.findViewById(R.id.My_IntegralMall);
        shipping_address_layout = (LinearLayout) view.findViewById(R.id.My_Shipping_address);
        vip_layout = (LinearLayout) view.findViewById(R.id.My_Vip);
        vip_layout2 = (LinearLayout) view.findViewById(R.id.My_Vip_Card_address);
        coupons_layout = (LinearLayout) view.findViewById(R.id.My_coupons_layout);
        gift_layout = (LinearLayout) view.findViewById(R.id.My_Gift_address);
        red__envelope = (LinearLayout) view.findViewById(R.id.My_red_envelope);
        My_More_LL = (LinearLayout) view.findViewById(R.id.My_More);
        Modeify_Iamge = (ImageView) view.findViewById(R.id.My_modify_iamge);
        springView = (SpringView) view.findViewById(R.id.myFragment_spring);
        tv_signIn = (TextView) view.findViewById(R.id.tv_signIn);
        springView.setHeader(new DefaultHeader(getContext()));
        springView.setMoveTime(4000);
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Sends the same request as onResume, so a pull restarts the whole chain in
                // onSuccess; SetUIInterFace ends the refresh animation.
                oKhttpManager.doGetAsync(getActivity(), Declare.Production_Service + getResources().getString(R.string.getMyData), Constants.GET_MY_DATA);
            }

            @Override
            public void onLoadmore() {

            }
        });

    }

    /**
     * Must be called before the view is created to receive the arg1 = 1 message, and before
     * replies arrive to receive the later ones.
     */
    public void setHandler(Handler val) {
        ActivityHandler = val;
    }

    private void SetUI() {
        tv_signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SignInActivity.class));
            }
        });

        Modeify_Iamge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // KITKAT is API 19, so API 20 and above open the native profile page and 19 and
                // below open the web page instead.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
                    StartActivity("个人资料");
                else
                    StartWebViewActivity(Declare.Production_Service + "/pages/user/personal.html");
            }
        });
        // Each order entry opens the same order screen and commits a different "Orderlabel"; this
        // row stores "全部", and the four tabs below store one status each.
        Order_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity("我的订单");
                // commit() writes to disk synchronously, so the label is saved before this click
                // handler returns.
                Order_edit.putString("Orderlabel", "全部");
                Order_edit.commit();

            }
        });
        rb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity("我的订单");
                Order_edit.putString("Orderlabel", "待支付");
                Order_edit.commit();
            }
        });
        rb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity("我的订单");
                Order_edit.putString("Orderlabel", "待发货");
                Order_edit.commit();
            }
        });
        rb3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StartActivity("我的订单");
                Order_edit.putString("Orderlabel", "待收货");

                Order_edit.commit();
            }
        });
        rb4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity("我的订单");
                Order_edit.putString("Orderlabel", "待评价");

                Order_edit.commit();
            }
        });
        User_Help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartWebViewActivity(Declare.Production_Service + "/pages/user/help.html?isApp=1");
            }
        });
        //更多页面
        My_More_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartActivity("更多");
            }
        });
        top_up_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity("充值");
            }
        });
        myIntegralMall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity("积分礼遇");
            }
        });
        shipping_address_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Declare.listItemClick = false;
                StartActivity("我的收货地址");
            }
        });
        gift_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity("我的礼品");
            }
        });
        vip_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label doubles as a loading flag: while it still reads "暂无数据", the card
                // screen is not opened. Otherwise cardMoney copies the shown text with its unit,
                // for example "12.5元" from SetVipUI.
                if (Vip_Text.getText().toString().equals("暂无数据")) {
                    ToastFactory.showShort(getActivity(), "数据还未加载完成，请稍等");
                } else {
                    if (Vip_Text.getText().toString().equals("无会员卡")) {
                        Declare.noVipCard = true;
                    } else {
                        Declare.noVipCard = false;
                        LastLoginInfo.cardMoney = Vip_Text.getText().toString();
                    }
                    StartActivity("我的会员卡");
                }
            }
        });
        // Same logic as vip_layout, so a change to either card entry must be made in both.
        vip_layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Vip_Text.getText().toString().equals("暂无数据")) {
                    ToastFactory.showShort(getActivity(), "数据还未加载完成，请稍等");
                } else {
                    if (Vip_Text.getText().toString().equals("无会员卡")) {
                        Declare.noVipCard = true;
                    } else {
                        Declare.noVipCard = false;
                        LastLoginInfo.cardMoney = Vip_Text.getText().toString();
                    }
                    StartActivity("我的会员卡");
                }
            }
        });
        coupons_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity("我的优惠券");
            }
        });
        red__envelope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity("我的红包");
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        //登录状态下刷新个人用户信息

        if (oKhttpManager != null && LastLoginInfo.IS_LOGIN) {
            // LastLoginInfo.IS_LOGIN gates loading, so a logged-out user sees whatever the views
            // last held.
            oKhttpManager.doGetAsync(getActivity(), Declare.Production_Service + getResources().getString(R.string.getMyData), Constants.GET_MY_DATA);

        }
        Declare.Pay_Over_boolen = false;
    }

    private void SetUIInterFace(String JsonString) {
        // Called first, so the refresh header closes even when resultCode is not "0".
        springView.onFinishFreshAndLoad();
        String respHeader = JSON_Tool.GetJsonString(JsonString, "respHeader");
        String respBody = JSON_Tool.GetJsonString(JsonString, "respBody");
        String resultCode = JSON_Tool.GetJsonString(respHeader, "resultCode");
        // The body is parsed and cardId is copied before resultCode is checked, so a failed reply
        // still overwrites LastLoginInfo.cardId.
        api_my.set_My_information(respBody);
        LastLoginInfo.cardId = api_my.getCardId();

        if (resultCode.equals("0")) {//0成功
            // KITKAT_WATCH is API 20, so the avatar loads only on API 21 and above.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {//在安卓版本大于20的时候使用，获取用户头像
                api_my.getHeadimg();
                Head_Image_SDV.setImageURI(api_my.getHeadimg());
            }
            api_my.getNickname();
            Name_Text.setText(api_my.getNickname());
            // A signResult of 1 shows the signed-in text; any other value shows the sign-in prompt
            // with the jifen icon.
            if (api_my.getSignResult() == 1) {
                tv_signIn.setText("已签到");
            } else {
                tv_signIn.setText("签到");
                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.jifen);
                // setCompoundDrawables draws nothing unless bounds are set, so the bounds are set
                // to the icon's intrinsic size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                tv_signIn.setCompoundDrawables(drawable, null, null, null);
            }
        }

    }
    /**
     * Uses Gson rather than JSON_Tool. The coupon count is the size of couponRuleList, so three
     * rules show "3张"; a missing header or body throws and is caught in onSuccess.
     */
    private void SetRedPaUI(String JsonString) {

        My_conuponsBean conuponsBean = GsonUtil.GsonToBean(JsonString, My_conuponsBean.class);
        if (conuponsBean.getRespHeader().getResultCode() == 0) {
            JSON_Tool.GetJsonString(JsonString, "respBody");
            Redpa_Text.setText(conuponsBean.getRespBody().getCouponRuleList().size() + "张");
        }
    }

    private void SetVipUI(String JsonString) {
        String respHeader = JSON_Tool.GetJsonString(JsonString, "respHeader");
        String resultCode = JSON_Tool.GetJsonString(respHeader, "resultCode");
        if (resultCode.equals("0")) {
            String respBody = JSON_Tool.GetJsonString(JsonString, "respBody");
            // Both the card and the red-packet balances are read from the same body.
            api_my.set_Vip_Balance(respBody);
            api_my.set_Red_Balance(respBody);
            // An empty balance also shows "无会员卡", but this branch leaves Declare.noVipCard as it
            // was.
            if (api_my.getBalance().length() > 0) {
                double money = GetDouble(api_my.getBalance());
                // A negative balance is shown as "无会员卡". Declare.noVipCard is true when there is no
                // card and false when a balance is shown.
                if (money >= 0) {
                    Vip_Text.setText(money + "元");
                    Declare.noVipCard = false;
                } else {
                    Vip_Text.setText("无会员卡");
                    Declare.noVipCard = true;
                }

            } else {
                Vip_Text.setText("无会员卡");
            }
        }
    }

    // 小数点后面保留两位数
    private double GetDouble(String d) {
        double Preferential = Double.valueOf(d);
        BigDecimal bd = new BigDecimal(Preferential);
        return bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private void SetOrderUI(String JsonString) {
        String respHeader = JSON_Tool.GetJsonString(JsonString, "respHeader");
        String resultCode = JSON_Tool.GetJsonString(respHeader, "resultCode");
        if (resultCode.equals("0")) {
            //respBody是一个json对象
            String respBody = JSON_Tool.GetJsonString(JsonString, "respBody");
            // "count" is a nested object; set_Order_Count reads the three pending counts from it.
            String count = JSON_Tool.GetJsonString(respBody, "count");
            api_my.set_Order_Count(count);
            // A count of "0" hides its badge with INVISIBLE, which keeps the badge's layout space;
            // any other value is shown as the badge text.
            if (api_my.getNo_pay().equals("0"))
                Not_Pay.setVisibility(View.INVISIBLE);
            else {
                Not_Pay.setVisibility(View.VISIBLE);
                Not_Pay.setText(api_my.getNo_pay());
            }
            if (api_my.getNo_send_prod().equals("0"))
                Not_send_prod.setVisibility(View.INVISIBLE);
            else {
                Not_send_prod.setVisibility(View.VISIBLE);
                Not_send_prod.setText(api_my.getNo_send_prod());
            }
            if (api_my.getSENDED_PROD().equals("0"))
                Send_prod.setVisibility(View.INVISIBLE);
            else {
                Send_prod.setVisibility(View.VISIBLE);
                Send_prod.setText(api_my.getSENDED_PROD());
            }
        }
    }


    /**
     * Every native entry opens Public2_Activity; only the "title" extra, set to the given label,
     * differs.
     */
    private void StartActivity(String Activity_Name) {
        Intent intent = new Intent(getActivity(), Public2_Activity.class);
        intent.putExtra("title", Activity_Name);
        startActivity(intent);
    }

    /**
     * Declare.DroidHtml_Title is set to true before each web page opens; the address goes in the
     * "url" extra.
     */
    private void StartWebViewActivity(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        Declare.DroidHtml_Title = true;
        Intent intent = new Intent(getActivity(), DroidHtmlActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onSuccess(HttpInfo info, int flag) {
        // The arg1 = 2 notice is sent before the isAdded check, so the host hears of replies that
        // are then dropped.
        Message messsage = new Message();
        messsage.arg1 = 2;
        if (ActivityHandler != null)
            ActivityHandler.sendMessage(messsage);
        // A reply that arrives after the page was left is dropped; onResume loads again.
        if (!isAdded()) {
            return;
        }
        switch (flag) {
            case Constants.GET_MY_DATA:
                // Logs the full reply body under the "cxxtest" tag.
                Log.d("cxxtest", "获取个人信息---------"+info.getRetDetail());
                Log.d("cxxtest", "ID---------"+LastLoginInfo.LL_TRACEID);
                try {
                    SetUIInterFace(info.getRetDetail());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Each success starts the next request, so the four loads always run in the order
                // profile (GET_MY_DATA), coupons (GET_MY_REDPABLANCE), card balance
                // (GET_MY_VIPCARDBLANCE), order counts (GET_MY_ORDERCOUNT). A parse exception is
                // caught and the chain still goes on; only onError or leaving the page stops it.
                oKhttpManager.doGetAsync(getActivity(), Declare.Production_Service + "/cxxact/mycoupon/0", Constants.GET_MY_REDPABLANCE);
                break;
            case Constants.GET_MY_REDPABLANCE:
                try {
                    SetRedPaUI(info.getRetDetail());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                oKhttpManager.doGetAsync(getActivity(), Declare.Production_Service + getResources().getString(R.string.getMyVIPCardBlance), Constants.GET_MY_VIPCARDBLANCE);
                break;
            case Constants.GET_MY_VIPCARDBLANCE:
                try {
                    SetVipUI(info.getRetDetail());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Order counts are the last link in the chain; their success case starts no
                // further request.
                oKhttpManager.doGetAsync(getActivity(), Declare.Production_Service + getResources().getString(R.string.getMyOrderCount), Constants.GET_MY_ORDERCOUNT);
                break;
            case Constants.GET_MY_ORDERCOUNT:
                try {
                    SetOrderUI(info.getRetDetail());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(HttpInfo info, int flag) {
        // A failure anywhere in the chain ends it, because only onSuccess requests the next step.
        // The host receives InterNet_Error in arg1 and 20000 in arg2.
        Message message = new Message();
        message.arg1 = HttpUtil.InterNet_Error;
        message.arg2 = 20000;
        if (ActivityHandler != null)
            ActivityHandler.sendMessage(message);
    }
}
