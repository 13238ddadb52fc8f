/*
 * Thin wrapper over android.util.Log; the one-argument forms use the tag "shishi".
 */
package com.free.shishi.utils;

import android.util.Log;

/**
 * 日志工具, 只有一个参数时使用默认 TAG
 */
public class Logs {

	private static final String TAG = "shishi";

	public static void e(String msg) {
		// String.valueOf turns a null message into the text "null", so the call still logs.
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}
}
