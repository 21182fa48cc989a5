// Stand-in for the WeChat SDK's WXAPIFactory: the WeChat app is not installed, so its link sends nothing and receives nothing.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    private static final IWXAPI NOT_INSTALLED = new IWXAPI() {
        public boolean registerApp(String appId) {
            return false;
        }

        /** No intent comes from WeChat, so there is nothing to hand to the handler. */
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            return false;
        }

        public boolean isWXAppInstalled() {
            return false;
        }

        public boolean isWXAppSupportAPI() {
            return false;
        }

        public boolean sendReq(BaseReq req) {
            return false;
        }
    };

    public static IWXAPI createWXAPI(Context context, String appId) {
        return NOT_INSTALLED;
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return NOT_INSTALLED;
    }
}
