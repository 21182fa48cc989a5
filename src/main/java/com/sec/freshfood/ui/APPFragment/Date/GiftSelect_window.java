/*
 * The constructor builds the popup once and wires its buttons. The caller sets a listener and
 * calls http(), whose response replaces the gift list and reports to that listener. show() opens
 * the popup only when the last load found gifts, and builds a new adapter over that list each
 * time. The adapter exists only after show(), which the checkbox and OK handlers rely on, since
 * those controls can only be tapped in the shown popup. OK collects the checked gifts by row index
 * and POSTs their ids to the same path the list came from.
 */
package com.sec.freshfood.ui.APPFragment.Date;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.okhttplib.HttpInfo;
import com.sec.freshfood.Bean.GiftSelect_Window_Bean;
import com.sec.freshfood.Bean.JSON_Tool;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.ui.APPFragment.Adapater.Gift_Select_Window_Adapater;
import com.sec.freshfood.utils.GsonUtil;
import com.sec.freshfood.utils.OKhttpManager;
import com.sec.freshfood.utils.ToastFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom popup of the cart listing the user's gifts that can be put into the cart. http() loads
 * them and reports 0 (there are gifts) or 1 (none); putting the checked gifts into the cart
 * reports 2, after which the cart and the gifts are reloaded.
 */
public class GiftSelect_window implements OKhttpManager.HttpCallback {

    public interface CountrolListener {
        void onResult(int alertid);
    }

    /**
     * These flags tell the two responses apart in onSuccess and onError. Both requests use
     * GIFT_PATH: GET loads the list and POST adds gifts to the cart.
     */
    private static final int GIFT_LIST = 0x6701;
    private static final int GIFT_TO_CART = 0x6702;
    private static final String GIFT_PATH = "/app/busi/cart/gift";

    private Context context = null;
    private View view = null;
    private PopupWindow popupWindow = null;
    private ListView listView = null;
    private CheckBox allCheck = null;
    private OKhttpManager ok = new OKhttpManager(this);
    /**
     * Starts empty, so show() only toasts until a list response has arrived. Each list response
     * assigns a new list instead of mutating this one.
     */
    private List<GiftSelect_Window_Bean.RespBodyBean.CxxUserGiftList2Bean> gifts = new ArrayList<>();
    private Gift_Select_Window_Adapater adapater = null;
    private CountrolListener listener = null;

    public GiftSelect_window(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.gift_select_window, null);
        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent background, together with outside touch, lets a tap outside the popup
        // dismiss it. Focusable routes the back key to the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        listView = (ListView) view.findViewById(R.id.gift_select_window_list);
        allCheck = (CheckBox) view.findViewById(R.id.gift_select_window_all);
        SetUI();
    }

    private void SetUI() {
        view.findViewById(R.id.gift_select_window_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        allCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets every row to the box's state, then redraws the list.
                adapater.SelectAll(allCheck.isChecked());
                adapater.notifyDataSetChanged();
            }
        });
        view.findViewById(R.id.gift_select_window_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCart();
            }
        });
    }

    public void setListener(CountrolListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (gifts.isEmpty()) {
            ToastFactory.showShort(context, "暂无可加入购物车的礼品");
            return;
        }
        // The all box is unchecked at each opening, since the adapter underneath is rebuilt from
        // the current gifts.
        allCheck.setChecked(false);
        adapater = new Gift_Select_Window_Adapater(context, gifts);
        listView.setAdapter(adapater);
        // An Activity context anchors the popup to its decor view; any other context falls back to
        // the popup's own view.
        View parent = context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : view;
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * (Re)loads the gifts; the listener hears 0 when there are some and 1 when there are none.
     */
    public void http() {
        ok.doGetAsync(context, Declare.Production_Service + GIFT_PATH, GIFT_LIST);
    }

    private void AddCart() {
        JSONArray ids = new JSONArray();
        List<Boolean> checked = adapater.getList();
        // The checked flags share indexes with gifts. For example, [true, false, true] sends the
        // ids of gifts 0 and 2 as strings, giving {"giftIds":["<id0>","<id2>"]}.
        for (int i = 0; i < checked.size(); i++) {
            if (checked.get(i)) {
                ids.put(String.valueOf(gifts.get(i).getId()));
            }
        }
        // With nothing checked, no request is sent and the popup stays open.
        if (ids.length() == 0) {
            ToastFactory.showShort(context, "请选择礼品");
            return;
        }
        JSONObject reqBody = new JSONObject();
        try {
            reqBody.put("giftIds", ids);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ok.doPostAsync(context, Declare.Production_Service + GIFT_PATH, reqBody, GIFT_TO_CART);
    }

    @Override
    public void onSuccess(HttpInfo info, int flag) {
        if (flag == GIFT_LIST) {
            GiftSelect_Window_Bean bean = GsonUtil.GsonToBean(info.getRetDetail(), GiftSelect_Window_Bean.class);
            // The list is reset before filling, so a non-zero result code or a null gift list
            // leaves it empty and the listener hears 1.
            gifts = new ArrayList<>();
            if (bean.getRespHeader().getResultCode() == 0 && bean.getRespBody().getCxxUserGiftList2() != null) {
                gifts.addAll(bean.getRespBody().getCxxUserGiftList2());
            }
            if (listener != null) {
                listener.onResult(gifts.isEmpty() ? 1 : 0);
            }
        } else if (flag == GIFT_TO_CART) {
            JSON_Tool json_tool = new JSON_Tool(info.getRetDetail());
            // On code 0 the popup closes and the listener hears 2. Any other code shows the server
            // message and keeps the popup open for another try.
            if (json_tool.getRequesCode() == 0) {
                popupWindow.dismiss();
                ToastFactory.showShort(context, "礼品已加入购物车");
                if (listener != null) {
                    listener.onResult(2);
                }
            } else {
                ToastFactory.showShort(context, json_tool.getRequseMessage());
            }
        }
    }

    @Override
    public void onError(HttpInfo info, int flag) {
        // A failed list load is silent and the listener is not called; only a failed add shows a
        // toast.
        if (flag == GIFT_TO_CART) {
            ToastFactory.showShort(context, "网络错误，请稍后再试");
        }
    }
}
