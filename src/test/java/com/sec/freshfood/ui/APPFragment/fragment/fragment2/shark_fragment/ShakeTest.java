/*
 * Robolectric tests for the 摇一摇 shake game. Each test logs in a new account, opens the page from
 * the home tab with openShake, and seeds the stub server's draws. It then fakes a shake by sending
 * one accelerometer event and checks the prize dialog, the remaining-count label, or the my-prizes
 * popup and its claims. The controller, shadow sensor manager and accelerometer are fields because
 * shake(), claim and the pause and resume steps reuse what openShake built, so every test calls
 * openShake first.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2.shark_fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sec.freshfood.NewAccount;
import com.sec.freshfood.R;
import com.sec.freshfood.Screens;
import com.sec.freshfood.TestServer;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.stubserver.StubServer;
import com.sec.freshfood.ui.APPFragment.fragment.Public2_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.Public_Activity;
import com.sec.freshfood.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.concurrent.Callable;

/** Jobs 70-72: shake the phone for a prize (摇一摇), the rules (活动规则), my prizes and claiming them (领取). */
@RunWith(RobolectricTestRunner.class)
public class ShakeTest {
    /**
     * Kept so tests can pause and resume the shake page, as the address round trip and the
     * failed-draw test do.
     */
    private ActivityController<Public2_Activity> controller;
    private ShadowSensorManager sensors;
    private Sensor accelerometer;

