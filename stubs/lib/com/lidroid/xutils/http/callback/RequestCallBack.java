// Stand-in for xUtils 2's RequestCallBack: the steps of a request, each called on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    /** Called before the request is sent; does nothing unless overridden. */
    public void onStart() {
    }

    /** Called as bytes arrive; total is -1 when the server gives no length. Does nothing unless overridden. */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
