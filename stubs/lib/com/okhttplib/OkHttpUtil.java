// Stand-in for the okhttplib library's OkHttpUtil: runs each HttpInfo on OkHttp and reports on the main thread.
package com.okhttplib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.okhttplib.callback.Callback;
import com.okhttplib.callback.ProgressCallback;
import com.okhttplib.interceptor.ExceptionInterceptor;
import com.okhttplib.interceptor.ResultInterceptor;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.CookieJar;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.GzipSink;
import okio.Okio;

public class OkHttpUtil {
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    /** The setCacheType value that always asks the network; any other lets OkHttp's HTTP cache answer. */
    private static final int FORCE_NETWORK = 1;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Builder config = new Builder(null);
    private static OkHttpClient client;

    /** Calls are tagged with this, so those of a destroyed Activity can be dropped. */
    private final String tag;

    private OkHttpUtil(Object requestTag) {
        tag = requestTag == null ? null : String.valueOf(requestTag.hashCode());
    }

    /** Starts the app-wide configuration; build() applies it. */
    public static Builder init(Context context) {
        return new Builder(context);
    }

    public static OkHttpUtil getDefault(Object requestTag) {
        return new OkHttpUtil(requestTag);
    }

    public void doGetAsync(HttpInfo info, Callback callback) {
        send(info, "GET", callback);
    }

    public void doPostAsync(HttpInfo info, Callback callback) {
        send(info, "POST", callback);
    }

    public void doPutAsync(HttpInfo info, Callback callback) {
        send(info, "PUT", callback);
    }

    /** DELETE carries the JSON body too. */
    public void doDeleteAsync(HttpInfo info, Callback callback) {
        send(info, "DELETE", callback);
    }

    /** Sends each file in its own request, reporting to the callback given with that file. */
    public void doUploadFileAsync(HttpInfo info) {
        for (HttpInfo.UploadFile f : info.uploadFiles) {
            List<HttpInfo.UploadFile> one = new ArrayList<>();
            one.add(f);
            // each file gets its own result object
            upload(HttpInfo.Builder().setUrl(info.url).build(), info, one, f.callback);
        }
    }

    /** Sends all files in one multipart request, reporting to callback. */
    public void doUploadFileAsync(HttpInfo info, ProgressCallback callback) {
        upload(info, info, info.uploadFiles, callback);
    }

