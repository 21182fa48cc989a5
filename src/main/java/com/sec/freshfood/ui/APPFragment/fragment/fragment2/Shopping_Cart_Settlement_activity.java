/*
 * Runs the order-confirmation screen, starting on creation with a fetch of the settlement for the
 * cart lines. Those lines are shown with their gifts, and the total is kept in step as the user
 * picks an address, a delivery time or pickup store, coupons and a payment type. goodsMoney,
 * freightMoney, the two chosen coupons and the delivery choice are shared state that setTotal
 * rereads each time one of them changes. Submitting checks the address and delivery choice, then
 * posts the order. On success it stores the returned subsId and summary in Declare and messages
 * the host activity to open payment.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.okhttplib.HttpInfo;
import com.sec.freshfood.Bean.Coupons_Bean;
import com.sec.freshfood.Bean.JSON_Tool;
import com.sec.freshfood.Bean.ShopCart_DetailsBean;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.ui.APPFragment.Adapater.ShopCart_GiftAdapater;
import com.sec.freshfood.ui.APPFragment.Date.Coupons_PopupWindow;
import com.sec.freshfood.ui.APPFragment.Date.OnCoupons_SelectStoreListener;
import com.sec.freshfood.ui.APPFragment.Date.OnSelectStoreListener;
import com.sec.freshfood.ui.APPFragment.Date.SelectTimePopupWindow;
import com.sec.freshfood.ui.APPFragment.Date.StoresPopupWindow;
import com.sec.freshfood.ui.APPFragment.fragment.Public2_Activity;
import com.sec.freshfood.utils.GsonUtil;
import com.sec.freshfood.utils.OKhttpManager;
import com.sec.freshfood.utils.ToastFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交订单: 收货地址、配送时间或自提门店、优惠券/免运券、商品和赠品、支付方式和合计.
 * 购物车里结算过的商品由服务器生成订单, 得到的 subsId 交给支付页面.
 */
