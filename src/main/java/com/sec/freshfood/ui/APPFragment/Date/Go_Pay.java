package com.sec.freshfood.ui.APPFragment.Date;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.sec.freshfood.Bean.JSON_Tool;
import com.sec.freshfood.utils.ToastFactory;
import com.sec.freshfood.wxapi.Constants;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Starts a payment with the order data the server returned in respBody. The Alipay result comes
 * back to the caller's Handler as what 1 with the result String in obj (parsed by PayResult);
 * the WeChat result arrives through WeChat's own callback activity.
 */
public class Go_Pay {
    /** msg.what of the Alipay result */
    public static final int SDK_PAY_FLAG = 1;

    private final Activity activity;
    private final Handler handler;

    public Go_Pay(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * respBody: {"orderInfo": "<signed order string>"}. PayTask blocks until the user leaves the
     * cashier, so it runs on its own thread.
     */
    public void Ali_Pay(String respBody) {
        final String orderInfo = JSON_Tool.GetJsonString(respBody, "orderInfo");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(orderInfo, true);
                Message msg = handler.obtainMessage(SDK_PAY_FLAG, result);
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * respBody: {"appid", "partnerid", "prepayid", "package", "noncestr", "timestamp", "sign"}.
     */
    public void Wx_Pay(String respBody) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, Constants.APP_ID, false);
        if (!api.isWXAppInstalled() || !api.isWXAppSupportAPI()) {
            ToastFactory.showShort(activity, "请检查是否安装最新版微信！");
            return;
        }
        api.registerApp(Constants.APP_ID);
        PayReq req = new PayReq();
        req.appId = JSON_Tool.GetJsonString(respBody, "appid");
        req.partnerId = JSON_Tool.GetJsonString(respBody, "partnerid");
        req.prepayId = JSON_Tool.GetJsonString(respBody, "prepayid");
        req.packageValue = JSON_Tool.GetJsonString(respBody, "package");
        req.nonceStr = JSON_Tool.GetJsonString(respBody, "noncestr");
        req.timeStamp = JSON_Tool.GetJsonString(respBody, "timestamp");
        req.sign = JSON_Tool.GetJsonString(respBody, "sign");
        api.sendReq(req);
    }
}
