/*
 * Exercises the my-coupons page, a Public2_Activity titled 我的优惠券, against the test server: opening
 * it from the My tab, its 领券 button, the unused and used tabs held as child fragments, and the
 * toasts for an expired session or an unreachable server. The list helper walks each fragment's
 * child fragments to find a tab's ListView and waits until its adapter is set, since the lists
 * load asynchronously. Tests that change LastLoginInfo.LL_TRACEID or Declare.Production_Service
 * put them back in finally, so later tests still reach the test server.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sec.freshfood.NewAccount;
import com.sec.freshfood.R;
import com.sec.freshfood.Screens;
import com.sec.freshfood.TestServer;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.constant.LastLoginInfo;
import com.sec.freshfood.ui.APPFragment.fragment.Public2_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.coupons_Fragment.coupons_Fragment1;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.coupons_Fragment.coupons_Fragment2;
import com.sec.freshfood.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Job 56: my coupons (我的优惠券) and claiming the shop's coupons (领券). */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {
    @Test
    public void claimShopCouponsThenSeeThemUnused() throws Exception {
        NewAccount.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_my).performClick();
        main.findViewById(R.id.My_coupons_layout).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("我的优惠券", open.getStringExtra("title"));

        final Public2_Activity page = Robolectric.buildActivity(Public2_Activity.class, open).setup().get();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A new account's unused tab is empty and shows list_not_image; seeing it means
                // the first load has finished.
                return page.findViewById(R.id.list_not_image).getVisibility() == View.VISIBLE;
            }
        });

        TextView claim = (TextView) page.findViewById(R.id.title_right_text);
        assertEquals("领券", claim.getText().toString());
        // The two clicks open different pages: coupon-reminder.html first, then scaned.html.
        claim.performClick();
        assertTrue(Screens.next(page).getStringExtra("url").contains("/pages/busi/coupon-reminder.html"));
        claim.performClick();
        assertTrue(Screens.next(page).getStringExtra("url").contains("/pages/busi/scaned.html"));

        // A second page built from the same intent loads again and now lists two unused coupons,
        // where the first showed none.
        Public2_Activity again = Robolectric.buildActivity(Public2_Activity.class, open).setup().get();
        ListView list = list(again, coupons_Fragment1.class);
        assertEquals(2, list.getAdapter().getCount());

        // a row that showed the free-shipping coupon, reused for the 满减 one, shows its ¥ and a plain amount
        int free = Screens.text(list.getAdapter().getView(0, null, list)).contains("免运费券") ? 0 : 1;
        // The free-shipping row's view is passed back as convertView for the other position, so
        // the reused view must show the ¥ sign and a non-bold amount again.
        View row = list.getAdapter().getView(1 - free, list.getAdapter().getView(free, null, list), list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_RMB).getVisibility());
        assertFalse(((TextView) row.findViewById(R.id.tv_money)).getPaint().isFakeBoldText());

        // the page's view made again keeps three tabs
        My_coupons_Activity coupons = Screens.recreateView(again, My_coupons_Activity.class);
        assertEquals(3, ((ViewPager) coupons.getView().findViewById(R.id.coupons_activity_viewpager)).getAdapter().getCount());
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void aCouponUsedOnAnOrderMovesToTheUsedTab() throws Exception {
        NewAccount.login();
        // After the shop visit, the unused list is expected to hold a 满49减10元 coupon.
        NewAccount.call("GET", "cxxnewapp/scanscode?shopId=1000180", null);
        String unused = NewAccount.call("GET", "cxxact/mycoupon/0", null);
        // The regex keeps only the couponId digits just before the 满49减10元 name; without a match
        // replaceAll returns the whole answer unchanged, and the order request below gets broken
        // JSON.
        String reduceId = unused.replaceAll("(?s).*\"couponId\":(\\d+),\"couponName\":\"满49减10元\".*", "$1");
        String cart = NewAccount.call("POST", "app/busi/cart", "{\"reqBody\":{\"skuId\":10001,\"sum\":2}}");
        // The cart id is pulled from the answer the same way and then used to set the line's
        // quantity to 2.
        String cartId = cart.replaceAll("(?s).*\"cartId\":(\\d+).*", "$1");
        NewAccount.call("PUT", "app/busi/cart", "{\"reqBody\":{\"upcart\":[{\"cartId\":" + cartId + ",\"sum\":2}]}}");
        String order = NewAccount.call("POST", "app/busi/subs", "{\"reqBody\":{\"pickShop\":\"1000180\",\"payType\":1,\"couponIds\":[" + reduceId + "]}}");
        // The answer is passed as the assertion message, so a failed order shows the server's
        // reply.
        assertTrue(order, order.contains("\"resultCode\":0"));

        Public2_Activity page = Robolectric.buildActivity(Public2_Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Public2_Activity.class).putExtra("title", "我的优惠券")).setup().get();
        // coupons_use_ll switches the page to its used tab.
        page.findViewById(R.id.coupons_use_ll).performClick();
        ListView used = list(page, coupons_Fragment2.class);
        View row = used.getAdapter().getView(0, null, used);
        assertEquals(1, used.getAdapter().getCount());
        // The spent reduction coupon shows in the used tab with its 满49元可使用 rule, while the
        // free-freight coupon remains unused.
        assertTrue(Screens.text(row).contains("满49元可使用"));
        ListView left = list(page, coupons_Fragment1.class);
        assertEquals(1, left.getAdapter().getCount());
        assertTrue(Screens.text(left.getAdapter().getView(0, null, left)).contains("有运费时可使用"));
    }

    @Test
    public void listsAndClaimWithAnExpiredSessionAreRefused() throws Exception {
        NewAccount.login();
        String session = LastLoginInfo.LL_TRACEID;
        LastLoginInfo.LL_TRACEID = "expired";
        try {
            Public2_Activity page = Robolectric.buildActivity(Public2_Activity.class,
                    new Intent(RuntimeEnvironment.getApplication(), Public2_Activity.class).putExtra("title", "我的优惠券")).setup().get();
            Screens.waitToast("登录已失效，请重新登录");
            // the app shows every message on one cached toast: each coupon list made is refused
            // before the claim, so that a late refusal does not overwrite the claim's answer
            int lists = 0;
            // Each child fragment that has a view made its own list request, and each of those is
            // refused, so the wait below expects that many toasts.
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (child.getView() != null) lists++;
                }
            }
            final int refusals = lists;
            TestServer.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // shownToastCount counts every toast shown so far, including the one already
                    // awaited, so it is compared with >= instead of ==.
                    return ShadowToast.shownToastCount() >= refusals;
                }
            });
            // With the expired session the claim ends in 服务器异常 and no page is opened.
            page.findViewById(R.id.title_right_text).performClick();
            Screens.waitToast("服务器异常，请稍后再试");
            assertNull(shadowOf(page).getNextStartedActivity());
        } finally {
            LastLoginInfo.LL_TRACEID = session;
        }
    }

    @Test
    public void unreachableServerIsTold() throws Exception {
        NewAccount.login();
        // A connection to port 1 on the local host is expected to fail, which makes the page show
        // its network error.
        Declare.Production_Service = "http://127.0.0.1:1/";
        try {
            Robolectric.buildActivity(Public2_Activity.class,
                    new Intent(RuntimeEnvironment.getApplication(), Public2_Activity.class).putExtra("title", "我的优惠券")).setup();
            Screens.waitToast("网络错误，请稍后再试");
        } finally {
            // TestServer.start runs in finally, so later tests start against the test server again
            // even if the wait fails.
            TestServer.start();
        }
    }

    private static ListView list(Public2_Activity page, final Class<? extends Fragment> tab) throws Exception {
        // A one-element array lets the anonymous Callable read the view found in the loops.
        final ListView[] found = new ListView[1];
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                // The matching tab must already have its view; if none matches, found[0] stays
                // null and the wait below throws NullPointerException.
                if (tab.isInstance(child)) found[0] = (ListView) child.getView().findViewById(R.id.listview_activity_listview);
            }
        }
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return found[0].getAdapter() != null;
            }
        });
        return found[0];
    }
}
