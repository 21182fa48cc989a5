package com.sec.freshfood.base;

import com.okhttplib.HttpInfo;
import com.okhttplib.interceptor.ExceptionInterceptor;
import com.okhttplib.interceptor.ResultInterceptor;

/**
 * The two interceptors MyApplication hands to OkHttpUtil for every request of the app.
 */
public class HttpInterceptor {

    /**
     * Successful replies pass unchanged: the screens parse the raw body themselves.
     */
    public static ResultInterceptor ResultInterceptor = new ResultInterceptor() {
        @Override
        public HttpInfo intercept(HttpInfo info) throws Exception {
            return info;
        }
    };

    /**
     * Failed requests get a readable detail text; an HTTP error code keeps the library's text.
     */
    public static ExceptionInterceptor ExceptionInterceptor = new ExceptionInterceptor() {
        @Override
        public HttpInfo intercept(HttpInfo info) throws Exception {
            switch (info.getRetCode()) {
                case HttpInfo.NonNetwork:
                    info.setRetDetail("网络中断");
                    break;
                case HttpInfo.CheckURL:
                    info.setRetDetail("网络地址错误");
                    break;
                case HttpInfo.ProtocolException:
                    info.setRetDetail("协议类型错误");
                    break;
                case HttpInfo.CheckNet:
                    info.setRetDetail("请检查网络连接是否正常");
                    break;
                case HttpInfo.ConnectionTimeOut:
                    info.setRetDetail("连接超时");
                    break;
                case HttpInfo.WriteAndReadTimeOut:
                    info.setRetDetail("读写超时");
                    break;
                case HttpInfo.ConnectionInterruption:
                    info.setRetDetail("连接中断");
                    break;
                case HttpInfo.NoResult:
                    info.setRetDetail("无法获取返回信息");
                    break;
                default:
                    break;
            }
            return info;
        }
    };
}
