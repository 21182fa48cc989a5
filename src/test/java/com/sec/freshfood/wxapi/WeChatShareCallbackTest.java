/*
 * Tests WXEntryActivity.onResp by building the screen and handing it a BaseResp with a chosen
 * errCode, as WeChat would after a share. A successful share, logged in and with a foretaste item
 * marked, toasts success and finishes the screen. It later shows a toast ending in the
 * invite-for-likes text, which is polled for with TestServer.waitFor. Cancel and denial only toast
 * and finish.
 */
package com.sec.freshfood.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;

import com.sec.freshfood.TestServer;
import com.sec.freshfood.constant.LastLoginInfo;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Job 77: the WeChat share result. WeChat (not installed here) opens WXEntryActivity and hands its
 * answer to onResp; the test hands the answer on as WeChat would.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatShareCallbackTest {

    /** WeChat's answer to a share, as it reaches the screen WeChat opened. */
    private static WXEntryActivity answer(int errCode) {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // An empty anonymous subclass carries the answer; only errCode is set, other fields keep
        // their defaults.
        BaseResp resp = new BaseResp() {
        };
        resp.errCode = errCode;
        entry.onResp(resp);
        return entry;
    }

    @Test
    public void sharedForetasteJoinsTheLikeCollection() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // WeChat can only open this screen from outside the app if the manifest exports it.
        assertTrue(app.getPackageManager().getActivityInfo(new ComponentName(app, WXEntryActivity.class), 0).exported);
        TestServer.login();
        LastLoginInfo.foretasteGoodsId = 1;
        WXEntryActivity entry = answer(BaseResp.ErrCode.ERR_OK);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("快邀请好友为您点赞吧");
            }
        });
    }

    @Test
    public void cancelledOrDeniedShareIsOnlyReported() throws Exception {
        assertTrue(answer(BaseResp.ErrCode.ERR_USER_CANCEL).isFinishing());
        assertEquals("分享被取消", ShadowToast.getTextOfLatestToast());
        assertTrue(answer(BaseResp.ErrCode.ERR_AUTH_DENIED).isFinishing());
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        TestServer.settle();
        // After the server settles the count is still two, so neither failed answer leads to a
        // later toast as success does.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
