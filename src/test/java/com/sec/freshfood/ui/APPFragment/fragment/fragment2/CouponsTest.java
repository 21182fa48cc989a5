package com.sec.freshfood.ui.APPFragment.fragment.fragment2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sec.freshfood.NewAccount;
import com.sec.freshfood.R;
import com.sec.freshfood.TestServer;
import com.sec.freshfood.ui.APPFragment.fragment.Public2_Activity;
import com.sec.freshfood.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

        Public2_Activity page = Robolectric.buildActivity(Public2_Activity.class, open).setup().get();
        TestServer.settle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.list_not_image).getVisibility());

        TextView claim = (TextView) page.findViewById(R.id.title_right_text);
        assertEquals("领券", claim.getText().toString());
        claim.performClick();
        assertTrue(nextUrl(page).contains("/pages/busi/coupon-reminder.html"));
        claim.performClick();
        assertTrue(nextUrl(page).contains("/pages/busi/scaned.html"));

        final Public2_Activity again = Robolectric.buildActivity(Public2_Activity.class, open).setup().get();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = (ListView) again.findViewById(R.id.listview_activity_listview);
                return list.getAdapter() != null;
            }
        });
        ListView list = (ListView) again.findViewById(R.id.listview_activity_listview);
        assertEquals(2, list.getAdapter().getCount());
    }

    private static String nextUrl(final Public2_Activity page) throws Exception {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(page).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(page).getNextStartedActivity().getStringExtra("url");
    }
}
