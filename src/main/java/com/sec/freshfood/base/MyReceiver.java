/*
 * Handles push SDK broadcasts. It keeps the push service running, wakes the screen, and dispatches
 * by action: registration and custom messages are logged, a received notification stores its
 * title, message and extras, and an opened notification routes to an activity. On boot it repeats
 * the push setup: it reads the saved alias, initializes the SDK, sets the alias with a one-minute
 * retry through its own Handler, and initializes the chat client. An opened alert whose text
 * contains "http" opens the web activity; otherwise WelcomeActivity opens when the app is in the
 * foreground, and MainActivity when it is not.
 */
package com.sec.freshfood.base;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.android.service.PushService;

import com.hyphenate.chat.ChatClient;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.constant.LastLoginInfo;
import com.sec.freshfood.ui.MainActivity;
import com.sec.freshfood.ui.WelcomeActivity;
import com.sec.freshfood.ui.html.DroidHtmlActivity;

import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * 极光推送自定义的Receiver
 */
public class MyReceiver  extends BroadcastReceiver implements Handler.Callback{
    private static final String TAG = "TalkReceiver";
    private static final int MSG_SET_ALIAS = 1001;
    private static final long SCREEN_ON_MS = 10 * 1000;
    private NotificationManager nm;
    /**
     * Each of these three fields holds the last values from a received or opened notification,
     * overwritten on every such broadcast.
     */
    private String title = "";
    private String message = "";
    private String json = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Starts PushService on every broadcast, before any action is inspected.
        Intent pushintent = new Intent(context, PushService.class);
        context.startService(pushintent);
        if (null == nm) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // Runs before the action is checked, so every broadcast wakes the screen and disables the
        // keyguard for SCREEN_ON_MS.
        initUP(intent);
        Bundle bundle = intent.getExtras();
        Log.e(TAG, "onReceive - " + intent.getAction() + ", extras: ");
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Log.e(TAG, "JPush用户注册成功");
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.e(TAG, "接受到推送下来的自定义消息");
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            title = bundle.getString(JPushInterface.EXTRA_TITLE);
            message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            json = bundle.getString(JPushInterface.EXTRA_EXTRA);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.e(TAG, "用户点击打开了通知");
            title = bundle.getString(JPushInterface.EXTRA_TITLE);
            message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            json = bundle.getString(JPushInterface.EXTRA_EXTRA);
            // 打开自定义的Activity
            openNotification(context, bundle);
        } else {
            Log.e(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * The wake lock is acquired with a timeout of SCREEN_ON_MS = 10,000 ms, so it is released on
     * its own after that time. The keyguard is re-enabled by a runnable posted on this receiver's
     * handler after the same 10 seconds.
     */
    private void initUP(Intent intent) {
        PowerManager pm = null;//获取电源管理器对象
        pm = (PowerManager) MyApplication.getContext().getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock
                (PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                        "StartupReceiver");
        //点亮屏幕
        wl.acquire(SCREEN_ON_MS);
        KeyguardManager km = null;
        km = (KeyguardManager) MyApplication.getContext().getSystemService(Context.KEYGUARD_SERVICE);
        final KeyguardManager.KeyguardLock kl = km.newKeyguardLock("StartupReceiver");
        //解锁,屏幕点亮的时间过后重新锁定
        kl.disableKeyguard();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                kl.reenableKeyguard();
            }
        }, SCREEN_ON_MS);
        //   开机启动时初始化极光推送
        if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            Log.e("TAG", "onReceive: 开机启动");
        initJPush();

        }

    }

    private  SharedPreferences JPushInterFace_SomeDate = null;
    private  SharedPreferences.Editor JPushInterFace_Edit = null;
    private  String ALisa = "cs";
    /**
     * Delivers the delayed alias retry to this receiver's handleMessage.
     */
    private Handler handler = new Handler(this);
    // 极光推送
    private void initJPush(){
//        查询和保存需要的数据
        JPushInterFace_SomeDate  = MyApplication.getContext().getSharedPreferences("CXXJ", Context.MODE_PRIVATE);
        JPushInterFace_Edit  = JPushInterFace_SomeDate .edit();
        // Becomes "" when no alias was saved, and then no alias is set below.
        ALisa  = JPushInterFace_SomeDate .getString("JPush", "");
//        别名为空或为cs时,重置LastLoginInfo.IS_LOGIN为false
        if (ALisa.equals("cs")||ALisa.length()<1)LastLoginInfo.IS_LOGIN = false;
        // 1)打开极光推送日志调式
        JPushInterface.setDebugMode(true);
        // 2)初始化极光推送
        JPushInterface.init(MyApplication.getContext());
//        别名不为空则设置别名
        if (JPushInterFace_SomeDate.getString("JPush", "").length()>0){
            // 设置别名--参数 上下文 别名 回调的对象
            JPushInterface.setAlias(MyApplication.getContext(),ALisa,setAliasCallback);
        }
//        初始化微客服
        ChatClient.Options options = new ChatClient.Options();
        options.setAppkey("YOUR_APP_KEY");
        options.setTenantId("YOUR_TENANT_ID");
        try {
            ChatClient.getInstance().init(MyApplication.getContext(),options);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // 设置别名的回调
    private TagAliasCallback setAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int responseCode, String alias, Set<String> tags) {
            // Mirrors the application's callback: code 0 saves ALisa through the editor from
            // initJPush, code 6002 schedules a retry 60,000 ms later, and other codes are ignored.
            switch (responseCode) {
//                返回值0代表设置成功
                case 0:
                    JPushInterFace_Edit.putString("JPush",ALisa);
                    JPushInterFace_Edit.commit();
                    break;
//                返回代码：6002
                case 6002:
//                    1分钟后重新设置别名
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS,ALisa),1000*60);
                    break;
            }
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case MSG_SET_ALIAS:
                // Retries with the alias carried in msg.obj and null tags, reusing the same
                // callback so another 6002 schedules another retry.
                JPushInterface.setAliasAndTags(MyApplication.getContext(), (String) msg.obj, null,setAliasCallback);
                break;
        }
        return true;
    }

    /**
     * 打开自定义的Activity界面
     */
    private void openNotification(Context context, Bundle bundle) {

        // The extras must parse as a JSON object. Otherwise the method logs the error and returns
        // without starting any activity.
        String extrasString = bundle.getString(JPushInterface.EXTRA_EXTRA);
        try {
            JSONObject extrasJson = new JSONObject(extrasString);
            extrasJson.optString("myKey");
        } catch (Exception e) {
            Log.e(TAG, "Unexpected: extras is not a valid json", e);
            return;
        }
        bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        String text = bundle.getString(JPushInterface.EXTRA_ALERT);
        if (text.contains("http")) {
            Bundle htmlbundle = new Bundle();
            Declare.DroidHtml_Title = false;
            htmlbundle.putString("url", text + "?isApp=1&isTab=1");
            Intent intent = new Intent(context, DroidHtmlActivity.class);
            intent.putExtras(htmlbundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // Both branches pass the full push bundle along. FLAG_ACTIVITY_NEW_TASK is needed
            // because the activity is started from a receiver context, not from an activity.
            if (isForeground(context)) {
//            判断是否吧前台，如果是前台就跳转到欢迎界面
                Intent mIntent = new Intent(context, WelcomeActivity.class);
                mIntent.putExtras(bundle);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mIntent);
            } else {
                //打开自定义的Activity
                Intent mIntent = new Intent(context, MainActivity.class);
                mIntent.putExtras(bundle);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mIntent);
            }
        }
    }

    //判断App是否在前台运行
    private boolean isForeground(Context context) {
        // Finds this package's process and returns true only when its importance is
        // IMPORTANCE_FOREGROUND; a null context or no matching process gives false.
        if (context != null) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
                if (processInfo.processName.equals(context.getPackageName())) {
                    if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    }
                }
            }
        }
        return false;

    }
}
