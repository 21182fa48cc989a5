/*
 * Robolectric tests of the cart tab. Each test starts from Shopper.fresh, so the cart, orders and
 * the static Declare cart and address state begin empty. Cart lines, addresses and gifts are set
 * up by direct server calls. openCart then builds a CartScreen and keeps its cart view, and list,
 * row and total read through it, so openCart must run before any of them. Prices traced from the
 * asserts are 9.90 for sku 20001, 4.50 for 40001 and 29.90 for 10001.
 */
package com.sec.freshfood.ui.APPFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.okhttplib.HttpInfo;
import com.sec.freshfood.R;
import com.sec.freshfood.TestServer;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.ui.APPFragment.fragment.Public2_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.Public_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Jobs 21-26 and 28: the cart tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ShopCartTest {
    private CartScreen screen;
    private View cart;

    /**
     * In every test, n equals the number of lines put in the cart beforehand. Both fields are
     * replaced on each call.
     */
    private void openCart(int n) throws Exception {
        screen = new CartScreen(n);
        cart = screen.cart;
    }

    private ListView list() {
        return screen.list();
    }

    private View row(int i) {
        return screen.row(i);
    }

    private String total() {
        return screen.total();
    }

    @Test
    public void job21_viewCart() throws Exception {
        Shopper.fresh();
        Shopper.addAddress();
        Shopper.addToCart(20001, 2);
        Shopper.addToCart(40001, 1);
        openCart(2);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The address line fills in from the address added above, so this wait also covers
                // the address reply.
                return CartScreen.text(cart, R.id.shop_cart_address_text).equals("配送至：中山路1号");
            }
        });
        assertEquals("购物车（2）", CartScreen.text(cart, R.id.title_activity_title));
        assertEquals("本地菠菜 500g", CartScreen.text(row(0), R.id.shop_cart_list_item_goods_name));
        // Rows list the newest line first: row 0 is sku 40001, and row 1 is the first line, with
        // its sum of 2.
        assertEquals("2", CartScreen.text(row(1), R.id.shop_cart_list_item_goods_num));
        // 2 × 9.90 + 4.50 = 24.30, shown with two decimals.
        assertEquals("24.30", total());
        // Both lines start ticked, so both are in Buy_Cart_Item_List.
        assertEquals(2, Declare.Buy_Cart_Item_List.size());
    }

    @Test
    public void job22_changeQuantity() throws Exception {
        Shopper.fresh();
        Shopper.addToCart(20001, 2);
        openCart(1);
        // The wait needs both the server's sum of 3 and the new total of 3 × 9.90 = 29.70, since
        // the screen and the server update separately.
        row(0).findViewById(R.id.shop_cart_list_item_goods_add_goods).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return CartScreen.serverCart().get(0).getAsJsonObject().get("sum").getAsInt() == 3 && total().equals("29.70");
            }
        });
        assertEquals("3", CartScreen.text(row(0), R.id.shop_cart_list_item_goods_num));
    }

    @Test
    public void job23_selectItemsAndTotal() throws Exception {
        Shopper.fresh();
        int bananas = Shopper.addToCart(20001, 3);
        Shopper.addToCart(10001, 1);
        openCart(2);
        CheckBox all = (CheckBox) cart.findViewById(R.id.shop_cart_All_checkBox);
        // 29.9 + 29.7 is 59.5999… as a double: shown rounded to the cent
        assertEquals("59.60", total());
        // Unticking row 0, the 10001 line, leaves 29.70, clears select-all and keeps only the
        // bananas line, whose cartId and number are stored as strings. Ticking it again restores
        // select-all and 59.60.
        row(0).findViewById(R.id.shop_cart_list_item_radio).performClick();
        assertEquals("29.70", total());
        assertFalse(all.isChecked());
        assertEquals(1, Declare.Buy_Cart_Item_List.size());
        assertEquals("" + bananas, Declare.Buy_Cart_Item_List.get(0).get("cartId"));
        assertEquals("3", Declare.Buy_Cart_Item_List.get(0).get("number"));
        row(0).findViewById(R.id.shop_cart_list_item_radio).performClick();
        assertTrue(all.isChecked());
        assertEquals("59.60", total());
    }

    @Test
    public void job21_unreadableCartOrAddressReplyKeepsTheCart() throws Exception {
        Shopper.fresh();
        Shopper.addToCart(20001, 2);
        openCart(1);
        ShopCartFragment fragment = (ShopCartFragment) screen.main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        HttpInfo reply = HttpInfo.Builder().setUrl(Declare.Production_Service).build();
        // The same reply object is fed an empty body and then an HTML error page, each under both
        // ids. The cart must keep its one row and 2 × 9.90 = 19.80.
        for (String body : new String[]{"", "<html>502 Bad Gateway</html>"}) {
            reply.setRetDetail(body);
            fragment.onSuccess(reply, 266513);
            fragment.onSuccess(reply, 270882);
        }
        TestServer.settle();
        assertEquals(1, list().getAdapter().getCount());
        assertEquals("19.80", total());
    }

    @Test
    public void job24_deleteItems() throws Exception {
        Shopper.fresh();
        Shopper.addToCart(20001, 2);
        final int spinach = Shopper.addToCart(40001, 1);
        openCart(2);
        final View editor = cart.findViewById(R.id.shop_cart_activity_editor_text);
        // rows ticked outside edit mode are not marked for deletion: 删除 with none ticked deletes nothing
        row(1).findViewById(R.id.shop_cart_list_item_radio).performClick();
        // The second tap re-ticks row 1, so nothing is marked when edit mode starts.
        row(1).findViewById(R.id.shop_cart_list_item_radio).performClick();
        // The current adapter is kept so the wait can tell when the list has been rebuilt after
        // the delete.
        final Object shown = list().getAdapter();
        editor.performClick();
        cart.findViewById(R.id.cart_delete_item).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list().getAdapter() != shown && list().getChildCount() == 2;
            }
        });
        assertEquals(2, CartScreen.serverCart().size());

        editor.performClick();
        assertEquals("完成", CartScreen.text(cart, R.id.shop_cart_activity_editor_text));
        // Runs main-looper tasks due within 100 ms before the delete button's visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.cart_delete_item).getVisibility());
        // In edit mode, ticking row 1 (the older 20001 line) marks it. After the delete, only the
        // spinach line remains and the editor label returns to 编辑.
        row(1).findViewById(R.id.shop_cart_list_item_radio).performClick();
        cart.findViewById(R.id.cart_delete_item).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return CartScreen.serverCart().size() == 1 && list().getChildCount() == 1;
            }
        });
        assertEquals(spinach, CartScreen.serverCart().get(0).getAsJsonObject().get("cartId").getAsInt());
        assertEquals("编辑", CartScreen.text(cart, R.id.shop_cart_activity_editor_text));
    }

    @Test
    public void job25_chooseDeliveryAddress() throws Exception {
        Shopper.fresh();
        Shopper.addToCart(20001, 1);
        openCart(1);
        // Tapping the address line opens Public2_Activity titled 我的收货地址 and sets the static
        // Declare.listItemClick.
        cart.findViewById(R.id.shop_cart_address_text).performClick();
        Intent next = shadowOf(screen.main).getNextStartedActivity();
        assertEquals(Public2_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("我的收货地址", next.getStringExtra("title"));
        assertTrue(Declare.listItemClick);
    }

    /** Opens the cart holding one product and, once it offers the won gifts, their popup. */
    private View openGifts() throws Exception {
        // The caller must already have won a gift. The popup is read as the latest PopupWindow
        // shown after the gift image is tapped.
        Shopper.addToCart(20001, 1);
        openCart(1);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cart.findViewById(R.id.gift_prompting_Image).getVisibility() == View.VISIBLE;
            }
        });
        cart.findViewById(R.id.gift_image).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void job26_pickFreeGiftIntoCart() throws Exception {
        Shopper.tastingGift(Shopper.fresh());
        View popup = openGifts();
        ListView gifts = (ListView) popup.findViewById(R.id.gift_select_window_list);
        assertEquals(1, gifts.getAdapter().getCount());
        gifts.getAdapter().getView(0, null, gifts).findViewById(R.id.gift_select_item_LL).performClick();
        popup.findViewById(R.id.gift_select_window_ok).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list().getChildCount() == 2 && cart.findViewById(R.id.gift_prompting_Image).getVisibility() != View.VISIBLE;
            }
        });
        // The picked gift shows as row 0 in its gift layout, and the server cart now holds 2
        // lines.
        View giftRow = row(0);
        assertEquals(View.VISIBLE, giftRow.findViewById(R.id.AllLayout2).getVisibility());
        assertEquals("阳光玫瑰葡萄试吃装", CartScreen.text(giftRow, R.id.shop_cart_gift_item_goods_name));
        assertEquals(2, CartScreen.serverCart().size());
    }

    @Test
    public void job26_aRecycledGiftRowShowsItsOwnTick() throws Exception {
        String phone = Shopper.fresh();
        Shopper.tastingGift(phone);
        // Joining tasting 2 and five opens of its like page add a second gift, so the popup lists
        // 2.
        Shopper.ok(Shopper.call("POST", "/app/cxxtaste/joinpraise", "{tasteId:2}"));
        for (int i = 0; i < 5; i++) {
            new URL(TestServer.start().baseUrl() + "pages/taste/praise.html?tasteId=2&uid=" + phone).openStream().close();
        }
        ListView gifts = (ListView) openGifts().findViewById(R.id.gift_select_window_list);
        assertEquals(2, gifts.getAdapter().getCount());
        View row = gifts.getAdapter().getView(0, null, gifts);
        row.findViewById(R.id.gift_select_item_LL).performClick();
        assertTrue(((CheckBox) row.findViewById(R.id.gift_select_item_Check)).isChecked());
        // Row 0's view is passed back as convertView for position 1. Its box must show position
        // 1's own unticked state, not the tick left from row 0.
        gifts.getAdapter().getView(1, row, gifts);
        assertFalse(((CheckBox) row.findViewById(R.id.gift_select_item_Check)).isChecked());
    }

    @Test
    public void job28_settleOpensOrderSubmission() throws Exception {
        Shopper.fresh();
        Shopper.addAddress();
        Shopper.addToCart(20001, 2);
        openCart(1);
        // Settle is tapped only after Declare.Select_address is filled. The started activity is
        // then polled for rather than read at once.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Declare.Select_address.length() > 0;
            }
        });
        cart.findViewById(R.id.shop_cart_activity_send_Order).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(screen.main).peekNextStartedActivity() != null;
            }
        });
        Intent next = shadowOf(screen.main).getNextStartedActivity();
        assertEquals(Public_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("提交订单", next.getStringExtra("title"));
        // The server's settle list holds the 1 cart line.
        assertEquals(1, Shopper.ok(Shopper.call("GET", "/app/busi/subs/settle", null)).getAsJsonArray("carts").size());
    }
}
