/*
 * Tests the home tab of MainActivity against TestServer: its banner, icon grid, activity pictures,
 * product list and where each click leads. openHome() starts the server, puts the main screen on
 * its home tab and waits until IvShark is visible, the last view the home page's chain of answers
 * shows; ActivityListTest reuses it. Tests read and set static fields directly, such as
 * Declare.TAB, Production_Service, DroidHtml_Title, home_page_prodlistbean, Cart_conut and
 * LastLoginInfo.IS_LOGIN, so each sets the ones it depends on.
 */
package com.sec.freshfood.ui.APPFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;
import com.sec.freshfood.R;
import com.sec.freshfood.Screens;
import com.sec.freshfood.TestServer;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.constant.LastLoginInfo;
import com.sec.freshfood.ui.LoginActivity;
import com.sec.freshfood.ui.MainActivity;
import com.sec.freshfood.ui.APPFragment.fragment.Public2_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.SignInActivity;
import com.sec.freshfood.ui.html.DroidHtmlActivity;
import com.sec.freshfood.ui.html.WebView_Activity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Jobs 8-10 and 12-14: the home tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    /** Opens the main screen on its home tab and waits for the last answer of the home page's chain. */
    public static MainActivity openHome() throws Exception {
        // The server has to be up before setup, because building the activity starts the home
        // requests.
        TestServer.start();
        // Declare.TAB picks the tab the main screen opens on, so it is reset in case an earlier
        // test changed it.
        Declare.TAB = 0;
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.IvShark).getVisibility() == View.VISIBLE;
            }
        });
        return main;
    }

    @Test
    public void homeShowsBannerIconsActivitiesAndProducts() throws Exception {
        MainActivity main = openHome();
        // Ten icons, two activity pictures, and a product list of one header plus seven products.
        assertEquals(10, ((GridView) main.findViewById(R.id.home_page_gridview1)).getAdapter().getCount());
        assertEquals(2, ((ListView) main.findViewById(R.id.home_page_activity_discountList1)).getAdapter().getCount());
        ListView products = (ListView) main.findViewById(R.id.home_page_activity_groupList);
        assertEquals(1 + 7, products.getAdapter().getCount());
        ViewPager banner = (ViewPager) ((Banner) main.findViewById(R.id.home_page_banner1)).getChildAt(0);
        // The pager holds the two banners plus two extra pages; loading the banners twice would
        // raise this count.
        assertEquals(2 + 2, banner.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.IvForetaste).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.main_loading).getVisibility());
    }

    @Test
    public void reloadAfterLogInKeepsOneCopyOfEachBanner() throws Exception {
        TestServer.start();
        Declare.TAB = 0;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = controller.get();
        final ViewPager pager = (ViewPager) ((Banner) main.findViewById(R.id.home_page_banner1)).getChildAt(0);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getAdapter() != null;
            }
        });
        // The first adapter is kept by identity so the wait below only ends once a reload has
        // replaced it.
        final Object first = pager.getAdapter();
        TestServer.login(); // asks the main screen to reload its tabs
        // Pausing and resuming lets the main screen act on the reload request that login made.
        controller.pause().resume();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getAdapter() != first;
            }
        });
        // The count stays at 2 + 2, so the reload replaced the banners instead of appending a
        // second copy.
        assertEquals(2 + 2, pager.getAdapter().getCount());
    }

    @Test
    public void failedLoadOffersARetryThatLoadsTheHomePage() throws Exception {
        TestServer.start();
        Declare.TAB = 0;
        // Port 1 has no listener, so the first home load fails and shows the error text.
        Declare.Production_Service = "http://127.0.0.1:1/"; // nothing listens there
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.main_error_text).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, main.findViewById(R.id.main_loading).getVisibility());

        // The server is started again before the error text is clicked as a retry, and the retry
        // must then reach the full home page.
        TestServer.start();
        main.findViewById(R.id.main_error_text).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.IvShark).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, main.findViewById(R.id.main_error_text).getVisibility());
    }

    @Test
    public void pullingUpBeforeTheProductsArriveWaitsForThem() throws Exception {
        TestServer.start();
        Declare.TAB = 0;
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The pull-up is triggered before any products have loaded; the list must still end with
        // the header and seven products.
        Screens.loadMore((SpringView) main.findViewById(R.id.homg_page_spring));
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.IvShark).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(1 + 7, ((ListView) main.findViewById(R.id.home_page_activity_groupList)).getAdapter().getCount());
    }

    @Test
    public void bannersOpenTheirPageOrTheActivityList() throws Exception {
        MainActivity main = openHome();
        ViewPager pager = (ViewPager) ((Banner) main.findViewById(R.id.home_page_banner1)).getChildAt(0);
        // Every pager child is clicked, including the extra pages, so some intents may repeat.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
        }
        TestServer.settle();
        List<String> opened = new ArrayList<>();
        Intent activityList = null;
        // Each call takes one intent off the queue, so the loop collects all of them until null.
        for (Intent intent; (intent = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (intent.getComponent().getClassName().equals(Public2_Activity.class.getName())) activityList = intent;
            String cls = intent.getComponent().getShortClassName();
            // Each entry reads "<short class name> <url extra> <title extra>", with "null" for a
            // missing extra.
            opened.add(cls.substring(cls.lastIndexOf('.') + 1) + " " + intent.getStringExtra("url") + " " + intent.getStringExtra("title"));
        }
        // banner 1 (type 3) opens its page, banner 2 (type 1, no descp) its products in the activity list
        assertTrue(opened.toString(), opened.contains("DroidHtmlActivity " + Declare.Production_Service
                + "pages/prod/activity/list.html?actId=1?isApp=1&isTab=1 null"));
        assertTrue(opened.toString(), opened.contains("Public2_Activity null 活动"));
        // The banner intent opens an activity list of one header and three products.
        ActivityController<Public2_Activity> page = Robolectric.buildActivity(Public2_Activity.class, activityList).setup();
        assertEquals(1 + 3, ((ListView) page.get().findViewById(R.id.activity_fragment_list)).getAdapter().getCount());
        page.destroy();
    }

    @Test
    public void iconsOpenByNameThenType() throws Exception {
        TestServer.login();
        MainActivity main = openHome();
        GridView grid = (GridView) main.findViewById(R.id.home_page_gridview1);
        // Position 3 opens by its name: the sign-in page when logged in, the login page otherwise.
        grid.performItemClick(null, 3, 3); // 每日签到
        assertEquals(SignInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        LastLoginInfo.IS_LOGIN = false;
        grid.performItemClick(null, 3, 3);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        grid.performItemClick(null, 1, 1); // 时令蔬菜, type 1
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(Public2_Activity.class.getName(), list.getComponent().getClassName());
        assertEquals("活动", list.getStringExtra("title"));
        // The type 1 icon also fills the shared product list with its two products and sets its
        // header picture.
        assertEquals(2, Declare.home_page_prodlistbean.size());
        assertTrue(Declare.Home_Page_IconDescpPic.endsWith("img/head-veg.jpg"));

        grid.performItemClick(null, 6, 6); // 帮助中心, type 2
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebView_Activity.class.getName(), web.getComponent().getClassName());
        // A type 2 icon opens its address in WebView_Activity with "?isApp=1" appended and its
        // name as the title.
        assertEquals(Declare.Production_Service + "pages/user/help.html?isApp=1", web.getStringExtra("url"));
        assertEquals("帮助中心", web.getStringExtra("title"));

        grid.performItemClick(null, 9, 9); // 早餐好物, type 3: a page of the shop
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(DroidHtmlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Declare.Production_Service + "pages/prod/activity/list.html?actId=2?isApp=1", page.getStringExtra("url"));
        // A type 3 icon turns the page title on, unlike the product row and the push notification,
        // which turn it off.
        assertTrue(Declare.DroidHtml_Title);
    }

    @Test
    public void activityPictureOpensItsListPage() throws Exception {
        MainActivity main = openHome();
        ((ListView) main.findViewById(R.id.home_page_activity_discountList1)).performItemClick(null, 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DroidHtmlActivity.class.getName(), intent.getComponent().getClassName());
        // The second activity picture opens the list page of activity 2, with "&isTab=1" appended
        // after "?isApp=1".
        assertEquals(Declare.Production_Service + "/pages/prod/activity/list.html?actId=2?isApp=1&isTab=1", intent.getStringExtra("url"));
    }

    @Test
    public void productRowOpensItsDetailsPage() throws Exception {
        MainActivity main = openHome();
        ((ListView) main.findViewById(R.id.home_page_activity_groupList)).performItemClick(null, 0, 0); // the header
        // Position 0 is the list header and starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
        ((ListView) main.findViewById(R.id.home_page_activity_groupList)).performItemClick(null, 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Declare.Production_Service + "/pages/prod/static/1.html?3.version=3?isApp=1&isTab=1", intent.getStringExtra("url"));
        assertFalse(Declare.DroidHtml_Title);

        DroidHtmlActivity page = Robolectric.buildActivity(DroidHtmlActivity.class, intent).setup().get();
        // The page loads exactly the address it was given, and its title bar is hidden because
        // DroidHtml_Title is false.
        assertEquals(intent.getStringExtra("url"), shadowOf((android.webkit.WebView) page.findViewById(R.id.html_webview)).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.html_title_layout).getVisibility());
    }

    @Test
    public void addToCartFromTheHomeList() throws Exception {
        TestServer.login();
        final MainActivity main = openHome();
        ListView products = (ListView) main.findViewById(R.id.home_page_activity_groupList);
        // Cart_conut holds the cart count as text, so it is parsed to compare.
        final int before = Integer.parseInt(Declare.Cart_conut);
        View appleRow = products.getAdapter().getView(1, null, products);
        appleRow.findViewById(R.id.home_page_sp_add).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count only rises once the server has added the apple.
                return Integer.parseInt(Declare.Cart_conut) > before;
            }
        });
        // the cart badge is refreshed from the server when the flying picture lands, a second later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        final TextView badge = (TextView) main.findViewById(R.id.main_cart_badge);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The badge must be visible and show the refreshed count.
                return badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals(Declare.Cart_conut);
            }
        });

        // Row 7 is the pork, with status 2, which is refused before any server call.
        View porkRow = products.getAdapter().getView(7, null, products); // status 2: not on sale
        porkRow.findViewById(R.id.home_page_sp_add).performClick();
        assertEquals("商品已下架", ShadowToast.getTextOfLatestToast());

        LastLoginInfo.IS_LOGIN = false;
        // The same apple row is refused once the login flag is cleared.
        appleRow.findViewById(R.id.home_page_sp_add).performClick();
        assertEquals("请登录帐号", ShadowToast.getTextOfLatestToast());
    }
}
