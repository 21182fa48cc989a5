/*
 * Lets the user pick a recharge amount and a payment method, submits a recharge order and hands
 * off to a confirmation screen. init binds the views, SetUI wires the listeners, and then the
 * recharge templates are requested with flag 20. A successful flag-20 reply fills tumb, selects
 * the first template and builds the grid through MoneyAdapater. The button posts the selected
 * amount and card id with flag 10, and a reply carrying a subsId opens Public2_Activity. The
 * network callbacks and the click handlers share tumb, TopMoneyNumber, givingMoney and pay_Style:
 * the callbacks write them and the click handlers read them.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.okhttplib.HttpInfo;
import com.sec.freshfood.Bean.JSON_Tool;
import com.sec.freshfood.Bean.Top_UpSelectMoney_Bean;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.constant.LastLoginInfo;
import com.sec.freshfood.ui.APPFragment.fragment.Public2_Activity;
import com.sec.freshfood.utils.GsonUtil;
import com.sec.freshfood.utils.OKhttpManager;
import com.sec.freshfood.utils.ToastFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class My_top_up_Activity extends Fragment implements OKhttpManager.HttpCallback {

    private View view = null;
    private LinearLayout Ali_Pay_LL = null;
    private LinearLayout Wx_Pay_LL = null;
    private RadioButton Ali_Pay_R = null;
    private RadioButton Wx_Pay_R = null;
    private TextView Top_up_Button = null;
    /**
     * Sent as the "payType" extra: "2" after Ali_Pay_R is clicked and "4" after Wx_Pay_R is
     * clicked. The initial "2" matches the radio button that SetUI preselects.
     */
    private String pay_Style = "2";

    private GridView girdView = null;
    /**
     * Both requests report back to this fragment's onSuccess and onError, which tell them apart by
     * flag: 20 is the template load and 10 is the order submission.
     */
    private OKhttpManager manager = new OKhttpManager(this);

    /**
     * Holds the selected template's start money as text. It stays empty until templates load, and
     * the top-up button reads empty as "not ready".
     */
    String TopMoneyNumber = "";
    String givingMoney = "";

    /**
     * Holds the parsed template reply and is null until a flag-20 success. MoneyAdapater reads it
     * on every call, so the adapter may only be built after it is set.
     */
    private Top_UpSelectMoney_Bean tumb = null;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.my_top_up_activity, null);
        init();
        return view;
    }

    private void init() {
        Ali_Pay_LL = (LinearLayout) view.findViewById(R.id.My_Vip_Top_up_Style_ali_layout);
        Wx_Pay_LL = (LinearLayout) view.findViewById(R.id.My_Vip_Top_up_Style_wx_layout);
        Ali_Pay_R = (RadioButton) view.findViewById(R.id.My_Vip_Top_up_Style_ali);
        Wx_Pay_R = (RadioButton) view.findViewById(R.id.My_Vip_Top_up_Style_wx);
        Top_up_Button = (TextView) view.findViewById(R.id.My_Vip_Top_up_button);
        girdView = (GridView) view.findViewById(R.id.money_gridview);
        SetUI();
        // TopMoneyNumber stays empty until this reply arrives, which keeps the button from
        // submitting an order in the meantime.
        manager.doGetAsync(getContext(), Declare.Production_Service + "/app/cxxbusi/rechargetemplate", 20);
    }

    private void SetUI() {
        // This runs before Ali_Pay_R gets its listener below, so it only checks the button.
        // pay_Style agrees with it only through its initial value.
        Ali_Pay_R.performClick();
        Ali_Pay_R.setFocusable(true);

        // Clicks on the row layouts are forwarded to their radio buttons, so tapping anywhere on a
        // row also runs the radio listener that sets pay_Style.
        Ali_Pay_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ali_Pay_R.performClick();
            }
        });

        Wx_Pay_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Wx_Pay_R.performClick();
            }
        });

        Ali_Pay_R.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay_Style = "2";
            }
        });

        Wx_Pay_R.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay_Style = "4";
            }
        });

        Top_up_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty amount means no template has loaded, either because the reply is
                // pending or because the list came back empty, so no order is sent.
                if (TopMoneyNumber.length() < 1) {
                    ToastFactory.showShort(getContext(), "数据未加载完毕，请稍等");
                } else {
                    // The button is disabled to stop repeat submissions. It is enabled again in
                    // onSuccess for flag 10 or in onError.
                    Top_up_Button.setEnabled(false);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("totalPrice", TopMoneyNumber);
                        jsonObject.put("cardId", LastLoginInfo.cardId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    manager.doPostAsync(getContext(), Declare.Production_Service + "/app/cxxbusi/subs/card", jsonObject, 10);
                }
            }
        });
    }

    @Override
    public void onSuccess(HttpInfo Info, int flag) {
        // Flag 10 is the order reply. The subscription id is read from respBody.subsId.
        if (flag == 10) {
            Top_up_Button.setEnabled(true);
            String All_Des = JSON_Tool.GetJsonString(Info.getRetDetail(), "respBody");
            String subsId = JSON_Tool.GetJsonString(All_Des, "subsId");
            // The id needs at least two characters; an empty or one-character id shows the failure
            // toast instead.
            if (subsId.length() > 1) {
                StartActivity("确认支付", subsId);
            } else {
                ToastFactory.showShort(getContext(), "获取数据失败");
            }
        } else if (flag == 20) {
            tumb = GsonUtil.GsonToBean(Info.getRetDetail(), Top_UpSelectMoney_Bean.class);
            if (tumb.getRespHeader().getResultCode() == 0) {
                // Defaults to the first entry, matching the adapter, which checks position 0. An
                // empty list leaves TopMoneyNumber "", so the button does not submit.
                if (!tumb.getRespBody().getCxxCardCashList().isEmpty()) {
                    TopMoneyNumber = "" + tumb.getRespBody().getCxxCardCashList().get(0).getStartMoney();
                    givingMoney = "" + tumb.getRespBody().getCxxCardCashList().get(0).getGiftMoney();
                }
                // The constructor argument is not read; the constructor always marks position 0 as
                // checked.
                MoneyAdapater adapater = new MoneyAdapater(0);

                girdView.setAdapter(adapater);
                // The grid is resized after setAdapter because the measuring helper reads the
                // grid's adapter.
                setListViewHeightBasedOnChildren(girdView);
            } else {
                ToastFactory.showShort(getContext(), tumb.getRespHeader().getMessage());
            }
        }

    }

    @Override
    public void onError(HttpInfo Info, int flag) {
        // This runs for both flags, so a failed template load also re-enables the button.
        Top_up_Button.setEnabled(true);
        ToastFactory.showShort(getContext(), "网络错误");
    }

    /**
     * Measures one item per row by stepping the index by the column count, then sums those
     * heights. Example: 5 items in 3 columns measures items 0 and 3, giving two rows, so each row
     * is assumed to be as tall as its first item.
     */
    public static void setListViewHeightBasedOnChildren(GridView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        int col = listView.getNumColumns();
        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i = i + col) { // listAdapter.getCount()返回数据项的数目
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Vertical spacing between rows is not added, so only the measured item heights make
            // up the total.
            params.height = totalHeight;
            ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);


            listView.setLayoutParams(params);
        }
    }

    /**
     * Passes the pay type, subscription id, amount and gift on to the confirmation screen. It then
     * finishes the host activity, so going back does not return here.
     */
    private void StartActivity(String name, String subsId) {
        Intent intent = new Intent(getActivity(), Public2_Activity.class);
        intent.putExtra("title", name);
        intent.putExtra("payType", "" + pay_Style);
        intent.putExtra("subsId", subsId);
        intent.putExtra("All_Money", TopMoneyNumber);
        intent.putExtra("GM", givingMoney);
        startActivity(intent);
        getActivity().finish();
    }


    /**
     * Shows one CheckBox cell per template. cblist holds the single-selection state in step with
     * the template list.
     */
    class MoneyAdapater extends BaseAdapter {

        List<Boolean> cblist = new ArrayList<>();
        private LayoutInflater inflater = LayoutInflater.from(getContext());


        /**
         * Marks position 0 as true and every later position as false. With an empty list cblist
         * still holds one true entry, but getCount returns 0, so that entry is never read.
         */
        public MoneyAdapater(int i) {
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

        class Houlder {
            CheckBox textView = null;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Houlder houlder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.mytextview, null);
                houlder = new Houlder();
                houlder.textView = (CheckBox) convertView.findViewById(R.id.my_text_activity_text);
                houlder.textView.setTextSize(16);

                convertView.setTag(houlder);
            } else {
                houlder = (Houlder) convertView.getTag();

            }
            // Check state and text colour are set again on every bind, because recycled cells keep
            // whatever state they last showed.
            houlder.textView.setChecked(cblist.get(position));
            if (cblist.get(position)) {
                houlder.textView.setTextColor(getResources().getColor(R.color.white));
            } else {
                houlder.textView.setTextColor(getResources().getColor(R.color.black));
            }
            // Builds a two-line label split at topString's length. For example, start money 100
            // and gift 20 give "充100元" (length 5) and "\n赠20元", so the spans cover 0–5 and 5–10.
            // The selected cell uses Top_up3 and Top_up4, and the others use Top_up0 and Top_up1.
            String topString = "充" + tumb.getRespBody().getCxxCardCashList().get(position).getStartMoney()
                    + "元";
            String setString = "\n赠" + tumb.getRespBody().getCxxCardCashList().get(position).getGiftMoney()+"元";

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
            // A new listener is set on each bind so that a recycled cell responds for its current
            // position, not the one it was first built for.
            houlder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopMoneyNumber = "" + tumb.getRespBody().getCxxCardCashList().get(position).getStartMoney();
                    givingMoney = "" + tumb.getRespBody().getCxxCardCashList().get(position).getGiftMoney();
                    // The amount fields are updated before the redraw, so the values sent on
                    // submit always match the checked cell.
                    clearCheck(position);
                }
            });
            return convertView;
        }

        /**
         * Sets only position p to true and every other position to false, then
         * notifyDataSetChanged rebinds the visible cells with the new colours and spans.
         */
        private void clearCheck(int p) {
            for (int i = 0; i < cblist.size(); i++) {
                if (i == p)
                    cblist.set(i, true);
                else
                    cblist.set(i, false);
            }
            notifyDataSetChanged();
        }
    }
}
