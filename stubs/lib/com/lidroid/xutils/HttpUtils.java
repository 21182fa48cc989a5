// Stand-in for xUtils 2's HttpUtils: a real HTTP download to a file through OkHttp, with the callbacks on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Each download builds its own OkHttpClient and runs on OkHttp's threads, unlike xUtils 2, which
 * sends requests through Apache HttpClient on its own thread pool.
 */
public class HttpUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final long PROGRESS_INTERVAL_MS = 300;

    private int connectTimeout = 15000, readTimeout = 15000;

    public HttpUtils configTimeout(int timeoutMillis) {
        connectTimeout = timeoutMillis;
        return this;
    }

    public HttpUtils configSoTimeout(int timeoutMillis) {
        readTimeout = timeoutMillis;
        return this;
    }

    /**
     * Saves url to the file target. With autoResume a partly downloaded target is continued by a
     * Range request. autoRename (naming the file after the server's reply) is not supported: the
     * file always keeps the target name.
     */
    public void download(String url, String target, boolean autoResume, boolean autoRename,
                         final RequestCallBack<File> callBack) {
        // Returns nothing, unlike xUtils 2, whose download returns an HttpHandler that can cancel
        // the transfer, so a download started here cannot be stopped.
        final File file = new File(target);
        final long had = autoResume && file.isFile() ? file.length() : 0;
        MAIN.post(new Runnable() {
            public void run() {
                callBack.onStart();
            }
        });
        Request.Builder request;
        try {
            request = new Request.Builder().url(url);
        } catch (IllegalArgumentException e) {
            fail(callBack, new HttpException(e.getMessage(), e));
            return;
        }
        if (had > 0) {
            request.header("Range", "bytes=" + had + "-");
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS).build();
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, new HttpException(e.getMessage(), e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        // The status code reaches the caller only inside the message text, unlike
                        // xUtils 2, whose HttpException also keeps it as an exception code.
                        throw new HttpException(response.code() + " " + response.message(), null);
                    }
                    boolean append = response.code() == 206;
                    long current = append ? had : 0;
                    long total = body.contentLength() < 0 ? -1 : current + body.contentLength();
                    File dir = file.getAbsoluteFile().getParentFile();
                    if (dir != null) {
                        dir.mkdirs();
                    }
                    InputStream in = body.byteStream();
                    long shown = Long.MIN_VALUE, reported = -1;
                    try (OutputStream out = new FileOutputStream(file, append)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            current += n;
                            long now = System.nanoTime() / 1000000;
                            if (shown == Long.MIN_VALUE || now - shown >= PROGRESS_INTERVAL_MS) {
                                shown = now;
                                loading(callBack, total, reported = current);
                            }
                        }
                    }
                    if (current > 0 && reported != current) {
                        loading(callBack, total, current);
                    }
                    final ResponseInfo<File> info = new ResponseInfo<>(file);
                    MAIN.post(new Runnable() {
                        public void run() {
                            callBack.onSuccess(info);
                        }
                    });
                } catch (HttpException e) {
                    fail(callBack, e);
                } catch (IOException e) {
                    fail(callBack, new HttpException(e.getMessage(), e));
                }
            }
        });
    }

    private static void loading(final RequestCallBack<File> callBack, final long total, final long current) {
        MAIN.post(new Runnable() {
            public void run() {
                callBack.onLoading(total, current, false);
            }
        });
    }

    private static void fail(final RequestCallBack<File> callBack, final HttpException error) {
        MAIN.post(new Runnable() {
            public void run() {
                callBack.onFailure(error, error.getMessage());
            }
        });
    }
}
