/*
 * Wraps the OkHttpUtil library so callers can start GET, POST, PUT, DELETE and file upload
 * requests and get every outcome back through the single HttpCallback given to the constructor.
 * Each method builds an HttpInfo with JSON content-type and Accept headers. Most methods also add
 * the trackId header from LastLoginInfo. Any JSON body is wrapped as {"reqBody": ...} before the
 * call is started asynchronously. The library's completion is forwarded to the shared callback
 * together with the caller's httpType, so one callback can tell replies apart. Every method
 * returns at once, and nothing is stored per request.
 */
package com.sec.freshfood.utils;

import android.content.Context;

import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.okhttplib.callback.ProgressCallback;
import com.sec.freshfood.constant.LastLoginInfo;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * http管理类
 */

public class OKhttpManager {
    // 回调接口
    private HttpCallback callback;

    /**
     * Receives the result of every request made through one manager. httpType is the integer the
     * caller passed in, echoed back unchanged, so a caller with several requests in flight can
     * switch on it.
     */
    public interface HttpCallback {
        void onSuccess(final HttpInfo info, final int httpType);

        /**
         * Called on library failures and, for uploads, whenever info.isSuccessful() is false.
         */
        void onError(final HttpInfo info, final int httpType);
    }

    /**
     * The callback is stored as given and invoked on each completion of every request made through
     * this instance, so it has to be non-null by the time any response arrives.
     */
    public OKhttpManager(HttpCallback callback) {
        this.callback = callback;
    }


