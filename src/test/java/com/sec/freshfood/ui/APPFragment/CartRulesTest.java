/*
 * Tests the cart tab's quantity limits, totals and checks before settling. Each test resets the
 * account with Shopper.fresh(), fills the server cart through its API, then opens CartScreen,
 * which waits until the expected number of rows is shown. Changes made on screen reach the server
 * asynchronously, so results are read by polling with TestServer.waitFor or after
 * TestServer.settle().
 */
package com.sec.freshfood.ui.APPFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sec.freshfood.R;
import com.sec.freshfood.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The cart's rules: stock and purchase limits, totals of activity-priced goods, the checks before 结算. */
@RunWith(RobolectricTestRunner.class)
public class CartRulesTest {
    /**
     * Polls because the toast only shows after the server answers.
     */
    private static void waitForToast(final String text) throws Exception {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void quantityStaysWithinStockLimitAndOne() throws Exception {
        Shopper.fresh();
        // addToCart returns the cart id, which the quantity update below needs.
        int apples = Shopper.addToCart(10002, 1);
        Shopper.addToCart(30001, 2);
        // The server lists the newest item first, so index 1 is the apples and this reads their
        // stock.
        final int store = CartScreen.serverCart().get(1).getAsJsonObject().get("store").getAsInt();
        // Setting the apples' quantity equal to their stock means the next plus click has to go
        // over it.
        Shopper.ok(Shopper.call("PUT", "/app/busi/cartnum", "{cartId:" + apples + ",sum:" + store + "}"));
        final CartScreen screen = new CartScreen(2);

        // Row 0 holds 2 of item 30001, which is limited to 2, so plus is refused.
        screen.row(0).findViewById(R.id.shop_cart_list_item_goods_add_goods).performClick();
        assertEquals("此商品限购2个", ShadowToast.getTextOfLatestToast());
        screen.row(1).findViewById(R.id.shop_cart_list_item_goods_add_goods).performClick();
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        // The refused click leaves the shown quantity at the stock value.
        assertEquals("" + store, CartScreen.text(screen.row(1), R.id.shop_cart_list_item_goods_num));

        screen.row(0).findViewById(R.id.shop_cart_list_item_goods_minus).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // One unit of 30001 costs 58 and each apple 55, so with a stock of 3 the total is
                // 58 + 165 = 223, shown as "223.00".
                return CartScreen.serverCart().get(0).getAsJsonObject().get("sum").getAsInt() == 1 && screen.total().equals(58 + 55 * store + ".00");
            }
        });
        // A minus click at quantity 1 keeps it at 1.
        screen.row(0).findViewById(R.id.shop_cart_list_item_goods_minus).performClick();
        TestServer.settle();
        assertEquals("1", CartScreen.text(screen.row(0), R.id.shop_cart_list_item_goods_num));
    }

    @Test
    public void activityPriceCountsEveryUnitWhenReselected() throws Exception {
        Shopper.fresh();
        Shopper.addToCart(30001, 2);
        CartScreen screen = new CartScreen(1);
        // Two units at 58 give "116.00".
        assertEquals("116.00", screen.total());
        View box = screen.row(0).findViewById(R.id.shop_cart_list_item_radio);
        box.performClick();
        assertEquals("0.00", screen.total());
        // Selecting the row again counts both units, not one.
        box.performClick();
        assertEquals("116.00", screen.total());
        View all = screen.cart.findViewById(R.id.shop_cart_All_checkBox);
        all.performClick();
        // Toggling select-all off and on returns the same total.
        all.performClick();
        assertEquals("116.00", screen.total());
    }

    @Test
    public void settleNeedsSelectionAndAddress() throws Exception {
        Shopper.fresh();
        Shopper.addToCart(20001, 1);
        CartScreen screen = new CartScreen(1);
        // No address has been added for this account, so settling must stop before leaving the
        // cart.
        TestServer.settle();
        screen.cart.findViewById(R.id.shop_cart_activity_send_Order).performClick();
        TextView address = (TextView) screen.cart.findViewById(R.id.shop_cart_address_text);
        assertEquals("请选择收货地址", address.getHint().toString());
        assertEquals(Color.RED, address.getCurrentHintTextColor());
        TestServer.settle();
        assertNull(shadowOf(screen.main).getNextStartedActivity());
        // The server also refuses to settle, answering resultCode 1.
        assertEquals(1, Shopper.call("GET", "/app/busi/subs/settle", null).getAsJsonObject("respHeader").get("resultCode").getAsInt());

        // Select-all was on, so this click deselects the only item and settling asks for a
        // selection.
        screen.cart.findViewById(R.id.shop_cart_All_checkBox).performClick();
        screen.cart.findViewById(R.id.shop_cart_activity_send_Order).performClick();
        assertEquals("请选择您要购买的商品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settleRefusesGoodsGoneFromTheCart() throws Exception {
        Shopper.fresh();
        Shopper.addAddress();
        int banana = Shopper.addToCart(20001, 1);
        CartScreen screen = new CartScreen(1);
        TestServer.settle();
        // The banana is deleted on the server after the screen loaded, so only the server's answer
        // catches it.
        Shopper.ok(Shopper.call("DELETE", "/app/busi/cart", "{cartIds:['" + banana + "']}"));
        screen.cart.findViewById(R.id.shop_cart_activity_send_Order).performClick();
        waitForToast("购物车中没有该商品");
        assertNull(shadowOf(screen.main).getNextStartedActivity());
    }

    @Test
    public void emptyCartCanNeitherSettleNorDelete() throws Exception {
        Shopper.fresh();
        CartScreen screen = new CartScreen(0);
        assertEquals(View.VISIBLE, screen.cart.findViewById(R.id.cart_not_shop).getVisibility());
        screen.cart.findViewById(R.id.shop_cart_activity_send_Order).performClick();
        assertEquals("您还未选购商品哦~", ShadowToast.getTextOfLatestToast());
        screen.cart.findViewById(R.id.shop_cart_activity_editor_text).performClick();
        // Switching to edit mode takes a short main-looper step before the delete button is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        screen.cart.findViewById(R.id.cart_delete_item).performClick();
        assertEquals("您的购物车还没有商品", ShadowToast.getTextOfLatestToast());
    }
}
