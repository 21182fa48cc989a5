package com.sec.freshfood.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Job 76: WeChat's refresh broadcast registers the app with WeChat (AppRegister). WeChat is not
 * installed here, so the test follows the broadcast up to the registration call.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRegisterTest {
    @Test
    public void weChatRefreshBroadcastReachesAppRegister() {
        Application app = RuntimeEnvironment.getApplication();
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(refresh);
        assertEquals(1, receivers.size());
        assertTrue(receivers.get(0) instanceof AppRegister);
        app.sendBroadcast(refresh);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
