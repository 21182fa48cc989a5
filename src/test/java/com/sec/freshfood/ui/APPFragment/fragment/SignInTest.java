/*
 * Drives the daily sign-in page reached from the My tab of MainActivity. NewAccount supplies a
 * fresh logged-in account, and Screens follows intents and waits for text. openFromMyPage taps the
 * tab and the sign-in entry, opens the started SignInActivity, and waits until the picker shows a
 * streak, so callers start from loaded data. Tests sign in either through the page or first
 * through the cxxact/clickregister call, then check the streak, the button state and the rules
 * list.
 */
package com.sec.freshfood.ui.APPFragment.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sec.freshfood.NewAccount;
import com.sec.freshfood.R;
import com.sec.freshfood.Screens;
import com.sec.freshfood.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 60: the daily sign-in (签到). */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private static SignInActivity openFromMyPage(MainActivity main) throws Exception {
        main.findViewById(R.id.main_tab_my).performClick();
        main.findViewById(R.id.tv_signIn).performClick();
        Intent open = Screens.next(main);
        assertEquals(SignInActivity.class.getName(), open.getComponent().getClassName());
        SignInActivity page = Screens.open(open);
        // Waiting only for the streak prefix, without a count, lets each caller then wait for the
        // count it expects.
        Screens.waitText(page.findViewById(R.id.my_datepicker), "已经连续签到");
        return page;
    }

    @Test
    public void signInMarksTodayAndCountsTheStreak() throws Exception {
        NewAccount.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SignInActivity page = openFromMyPage(main);
        View calendar = page.findViewById(R.id.my_datepicker);
        assertTrue(Screens.text(calendar).contains("已经连续签到0天"));
        assertTrue(Screens.text(page.findViewById(R.id.llSignInItem)).contains("连续签到3天送满30减5元优惠券。"));

        TextView button = Screens.find(calendar, "签到");
        assertNotNull(button);
        button.performClick();
        // Once the server answers, the streak goes from 0 to 1, and the same TextView found before
        // the click turns into a disabled 已签到.
        Screens.waitText(calendar, "已经连续签到1天");
        assertEquals("已签到", button.getText().toString());
        assertFalse(button.isEnabled());
        assertTrue("no coupon on the first day", ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        // The first score detail page of ten entries must hold an entry of type 3 after the
        // sign-in.
        assertTrue(NewAccount.call("POST", "cxxact/scoredetail", "{\"reqBody\":{\"page\":1,\"pageSize\":10}}").contains("\"type\":3"));
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void aSignedInDayStaysSignedOnReturn() throws Exception {
        NewAccount.login();
        // The sign-in happens through the API before any screen opens, so both the My tab and the
        // page must read today's state from the server.
        NewAccount.call("GET", "cxxact/clickregister", null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_my).performClick();
        Screens.waitText(main.findViewById(R.id.tv_signIn), "已签到");

        SignInActivity page = openFromMyPage(main);
        View calendar = page.findViewById(R.id.my_datepicker);
        Screens.waitText(calendar, "已经连续签到1天");
        assertNotNull(Screens.find(calendar, "已签到"));
        assertFalse(Screens.find(calendar, "已签到").isEnabled());
    }

    @Test
    public void rulesAreShownOnceAfterReturning() throws Exception {
        NewAccount.login();
        NewAccount.call("GET", "cxxact/clickregister", null);
        // The page is built without an intent, because only the rules list and its reload are
        // under test.
        ActivityController<SignInActivity> screen = Robolectric.buildActivity(SignInActivity.class).setup();
        View calendar = screen.get().findViewById(R.id.my_datepicker);
        Screens.waitText(calendar, "已经连续签到1天");
        ViewGroup rules = (ViewGroup) screen.get().findViewById(R.id.llSignInItem);
        int shown = rules.getChildCount();
        assertTrue(shown > 0);

        screen.pause().resume(); // the picker starts again at 0 days until the status is back
        Screens.waitText(calendar, "已经连续签到1天");
        // An unchanged child count after the resume shows the rules were not added a second time
        // when the status loaded again.
        assertEquals(shown, rules.getChildCount());
    }
}
