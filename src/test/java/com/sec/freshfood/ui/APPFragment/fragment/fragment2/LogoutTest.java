/*
 * Logs in, shows the 我的 tab, then taps log out on the 更多 settings page and checks that the static
 * login flags and the stored preferences are cleared, that the log-in screen is started and that
 * the settings page finishes. It then comes back from the log-in screen and checks that
 * MainActivity's 我的 tab shows empty data. The test relies on the shared statics in Declare and
 * LastLoginInfo, so the session is set up by TestServer.login before any activity is built.
 */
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
import com.sec.freshfood.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/** Job 7: log out from 我的 → 更多, and the main screen after it. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    @Test
    public void logoutClearsTheSessionAndOpensLogIn() throws Exception {
        TestServer.login();
        // Declare.TAB is a shared static; it is reset to 0 before MainActivity is built so that a
        // value left by an earlier test does not carry over.
        Declare.TAB = 0;
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = home.get();
        main.findViewById(R.id.main_tab_my).performClick();
        // The balance text ending in 元 shows that the tab has loaded the logged-in user's data, so
        // the logout below cannot race that load.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MyMemberCardTest.text(main, R.id.my_fragment_vip_text).endsWith("元");
            }
        });

        Intent more = new Intent(RuntimeEnvironment.getApplication(), Public2_Activity.class).putExtra("title", "更多");
        Activity a = Robolectric.buildActivity(Public2_Activity.class, more).setup().get();
        a.findViewById(R.id.My_Set_Log_out).performClick();

        assertFalse(LastLoginInfo.IS_LOGIN);
        assertTrue(Declare.RELOAD);
        SharedPreferences prefs = a.getSharedPreferences(Declare.IBACXX, Context.MODE_PRIVATE);
        // The default is true, so the check fails unless false is actually written under isLogin.
        assertFalse(prefs.getBoolean("isLogin", true));
        // The default is null, so the check fails unless an empty string is actually written under
        // trackId.
        assertEquals("", prefs.getString("trackId", null));
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(a.isFinishing());

        // back from the log-in screen, the 我的 tab shows no one's data
        Robolectric.buildActivity(LoginActivity.class, login).setup().get().findViewById(R.id.Locin_activity_top_image).performClick();
        // Pausing and resuming drives MainActivity's onResume, where it can react to the cleared
        // session before the tab is shown again.
        home.pause().resume();
        main.findViewById(R.id.main_tab_my).performClick();
        TestServer.settle();
        assertEquals("", MyMemberCardTest.text(main, R.id.my_fragment_Name_text));
        assertEquals("暂无数据", MyMemberCardTest.text(main, R.id.my_fragment_vip_text));
    }

}
