/*
 * Shows a bottom popup where the user picks at most one discount coupon and at most one
 * free-shipping coupon, and reports the choice to a listener. Construction starts an asynchronous
 * request for the user's valid coupons, and onSuccess sorts the returned list into the two coupon
 * lists by type. The caller opens one list through setPreferentialListdata or setFreightListdata,
 * which builds or refreshes that list's adapter, and each adapter keeps one checked flag per row.
 * The confirm button reads those flags into PreferentialId and FreightId and passes them to the
 * listener. The left-hand buttons instead reset the opened list and report a "不使用" placeholder.
 * setTotleMoney should be called before discount rows are tapped, because each tap compares that
 * total with the coupon's threshold.
 */
package com.sec.freshfood.ui.APPFragment.Date;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.okhttplib.HttpInfo;
import com.sec.freshfood.Bean.Coupons_Bean;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.utils.GsonUtil;
import com.sec.freshfood.utils.OKhttpManager;
import com.sec.freshfood.utils.OtherUtils;
import com.sec.freshfood.utils.ToastFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Coupons_PopupWindow implements OKhttpManager.HttpCallback {
    private Context context = null;
    private LayoutInflater inflater = null;
    private PopupWindow popupWindow = null;
    private View view = null;
    private ImageView top_image = null;
    private ImageView baidumap = null;
    private TextView title_right_Tv = null;
    private TextView title_left_Tv = null;
    private TextView title_name = null;
    private LinearLayout title = null;
    private OnCoupons_SelectStoreListener listener = null;
    private List<Coupons_Bean.RespBodyBean.CxxUserCouponListBean> Preferentiallist = new ArrayList<>();// 优惠券的集合
    private List<Coupons_Bean.RespBodyBean.CxxUserCouponListBean> Freightlist = new ArrayList<>();// 免运券的集合
    private ListView listView = null;
    private ListView listView2 = null;
    private ThisAdapater adapater = null;
    private ThisAdapater2 adapater2 = null;
    private Coupons_Bean bean = null;
    /**
     * Order total that ThisAdapater compares against a discount coupon's reach amount; it stays 0
     * until setTotleMoney is called.
     */
    private double TotleMoney = 0;
    /**
     * Flag passed to the listener: adapaterNull sets it true, a checked row found on confirm sets
     * it false, and the back button clears it.
     */
    private boolean reduction = false;// 判断是否选择了某个优惠券
    /**
     * Set when the discount list is shown, so the back button clears only the selection of a list
     * the user actually opened; both buttons reset it.
     */
    private boolean ClickPreferential = false;// 判断切换到优惠的界面
    private boolean ClickFreight = false;// 判断切换到免运的界面
    /**
     * Selection handed to the listener; it starts as a fresh empty bean and keeps its last value
     * when confirm finds no checked row.
     */
    private Coupons_Bean.RespBodyBean.CxxUserCouponListBean PreferentialId = null;// 存放优惠的优惠券
    private Coupons_Bean.RespBodyBean.CxxUserCouponListBean FreightId = null;// 存放免运的优惠券
    private OKhttpManager oKhttpManager = new OKhttpManager(this);
    /**
     * Copied from the response's isVip field and exposed through getType.
     */
    private int isVIPCoupons = 0;

    /**
     * init fires the network request at once, so the lists stay empty until onSuccess runs;
     * opening a list before then only shows the "none yet" toast.
     */
    public Coupons_PopupWindow(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        init();
    }

    private void init() {
        this.view = inflater.inflate(R.layout.coupons_activity, null);
        // The popup fills the screen width and wraps its content height.
        this.popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setTouchable(true);
        this.title = (LinearLayout) view.findViewById(R.id.coupons_title_layout);
        this.top_image = (ImageView) title.findViewById(R.id.title_activity_top_image);
        this.title_left_Tv = (TextView) title.findViewById(R.id.left_text);
        this.title_right_Tv = (TextView) title.findViewById(R.id.title_right_text);
        this.title_name = (TextView) title.findViewById(R.id.title_activity_title);
        this.baidumap = (ImageView) title.findViewById(R.id.baidumap_image);
        this.listView = (ListView) view.findViewById(R.id.coupons_list);
        this.listView2 = (ListView) view.findViewById(R.id.coupons_list2);

        this.baidumap.setVisibility(View.GONE);
        this.title_left_Tv.setVisibility(View.VISIBLE);
        this.title_left_Tv.setText("放弃使用");
        this.title_right_Tv.setVisibility(View.VISIBLE);
        this.title_right_Tv.setText("确定 ");
        this.title_right_Tv.setTextSize(18f);
        this.title_right_Tv.setTextColor(context.getResources().getColor(R.color.coupons_money_color_yellow));
        // The "放弃使用" text forwards to the back image, so both share one give-up path.
        this.title_left_Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                top_image.performClick();
            }
        });
        // The reply comes back through onSuccess with the same flag 10201, which is how the
        // callback tells this request apart.
        String URL = Declare.Production_Service + "/cxxact/validcoupon";
        oKhttpManager.doGetAsync(context, URL, 10201);
        Freightlist.clear();
        Preferentiallist.clear();
        // Both selections start as empty beans so the confirm handler can call getCouponName on
        // them without a null check.
        PreferentialId = new Coupons_Bean.RespBodyBean.CxxUserCouponListBean();
        FreightId = new Coupons_Bean.RespBodyBean.CxxUserCouponListBean();
        SetUI();
    }

    /**
     * 标题置空，传入的名字不使用
     */
    public void SetTitleName(String name) {
        this.title_name.setText("");
    }

    /**
     * 把适配器置空，让他重新加载
     */
    public void adapaterNull() {
        // With the adapters dropped, the next setXListdata call builds a new adapter whose flags
        // are all false, so earlier checks are forgotten.
        reduction = true;
        this.adapater = null;
        this.adapater2 = null;
        this.PreferentialId = new Coupons_Bean.RespBodyBean.CxxUserCouponListBean();
        this.FreightId = new Coupons_Bean.RespBodyBean.CxxUserCouponListBean();
    }

    /**
     * 显示免运券列表
     */
    public void setFreightListdata() {
        SetTitleName("免运券");
        this.ClickFreight = true;
        this.listView.setVisibility(View.GONE);
        this.listView2.setVisibility(View.VISIBLE);
        // With no coupons of this type, the emptied list view stays visible and only a toast
        // explains it.
        if (getFreightListSize() >= 1) {
            // The first show creates the adapter, sized to the list at that moment; later shows
            // only rebind rows and keep the existing checks.
            if (adapater2 == null) {
                this.adapater2 = new ThisAdapater2();
                this.listView2.setAdapter(adapater2);
            } else {
                this.adapater2.notifyDataSetChanged();
            }
        } else {
            ToastFactory.showShort(context, "抱歉，您还没有获得免运券");
        }
    }

    /**
     * 显示优惠券列表
     */
    public void setPreferentialListdata() {
        SetTitleName("优惠券");
        this.ClickPreferential = true;
        this.listView.setVisibility(View.VISIBLE);
        this.listView2.setVisibility(View.GONE);
        if (getPreferential() >= 1) {
            if (adapater == null) {
                this.adapater = new ThisAdapater();
                this.listView.setAdapter(adapater);
            } else {
                this.adapater.notifyDataSetChanged();
            }
        } else {
            ToastFactory.showShort(context, "抱歉，您还没有获得优惠券");
        }
    }

    /**
     * 获取免运的List的个数
     */
    public int getFreightListSize() {
        return this.Freightlist.size();
    }

    /**
     * 获取优惠的个数
     */
    public int getPreferential() {
        return this.Preferentiallist.size();
    }

    /**
     * 给控件设置监听事件
     */
    private void SetUI() {
        // 左上角的返回
        this.top_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 如果进入这个方法就是不用优惠券了
                Coupons_Bean.RespBodyBean.CxxUserCouponListBean NullBean = new Coupons_Bean.RespBodyBean.CxxUserCouponListBean();
                // Both fields may end up pointing to the same placeholder bean; a list that was
                // never opened keeps its previous selection and is reported unchanged.
                if (ClickPreferential) {
                    PreferentialId = ClearSelect(NullBean);
                }
                if (ClickFreight) {
                    FreightId = ClearSelect(NullBean);
                }
                ClickPreferential = ClickFreight = reduction = false;
                // The listener is called without a null check, so setOnSelectLestener has to run
                // before either left-hand button is used.
                listener.RequestString(PreferentialId, FreightId, reduction);
                popupWindow.dismiss();
            }
        });
        // 右上角的确定
        this.title_right_Tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 遍历优惠的适配器，看是否选择了优惠券
                if (adapater != null) {
                    // The first checked row wins, and setting i to the size ends the loop; in
                    // normal use the adapter allows only one checked row anyway.
                    for (int i = 0; i < Preferentiallist.size(); i++) {
                        if (adapater.getCheckboolean().get(i)) {
                            reduction = false;
                            PreferentialId = Preferentiallist.get(i);
                            i = Preferentiallist.size();
                        }
                    }
                }
                if (adapater2 != null) {
                    for (int i = 0; i < Freightlist.size(); i++) {
                        if (adapater2.getCheckboolean().get(i)) {
                            reduction = false;
                            FreightId = Freightlist.get(i);
                            i = Freightlist.size();
                        }
                    }
                }
                ClickPreferential = ClickFreight = false;
                // The listener is skipped when neither held bean carries a coupon name, but the
                // popup is still dismissed.
                if (PreferentialId.getCouponName() != null || FreightId.getCouponName() != null) {
                    listener.RequestString(PreferentialId, FreightId, reduction);
                }
                // popupWindow消失
                popupWindow.dismiss();
            }
        });
    }


    /**
     * 清除选择，把所有的都设置false
     */

    private Coupons_Bean.RespBodyBean.CxxUserCouponListBean ClearSelect(Coupons_Bean.RespBodyBean.CxxUserCouponListBean id) {
        // Only the adapter of a list opened during this session is cleared and dropped, so its
        // next show starts unchecked; the other list keeps its checks.
        if (adapater != null) {
            if (ClickPreferential) {
                for (int i = 0; i < adapater.getCheckboolean().size(); i++)
                    adapater.getCheckboolean().set(i, false);
                adapater = null;
            }
        }
        if (adapater2 != null) {
            if (ClickFreight) {
                for (int i = 0; i < adapater2.getCheckboolean().size(); i++)
                    adapater2.getCheckboolean().set(i, false);
                adapater2 = null;
            }
        }
        // The passed bean becomes the "不使用" placeholder with an empty id and a reduction of "0",
        // and it is both modified and returned.
        id.setCouponId("");
        id.setCouponName("不使用");
        id.setReduceMoney("0");
        return id;
    }

    /**
     * 这个监听器设置可以直接使用　点确定后的结果
     */
    public void setOnSelectLestener(OnCoupons_SelectStoreListener listener) {
        this.listener = listener;
    }

    /**
     * 再次执行确定的逻辑
     */
    public void Agin() {
        // The adapters keep their checked flags, so this reports the current selection again
        // without user input and also dismisses the popup.
        this.title_right_Tv.performClick();
    }

    /**
     * 把免运的适配器置空
     */
    public void setAdapaterIsNull() {
        // Only the free-shipping selection is reset this way; the discount adapter and its checks
        // are left alone.
        this.adapater2 = null;
    }

    /**
     * popupWindow显示
     */
    public void show() {

        // The popup is shown at the bottom of the screen with no offset.
        this.popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 把优惠券分类到对应的集合
     */
    private void SetList() {
        // Coupon type 1 goes to the free-shipping list and every other type to the discount list;
        // types 1, 2 and 1 give two free-shipping entries and one discount entry. Entries are
        // appended, and existing ones are not cleared first.
        for (int i = 0; i < bean.getRespBody().getCxxUserCouponList().size(); i++) {
            if (bean.getRespBody().getCxxUserCouponList().get(i).getCouponType() == 1) {
                this.Freightlist.add(bean.getRespBody().getCxxUserCouponList().get(i));
            } else {
                this.Preferentiallist.add(bean.getRespBody().getCxxUserCouponList().get(i));
            }
        }
    }

    @Override
    public void onSuccess(HttpInfo info, int flag) {
        if (flag == 10201) {
            this.bean = GsonUtil.GsonToBean(info.getRetDetail(), Coupons_Bean.class);
            // isVip is read before the result code is checked, so getType reflects the response
            // even when the server reports an error.
            this.isVIPCoupons = bean.getRespBody().getIsVip();
            if (bean.getRespHeader().getResultCode() == 0)
                SetList();
            else ToastFactory.showShort(context, bean.getRespHeader().getMessage());
        }
    }

    public int getType() {
        return isVIPCoupons;
    }

    /**
     * A failed request is ignored, so both lists stay empty and the show methods fall back to
     * their toasts.
     */
    @Override
    public void onError(HttpInfo info, int flag) {

    }

    public void setTotleMoney(double TotleMoney) {
        this.TotleMoney = TotleMoney;
    }

    /**
     * Discount-coupon adapter; checkboolean has one flag per coupon at construction time, and
     * clicks keep at most one of them true.
     */
    class ThisAdapater extends BaseAdapter {
        private List<Boolean> checkboolean = new ArrayList<>();
        LayoutInflater adapaterinflater = LayoutInflater.from(context);

        public ThisAdapater() {
            for (int i = 0; i < Preferentiallist.size(); i++) {
                checkboolean.add(false);
            }
        }

        public List<Boolean> getCheckboolean() {
            return this.checkboolean;
        }

        @Override
        public int getCount() {
            return Preferentiallist.size();
        }

        @Override
        public Object getItem(int position) {
            return Preferentiallist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Houlder houlder = null;
            // Standard view-holder reuse: a new row is inflated only when none is recycled, and
            // its looked-up views are cached in the tag.
            if (convertView == null) {
                convertView = adapaterinflater.inflate(R.layout.coupuons_ativity_item, null);
                houlder = new Houlder();
                houlder.ll = (LinearLayout) convertView.findViewById(R.id.ll_coupons_pop);
                houlder.name = (TextView) convertView.findViewById(R.id.tv_coupons_name);
                houlder.Money = (TextView) convertView.findViewById(R.id.tv_money_coupons);
                houlder.introduce = (TextView) convertView.findViewById(R.id.tv_introduce_coupons);
                houlder.EndTime = (TextView) convertView.findViewById(R.id.tv_validity_coupons);
                houlder.type = (TextView) convertView.findViewById(R.id.tv_all_coupons);
                houlder.checkBox = (CheckBox) convertView.findViewById(R.id.coupons_activity_item__checkbox_coupons);
                convertView.setTag(houlder);
            } else {
                houlder = (Houlder) convertView.getTag();
            }
            houlder.ll.setBackgroundResource(R.drawable.coupons_full_discount);
            houlder.name.setText("满减券");
            // The introduce line is shown only when the brief is non-empty, but the text it shows
            // is the coupon name.
            if (Preferentiallist.get(position).getBrief().length() > 0) {
                houlder.introduce.setVisibility(View.VISIBLE);
            } else houlder.introduce.setVisibility(View.GONE);
            houlder.Money.setText(Preferentiallist.get(position).getReduceMoney());
            houlder.introduce.setText(Preferentiallist.get(position).getCouponName());
            // A brief containing "所有" marks the coupon as usable storewide.
            if (Preferentiallist.get(position).getBrief().contains("所有"))
                houlder.type.setText("全场通用");
            else houlder.type.setText("");
            houlder.checkBox.setButtonDrawable(R.drawable.coupons_popupwindow_yellow);
            houlder.EndTime.setText("有效期至：" + OtherUtils.getCouponsDate(Preferentiallist.get(position).getExpirationTime()));
            {
                // Listeners are attached again on every bind, so a recycled row always acts on its
                // current position; tapping anywhere on the row acts like tapping the checkbox.
                final Houlder finalHoulder = houlder;
                houlder.ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finalHoulder.checkBox.performClick();
                    }
                });
            }
            // Restoring the stored state before the listener is attached makes recycled rows show
            // their own position's check.
            houlder.checkBox.setChecked(checkboolean.get(position));
            final Houlder finalHoulder1 = houlder;
            houlder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The CheckBox has already toggled itself when this runs. With a total of 80
                    // and a reach amount of "100", 80 < 100.0, so the box is set back to its
                    // stored state and, being unchecked, shows "总金额未满100元，无法使用". When the total is
                    // enough, the tapped row becomes the only true flag, and tapping an
                    // already-checked row keeps it checked.
                    if (TotleMoney >= GetDouble(Preferentiallist.get(position).getReachMoney())) {
                        // 总金额是满足的
                        for (int i = 0; i < Preferentiallist.size(); i++) {
                            if (i == position) {
                                checkboolean.set(i, true);
                            } else checkboolean.set(i, false);
                        }
                        // Rebinding all rows makes every visible checkbox match the flag list,
                        // unchecking whichever row was selected before.
                        notifyDataSetChanged();
                    } else {
                        finalHoulder1.checkBox.setChecked(checkboolean.get(position));
                        if (!finalHoulder1.checkBox.isChecked())
                            ToastFactory.showShort(context, "总金额未满" + Preferentiallist.get(position).getReachMoney() + "元，无法使用");
                    }
                }
            });
            return convertView;
        }

        class Houlder {
            LinearLayout ll = null;
            TextView name = null;
            TextView Money = null;
            TextView introduce = null;
            TextView EndTime = null;
            TextView type = null;
            CheckBox checkBox = null;
        }
    }

    /**
     * Parses a money string and rounds it half-up to two decimals; "100.456" becomes 100.46. A
     * NumberFormatException is logged and the method returns 0.0, because the assignment never
     * happened.
     */
    private double GetDouble(String d) {
        double Preferential = 0.0;
        try {
            Preferential = Double.valueOf(d);
            BigDecimal b = new BigDecimal(Preferential);
            return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return Preferential;
        }
    }

    /**
     * Free-shipping adapter; it has the same one-flag-per-row, single-selection scheme as
     * ThisAdapater but no minimum-amount check.
     */
    class ThisAdapater2 extends BaseAdapter {
        LayoutInflater adapaterinflater = LayoutInflater.from(context);
        private List<Boolean> checkboolean = new ArrayList<>();

        public ThisAdapater2() {
            for (int i = 0; i < Freightlist.size(); i++) {
                checkboolean.add(false);
            }
        }

        public List<Boolean> getCheckboolean() {
            return checkboolean;
        }

        @Override
        public int getCount() {
            return Freightlist.size();
        }

        @Override
        public Object getItem(int position) {
            return Freightlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Houlder houlder = null;
            if (convertView == null) {
                convertView = adapaterinflater.inflate(R.layout.coupuons_ativity_item, null);
                houlder = new Houlder();
                houlder.ll = (LinearLayout) convertView.findViewById(R.id.ll_coupons_pop);
                houlder.Money = (TextView) convertView.findViewById(R.id.tv_money_coupons);
                houlder.introduce = (TextView) convertView.findViewById(R.id.tv_introduce_coupons);
                houlder.name = (TextView) convertView.findViewById(R.id.tv_coupons_name);
                houlder.checkBox = (CheckBox) convertView.findViewById(R.id.coupons_activity_item__checkbox_coupons);
                houlder.EndTime = (TextView) convertView.findViewById(R.id.tv_validity_coupons);
                houlder.RMB = (TextView) convertView.findViewById(R.id.tv_RMB_coupons);
                convertView.setTag(houlder);
            } else {
                houlder = (Houlder) convertView.getTag();
            }
            // Every bind re-applies the blue styling, the "免" label and the large bold text, so
            // recycled rows never keep stale values.
            houlder.checkBox.setButtonDrawable(R.drawable.coupons_popupwindow_blue);
            houlder.name.setText("免运券");
            houlder.Money.setText("免");
            houlder.Money.getPaint().setFakeBoldText(true);
            houlder.Money.setTextSize(50f);
            houlder.ll.setBackgroundResource(R.drawable.coupons_freight);
            houlder.EndTime.setText("有效期至：" + OtherUtils.getCouponsDate(Freightlist.get(position).getExpirationTime()));
            houlder.RMB.setTextColor(context.getResources().getColor(R.color.coupons_money_color_blue));
            houlder.Money.setTextColor(context.getResources().getColor(R.color.coupons_money_color_blue));
            houlder.introduce.setBackgroundResource(R.color.coupons_money_color_blue);
            // Any exception while reading the brief is only logged, leaving the introduce line's
            // visibility as the recycled row had it.
            try {
                if (Freightlist.get(position).getBrief().length() > 0)
                    houlder.introduce.setVisibility(View.VISIBLE);
                else houlder.introduce.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            houlder.introduce.setText(Freightlist.get(position).getCouponName());
            {
                final Houlder finalHoulder = houlder;
                houlder.ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finalHoulder.checkBox.performClick();
                    }
                });
            }
            houlder.checkBox.setChecked(checkboolean.get(position));
            houlder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any tap selects this row and clears the others; tapping a checked row keeps
                    // it checked, so a free-shipping coupon cannot be deselected here.
                    for (int i = 0; i < Freightlist.size(); i++) {
                        if (i == position) {
                            checkboolean.set(i, true);
                        } else checkboolean.set(i, false);
                    }
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class Houlder {
            LinearLayout ll = null;
            TextView name = null;
            TextView Money = null;
            TextView introduce = null;
            TextView EndTime = null;
            CheckBox checkBox = null;
            /**
             * Only the free-shipping row holds this currency label, which it recolours blue to
             * match the amount.
             */
            TextView RMB = null;
        }
    }
}
