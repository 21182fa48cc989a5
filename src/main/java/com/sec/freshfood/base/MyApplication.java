/*
 * Sets up process-wide services when the app starts. It first restores the login flag from
 * preferences, then initializes image loading, customer chat, push, the HTTP client, location and
 * QR scanning. Other code reads the static instance and context, and registers live activities in
 * a list that exit, removeActivity and exitAndKeepOne finish. Location and POI search results go
 * to one registered MyBaiduResultListener. The push alias is read from the "CXXJ" preferences, set
 * at startup, saved back on success, and retried a minute later through handleMessage when the SDK
 * answers 6002.
 */
package com.sec.freshfood.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.easeui.UIProvider;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.cookie.PersistentCookieJar;
import com.okhttplib.cookie.cache.SetCookieCache;
import com.okhttplib.cookie.persistence.SharedPrefsCookiePersistor;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.constant.LastLoginInfo;
import com.sec.freshfood.ui.BaiDuUtil.LocationService;
import com.sec.freshfood.ui.BaiDuUtil.MyBaiduResultListener;
import com.sec.freshfood.utils.ToastFactory;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class MyApplication extends Application implements Handler.Callback {
    /**
     * Assigned to the running application object in onCreate.
     */
    private static MyApplication instance;
    public static MyApplication getInstance() {
        if (instance==null){
            instance = new MyApplication();
        }
        return instance;
    }
    /**
     * Holds getApplicationContext() from onCreate, so getContext returns null until onCreate has
     * run.
     */
    private  static  Context mContext;
    public static Context getContext() {
        return mContext;
    }
    // 管理所有的Activity
    private List<Activity> activityList = new LinkedList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any init call so that code triggered during initialization can already reach
        // getInstance and getContext.
        instance = this;
        mContext = getApplicationContext();
        // Must run before initJPush, which may overwrite LastLoginInfo.IS_LOGIN with false when
        // the stored alias is empty or "cs"; reversing the order would let the stored login flag
        // win.
        lastLoginInfo();
         /*
           初始化图片框架---图片开源框架
           管理图片：缓存、重用、展示
         */
        Fresco.initialize(this);
        // 初始化微客服
        initChatClient();
        // 极光推送
        initJPush();
        // OKhttp
        initOKhttp();
        // 百度
        initBaidu();
        //zxing
        initZxing();

    }

    // 初始化zxing
    private  void initZxing(){
        ZXingLibrary.initDisplayOpinion(this);
    }
    // 初始化微客服                初始化完成要知道是否成功
    private  void initChatClient(){
        ChatClient.Options options = new ChatClient.Options();
        options.setAppkey("YOUR_APP_KEY");
        options.setTenantId("YOUR_TENANT_ID");
        // UIProvider is initialized only when ChatClient.init reports success.
        if (ChatClient.getInstance().init(this, options)){
            UIProvider.getInstance().init(this);
        }
    }
    /**
     * Kept as fields because setAliasCallback writes the alias back later, after the push SDK
     * answers asynchronously.
     */
    private SharedPreferences JPushInterFace_SomeDate = null;
    private SharedPreferences.Editor JPushInterFace_Edit = null;
    /**
     * Delivers messages to this class's handleMessage and is used only for the delayed alias
     * retry.
     */
    private  Handler handler = new Handler(this);
    // 极光推送
    private void initJPush(){
//        查询和保存需要的数据
        JPushInterFace_SomeDate  = getSharedPreferences("CXXJ", MODE_PRIVATE);
        JPushInterFace_Edit  = JPushInterFace_SomeDate .edit();
        // Replaces the field's default "cs" with the stored alias, or with "" when nothing is
        // stored.
        ALisa  = JPushInterFace_SomeDate .getString("JPush", "");
//        别名为空或为cs时,重置LastLoginInfo.IS_LOGIN为false
        if (ALisa.equals("cs")||ALisa.length()<1)LastLoginInfo.IS_LOGIN = false;
        // 1)打开极光推送日志调式
        JPushInterface.setDebugMode(true);
        // 2)初始化极光推送
        JPushInterface.init(this);
//        别名不为空则设置别名
        if (JPushInterFace_SomeDate.getString("JPush", "").length()>0){
        // 设置别名--参数 上下文 别名 回调的对象
            JPushInterface.setAlias(getApplicationContext(),ALisa,setAliasCallback);
        }
//        初始化微客服
      ChatClient.Options options = new ChatClient.Options();
        options.setAppkey("YOUR_APP_KEY");
        options.setTenantId("YOUR_TENANT_ID");
        // The chat client is initialized a second time here; any exception is printed and
        // swallowed so startup continues with the remaining init steps.
        try {
            ChatClient.getInstance().init(getContext(),options);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    // 百度定位
    private  LocationService locationService = null;
    private  void  initBaidu(){
        // This class only configures the service and registers the listener. Nothing here starts
        // it, while exit stops it.
        locationService = new LocationService(getContext());
        LocationClientOption mOption = new LocationClientOption();
        mOption.setLocationMode(LocationClientOption.LocationMode.Device_Sensors);
        // 返回的定位结果是百度经纬度，默认值gcj02
        mOption.setCoorType("bd09ll");
        // 设置返回的详细地址
        mOption.setIsNeedAddress(true);
        // 是否打开GPS
        mOption.setOpenGps(true);
        // 设置是否当GPS有效时按照1S/1次频率输出GPS结果
        mOption.setLocationNotify(true);
        // 设置是否需要位置语义化结果（可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        mOption.setIsNeedLocationDescribe(true);
        // 可选，设置是否需要POI结果
        mOption.setIsNeedLocationPoiList(true);
        mOption.setPriority(3);
        mOption.setNeedDeviceDirect(true);
        // 设置发起定位请求的间隔
        int span=3000;
        // Requests a location fix every 3000 ms, that is every 3 seconds.
        mOption.setScanSpan(span);
        locationService.setLocationOption(mOption);
        // The listener field is initialized at declaration, so it is already non-null when
        // onCreate reaches this line.
        locationService.registerListener(listener);
    }
        /**
         * Initializes the map SDK and creates the PoiSearch with its result listener. Call it
         * before SearchBaidusearchInCity, which dereferences mPoiSearch, and before getmPoiSearch,
         * which otherwise returns null. Each call replaces mPoiSearch with a new instance.
         */
        public  void POIinit(){
        SDKInitializer.initialize(getApplicationContext());
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(onGetPoiSearchResultListener);
        }
        public  LocationService getLocationService(){
        return locationService;
    }
    public  PoiSearch getmPoiSearch(){
        return mPoiSearch;
    }

    /**
     * Starts an asynchronous city search. Results come back in onGetPoiResult and are passed to
     * resultListener, not returned here; pageSie sets how many results each page holds.
     */
    public  void SearchBaidusearchInCity(String cityStr,String KeyStr,int pageSie ){
        mPoiSearch.searchInCity(new PoiCitySearchOption().
                city(cityStr).keyword(KeyStr).pageCapacity(pageSie));
    }


    private PoiSearch mPoiSearch = null;
    /**
     * Only one listener slot exists; setMyBaiduListener replaces the previous one, and while it is
     * null results are only logged.
     */
    private MyBaiduResultListener resultListener = null;
    private OnGetPoiSearchResultListener onGetPoiSearchResultListener =  new OnGetPoiSearchResultListener() {
        public void onGetPoiIndoorResult(PoiIndoorResult result) {
            //POI室内检索
        }
        // The listener is notified before the error check, so it also receives failed results. On
        // error a short toast is shown; otherwise the name and address are logged.
        public void onGetPoiDetailResult(PoiDetailResult result) {
            //Poi详情检索
            if (resultListener!=null) {
                resultListener.onPoiDetailResult(result);
            }
            if (result.error != SearchResult.ERRORNO.NO_ERROR) {
                ToastFactory.showShort(MyApplication.this, "抱歉，未找到结果");
            } else {
                Log.e("1994120201", " " +
                        " ____________________检索结果____________________ " );
                Log.e("1994120201", "  getName: " + result.getName() +
                        "  getAddress: " + result.getAddress());
                Log.e("1994120201", " " +
                        " _______________________End_______________________ " );
            }
        }
        // Only forwards the result to the listener; the error branch below does nothing.
        public void onGetPoiResult(PoiResult result) {
            //获取POI检索结果
            if (resultListener!=null) {
                resultListener.onPoiResult(result);
            }
            if (result.error != SearchResult.ERRORNO.NO_ERROR){
            }
        }
    };

    /**
     * 定位监听，有新位置时回调并打印POI名称
     */
    private   BDAbstractLocationListener listener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Forwards each fix before logging it; the loop below re-reads getPoiList every pass
            // and stops at once when the list is null.
            if (resultListener!=null) {
                resultListener.onLocationResult(location);
            }
            Log.e("1994120201","__________________________________");
            for (int i= 0;location.getPoiList()!=null&&i<location.getPoiList().size();i++){
                Log.e("1994120201","name: "+location.getPoiList().get(i).getName());
            }
            Log.e("1994120201","__________________________________");
        }
    };

    /**
     * Default alias, replaced in initJPush by the stored value.
     */
    private  String ALisa = "cs";
    // 设置别名的回调
    private   TagAliasCallback setAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int responseCode, String alias, Set<String> tags) {
            // Only codes 0 and 6002 are handled; any other code is ignored. On 6002 a
            // MSG_SET_ALIAS message carrying ALisa is posted 1000*60 = 60,000 ms later, and
            // handleMessage calls setAliasAndTags with the same callback, so repeated 6002 answers
            // retry once a minute.
            switch (responseCode) {
//                返回值0代表设置成功
                case 0:
                    // Saves the ALisa field, not the alias argument passed to the callback.
                    JPushInterFace_Edit.putString("JPush",MyApplication.this.ALisa);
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

    // 初始化OKhttp,下载的路径为SDk/okhttp_download/  一般会有乱码，所以服务器人员给的数据一般都要设置编码格式
    private  void  initOKhttp(){
        // Downloads go under the external storage root. The cache directory falls back to that
        // root when getExternalCacheDir() returns null.
        String  downloadFileDir = Environment.getExternalStorageDirectory().getPath() + "/okHttp_download/";
        String cacheDir = Environment.getExternalStorageDirectory().getPath();
        // 得到APP的缓存目录
        if (null != this.getExternalCacheDir()) {
            cacheDir = this.getExternalCacheDir().getPath();
        }
        // The cache size is 10 * 1024 * 1024 = 10,485,760 bytes. Cookies go through a jar backed
        // by SharedPrefsCookiePersistor, so they are kept in preferences rather than only in
        // memory.
        OkHttpUtil.init(this)
                .setConnectTimeout(15) // 连接超时时间
                .setWriteTimeout(15) // 写超时时间
                .setReadTimeout(15) // 读超时时间
                .setMaxCacheSize(10 * 1024 * 1024) // 缓存空间大小
                .setCacheType(1) // 缓存类型
                .setHttpLogTAG("HttpLog") // Log打印TAG
                .setIsGzip(false) // Https是否使用Gzip压缩
                .setShowHttpLog(true) // 显示请求Log
                .setShowLifecycleLog(false) // 显示Activity销毁Log
                .setRetryOnConnectionFailure(false) // 失败后不自动重连
                .setCachedDir(new File(cacheDir, "okHttp_cache")) // 设置缓存目录
                .setDownloadFileDir(downloadFileDir) // 文件下载保存目录
                .setResponseEncoding("UTF-8") // Http请求的字符编码
                .addResultInterceptor(HttpInterceptor.ResultInterceptor) // 请求结果拦截器(适用与整体应用接口请求)
                .addExceptionInterceptor(HttpInterceptor.ExceptionInterceptor) // 请求错误拦截器(适用与整体应用接口请求)
                .setCookieJar(new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(this)))
                .build();
    }

    // 往List集合里添加activity
    public void addActivity(Activity activity) {
        // No duplicate check, so adding the same activity twice lists it twice.
        activityList.add(activity);
    }

    // 移除某个集合里面某个Activity
    public void removeActivity(Class<?> killactivity) {
        // Matches the exact class, not subclasses. After a removal, i-- makes the loop recheck the
        // element that moved into slot i. For example, with [A, B, B] and killactivity B, the loop
        // removes index 1, steps back, then removes the next B now at index 1.
        for (int i = 0; i < activityList.size(); i++) {
            if (activityList.get(i).getClass() == killactivity) {
                activityList.get(i).finish();
                activityList.remove(i);
                i--;
            }
        }
    }

    // 获取当前进程名
    public static String getCurProcessName(Context context) {
        // Returns null when no running process reported by ActivityManager has this pid.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    public void lastLoginInfo(){
        // Falls back to false for isLogin and null for trackId when the keys are absent.
        SharedPreferences sp =getSharedPreferences(Declare.IBACXX,Context. MODE_PRIVATE);
        LastLoginInfo.IS_LOGIN = sp.getBoolean("isLogin",false);
        LastLoginInfo.LL_TRACEID = sp.getString("trackId",null);
    }

    // 退出应用
    public void exit() {
        // Finishes every tracked activity, then stops the location service created in initBaidu
        // and hides any toast.
        for (Activity activity : activityList) {
            activity.finish();
        }
        // 停止百度定位
        locationService.stop();
        ToastFactory.hideToast();
    }

    // 只保留指定的页面,关闭其余页面
    public  void exitAndKeepOne(Class<?> keepActivity){
        // The index advances only when an element is kept, because remove shifts the next element
        // into slot i; every instance of keepActivity survives.
        for (int i = 0;i<activityList.size();){
            if (activityList.get(i).getClass() != keepActivity) {
                activityList.get(i).finish();
                activityList.remove(i);
            }else{
                i++;
            }
        }
    }
    // 判断集合里面是否有该Activity
    public boolean hasOne(Class<?> killactivity){
        // Returns true on the first element whose exact class matches.
        for (int i = 0;i<activityList.size();){
            if (activityList.get(i).getClass() == killactivity) {
                return true;
            }else{
                i++;
            }
        }
       return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only MSG_SET_ALIAS triggers work, but true is returned for every message, marking it
        // handled.
        switch (msg.what){
            case MSG_SET_ALIAS:
            JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, setAliasCallback);
            break;
        }
        return true;
    }
    private  static final String TAG = "MyApplication";
    private   static final int MSG_SET_ALIAS = 1001;

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            // Clears Fresco's memory and disk caches when the system reports low memory;
            // exceptions, such as Fresco not being initialized, are printed and ignored.
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            imagePipeline.clearMemoryCaches();
            imagePipeline.clearDiskCaches();
            imagePipeline.clearCaches();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base){
        // Installs MultiDex before onCreate runs, so classes from secondary dex files can load
        // during the initialization above.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Replaces the single receiver of location and POI results; passing null stops forwarding.
     */
    public void setMyBaiduListener(MyBaiduResultListener listener){
    this.resultListener = listener;
}
}