public class Shopping_Cart_Settlement_activity extends Fragment implements OKhttpManager.HttpCallback {
    /**
     * These are the request flags given to OKhttpManager. Each request hands its flag back to
     * onSuccess and onError, so one callback can tell the settlement load apart from order
     * creation.
     */
    private static final int GET_SETTLE = 1, CREATE_ORDER = 2;
    private OKhttpManager oKhttpManager = new OKhttpManager(this);
    private TextView addressText, timeText, storeText, couponText, freightText, totalText, freightLine;
    private LinearLayout goodsLayout;
    private RecyclerView giftList;
    private RadioGroup payGroup;
    private EditText remarkText;
    private Coupons_PopupWindow couponsWindow;
    /**
     * preferential is the discount coupon and freight is the free-shipping coupon, both picked in
     * the coupon window. A null value or an empty couponId means the coupon is not used.
     */
    private Coupons_Bean.RespBodyBean.CxxUserCouponListBean preferential, freight;
    /**
     * delivTime and pickShop never hold values at the same time, because setDelivery always clears
     * one when it sets the other. summary holds the "name xN; " text built from the goods lines.
     */
    private String delivTime = "", pickShop = "", summary = "";
    private double goodsMoney = 0, freightMoney = 0;
    /**
     * Formats money with exactly two decimals: 12.5 becomes "12.50" and 0 becomes "0.00".
     */
    private DecimalFormat df = new DecimalFormat("######0.00");

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shopping_cart_settlement, container, false);
        addressText = (TextView) view.findViewById(R.id.settlement_address);
        timeText = (TextView) view.findViewById(R.id.settlement_time);
        storeText = (TextView) view.findViewById(R.id.settlement_store);
        couponText = (TextView) view.findViewById(R.id.settlement_coupon);
        freightText = (TextView) view.findViewById(R.id.settlement_freight);
        totalText = (TextView) view.findViewById(R.id.settlement_total);
        goodsLayout = (LinearLayout) view.findViewById(R.id.settlement_goods);
        giftList = (RecyclerView) view.findViewById(R.id.settlement_gifts);
        giftList.setLayoutManager(new LinearLayoutManager(getActivity()));
        payGroup = (RadioGroup) view.findViewById(R.id.settlement_pay);
        remarkText = (EditText) view.findViewById(R.id.settlement_remark);
        // freightLine is created here but added to goodsLayout only after the goods lines in
        // showLines, so the freight row sits below the goods.
        freightLine = new TextView(getActivity());
        // A single coupon window is kept for the screen's lifetime. Both coupon labels open it,
        // each after loading the list they need.
        couponsWindow = new Coupons_PopupWindow(getActivity());
        SetUI(view);
        // 结算的商品(购物车 PUT 过的那几行)和金额、运费
        oKhttpManager.doGetAsync(getActivity(), Declare.Production_Service + "/app/busi/subs/settle", GET_SETTLE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从 我的收货地址 选了地址回来
        if (Declare.Select_address.length() > 0) {
            addressText.setText("收货人：" + Declare.Select_address_name + "  " + Declare.Select_address_phone + "\n地址：" + Declare.Select_address);
        }
    }

    private void SetUI(View view) {
        addressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Declare.listItemClick = true;
                Intent intent = new Intent(getActivity(), Public2_Activity.class);
                intent.putExtra("title", "我的收货地址");
                startActivity(intent);
            }
        });
        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SelectTimePopupWindow window = new SelectTimePopupWindow(getActivity());
                window.setOnSelectListener(new OnSelectStoreListener() {
                    @Override
                    public void RequestString(boolean selected, String value) {
                        if (selected) {
                            // Picking a time passes an empty store, so choosing delivery clears
                            // any pickup store chosen earlier.
                            setDelivery(value, "");
                        }
                    }
                });
                window.show();
            }
        });
        storeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final StoresPopupWindow window = new StoresPopupWindow(getActivity());
                window.setOnSelectListener(new OnSelectStoreListener() {
                    @Override
                    public void RequestString(boolean selected, String value) {
                        if (selected) {
                            // Picking a store passes an empty time, so choosing pickup clears the
                            // delivery time and, in setTotal, the freight.
                            setDelivery("", value);
                        }
                    }
                });
                window.show();
            }
        });
        // The window reports both coupons at once. Both fields are replaced together and the total
        // is recomputed from them.
        couponsWindow.setOnSelectLestener(new OnCoupons_SelectStoreListener() {
            @Override
            public void RequestString(Coupons_Bean.RespBodyBean.CxxUserCouponListBean p, Coupons_Bean.RespBodyBean.CxxUserCouponListBean f, boolean reduction) {
                preferential = p;
                freight = f;
                // The label follows used(), so a "不使用" choice with an empty couponId shows as not
                // used.
                couponText.setText("优惠券：" + (used(p) ? p.getCouponName() : "不使用"));
                freightText.setText("免运券：" + (used(f) ? f.getCouponName() : "不使用"));
                setTotal();
            }
        });
        couponText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The goods total is passed in before the discount list is built. The window opens
                // only when getPreferential returns more than zero, so an empty result shows
                // nothing.
                couponsWindow.setTotleMoney(goodsMoney);
                couponsWindow.setPreferentialListdata();
                if (couponsWindow.getPreferential() > 0) {
                    couponsWindow.show();
                }
            }
        });
        freightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The free-shipping list is built separately, and the window opens only when that
                // list has at least one coupon.
                couponsWindow.setFreightListdata();
                if (couponsWindow.getFreightListSize() > 0) {
                    couponsWindow.show();
                }
            }
        });
        view.findViewById(R.id.settlement_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * 送货上门(配送时间)和门店自提二选一
     */
    private void setDelivery(String time, String shop) {
        // Either argument may be empty, and an empty one shows as "请选择". The total is recomputed
        // because switching between delivery and pickup changes the freight.
        delivTime = time;
        pickShop = shop;
        timeText.setText("配送时间：" + (time.length() > 0 ? time : "请选择"));
        storeText.setText("自提门店：" + (shop.length() > 0 ? shop : "请选择"));
        setTotal();
    }

    /**
     * 放弃使用时传回来的是 couponId 为空的 "不使用"
     */
    private boolean used(Coupons_Bean.RespBodyBean.CxxUserCouponListBean c) {
        return c != null && c.getCouponId() != null && c.getCouponId().length() > 0;
    }

    private double reduce() {
        try {
            // reduceMoney is parsed as a double. A value that is not a number counts as no
            // discount, so the total still shows instead of the screen failing.
            return used(preferential) ? Double.valueOf(preferential.getReduceMoney()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void setTotal() {
        // 门店自提没有运费, 免运券抵掉运费
        double fee = pickShop.length() > 0 ? 0 : freightMoney;
        freightLine.setText("运费    \u00a5" + df.format(fee));
        // Worked example with goods at 50 and a coupon reducing 60: max(0, -10) gives 0, so the
        // goods part never goes negative. Adding freight of 8 with no free-shipping coupon gives
        // "¥8.00". The same order with pickup gives "¥0.00". The freight row still shows the fee
        // when a free-shipping coupon is used.
        double pay = Math.max(0, goodsMoney - reduce()) + (used(freight) ? 0 : fee);
        totalText.setText("合计：\u00a5" + df.format(pay));
    }

    private void submit() {
        // An empty Select_address_id means no address has been chosen yet, so the order is blocked
        // before any delivery check.
        if (Declare.Select_address_id.length() < 1) {
            ToastFactory.showShort(getActivity(), "请选择收货地址");
        } else if (delivTime.length() < 1 && pickShop.length() < 1) {
            ToastFactory.showShort(getActivity(), "请选择配送时间或自提门店");
        } else {
            JSONArray couponIds = new JSONArray();
            // Both coupons go into one couponIds array and unused ones are skipped. If neither
            // coupon is used, the array is empty and is still sent.
            for (Coupons_Bean.RespBodyBean.CxxUserCouponListBean c : new Coupons_Bean.RespBodyBean.CxxUserCouponListBean[]{preferential, freight}) {
                if (used(c)) {
                    couponIds.put(c.getCouponId());
                }
            }
            JSONObject body = new JSONObject();
            // The keys are fixed non-null strings, so put is not expected to throw. If it did, the
            // body would be posted with only the fields set so far.
            try {
                body.put("addrId", Declare.Select_address_id);
                body.put("payType", payType());
                body.put("couponIds", couponIds);
                body.put("delivTime", delivTime);
                body.put("pickShop", pickShop);
                body.put("remark", remarkText.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Both delivTime and pickShop are sent, and at this point exactly one of them is
            // non-empty. The reply comes back to onSuccess with CREATE_ORDER.
            oKhttpManager.doPostAsync(getActivity(), Declare.Production_Service + "/app/busi/subs", body, CREATE_ORDER);
        }
    }

    private String payType() {
        int id = payGroup.getCheckedRadioButtonId();
        // Maps the checked radio button to a pay type code: the settlement_pay_wx button gives
        // "4", settlement_pay_vip gives "9", and anything else gives "2", including no button
        // checked. onSuccess turns these codes back into the payment titles.
        return id == R.id.settlement_pay_wx ? "4" : id == R.id.settlement_pay_vip ? "9" : "2";
    }

    private void showLines(ShopCart_DetailsBean bean) {
        List<ShopCart_DetailsBean.RespBodyBean.CartsBean.GiftProdBean> gifts = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        for (ShopCart_DetailsBean.RespBodyBean.CartsBean c : bean.getRespBody().getCarts()) {
            TextView line = new TextView(getActivity());
            // The line price is actPrice × sum when actPrice is above zero, for example 3.5 × 2
            // gives "¥7.00". Otherwise the server's totalPrice is shown as it is.
            line.setText(c.getProdName() + "  x" + c.getSum() + "    \u00a5" + df.format(c.getActPrice() > 0 ? c.getActPrice() * c.getSum() : c.getTotalPrice()));
            goodsLayout.addView(line);
            sb.append(c.getProdName()).append(" x").append(c.getSum()).append("; ");
            // Gifts from every cart line are collected into one list, so one adapter shows them
            // all under the goods.
            if (c.getGiftProd() != null) {
                gifts.addAll(c.getGiftProd());
            }
        }
        // Each call appends views without clearing, and the settlement is requested once per
        // onCreateView. The freight row goes last.
        goodsLayout.addView(freightLine);
        summary = sb.toString();
        giftList.setAdapter(new ShopCart_GiftAdapater(getActivity(), gifts));
        // The total is recomputed here because onSuccess has just set goodsMoney and freightMoney.
        setTotal();
    }

    @Override
    public void onSuccess(HttpInfo info, int flag) {
        JSON_Tool tool = new JSON_Tool(info.getRetDetail());
        // A nonzero result code shows the server's message and skips both branches, so neither the
        // lines nor the order are handled.
        if (tool.getRequesCode() != 0) {
            ToastFactory.showShort(getActivity(), tool.getRequseMessage());
        } else if (flag == GET_SETTLE) {
            // The amounts are read before showLines is called, because showLines calls setTotal,
            // which uses them.
            goodsMoney = JSON_Tool.GetJsonDouble(tool.getRequseBody(), "totalPrice");
            freightMoney = JSON_Tool.GetJsonDouble(tool.getRequseBody(), "freightPrice");
            showLines(GsonUtil.GsonToBean(info.getRetDetail(), ShopCart_DetailsBean.class));
        } else if (flag == CREATE_ORDER) {
            // The order id, goods summary and a reset pay_OK are left in Declare for the payment
            // step, and the list of items to buy is cleared.
            Declare.subsId = JSON_Tool.GetJsonString(tool.getRequseBody(), "subsId");
            Declare.JCString = summary;
            Declare.pay_OK = false;
            Declare.Buy_Cart_Item_List.clear();
            // 回到主界面时刷新购物车
            Declare.RELOAD = true;
            String type = payType();
            // The message carries only obj, the payment title. Its what and arg fields stay 0.
            Message msg = new Message();
            // The title follows the pay type: "2" gives 支付宝支付, "4" gives 微信支付, and any other code
            // gives 会员卡支付.
            msg.obj = "2".equals(type) ? "支付宝支付" : "4".equals(type) ? "微信支付" : "会员卡支付";
            // Public_Activity 按标题打开支付页面并关闭本页
            new Handler((Handler.Callback) getActivity()).sendMessage(msg);
        }
    }

    @Override
    public void onError(HttpInfo info, int flag) {
        // Both requests share this toast and no state changes, so the user can retry submit.
        ToastFactory.showShort(getActivity(), "网络请求出错");
    }
}
