package com.sec.freshfood.ui.APPFragment.fragment.fragment2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.sec.freshfood.R;
import com.sec.freshfood.TestServer;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.constant.LastLoginInfo;
import com.sec.freshfood.ui.APPFragment.fragment.Public2_Activity;
import com.sec.freshfood.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 7: log out from 我的 → 更多. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    @Test
    public void logoutClearsTheSessionAndOpensLogIn() throws Exception {
        TestServer.login();
        Intent more = new Intent(RuntimeEnvironment.getApplication(), Public2_Activity.class).putExtra("title", "更多");
        Activity a = Robolectric.buildActivity(Public2_Activity.class, more).setup().get();
        a.findViewById(R.id.My_Set_Log_out).performClick();

        assertFalse(LastLoginInfo.IS_LOGIN);
        assertTrue(Declare.RELOAD);
        SharedPreferences prefs = a.getSharedPreferences(Declare.IBACXX, Context.MODE_PRIVATE);
        assertFalse(prefs.getBoolean("isLogin", true));
        assertEquals("", prefs.getString("trackId", null));
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
