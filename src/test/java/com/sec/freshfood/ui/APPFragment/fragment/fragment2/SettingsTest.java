/*
 * Tests the 更多 settings page reached from the 我的 tab and the contact-service page it leads to. It
 * covers the version label, the about-us web page, the change-password link and the hotline. The
 * hotline call is made twice, first without the CALL_PHONE permission, when the page warns and
 * falls back to the dialer, then with it granted, when it calls directly. started searches the
 * recorded activity starts for the one with a given action.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.sec.freshfood.R;
import com.sec.freshfood.ui.APPFragment.MyTab;
import com.sec.freshfood.ui.APPFragment.fragment.Public2_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.Public_Activity;
import com.sec.freshfood.ui.MainActivity;
import com.sec.freshfood.ui.html.DroidHtmlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 47 and 48: the settings page (更多) and the contact-service page (联系客服). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    static Public2_Activity openSettings() throws Exception {
        MainActivity main = MyTab.open();
        main.findViewById(R.id.My_More).performClick();
        return MyTab.follow(main, Public2_Activity.class);
    }

    /** The first started activity with this action, skipping others (e.g. a permission request). */
    static Intent started(Activity from, String action) {
        // Each getNextStartedActivity removes one intent, so intents skipped here cannot be read
        // by later checks.
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (action.equals(i.getAction())) return i;
        }
        // Running out of started intents without a match fails the test with the action named.
        throw new AssertionError("nothing started with " + action);
    }

    static Dialog callDialog(Public2_Activity settings) {
        settings.findViewById(R.id.CallPhone_Tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's body holds the number after a newline; callDialog reopens the dialog for
        // each call attempt.
        assertEquals("是否拨打\n 400-000-0000", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        return dialog;
    }

    @Test
    public void settingsShowTheVersionAndCallTheHotline() throws Exception {
        MyTab.freshLogin();
        Public2_Activity settings = openSettings();
        assertEquals("更多", ((TextView) settings.findViewById(R.id.title_activity_title)).getText().toString());
        assertEquals("1.0", ((TextView) settings.findViewById(R.id.tv_versions)).getText().toString());
        settings.findViewById(R.id.My_About_we).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(DroidHtmlActivity.class.getName(), about.getComponent().getClassName());
        // Only the end of the url is checked, so the test does not depend on the test server's
        // host and port.
        assertTrue(about.getStringExtra("url").endsWith("/pages/user/about-us.html?isApp=1"));
        settings.findViewById(R.id.My_Set_Modify_Layout).performClick();
        assertEquals("修改密码", shadowOf(settings).getNextStartedActivity().getStringExtra("title"));

        assertEquals("400-000-0000", ((TextView) settings.findViewById(R.id.CallPhone_Tv)).getText().toString());
        callDialog(settings).findViewById(R.id.tv_ok).performClick();
        // Without the permission the page shows this toast and starts a dial intent instead.
        assertEquals("您没有拨打电话的权限,若您是MIUI系统请到设置 中 应用权限 里打开 本应用的 电话拨打权限", ShadowToast.getTextOfLatestToast());
        // The page builds the data as "tel: " with a space before the number.
        assertEquals("tel: 400-000-0000", started(settings, Intent.ACTION_DIAL).getData().toString());

        // Once CALL_PHONE is granted, the same confirm button starts ACTION_CALL instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        callDialog(settings).findViewById(R.id.tv_ok).performClick();
        assertEquals("tel: 400-000-0000", started(settings, Intent.ACTION_CALL).getData().toString());
    }

    @Test
    public void contactServicePageDialsTheHotline() throws Exception {
        MyTab.freshLogin();
        Public2_Activity settings = openSettings();
        settings.findViewById(R.id.My_Call_Phone_Layout).performClick();
        // The service page is reached through a Public_Activity that starts the Public2_Activity
        // in turn, so two starts are followed.
        Public_Activity forward = MyTab.follow(settings, Public_Activity.class);
        Public2_Activity service = MyTab.follow(forward, Public2_Activity.class);
        assertEquals("联系客服", ((TextView) service.findViewById(R.id.title_activity_title)).getText().toString());
        service.findViewById(R.id.customer_service_phone).performClick();
        assertNotNull(started(service, Intent.ACTION_DIAL));
    }
}
