/*
 * Shares a web page link, with a title, a description and a fixed thumbnail, to WeChat, either to
 * a chat session or to the timeline. Both public methods call weChatShare, which creates and
 * registers the API object and builds the request into the static req and weixin_api fields. The
 * public methods set the scene and send only when weChatShare returns true. Both statics are
 * replaced on every share and read straight afterwards, so each send uses the request just built.
 */
package com.sec.freshfood.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sec.freshfood.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class ShareUtils {
    /**
     * Written by weChatShare and read by the public methods right after it returns; it holds only
     * the most recent request.
     */
    static SendMessageToWX.Req req;
    /**
     * 这里换成你的应用程序的APPID
     **/
    public static final String WEIXIN_SHARE_APP_ID = "YOUR_WECHAT_APP_ID";
    public static IWXAPI weixin_api;

    /**
     * 分享到微信朋友圈
     * @param activity 该page对象
     * @param shareURL 分享的路径地址
     * @param title 标题
     * @param contentText 文字标识
     */
    public static void shareWechatCircle(Activity activity, String shareURL, String title, String contentText) {
        // If WeChat is missing or does not support the API, weChatShare has already shown a toast
        // and nothing is sent.
        if (weChatShare(activity,shareURL,title,contentText)){
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            weixin_api.sendReq(req);
        }
    }

    /**
     * 分享到微信好友
     * @param activity 该page对象
     * @param shareURL 分享的url；
     * @param title 标题；
     * @param contentText 文字标识；
     */
    public static void shareWechat(Activity activity, String shareURL, String title, String contentText) {
        if (weChatShare(activity,shareURL,title,contentText)){
            req.scene = SendMessageToWX.Req.WXSceneSession;
            weixin_api.sendReq(req);
        }
    }

    /**
     * 微信分享
     * @param activity
     * @param shareURL
     * @param title
     * @param contentText
     */
    private static boolean weChatShare(Activity activity, String shareURL, String title, String contentText) {
        // A new API object is created on every share and replaces the previous one in weixin_api.
        weixin_api = WXAPIFactory.createWXAPI(activity, WEIXIN_SHARE_APP_ID, true);
        // 将应用的appId注册到微信
        if (weixin_api.isWXAppInstalled() && weixin_api.isWXAppSupportAPI()) {
            weixin_api.registerApp(WEIXIN_SHARE_APP_ID);
        } else {
            ToastFactory.showShort(activity,"请检查是否安装最新版微信！");
            return false;
        }
        //初始化一个WXWebpageObject对象，填写分享的网页地址
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareURL;
        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;      // 消息标题
        msg.description = contentText;  // 消息描述
        //分享的缩略图
        Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_icon);
        msg.setThumbImage(thumb);
        //构造一个Req
        req = new SendMessageToWX.Req();
        // Two shares started in the same millisecond would get the same transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());  //transaction字段用于唯一标识一个请求
        req.message = msg;

        return true;
    }

}
