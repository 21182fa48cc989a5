package com.sec.freshfood.ui.APPFragment;

import static org.junit.Assert.assertEquals;


import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sec.freshfood.TestServer;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.constant.LastLoginInfo;
import com.sec.freshfood.stubserver.StubServer;


import java.net.URL;

/**
 * Test helper: a fresh account (so that cart and orders start empty), logged in through LoginActivity,
 * and set-up calls straight to the server stand-in under that account's session.
 */
public final class Shopper {

    private Shopper() {
    }

    /** Registers a new account and logs in with it as a user does; the app's cart and address state is cleared. */
    public static String fresh() throws Exception {
        TestServer.start();
        String phone = TestServer.newPhone();
        String pwd = TestServer.b64(TestServer.md5(TestServer.PASSWORD));
        call("GET", "/app/user/smsgcode/" + phone, null);
        call("POST", "/app/user/register", "{account:'" + phone + "',msgcode:'" + StubServer.lastSmsCode(phone)
                + "',passwd:'" + pwd + "',chkpwd:'" + pwd + "'}");
        LastLoginInfo.IS_LOGIN = false;
        Declare.Select_address = Declare.Select_address_id = Declare.Select_address_name = Declare.Select_address_phone = "";
        Declare.Buy_Cart_Item_List.clear();
        Declare.Delete_Cart_Item_List.clear();
        Declare.subsId = "";
        Declare.TAB = 0;
        TestServer.login(phone);
        return phone;
    }

    /** Puts sum units of a sku in the cart; returns the cart line id. */
    public static int addToCart(long skuId, int sum) throws Exception {
        return ok(call("POST", "/app/busi/cart", "{skuId:" + skuId + ",sum:" + sum + "}")).get("cartId").getAsInt();
    }

    /** Adds a (default) delivery address; returns its id. */
    public static String addAddress() throws Exception {
        return ok(call("POST", "/app/user/deli", "{delivery:{consignName:'" + TestServer.b64("小鲜") + "',consignTel:'13912345678',consignAddr:'"
                + TestServer.b64("中山路1号") + "',consignProvince:'350000',consignCity:'350200',consignCounty:'350203'}}")).get("id").getAsString();
    }

    /** Collects the shop's scan-to-receive coupons (满49减10, 免运费券). */
    public static void scanCoupons() throws Exception {
        ok(call("GET", "/cxxnewapp/scanscode?shopId=1000180", null));
    }

    /** Wins the grape tasting's gift: joins it and has three friends open the shared like page. */
    public static void tastingGift(String phone) throws Exception {
        ok(call("POST", "/app/cxxtaste/joinpraise", "{tasteId:1}"));
        for (int i = 0; i < 3; i++) {
            new URL(TestServer.start().baseUrl() + "pages/taste/praise.html?tasteId=1&uid=" + phone).openStream().close();
        }
    }

    /** Settles these cart lines, one unit each, (as 结算 does) and creates the order; returns its subsId. */
    public static String order(String payType, int... cartIds) throws Exception {
        StringBuilder up = new StringBuilder();
        for (int id : cartIds) up.append(up.length() > 0 ? "," : "").append("{cartId:").append(id).append(",sum:1}");
        ok(call("PUT", "/app/busi/cart", "{upcart:[" + up + "]}"));
        return ok(call("POST", "/app/busi/subs", "{addrId:'" + addAddress() + "',payType:'" + payType + "',delivTime:'次日送达'}"))
                .get("subsId").getAsString();
    }

    /** Balance of the logged-in user's member card. */
    public static double cardBalance() throws Exception {
        return ok(call("GET", "/app/ucard/balance", null)).get("balance").getAsDouble();
    }

    public static JsonObject order(String subsId) throws Exception {
        return ok(call("GET", "/app/busi/subs/" + subsId, null)).getAsJsonObject("subs");
    }

    public static JsonObject ok(JsonObject reply) {
        assertEquals(reply.toString(), 0, reply.getAsJsonObject("respHeader").get("resultCode").getAsInt());
        return reply.getAsJsonObject("respBody");
    }

    public static JsonObject call(String method, String path, String json) throws Exception {
        String body = json == null ? null : JsonParser.parseString(json).toString();
        return JsonParser.parseString(TestServer.request(method, path, body,
                LastLoginInfo.IS_LOGIN ? LastLoginInfo.LL_TRACEID : null)).getAsJsonObject();
    }
}
