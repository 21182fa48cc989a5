/*
 * Tests the product review screen, Order_Shop_Evaluation_Activity, reached from a product row in
 * My Orders. shippedOrder prepares a fresh account with one paid and shipped order through MyTab
 * and StubServer. Most tests then confirm receipt through the API, so the order sits on the
 * Fragment5 tab, and product builds the first product view of the first row on a given tab.
 * Reviews are checked by reading product 4's appraise list from the server. A network failure is
 * made by pointing Declare.Production_Service at a closed port before TestServer.start is called
 * again.
 */
package com.sec.freshfood.ui.APPFragment.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sec.freshfood.R;
import com.sec.freshfood.TestServer;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.stubserver.StubServer;
import com.sec.freshfood.ui.APPFragment.MyTab;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.MyOrdersTest;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.Order_Fragment.Fragment4;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.Order_Fragment.Fragment5;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

/** Job 42: evaluate a product of a received order (发表评论). */
@RunWith(RobolectricTestRunner.class)
public class OrderEvaluationTest {

    /** A fresh account with one order of spinach, paid and shipped; its subsId. */
    static String shippedOrder() throws Exception {
        MyTab.freshLogin();
        String subsId = MyTab.order(40001, MyTab.addAddress("张三"), 2);
        StubServer.markPaid(subsId);
        StubServer.markShipped(subsId);
        return subsId;
    }

    /** The first product row of the first order on the given tab. */
    static View product(Public2_Activity orders, Class<? extends android.support.v4.app.Fragment> tab) throws Exception {
        // The order list fills from the server, so the row is waited for. The product view is then
        // built from the nested ListView's adapter rather than found on screen.
        View row = MyOrdersTest.waitForRow(MyOrdersTest.list(orders, tab), 1);
        ListView products = (ListView) row.findViewById(R.id.order_listview_item_list);
        return products.getAdapter().getView(0, null, products);
    }

    @Test
    public void evaluatingAReceivedProductPostsTheReview() throws Exception {
        String subsId = shippedOrder();
        // Confirming receipt through the API puts the order on the tab opened by
        // My_Order_Returns_or_replacement, where its product offers 去评价.
        MyTab.call("POST", "/app/busi/subs/confirm/ship/" + subsId, new JSONObject());
        Public2_Activity orders = MyOrdersTest.openOrders(R.id.My_Order_Returns_or_replacement);
        View product = product(orders, Fragment5.class);
        assertEquals("    去评价    ", ((TextView) product.findViewById(R.id.go_evaluation)).getText().toString());
        product.findViewById(R.id.go_evaluation).performClick();

        final Order_Shop_Evaluation_Activity evaluation = MyTab.follow(orders, Order_Shop_Evaluation_Activity.class);
        assertEquals("发表评论", ((TextView) evaluation.findViewById(R.id.title_activity_title)).getText().toString());
        // camera and album permissions in one request: a second request while one is open is dropped
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(evaluation).getLastRequestedPermission().requestedPermissions);
        // Submitting before any rating or text is entered is refused with a toast.
        evaluation.findViewById(R.id.submit_Tv).performClick();
        assertEquals("请填写您的评价 我们会更加努力", ShadowToast.getTextOfLatestToast());

