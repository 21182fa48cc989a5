/*
 * Drives the quick registration form reached from the log-in screen, against the stub server that
 * TestServer starts before each test. openRegistration taps 快速注册 and builds Public_Activity from
 * the intent that tap started. register types the phone, asks for a code, reads that code back
 * from StubServer and submits, so other tests can create accounts through the real screen. toastIs
 * turns an expected toast text into a condition for TestServer.waitFor, which the network steps
 * need because their answers arrive later. The remaining tests cover a wrong code, a failed code
 * request, local input checks and the phone field's own warnings.
 */
package com.sec.freshfood.ui.APPFragment.fragment.Login_Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sec.freshfood.R;
import com.sec.freshfood.TestServer;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.constant.LastLoginInfo;
import com.sec.freshfood.stubserver.StubServer;
import com.sec.freshfood.ui.APPFragment.fragment.Public_Activity;
import com.sec.freshfood.ui.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

/** Job 5: quick registration (快速注册), opened from the log-in screen. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /** A phone number no account has yet. */
    public static String freshPhone() {
        return TestServer.newPhone();
    }

    /** The registration screen as the log-in screen's 快速注册 opens it. */
    static Activity openRegistration() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register_tv).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        // Asserting the title first makes a link to a different Public_Activity page fail here,
        // rather than at a later missing view.
        assertEquals("快速注册", intent.getStringExtra("title"));
        return Robolectric.buildActivity(Public_Activity.class, intent).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Registers phone / password through the screen, with the SMS code the server sent. */
    public static Activity register(String phone, String password) throws Exception {
        final Activity a = openRegistration();
        type(a, R.id.registered_activity_user_edit, phone);
        a.findViewById(R.id.send_code_text).performClick();
        // Waiting for the success toast before reading the code keeps that read after the send
        // request has been answered.
        TestServer.waitFor(toastIs("成功发送验证码"));
        type(a, R.id.registered_activity_code_edit, StubServer.lastSmsCode(phone));
        type(a, R.id.registered_activity_psw1_text, password);
        type(a, R.id.registered_activity_psw2_text, password);
        a.findViewById(R.id.registered_activity_send_vip_button).performClick();
        // A successful registration finishes the form, so isFinishing shows the server accepted
        // it. Callers can then read the 注册成功 toast.
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        });
        return a;
    }

    static Callable<Boolean> toastIs(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // The latest toast text may be null before any toast appears; calling equals on
                // the expected text keeps that from throwing.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    @Test
    public void registerThenLogInWithTheNewAccount() throws Exception {
        String phone = freshPhone();
        register(phone, "abc123");
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The flag is cleared after the log-in screen is set up, so the wait below can pass only
        // once this log-in sets it again.
        LastLoginInfo.IS_LOGIN = false;
        type(login, R.id.account_et, phone);
        type(login, R.id.pwd_et, "abc123");
        login.findViewById(R.id.login_btn).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return LastLoginInfo.IS_LOGIN;
            }
        });
    }

    @Test
    public void wrongSmsCodeIsRefusedByTheServer() throws Exception {
        String phone = freshPhone();
        Activity a = openRegistration();
        type(a, R.id.registered_activity_user_edit, phone);
        a.findViewById(R.id.send_code_text).performClick();
        TestServer.waitFor(toastIs("成功发送验证码"));
        // After a code has been sent, the send button is disabled; the failed-request test below
        // expects the opposite after an error.
        assertFalse(a.findViewById(R.id.send_code_text).isEnabled());
        String code = StubServer.lastSmsCode(phone);
        // Picks a code that cannot match: if the server sent 000000 the field gets 111111,
        // otherwise it gets 000000.
        type(a, R.id.registered_activity_code_edit, code.equals("000000") ? "111111" : "000000");
        type(a, R.id.registered_activity_psw1_text, "abc123");
        type(a, R.id.registered_activity_psw2_text, "abc123");
        a.findViewById(R.id.registered_activity_send_vip_button).performClick();
        TestServer.waitFor(toastIs("验证码错误"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void failedCodeRequestLetsTheUserAskAgain() throws Exception {
        Activity a = openRegistration();
        type(a, R.id.registered_activity_user_edit, freshPhone());
        // Binding port 0 takes a free port, and closing it leaves nothing listening there.
        // Pointing Declare.Production_Service at that port makes the code request fail to connect.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        Declare.Production_Service = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        a.findViewById(R.id.send_code_text).performClick();
        TestServer.waitFor(toastIs("网络错误，请稍后再试！"));
        // Unlike after a sent code, the failure leaves the send button enabled, so the user can
        // ask again.
        TestServer.start();
        assertTrue(a.findViewById(R.id.send_code_text).isEnabled());
    }

    @Test
    public void inputRulesBeforeAnyRequest() throws Exception {
        Activity a = openRegistration();
        View send = a.findViewById(R.id.send_code_text);
        View registerButton = a.findViewById(R.id.registered_activity_send_vip_button);
        // Each click here is refused on the device with its own toast: first an 11-digit number
        // the app rejects, then a 5-digit code, a 5-character password, and two passwords that
        // differ.
        type(a, R.id.registered_activity_user_edit, "12345678901");
        send.performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(send.isEnabled());
        registerButton.performClick();
        assertEquals("请填写正确的手机号码！", ShadowToast.getTextOfLatestToast());

        type(a, R.id.registered_activity_user_edit, freshPhone());
        type(a, R.id.registered_activity_code_edit, "12345");
        registerButton.performClick();
        assertEquals("请填写正确的验证码！", ShadowToast.getTextOfLatestToast());
        type(a, R.id.registered_activity_code_edit, "123456");
        type(a, R.id.registered_activity_psw1_text, "abc12");
        registerButton.performClick();
        assertEquals("请输入至少六位数密码！", ShadowToast.getTextOfLatestToast());
        type(a, R.id.registered_activity_psw1_text, "abc123");
        type(a, R.id.registered_activity_psw2_text, "abc124");
        registerButton.performClick();
        assertEquals("两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneFieldWarnsOfShortAndRegisteredNumbers() throws Exception {
        Activity a = openRegistration();
        EditText user = (EditText) a.findViewById(R.id.registered_activity_user_edit);
        TextView hint = (TextView) a.findViewById(R.id.user_prompt_textView);
        user.requestFocus();
        // Moving focus to the code field is what triggers the phone check; 1380000 has only seven
        // digits and gets the format hint.
        user.setText("1380000");
        a.findViewById(R.id.registered_activity_code_edit).requestFocus();
        assertEquals("账号格式不正确", hint.getText().toString());

        user.requestFocus();
        // TestServer.PHONE already has an account, so leaving the field asks the server. The
        // answer arrives later as a dialog, which is waited for until it is showing.
        user.setText(TestServer.PHONE);
        a.findViewById(R.id.registered_activity_code_edit).requestFocus();
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("该手机号已注册", ((TextView) dialog.findViewById(R.id.tv_single_content)).getText().toString());
        TextView ok = (TextView) dialog.findViewById(R.id.tv_single_ok);
        assertNotNull(ok);
        assertEquals("知道了", ok.getText().toString());
    }
}
