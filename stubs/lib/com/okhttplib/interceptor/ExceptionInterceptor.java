// Stand-in for the okhttplib library's ExceptionInterceptor: sees every failed result before the callback.
package com.okhttplib.interceptor;

import com.okhttplib.HttpInfo;

public interface ExceptionInterceptor {
    HttpInfo intercept(HttpInfo info) throws Exception;
}
