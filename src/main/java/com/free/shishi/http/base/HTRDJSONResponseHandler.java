/*
 * Adapts the library's JSON callbacks into one success path and one failure path for app requests.
 * Each completion, success or failure, hides the activity's loading view if that activity is still
 * alive. It also drops the request's key from ShiShiAsyncHttpClient.requestMap, which lets the
 * same URL be posted again. Only a JSON-object body is turned into a ResponseResult and handed to
 * the abstract onSuccess. All three failure overloads end in onFaile, which shows a toast chosen
 * by status code and logs the error text.
 */
package com.free.shishi.http.base;

import android.view.View;

import com.free.shishi.app.ShiShiApplication;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.ToastHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 重定义JSONResponseHandler
 */
public abstract class HTRDJSONResponseHandler extends JsonHttpResponseHandler {
    /**
     * Owner of loadingView. It may be null, and then no loading state is touched.
     */
    private BaseActivity activity;
    /**
     * Key under which this request sits in requestMap. ShiShiAsyncHttpClient passes the request
     * URL here.
     */
    private String urlKey;


    /**
     * Leaves activity and urlKey null. Completions then hide no view and remove the null key from
     * requestMap, which a HashMap accepts without error.
     */
    public HTRDJSONResponseHandler() {
        super();
    }

    public HTRDJSONResponseHandler(BaseActivity activity, String key) {
        this.activity = activity;
        this.urlKey = key;
    }

    /**
     * Failure that came with a plain-text body. All three failure overloads call onFaile, so
     * subclasses override just that one method.
     */
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        onFaile(statusCode, headers, throwable);
    }

    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        onFaile(statusCode, headers, throwable);
    }

    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        onFaile(statusCode, headers, throwable);
    }

    /**
     * Array bodies only clear the loading view and the request key. They never reach the
     * ResponseResult callback.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        super.onSuccess(statusCode, headers, response);
        dialogDismiss();
        removerRequest();
    }

    /**
     * The body is converted first, then state is cleared. The abstract callback therefore runs
     * with the view hidden and the URL already free for a new post.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        ResponseResult responseResult = JSONUtils.jsonObjectToBean(ResponseResult.class, response);
        dialogDismiss();
        removerRequest();
        onSuccess(statusCode, headers, responseResult);
    }

    /**
     * Plain-text bodies are handled like array bodies: state is cleared but no result is
     * delivered.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        super.onSuccess(statusCode, headers, responseString);
        dialogDismiss();
        removerRequest();
    }

    /**
     * 请求成功的回调
     *
     * @param statusCode 返回码
     * @param headers    头部
     * @param result     结果数据
     */
    public abstract void onSuccess(int statusCode, Header[] headers, ResponseResult result);

    /**
     * Chooses the toast by status. 0 means no HTTP response arrived, so the device network state
     * decides between the two messages. A failure with 200 is shown as a data-parse error. 403,
     * 405 and 404 each get their own text. Anything else, e.g. 500, falls to the generic message
     * with the error text appended. Subclasses call super first, so cleanup and the toast happen
     * before their listener receives null.
     */
    public void onFaile(int status, Header[] headers, Throwable throwable) {
        removerRequest();
        dialogDismiss();
        if (status == 0) {
            if (CheckLocalNetwork.isLocalNetworkAvailable()) {
                ToastHelper.shortShow(ShiShiApplication.getApplication(), "网络不给力，请稍后再试");
            } else {
                ToastHelper.shortShow(ShiShiApplication.getApplication(), "网络未开启,请检查网络");
            }

        } else if (status == 200) {
            ToastHelper.shortShow(ShiShiApplication.getApplication(), "数据解析错误" + throwable.getMessage());
        } else if (status == 403) {
            ToastHelper.shortShow(ShiShiApplication.getApplication(), "服务器禁止访问" + throwable.getMessage());
        } else if (status == 405) {
            ToastHelper.shortShow(ShiShiApplication.getApplication(), "接口参数传入错误" + throwable.getMessage());
        } else if (status == 404) {
            ToastHelper.shortShow(ShiShiApplication.getApplication(), "接口找不着" + throwable.getMessage());
        } else {
            ToastHelper.shortShow(ShiShiApplication.getApplication(), "其他错误" + throwable.getMessage());
        }
        // Logged under the tag http after the toast, whatever the status.
        Logs.e("http", throwable.getMessage());
    }

    private void dialogDismiss() {
        // The isFinishing check keeps the view of an activity that is closing untouched.
        if (activity != null && !activity.isFinishing()) {
            activity.loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 请求结束后 从请求map中移除此请求
     */
    private void removerRequest() {
        // Runs on every completion path. Removing a key that is absent, as for uploads, which
        // never add one, changes nothing.
        ShiShiAsyncHttpClient.requestMap.remove(urlKey);
    }
}
