/*
 * Holds the WeChat open platform app ID used by registration and the entry activity.
 */
package com.sec.freshfood.wxapi;

public class Constants {

    //微信开放平台申请的APP_ID
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
