/*
 * Tests that drive HttpConnectService through downloading an update and handing it to the
 * installer, or reporting a failure. download() wires a fresh service to the test's text view and
 * progress bar, records any error through the listener, and starts connectDownLoad against a
 * TestServer address. installed() then polls until the service kills the process, which it does
 * after starting the installer, and returns that started intent. Each test sets the external
 * storage state before downloading.
 */
package com.sec.freshfood.model.UpDataApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.sec.freshfood.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Job 75: download and install an app update. The version check that hands HttpConnectService its
 * text, progress bar and address is not in the app, so the test calls it as that check would.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    /**
     * JUnit creates a new instance for each test, so these views and the error slot start fresh
     * each time.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final TextView text = new TextView(app);
    private final ProgressBar bar = new ProgressBar(app, null, android.R.attr.progressBarStyleHorizontal);
    /**
     * A one-element array lets the anonymous listener store the exception while the field itself
     * stays final.
     */
    private final HttpException[] error = new HttpException[1];

    private HttpConnectService download(String url) {
        HttpConnectService service = new HttpConnectService(text, bar);
        // The listener is set before connectDownLoad so a failure that arrives quickly is still
        // recorded.
        service.setOnErrorLestener(new HttpConnectService.UrlErrorLestener() {
            public void ErrorMessage(HttpException e, String msg) {
                error[0] = e;
            }
        });
        service.connectDownLoad(app, app.getPackageName(), url);
        return service;
    }

    /** Downloads the update and waits until the app hands it to the installer and ends itself. */
    private Intent installed() throws Exception {
        // any file the server serves stands for the update package
        download(TestServer.start().baseUrl() + "app/update/cxx.png");
        // Killing the process is the last step after the installer intent is started, so it is the
        // signal that the intent can be read.
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowProcess.wasKilled(android.os.Process.myPid());
            }
        });
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void downloadedUpdateIsHandedToTheInstaller() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent install = installed();
        // The file is saved as cxx.apk whatever name the server used, and the provider URI maps it
        // under "/external" while storage is mounted.
        assertEquals("/external/cxx.apk", install.getData().getPath());
        assertEquals("正在更新 (100%)", text.getText().toString());
        assertEquals(100, bar.getProgress());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a FileProvider content URI and a read grant instead of a file path,
        // so it can open the package.
        assertEquals("com.sec.freshfood.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(new File(app.getExternalCacheDir(), "cxx.apk").length() > 0);
        // A successful download leaves no notification behind.
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void withoutExternalStorageTheUpdateIsKeptInTheCache() throws Exception {
        // With media removed, getDiskCacheDir resolves to the internal cache, so the saved file
        // there must match it in length.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Intent install = installed();
        assertEquals("com.sec.freshfood.fileprovider", install.getData().getAuthority());
        assertEquals(new File(app.getCacheDir(), "cxx.apk").length(), new File(HttpConnectService.getDiskCacheDir(app, "cxx.apk")).length());
    }

    @Test
    public void failedDownloadIsReported() throws Exception {
        // The server has no such file, so the download fails and the listener fills error[0].
        download(TestServer.start().baseUrl() + "app/update/none.apk");
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return error[0] != null;
            }
        });
        assertEquals("下载失败", text.getText().toString());
        assertEquals(View.GONE, bar.getVisibility());
        // Notification id 0 reports the failure, alongside the "下载失败" text and the hidden progress
        // bar.
        assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0));
    }
}
