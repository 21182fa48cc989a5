package com.sec.freshfood.ui.APPFragment.fragment.fragment2.integral_mall_fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sec.freshfood.NewAccount;
import com.sec.freshfood.R;
import com.sec.freshfood.Screens;
import com.sec.freshfood.constant.LastLoginInfo;
import com.sec.freshfood.stubserver.StubServer;
import com.sec.freshfood.ui.APPFragment.fragment.Public2_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.Public_Activity;
import com.sec.freshfood.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** Jobs 61-65: the points mall (积分礼遇), redeeming an item, exchange records, points detail and strategy. */
@RunWith(RobolectricTestRunner.class)
public class PointsMallTest {
    private static final String EXCHANGE = "{\"reqBody\":{\"exchangeId\":\"1\"}}";

    /** 我的 → 积分, once the 我的 page has loaded the user's card state. */
    private static Public2_Activity openMall() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_my).performClick();
        Screens.waitText(main.findViewById(R.id.my_fragment_vip_text), "无会员卡");
        main.findViewById(R.id.My_IntegralMall).performClick();
        Intent open = Screens.next(main);
        assertEquals("积分礼遇", open.getStringExtra("title"));
        Public2_Activity mall = Screens.open(open);
        Screens.waitText(mall.findViewById(R.id.tv_currentIntegral), ".0");
        return mall;
    }

    /** A paid pick-up order of 4 apples (119.6 yuan), which earns 119 points. */
    private static void buyApples() throws Exception {
        String cart = NewAccount.call("POST", "app/busi/cart", "{\"reqBody\":{\"skuId\":10001,\"sum\":4}}");
        String cartId = cart.replaceAll("(?s).*\"cartId\":(\\d+).*", "$1");
        NewAccount.call("PUT", "app/busi/cart", "{\"reqBody\":{\"upcart\":[{\"cartId\":" + cartId + ",\"sum\":4}]}}");
        String order = NewAccount.call("POST", "app/busi/subs", "{\"reqBody\":{\"pickShop\":\"1000180\",\"payType\":1}}");
        assertTrue(order, StubServer.markPaid(order.replaceAll("(?s).*\"subsId\":\"(\\d+)\".*", "$1")));
    }

    private static Public_Activity exchangeDetail(String id) throws Exception {
        LastLoginInfo.exchangeId = id;
        Public_Activity page = Screens.open(new Intent(RuntimeEnvironment.getApplication(), Public_Activity.class).putExtra("title", "兑换详情"));
        Screens.waitText(page.findViewById(R.id.ll_integral_details_item), "。");
        return page;
    }

    @Test
    public void mallShowsPointsAndOpensAnItem() throws Exception {
        NewAccount.login();
        Public2_Activity mall = openMall();
        assertEquals("100.0", ((TextView) mall.findViewById(R.id.tv_currentIntegral)).getText().toString());
        RecyclerView grid = (RecyclerView) mall.findViewById(R.id.mRecyclerView);
        String item = Screens.text(Screens.row(grid, 4, 1));
        assertTrue(item, item.contains("满99减20元优惠券") && item.contains("100"));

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

        page.findViewById(R.id.integral_details_exchange).performClick();
        Screens.waitToast("兑换成功，详情请查看我的优惠券");
        assertFalse(page.findViewById(R.id.integral_details_exchange).isEnabled());
        assertTrue(NewAccount.call("GET", "cxxact/mycoupon/0", null).contains("满99减20元"));
    }

    @Test
    public void exchangeRecordsListTheRedeemedItem() throws Exception {
        NewAccount.login();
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
        records.findViewById(R.id.title_right_text).performClick();
        Intent open = Screens.next(records);
        assertEquals("积分明细", open.getStringExtra("title"));
        assertTrue(records.isFinishing());
        Public2_Activity detail = Screens.open(open);
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.integral_record_recyclerView);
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
        ViewPager slides = null;
        ViewGroup banner = (ViewGroup) mall.findViewById(R.id.integral_banner);
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof ViewPager) slides = (ViewPager) banner.getChildAt(i);
        }
        slides.getChildAt(0).performClick();
        String url = Screens.next(mall).getStringExtra("url");
        assertTrue(url, url.contains("/pages/prod/activity/list.html?actId=2") && url.endsWith("?isApp=1&isTab=1"));
    }

    @Test
    public void memberOnlyItemOffersACardToAUserWithout() throws Exception {
        NewAccount.login();
        Public2_Activity mall = openMall();
        Screens.row((RecyclerView) mall.findViewById(R.id.mRecyclerView), 4, 3).findViewById(R.id.item_exchange).performClick();
        Screens.waitDialog("您尚未开通会员卡，是否立即开通？享受充值赠送优惠？").findViewById(R.id.tv_ok).performClick();
        assertEquals("我的会员卡", Screens.next(mall).getStringExtra("title"));
    }

    @Test
    public void redeemRefusalsAreShown() throws Exception {
        NewAccount.login();
        Public_Activity eggs = exchangeDetail("2");
        eggs.findViewById(R.id.integral_details_exchange).performClick();
        Screens.waitToast("积分不足");
        assertTrue(eggs.findViewById(R.id.integral_details_exchange).isEnabled());

        buyApples();
        NewAccount.call("POST", "cxxact/exchange", EXCHANGE);
        NewAccount.call("POST", "cxxact/exchange", EXCHANGE);
        Public_Activity coupon = exchangeDetail("1");
        // a user's second tap comes well after the double-tap guard's 300 ms; the guard reads the
        // wall clock, which idling the looper does not move, so real time is let pass
        Thread.sleep(400);
        coupon.findViewById(R.id.integral_details_exchange).performClick();
        Screens.waitToast("活动期间试吃商品每人只能兑换一次。");
        assertFalse(coupon.findViewById(R.id.integral_details_exchange).isEnabled());
    }
}
