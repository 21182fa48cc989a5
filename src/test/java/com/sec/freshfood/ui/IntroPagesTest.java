/*
 * Checks the five-page first-run intro in Splash_screen_Activity. The next button is hidden on the
 * first page and shown on the last. Reaching the last page stores the seen flag spboolen in the
 * Splash preferences, and tapping the button starts WelcomeActivity and finishes the intro.
 */
package com.sec.freshfood.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sec.freshfood.R;
import com.sec.freshfood.ui.Splash_Screen_Images.Splash_Fragment5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the first-run intro pages. */
@RunWith(RobolectricTestRunner.class)
public class IntroPagesTest {
    @Test
    public void fivePagesTheLastWithNextButtonAndTheSeenFlag() {
        Splash_screen_Activity activity = Robolectric.buildActivity(Splash_screen_Activity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.splash_screen_pager);
        assertEquals(5, pager.getAdapter().getCount());
        // Until the last page is reached the flag is unset, so the default false comes back.
        assertFalse(activity.getSharedPreferences("Splash", Context.MODE_PRIVATE).getBoolean("spboolen", false));
        View firstNext = pager.getChildAt(0).findViewById(R.id.splash_Next_Image);
        assertEquals(View.GONE, firstNext.getVisibility());

        // Jumping without smooth scrolling and then idling the main looper lets the pager create
        // Splash_Fragment5 and its view.
        pager.setCurrentItem(4, false);
        shadowOf(Looper.getMainLooper()).idle();
        View lastPage = null;
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof Splash_Fragment5) lastPage = page.getView();
        }
        assertEquals(View.VISIBLE, lastPage.findViewById(R.id.splash_Next_Image).getVisibility());
        // Read through the application context, since preferences named Splash are shared across
        // the app.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("Splash", Context.MODE_PRIVATE)
                .getBoolean("spboolen", false));

        lastPage.findViewById(R.id.splash_Next_Image).performClick();
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
