/*
 * Covers my gifts, a Public2_Activity titled 我的礼品, end to end against the test server.
 * winTastingGift earns a tasting gift through the server's like flow and useGift spends it on a
 * pick-up order; the tests then read the usable and used tabs, write a review from a used gift's
 * row and find it in the review records. tab searches each top fragment's child fragments for a
 * tab and throws AssertionError when none is shown, and Review carries the screens that
 * openReviewOfAUsedGift prepares for both review tests. Further checks cover an empty list filling
 * on resume, a pull refresh against a silent server, and the publish rules.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.liaoinstan.springview.widget.SpringView;
import com.sec.freshfood.NewAccount;
import com.sec.freshfood.R;
import com.sec.freshfood.Screens;
import com.sec.freshfood.TestServer;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.ui.APPFragment.fragment.Public2_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.Public_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.Gift_Fragment.Gift_Fragment1;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.Gift_Fragment.Gift_Fragment2;
import com.sec.freshfood.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Jobs 58 and 59: my gifts (我的礼品), reviewing a used gift (发表评价) and its reviews (评价记录). */
@RunWith(RobolectricTestRunner.class)
public class GiftsTest {
    /** A tasting gift won by likes: the user joins tasting 1 and three friends open the like page. */
    static void winTastingGift(String phone) throws Exception {
        // The user joins tasting 1, then the like page is opened three times with the phone as
        // uid, which the usable row later shows as 集赞数量：3.
        NewAccount.call("POST", "app/cxxtaste/joinpraise", "{\"reqBody\":{\"tasteId\":1}}");
        for (int i = 0; i < 3; i++) NewAccount.call("GET", "pages/taste/praise.html?tasteId=1&uid=" + phone, null);
    }

    /** Puts the user's usable gift into the cart and orders it for pick-up, which uses it. */
    private static void useGift() throws Exception {
        String gifts = NewAccount.call("POST", "app/cxxuser/getmygift/0", "{\"reqBody\":{\"page\":1,\"pageSize\":10}}");
        // The first gift in cxxUserGiftList is used; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        int giftId = body(gifts).getAsJsonArray("cxxUserGiftList").get(0).getAsJsonObject().get("id").getAsInt();
        NewAccount.call("POST", "app/busi/cart/gift", "{\"reqBody\":{\"giftIds\":[" + giftId + "]}}");
        // The first cart line is taken to be the gift just added.
        JsonObject line = body(NewAccount.call("GET", "app/busi/cart", null)).getAsJsonArray("carts").get(0).getAsJsonObject();
        // line.get returns a JsonElement, so the number goes into the body as its JSON text.
        NewAccount.call("PUT", "app/busi/cart", "{\"reqBody\":{\"upcart\":[{\"cartId\":" + line.get("cartId") + ",\"sum\":1}]}}");
        String order = NewAccount.call("POST", "app/busi/subs", "{\"reqBody\":{\"pickShop\":\"1000180\",\"payType\":1}}");
        assertTrue(order, order.contains("\"resultCode\":0"));
    }

    private static JsonObject body(String answer) {
        // The useful data sits under respBody, which is what body returns.
        return JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("respBody");
    }

