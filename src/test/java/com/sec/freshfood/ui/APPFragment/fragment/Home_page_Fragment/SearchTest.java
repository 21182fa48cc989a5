/*
 * Exercises the search page opened from the main screen's search icon. search types a text and
 * taps the search button, and history counts the entries in the history grid's adapter. One intent
 * serves both the first page and a second page built after the first closes, so the second page
 * shows what the first saved in the Declare.Search_History preferences.
 */
package com.sec.freshfood.ui.APPFragment.fragment.Home_page_Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.sec.freshfood.R;
import com.sec.freshfood.TestServer;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.ui.MainActivity;
import com.sec.freshfood.ui.APPFragment.fragment.Public2_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 18: the search page from the main screen's search icon; it keeps a search history only. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static void search(Public2_Activity page, String text) {
        ((EditText) page.findViewById(R.id.search_shopping_activity_EditText)).setText(text);
        page.findViewById(R.id.search_shopping_activity_search_image).performClick();
    }

    private static int history(Public2_Activity page) {
        GridView grid = (GridView) page.findViewById(R.id.search_activity_hoitory_gridview);
        // A grid with no adapter yet, as before any search is kept, counts as an empty history.
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getCount();
    }

    @Test
    public void searchesOfTwoOrMoreCharactersAreKeptOnceAndSavedOnBack() throws Exception {
        TestServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_search_image).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        Public2_Activity page = Robolectric.buildActivity(Public2_Activity.class, intent).setup().get();

        GridView hot = (GridView) page.findViewById(R.id.search_activity_gird_view);
        assertEquals(9, hot.getAdapter().getCount());
        // Tapping the first of the nine hot items only fills the field with 新鲜黄瓜. The tap on the
        // search image after it makes the first history entry and hides
        // search_activity_selectLayout.
        hot.performItemClick(null, 0, 0);
        assertEquals("新鲜黄瓜", ((EditText) page.findViewById(R.id.search_shopping_activity_EditText)).getText().toString());
        page.findViewById(R.id.search_shopping_activity_search_image).performClick();
        assertEquals(1, history(page));
        assertEquals(View.GONE, page.findViewById(R.id.search_activity_selectLayout).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.search_shopping_activity_clear_image).getVisibility());

        // Worked count: repeating 新鲜黄瓜 leaves 1 entry because a text is kept once, and 苹, a single
        // character, is not kept and still leaves 1. 苹果 then makes 2.
        search(page, "新鲜黄瓜");
        search(page, "苹");
        assertEquals(1, history(page));
        search(page, "苹果");
        assertEquals(2, history(page));

        // Closing through the top image is the step that saves the history, which the rebuilt page
        // then reads back as 2 entries.
        page.findViewById(R.id.search_shopping_top_image).performClick();
        assertTrue(page.isFinishing());
        Public2_Activity again = Robolectric.buildActivity(Public2_Activity.class, intent).setup().get();
        assertEquals(2, history(again));

        // Deleting hides the grid and leaves the historylist preference as an empty string.
        again.findViewById(R.id.searchi_activity_delete_image).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.search_activity_hoitory_gridview).getVisibility());
        assertEquals("", again.getSharedPreferences(Declare.Search_History, Context.MODE_PRIVATE).getString("historylist", ""));
    }
}
