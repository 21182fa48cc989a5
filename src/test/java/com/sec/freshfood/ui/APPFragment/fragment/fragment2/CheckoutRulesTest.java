/*
 * Drives the settlement page through the SettlementPage helper, opening its coupon, freight and
 * time popups and reading the labels, totals and toasts they leave. The tests check that a
 * reduction coupon is refused below its threshold and can be declined, that a free-freight coupon
 * lowers the total and is spent by the order (both checked on the server through Shopper), that
 * clicks with no coupons only toast, and that a submit needs a delivery time or store and an
 * address.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.google.gson.JsonObject;
import com.sec.freshfood.R;
import com.sec.freshfood.TestServer;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.ui.APPFragment.Shopper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The checkout's rules: coupon thresholds and choices, free freight, what an order needs before it is made. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutRulesTest {
    @Test
    public void reductionCouponNeedsItsThresholdAndCanBeGivenUp() throws Exception {
        SettlementPage p = new SettlementPage(20001, 1, true);
        ListView list = p.popupList(R.id.settlement_coupon, R.id.coupons_list, 1);
        p.tapCoupon(list, 0);
        // The first coupon is refused by toast because the 15.90 total is below its 49 threshold.
        assertEquals("总金额未满49元，无法使用", ShadowToast.getTextOfLatestToast());
        // Closing the popup by its right title text keeps the plain 优惠券 label, as no coupon was
        // taken.
        p.popupView().findViewById(R.id.title_right_text).performClick();
        assertEquals("优惠券", p.text(R.id.settlement_coupon));
        p.page.findViewById(R.id.settlement_coupon).performClick();
        // Choosing 不使用 explicitly changes the label, while the total stays at 15.90.
        p.popupView().findViewById(R.id.left_text).performClick();
        assertEquals("优惠券：不使用", p.text(R.id.settlement_coupon));
        assertEquals("合计：¥15.90", p.text(R.id.settlement_total));
    }

    @Test
    public void freeFreightCouponIsSpentOnTheOrder() throws Exception {
        SettlementPage p = new SettlementPage(20001, 1, true);
        assertEquals("合计：¥15.90", p.text(R.id.settlement_total));
        p.tapCoupon(p.popupList(R.id.settlement_freight, R.id.coupons_list2, 1), 0);
        p.popupView().findViewById(R.id.title_right_text).performClick();
        assertEquals("免运券：免运费券", p.text(R.id.settlement_freight));
        // The total falls from 15.90 to 9.90, so the freight removed here is 6.
        assertEquals("合计：¥9.90", p.text(R.id.settlement_total));
        // A delivery time or store has to be chosen before submitting, as the last test shows.
        p.pick(p.popupList(R.id.settlement_time, R.id.stores_list, 4), 0);
        p.page.findViewById(R.id.settlement_submit).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Declare.subsId stays empty until a submitted order is answered, so a non-empty
                // value means the order exists.
                return Declare.subsId.length() > 0;
            }
        });
        JsonObject order = Shopper.order(Declare.subsId);
        // The saved order holds the 6 of waived freight and the 9.90 the page showed.
        assertEquals(6, order.get("feicouPrice").getAsDouble(), 0.001);
        assertEquals(9.9, order.get("actualPrice").getAsDouble(), 0.001);
        JsonObject left = Shopper.ok(Shopper.call("GET", "/cxxact/validcoupon", null));
        // Exactly one valid coupon remains once the free-freight coupon is spent.
        assertEquals(1, left.getAsJsonArray("cxxUserCouponList").size());
    }

    @Test
    public void withoutCouponsNoPopup() throws Exception {
        SettlementPage p = new SettlementPage(20001, 1);
        p.page.findViewById(R.id.settlement_coupon).performClick();
        assertEquals("抱歉，您还没有获得优惠券", ShadowToast.getTextOfLatestToast());
        p.page.findViewById(R.id.settlement_freight).performClick();
        assertEquals("抱歉，您还没有获得免运券", ShadowToast.getTextOfLatestToast());
        // Neither click opened a popup; each only showed its toast.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void orderNeedsAddressAndDeliveryTimeOrStore() throws Exception {
        SettlementPage p = new SettlementPage(20001, 1);
        p.page.findViewById(R.id.settlement_submit).performClick();
        assertEquals("请选择配送时间或自提门店", ShadowToast.getTextOfLatestToast());
        p.pick(p.popupList(R.id.settlement_time, R.id.stores_list, 4), 0);
        // The address is cleared after a time is chosen, so the second submit fails on the address
        // check alone.
        Declare.Select_address_id = "";
        p.page.findViewById(R.id.settlement_submit).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        // After pending work settles, subsId is still empty, so neither refused submit made an
        // order, and the settlement endpoint must still answer through Shopper.ok.
        TestServer.settle();
        assertEquals("", Declare.subsId);
        Shopper.ok(Shopper.call("GET", "/app/busi/subs/settle", null));
    }
}
