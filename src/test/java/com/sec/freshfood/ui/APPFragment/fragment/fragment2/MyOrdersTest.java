/*
 * Tests the 我的订单 page reached from the 我的 tab: the orders listed in each status tab, paging and
 * retrying after a failed load, gift lines, opening the details page, paying by member card,
 * cancelling and confirming receipt. Orders are created and moved between statuses on the test
 * server through MyTab and StubServer. openOrders then opens the page, and list finds a tab's
 * ListView among the child fragments of the My_Order_Activity fragment. waitForRow and
 * waitForEmpty wait for the asynchronous loads to land, and status reads the server's status
 * description to confirm what each action did.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;
import com.sec.freshfood.NewAccount;
import com.sec.freshfood.R;
import com.sec.freshfood.Screens;
import com.sec.freshfood.TestServer;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.stubserver.StubServer;
import com.sec.freshfood.ui.APPFragment.MyTab;
import com.sec.freshfood.ui.APPFragment.fragment.Public2_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.Public_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.Order_Fragment.Fragment1;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.Order_Fragment.Fragment2;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.Order_Fragment.Fragment4;
import com.sec.freshfood.ui.MainActivity;
import com.sec.freshfood.ui.html.DroidHtmlActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Jobs 37–41: my orders by status, order details, paying, cancelling and confirming receipt. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    /** 我的 → one of the order buttons → 我的订单, on the tab that button chose. */
    public static Public2_Activity openOrders(int button) throws Exception {
        // MyTab.open gives MainActivity showing the 我的 tab. The tapped button decides which order
        // tab is selected, and MyTab.follow builds the Public2_Activity that the tap started.
        MainActivity main = MyTab.open();
        main.findViewById(button).performClick();
        Public2_Activity orders = MyTab.follow(main, Public2_Activity.class);
        assertEquals("我的订单", ((TextView) orders.findViewById(R.id.title_activity_title)).getText().toString());
        return orders;
    }

    /**
     * Scans the activity's fragments for My_Order_Activity, keeping the last match. If there is
     * none, page stays null and the second loop throws a NullPointerException. Then it returns the
     * ListView of the first child fragment of the requested class.
     */
    public static <T extends Fragment> ListView list(Public2_Activity orders, Class<T> tab) throws Exception {
        My_Order_Activity page = null;
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f instanceof My_Order_Activity) page = (My_Order_Activity) f;
        }
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return (ListView) f.getView().findViewById(R.id.listview_activity_listview);
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    /**
     * The count must equal rows exactly, so a test waiting for 20 would time out if 21 rows had
     * been loaded. The returned row is built fresh with a null convertView, and it is null when
     * rows is 0.
     */
    public static View waitForRow(final ListView list, final int rows) throws Exception {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == rows;
            }
        });
        return rows == 0 ? null : list.getAdapter().getView(0, null, list);
    }

    /** Waits until the tab shows its empty placeholder (the list is reloaded without the order). */
    static void waitForEmpty(final ListView list) throws Exception {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The check uses the ListView's direct parent, so it depends on the tab hiding the
                // list's container rather than the list itself.
                return ((View) list.getParent()).getVisibility() == View.GONE;
            }
        });
    }

    public static String status(String subsId) throws Exception {
        // Reads subs.statusDesc from the server's order record, independent of what the screen
        // shows.
        return MyTab.call("GET", "/app/busi/subs/" + subsId, null).getJSONObject("subs").getString("statusDesc");
    }

    @Test
    public void ordersAreListedByStatus() throws Exception {
        MyTab.freshLogin();
        String addr = MyTab.addAddress("张三");
        String unpaid = MyTab.order(40001, addr, 2);
        String paid = MyTab.order(40001, addr, 2);
        // markPaid reports whether it found and changed the order, so a false result stops the
        // test here.
        assertTrue(StubServer.markPaid(paid));
        Public2_Activity orders = openOrders(R.id.My_Order_to_paid);

        // The 待支付 tab (Fragment2) must hold only the unpaid order, since the other order was
        // marked paid.
        View row = waitForRow(list(orders, Fragment2.class), 1);
        assertEquals("待支付", ((TextView) row.findViewById(R.id.order_listview_item_state_text)).getText().toString());
        // The title must start with 订单号： followed by the subsno that the server holds for the
        // unpaid order.
        assertTrue(((TextView) row.findViewById(R.id.order_listview_item_title_text)).getText().toString()
                .startsWith("订单号：" + MyTab.call("GET", "/app/busi/subs/" + unpaid, null).getJSONObject("subs").getString("subsno")));
        assertEquals("商品数: 1  共计：", ((TextView) row.findViewById(R.id.order_listview_item_All_Sum)).getText().toString());
        // The total is split across two views, the whole part in allMoney and the fraction, with
        // its dot, in allMoney2.
        assertEquals("10", ((TextView) row.findViewById(R.id.order_listview_item_allMoney)).getText().toString());
        assertEquals(".5", ((TextView) row.findViewById(R.id.order_listview_item_allMoney2)).getText().toString());
        ListView products = (ListView) row.findViewById(R.id.order_listview_item_list);
        // The evaluation section of a product row is hidden for an unpaid order.
        assertEquals(View.GONE, products.getAdapter().getView(0, null, products).findViewById(R.id.evalutaion_LL).getVisibility());
        // The 全部 tab (Fragment1) lists both the paid and the unpaid order.
        waitForRow(list(orders, Fragment1.class), 2);
    }

    @Test
    public void aSecondPageIsLoadedOnceEvenAfterAFailureAndItsOrdersCanBePaid() throws Exception {
        MyTab.freshLogin();
        String addr = MyTab.addAddress("张三");
        // Creates 21 orders, so both tabs stop at 20 rows after their first load and the last
        // order needs a load-more.
        for (int i = 0; i < 21; i++) MyTab.order(40001, addr, 9);
        MainActivity main = MyTab.open();
        main.findViewById(R.id.My_Order_to_paid).performClick();
        ActivityController<Public2_Activity> page = MyTab.followController(main, Public2_Activity.class);
        final View loading = page.get().findViewById(R.id.order_image);
        ListView all = list(page.get(), Fragment1.class), pending = list(page.get(), Fragment2.class);
        waitForRow(all, 20);
        waitForRow(pending, 20);

        // the server stops answering: the reload on return fails and its loading animation ends
        ServerSocket silent = new ServerSocket(0);
        // Redirects the app's static base URL to the silent port, so every later request goes
        // there.
        Declare.Production_Service = "http://127.0.0.1:" + silent.getLocalPort() + "/";
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.pause().resume();
        // The loading image is visible while the reload started by the resume is still waiting for
        // an answer.
        assertEquals(View.VISIBLE, loading.getVisibility());
        // Closing the socket makes the pending request fail, which yields the 网络错误 toast and ends
        // the loading animation.
        silent.close();
        TopUpTest.waitForToast("网络错误，请稍后再试");
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loading.getVisibility() == View.GONE;
            }
        });
        // a load-more that fails is tried again for the same page
        Screens.loadMore((SpringView) all.getParent());
        TestServer.settle();
        TestServer.start();

        // the second page is loaded once in each tab, and its order can be paid
        Screens.loadMore((SpringView) all.getParent());
        Screens.loadMore((SpringView) pending.getParent());
        // Exactly 21 rows in each tab shows the second page was added once, not again for the
        // failed attempt.
        waitForRow(all, 21);
        waitForRow(pending, 21);
        // Tapping pay on the 21st row, which came from the second page, records the order in
        // Declare.JCString in its pending form.
        all.getAdapter().getView(20, null, all).findViewById(R.id.order_listview_item_state3).performClick();
        assertTrue(Declare.JCString.startsWith("（待支付）["));

        // cancelling reloads 全部 from its first page, and coming back reloads 待支付 from its first page
        all.getAdapter().getView(0, null, all).findViewById(R.id.order_listView_item_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitForRow(all, 20);
        // The resume reloads 待支付 from its first page, giving 20 rows instead of the 21 it held.
        page.pause().resume();
        waitForRow(pending, 20);
    }

    @Test
    public void anOrderWithAGiftCountsAndListsTheSameWhenShownAgain() throws Exception {
        // A new account wins a tasting gift, and the gift's id is read from the first entry of the
        // user's gift list.
        GiftsTest.winTastingGift(NewAccount.login());
        String addr = MyTab.addAddress("张三");
        int giftId = MyTab.call("POST", "/app/cxxuser/getmygift/0", new JSONObject().put("page", 1).put("pageSize", 10))
                .getJSONArray("cxxUserGiftList").getJSONObject(0).getInt("id");
        MyTab.call("POST", "/app/busi/cart/gift", new JSONObject().put("giftIds", new JSONArray().put(giftId)));
        MyTab.call("POST", "/app/busi/cart", new JSONObject().put("skuId", 40001).put("sum", 1));
        JSONArray lines = MyTab.call("GET", "/app/busi/cart", null).getJSONArray("carts"), upcart = new JSONArray();
        // Sets the quantity of every cart line, the gift included, to 1 before the order is
        // submitted.
        for (int i = 0; i < lines.length(); i++) upcart.put(new JSONObject().put("cartId", lines.getJSONObject(i).get("cartId")).put("sum", 1));
        MyTab.call("PUT", "/app/busi/cart", new JSONObject().put("upcart", upcart));
        MyTab.call("POST", "/app/busi/subs", new JSONObject().put("addrId", addr).put("payType", 2).put("remark", "").put("delivTime", ""));

        ListView list = list(openOrders(R.id.My_order_layout), Fragment1.class);
        View row = waitForRow(list, 1);
        // Binds the same order again into the existing row view, as a scrolling list would. The
        // counts read afterwards must match a fresh binding.
        list.getAdapter().getView(0, row, list);
        assertEquals("商品数: 1  共计：", ((TextView) row.findViewById(R.id.order_listview_item_All_Sum)).getText().toString());
        // Shows one product in the count but two product rows: the bought item and the gift.
        assertEquals(2, ((ListView) row.findViewById(R.id.order_listview_item_list)).getAdapter().getCount());
    }

    @Test
    public void tappingAnOrderOpensItsDetailsPage() throws Exception {
        MyTab.freshLogin();
        String subsId = MyTab.order(40001, MyTab.addAddress("张三"), 2);
        Public2_Activity orders = openOrders(R.id.My_order_layout);
        waitForRow(list(orders, Fragment1.class), 1).findViewById(R.id.allorder_item_ll).performClick();
        Intent web = shadowOf(orders).getNextStartedActivity();
        assertEquals(DroidHtmlActivity.class.getName(), web.getComponent().getClassName());
        // The details page is the web page order-details.html, opened with the order id as its
        // data parameter.
        assertTrue(web.getStringExtra("url").endsWith("/pages/busi/order-details.html?data=" + subsId));
    }

    @Test
    public void payingAPendingOrderByMemberCardPaysItFromTheCard() throws Exception {
        String phone = MyTab.freshLogin();
        // A card with a balance of 50. The order below costs ¥9.9, so paying should leave 50 − 9.9
        // = 40.1.
        MyTab.card(phone, 50);
        String subsId = MyTab.order(40001, MyTab.addAddress("张三"), 9);
        Public2_Activity orders = openOrders(R.id.My_Order_to_paid);
        TextView payButton = (TextView) waitForRow(list(orders, Fragment2.class), 1).findViewById(R.id.order_listview_item_state3);
        assertEquals(View.VISIBLE, payButton.getVisibility());
        assertEquals("去支付", payButton.getText().toString());
        payButton.performClick();
        // The tap stores the order id and description in the Declare statics before the next page
        // is started.
        assertEquals(subsId, Declare.subsId);
        assertTrue(Declare.JCString.startsWith("（待支付）["));
        // The tap starts a Public_Activity titled 会员卡支付, which in turn starts the Public2_Activity
        // pay page followed below.
        Public_Activity forward = MyTab.follow(orders, Public_Activity.class);
        assertEquals("会员卡支付", forward.getIntent().getStringExtra("title"));
        final Public2_Activity pay = MyTab.follow(forward, Public2_Activity.class);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The pay button stays disabled until the page has loaded the order, so it is only
                // tapped after this wait.
                return pay.findViewById(R.id.pay_button).isEnabled();
            }
        });
        assertEquals("¥9.9", ((TextView) pay.findViewById(R.id.pay_activity_all)).getText().toString());
        pay.findViewById(R.id.pay_button).performClick();
        // No confirm tap follows: once the six-digit password is set in the popup, the payment
        // goes ahead and the test waits for the pay page to finish.
        View popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.vip_psw_window_activity_money_edit)).setText("123456");
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pay.isFinishing();
            }
        });
        assertEquals("待发货", status(subsId));
        // The balance is compared as a double within 0.001, because 50 − 9.9 is not exactly 40.1
        // in binary floating point.
        assertEquals(40.1, MyTab.call("GET", "/app/ucard/balance", null).getDouble("balance"), 0.001);
    }

    @Test
    public void cancellingAPendingOrderAsksThenCancelsIt() throws Exception {
        MyTab.freshLogin();
        String subsId = MyTab.order(40001, MyTab.addAddress("张三"), 2);
        Public2_Activity orders = openOrders(R.id.My_Order_to_paid);
        ListView list = list(orders, Fragment2.class);
        waitForRow(list, 1).findViewById(R.id.order_listView_item_cancel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirmation dialog's wording speaks of deleting, yet the server status checked
        // below is 已取消.
        assertEquals("您是否要删除该订单", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.tv_ok).performClick();
        waitForEmpty(list);
        assertEquals("已取消", status(subsId));
    }

    @Test
    public void confirmingReceiptCompletesTheShippedOrder() throws Exception {
        MyTab.freshLogin();
        String addr = MyTab.addAddress("张三");
        String subsId = MyTab.order(40001, addr, 2);
        StubServer.markPaid(subsId);
        StubServer.markShipped(subsId);
        // A second, unpaid order fills the 待支付 tab, giving a pending row view to reuse below.
        MyTab.order(40001, addr, 2);
        Public2_Activity orders = openOrders(R.id.My_Order_for_goods);
        ListView list = list(orders, Fragment4.class);
        View pendingRow = waitForRow(list(orders, Fragment2.class), 1);
        waitForRow(list, 1);
        // the shipped order shown in a row that held a pending one
        View row = list.getAdapter().getView(0, pendingRow, list);
        assertEquals("已发货", ((TextView) row.findViewById(R.id.order_listview_item_state_text)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.order_listView_item_cancel).getVisibility());
        TextView confirm = (TextView) row.findViewById(R.id.order_listview_item_state2);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        assertEquals("确认收货", confirm.getText().toString());
        confirm.performClick();
        waitForEmpty(list);
        // Confirming receipt removes the order from the tab, and the server marks it 已完成.
        assertEquals("已完成", status(subsId));
    }
}
