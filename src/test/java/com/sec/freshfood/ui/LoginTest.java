package com.sec.freshfood.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sec.freshfood.TestServer;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.constant.LastLoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 4: log in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void loginStoresTheSession() throws Exception {
        TestServer.login();
        assertTrue(LastLoginInfo.LL_TRACEID.length() > 0);
        assertEquals(LastLoginInfo.LL_TRACEID, RuntimeEnvironment.getApplication()
                .getSharedPreferences(Declare.IBACXX, Context.MODE_PRIVATE).getString("trackId", null));
    }
}
