package com.sec.freshfood.ui.html;

import android.os.Handler;
import android.os.Message;

import com.okhttplib.HttpInfo;
import com.sec.freshfood.Bean.JSON_Tool;
import com.sec.freshfood.base.MyApplication;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.utils.OKhttpManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler-based HTTP helper: each start* call sends a request through OKhttpManager, and when the
 * reply arrives its parts are kept here and the handler gets {@code msg.what = what}. A request
 * that fails on the network sends {@code what = InterNet_Error} instead.
 */
public class HttpUtil implements OKhttpManager.HttpCallback {
    // InterNet_Error equals the value ShopCartFragment sends its host for the same error.
    public static final int InterNet_Error = 1001;
    // Sent as arg1 with Add_Cart_boolen when the server refuses the item (e.g. no stock).
    public static final int Add_Not_shop = 1002;
    public static final int Add_Cart_boolen = 2001;
    public static final int Delete_address_boolen = 2002;
    public static final int Go_Pay_boolen = 2003;
    public static final int MyFragment_boolen1 = 2004;
    public static final int My_Fragment_Reb_boolen = 2005;
    public static final int My_Fragment_Reb_details_boolen = 2006;
    public static final int My_Fragment_address_AorM_boolen = 2007;
    public static final int My_Fragment_address_booler = 2008;
    public static final int My_Fragment_address_default_address = 2009;
    public static final int My_Get_boolen = 2010;
    public static final int My_Set_boolen = 2011;
    public static final int Vip_psw_boolen = 2012;
    public static final int Vip_psw2_boolen = 2013;
    public static final int Yes_Pay_boolen = 2014;

    private final Handler handler;
    private final OKhttpManager manager = new OKhttpManager(this);
    private String returnJSON = "";
    private JSON_Tool reply = new JSON_Tool();

    public HttpUtil(Handler handler) {
        this.handler = handler;
    }

    public void startHttpGet(String url, int what) {
        manager.doGetAsync(MyApplication.getContext(), url, what);
    }

    /**
     * body is the whole request text, {"reqBody":{..}} optionally with "reqHeader", or "".
     */
    public void startHttpPost(String url, int what, String body) {
        JSONObject json = parse(body);
        JSONObject reqHeader = json.optJSONObject("reqHeader");
        if (reqHeader != null) {
            manager.doPostAsync(MyApplication.getContext(), url, reqHeader, json.optJSONObject("reqBody"), what);
        } else {
            manager.doPostAsync(MyApplication.getContext(), url, json.optJSONObject("reqBody"), what);
        }
    }

    public void startHttpDelete(String url, int what, String body) {
        manager.doDeleteAsync(MyApplication.getContext(), url, parse(body).optJSONObject("reqBody"), what);
    }

    private static JSONObject parse(String body) {
        try {
            return new JSONObject(body);
        } catch (JSONException | NullPointerException e) {
            return new JSONObject();
        }
    }

    @Override
    public void onSuccess(HttpInfo info, int what) {
        returnJSON = info.getRetDetail();
        reply = new JSON_Tool(returnJSON);
        Message msg = handler.obtainMessage(what);
        if (what == Add_Cart_boolen) {
            if (reply.getRequesCode() != 0) {
                msg.arg1 = Add_Not_shop;
                msg.obj = reply.getRequseMessage();
            } else {
                String count = JSON_Tool.GetJsonString(reply.getRequseBody(), "count");
                if (count.length() > 0) {
                    Declare.Cart_conut = count;
                }
            }
        }
        handler.sendMessage(msg);
    }

    @Override
    public void onError(HttpInfo info, int what) {
        returnJSON = info.getRetDetail();
        reply = new JSON_Tool();
        handler.sendEmptyMessage(InterNet_Error);
    }

    /** respHeader.resultCode of the last reply (0 = success). */
    public int getResultCode() {
        return reply.getRequesCode();
    }

    public String getResultMessage() {
        return reply.getRequseMessage();
    }

    /** Same as getResultMessage, "" when absent. */
    public String getRespHeaderMessage() {
        return reply.getRequseMessage();
    }

    public String getRespHeader() {
        return reply.getRequesHeader();
    }

    public String getRespBody() {
        return reply.getRequseBody();
    }

    /** The whole text of the last reply. */
    public String getReturnJSON() {
        return returnJSON;
    }
}
