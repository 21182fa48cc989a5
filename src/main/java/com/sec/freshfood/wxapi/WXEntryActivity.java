/*
 * Receives WeChat SDK callbacks for share results. onCreate hands the launching intent to the SDK,
 * which calls back onResp. Every outcome shows a toast and finishes the activity. A successful
 * share also posts the foretaste goods id to the server, and the server's reply arrives later in
 * onSuccess or onError.
 */
package com.sec.freshfood.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.okhttplib.HttpInfo;
import com.sec.freshfood.Bean.JSON_Tool;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.constant.LastLoginInfo;
import com.sec.freshfood.utils.OKhttpManager;
import com.sec.freshfood.utils.ToastFactory;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler, OKhttpManager.HttpCallback {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // IWXAPI 是第三方app和微信通信的openapi接口
            api = WXAPIFactory.createWXAPI(this, Constants.APP_ID, false);
            // handleIntent dispatches to onReq or onResp on this handler. Any exception while
            // creating the API or handling the intent closes the activity.
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastFactory.showShort(this,"分享失败");
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastFactory.showShort(this,"分享被取消");
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                ToastFactory.showShort(this,"分享成功");
                // 分享成功后通知服务器
                OKhttpManager oKhttpManager = new OKhttpManager(this);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("tasteId", LastLoginInfo.foretasteGoodsId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Request code 0 is passed back to onSuccess and onError, which ignore it. finish
                // follows at once without waiting for the reply.
                oKhttpManager.doPostAsync(this, Declare.Production_Service+"/app/cxxtaste/joinpraise", jsonObject,0);

                finish();
                break;
            default:
                ToastFactory.showShort(this,"分享失败");
                finish();
                break;
        }
    }

    @Override
    public void onSuccess(HttpInfo info, int requestCode) {
        // The reply detail is split into respHeader and respBody. A toast appears only when the
        // header's resultCode is the string "0" and the body is non-empty. It uses the application
        // context because the activity may already be finishing.
        String respBody = JSON_Tool.GetJsonString(info.getRetDetail(), "respBody");
        String respHeader = JSON_Tool.GetJsonString(info.getRetDetail(), "respHeader");

        String resultCode = JSON_Tool.GetJsonString(respHeader, "resultCode");
        if ("0".equals(resultCode) && !TextUtils.isEmpty(respBody)) {
            String message = JSON_Tool.GetJsonString(respBody, "message");
            ToastFactory.showShort(getApplicationContext(), message);
        }
    }

    @Override
    public void onError(HttpInfo info, int requestCode) {
        Log.d("cxxtest", info.getRetDetail());
    }
}
