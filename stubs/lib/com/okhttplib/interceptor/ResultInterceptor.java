// Stand-in for the okhttplib library's ResultInterceptor: sees every successful result before the callback.
package com.okhttplib.interceptor;

import com.okhttplib.HttpInfo;

public interface ResultInterceptor {
    HttpInfo intercept(HttpInfo info) throws Exception;
}
