/*
 * Builds a form for opening a membership card and loads the recharge tiers into a grid. After the
 * server checks pass, it hands the chosen amount and a subsId to Public2_Activity for payment.
 * onCreateView runs init to bind the views, then SetUI to wire the listeners, then requests the
 * tiers; every reply returns through onSuccess, keyed by the flag sent with the request (10 SMS
 * code, 11 code check, 12 card order, 20 tiers). The open button chains the calls: judge validates
 * locally, flag 11 verifies the code, its success calls SendInfo, and flag 12 success starts
 * payment. Listeners write TopMoneyNumber, givingMoney, PayStyle and rcboxisCheck, which are read
 * when the order is sent or payment starts.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.okhttplib.HttpInfo;
import com.sec.freshfood.Bean.Open_Card_Bean;
import com.sec.freshfood.Bean.StateBean;
import com.sec.freshfood.Bean.Top_UpSelectMoney_Bean;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.model.entity.MyCountdown;
import com.sec.freshfood.ui.APPFragment.fragment.Public2_Activity;
import com.sec.freshfood.ui.html.DroidHtmlActivity;
import com.sec.freshfood.utils.GsonUtil;
import com.sec.freshfood.utils.OKhttpManager;
import com.sec.freshfood.utils.ToastFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own OKhttpManager callback, which is why the manager field can be built at
 * construction time by passing this.
 */
public class Vip_Open_Card_Activity extends Fragment implements OKhttpManager.HttpCallback {

    private View view = null;
    private EditText Name = null;
    private EditText Phone = null;
    private EditText Code = null;
    private EditText PayPassword = null;
    private EditText ConfirmPayPassword = null;
    private TextView SendCode = null;
    private TextView GR_TV = null;
    private CheckBox rcbox = null;
    /**
     * Mirrors the agreement checkbox and starts true to match the setChecked(true) in SetUI. It is
     * read only when the card order reply (flag 12) arrives.
     */
    private boolean rcboxisCheck = true;
    private LinearLayout Weixin = null;
    private LinearLayout Pay = null;
    private RadioButton WeiRb = null;
    private RadioButton PayRb = null;
    private Button Open = null;
    private MyCountdown countdown = null;
    /**
     * True for the Weixin row and false for the Pay row; it is mapped to payType "4" or "2" when
     * payment starts.
     */
    private boolean PayStyle = true;
    private OKhttpManager manager = new OKhttpManager(this);
    private StateBean stateBean = null;
    private String phone64 = "";
    private Open_Card_Bean open_card_bean = null;

    /**
     * Recharge amount of the selected tier as text, "" until the tiers load. Flag 11 refuses to
     * send the order while it is empty, and SendInfo sends it as totalPrice.
     */
    private String TopMoneyNumber = "";
    private String givingMoney = "";

