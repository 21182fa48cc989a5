/*
 * Tests the 提交订单 page opened after the cart's 结算, with SettlementPage building the account, cart
 * and page. It checks the totals, goods plus freight minus any coupon, and how the coupon,
 * delivery-time and store popups change them. Submitting must create an unpaid order, put its id
 * in Declare.subsId and start the Alipay pay page. popupList waits for each popup's exact row
 * count before any row is picked.
 */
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
import com.sec.freshfood.Screens;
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
    /**
     * Each test builds its own page here, so no state carries over between tests.
     */
    private SettlementPage p;

    @Test
    public void job29_submitOrderOpensPayment() throws Exception {
        // Two units of SKU 20001: 2 × ¥9.9 + ¥6.0 freight = ¥25.80.
        p = new SettlementPage(20001, 2);
        assertEquals("合计：¥25.80", p.text(R.id.settlement_total));
        // Picks row 1 of the four delivery times before submitting.
        p.pick(p.popupList(R.id.settlement_time, R.id.stores_list, 4), 1);
        p.page.findViewById(R.id.settlement_submit).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peekNextStartedActivity does not remove the intent, so the next line can still
                // take it.
                return shadowOf(p.activity).peekNextStartedActivity() != null;
            }
        });
        Intent next = shadowOf(p.activity).getNextStartedActivity();
        assertEquals(Public2_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("支付宝支付", next.getStringExtra("title"));
        JsonObject order = Shopper.order(Declare.subsId);
        assertEquals(1, order.get("status").getAsInt());
        // The server's actual price must match the total shown on the page.
        assertEquals(25.8, order.get("actualPrice").getAsDouble(), 0.001);
        // The page also leaves a goods summary in Declare.JCString, with the count written as x2.
        assertTrue(Declare.JCString.contains("海南香蕉 1kg x2"));
    }

    @Test
    public void job30_chooseCoupons() throws Exception {
        // SKU 10002 on an account holding the scan coupons; the popup is expected to list exactly
        // one coupon.
        p = new SettlementPage(10002, 1, true);
        ListView list = p.popupList(R.id.settlement_coupon, R.id.coupons_list, 1);
        p.tapCoupon(list, 0);
        // title_right_text confirms the coupon choice and closes the popup.
        p.popupView().findViewById(R.id.title_right_text).performClick();
        assertEquals("优惠券：满49减10元", p.text(R.id.settlement_coupon));
        assertEquals("合计：¥45.00", p.text(R.id.settlement_total));
    }

    @Test
    public void job31_chooseDeliveryTime() throws Exception {
        p = new SettlementPage(20001, 1);
        ListView list = p.popupList(R.id.settlement_time, R.id.stores_list, 4);
        // Row 0 is next-day delivery and row 3 is the last evening slot.
        assertEquals("次日送达", list.getAdapter().getItem(0));
        assertEquals("18:00-20:00", list.getAdapter().getItem(3));
        p.pick(list, 0);
        assertEquals("配送时间：次日送达", p.text(R.id.settlement_time));
        // Picking a time closes the popup.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void job32_chooseSelfPickupStore() throws Exception {
        p = new SettlementPage(20001, 1);
        ListView list = p.popupList(R.id.settlement_store, R.id.stores_list, 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("湖滨南路12号", ((TextView) row.findViewById(R.id.stores_address)).getText().toString());
        p.pick(list, 1);
        // Choosing a store sets the store label and resets the delivery time to 请选择.
        assertEquals("自提门店：生鲜小店·湖滨店", p.text(R.id.settlement_store));
        assertEquals("配送时间：请选择", p.text(R.id.settlement_time));
        // 门店自提没有运费; 再选配送时间, 运费回来
        assertTrue(Screens.text(p.page).contains("运费    ¥0.00\n"));
        // The ¥9.90 pickup total is ¥15.90 less the ¥6.00 freight; picking a delivery time brings
        // the freight back, and picking the store again removes it.
        assertEquals("合计：¥9.90", p.text(R.id.settlement_total));
        p.pick(p.popupList(R.id.settlement_time, R.id.stores_list, 4), 0);
        assertTrue(Screens.text(p.page).contains("运费    ¥6.00\n"));
        assertEquals("合计：¥15.90", p.text(R.id.settlement_total));
        p.pick(p.popupList(R.id.settlement_store, R.id.stores_list, 2), 1);
        assertEquals("合计：¥9.90", p.text(R.id.settlement_total));
        p.page.findViewById(R.id.settlement_submit).performClick();
        Screens.next(p.activity);
        // The submitted order keeps the pickup total, so no freight was charged.
        assertEquals(9.9, Shopper.order(Declare.subsId).get("actualPrice").getAsDouble(), 0.001);
    }
}
