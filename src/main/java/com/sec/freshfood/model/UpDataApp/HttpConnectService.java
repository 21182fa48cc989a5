/*
 * Downloads an APK with xUtils HttpUtils, shows the percentage both in the caller's TextView and
 * ProgressBar and in an ongoing status-bar notification, then launches the package installer.
 * connectDownLoad picks a cache path and starts the download; the callback's onStart builds the
 * notification that onLoading and onFailure later update, so those two rely on onStart having run
 * first. The same NOTIFY_ID is used throughout, so each update replaces one notification. Failures
 * go to the listener set through setOnErrorLestener, which must be set before a download starts.
 */
package com.sec.freshfood.model.UpDataApp;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sec.freshfood.R;

import java.io.File;

/**
 * Description: 下载APK文件
 */
public class HttpConnectService {

    private static final int NOTIFY_ID = 0;
    /**
     * Starts at the external storage root but is replaced with a cache-dir path on every
     * connectDownLoad call; being static, the last call's path is shared by all instances.
     */
    private static String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/cxx.apk";
    private NotificationManager mNotificationManager;
    private Notification mNotification;

    private TextView textview = null;
    private ProgressBar bar = null;

    public HttpConnectService(TextView tv, ProgressBar prbar) {
        textview = tv;
        bar = prbar;
    }


    //此处根据情况获取本应用的外部缓存目录，如果内存卡挂载失败，就获取内部缓存目录
    public static String getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cachePath = HttpConnectService.getExternalCacheDir(context).getPath();
        }
        else {
            cachePath = context.getCacheDir().getPath();
        }
        // Joins with File.separator, so uniqueName "cxx.apk" under a cache dir "/x/cache" gives
        // "/x/cache/cxx.apk".
        return cachePath + File.separator + uniqueName;
    }

    /**
     * 返回外部存储下本应用的缓存目录 Android/data/<包名>/cache
     */
    public static File getExternalCacheDir(Context context) {
        return context.getExternalCacheDir();
    }


    /**
     * 下载APK并在通知栏显示进度
     */
    public void connectDownLoad(final Context context,final String packageName,final String url) {
        savePath = getDiskCacheDir(context, "cxx.apk");
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        HttpUtils http = new HttpUtils();
        // Connection and socket-read timeouts are in milliseconds, so a stalled server fails after
        // 30 seconds rather than hanging.
        http.configTimeout(30000);
        http.configSoTimeout(30000);


        http.download(url, savePath, false, false, new RequestCallBack<File>() {
            @Override
            public void onStart() {
                //开始下载的时候开启通知
                setUpNotification(packageName, context);
            }

            /***
             *
             * 更新通知栏当前进度
             */
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Multiplies before dividing in long arithmetic so the percent keeps integer
                // precision: 512 of 2048 bytes gives 100*512/2048 = 25.
                int progress = (int)(100 * current / total);
                textview.setText("正在更新 ("+progress+"%)");
                bar.setProgress(progress);
                RemoteViews contentview = mNotification.contentView;
                contentview.setTextViewText(R.id.tv_progress, progress + "%");
                contentview.setProgressBar(R.id.progressbar, 100, progress, false);
                mNotificationManager.notify(NOTIFY_ID, mNotification);
            }


            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                //取消通知
                mNotificationManager.cancel(NOTIFY_ID);
                // responseInfo.result is the saved file, handed straight to the installer.
                installAPK(responseInfo.result, context);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                urlErrorLestener.ErrorMessage(error, msg);

                // The notification stays marked ongoing and shows the failure text instead of
                // being cancelled.
                RemoteViews contentview = mNotification.contentView;
                textview.setText("下载失败");
                bar.setVisibility(View.GONE);
                contentview.setTextViewText(R.id.tv_progress, "下载失败");
                contentview.setProgressBar(R.id.progressbar, 100, 0, false);
                mNotificationManager.notify(NOTIFY_ID, mNotification);
            }
        });
    }

    public void setOnErrorLestener(UrlErrorLestener lestener) {
        this.urlErrorLestener = lestener;
    }


    private UrlErrorLestener urlErrorLestener = null;

    public interface UrlErrorLestener {
        abstract void ErrorMessage(HttpException error, String msg);
    }

    /**
     * 开启下载通知
     */

    private void setUpNotification(String packageName, Context context) {
        int icon = R.mipmap.ic_launcher;
        CharSequence tickerText = "正在下载";
        long when = System.currentTimeMillis();
        mNotification = new Notification(icon, tickerText, when);
        // FLAG_ONGOING_EVENT keeps the user from swiping the notification away; it is removed only
        // by the cancel in onSuccess.
        mNotification.flags = Notification.FLAG_ONGOING_EVENT;

        //自定义Notification的显示
        RemoteViews contentView = new RemoteViews(packageName, R.layout.download_notification_layout);
        mNotification.contentView = contentView;
        mNotificationManager.notify(NOTIFY_ID, mNotification);
    }

    /**
     * 安装应用
     */

    private void installAPK(File apk, Context context) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        // NEW_TASK is required because the given Context need not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //provider authorities
            uri = FileProvider.getUriForFile(context, "com.sec.freshfood.fileprovider", apk);
            //Granting Temporary Permissions to a URI
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        //设置intent的数据类型是应用程序application
        intent.setDataAndType(uri,
                "application/vnd.android.package-archive");
        // Once the installer activity is started the app's own process is killed, so the caller
        // never regains control along this path.
        context.startActivity(intent);
        //结束当前进程
        android.os.Process.killProcess(android.os.Process.myPid());
    }


}
