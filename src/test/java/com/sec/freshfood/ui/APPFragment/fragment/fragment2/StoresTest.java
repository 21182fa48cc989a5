/*
 * Follows the store picker from the home screen. The home page's change-store control starts a
 * Public2_Activity titled 查看门店, which the test builds from that recorded intent, and that page
 * lists the open shops from TestServer. The test rebuilds the stores fragment's view to check the
 * list is not doubled, then taps a row's next button to choose a store and checks the map URL
 * handed to DroidHtmlActivity. Finally it pauses and resumes the home activity to see the chosen
 * name carried over through the static Declare.Stores_name. Because Declare is static state shared
 * by the activities, the order of these steps matters.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sec.freshfood.R;
import com.sec.freshfood.TestServer;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.ui.MainActivity;
import com.sec.freshfood.ui.APPFragment.fragment.Public2_Activity;
import com.sec.freshfood.ui.html.DroidHtmlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/** Jobs 15 and 8: the stores page opened from the home list's 切换门店, a store's map page, and the chosen store on the home list. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    @Test
    public void openStoresListShowsOpenShopsAndChoosingOneOpensItsMap() throws Exception {
        // The local server must be running before any activity issues its first request.
        TestServer.start();
        // Declare.TAB is static and survives between tests, so it is reset to 0 to make
        // MainActivity start on the tab the following clicks expect.
        Declare.TAB = 0;
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = home.get();
        // IvShark turning visible is used as the sign that the home page has finished loading.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.IvShark).getVisibility() == View.VISIBLE;
            }
        });
        main.findViewById(R.id.home_page_activity_modify_address1).performClick();
        // Robolectric records the start rather than launching the activity, so the intent is
        // inspected here and then used to build the next page by hand.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("查看门店", intent.getStringExtra("title"));

        Public2_Activity page = Robolectric.buildActivity(Public2_Activity.class, intent).setup().get();
        final ListView list = (ListView) page.findViewById(R.id.listview_activity_listview);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        assertEquals(2, list.getAdapter().getCount()); // the closed 东渡店 is left out

        // the page's view made again, as on coming back to it, lists each shop once
        FragmentManager fm = page.getSupportFragmentManager();
        Fragment stores = fm.findFragmentById(R.id.public_activity_fragmentlayout);
        // Detaching and reattaching with commitNow tears down and rebuilds the fragment's view
        // synchronously, as when returning to the page. If the reload appended to the earlier
        // data, the count below would be 4 instead of 2.
        fm.beginTransaction().detach(stores).commitNow();
        fm.beginTransaction().attach(stores).commitNow();
        // The rebuilt view has a new ListView, so the lookup is repeated rather than reusing the
        // old reference.
        final ListView again = (ListView) page.findViewById(R.id.listview_activity_listview);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return again.getAdapter() != null;
            }
        });
        assertEquals(2, again.getAdapter().getCount());
        // Row 1 should be the 湖滨店. Its name label carries the 优品超市 prefix, while the name stored
        // on selection below does not.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("优品超市 生鲜小店·湖滨店", ((TextView) row.findViewById(R.id.stores_name)).getText().toString());
        assertEquals("湖滨南路12号", ((TextView) row.findViewById(R.id.stores_address)).getText().toString());

        // Choosing a store writes its bare name into Declare.Stores_name and opens the map page.
        // Its URL appends shopName, address, longitude and latitude as query parameters to
        // Production_Service.
        row.findViewById(R.id.stores_next).performClick();
        assertEquals("生鲜小店·湖滨店", Declare.Stores_name);
        Intent map = shadowOf(page).getNextStartedActivity();
        assertEquals(DroidHtmlActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(Declare.Production_Service + "/pages/search/address.html?shopName=生鲜小店·湖滨店&address=湖滨南路12号"
                + "&longitude=118.1020&latitude=24.4710", map.getStringExtra("url"));

        // The header's map icon is shown and opens the same address page without any query
        // parameters.
        assertEquals(View.VISIBLE, page.findViewById(R.id.baidumap_image).getVisibility());
        page.findViewById(R.id.baidumap_image).performClick();
        assertEquals(Declare.Production_Service + "/pages/search/address.html", shadowOf(page).getNextStartedActivity().getStringExtra("url"));

        // The home header is read only after a pause and resume, the point at which it is expected
        // to show the newly chosen store.
        home.pause().resume();
        assertEquals("生鲜小店·湖滨店", ((TextView) main.findViewById(R.id.Home_page_activity_stores_name1)).getText().toString());
    }
}
