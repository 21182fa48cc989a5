package com.sec.freshfood;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.constant.LastLoginInfo;
import com.sec.freshfood.stubserver.StubServer;
import com.sec.freshfood.ui.LoginActivity;

import org.robolectric.Robolectric;

import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Test helper: the shop's server stand-in, started once and pointed at by the app (constant/Declare),
 * and the app's own log-in with the seed account.
 */
public final class TestServer {
    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "123456";
    private static final AtomicLong NEXT_PHONE = new AtomicLong(new Random().nextInt(100000000));
    private static StubServer server;

    private TestServer() {
    }

    public static synchronized StubServer start() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
        Declare.SERVER_URL = server.baseUrl().substring(0, server.baseUrl().length() - 1);
        Declare.Service = server.baseUrl();
        Declare.Production_Service = server.baseUrl();
        return server;
    }

    /** A phone number no account has yet. */
    public static String newPhone() {
        return "139" + String.format("%08d", NEXT_PHONE.incrementAndGet() % 100000000L);
    }

    /** Logs in with the seed account through LoginActivity as a user does. */
    public static void login() throws Exception {
        login(PHONE);
    }

    /** Logs in with this account (password 123456) through LoginActivity as a user does. */
    public static void login(String phone) throws Exception {
        start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.account_et)).setText(phone);
        ((EditText) login.findViewById(R.id.pwd_et)).setText(PASSWORD);
        LastLoginInfo.IS_LOGIN = false;
        login.findViewById(R.id.login_btn).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LastLoginInfo.IS_LOGIN;
            }
        });
    }

    /** Runs the main looper, where the server's answers arrive, until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.call());
    }

    /** Runs the main looper a while, so that pending answers arrive. */
    public static void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