    /**
     * get请求，json格式
     *
     * @param context
     * @param url
     * @param httpType
     */
    public void doGetAsync(Context context, String url, final int httpType) {
        // The trackId header takes LastLoginInfo.LL_TRACEID as it stands when this request is
        // built, not when the response comes back.
        final HttpInfo info = HttpInfo.Builder().setUrl(url)
                .addHead("content-type", "application/json")
                .addHead("trackId", LastLoginInfo.LL_TRACEID)
                .addHead("Accept", "application/json")
                .build();
        // The call returns immediately. The anonymous Callback forwards the library's success or
        // failure unchanged, adding the httpType captured from the parameter, which is why that
        // parameter is final.
        OkHttpUtil.getDefault(context).doGetAsync(
                info,
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        callback.onSuccess(info, httpType);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        callback.onError(info, httpType);
                    }
                });
    }

    /**
     * 注册登录
     */
    public void doLoginGetAsync(Context context, String url, final int httpType) {
        // Same as doGetAsync except that no trackId header is added.
        final HttpInfo info = HttpInfo.Builder().setUrl(url)
                .addHead("content-type", "application/json")
                .addHead("Accept", "application/json")
                .build();
        OkHttpUtil.getDefault(context).doGetAsync(
                info,
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        callback.onSuccess(info, httpType);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        callback.onError(info, httpType);
                    }
                });
    }

    /**
     * 注册登录
     */
    public void doLoginPostAsync(Context context, String url, JSONObject reqBody, final int httpType) {

        // The body is wrapped under the key reqBody, so {"a":1} goes out as {"reqBody":{"a":1}}.
        // Passing null makes put remove the key, and the body becomes {}.
        JSONObject param = new JSONObject();
        try {
            param.put("reqBody", reqBody);
        } catch (JSONException e) {
            // A failed put only prints the trace; the request is still built and sent with
            // whatever param holds.
            e.printStackTrace();
        }

        // Unlike doPostAsync, this request carries no trackId header.
        final HttpInfo info = HttpInfo.Builder().setUrl(url)
                .addHead("content-type", "application/json")
                .addHead("Accept", "application/json")
                .addParamJson(param.toString())
                .build();
        OkHttpUtil.getDefault(context).doPostAsync(
                info,
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        callback.onSuccess(info, httpType);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        callback.onError(info, httpType);

                    }
                });
    }


    /**
     * post请求，json格式
     *
     * @param context
     * @param url
     * @param reqBody
     * @param httpType
     */
    public void doPostAsync(Context context, String url, JSONObject reqBody, final int httpType) {

        JSONObject param = new JSONObject();
        try {
            param.put("reqBody", reqBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The headers match doGetAsync, and the wrapped JSON string is sent as the request body.
        final HttpInfo info = HttpInfo.Builder().setUrl(url)
                .addHead("content-type", "application/json")
                .addHead("Accept", "application/json")
                .addHead("trackId", LastLoginInfo.LL_TRACEID)
                .addParamJson(param.toString())
                .build();
        OkHttpUtil.getDefault(context).doPostAsync(
                info,
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        callback.onSuccess(info, httpType);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                            callback.onError(info, httpType);

                    }
                });
    }

    /**
     * post请求，json格式
     *
     * @param context
     * @param url
     * @param reqHeader
     * @param reqBody
     * @param httpType
     */
    public void doPostAsync(Context context, String url, JSONObject reqHeader, JSONObject reqBody, final int httpType) {

        // Both objects share one envelope: reqBody {"id":1} with reqHeader {"page":2} gives
        // {"reqBody":{"id":1},"reqHeader":{"page":2}}. A null for either one drops that key.
        JSONObject param = new JSONObject();
        try {
            param.put("reqBody", reqBody);
            param.put("reqHeader", reqHeader);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final HttpInfo info = HttpInfo.Builder().setUrl(url)
                .addHead("content-type", "application/json")
                .addHead("Accept", "application/json")
                .addHead("trackId", LastLoginInfo.LL_TRACEID)
                .addParamJson(param.toString())
                .build();
        OkHttpUtil.getDefault(context).doPostAsync(
                info,
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        callback.onSuccess(info, httpType);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        callback.onError(info, httpType);

                    }
                });
    }

    /**
     * put请求，json格式
     *
     * @param context
     * @param url
     * @param reqBody
     * @param httpType
     */
    public void doPutAsync(Context context, String url, JSONObject reqBody, final int httpType) {

        JSONObject param = new JSONObject();
        try {
            param.put("reqBody", reqBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final HttpInfo info = HttpInfo.Builder().setUrl(url)
                .addHead("content-type", "application/json")
                .addHead("Accept", "application/json")
                .addHead("trackId", LastLoginInfo.LL_TRACEID)
                .addParamJson(param.toString())
                .build();
        // Only the library method differs from doPostAsync: the same headers and envelope are sent
        // with PUT.
        OkHttpUtil.getDefault(context).doPutAsync(
                info,
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        callback.onSuccess(info, httpType);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        callback.onError(info, httpType);

                    }
                });
    }

    /**
     * delete请求，json格式
     *
     * @param context
     * @param url
     * @param reqBody
     * @param httpType
     */
    public void doDeleteAsync(Context context, String url, JSONObject reqBody, final int httpType) {

        JSONObject param = new JSONObject();
        try {
            param.put("reqBody", reqBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final HttpInfo info = HttpInfo.Builder().setUrl(url)
                .addHead("content-type", "application/json")
                .addHead("Accept", "application/json")
                .addHead("trackId", LastLoginInfo.LL_TRACEID)
                .addParamJson(param.toString())
                .build();
        // DELETE carries the envelope as a JSON body, just like POST and PUT.
        OkHttpUtil.getDefault(context).doDeleteAsync(
                info,
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        callback.onSuccess(info, httpType);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        callback.onError(info, httpType);

                    }
                });
    }

    /**
     * 上传图片单张
     *
     * @param interfaceParamName 接口参数名
     * @param url                上传地址
     * @param path               图片路径
     */
    public void doUploadFileAsync(Context context, final String interfaceParamName, String url, String path, final int httpType) {

        // The result arrives through the progress callback attached to the file itself, not
        // through doUploadFileAsync: onSuccess when info.isSuccessful(), else onError.
        final HttpInfo info = HttpInfo.Builder()
                .addHead("content-type", "application/json")
                .addHead("Accept", "application/json")
                .addHead("trackId", LastLoginInfo.LL_TRACEID)
                .setUrl(url)
                .addUploadFile(interfaceParamName, path, new ProgressCallback() {
                    @Override
                    public void onResponseMain(String filePath, HttpInfo info) {
                        // The base ProgressCallback handling runs first, and only then is the
                        // result forwarded.
                        super.onResponseMain(filePath, info);
                        if (info.isSuccessful()) {
                           callback.onSuccess(info, httpType);
                        } else {
                            callback.onError(info, httpType);
                        }
                    }
                })
                .build();
        OkHttpUtil.getDefault(context).doUploadFileAsync(info);
    }


    /**
     * 上传图片批量
     *
     * @param interfaceParamName 接口参数名
     * @param url                上传地址
     * @param paths              图片路径
     */
    public void doUploadBatchAsync(Context context, final String interfaceParamName, String url, List<String> paths, final int httpType) {
        // Each path in the list becomes one upload part under the same parameter name; for
        // example, two paths give two parts that are both named interfaceParamName.
        HttpInfo.Builder builder = HttpInfo.Builder()
                .addHead("content-type", "application/json")
                .addHead("Accept", "application/json")
                .addHead("trackId", LastLoginInfo.LL_TRACEID)
                .setUrl(url);
        for (String path : paths) {
            builder.addUploadFile(interfaceParamName, path);
        }
        HttpInfo info = builder.build();
        // Here the ProgressCallback is passed to the upload call rather than attached to each
        // file. Unlike the single-file version, it does not call super.onResponseMain.
        OkHttpUtil.getDefault(context).doUploadFileAsync(info, new ProgressCallback() {
            @Override
            public void onResponseMain(String filePath, HttpInfo info) {

                // Success is decided only by info.isSuccessful(); the filePath argument is not
                // used.
                if (info.isSuccessful()) {
                    callback.onSuccess(info, httpType);
                } else {
                    callback.onError(info, httpType);
                }
            }
        });
    }
}