    /** Opens 摇一摇 from the home page's button on a phone with an accelerometer, and waits for the count. */
    private Public2_Activity openShake() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_home).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View button = main.findViewById(R.id.IvShark);
                return button != null && button.isShown();
            }
        });
        main.findViewById(R.id.IvShark).performClick();
        Intent open = Screens.next(main);
        assertEquals("摇一摇", open.getStringExtra("title"));
        // Only create() runs here, so the accelerometer is added to the sensor manager before
        // start, resume and visible run.
        controller = Robolectric.buildActivity(Public2_Activity.class, open).create();
        sensors = shadowOf((SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        Public2_Activity page = controller.start().resume().visible().get();
        // The count label reads 3 once the page has the day's remaining shakes, in line with the
        // rule 每天可以摇3次。.
        Screens.waitText(page.findViewById(R.id.tvCount), "3");
        return page;
    }

    private void shake() {
        // A single reading of 25 on the y axis with gravity on z; one such event is what these
        // tests use to start a draw.
        SensorEvent event = SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 25f, 9.8f}).build();
        sensors.sendSensorEventToListeners(event);
    }

    /** Shakes and waits for the prize dialog; returns its text. */
    private String shakeForPrize(String expected) throws Exception {
        shake();
        Dialog prize = Screens.waitDialog(expected);
        String text = Screens.text(prize.getWindow().getDecorView());
        // Closing with ivClose hides this dialog, so the dialog waited for after the next shake is
        // a new one.
        prize.findViewById(R.id.ivClose).performClick();
        return text;
    }

    /** Opens my prizes and taps 领取 on the row at position. */
    private void claim(Public2_Activity page, int count, int position) throws Exception {
        page.findViewById(R.id.tvGift).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // My prizes show in a PopupWindow, not a dialog, so the application shadow's
                // latest popup is polled until it is showing.
                PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return p != null && p.isShowing();
            }
        });
        RecyclerView prizes = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rv_gift);
        // count is how many prize rows to expect before taking the one at position.
        Screens.row(prizes, count, position).findViewById(R.id.gift_get).performClick();
    }

    @Test
    public void shakeWinsACoupon() throws Exception {
        NewAccount.login();
        Public2_Activity page = openShake();
        StubServer.seedDraws(1);
        String prize = shakeForPrize("恭喜您摇到");
        assertTrue(prize, prize.contains("满30减5元优惠券") && prize.contains("优惠券"));
        // One shake uses one of the three, leaving 2.
        assertEquals("2", ((TextView) page.findViewById(R.id.tvCount)).getText().toString());
    }

    @Test
    public void rulesTextShowsTheRulesWithoutThePrizeGrid() throws Exception {
        NewAccount.login();
        Public2_Activity page = openShake();
        page.findViewById(R.id.tvRule).performClick();
        Intent open = Screens.next(page);
        assertEquals("活动规则", open.getStringExtra("title"));
        Public_Activity rules = Screens.open(open);
        Screens.waitText(rules.findViewById(R.id.llRules), "每天可以摇3次。");
        // Opened from this page, the rules screen hides the prize grid Gift_LL.
        assertEquals(View.GONE, rules.findViewById(R.id.Gift_LL).getVisibility());
    }

    @Test
    public void claimACouponPrize() throws Exception {
        NewAccount.login();
        Public2_Activity page = openShake();
        StubServer.seedDraws(1);
        shakeForPrize("满30减5元优惠券");
        claim(page, 1, 0);
        Dialog confirm = Screens.waitDialog("您是否确认领取该礼品");
        confirm.findViewById(R.id.tv_ok).performClick();
        Screens.waitToast("优惠券成功领取");
        String coupons = NewAccount.call("GET", "cxxact/mycoupon/0", null);
        assertTrue(coupons, coupons.contains("满30减5元"));
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void productPrizeIsSentToAPickedAddress() throws Exception {
        NewAccount.login();
        // Saves one delivery address through the API, so the address list later holds exactly one
        // entry.
        NewAccount.call("POST", "app/user/deli", "{\"reqBody\":{\"oper_type\":0,\"delivery\":{\"consignName\":\"小王\","
                + "\"consignTel\":\"13900000000\",\"consignAddr\":\"软件园二期\",\"consignProvince\":\"350000\",\"consignCity\":\"350200\","
                + "\"consignCounty\":\"350203\"}}}");
        Public2_Activity page = openShake();
        StubServer.seedDraws(0);
        shakeForPrize("海南香蕉1kg");
        claim(page, 1, 0);
        Dialog confirm = Screens.waitDialog("即将前往选择礼品收货地址页面");

        // backing out of the address page without a pick cancels the claim
        confirm.findViewById(R.id.tv_ok).performClick();
        assertEquals("我的收货地址", Screens.next(page).getStringExtra("title"));
        // Resuming the shake page with no address picked is what cancels the claim.
        controller.pause().resume();
        Screens.waitToast("您已取消礼品的领取");

        claim(page, 1, 0);
        Screens.waitDialog("即将前往选择礼品收货地址页面").findViewById(R.id.tv_ok).performClick();
        // The confirm opens a forwarding Public_Activity, which in turn starts the
        // Public2_Activity address list.
        Public_Activity forward = Screens.open(Screens.next(page));
        Public2_Activity addresses = Screens.open(Screens.next(forward));
        final ListView list = (ListView) addresses.findViewById(R.id.my_address_list);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });
        // Tapping the single row picks it and finishes the address page; resuming the shake page
        // then completes the claim.
        list.getAdapter().getView(0, null, list).findViewById(R.id.shipping_address_list_item_ll).performClick();
        assertTrue(addresses.isFinishing());
        controller.pause().resume();
        Screens.waitToast("商品成功领取");
        // The server confirms it: the banana is listed in the account's gifts.
        String gifts = NewAccount.call("POST", "app/cxxuser/getmygift/0", "{\"reqBody\":{\"page\":1,\"pageSize\":10}}");
        assertTrue(gifts, gifts.contains("海南香蕉1kg"));
    }

    @Test
    public void onlyOnePrizeCanBeClaimed() throws Exception {
        NewAccount.login();
        Public2_Activity page = openShake();
        StubServer.seedDraws(4);
        shakeForPrize("20积分");
        shakeForPrize("20积分");
        // Two shakes leave two prize rows; once one is claimed, claiming the other is refused.
        claim(page, 2, 0);
        Screens.waitDialog("您是否确认领取该礼品").findViewById(R.id.tv_ok).performClick();
        Screens.waitToast("积分成功领取");
        claim(page, 2, 1);
        Screens.waitToast("您已经领取过礼品了");
    }

    @Test
    public void shakingGoesOnAfterAPauseAndAFailedDraw() throws Exception {
        NewAccount.login();
        openShake();
        StubServer.seedDraws(1);
        // The pause and resume come before the shake, so the sensor listener must still get events
        // afterwards.
        controller.pause().resume();
        Declare.Production_Service = "http://127.0.0.1:1/";
        try {
            shake();
            // Several settle passes let the failing request finish; a failed draw must show no
            // dialog.
            for (int i = 0; i < 6; i++) TestServer.settle();
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            // In finally, so the server is back even when the assertion fails.
            TestServer.start();
        }
        // A later shake still draws normally after the failure.
        assertTrue(shakeForPrize("恭喜您摇到").contains("满30减5元优惠券"));
    }

    @Test
    public void usedUpShakesAreToldOnce() throws Exception {
        NewAccount.login();
        Public2_Activity page = openShake();
        StubServer.seedDraws(9);
        // Three misses use all three shakes, leaving 0.
        for (int i = 0; i < 3; i++) shakeForPrize("差一点就中了，明天再来吧");
        assertEquals("0", ((TextView) page.findViewById(R.id.tvCount)).getText().toString());
        shake();
        Dialog told = Screens.waitDialog("您的次数已用完，请明天再来吧！");
        told.findViewById(R.id.tv_single_ok).performClick();
        // A shake after the notice is dismissed must not show it again: the latest dialog is still
        // the dismissed one, and it stays hidden.
        shake();
        TestServer.settle();
        assertTrue(ShadowDialog.getLatestDialog() == told && !told.isShowing());
    }
}
