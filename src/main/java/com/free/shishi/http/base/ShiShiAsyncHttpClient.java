/*
 * Wraps three shared static library clients: one for form posts, one for multipart uploads and one
 * for downloads. initAsyncHttpClientInstance creates them and has to run before any request
 * method, since those methods use the static fields directly. post blocks duplicates by recording
 * each URL in requestMap until its handler completes; the upload methods skip that guard. Each
 * JSON request shows the activity's loading view and wraps the caller's listener in an
 * HTRDJSONResponseHandler. That handler hides the view, clears the key, and passes the listener
 * either the parsed ResponseResult or null on failure.
 */
package com.free.shishi.http.base;

import android.view.View;

import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.dialog.ProgressLister;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * 公司网络请求工具类
 */

public class ShiShiAsyncHttpClient {

    /**
     * Used only by post. It carries a JSON Accept header and a form-encoded Content-Type header.
     */
    private static AsyncHttpClient httpClient;
    /**
     * Shared by postUpload and postUploadAndProgress.
     */
    private static AsyncHttpClient uploadHttpClient;
    public static AsyncHttpClient downloadHttpClient;
    /**
     * URL-keyed record of posts still in flight. Key and value are the same string, and only
     * whether a key is present matters. HTRDJSONResponseHandler removes entries when a request
     * completes.
     */
    public static Map<String, String> requestMap = new HashMap<String, String>();

    /**
     * 初始化客户端实例。
     */
    public static synchronized void initAsyncHttpClientInstance() {
        // Each client is created at most once. Calling this again leaves the existing clients and
        // their headers as they are.
        if (httpClient == null) {
            httpClient = new AsyncHttpClient();
            //返回的数据content-type类型
            httpClient.addHeader("Accept", "application/json;charset=UTF-8");
            //请求的格式类型
            /**
             * 没有文件上传，使用application/x-www-form-urlencoded
             * 有文件上传 使用的是multipart/form-data
             */
            httpClient.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        }
        if (uploadHttpClient == null) {
            uploadHttpClient = new AsyncHttpClient();
            uploadHttpClient.addHeader("Accept", "application/json;charset=utf-8");
            uploadHttpClient.addHeader("enctype", "multipart/form-data;charset=utf-8");
        }
        if (downloadHttpClient == null) {
            downloadHttpClient = new AsyncHttpClient();
            downloadHttpClient.addHeader("contentType", "aplication/octet-stream");
        }
    }

    /**
     * 下载文件
     *
     * @param url             http url
     * @param responseHandler handler
     * @return RequestHandle
     */
    public RequestHandle download(String url, ResponseHandlerInterface responseHandler) {
        // The caller's handler is used unwrapped. No loading view, no requestMap entry and no
        // toast are involved.
        RequestHandle requestHandle = downloadHttpClient.get(url, responseHandler);
        return requestHandle;
    }



    /**
     * 上传文件 带百分比进度。
     *
     * @param urlKey           请求的url
     * @param requestParams    参数实体
     * @param activity         Activity
     * @param liProgressLister 实现这个接口会话百分比进度
     * @return RequestHandle 请求的handle
     */
    public RequestHandle postUploadAndProgress(final String urlKey, RequestParams requestParams,
                                               final BaseActivity activity,
                                               final HttpHelper.HttpListener<ResponseResult> listener,
                                               final ProgressLister liProgressLister) {
        // The loading view is shown only for a live activity. The handler hides it again on
        // completion.
        if (activity != null && !activity.isFinishing()) {
            activity.loadingView.setVisibility(View.VISIBLE);
        }
        return uploadHttpClient.post(urlKey, requestParams, new HTRDJSONResponseHandler(activity, urlKey) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, ResponseResult result) {
                if (listener != null) {
                    listener.handMessage(result);
                }
            }

            @Override
            public void onFaile(int status, Header[] headers, Throwable throwable) {
                // super shows the toast and clears state first. A null passed to the listener then
                // marks failure.
                super.onFaile(status, headers, throwable);
                if (listener != null) {
                    listener.handMessage(null);
                }
            }

            // Forwards raw byte counts, e.g. 512 of 2048 for a quarter done. Turning them into a
            // percentage is left to the ProgressLister.
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                if (liProgressLister != null) {
                    liProgressLister.handleMessage(bytesWritten, totalSize);
                }
            }
        });
    }

    /**
     * post请求
     *
     * @param urlKey        请求的url
     * @param requestParams 参数实体
     * @param activity      Activity
     * @param listener      请求回调
     * @return RequestHandle 请求的handle，同一url的请求未结束时返回null
     */
    public RequestHandle post(final String urlKey, RequestParams requestParams, final BaseActivity activity,
                              final HttpHelper.HttpListener<ResponseResult> listener) {
        // A pending post to the same URL wins. The second call returns null without showing
        // loading or sending anything, so a double tap on submit sends one request.
        if (requestMap.get(urlKey) != null) {
            return null;
        } else {
            if (activity != null) {
                // Shown here. The handler hides it again on any outcome.
                activity.loadingView.setVisibility(View.VISIBLE);
            }
            // Recorded before sending, so any call that comes in before completion already sees
            // the key.
            requestMap.put(urlKey, urlKey);
            return httpClient.post(urlKey, requestParams, new HTRDJSONResponseHandler(activity, urlKey) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, ResponseResult result) {
                    if (listener != null) {
                        listener.handMessage(result);
                    }
                }

                @Override
                public void onFaile(int status, Header[] headers, Throwable throwable) {
                    // Toast and cleanup run before the listener receives null.
                    super.onFaile(status, headers, throwable);
                    if (listener != null) {
                        listener.handMessage(null);
                    }
                }
            });
        }
    }
    /**
     * 上传文件
     * @param urlKey
     * @param requestParams
     * @param activity
     * @param listener
     * @return
     */
    public RequestHandle postUpload(final String urlKey, RequestParams requestParams,
                                               final BaseActivity activity,
                                               final HttpHelper.HttpListener<ResponseResult> listener) {
        // Same flow as postUploadAndProgress, but without forwarding progress.
        if (activity != null && !activity.isFinishing()) {
            activity.loadingView.setVisibility(View.VISIBLE);
        }
        return uploadHttpClient.post(urlKey, requestParams, new HTRDJSONResponseHandler(activity, urlKey) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, ResponseResult result) {
                if (listener != null) {
                    listener.handMessage(result);
                }
            }

            @Override
            public void onFaile(int status, Header[] headers, Throwable throwable) {
                // super handles the toast and cleanup; the listener then gets null as its failure
                // signal.
                super.onFaile(status, headers, throwable);
                if (listener != null) {
                    listener.handMessage(null);
                }
            }

        });
    }
}
