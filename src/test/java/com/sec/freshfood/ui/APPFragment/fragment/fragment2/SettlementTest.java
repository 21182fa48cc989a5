package com.sec.freshfood.ui.APPFragment.fragment.fragment2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sec.freshfood.R;
import com.sec.freshfood.TestServer;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.ui.APPFragment.Shopper;
import com.sec.freshfood.ui.APPFragment.fragment.Public2_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.Public_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Jobs 29-32: the 提交订单 page the cart's 结算 opens, with its coupon, delivery time and store popups. */
@RunWith(RobolectricTestRunner.class)
public class SettlementTest {
    private Public_Activity activity;
    private View page;

    /** A fresh account with a default address (chosen, as the cart does) and these cart lines settled by 结算; the page is opened. */
    private void open(long skuId, int sum) throws Exception {
        open(skuId, sum, false);
    }

    /** The same, the account holding the shop's scan coupons (满49减10, 免运费券) first. */
    private void open(long skuId, int sum, boolean coupons) throws Exception {
        Shopper.fresh();
        if (coupons) {
            Shopper.scanCoupons();
        }
        Declare.Select_address_id = Shopper.addAddress();
        Declare.Select_address = "中山路1号";
        int cartId = Shopper.addToCart(skuId, sum);
        Shopper.ok(Shopper.call("PUT", "/app/busi/cart", "{upcart:[{cartId:" + cartId + ",sum:" + sum + "}]}"));
        activity = Robolectric.buildActivity(Public_Activity.class, new Intent().putExtra("title", "提交订单")).setup().get();
        page = activity.getSupportFragmentManager().getFragments().get(0).getView();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((android.widget.LinearLayout) page.findViewById(R.id.settlement_goods)).getChildCount() > 0;
            }
        });
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Opens a popup with this click and waits until its list has n rows. */
    private ListView popupList(int click, int listId, final int n) throws Exception {
        page.findViewById(click).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        final ListView list = (ListView) popup.getContentView().findViewById(listId);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == n;
            }
        });
        return list;
    }

    private void pick(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Taps the card of one coupon in the coupon popup's list. */
    private void tapCoupon(ListView list, int position) {
        list.getAdapter().getView(position, null, list).findViewById(R.id.ll_coupons_pop).performClick();
    }

    private View popupView() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void job29_submitOrderOpensPayment() throws Exception {
        open(20001, 2);
        assertEquals("合计：¥25.80", text(R.id.settlement_total));
        pick(popupList(R.id.settlement_time, R.id.stores_list, 4), 1);
        page.findViewById(R.id.settlement_submit).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Public2_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("支付宝支付", next.getStringExtra("title"));
        JsonObject order = Shopper.order(Declare.subsId);
        assertEquals(1, order.get("status").getAsInt());
        assertEquals(25.8, order.get("actualPrice").getAsDouble(), 0.001);
        assertTrue(Declare.JCString.contains("海南香蕉 1kg x2"));
    }

    @Test
    public void job30_chooseCoupons() throws Exception {
        open(10002, 1, true);
        ListView list = popupList(R.id.settlement_coupon, R.id.coupons_list, 1);
        tapCoupon(list, 0);
        popupView().findViewById(R.id.title_right_text).performClick();
        assertEquals("优惠券：满49减10元", text(R.id.settlement_coupon));
        assertEquals("合计：¥45.00", text(R.id.settlement_total));
    }

    @Test
    public void job31_chooseDeliveryTime() throws Exception {
        open(20001, 1);
        ListView list = popupList(R.id.settlement_time, R.id.stores_list, 4);
        assertEquals("次日送达", list.getAdapter().getItem(0));
        assertEquals("18:00-20:00", list.getAdapter().getItem(3));
        pick(list, 0);
        assertEquals("配送时间：次日送达", text(R.id.settlement_time));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void job32_chooseSelfPickupStore() throws Exception {
        open(20001, 1);
        ListView list = popupList(R.id.settlement_store, R.id.stores_list, 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("湖滨南路12号", ((TextView) row.findViewById(R.id.stores_address)).getText().toString());
        pick(list, 1);
        assertEquals("自提门店：生鲜小店·湖滨店", text(R.id.settlement_store));
        assertEquals("配送时间：请选择", text(R.id.settlement_time));
    }
}