        ((RatingBar) evaluation.findViewById(R.id.starBar)).setRating(3.5f);
        ((EditText) evaluation.findViewById(R.id.order_shop_evaluation_edit)).setText("很新鲜");
        // a submit that cannot reach the server says so, and the next one goes through
        ServerSocket closed = new ServerSocket(0);
        // Closing the port just bound leaves nothing listening on it, so the submit that follows
        // cannot connect and shows the network error toast.
        closed.close();
        Declare.Production_Service = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        evaluation.findViewById(R.id.submit_Tv).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "网络错误，请稍后再试".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // TestServer.start runs again before the second submit, which must go through and finish
        // the page.
        TestServer.start();
        evaluation.findViewById(R.id.submit_Tv).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return evaluation.isFinishing();
            }
        });
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        JSONObject review = MyTab.call("GET", "/prod/appraise/allAppraise/4", null).getJSONArray("appraiseList").getJSONObject(0);
        assertEquals("很新鲜", review.getString("appraiseContent"));
        // Worked number: setRating(3.5f) is stored by the server as appraiseStar 7, twice the star
        // value.
        assertEquals(7, review.getInt("appraiseStar"));
    }

    @Test
    public void evaluatingAShippedOrderFirstConfirmsReceiptAndMovesToTheEvaluationTab() throws Exception {
        String subsId = shippedOrder();
        Public2_Activity orders = MyOrdersTest.openOrders(R.id.My_Order_for_goods);
        // On the Fragment4 tab the order is shipped but not yet received, so 去评价 first asks in a
        // dialog whether to confirm receipt.
        product(orders, Fragment4.class).findViewById(R.id.go_evaluation).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您还未确定收货哦！\n 是否确定收货", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.tv_ok).performClick();
        // settle lets the confirm request end before the status is read back as 已完成 and
        // my_order_activity_title_bottom_textview5 is checked as visible.
        TestServer.settle();
        assertEquals("已完成", MyOrdersTest.status(subsId));
        assertEquals(View.VISIBLE, orders.findViewById(R.id.my_order_activity_title_bottom_textview5).getVisibility());
        // the tab's own reload goes out with the confirm, not after its answer, so it may miss the
        // order; a tap on the tab loads it again
        orders.findViewById(R.id.my_order_activity_Return_goods_TextView).performClick();
        product(orders, Fragment5.class);
    }

    @Test
    public void aSecondReviewOfTheSameProductIsRefusedWithTheServerMessage() throws Exception {
        String subsId = shippedOrder();
        MyTab.call("POST", "/app/busi/subs/confirm/ship/" + subsId, new JSONObject());
        Public2_Activity orders = MyOrdersTest.openOrders(R.id.My_Order_Returns_or_replacement);
        product(orders, Fragment5.class).findViewById(R.id.go_evaluation).performClick();
        Order_Shop_Evaluation_Activity evaluation = MyTab.follow(orders, Order_Shop_Evaluation_Activity.class);
        // A review of product 4 for this order is posted through the API after the screen has
        // opened. The screen's own submit is therefore the second review, and it gets the server's
        // 已经评价过了 message.
        MyTab.call("POST", "/prod/appraise/commitAppraise", new JSONObject().put("prodId", "4").put("subsId", subsId)
                .put("content", "好").put("star", 10));
        ((EditText) evaluation.findViewById(R.id.order_shop_evaluation_edit)).setText("再评一次");
        evaluation.findViewById(R.id.submit_Tv).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已经评价过了".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(!evaluation.isFinishing());
    }

    @Test
    public void aPhotoIsUploadedBeforeTheReviewAndSentWithIt() throws Exception {
        String subsId = shippedOrder();
        MyTab.call("POST", "/app/busi/subs/confirm/ship/" + subsId, new JSONObject());
        Public2_Activity orders = MyOrdersTest.openOrders(R.id.My_Order_Returns_or_replacement);
        product(orders, Fragment5.class).findViewById(R.id.go_evaluation).performClick();
        final Order_Shop_Evaluation_Activity evaluation = MyTab.follow(orders, Order_Shop_Evaluation_Activity.class);

        evaluation.findViewById(R.id.order_shop_evaluation_getImage_LL).performClick();
        // Item 1 of the photo dialog starts the album pick. The intent it started is kept so that
        // receiveResult can answer that exact request.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent album = shadowOf(evaluation).getNextStartedActivity();
        // A six-byte file in the cache directory serves as the picked picture and is returned as a
        // file Uri.
        File picture = new File(evaluation.getCacheDir(), "dish.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 16});
        out.close();
        shadowOf(evaluation).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        GridView grid = (GridView) evaluation.findViewById(R.id.order_shop_evaluation_gridview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // tapping the photo replaces it: still one photo and the empty slot
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(evaluation).receiveResult(shadowOf(evaluation).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        assertEquals(2, grid.getAdapter().getCount());

        ((EditText) evaluation.findViewById(R.id.order_shop_evaluation_edit)).setText("有图");
        // The photo is uploaded before the review is posted. The stored appraiseImg must then be
        // an upload URL on the local stub server, ending in a numeric .jpg name.
        evaluation.findViewById(R.id.submit_Tv).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return evaluation.isFinishing();
            }
        });
        JSONObject review = MyTab.call("GET", "/prod/appraise/allAppraise/4", null).getJSONArray("appraiseList").getJSONObject(0);
        assertEquals("有图", review.getString("appraiseContent"));
        // The image URL is passed as the assertion message, so a mismatch shows what the server
        // stored.
        assertTrue(review.getString("appraiseImg"), review.getString("appraiseImg").matches("http://127\\.0\\.0\\.1:\\d+/upload/appraiseimg/\\d+\\.jpg"));
    }
}
