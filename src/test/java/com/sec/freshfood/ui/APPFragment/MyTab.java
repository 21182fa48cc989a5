package com.sec.freshfood.ui.APPFragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.sec.freshfood.R;
import com.sec.freshfood.TestServer;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.constant.LastLoginInfo;
import com.sec.freshfood.stubserver.StubServer;
import com.sec.freshfood.ui.MainActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/**
 * Test helper for the 我的 tab jobs: a fresh account logged in through LoginActivity, the main
 * screen on its 我的 tab, following the screen a click opens, and setting up server state (cart,
 * address, order) the way the shop's other screens would, by calling the server stand-in.
 */
public final class MyTab {

    private MyTab() {
    }

    /** Registers a new account on the server stand-in and logs in with it through LoginActivity. */
    public static String freshLogin() throws Exception {
        TestServer.start();
        final String phone = TestServer.newPhone();
        call("GET", "/app/user/smsgcode/" + phone, null);
        String pwd = TestServer.b64(TestServer.md5("123456"));
        call("POST", "/app/user/register", new JSONObject().put("account", phone)
                .put("msgcode", StubServer.lastSmsCode(phone)).put("passwd", pwd).put("chkpwd", pwd));
        TestServer.login(phone);
        return phone;
    }

    /** The main screen switched to its 我的 tab, once the tab's four loads have answered. */
    public static MainActivity open() throws Exception {
        Declare.TAB = 0;
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_my).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView vip = (TextView) main.findViewById(R.id.my_fragment_vip_text);
                return vip != null && vip.getText().length() > 0 && !"暂无数据".equals(vip.getText().toString());
            }
        });
        TestServer.settle();
        return main;
    }

    /** Starts the activity that `from` asked for, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
        return followController(from, type).get();
    }

    /** Like follow, but hands back the controller, for screens that are paused and resumed. */
    public static <T extends Activity> ActivityController<T> followController(Activity from, Class<T> type) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
        }
        ActivityController<T> next = Robolectric.buildActivity(type, intent).setup();
        TestServer.settle();
        return next;
    }

    /** One call to the server stand-in as the logged-in user; the reply's respBody. */
    public static JSONObject call(String method, String path, JSONObject body) throws Exception {
        String json = body == null ? null : new JSONObject().put("reqBody", body).toString();
        return new JSONObject(TestServer.request(method, path, json, LastLoginInfo.LL_TRACEID)).optJSONObject("respBody");
    }

    /** An address for the logged-in user; its id. */
    public static String addAddress(String name) throws Exception {
        JSONObject d = new JSONObject().put("consignName", TestServer.b64(name)).put("consignTel", TestServer.b64("13912345678"))
                .put("consignProvince", "350000").put("consignCity", "350200").put("consignCounty", "350203")
                .put("consignAddr", TestServer.b64("1号")).put("consignIdno", "");
        return call("POST", "/app/user/deli", new JSONObject().put("oper_type", 0).put("isdefault", "true").put("delivery", d)).getString("id");
    }

    /** An unpaid order of one product (sku) to the given address, paid later by payType; its subsId. */
    public static String order(long skuId, String addrId, int payType) throws Exception {
        JSONObject cart = call("POST", "/app/busi/cart", new JSONObject().put("skuId", skuId).put("sum", 1));
        call("PUT", "/app/busi/cart", new JSONObject().put("upcart", new org.json.JSONArray()
                .put(new JSONObject().put("cartId", cart.get("cartId")).put("sum", 1))));
        return call("POST", "/app/busi/subs", new JSONObject().put("addrId", addrId).put("payType", payType)
                .put("remark", "").put("delivTime", "")).getString("subsId");
    }

    /** A member card with this balance and pay password 123456, issued and bound to the logged-in account; its number. */
    public static String card(String phone, double balance) throws Exception {
        String no = StubServer.issueCard("123456", phone, balance);
        call("PUT", "/app/ucard/bind", new JSONObject().put("cardNo", no).put("phone", phone).put("psw", "123456"));
        return no;
    }
}
