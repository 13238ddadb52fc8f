/*
 * Holds a lazily created shared ShiShiAsyncHttpClient and a one-method generic callback used to
 * hand back request results.
 */
package com.free.shishi.http.base;

import com.loopj.android.http.AsyncHttpClient;

/**
 * Http请求的辅助工具类。
 */

public class HttpHelper {

    public static ShiShiAsyncHttpClient httpClient;
    public static AsyncHttpClient downloadHttpClient;

    /**
     * 初始化客户端实例。
     */
    public static synchronized void setAsyncHttpClientInstance() {
        // The synchronized null check keeps the first instance on repeated calls.
        if (httpClient == null) {
            httpClient = new ShiShiAsyncHttpClient();
        }
    }

    /**
     * 回调接口
     *
     * @param <T> 不同的结果
     */
    public interface HttpListener<T> {

        void handMessage(T t);
    }

}
