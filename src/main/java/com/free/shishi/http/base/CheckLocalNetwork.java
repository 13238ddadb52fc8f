/*
 * Answers whether an active network is connected, using the application's Context so callers need
 * none of their own.
 */
package com.free.shishi.http.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.free.shishi.app.ShiShiApplication;

/**
 * 检查本机网络是否开启。
 */
public class CheckLocalNetwork {

    public static boolean isLocalNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) ShiShiApplication.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both yield false rather than throwing.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
