/*
 * Covers the pay pages' failure paths with PayTest's helpers: a wrong card password, a card
 * balance below the order amount, an order that fails to load, and scan-to-pay with no order. Each
 * test checks that nothing was paid: the order stays at status 1, the balance stays the same, no
 * paid broadcast is sent, or the pay button gets no click listener.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2.Pay_Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sec.freshfood.R;
import com.sec.freshfood.TestServer;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.ui.APPFragment.MyTab;
import com.sec.freshfood.ui.APPFragment.Shopper;
import com.sec.freshfood.ui.APPFragment.fragment.Public2_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pay pages' rules: the card password, an order that can't be loaded, scan-to-pay without an order. */
@RunWith(RobolectricTestRunner.class)
public class PaymentRulesTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own PayTest, whose activity
     * and page fields open sets.
     */
    private final PayTest pay = new PayTest();

    @Test
    public void wrongCardPasswordPaysNothing() throws Exception {
        TestServer.login();
        String subsId = Shopper.order("9", Shopper.addToCart(40001, 1));
        Declare.subsId = subsId;
        double balance = Shopper.cardBalance();
        pay.open("会员卡支付", "¥9.9");
        pay.page.findViewById(R.id.pay_button).performClick();
        // A wrong password must leave the popup showing for another try, keep the page open and
        // leave both the order and the balance unchanged.
        PayTest.typePassword("000000");
        PayTest.waitForToast("支付密码错误");
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertFalse(pay.activity.isFinishing());
        assertEquals(1, PayTest.status(subsId));
        assertEquals(balance, Shopper.cardBalance(), 0.001);
    }

    @Test
    public void aCardShortOfTheAmountPaysNothingAndStaysOnThePage() throws Exception {
        // MyTab.card is given a fresh account and 5, an amount the test expects to fall short of
        // the ¥9.9 order, so the card payment is refused for low balance.
        MyTab.card(Shopper.fresh(), 5);
        String subsId = Shopper.order("9", Shopper.addToCart(40001, 1));
        Declare.subsId = subsId;
        pay.open("会员卡支付", "¥9.9");
        pay.page.findViewById(R.id.pay_button).performClick();
        PayTest.typePassword(TestServer.PASSWORD);
        PayTest.waitForToast("会员卡余额不足");
        assertFalse(pay.activity.isFinishing());
        assertFalse(PayTest.broadcast());
        assertEquals(1, PayTest.status(subsId));
    }

    @Test
    public void unknownOrderCannotBePaid() throws Exception {
        Shopper.fresh();
        // The test never created an order with id "1" for this fresh account, so the page's load
        // ends in the network-error toast.
        Declare.subsId = "1";
        pay.activity = Robolectric.buildActivity(Public2_Activity.class, new Intent().putExtra("title", "支付宝支付")).setup().get();
        // The toast is awaited before the page view is taken, so by then the failed load has
        // already been handled.
        PayTest.waitForToast("网络开了个小差，请稍后再试");
        pay.page = pay.activity.getSupportFragmentManager().getFragments().get(0).getView();
        // With no loaded order the pay button gets no click listener, so it can never start a
        // payment.
        assertFalse(pay.page.findViewById(R.id.pay_button).hasOnClickListeners());
    }

    @Test
    public void scanToPayNeedsAnOrder() throws Exception {
        TestServer.login();
        // An empty order id makes the pay click fail at once with the data toast. No popup window
        // is created at all, which is why getLatestPopupWindow is null rather than hidden.
        Declare.subsId = "";
        Public2_Activity activity = Robolectric.buildActivity(Public2_Activity.class, new Intent().putExtra("title", "扫码支付")).setup().get();
        activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.code_pay_button).performClick();
        assertEquals("数据获取失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
