package com.sec.freshfood;


import com.sec.freshfood.constant.LastLoginInfo;
import com.sec.freshfood.stubserver.StubServer;



/**
 * Test helper: a fresh account (no card, no coupons, no sign-ins) registered on the server stand-in,
 * then logged in through LoginActivity as a user does. For tests whose result depends on the
 * account's state, which other tests in the JVM share.
 */
public final class NewAccount {

    private NewAccount() {
    }

    /** Registers a new phone number with password 123456 (100 points), logs it in and returns the number. */
    public static String login() throws Exception {
        TestServer.start();
        String phone = TestServer.newPhone();
        request("GET", "app/user/smsgcode/" + phone, null);
        String pwd = TestServer.b64(TestServer.md5(TestServer.PASSWORD));
        String answer = request("POST", "app/user/register", "{\"reqBody\":{\"account\":\"" + phone + "\",\"msgcode\":\""
                + StubServer.lastSmsCode(phone) + "\",\"passwd\":\"" + pwd + "\",\"chkpwd\":\"" + pwd + "\"}}");
        if (!answer.contains("\"resultCode\":0")) throw new IllegalStateException(answer);
        // the app's registration asks for the new user's points next (Registered_Fragment)
        request("POST", "app/cxxuser/registerscore", "{\"reqBody\":{\"account\":\"" + phone + "\"}}");

        TestServer.login(phone);
        return phone;
    }

    /** Opens a member card for the logged-in user (100 yuan), paid as the payment service would. */
    public static void openCard() throws Exception {
        String answer = request("POST", "app/cxxbusi/subs/newcard", "{\"reqBody\":{\"psw\":\"123456\",\"rePsw\":\"123456\","
                + "\"consignee\":\"试吃\",\"totalPrice\":\"100\"}}");
        String subsId = answer.replaceAll("(?s).*\"subsId\":\"?(\\d+).*", "$1");
        if (!StubServer.markPaid(subsId)) throw new IllegalStateException(answer);
    }

    /** A call to the server stand-in as the logged-in user, for a test's preconditions; returns the answer. */
    public static String call(String method, String path, String body) throws Exception {
        return request(method, path, body);
    }

    private static String request(String method, String path, String body) throws Exception {
        return TestServer.request(method, path, body, LastLoginInfo.LL_TRACEID);
    }
}
