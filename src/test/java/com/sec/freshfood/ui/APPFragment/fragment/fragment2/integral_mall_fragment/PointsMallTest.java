/*
 * Robolectric tests for the points mall pages, run through the real activities against the stub
 * server. Most tests log in a new account with NewAccount, set up server state with direct API
 * calls for carts, orders and exchanges, and then open pages. A page is opened either by tapping
 * through from the home screen or by starting Public_Activity or Public2_Activity with a title
 * extra. Each test checks texts, toasts, dialogs or the next started intent. Network failures come
 * from pointing Declare.Production_Service at a port with no listener, and TestServer.start brings
 * the server back for retries.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2.integral_mall_fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sec.freshfood.Bean.IntegralDetailsBean;
import com.sec.freshfood.NewAccount;
import com.sec.freshfood.R;
import com.sec.freshfood.Screens;
import com.sec.freshfood.TestServer;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.constant.LastLoginInfo;
import com.sec.freshfood.stubserver.StubServer;
import com.sec.freshfood.ui.APPFragment.fragment.Public2_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.Public_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.AdapaterUtil.IntegralDetailsAdapter;
import com.sec.freshfood.ui.MainActivity;
import com.sec.freshfood.utils.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;


/** Jobs 61-65: the points mall (积分礼遇), redeeming an item, exchange records, points detail and strategy. */
@RunWith(RobolectricTestRunner.class)
public class PointsMallTest {
    /**
     * Request body for a direct cxxact/exchange call that redeems exchange item 1, the 满99减20元
     * coupon priced at 100 points, so a test can make an exchange record without the UI.
     */
    private static final String EXCHANGE = "{\"reqBody\":{\"exchangeId\":\"1\"}}";

    /** 我的 → 积分, once the 我的 page has loaded the user's card state. */
    private static Public2_Activity openMall() throws Exception {
        // setup() takes the activity through create, start, resume and visible, so its views and
        // tab clicks work at once.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_my).performClick();
        Screens.waitText(main.findViewById(R.id.my_fragment_vip_text), "无会员卡");
        main.findViewById(R.id.My_IntegralMall).performClick();
        // The title extra is what tells the shared page which screen to show, as the tests that
        // start these activities directly with only a title also rely on.
        Intent open = Screens.next(main);
        assertEquals("积分礼遇", open.getStringExtra("title"));
        Public2_Activity mall = Screens.open(open);
        // The points label fills in asynchronously; waiting for ".0" (a loaded value reads like
        // 100.0) keeps callers from reading it blank.
        Screens.waitText(mall.findViewById(R.id.tv_currentIntegral), ".0");
        return mall;
    }

    /** A paid pick-up order of 4 apples (119.6 yuan), which earns 119 points. */
    private static void buyApples() throws Exception {
        buy(10001, 4);
    }

    /** A paid pick-up order of this many units of the sku. */
    private static void buy(int skuId, int sum) throws Exception {
        // Each call goes to the stub server as the logged-in new account; the cart POST answers
        // with the new cartId in its JSON.
        String cart = NewAccount.call("POST", "app/busi/cart", "{\"reqBody\":{\"skuId\":" + skuId + ",\"sum\":" + sum + "}}");
        // Pulls the digits after "cartId": out of the response, so a body holding "cartId":57
        // gives 57.
        String cartId = cart.replaceAll("(?s).*\"cartId\":(\\d+).*", "$1");
        NewAccount.call("PUT", "app/busi/cart", "{\"reqBody\":{\"upcart\":[{\"cartId\":" + cartId + ",\"sum\":" + sum + "}]}}");
        // Orders the cart as a pick-up at shop 1000180 with payType 1; the answer's subsId is a
        // quoted string, which is why the next line's pattern differs from the cartId one.
        String order = NewAccount.call("POST", "app/busi/subs", "{\"reqBody\":{\"pickShop\":\"1000180\",\"payType\":1}}");
        // The stub server marks the order paid directly, with no payment flow; if it refuses, the
        // whole order response becomes the assertion message.
        assertTrue(order, StubServer.markPaid(order.replaceAll("(?s).*\"subsId\":\"(\\d+)\".*", "$1")));
    }