    private Top_UpSelectMoney_Bean tumb = null;
    private GridView gridView = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.vip_open_card_activity, null);
        init();
        SetUI();

        // Requests the recharge tiers; the flag 20 reply fills the grid and the default amount,
        // and the open flow cannot finish until this has arrived.
        manager.doGetAsync(getContext(), Declare.Production_Service + "/app/cxxbusi/rechargetemplate", 20);


        return view;
    }

    //初始化
    private void init() {
        // Binds every view and builds the countdown. SetUI uses all of these fields, so it must
        // run after init.
        Name = (EditText) view.findViewById(R.id.vip_open_card_activity_name_text);
        Phone = (EditText) view.findViewById(R.id.vip_open_card_activity_phone_text);
        Code = (EditText) view.findViewById(R.id.vip_open_card_activity_code_text);
        PayPassword = (EditText) view.findViewById(R.id.vip_open_card_activity_password_text);
        ConfirmPayPassword = (EditText) view.findViewById(R.id.vip_open_card_activity_confirm_password_text);
        gridView = (GridView) view.findViewById(R.id.money_gridview);
        SendCode = (TextView) view.findViewById(R.id.vip_open_card_activity_sendcode_text);
        countdown = new MyCountdown(60000, 1000, SendCode, Phone, getActivity());
        Weixin = (LinearLayout) view.findViewById(R.id.vip_open_card_activity_Weixin_layout);
        Pay = (LinearLayout) view.findViewById(R.id.vip_open_card_activity_Pay_layout);
        WeiRb = (RadioButton) view.findViewById(R.id.vip_open_card_activity_Weixin_RadioButton);
        PayRb = (RadioButton) view.findViewById(R.id.vip_open_card_activity_Pay_RadioButton);
        Open = (Button) view.findViewById(R.id.vip_open_card_activity_open_button);
        rcbox = (CheckBox) view.findViewById(R.id.rule_check);
        GR_TV = (TextView) view.findViewById(R.id.Go_rule);

    }

    //UI设置
    private void SetUI() {
        // The watcher field is built when the fragment is constructed, before this runs, so it is
        // non-null here.
        Phone.addTextChangedListener(textwatcher);
        WeiRb.setChecked(true);
        // Send-code starts disabled because the phone field is empty; the watcher enables it once
        // 11 characters are entered.
        SendCode.setEnabled(false);
        SendCode.setBackgroundResource(R.drawable.shop_cart_item_service3);
        SendCode.setTextColor(getActivity().getResources().getColor(R.color.appColor2));
        SendCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                SendCode.setBackgroundResource(R.drawable.login_loginbutton_backcolor_true4);
                countdown.start();
                // The phone number is sent Base64-encoded inside the URL path, and phone64 keeps
                // the encoded value.
                phone64 = android.util.Base64.encodeToString(Phone.getText().toString().getBytes(), android.util.Base64.DEFAULT);
                manager.doGetAsync(getContext(), Declare.Production_Service + "/app/user/smsgcode/" + phone64, 10);

            }
        });

        // Tapping a whole row checks its radio button and sets PayStyle; tapping a radio button
        // directly only sets PayStyle, since the button changes its own checked state.
        Weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeiRb.setChecked(true);
                PayStyle = true;
            }
        });

        Pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayRb.setChecked(true);
                PayStyle = false;
            }
        });

        WeiRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayStyle = true;
            }
        });

        PayRb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayStyle = false;
            }
        });

        Open.setBackgroundResource(R.drawable.login_loginbutton_backcolor_false);
        Open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // judge must return "OK", otherwise its message is shown. The code field is not
                // checked locally; only the server reply under flag 11 accepts or rejects it.
                if (judge().equals("OK")) {
                    JSONObject j = new JSONObject();
                    try {
                        // The code is checked for the phone field as it is now, the number
                        // SendInfo sends.
                        j.put("account", android.util.Base64.encodeToString(Phone.getText().toString().getBytes(), android.util.Base64.DEFAULT));
                        j.put("msgcode", Code.getText().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This only verifies the SMS code; the card order itself is sent by SendInfo
                    // after flag 11 succeeds.
                    manager.doPostAsync(getContext(), Declare.Production_Service+"/app/user/msgcode", j, 11);
                } else {
                    ToastFactory.showShort(getContext(), judge());
                }

            }
        });

        rcbox.setChecked(true);
        rcbox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                rcboxisCheck = isChecked;

            }
        });

        GR_TV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Sets the shared static flag before launching the rules page in
                // DroidHtmlActivity.
                Declare.DroidHtml_Title = false;
                bundle.putString("url", Declare.Production_Service + "/pages/user/vip-instruc.html?isApp=1&isTab=1");
                Intent intent = new Intent(getActivity(), DroidHtmlActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    //信息判断
    private String judge() {
        // Returns either a message to show or the literal "OK", checking in this order: a
        // non-empty name, a phone of exactly 11 characters, a password of at least 6, and a
        // confirmation equal to it. For example, name "A", an 11-digit phone and passwords
        // "123456" and "12345" pass the first three checks and fail on the fourth.
        if (Name.getText().length() < 1) {
            return "请填写用户名";
        } else if (Phone.getText().length() != 11) {
            return "手机号不正确，请重新输入";
        } else if (PayPassword.getText().length() < 6) {
            return "密码长度不够6位";
        } else if (ConfirmPayPassword.getText().length() < 6 || !ConfirmPayPassword.getText().toString().equals(PayPassword.getText().toString())) {
            return "两次密码不一致，请重新输入";
        } else {
            return "OK";
        }
    }

    //联网发送信息
    private void SendInfo() {
        // Posts the card order under flag 12. It is reached only from flag 11 once TopMoneyNumber
        // is non-empty, so totalPrice carries the selected tier amount.
        String NameS = Name.getText().toString();
        String PhongS = Phone.getText().toString();
        String PasswordS = PayPassword.getText().toString();
        String AginPasswordS = ConfirmPayPassword.getText().toString();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("consignee", NameS);
            jsonObject.put("consignPhone", PhongS);
            jsonObject.put("totalPrice", TopMoneyNumber);
            jsonObject.put("psw", PasswordS);
            jsonObject.put("rePsw", AginPasswordS);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        manager.doPostAsync(getContext(), Declare.Production_Service + "/app/cxxbusi/subs/newcard", jsonObject, 12);

    }


    //网络结果
    @Override
    public void onSuccess(HttpInfo info, int flag) {
        // Dispatches each reply by its request flag. For flags 11, 12 and 20, a non-zero
        // resultCode shows the server message and stops that chain; for flag 10 only success is
        // reported.
        switch (flag) {
            case 10:
                stateBean = GsonUtil.GsonToBean(info.getRetDetail(), StateBean.class);
                if (stateBean.getRespHeader().getResultCode() == 0) {
                    ToastFactory.showShort(getContext(), "成功发送验证码");

                }
                break;
            case 11:
                stateBean = GsonUtil.GsonToBean(info.getRetDetail(), StateBean.class);
                if (stateBean.getRespHeader().getResultCode() != 0) {
                    ToastFactory.showShort(getContext(), stateBean.getRespHeader().getMessage());
                    break;
                }
                // TopMoneyNumber stays "" while the tier request has not replied or returned no
                // tiers, so the order waits instead of sending an empty total.
                if(TopMoneyNumber.length()<1){
                    ToastFactory.showShort(getContext(), "数据未加载完毕，请稍等");
                }else{
                    SendInfo();
                }
                break;
            case 12:
                open_card_bean = GsonUtil.GsonToBean(info.getRetDetail(), Open_Card_Bean.class);
                if (open_card_bean.getRespHeader().getResultCode() != 0) {
                    ToastFactory.showShort(getContext(), open_card_bean.getRespHeader().getMessage());
                    break;
                }
                String s;

                // "4" for the Weixin choice and "2" otherwise, passed on as payType.
                if (PayStyle) {
                    s = "4";
                } else {
                    s = "2";
                }
                // The agreement box is read here, after the order reply, so an unchecked box stops
                // only the move to payment and leaves the form open.
                if (!rcboxisCheck) {
                    ToastFactory.showShort(getContext(), "请同意会员卡开通和使用规则！");
                } else {
                    StartActivity("确认支付", open_card_bean.getRespBody().getSubsId(), s);

                }
                break;

            case 20:
                tumb = GsonUtil.GsonToBean(info.getRetDetail(), Top_UpSelectMoney_Bean.class);
                if (tumb.getRespHeader().getResultCode() == 0) {
                    // The first tier is the default selection. This matches MoneyAdapater, whose
                    // cblist starts with index 0 true, so the amount sent and the highlighted cell
                    // agree until the user taps another. An empty list leaves TopMoneyNumber "".
                    if (!tumb.getRespBody().getCxxCardCashList().isEmpty()) {
                        TopMoneyNumber = tumb.getRespBody().getCxxCardCashList().get(0).getStartMoney() + "";
                        givingMoney = tumb.getRespBody().getCxxCardCashList().get(0).getGiftMoney()+"";
                    }
                    // Built only after tumb is set, because the adapter reads the tier list from
                    // that field in its constructor and on every bind.
                    MoneyAdapater adapater = new MoneyAdapater(0);
                    gridView.setAdapter(adapater);
                    // Resizes the grid after the adapter is set so that every row shows at full
                    // height.
                    setListViewHeightBasedOnChildren(gridView);
                }else{
                    ToastFactory.showShort(getContext(), tumb.getRespHeader().getMessage());
                }
                break;

        }
    }

    @Override
    public void onError(HttpInfo info, int flag) {

    }

    /**
     * Passes the tier amount and gift from the shared fields along with subsId and payType, then
     * finishes the host activity so that going back does not return to this form.
     */
    private void StartActivity(String name, String subsId, String pay_Style) {
        Intent intent = new Intent(getActivity(), Public2_Activity.class);
        intent.putExtra("title", name);
        intent.putExtra("payType", pay_Style);
        intent.putExtra("subsId", subsId);
        intent.putExtra("oper", "1");
        intent.putExtra("All_Money", TopMoneyNumber);
        intent.putExtra("GM", givingMoney);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Enables send-code and switches it to the active style when the phone field holds exactly 11
     * characters, the same length judge requires; any other length disables it again.
     */
    private TextWatcher textwatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (Phone.getText().length() == 11) {
                SendCode.setEnabled(true);
                SendCode.setBackgroundResource(R.drawable.shop_cart_item_service2);
                SendCode.setTextColor(getActivity().getResources().getColor(R.color.grean2));
            } else {
                SendCode.setEnabled(false);
                SendCode.setTextColor(getActivity().getResources().getColor(R.color.appColor2));
                SendCode.setBackgroundResource(R.drawable.shop_cart_item_service3);

            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Sums one measured item per row, not per item, because the loop steps by the column count.
     * For example, 7 items in 3 columns measure items 0, 3 and 6, giving three rows, each taken to
     * be as tall as its first item.
     */
    public static void setListViewHeightBasedOnChildren(GridView listView) {
        //获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int col = listView.getNumColumns();

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i += col) {
            //listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            //计算子项View 的宽高
            listItem.measure(0, 0);
            //统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        // The cast assumes the grid's layout params are MarginLayoutParams; the 10-pixel margins
        // are applied together with the new height.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
        //params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }


    /**
     * Grid adapter over tumb's tier list, with cblist marking the one selected tier.
     */
    class MoneyAdapater extends BaseAdapter {
        private LayoutInflater inflater = null;
        /**
         * Parallel to the tier list and holds exactly one true entry, the selected tier;
         * clearCheck keeps it that way.
         */
        List<Boolean> cblist = new ArrayList<Boolean>();
        /**
         * Starts with index 0 selected. For an empty tier list, cblist still holds one entry, but
         * getCount returns 0 so that entry is never read.
         */
        public MoneyAdapater(int i) {
            inflater = LayoutInflater.from(getContext());
            cblist.clear();
            cblist.add(true);
            for (int j = 1; j < tumb.getRespBody().getCxxCardCashList().size(); j++) {
                cblist.add(false);
            }
        }

        @Override
        public int getCount() {
            return tumb.getRespBody().getCxxCardCashList().size();
        }

        @Override
        public Object getItem(int position) {
            return tumb.getRespBody().getCxxCardCashList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the holder, so the check state, colour, text and click listener are all reset on
         * every bind from cblist and position. With startMoney 100 and giftMoney 20 the text is
         * "充100元\n赠20元", styled as two spans [0,5) and [5,10); selected cells use Top_up3/Top_up4
         * and the others use Top_up0/Top_up1.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Houlder houlder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.mytextview, null);
                houlder = new Houlder();
                houlder.textView = (CheckBox) convertView.findViewById(R.id.my_text_activity_text);
                houlder.textView.setTextSize(16);
                convertView.setTag(houlder);
            } else {
                houlder = (Houlder) convertView.getTag();

            }
            houlder.textView.setChecked(cblist.get(position));
            if (cblist.get(position)) {
                houlder.textView.setTextColor(getResources().getColor(R.color.white));
            } else {
                houlder.textView.setTextColor(getResources().getColor(R.color.black));

            }

            String topString = "充" + tumb.getRespBody().getCxxCardCashList().get(position).getStartMoney() + "元";
            String setString = "\n赠" + tumb.getRespBody().getCxxCardCashList().get(position).getGiftMoney() + "元";
            String htmlString = topString + setString;
            SpannableString styledText = new SpannableString(htmlString);

            if (cblist.get(position)) {


                styledText.setSpan(new TextAppearanceSpan(getContext(), R.style.Top_up3), 0, topString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                styledText.setSpan(new TextAppearanceSpan(getContext(), R.style.Top_up4), topString.length(), htmlString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else {


                styledText.setSpan(new TextAppearanceSpan(getContext(), R.style.Top_up0), 0, topString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                styledText.setSpan(new TextAppearanceSpan(getContext(), R.style.Top_up1), topString.length(), htmlString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

            houlder.textView.setText(styledText, TextView.BufferType.SPANNABLE);

            // A tap first toggles the CheckBox itself. clearCheck then sets only this position
            // true and notifyDataSetChanged rebinds, so tapping the selected cell again leaves it
            // checked with the same amount.
            houlder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    TopMoneyNumber = tumb.getRespBody().getCxxCardCashList().get(position).getStartMoney()+"";
                    givingMoney = tumb.getRespBody().getCxxCardCashList().get(position).getGiftMoney()+"";
                    clearCheck(position);
                }


            });

            return convertView;
        }

        class Houlder {
            CheckBox textView = null;
        }

        /**
         * Sets only p true and all others false, then refreshes so that each cell rebinds its
         * state from cblist.
         */
        private void clearCheck(int p) {
            for (int i = 0; i < cblist.size(); i++) {
                if (i == p) {
                    cblist.set(i, true);
                } else {
                    cblist.set(i, false);
                }
            }
            notifyDataSetChanged();
        }
    }
}
