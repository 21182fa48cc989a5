/*
 * Robolectric tests that send push-service broadcasts to the app and check which screen it opens
 * and how login and boot set the push alias. opened() builds a tapped-notification intent and
 * deliver() sends any broadcast and returns the activity it started. Tests share the application,
 * its "CXXJ" preferences and static flags such as Declare.DroidHtml_Title and
 * LastLoginInfo.IS_LOGIN, which the receiver and boot handling change.
 */
package com.sec.freshfood.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import com.sec.freshfood.TestServer;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.constant.LastLoginInfo;
import com.sec.freshfood.ui.MainActivity;
import com.sec.freshfood.ui.StartUpTest;
import com.sec.freshfood.ui.WelcomeActivity;
import com.sec.freshfood.ui.html.DroidHtmlActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;
import java.util.Collections;

/** Jobs 73 and 74: push notifications (MyReceiver) and the push alias of the account. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A tapped notification as the push service broadcasts it to the app. */
    private static Intent opened(String alert, String extras) {
        // The category carries the app's package name. The two extras hold the alert text and the
        // extras string, which the tests vary between a page address, plain text and text that is
        // not JSON.
        return new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app().getPackageName())
                .putExtra(JPushInterface.EXTRA_ALERT, alert).putExtra(JPushInterface.EXTRA_EXTRA, extras);
    }

    private static Intent deliver(Intent broadcast) {
        // The broadcast is only queued here; idling the main looper runs the receiver and anything
        // it posts before the result is read.
        app().sendBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the intent off the shadow's queue and returns null when
        // nothing was started, which notificationWithoutJsonExtrasOpensNothing relies on.
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void tappedNotificationWithAPageAddressOpensThePage() {
        Intent page = deliver(opened("http://127.0.0.1/pages/news.html", "{}"));
        assertEquals(DroidHtmlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/pages/news.html?isApp=1&isTab=1", page.getStringExtra("url"));
        // The receiver starts the page from outside an activity, which Android only allows with
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(Declare.DroidHtml_Title);
        // Opening the page holds a wake lock and disables the keyguard until the delayed restore
        // runs.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        KeyguardManager.KeyguardLock keyguard = ((KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE))
                .newKeyguardLock("test");
        assertFalse(shadowOf(keyguard).isEnabled());
        // Running 11 seconds of main-looper time lets the delayed restore run: the keyguard is
        // enabled again and the wake lock released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(shadowOf(keyguard).isEnabled());
        assertFalse(lock.isHeld());
    }

    @Test
    public void tappedTextNotificationOpensTheAppByItsState() {
        // With no process list set, a plain-text alert opens WelcomeActivity and passes the alert
        // text on.
        Intent foreground = deliver(opened("今日特价", "{}"));
        assertEquals(WelcomeActivity.class.getName(), foreground.getComponent().getClassName());
        assertEquals("今日特价", foreground.getStringExtra(JPushInterface.EXTRA_ALERT));

        // A process entry for this app with IMPORTANCE_CACHED makes the app look backgrounded, and
        // the same alert then opens MainActivity instead.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(
                app().getPackageName(), android.os.Process.myPid(), null);
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(background));
        Intent fromBackground = deliver(opened("今日特价", "{}"));
        assertEquals(MainActivity.class.getName(), fromBackground.getComponent().getClassName());
    }

    @Test
    public void notificationWithoutJsonExtrasOpensNothing() {
        // The alert is a valid page address, yet extras that are not JSON stop the receiver before
        // it starts anything.
        assertNull(deliver(opened("http://127.0.0.1/pages/news.html", "not json")));
    }

    @Test
    public void loginSetsTheAccountAsPushAliasAndBootKeepsIt() throws Exception {
        TestServer.login();
        // Login stores the account's phone number under "JPush", and boot reads it back as the
        // alias.
        assertEquals(TestServer.PHONE, app().getSharedPreferences("CXXJ", Context.MODE_PRIVATE).getString("JPush", null));
        String init = "init " + app().getPackageName() + ": no push service in this build";
        // The log is cleared so pushLog() holds only what the boot broadcast writes.
        ShadowLog.clear();
        deliver(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(LastLoginInfo.IS_LOGIN);
        assertEquals("[" + init + ", alias = " + TestServer.PHONE + "]", StartUpTest.pushLog());

        // commit() writes synchronously, so the next boot sees no stored account: the user stays
        // logged out and only the init entry is logged, with no alias.
        app().getSharedPreferences("CXXJ", Context.MODE_PRIVATE).edit().clear().commit();
        ShadowLog.clear();
        deliver(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertFalse(LastLoginInfo.IS_LOGIN);
        assertEquals("[" + init + "]", StartUpTest.pushLog());
    }
}