    private void upload(final HttpInfo result, HttpInfo info, List<HttpInfo.UploadFile> files, final ProgressCallback cb) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (HttpInfo.UploadFile f : files) {
            File file = new File(f.filePath);
            body.addFormDataPart(f.paramName, file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        final String url = info.url;
        enqueue(result, info, "POST", counting(body.build(), cb), new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    cb.onResponseMain(url, result);
                }
            }
        });
    }

    private void send(final HttpInfo info, String method, final Callback cb) {
        RequestBody body = null;
        if (!"GET".equals(method)) {
            body = RequestBody.create(JSON, info.paramJson == null ? "" : info.paramJson);
        }
        enqueue(info, info, method, body, new Runnable() {
            @Override
            public void run() {
                try {
                    if (info.isSuccessful()) {
                        cb.onSuccess(info);
                    } else {
                        cb.onFailure(info);
                    }
                } catch (IOException e) {
                    Log.e(config.logTag, "callback failed", e);
                }
            }
        });
    }

    /** Runs the request on OkHttp's threads, fills result, then posts deliver to the main thread. */
    private void enqueue(final HttpInfo result, HttpInfo info, String method, RequestBody body, final Runnable deliver) {
        final Request request;
        try {
            Request.Builder rb = new Request.Builder().url(info.url).tag(tag);
            for (Map.Entry<String, String> h : info.heads.entrySet()) {
                rb.addHeader(h.getKey(), h.getValue());
            }
            rb.header("Connection", "close");
            if (config.cacheType == FORCE_NETWORK) {
                rb.cacheControl(CacheControl.FORCE_NETWORK);
            }
            if (body != null && config.isGzip) {
                rb.header("Content-Encoding", "gzip");
                body = gzip(body);
            }
            request = rb.method(method, body).build();
        } catch (RuntimeException e) {
            result.setResult(HttpInfo.CheckURL, 0, "请检查请求地址是否正确");
            finish(null, result, deliver);
            return;
        }
        client().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                result.setResult(failureCode(e), 0, "[" + e.getMessage() + "]");
                finish(call, result, deliver);
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                try {
                    String text = new String(response.body().bytes(), config.encoding);
                    if (response.isSuccessful()) {
                        result.setResult(HttpInfo.SUCCESS, code, text);
                    } else {
                        result.setResult(HttpInfo.HttpError, code, httpErrorText(code));
                    }
                } catch (IOException e) {
                    result.setResult(HttpInfo.NoResult, code, "[" + e.getMessage() + "]");
                } finally {
                    response.close();
                }
                finish(call, result, deliver);
            }
        });
        if (config.showHttpLog) {
            Log.d(config.logTag, method + " " + info.url);
        }
    }

    /** Applies the interceptors on the worker, then delivers on the main thread unless the call was dropped. */
    private static void finish(final Call call, HttpInfo info, final Runnable deliver) {
        List<?> interceptors = info.isSuccessful() ? config.resultInterceptors : config.exceptionInterceptors;
        for (Object i : interceptors) {
            try {
                if (i instanceof ResultInterceptor) {
                    ((ResultInterceptor) i).intercept(info);
                } else {
                    ((ExceptionInterceptor) i).intercept(info);
                }
            } catch (Exception e) {
                Log.e(config.logTag, "interceptor failed", e);
            }
        }
        if (config.showHttpLog) {
            Log.d(config.logTag, info.getNetCode() + " " + info.getRetDetail());
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (call != null && call.isCanceled()) {
                    return;
                }
                try {
                    deliver.run();
                } catch (RuntimeException e) {
                    // as with the library, a failing callback does not bring the app down
                    Log.e(config.logTag, "callback failed", e);
                }
            }
        });
    }

    private static int failureCode(IOException e) {
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return HttpInfo.CheckNet;
        }
        if (e instanceof SocketTimeoutException) {
            String m = String.valueOf(e.getMessage());
            return m.contains("connect") ? HttpInfo.ConnectionTimeOut : HttpInfo.WriteAndReadTimeOut;
        }
        if (e instanceof java.net.ProtocolException) {
            return HttpInfo.ProtocolException;
        }
        return HttpInfo.ConnectionInterruption;
    }

    private static String httpErrorText(int code) {
        switch (code) {
            case 400:
                return "请求参数错误，请检查请求参数是否正确";
            case 404:
                return "服务器找不到请求页面（页面已被移除）";
            case 500:
                return "无法获取返回信息(服务器内部错误)";
            case 502:
                return "错误的网关，请检查请求链路";
            case 504:
                return "缓存不存在或网关超时，请检查网络连接是否正常";
            default:
                return "请检查网络连接是否正常";
        }
    }

    private static RequestBody gzip(final RequestBody body) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink gz = Okio.buffer(new GzipSink(sink));
                body.writeTo(gz);
                gz.close();
            }
        };
    }

    /** Wraps body so that cb hears how much of it has been written, on the main thread. */
    private static RequestBody counting(final RequestBody body, final ProgressCallback cb) {
        if (cb == null) {
            return body;
        }
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                BufferedSink counted = Okio.buffer(new ForwardingSink(sink) {
                    long written;
                    int lastPercent = -1;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        final int percent = total > 0 ? (int) (written * 100 / total) : 100;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            final long now = written;
                            MAIN.post(new Runnable() {
                                @Override
                                public void run() {
                                    cb.onProgressMain(percent, now, total, now == total);
                                }
                            });
                        }
                    }
                });
                body.writeTo(counted);
                counted.flush();
            }
        };
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = config.newClient();
        }
        return client;
    }

    /** Drops the calls of an Activity once it is destroyed, so no callback reaches it. */
    private static void cancelTag(String tag) {
        for (List<Call> calls : java.util.Arrays.asList(client().dispatcher().queuedCalls(), client().dispatcher().runningCalls())) {
            for (Call c : calls) {
                if (tag.equals(c.request().tag())) {
                    c.cancel();
                    if (config.showLifecycleLog) {
                        Log.d(config.logTag, "dropped " + c.request().url());
                    }
                }
            }
        }
    }

    /** The app-wide settings given at init. */
    public static class Builder {
        private final Context context;
        private int connectTimeout = 30, writeTimeout = 30, readTimeout = 30, maxCacheSize = 10 * 1024 * 1024;
        private int cacheType = FORCE_NETWORK;
        private String logTag = "HttpLog", encoding = "UTF-8", downloadFileDir;
        private boolean isGzip, showHttpLog, showLifecycleLog, retryOnConnectionFailure = true;
        private File cachedDir;
        private CookieJar cookieJar;
        private final List<ResultInterceptor> resultInterceptors = new ArrayList<>();
        private final List<ExceptionInterceptor> exceptionInterceptors = new ArrayList<>();

        Builder(Context context) {
            this.context = context;
        }

        public Builder setConnectTimeout(int seconds) {
            connectTimeout = seconds;
            return this;
        }

        public Builder setWriteTimeout(int seconds) {
            writeTimeout = seconds;
            return this;
        }

        public Builder setReadTimeout(int seconds) {
            readTimeout = seconds;
            return this;
        }

        public Builder setMaxCacheSize(int bytes) {
            maxCacheSize = bytes;
            return this;
        }

        public Builder setCacheType(int cacheType) {
            this.cacheType = cacheType;
            return this;
        }

        public Builder setHttpLogTAG(String tag) {
            logTag = tag;
            return this;
        }

        /** When true, request bodies are sent gzip-compressed. */
        public Builder setIsGzip(boolean isGzip) {
            this.isGzip = isGzip;
            return this;
        }

        public Builder setShowHttpLog(boolean show) {
            showHttpLog = show;
            return this;
        }

        public Builder setShowLifecycleLog(boolean show) {
            showLifecycleLog = show;
            return this;
        }

        public Builder setRetryOnConnectionFailure(boolean retry) {
            retryOnConnectionFailure = retry;
            return this;
        }

        public Builder setCachedDir(File dir) {
            cachedDir = dir;
            return this;
        }

        /** Where downloads are saved; the app downloads nothing through this class. */
        public Builder setDownloadFileDir(String dir) {
            downloadFileDir = dir;
            return this;
        }

        /** The charset response bodies are decoded with. */
        public Builder setResponseEncoding(String encoding) {
            this.encoding = encoding;
            return this;
        }

        public Builder addResultInterceptor(ResultInterceptor interceptor) {
            resultInterceptors.add(interceptor);
            return this;
        }

        public Builder addExceptionInterceptor(ExceptionInterceptor interceptor) {
            exceptionInterceptors.add(interceptor);
            return this;
        }

        public Builder setCookieJar(CookieJar cookieJar) {
            this.cookieJar = cookieJar;
            return this;
        }

        /** Makes these the settings of every later request. */
        public OkHttpUtil build() {
            synchronized (OkHttpUtil.class) {
                config = this;
                client = newClient();
            }
            if (context != null && context.getApplicationContext() instanceof Application) {
                ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new LifecycleWatcher());
            }
            return new OkHttpUtil(null);
        }

        private OkHttpClient newClient() {
            OkHttpClient.Builder b = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                    .readTimeout(readTimeout, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(retryOnConnectionFailure);
            if (cachedDir != null) {
                b.cache(new Cache(cachedDir, maxCacheSize));
            }
            if (cookieJar != null) {
                b.cookieJar(cookieJar);
            }
            return b.build();
        }
    }

    private static class LifecycleWatcher implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityDestroyed(Activity activity) {
            cancelTag(String.valueOf(activity.hashCode()));
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
