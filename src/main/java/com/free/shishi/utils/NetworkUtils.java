/*
 * Reads the active network from ConnectivityManager and reports whether it is connected or which
 * kind it is, returning the private NETTYPE codes 0 to 3.
 */
package com.free.shishi.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtils {

	private static final int NETTYPE_NONE = 0;
	private static final int NETTYPE_WIFI = 1;
	private static final int NETTYPE_WAP = 2;
	private static final int NETTYPE_NET = 3;

	/** 是否已连接网络 */
	public static boolean isNetStatus(Context context) {
		NetworkInfo info = getActiveInfo(context);
		return info != null && info.isConnected();
	}

	/** 0 无网络, 1 WIFI, 2 WAP 接入点, 3 其它网络 */
	public static int getNetworkType(Context context) {
		NetworkInfo info = getActiveInfo(context);
		// A network that exists but is not yet connected counts as none.
		if (info == null || !info.isConnected()) {
			return NETTYPE_NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NETTYPE_WIFI;
		}
		// For mobile networks getExtraInfo usually holds the APN name; one containing "wap" in any
		// letter case is reported as 2.
		String extra = info.getExtraInfo();
		if (info.getType() == ConnectivityManager.TYPE_MOBILE && extra != null
				&& extra.toLowerCase().contains("wap")) {
			return NETTYPE_WAP;
		}
		return NETTYPE_NET;
	}

	private static NetworkInfo getActiveInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null service is handled as no network.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
