/*
 * Looks up this app's own package info through PackageManager, with flags 0, and returns its
 * versionName.
 */
package com.free.shishi.view;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 版本信息
 */
public class VersionUtils {

	/** 当前安装包的 versionName, 读取失败返回 "" */
	public static String getCurrentVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
