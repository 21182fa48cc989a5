/*
 * Exercises the member-card top-up flow and the top-up and consumption record pages against the
 * stub server. openTopUp walks from the 我的 tab through a forwarding Public2_Activity to the top-up
 * Public_Activity and waits for its amount grid. The tests then press the top-up and pay buttons
 * and check toasts, button states and balances fetched straight from the server. Network failures
 * come from pointing the static Declare.Production_Service at a port that was bound and then
 * closed, so each test restores the saved address before going on. pullUp feeds the SpringView
 * synthetic touch events to trigger paging on the record lists.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;
import com.sec.freshfood.R;
import com.sec.freshfood.Screens;
import com.sec.freshfood.TestServer;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.stubserver.StubServer;
import com.sec.freshfood.ui.APPFragment.MyTab;
import com.sec.freshfood.ui.APPFragment.fragment.Public2_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.Public_Activity;
import com.sec.freshfood.ui.MainActivity;
import com.sec.freshfood.utils.OtherUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Jobs 54 and 55: top up the card and confirm the payment; top-up and consumption records. */
@RunWith(RobolectricTestRunner.class)
public class TopUpTest {

    /** 我的 → 充值 → (Public2 forwards) → Public_Activity 充值, once the tiers are loaded. */
    static Public_Activity openTopUp() throws Exception {
        // The top-up row first starts a Public2_Activity that forwards on to Public_Activity, so
        // two follow calls are needed to reach the real page.
        MainActivity main = MyTab.open();
        main.findViewById(R.id.My_Top_up).performClick();
        Public2_Activity forward = MyTab.follow(main, Public2_Activity.class);
        final Public_Activity topUp = MyTab.follow(forward, Public_Activity.class);
        assertEquals("充值", MyMemberCardTest.text(topUp, R.id.title_activity_title));
        // The grid gets its adapter once the tiers arrive. Callers rely on this wait before
        // pressing the top-up button.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((GridView) topUp.findViewById(R.id.money_gridview)).getAdapter() != null;
            }
        });
        return topUp;
    }

    /**
     * getTextOfLatestToast still returns an older toast if no new one appears. That is why the
     * tests call ShadowToast.reset before expecting a second 网络错误.
     */
    static void waitForToast(final String text) throws Exception {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void topUpCreatesAnOrderThatAlipayLeavesUnpaid() throws Exception {
        String phone = MyTab.freshLogin();
        // A new login and a card holding 10 give a known starting balance for the arithmetic
        // below.
        MyTab.card(phone, 10);
        final Public_Activity topUp = openTopUp();
        topUp.findViewById(R.id.My_Vip_Top_up_button).performClick();
        // The top-up page finishes itself once the order is created, leaving behind the intent for
        // the confirm page.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return topUp.isFinishing();
            }
        });
        // peekNextStartedActivity reads the started intent without removing it, so it is still
        // there for the follow call below.
        Intent next = shadowOf(topUp).peekNextStartedActivity();
        assertEquals("确认支付", next.getStringExtra("title"));
        assertEquals("2", next.getStringExtra("payType"));
        String subsId = next.getStringExtra("subsId");

        Public2_Activity confirm = MyTab.follow(topUp, Public2_Activity.class);
        // The default tier is 100 with a 10 bonus, shown as 满赠金额.
        assertEquals("100元", MyMemberCardTest.text(confirm, R.id.pay_activity_all));
        View root = confirm.getWindow().getDecorView();
        assertEquals("10元", Screens.beside(root, "满赠金额", R.id.fullDiscount));
        // The 充值金额 text is filled after load, so the test waits for the combined label before
        // reading the value beside it.
        Screens.waitText(root, "充值金额\n100元");
        assertEquals("100元", Screens.beside(root, "充值金额", R.id.pay_activity_shopp));
        confirm.findViewById(R.id.pay_button).performClick();
        // Payment through Alipay fails here, so the order stays unpaid and the balance stays at
        // the starting 10.
        waitForToast("支付失败");
        assertEquals(10, MyTab.call("GET", "/app/ucard/balance", null).getDouble("balance"), 0.001);

        // Marking the order paid on the stub server credits it: 10 starting + 100 top-up + 10
        // bonus = 120.
        assertTrue(StubServer.markPaid(subsId));
        assertEquals(120, MyTab.call("GET", "/app/ucard/balance", null).getDouble("balance"), 0.001);
    }

    @Test
    public void aFailedPayRequestOrAQuickSecondTapLeavesThePayButtonUsable() throws Exception {
        MyTab.card(MyTab.freshLogin(), 10);
        final Public_Activity topUp = openTopUp();
        String server = Declare.Production_Service;
        // Binding port 0 and then closing the socket yields a local port with nothing listening,
        // so requests to it are refused and the app reports 网络错误.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        Declare.Production_Service = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        topUp.findViewById(R.id.My_Vip_Top_up_button).performClick();
        waitForToast("网络错误");
        // After the failed request the button must be enabled again so the user can retry.
        assertTrue(topUp.findViewById(R.id.My_Vip_Top_up_button).isEnabled());
        Declare.Production_Service = server;
        topUp.findViewById(R.id.My_Vip_Top_up_button).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return topUp.isFinishing();
            }
        });
        View pay = MyTab.follow(topUp, Public2_Activity.class).findViewById(R.id.pay_button);
        // The dead address is set just before the tap and restored right after it, so only the pay
        // request fails and later steps reach the live server.
        Declare.Production_Service = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        // Clears the earlier 网络错误 so the wait below passes only on a new toast.
        ShadowToast.reset();
        pay.performClick();
        Declare.Production_Service = server;
        waitForToast("网络错误");
        assertTrue(pay.isEnabled());

        // This call stands for a tap a moment ago, so the next tap counts as a fast double click.
        // The pay button must ignore that tap without being left disabled.
        OtherUtils.isFastDoubleClick(500); // a tap a moment ago
        pay.performClick();
        assertTrue(pay.isEnabled());
    }

    @Test
    public void recordsListTopUpsAndCardPayments() throws Exception {
        String phone = MyTab.freshLogin();
        // Starting the card at 0 means the records come only from this test.
        MyTab.card(phone, 0);
        String cardId = MyTab.call("GET", "/app/ucard/balance", null).getString("cardId");
        // A paid card top-up of 100 should appear as the +110 top-up record, which is 100 plus the
        // 10 bonus.
        StubServer.markPaid(MyTab.call("POST", "/app/cxxbusi/subs/card", new JSONObject().put("totalPrice", "100")
                .put("cardId", cardId)).getString("subsId"));
        String subsId = MyTab.order(40001, MyTab.addAddress("张三"), 9);
        // The order is paid with the card password, hashed with MD5 and then Base64-encoded, which
        // should produce the -9.9 consumption record.
        MyTab.call("POST", "/app/busi/subs/pay", new JSONObject().put("payType", "9").put("pwd", TestServer.b64(TestServer.md5("123456")))
                .put("subsIds", new JSONArray().put(subsId)));

        Public2_Activity card = MyMemberCardTest.openCard(MyTab.open()).get();
        card.findViewById(R.id.my_vip_activity_top_up_histroy_ll).performClick();
        assertEquals("+110", firstRecord(MyTab.follow(card, Public_Activity.class)));
        card.findViewById(R.id.my_vip_activity_consumption_history_ll).performClick();
        assertEquals("-9.9", firstRecord(MyTab.follow(card, Public_Activity.class)));
    }

    @Test
    public void recordPagesRecoverFromFailedLoadsWithoutSkippingAPageAndCloseTheirSpinner() throws Exception {
        String phone = MyTab.freshLogin();
        String cardId = MyTab.card(phone, 200);
        String addr = MyTab.addAddress("张三");
        // Eleven top-ups and eleven card payments put 11 rows in each record list, one more than
        // the first page of 10 checked by pullUp.
        for (int i = 0; i < 11; i++) {
            StubServer.markPaid(MyTab.call("POST", "/app/cxxbusi/subs/card", new JSONObject().put("totalPrice", "100")
                    .put("cardId", cardId)).getString("subsId"));
            MyTab.call("POST", "/app/busi/subs/pay", new JSONObject().put("payType", "9").put("pwd", TestServer.b64(TestServer.md5("123456")))
                    .put("subsIds", new JSONArray().put(MyTab.order(40001, addr, 9))));
        }
        Public2_Activity card = MyMemberCardTest.openCard(MyTab.open()).get();
        String server = Declare.Production_Service;
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        String dead = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        // For each record page, the first load is made with the server down. Then a pull-up with
        // the server back must load the first 10 rows rather than skip to page 2, and a pull-up
        // with it down again must show 网络错误. A last pull-up must bring in the 11th row.
        for (int row : new int[] {R.id.my_vip_activity_top_up_histroy_ll, R.id.my_vip_activity_consumption_history_ll}) {
            Declare.Production_Service = dead;
            ShadowToast.reset();
            card.findViewById(row).performClick();
            Public_Activity page = MyTab.follow(card, Public_Activity.class);
            waitForToast("网络错误");
            ListView list = (ListView) page.findViewById(R.id.listview_activity_listview);
            SpringView spring = (SpringView) page.findViewById(R.id.order_spring);
            Declare.Production_Service = server;
            pullUp(spring, list, 10);
            Declare.Production_Service = dead;
            ShadowToast.reset();
            pullUp(spring, list, -1);
            Declare.Production_Service = server;
            pullUp(spring, list, 11);
        }
    }

    /**
     * Scrolls the list to its end and pulls the page up past its footer; then waits for this many
     * rows (or, for -1, the network error) and for the footer to close again.
     */
    static void pullUp(SpringView spring, final ListView list, final int rows) throws Exception {
        // Scrolling to the last row puts the list at its end so the pull is read as reaching past
        // the footer. After a failed first load there is no adapter to scroll.
        if (list.getAdapter() != null) {
            list.setSelection(list.getAdapter().getCount() - 1);
        }
        // Lets pending main-looper work settle before the touch sequence starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long t = SystemClock.uptimeMillis();
        // All events share time t. The finger goes down at y 300, moves up 40 px per step to y
        // -100 after ten steps, then lifts, a 400 px drag upward.
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        for (int i = 1; i <= 10; i++) {
            spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 300 - 40 * i, 0));
        }
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, -100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // For -1, any 网络错误 toast shown since the last reset counts. Otherwise the row
                // count must match exactly, so an extra or skipped page fails.
                return rows < 0 ? ShadowToast.showedToast("网络错误") : list.getAdapter() != null && list.getAdapter().getCount() == rows;
            }
        });
        // A scrollY of 0 after idling shows the footer has closed, whether the load succeeded or
        // failed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, spring.getScrollY());
    }

    static String firstRecord(Public_Activity page) throws Exception {
        final ListView list = (ListView) page.findViewById(R.id.listview_activity_listview);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });
        // Builds row 0 with no recycled view and returns its amount text, for example +110 or
        // -9.9.
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.rerord_item_money)).getText().toString();
    }
}
