/*
 * Drives the QR scanner as the main screen opens it, and feeds decoded text straight into its
 * CaptureFragment instead of a camera image. openScanner taps the main screen's QR icon and builds
 * the scanner from the intent that tap started. scan then decodes a code, waits for the scanner to
 * finish, and reads the page it launched. Log-in state comes from TestServer.login, or is cleared
 * by hand when the log-in check during setup is under test.
 */
package com.sec.freshfood.ui.APPFragment.fragment.Home_page_Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sec.freshfood.R;
import com.sec.freshfood.TestServer;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.constant.LastLoginInfo;
import com.sec.freshfood.ui.LoginActivity;
import com.sec.freshfood.ui.MainActivity;
import com.sec.freshfood.ui.html.DroidHtmlActivity;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;
import java.util.concurrent.Callable;

/** Job 19: scan a shop's QR code from the main screen's QR icon for its coupons. */
@RunWith(RobolectricTestRunner.class)
public class ScanQrCodeTest {

    private static Scan_QR_codeActivity openScanner() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_qr_image).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(Scan_QR_codeActivity.class, intent).setup().get();
    }

    /** Hands the scanner a code as its camera's decoder would, and returns the page it opens. */
    private static Intent scan(final Scan_QR_codeActivity scanner, String code) throws Exception {
        CaptureFragment camera = (CaptureFragment) scanner.getSupportFragmentManager().findFragmentById(R.id.fl_my_container);
        camera.handleDecode(null, code);
        // Waiting for isFinishing keeps getNextStartedActivity from being read before the scanner
        // has launched its page.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return scanner.isFinishing();
            }
        });
        return shadowOf(scanner).getNextStartedActivity();
    }

    @Test
    public void shopCodeGivesCouponsOnceThenSaysScanned() throws Exception {
        TestServer.login();
        // A random shopId gives a shop this account has never scanned. The first scan therefore
        // counts as new, and the second, with identical text, counts as a repeat.
        String code = Declare.Production_Service + "cxxnewapp/scanscode?shopId=" + UUID.randomUUID();
        Intent first = scan(openScanner(), code);
        assertEquals(DroidHtmlActivity.class.getName(), first.getComponent().getClassName());
        assertEquals(Declare.Production_Service + "/pages/busi/coupon-reminder.html?isApp=1", first.getStringExtra("url"));
        assertTrue(Declare.DroidHtml_Title);

        Intent second = scan(openScanner(), code);
        assertEquals(Declare.Production_Service + "/pages/busi/scaned.html?isApp=1", second.getStringExtra("url"));
    }

    @Test
    public void otherCodesAreRefused() throws Exception {
        TestServer.login();
        Scan_QR_codeActivity scanner = openScanner();
        CaptureFragment camera = (CaptureFragment) scanner.getSupportFragmentManager().findFragmentById(R.id.fl_my_container);
        // The path and query match a shop code, but the host is not Declare.Production_Service,
        // and this is refused with 无法识别. An empty text gets 系统错误 instead.
        camera.handleDecode(null, "https://other.example/cxxnewapp/scanscode?shopId=1");
        assertEquals("无法识别", ShadowToast.getTextOfLatestToast());
        camera.handleDecode(null, "");
        assertEquals("系统错误", ShadowToast.getTextOfLatestToast());
        // settle lets pending work end before the check that neither code opened a page.
        TestServer.settle();
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }

    @Test
    public void scannerNeedsLogIn() throws Exception {
        TestServer.start();
        // start is called instead of login and the flag is then cleared, so the scanner sees a
        // logged-out user during setup and sends the user to LoginActivity.
        LastLoginInfo.IS_LOGIN = false;
        Scan_QR_codeActivity scanner = openScanner();
        assertTrue(scanner.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(scanner).getNextStartedActivity().getComponent().getClassName());
    }
}
