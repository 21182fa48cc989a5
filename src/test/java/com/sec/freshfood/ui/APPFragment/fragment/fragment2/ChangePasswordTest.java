/*
 * Drives the forgotten-password flow through Robolectric against the test server. The log-in
 * screen's forget link opens step one, a Public_Activity titled 修改密码, where a phone number and the
 * SMS code that StubServer recorded lead to step two, a Public2_Activity titled 设置密码, where the
 * new password is typed twice. resetToNew456 chains registration, stepOne and step two, and logsIn
 * then shows which password the server accepts. Server answers arrive asynchronously, so the
 * helpers wait on toasts, on the log-in flag or on an activity finishing.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.sec.freshfood.R;
import com.sec.freshfood.TestServer;
import com.sec.freshfood.constant.LastLoginInfo;
import com.sec.freshfood.stubserver.StubServer;
import com.sec.freshfood.ui.APPFragment.fragment.Login_Fragment.RegistrationTest;
import com.sec.freshfood.ui.APPFragment.fragment.Public2_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.Public_Activity;
import com.sec.freshfood.ui.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Job 6: forgotten password (修改密码 → 设置密码), opened from the log-in screen. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /**
     * The cast means the id must name an EditText; any other view throws ClassCastException.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static Callable<Boolean> toastIs(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // The expected text is on the left, so while no toast has been shown the condition
                // is false instead of throwing.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    /** Step 1 as 忘记密码 opens it, with the phone typed and an SMS code sent. */
    private static Activity stepOne(String phone) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forget_pwd_tv).performClick();
        // The intent queued by the click is handed to buildActivity, so step one starts with the
        // same extras, such as title.
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals("修改密码", intent.getStringExtra("title"));
        Activity a = Robolectric.buildActivity(Public_Activity.class, intent).setup().get();
        type(a, R.id.Modefiy_PhoneNumber_Edit, phone);
        a.findViewById(R.id.Modefiy_SendCode_Text).performClick();
        // Waiting for 发送成功 means the stub server has stored a code for this phone before a caller
        // reads StubServer.lastSmsCode.
        TestServer.waitFor(toastIs("发送成功"));
        return a;
    }

    private static boolean logsIn(String phone, String password) throws Exception {
        // IS_LOGIN is a static flag that an earlier log-in leaves set; without this reset the wait
        // below would end at once and report a stale success.
        LastLoginInfo.IS_LOGIN = false;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.account_et, phone);
        type(login, R.id.pwd_et, password);
        // Clearing old toasts means the wait ends only on a toast raised by this click, or on the
        // flag.
        ShadowToast.reset();
        login.findViewById(R.id.login_btn).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return LastLoginInfo.IS_LOGIN || ShadowToast.getTextOfLatestToast() != null;
            }
        });
        // Only the flag decides the result: a toast with the flag still false means the server
        // refused, for example with 账号或密码错误.
        return LastLoginInfo.IS_LOGIN;
    }

    /** A registered account's password reset from old123 to new456 through both steps; step 2, showing its success. */
    private static ActivityController<Public2_Activity> resetToNew456(String phone) throws Exception {
        // The account starts with old123, so the later log-in checks can tell the old password
        // from the new one.
        RegistrationTest.register(phone, "old123");
        final Activity one = stepOne(phone);
        type(one, R.id.Modefiy_Code_Edit, StubServer.lastSmsCode(phone));
        one.findViewById(R.id.Modefiy_GoNext_button).performClick();
        // Step one finishes itself after a correct code, and the step-two intent is read only
        // after that.
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return one.isFinishing();
            }
        });
        Intent next = shadowOf(one).getNextStartedActivity();
        assertEquals("设置密码", next.getStringExtra("title"));

        // The controller is returned rather than the activity, so a caller can pause, stop and
        // destroy step two before its delayed close.
        ActivityController<Public2_Activity> two = Robolectric.buildActivity(Public2_Activity.class, next).setup();
        type(two.get(), R.id.Modefiy2_PhoneNumber_Edit, "new456");
        type(two.get(), R.id.Modefiy2_PhoneNumber_Edit2, "new456");
        two.get().findViewById(R.id.Modefiy2_GoNext_button).performClick();
        // The success toast promises an exit after three seconds, which the test below checks with
        // the main looper.
        TestServer.waitFor(toastIs("修改成功,3秒后自动退出"));
        return two;
    }

    @Test
    public void resetWithSmsCodeThenLogInWithTheNewPassword() throws Exception {
        String phone = RegistrationTest.freshPhone();
        Activity two = resetToNew456(phone).get();
        assertFalse(two.isFinishing());
        // Idling four seconds, one more than the toast announces, runs the delayed close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(two.isFinishing());

        // The old password must now be refused with the wrong-account toast, and the new one
        // accepted.
        assertFalse(logsIn(phone, "old123"));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(logsIn(phone, "new456"));

        // leaving step 2 before it closes itself
        phone = RegistrationTest.freshPhone();
        // A second reset on a new phone destroys step two before its delayed close; idling then
        // runs whatever was still pending, and the log-in afterwards shows the new password was
        // already saved.
        resetToNew456(phone).pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(logsIn(phone, "new456"));
    }

    @Test
    public void buttonsWaitForAValidPhoneAndSixDigitCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forget_pwd_tv).performClick();
        Activity a = Robolectric.buildActivity(Public_Activity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        View send = a.findViewById(R.id.Modefiy_SendCode_Text);
        View next = a.findViewById(R.id.Modefiy_GoNext_button);
        // Eleven digits alone are not enough: 12345678901 leaves sending disabled, while
        // TestServer.PHONE enables it.
        type(a, R.id.Modefiy_PhoneNumber_Edit, "12345678901");
        assertFalse(send.isEnabled());
        type(a, R.id.Modefiy_PhoneNumber_Edit, TestServer.PHONE);
        assertTrue(send.isEnabled());
        // Next stays disabled at five code characters and enables at six.
        type(a, R.id.Modefiy_Code_Edit, "12345");
        assertFalse(next.isEnabled());
        type(a, R.id.Modefiy_Code_Edit, "123456");
        assertTrue(next.isEnabled());
    }

    @Test
    public void wrongSmsCodeStaysOnStepOne() throws Exception {
        String phone = RegistrationTest.freshPhone();
        RegistrationTest.register(phone, "old123");
        Activity one = stepOne(phone);
        String code = StubServer.lastSmsCode(phone);
        // This picks a code that surely differs from the sent one: if the stub happened to send
        // 000000, 111111 is typed instead.
        type(one, R.id.Modefiy_Code_Edit, code.equals("000000") ? "111111" : "000000");
        one.findViewById(R.id.Modefiy_GoNext_button).performClick();
        TestServer.waitFor(toastIs("验证码错误"));
        assertFalse(one.isFinishing());
        // No step-two intent was queued, so the flow did not advance.
        assertNull(shadowOf(one).getNextStartedActivity());
    }

    @Test
    public void newPasswordsMustMatch() throws Exception {
        // Step two is built from a hand-made intent, skipping step one; the mismatch toast is read
        // right after the click with no wait, so no server answer is involved.
        Intent intent = new Intent().putExtra("title", "设置密码").putExtra("Phone", "MTM4MDAwMDAwMDA=").putExtra("Code", "123456");
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), Public2_Activity.class);
        Activity two = Robolectric.buildActivity(Public2_Activity.class, intent).setup().get();
        View ok = two.findViewById(R.id.Modefiy2_GoNext_button);
        type(two, R.id.Modefiy2_PhoneNumber_Edit, "new456");
        type(two, R.id.Modefiy2_PhoneNumber_Edit2, "new45");
        // The button enables on equal length alone, 6 against 5 failing and new456 against new457
        // passing; the texts themselves are compared only on the click.
        assertFalse(ok.isEnabled());
        type(two, R.id.Modefiy2_PhoneNumber_Edit2, "new457");
        assertTrue(ok.isEnabled());
        ok.performClick();
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
    }
}
