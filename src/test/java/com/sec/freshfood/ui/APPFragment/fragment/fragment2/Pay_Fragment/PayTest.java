/*
 * Drives the checkout pay pages of Public2_Activity under Robolectric against the test server.
 * Each test creates an order, puts its id in the shared static Declare.subsId before the page
 * opens, opens the page by its intent title and presses pay. It then checks the order's status and
 * pay type on the server, or the card balance and the paid broadcast. PaymentRulesTest also uses
 * open and the helpers through an instance, so activity and page are package-visible fields that
 * open sets. Every wait goes through TestServer.waitFor because the page's requests answer
 * asynchronously.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2.Pay_Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sec.freshfood.R;
import com.sec.freshfood.Screens;
import com.sec.freshfood.TestServer;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.ui.APPFragment.Shopper;
import com.sec.freshfood.ui.APPFragment.fragment.Public2_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Jobs 33-36: the pay pages for an order made at checkout. Alipay and WeChat are outside services
 * whose stand-ins do not pay (user cancelled / not installed); the member card is paid by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Action of the broadcast the card tests look for after a payment; broadcast() searches the
     * recorded intents for it.
     */
    static final String PAID = "com.sec.freshfood.SENDBROADCAST";
    Public2_Activity activity;
    View page;

    /** Opens the pay page with this title for Declare.subsId and waits for the order's amount. */
    void open(String title, final String amount) throws Exception {
        // The title extra selects which pay page Public2_Activity shows, and setup() runs the
        // lifecycle up to resume so the fragment's view exists for the next line.
        activity = Robolectric.buildActivity(Public2_Activity.class, new Intent().putExtra("title", title)).setup().get();
        // The pay page is the view of the first fragment in the activity's fragment manager.
        page = activity.getSupportFragmentManager().getFragments().get(0).getView();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The amount label is empty until the order has loaded, so waiting for the exact
                // text, for example "¥15.9", also shows that the right order was fetched.
                return text(R.id.pay_activity_all).equals(amount);
            }
        });
    }

    String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    static void waitForToast(final String text) throws Exception {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Types the card password into the password popup. */
    static void typePassword(String psw) {
        // The password popup is taken as the latest popup window the application has shown, so
        // typePassword must be called right after the click that opens it.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.vip_psw_window_activity_money_edit)).setText(psw);
    }

    static int status(String subsId) throws Exception {
        // Reads the order's status from the server; these tests expect 1 while unpaid and 2 once
        // paid.
        return Shopper.order(subsId).get("status").getAsInt();
    }

    static boolean broadcast() {
        // Checks every broadcast sent during the test, not only the latest, so other broadcasts
        // sent after the payment do not hide it.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (PAID.equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void job33_alipayStopsAtTheCancelledCashier() throws Exception {
        Shopper.fresh();
        // One unit of SKU 20001 ordered with pay type "2". The amount waited for is ¥9.9 of goods
        // plus ¥6.0 freight, which the next two asserts check label by label.
        Declare.subsId = Shopper.order("2", Shopper.addToCart(20001, 1));
        open("支付宝支付", "¥15.9");
        assertEquals("¥9.9", Screens.beside(page, "商品金额", R.id.pay_activity_shopp));
        assertEquals("¥6.0", Screens.beside(page, "运费", R.id.pay_activity_freight));
        page.findViewById(R.id.pay_button).performClick();
        // Alipay's pay call ends in the failure toast, so the order must still be unpaid and still
        // carry pay type 2.
        waitForToast("支付失败");
        assertEquals(1, status(Declare.subsId));
        assertEquals(2, Shopper.order(Declare.subsId).get("payType").getAsInt());
    }

    @Test
    public void job34_wechatPayNeedsWechat() throws Exception {
        Shopper.fresh();
        Declare.subsId = Shopper.order("4", Shopper.addToCart(20001, 1));
        open("微信支付", "¥15.9");
        page.findViewById(R.id.pay_button).performClick();
        // The WeChat path stops at the install prompt, leaving the order at status 1 with pay type
        // 4.
        waitForToast("请检查是否安装最新版微信！");
        assertEquals(1, status(Declare.subsId));
        assertEquals(4, Shopper.order(Declare.subsId).get("payType").getAsInt());
    }

    @Test
    public void job35_memberCardPay() throws Exception {
        TestServer.login();
        // Kept in a final local because the check after the wait reads it, and Declare.subsId is
        // shared static state.
        final String subsId = Shopper.order("9", Shopper.addToCart(40001, 1));
        Declare.subsId = subsId;
        // Read before paying so the balance check after payment can compare it with exactly ¥9.9
        // less.
        double balance = Shopper.cardBalance();
        open("会员卡支付", "¥9.9");
        page.findViewById(R.id.pay_button).performClick();
        typePassword(TestServer.PASSWORD);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A successful card payment finishes the activity, so the status and balance are
                // read only after that.
                return activity.isFinishing();
            }
        });
        assertEquals(2, status(subsId));
        // The 0.001 tolerance absorbs floating-point error in balance - 9.9.
        assertEquals(balance - 9.9, Shopper.cardBalance(), 0.001);
        assertTrue(broadcast());
    }

    @Test
    public void job36_scanToPayMerchant() throws Exception {
        TestServer.login();
        final String subsId = Shopper.order("9", Shopper.addToCart(40001, 1));
        Declare.subsId = subsId;
        // Scan-to-pay is built without open() because this page has no order amount label to wait
        // for; the amount is typed into the page instead.
        activity = Robolectric.buildActivity(Public2_Activity.class, new Intent().putExtra("title", "扫码支付")).setup().get();
        page = activity.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("向“示例商户”付款", text(R.id.code_pay_Name));
        ((EditText) page.findViewById(R.id.code_pay_activity_moneyText)).setText("9.90");
        page.findViewById(R.id.code_pay_button).performClick();
        typePassword(TestServer.PASSWORD);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // After payment the button's label turns to 完成. Pressing it again after the status
                // check closes the page.
                return text(R.id.code_pay_button).equals("完成");
            }
        });
        assertEquals(2, status(subsId));
        page.findViewById(R.id.code_pay_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