    private static Public_Activity exchangeDetail(String id) throws Exception {
        // The detail page reads which item to show from this shared static, so it must be set
        // before the page opens; the mall's item tap sets the same field.
        LastLoginInfo.exchangeId = id;
        Public_Activity page = Screens.open(new Intent(RuntimeEnvironment.getApplication(), Public_Activity.class).putExtra("title", "兑换详情"));
        // The description ends in a full stop (。), so waiting for one means the item's details
        // have arrived.
        Screens.waitText(page.findViewById(R.id.ll_integral_details_item), "。");
        return page;
    }

    /** The fragment of this type that the page shows. */
    private static <T extends Fragment> T shown(FragmentActivity page, Class<T> type) {
        // Returns the first fragment of the type among the manager's top-level fragments; child
        // fragments nested inside them are not searched.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** Lays the list out until its load-more row shows this part (loading, failed or end), and returns that row. */
    private static View lastRow(final RecyclerView list, final int part) throws Exception {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is measured and laid out by hand on every poll, in a tall 1080 by 20000
                // frame so the footer at the end gets laid out too; without a layout pass, rows
                // added since the last pass have no holder and the lookup below returns null.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 20000);
                // The last adapter position is the load-more footer that BaseQuickAdapter appends,
                // whose child views switch between loading, failed and end.
                RecyclerView.ViewHolder last = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
                View shows = last == null ? null : last.itemView.findViewById(part);
                return shows != null && shows.getVisibility() == View.VISIBLE;
            }
        });
        // Once the wait succeeds, the footer's holder is looked up again and its whole row
        // returned, so a caller can click a failed footer to retry.
        return list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView;
    }

    @Test
    public void mallShowsPointsAndOpensAnItem() throws Exception {
        NewAccount.login();
        Public2_Activity mall = openMall();
        // A new account starts at 100 points, the sign-up points the detail list later shows as
        // 注册积分 + 100.
        assertEquals("100.0", ((TextView) mall.findViewById(R.id.tv_currentIntegral)).getText().toString());
        RecyclerView grid = (RecyclerView) mall.findViewById(R.id.mRecyclerView);
        // Row 1 of the four-item grid is the 满99减20元 coupon priced at 100 points.
        String item = Screens.text(Screens.row(grid, 4, 1));
        assertTrue(item, item.contains("满99减20元优惠券") && item.contains("100"));

        // Tapping row 2 opens its exchange detail and stores its id, 2, in
        // LastLoginInfo.exchangeId for that page to read.
        Screens.row(grid, 4, 2).performClick();
        Intent open = Screens.next(mall);
        assertEquals("兑换详情", open.getStringExtra("title"));
        assertEquals("2", LastLoginInfo.exchangeId);
    }

    @Test
    public void redeemACouponWithPoints() throws Exception {
        NewAccount.login();
        Public_Activity page = exchangeDetail("1");
        assertEquals("满99减20元优惠券", ((TextView) page.findViewById(R.id.integral_details_name)).getText().toString());
        assertEquals("100", ((TextView) page.findViewById(R.id.integral_details_price)).getText().toString());
        assertTrue(Screens.text(page.findViewById(R.id.ll_integral_details_item)).contains("每人限兑2次。"));

        // The exchange uses the account's 100 points; after success the button is disabled so this
        // page cannot redeem the item again.
        page.findViewById(R.id.integral_details_exchange).performClick();
        Screens.waitToast("兑换成功，详情请查看我的优惠券");
        assertFalse(page.findViewById(R.id.integral_details_exchange).isEnabled());
        // The server side is checked too: the coupon now appears in the account's coupon list.
        assertTrue(NewAccount.call("GET", "cxxact/mycoupon/0", null).contains("满99减20元"));
    }

    @Test
    public void exchangeRecordsListTheRedeemedItem() throws Exception {
        NewAccount.login();
        // Made through the API so the records page has exactly one row to show.
        NewAccount.call("POST", "cxxact/exchange", EXCHANGE);
        Public2_Activity mall = openMall();
        mall.findViewById(R.id.tv_recordOfConversion).performClick();
        Intent open = Screens.next(mall);
        assertEquals("兑换记录", open.getStringExtra("title"));
        Public_Activity records = Screens.open(open);
        String row = Screens.text(Screens.row((RecyclerView) records.findViewById(R.id.integral_record_recyclerView), 1, 0));
        assertTrue(row, row.contains("满99减20元优惠券") && row.contains("有效期至"));
    }

    @Test
    public void pointsDetailListsEachChange() throws Exception {
        NewAccount.login();
        NewAccount.call("POST", "cxxact/exchange", EXCHANGE);
        Public_Activity records = Screens.open(new Intent(RuntimeEnvironment.getApplication(), Public_Activity.class).putExtra("title", "兑换记录"));
        // The title bar's right text on 兑换记录 leads to 积分明细, and the records page finishes as it
        // goes.
        records.findViewById(R.id.title_right_text).performClick();
        Intent open = Screens.next(records);
        assertEquals("积分明细", open.getStringExtra("title"));
        assertTrue(records.isFinishing());
        Public2_Activity detail = Screens.open(open);
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.integral_record_recyclerView);
        // Newest change first: the 100-point exchange at row 0, then the sign-up points at row 1.
        String spent = Screens.text(Screens.row(list, 2, 0));
        String got = Screens.text(Screens.row(list, 2, 1));
        assertTrue(spent, spent.contains("兑换积分") && spent.contains("- 100"));
        assertTrue(got, got.contains("注册积分") && got.contains("+ 100"));
    }

    @Test
    public void strategyShowsBothRuleLists() throws Exception {
        NewAccount.login();
        Public2_Activity mall = openMall();
        mall.findViewById(R.id.tv_IntegralStrategy).performClick();
        Intent open = Screens.next(mall);
        assertEquals("积分攻略", open.getStringExtra("title"));
        Public_Activity page = Screens.open(open);
        Screens.waitText(page.findViewById(R.id.llConsumeRules), "消费1元得1积分。");
        Screens.waitText(page.findViewById(R.id.llSignInRules), "每日签到得5积分。");
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void bannerOpensItsPageInTheApp() throws Exception {
        NewAccount.login();
        Public2_Activity mall = openMall();
        // The banner widget is searched for its ViewPager child rather than found by id; if there
        // were several, the last one would be used.
        ViewPager slides = null;
        ViewGroup banner = (ViewGroup) mall.findViewById(R.id.integral_banner);
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof ViewPager) slides = (ViewPager) banner.getChildAt(i);
        }
        // Tapping the first slide opens its activity page inside the app, with isApp=1&isTab=1
        // added to the URL.
        slides.getChildAt(0).performClick();
        String url = Screens.next(mall).getStringExtra("url");
        assertTrue(url, url.contains("/pages/prod/activity/list.html?actId=2") && url.endsWith("?isApp=1&isTab=1"));
    }

    @Test
    public void memberOnlyItemOffersACardToAUserWithout() throws Exception {
        NewAccount.login();
        Public2_Activity mall = openMall();
        // Row 3 is an item that needs a member card; this account has none, as openMall waited for
        // 无会员卡.
        Screens.row((RecyclerView) mall.findViewById(R.id.mRecyclerView), 4, 3).findViewById(R.id.item_exchange).performClick();
        Screens.waitDialog("您尚未开通会员卡，是否立即开通？享受充值赠送优惠？").findViewById(R.id.tv_ok).performClick();
        assertEquals("我的会员卡", Screens.next(mall).getStringExtra("title"));
    }

    @Test
    public void redeemRefusalsAreShown() throws Exception {
        NewAccount.login();
        // The new account's 100 points are not enough for item 2, so the server refuses and the
        // button stays enabled for another try.
        Public_Activity eggs = exchangeDetail("2");
        eggs.findViewById(R.id.integral_details_exchange).performClick();
        Screens.waitToast("积分不足");
        assertTrue(eggs.findViewById(R.id.integral_details_exchange).isEnabled());

        // The apples add 119 points, so 100 + 119 = 219 covers the two 100-point coupon exchanges
        // below, which use up the coupon's limit of two per person.
        buyApples();
        NewAccount.call("POST", "cxxact/exchange", EXCHANGE);
        NewAccount.call("POST", "cxxact/exchange", EXCHANGE);
        Public_Activity coupon = exchangeDetail("1");
        // a user's second tap comes well after the double-tap guard's 300 ms; the guard reads the
        // wall clock, which idling the looper does not move, so real time is let pass
        Thread.sleep(400);
        // This third try is refused with the server's message and the button turns disabled,
        // unlike after the points refusal above.
        coupon.findViewById(R.id.integral_details_exchange).performClick();
        Screens.waitToast("活动期间试吃商品每人只能兑换一次。");
        assertFalse(coupon.findViewById(R.id.integral_details_exchange).isEnabled());
    }

    @Test
    public void pointsDetailGoesOnAfterNetworkFailures() throws Exception {
        NewAccount.login();
        for (int i = 0; i < 11; i++) buy(40001, 1); // 12 changes with the sign-up points: two pages (spinach: the apples' stock is shared by all tests)
        Public2_Activity page = Screens.open(new Intent(RuntimeEnvironment.getApplication(), Public2_Activity.class).putExtra("title", "积分明细"));
        // IntegralDetailsFragment holds the swipe layout that Screens.refresh pulls.
        IntegralDetailsFragment detail = shown(page, IntegralDetailsFragment.class);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.integral_record_recyclerView);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The end footer showing means both pages have loaded.
        lastRow(list, R.id.load_more_load_end_view);
        Screens.refresh(detail, R.id.integral_record_swipeLayout); // the first page alone again

        Declare.Production_Service = "http://127.0.0.1:1/"; // nothing listens there
        // With no server the next load-more fails; pull-to-refresh must still be enabled
        // afterwards so the user can try again.
        View failed = lastRow(list, R.id.load_more_load_fail_view);
        assertTrue(page.findViewById(R.id.integral_record_swipeLayout).isEnabled());
        // Brings the stub server back, so the retry from the failed footer reaches it.
        TestServer.start();
        failed.performClick();
        lastRow(list, R.id.load_more_load_end_view);
        // Retrying the failed page adds only what was missing: 12 rows in all, none doubled.
        assertEquals(12, rows.getData().size());

        Declare.Production_Service = "http://127.0.0.1:1/";
        Screens.refresh(detail, R.id.integral_record_swipeLayout); // fails, and the two pages stay
        // After the failed refresh the footer shows failed; tapping it loads from the server
        // again.
        failed = lastRow(list, R.id.load_more_load_fail_view);
        TestServer.start();
        failed.performClick();
        lastRow(list, R.id.load_more_load_end_view);
        assertEquals(12, rows.getData().size());
        // The oldest change, the sign-up points, comes last at position 11.
        assertTrue(Screens.text(Screens.row(list, 12, 11)).contains("注册积分"));
    }

    @Test
    public void exchangeRecordsGoOnAfterNetworkFailures() throws Exception {
        NewAccount.login();
        NewAccount.call("POST", "cxxact/exchange", EXCHANGE);
        Public_Activity page = Screens.open(new Intent(RuntimeEnvironment.getApplication(), Public_Activity.class).putExtra("title", "兑换记录"));
        RecyclerView list = (RecyclerView) page.findViewById(R.id.integral_record_recyclerView);
        lastRow(list, R.id.load_more_load_end_view);

        Declare.Production_Service = "http://127.0.0.1:1/"; // nothing listens there
        // Here the refresh itself is what fails; the footer must show failed and the swipe layout
        // must stay enabled.
        Screens.refresh(shown(page, IntegralRecordFragment.class), R.id.integral_record_swipeLayout);
        lastRow(list, R.id.load_more_load_fail_view);
        assertTrue(page.findViewById(R.id.integral_record_swipeLayout).isEnabled());
    }

    @Test
    public void aRecycledDetailRowShowsItsOwnAmount() throws Exception {
        // Two scoreList entries with different type, clazz and score values: 100 first, then 5.
        IntegralDetailsBean bean = GsonUtil.GsonToBean("{\"respHeader\":{\"resultCode\":0},\"respBody\":{\"scoreList\":["
                + "{\"type\":4,\"clazz\":2,\"score\":100},{\"type\":1,\"clazz\":0,\"score\":5}]}}", IntegralDetailsBean.class);
        IntegralDetailsAdapter adapter = new IntegralDetailsAdapter(RuntimeEnvironment.getApplication());
        adapter.setNewData(bean.getRespBody().getScoreList());
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        // One holder is bound to row 0 and then reused for row 1, as a RecyclerView does when it
        // recycles a row.
        BaseViewHolder row = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        TextView amount = (TextView) row.getView(R.id.integral_details_count);
        // After rebinding, the amount is row 1's and its colour must not be red, whatever the
        // first binding set.
        assertEquals("5", amount.getText().toString());
        assertFalse(amount.getCurrentTextColor() == Color.RED);
    }
}
