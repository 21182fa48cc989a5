/*
 * Robolectric tests of the categories tab on MainActivity, run against TestServer. openCategories
 * starts the server, resets the static Declare.TAB, builds the activity, taps the tab and returns
 * only once the goods list has an adapter. Tests then click category rows, goods rows and add
 * buttons, and check the goods selection, the highlight colour, the started page intent, toasts
 * and the cart badge. Static fields such as Declare.TAB and LastLoginInfo.IS_LOGIN carry across
 * tests, so each test sets the values it relies on first.
 */
package com.sec.freshfood.ui.APPFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;
import com.sec.freshfood.Bean.MyIficationProdLIstBean;
import com.sec.freshfood.R;
import com.sec.freshfood.Screens;
import com.sec.freshfood.TestServer;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.constant.LastLoginInfo;
import com.sec.freshfood.ui.APPFragment.Adapater.home_sp_adapater1;
import com.sec.freshfood.ui.MainActivity;
import com.sec.freshfood.ui.html.DroidHtmlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

/** Job 17: the categories tab, its product rows (jobs 13, 14 from this list). */
@RunWith(RobolectricTestRunner.class)
public class IficationTest {

    /**
     * Declare.TAB is static, so it is reset before the build rather than keeping whatever an
     * earlier test wrote. Callers read row counts at once, so the method waits until the goods
     * list has an adapter before it returns.
     */
    private static MainActivity openCategories() throws Exception {
        TestServer.start();
        Declare.TAB = 0;
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_ification).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) main.findViewById(R.id.ification_activity_goods_list)).getAdapter() != null;
            }
        });
        return main;
    }

    private static boolean highlighted(ListView categories, int position) {
        return name(categories, position).getCurrentTextColor() == categories.getResources().getColor(R.color.grean2);
    }

    /**
     * Builds a fresh row with no convertView, so the result shows the adapter's current state for
     * that position rather than a child already on screen.
     */
    private static TextView name(ListView categories, int position) {
        return (TextView) categories.getAdapter().getView(position, null, categories).findViewById(R.id.ifiation_acitviry_listview_item);
    }

    @Test
    public void categoryTapJumpsToItsFirstProduct() throws Exception {
        MainActivity main = openCategories();
        ListView categories = (ListView) main.findViewById(R.id.ifiation_acitviry_listview);
        ListView goods = (ListView) main.findViewById(R.id.ification_activity_goods_list);
        assertEquals(3, categories.getAdapter().getCount());
        assertEquals(7, goods.getAdapter().getCount());
        assertEquals("新鲜水果", name(categories, 0).getText().toString());

        categories.performItemClick(null, 2, 2); // 肉禽蛋品: after 3 fruits and 2 vegetables
        // The click moves the goods selection to index 5, counted from 0, which is the first goods
        // row of the clicked category.
        assertEquals(5, goods.getSelectedItemPosition());
        // Only the clicked category is drawn in grean2, and the first row, which was not clicked,
        // is not.
        assertTrue(highlighted(categories, 2));
        assertFalse(highlighted(categories, 0));

        // Tapping a row body opens DroidHtmlActivity. Its url extra is Production_Service plus the
        // product's static page path, with version=4, isApp=1 and isTab=1 as query flags.
        goods.getAdapter().getView(5, null, goods).findViewById(R.id.shop_item_LL).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(DroidHtmlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Declare.Production_Service + "/pages/prod/static/6.html?version=4&isApp=1&isTab=1", page.getStringExtra("url"));
    }

    /**
     * The pull-up on the spring view is fired straight after the tab tap, before any wait. The
     * category list must still end with exactly 3 rows, neither lost nor doubled.
     */
    @Test
    public void pullingUpBeforeTheCategoriesArriveWaitsForThem() throws Exception {
        TestServer.start();
        Declare.TAB = 0;
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_ification).performClick();
        Screens.loadMore((SpringView) main.findViewById(R.id.ification_spring));
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) main.findViewById(R.id.ifiation_acitviry_listview)).getAdapter() != null;
            }
        });
        assertEquals(3, ((ListView) main.findViewById(R.id.ifiation_acitviry_listview)).getAdapter().getCount());
    }

    /**
     * A product with an empty album must still yield a row that shows its name. The adapter is
     * built with a null second argument and fed only this product.
     */
    @Test
    public void productWithoutAPictureShowsItsRow() throws Exception {
        MainActivity main = openCategories();
        MyIficationProdLIstBean pear = new MyIficationProdLIstBean();
        pear.setAlbum("");
        pear.setProdName("雪梨");
        pear.setMaxPrice(9.9);
        pear.setStatus(1);
        home_sp_adapater1 adapter = new home_sp_adapater1(main, null);
        // Collections.singletonList is fixed-size, so it is copied into an ArrayList before being
        // handed to addList.
        adapter.addList(new ArrayList<>(Collections.singletonList(pear)));
        ListView goods = (ListView) main.findViewById(R.id.ification_activity_goods_list);
        assertEquals("雪梨", ((TextView) adapter.getView(0, null, goods).findViewById(R.id.home_page1_sp_name)).getText().toString());
    }

    /**
     * Logs in first so the add buttons act for a user. For the out-of-stock row 4, the toast is
     * asserted right after the click with no wait, so the stock refusal is shown on the spot.
     */
    @Test
    public void addToCartChecksStockAndShowsTheServersRefusal() throws Exception {
        TestServer.login();
        MainActivity main = openCategories();
        final ListView goods = (ListView) main.findViewById(R.id.ification_activity_goods_list);
        goods.getAdapter().getView(4, null, goods).findViewById(R.id.home_page1_sp_add).performClick(); // 土豆, no stock
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());

        // 车厘子 is limited to 2 a customer: the third at the latest is refused by the server
        ShadowToast.reset();
        // One row view serves all three clicks. Because ShadowToast.reset ran before them, the
        // wait below can only be met by a toast raised after these clicks.
        View cherry = goods.getAdapter().getView(2, null, goods);
        for (int i = 0; i < 3; i++) {
            cherry.findViewById(R.id.home_page1_sp_add).performClick();
        }
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "库存不足".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        TextView badge = (TextView) main.findViewById(R.id.main_cart_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(Declare.Cart_conut, badge.getText().toString());

        // With IS_LOGIN switched off, the next tap shows the log-in prompt, and this is asserted
        // without waiting.
        LastLoginInfo.IS_LOGIN = false;
        cherry.findViewById(R.id.home_page1_sp_add).performClick();
        assertEquals("请登录帐号", ShadowToast.getTextOfLatestToast());
    }
}
