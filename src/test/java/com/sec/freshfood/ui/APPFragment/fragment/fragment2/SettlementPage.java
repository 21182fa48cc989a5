package com.sec.freshfood.ui.APPFragment.fragment.fragment2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sec.freshfood.R;
import com.sec.freshfood.TestServer;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.ui.APPFragment.Shopper;
import com.sec.freshfood.ui.APPFragment.fragment.Public2_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.Public_Activity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Test helper: the 提交订单 page (Public_Activity) with the goods settled from the cart, and its popups. */
class SettlementPage {
    Public_Activity activity;
    View page;

    /** A fresh account with a default address (chosen, as the cart does) and these cart lines settled by 结算; the page is opened. */
    SettlementPage(long skuId, int sum) throws Exception {
        this(skuId, sum, false);
    }

    /** The same, the account holding the shop's scan coupons (满49减10, 免运费券) first. */
    SettlementPage(long skuId, int sum, boolean coupons) throws Exception {
        Shopper.fresh();
        if (coupons) {
            Shopper.scanCoupons();
        }
        Declare.Select_address_id = Shopper.addAddress();
        Declare.Select_address = "中山路1号";
        int cartId = Shopper.addToCart(skuId, sum);
        Shopper.ok(Shopper.call("PUT", "/app/busi/cart", "{upcart:[{cartId:" + cartId + ",sum:" + sum + "}]}"));
        activity = Robolectric.buildActivity(Public_Activity.class, new Intent().putExtra("title", "提交订单")).setup().get();
        page = activity.getSupportFragmentManager().getFragments().get(0).getView();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((android.widget.LinearLayout) page.findViewById(R.id.settlement_goods)).getChildCount() > 0;
            }
        });
    }

    String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Opens a popup with this click and waits until its list has n rows. The coupon popup opens
     * only once its own coupon request has answered, so the click is repeated until a popup shows.
     */
    ListView popupList(final int click, int listId, final int n) throws Exception {
        page.findViewById(click).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (!showing()) {
                    page.findViewById(click).performClick();
                }
                return showing();
            }
        });
        final ListView list = (ListView) popupView().findViewById(listId);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == n;
            }
        });
        return list;
    }

    void pick(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Taps the card of one coupon in the coupon popup's list. */
    void tapCoupon(ListView list, int position) {
        list.getAdapter().getView(position, null, list).findViewById(R.id.ll_coupons_pop).performClick();
    }

    private static boolean showing() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing();
    }

    View popupView() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }
}
