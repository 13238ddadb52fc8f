/*
 * Shows short or long toasts. showToast keeps one static toast and updates its text, so rapid
 * calls replace the message on screen instead of queueing one toast per call.
 */
package com.free.shishi.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具
 */
public class ToastHelper {

	/** showToast 复用的实例, 连续提示时替换文字而不排队 */
	private static Toast sToast;

	public static void shortShow(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** resId 为字符串资源 */
	public static void shortShow(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void longShow(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	public static void showToast(Context context, String text) {
		if (sToast == null) {
			// Built from the application context, so the static field holds no Activity.
			sToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		} else {
			sToast.setText(text);
		}
		sToast.show();
	}
}
