/*
 * Makes one OKhttpManager login POST per call and turns the reply into JSON objects for the
 * caller's callback. Both parse failures and network errors reach onFail with the network code.
 */
package com.sec.freshfood.utils;

import android.content.Context;

import com.okhttplib.HttpInfo;
import com.sec.freshfood.Bean.JSON_Tool;
import com.sec.freshfood.constant.Declare;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POSTs {"reqBody": params} to a server path without a trackId (used for login) and hands the
 * reply back split into its respHeader and respBody objects, on the main thread.
 */
public class HttpImpl {

    public interface RequestCallback {
        void onSuccess(JSONObject respHeader, JSONObject respBody);

        void onFail(int retCode, String retMsg);
    }

    /**
     * path is appended to Declare.Production_Service; the request type passed is 0, and the
     * callbacks never read it back.
     */
    public static void requestServerPost(Context context, JSONObject params, String path, final RequestCallback callback) {
        new OKhttpManager(new OKhttpManager.HttpCallback() {
            @Override
            public void onSuccess(HttpInfo info, int httpType) {
                JSON_Tool reply = new JSON_Tool(info.getRetDetail());
                try {
                    // respHeader must parse as a JSON object; otherwise onFail gets the network
                    // code and a fixed format-error message.
                    JSONObject header = new JSONObject(reply.getRequesHeader());
                    String body = reply.getRequseBody();
                    // A body that is not a JSON object, such as "" or an array, is handed over as
                    // an empty object.
                    callback.onSuccess(header, body.startsWith("{") ? new JSONObject(body) : new JSONObject());
                } catch (JSONException e) {
                    callback.onFail(info.getNetCode(), "返回数据格式错误");
                }
            }

            @Override
            public void onError(HttpInfo info, int httpType) {
                callback.onFail(info.getNetCode(), info.getRetDetail());
            }
        }).doLoginPostAsync(context, Declare.Production_Service + path, params, 0);
    }
}