    private static <T extends Fragment> T tab(FragmentActivity page, Class<T> type) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) return type.cast(child);
            }
        }
        // The message names the tab type, so a test shows which tab was missing.
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static Public2_Activity openMyGifts() throws Exception {
        MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_my).performClick();
        main.findViewById(R.id.My_Gift_address).performClick();
        Intent open = Screens.next(main);
        assertEquals("我的礼品", open.getStringExtra("title"));
        // Screens.open builds the page from the intent that the My tab's gift entry queued.
        return Screens.open(open);
    }

    @Test
    public void usableGiftShowsHowItWasWon() throws Exception {
        winTastingGift(NewAccount.login());
        Public2_Activity page = openMyGifts();
        RecyclerView list = (RecyclerView) tab(page, Gift_Fragment1.class).getView().findViewById(R.id.listview_activity_RecyclerView);
        String row = Screens.text(Screens.row(list, 1, 0));
        assertTrue(row, row.contains("阳光玫瑰葡萄试吃装"));
        assertTrue(row, row.contains("试吃商品"));
        // The row text joins the like count and the way the gift was won with a line break.
        assertTrue(row, row.contains("集赞数量：3\n获得方式：集赞"));
    }

    @Test
    public void giftsWonAfterAnEmptyListShowAndAFailedRefreshEnds() throws Exception {
        String phone = NewAccount.login();
        // The controller is kept so the page can be paused and resumed later.
        ActivityController<Public2_Activity> opened = Robolectric.buildActivity(Public2_Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Public2_Activity.class).putExtra("title", "我的礼品")).setup();
        final View usable = tab(opened.get(), Gift_Fragment1.class).getView();
        // The empty state must show first, so the gift won afterwards can appear only through a
        // reload.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return usable.findViewById(R.id.list_not_image).getVisibility() == View.VISIBLE;
            }
        });
        winTastingGift(phone);
        // Only a pause and a resume come between the empty state and the row lookup, so the usable
        // list has to load again on resume.
        opened.pause().resume();
        Screens.row((RecyclerView) usable.findViewById(R.id.listview_activity_RecyclerView), 1, 0);
        SpringView spring = (SpringView) usable.findViewById(R.id.order_spring);
        assertEquals(View.VISIBLE, spring.getVisibility());

        // The SpringView is measured and laid out at 1080×1920 by hand, so callFresh has a sized
        // view to scroll.
        spring.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        spring.layout(0, 0, 1080, 1920);
        // the server stops answering while the list is pulled down, then the refresh fails
        ServerSocket silent = new ServerSocket(0);
        Declare.Production_Service = "http://127.0.0.1:" + silent.getLocalPort() + "/";
        try {
            spring.callFresh();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // A negative scrollY means the header is pulled down while the refresh waits.
            assertTrue(spring.getScrollY() < 0);
            // Closing the socket fails the pending request, which shows the network toast and lets
            // the list scroll back to 0.
            silent.close();
            Screens.waitToast("网络错误，请稍后再试");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(0, spring.getScrollY());
        } finally {
            TestServer.start();
        }

        // the page's view made again keeps three tabs
        My_Gift_Activity gifts = Screens.recreateView(opened.get(), My_Gift_Activity.class);
        assertEquals(3, ((ViewPager) gifts.getView().findViewById(R.id.coupons_activity_viewpager)).getAdapter().getCount());
    }

    /** The used-gift list, its row and the review page opened from the row's 去评价. */
    private static final class Review {
        Public2_Activity gifts;
        View row;
        Public_Activity page;
    }

    /** My gifts → 已使用 → 去评价 on a gift just used. */
    private static Review openReviewOfAUsedGift() throws Exception {
        winTastingGift(NewAccount.login());
        useGift();
        Public2_Activity page = openMyGifts();
        // coupons_use_ll switches the gifts page to its used tab.
        page.findViewById(R.id.coupons_use_ll).performClick();
        RecyclerView used = (RecyclerView) tab(page, Gift_Fragment2.class).getView().findViewById(R.id.listview_activity_RecyclerView);
        View row = Screens.row(used, 1, 0);
        row.findViewById(R.id.gift_activity_item_Goappraise_tv).performClick();
        Intent review = Screens.next(page);
        assertEquals("发表评价", review.getStringExtra("title"));
        Review r = new Review();
        r.gifts = page;
        r.row = row;
        r.page = Screens.open(review);
        return r;
    }

    @Test
    public void reviewAUsedGiftThenSeeItInTheRecords() throws Exception {
        Review opened = openReviewOfAUsedGift();
        Public2_Activity page = opened.gifts;
        View row = opened.row;
        Public_Activity write = opened.page;
        // The review page shows the name of the gift it was opened for.
        assertEquals("阳光玫瑰葡萄试吃装", ((android.widget.TextView) write.findViewById(R.id.Appraise_Shop_Name)).getText().toString());
        // camera and album permissions in one request: a second request while one is open is dropped
        assertArrayEquals(new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(write).getLastRequestedPermission().requestedPermissions);
        ((EditText) write.findViewById(R.id.Appraise_Edit)).setText("很甜，孩子很喜欢");
        write.findViewById(R.id.title_right_text).performClick();
        Screens.waitToast("发表成功");
        // A successful publish closes the review page.
        assertTrue(write.isFinishing());

        // The row kept from before opens the review records from the same gifts page.
        row.findViewById(R.id.gift_activity_item_appraiseHistor_tv).performClick();
        Intent records = Screens.next(page);
        assertEquals("评价记录", records.getStringExtra("title"));
        Public_Activity history = Screens.open(records);
        String shown = Screens.text(Screens.row((RecyclerView) history.findViewById(R.id.appraisehistory_Rv), 1, 0));
        assertTrue(shown, shown.contains("很甜，孩子很喜欢"));
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void reviewNeedsTextAndWaitsForThePhotoUpload() throws Exception {
        Public_Activity write = openReviewOfAUsedGift().page;
        View publish = write.findViewById(R.id.title_right_text);
        // Publishing with an empty text is refused by toast.
        publish.performClick();
        Screens.waitToast("内容不能为空哦！");

        write.findViewById(R.id.Appraise_photo).performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the choice dialog is the album choice, as the ACTION_PICK check that follows
        // shows.
        choice.getListView().performItemClick(null, 1, 1);
        Intent album = shadowOf(write).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // A real 8×8 PNG is written to a temp file and returned as the pick result, so the page
        // has an image to upload.
        File picture = File.createTempFile("gift", ".png");
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
        shadowOf(write).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ((EditText) write.findViewById(R.id.Appraise_Edit)).setText("有图有真相");
        publish.performClick();
        // A publish while the upload runs is refused with the upload toast; showedToast searches
        // every toast shown, since later toasts replace the latest one.
        assertTrue(ShadowToast.showedToast("正在上传图片，请稍等"));
        Screens.waitToast("上传成功");
        // Only after 上传成功 does a second publish succeed.
        publish.performClick();
        Screens.waitToast("发表成功");
        // The records are fetched by product name, and both the text and an image path under
        // /upload/commentimg/ must have been saved.
        String records = NewAccount.call("POST", "app/cxxuser/evaluationrecord", "{\"reqBody\":{\"srcType\":0,\"prodName\":\"阳光玫瑰葡萄试吃装\"}}");
        assertTrue(records, records.contains("有图有真相") && records.contains("/upload/commentimg/"));
    }
}
