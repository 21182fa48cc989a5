/*
 * Drives the app's start in Robolectric. WelcomeActivity first leads to the intro screen and
 * finishes; once the Splash flag is stored, it leads straight to MainActivity. There, tabs are
 * checked by which fragment in main_content is visible. A second test calls MyApplication.onCreate
 * by hand, twice, and reads the push log to show that a login stored in Declare.IBACXX is restored
 * only once a JPush alias is saved under CXXJ.
 */
package com.sec.freshfood.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.sec.freshfood.R;
import com.sec.freshfood.TestServer;
import com.sec.freshfood.base.MyApplication;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.constant.LastLoginInfo;
import com.sec.freshfood.ui.APPFragment.Home_Page_activity;
import com.sec.freshfood.ui.APPFragment.My_Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Jobs 2 and 3: the app's start (session restore) and the welcome screen leading to the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Several fragments can sit in main_content at once, so hidden ones are skipped; null means
     * none is visible.
     */
    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.main_content && !f.isHidden()) return f;
        }
        return null;
    }

    @Test
    public void welcomeLeadsToIntroFirstThenToTheMainTabs() throws Exception {
        TestServer.start();
        WelcomeActivity first = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(Splash_screen_Activity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        // commit writes synchronously, so the WelcomeActivity built next already sees the flag and
        // skips the intro.
        app().getSharedPreferences("Splash", Context.MODE_PRIVATE).edit().putBoolean("spboolen", true).commit();
        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Declare.TAB is static and can carry over from other tests, so it is reset before
        // MainActivity is built.
        Declare.TAB = 0;
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TestServer.settle();
        assertTrue(shown(main) instanceof Home_Page_activity);
        main.findViewById(R.id.main_tab_my).performClick();
        assertTrue(shown(main) instanceof My_Fragment);
    }

    @Test
    public void savedSessionIsRestoredOnlyWithAPushAlias() {
        MyApplication application = (MyApplication) app();
        application.getSharedPreferences(Declare.IBACXX, Context.MODE_PRIVATE).edit()
                .putBoolean("isLogin", true).putString("trackId", "t-1").commit();
        ShadowLog.clear();
        application.onCreate();
        // Without a stored alias the saved login stays unrestored and only init reaches the log.
        assertFalse(LastLoginInfo.IS_LOGIN);
        String init = "init " + application.getPackageName() + ": no push service in this build";
        assertEquals("[" + init + "]", pushLog());

        // With the phone stored as alias, the rerun restores the session and logs the alias after
        // init.
        application.getSharedPreferences("CXXJ", Context.MODE_PRIVATE).edit().putString("JPush", TestServer.PHONE).commit();
        ShadowLog.clear();
        application.onCreate();
        assertTrue(LastLoginInfo.IS_LOGIN);
        assertEquals("t-1", LastLoginInfo.LL_TRACEID);
        assertEquals("[" + init + ", alias = " + TestServer.PHONE + "]", pushLog());
    }

    /** What the app asked of the push service, as the push stand-in logs it. */
    public static String pushLog() {
        // Keeps the JPush-tagged messages in logged order; List.toString gives the "[a, b]" form
        // the assertions compare.
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JPush")) {
            calls.add(item.msg);
        }
        return calls.toString();
    }
}
