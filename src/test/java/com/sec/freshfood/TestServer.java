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

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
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

    /** One call to the server stand-in, with this session's trackId header unless null; the reply's text. */
    public static String request(String method, String path, String body, String trackId) throws Exception {
        StubServer s = server != null ? server : start();
        HttpURLConnection c = (HttpURLConnection) new URL(s.baseUrl() + path.replaceFirst("^/", "")).openConnection();
        c.setRequestMethod(method);
        if (trackId != null) {
            c.setRequestProperty("trackId", trackId);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Lower-case hex MD5, as the app sends passwords (then Base64). */
    public static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
    }

    public static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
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
