/*
 * Tests login through LoginActivity and TestServer. A successful login keeps its trace id both in
 * LastLoginInfo and in preferences. Short or wrong passwords are refused with toasts and leave the
 * session unset, while empty fields show hints and the back image returns to the home tab.
 */
package com.sec.freshfood.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sec.freshfood.R;
import com.sec.freshfood.TestServer;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.constant.LastLoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Job 4: log in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void loginStoresTheSession() throws Exception {
        TestServer.login();
        assertTrue(LastLoginInfo.LL_TRACEID.length() > 0);
        // The same value is persisted under trackId in the Declare.IBACXX preferences, so it is
        // kept beyond the in-memory static.
        assertEquals(LastLoginInfo.LL_TRACEID, RuntimeEnvironment.getApplication()
                .getSharedPreferences(Declare.IBACXX, Context.MODE_PRIVATE).getString("trackId", null));
    }

    @Test
    public void shortInputAndWrongPasswordAreRefused() throws Exception {
        TestServer.start();
        // Starts logged out, with the stub server running.
        LastLoginInfo.IS_LOGIN = false;
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText account = (EditText) login.findViewById(R.id.account_et);
        EditText password = (EditText) login.findViewById(R.id.pwd_et);
        account.setText(TestServer.PHONE);
        password.setText("12345");
        login.findViewById(R.id.login_btn).performClick();
        // Checked at once with no wait: a five-character password is refused before any request is
        // sent.
        assertEquals("请输入正确的账号密码登录", ShadowToast.getTextOfLatestToast());

        password.setText("654321");
        login.findViewById(R.id.login_btn).performClick();
        // The wrong six-character password goes to the server, so its toast comes later and is
        // polled for.
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "账号或密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(LastLoginInfo.IS_LOGIN);
        // A failed login stores nothing under JPush in the CXXJ preferences.
        assertNull(login.getSharedPreferences("CXXJ", Context.MODE_PRIVATE).getString("JPush", null));
        assertFalse(login.isFinishing());
        // The loading view is hidden again after the failure.
        assertEquals(View.GONE, login.findViewById(R.id.login_loading).getVisibility());
    }

    @Test
    public void emptyFieldsShowHintsAndBackReturnsToTheHomeTab() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Moving focus away from an empty field shows its hint: leaving the account field fills
        // the account hint, and leaving the password field fills the password hint.
        login.findViewById(R.id.account_et).requestFocus();
        login.findViewById(R.id.pwd_et).requestFocus();
        assertEquals("账户不能为空", ((TextView) login.findViewById(R.id.account_prompt_textView)).getText().toString());
        login.findViewById(R.id.account_et).requestFocus();
        assertEquals("密码不能为空", ((TextView) login.findViewById(R.id.password_prompt_textView)).getText().toString());

        // Any tab other than 0 would do, so the test can see the back button reset it to 0.
        Declare.TAB = 3;
        login.findViewById(R.id.Locin_activity_top_image).performClick();
        assertTrue(Declare.RELOAD);
        assertEquals(0, Declare.TAB);
        assertTrue(login.isFinishing());
    }
}
