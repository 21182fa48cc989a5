/*
 * Checks the page that Public2_Activity shows for the title extra "Qr": its version text, its code
 * image, its settings link and its close button, in that order. One activity is kept through a
 * simulated trip to the home screen, so the image can be checked again after the restart.
 */
package com.sec.freshfood.ui.APPFragment.fragment.Home_page_Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sec.freshfood.R;
import com.sec.freshfood.TestServer;
import com.sec.freshfood.ui.APPFragment.fragment.Public2_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.Public_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 20: the "my code" page (Public2_Activity "Qr"; nothing in the app opens it). */
@RunWith(RobolectricTestRunner.class)
public class QrCodeTest {
    @Test
    public void showsTheCodeAndVersionAndCloses() throws Exception {
        TestServer.start();
        // The class is named by string on the intent, so the page starts exactly as an explicit
        // intent would start it. setup() then runs the activity through create, start and resume
        // before any view is read.
        Intent intent = new Intent().putExtra("title", "Qr");
        intent.setClassName("com.sec.freshfood", Public2_Activity.class.getName());
        ActivityController<Public2_Activity> controller = Robolectric.buildActivity(Public2_Activity.class, intent).setup();
        Public2_Activity page = controller.get();
        assertEquals(View.GONE, page.findViewById(R.id.public_activity_title_layout).getVisibility());
        assertEquals("当前版本：v1.0", ((TextView) page.findViewById(R.id.qr_code_fragment_VersionCode)).getText().toString());
        assertNotNull(((SimpleDraweeView) page.findViewById(R.id.Qr_Fragment_Image)).getDrawable());

        // Home, then back to the page: the code is still there to draw
        controller.pause().stop().restart().start().resume();
        // The drawable is cast to BitmapDrawable, so the test also fails if the image is no longer
        // a bitmap. What it checks is that the lifecycle round trip left that bitmap unrecycled
        // and still drawable.
        assertFalse(((BitmapDrawable) ((SimpleDraweeView) page.findViewById(R.id.Qr_Fragment_Image)).getDrawable()).getBitmap().isRecycled());

        page.findViewById(R.id.qr_setpay_Image).performClick();
        Intent setting = shadowOf(page).getNextStartedActivity();
        assertEquals(Public_Activity.class.getName(), setting.getComponent().getClassName());
        assertEquals("免密支付设置", setting.getStringExtra("title"));

        page.findViewById(R.id.qr_next_Image).performClick();
        assertTrue(page.isFinishing());
    }
}
