/*
 * Tests the activity product list that a home icon opens, and the checks its add-to-cart button
 * makes. openIcon() loads the home tab through HomePageTest.openHome, clicks an icon and builds
 * Public2_Activity from the intent that click started. The icon click fills the static
 * Declare.home_page_prodlistbean that the list shows, and destroying the page empties it again.
 */
package com.sec.freshfood.ui.APPFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sec.freshfood.R;
import com.sec.freshfood.TestServer;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.constant.LastLoginInfo;
import com.sec.freshfood.ui.MainActivity;
import com.sec.freshfood.ui.APPFragment.fragment.Public2_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Job 11: the activity product list opened from a home icon, with its add-to-cart rules. */
@RunWith(RobolectricTestRunner.class)
public class ActivityListTest {

    /**
     * The position is passed as both the item position and its id.
     */
    private static ActivityController<Public2_Activity> openIcon(int position) throws Exception {
        MainActivity main = HomePageTest.openHome();
        ((GridView) main.findViewById(R.id.home_page_gridview1)).performItemClick(null, position, position);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(Public2_Activity.class, intent).setup();
    }

    @Test
    public void iconListShowsItsProductsAndAddsToCart() throws Exception {
        TestServer.login();
        ActivityController<Public2_Activity> page = openIcon(1); // 时令蔬菜: 菠菜, 土豆 (no stock)
        ListView list = (ListView) page.get().findViewById(R.id.activity_fragment_list);
        // One header row comes before the icon's two products.
        assertEquals(1 + 2, list.getAdapter().getCount());
        // getView builds a new row from the adapter on each call, so the rows are clicked without
        // being laid out on screen.
        TextView name = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.activity_fragment_listview_item_name);
        assertEquals("本地菠菜", name.getText().toString());
        TextView vip = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.activity_fragment_listView_VIP_money);
        assertEquals("会员价: \u00a53.90", vip.getText().toString());

        list.getAdapter().getView(1, null, list).findViewById(R.id.activity_fragment_listView_item_addshop).performClick();
        // A product in stock is added through the server, so the test polls until the toast
        // appears.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已加入购物车".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Row 2 has no stock, so it is refused at once without a server call.
        list.getAdapter().getView(2, null, list).findViewById(R.id.activity_fragment_listView_item_addshop).performClick();
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        // Clearing the flag directly is enough, as the login check reads LastLoginInfo.IS_LOGIN
        // before anything else.
        LastLoginInfo.IS_LOGIN = false;
        list.getAdapter().getView(1, null, list).findViewById(R.id.activity_fragment_listView_item_addshop).performClick();
        assertEquals("请登录帐号", ShadowToast.getTextOfLatestToast());

        page.destroy();
        // Destroying the page clears the shared product list, so a later icon click starts from an
        // empty list.
        assertTrue(Declare.home_page_prodlistbean.isEmpty());
    }

    @Test
    public void offShelfProductIsRefused() throws Exception {
        TestServer.login();
        ActivityController<Public2_Activity> page = openIcon(2); // 肉禽蛋品: 鸡蛋, 五花肉 (status 2)
        ListView list = (ListView) page.get().findViewById(R.id.activity_fragment_list);
        // Row 2 has status 2 and is refused with "商品已下架" even though the user is logged in.
        list.getAdapter().getView(2, null, list).findViewById(R.id.activity_fragment_listView_item_addshop).performClick();
        assertEquals("商品已下架", ShadowToast.getTextOfLatestToast());
        page.get().findViewById(R.id.activity_fragment_back).performClick();
        assertTrue(page.get().isFinishing());
        page.destroy();
    }
}
