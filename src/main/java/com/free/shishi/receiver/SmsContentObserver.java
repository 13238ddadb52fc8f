/*
 * Watches the SMS store for changes. On each change it queries the inbox for the newest message of
 * the last minute and takes the first standalone run of four to six digits in its body. It posts
 * those digits to the handler given at construction; if SMS reading is not permitted, the change
 * is ignored.
 */
package com.free.shishi.receiver;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.free.shishi.app.ShiShiApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听短信库: 收到新短信时取出其中的验证码, 以 what=0, obj=验证码 发给 handler, 由界面填入输入框
 */
public class SmsContentObserver extends ContentObserver {

	/**
	 * The lookarounds stop a match inside a longer number: "code 4829 sent" yields 4829, while
	 * "12345678" yields nothing because every four-to-six-digit run in it touches another digit.
	 */
	private static final Pattern CAPTCHA = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");

	private final Handler mHandler;

	/**
	 * @param activity 所在界面(有的调用方在 onCreate 之前构造, 此时为 null; 查询用应用的 ContentResolver)
	 */
	public SmsContentObserver(Activity activity, Handler handler) {
		super(handler);
		mHandler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// 只看最近一分钟收到的最新一条
		String since = String.valueOf(System.currentTimeMillis() - 60 * 1000);
		Cursor cursor = null;
		try {
			cursor = ShiShiApplication.getApplication().getContentResolver().query(
					Uri.parse("content://sms/inbox"), new String[] { "body" }, "date > ?",
					new String[] { since }, "date desc");
			// With date descending, the first row is the newest message; an empty result or a null
			// cursor sends nothing.
			if (cursor != null && cursor.moveToFirst()) {
				String body = cursor.getString(0);
				Matcher matcher = CAPTCHA.matcher(body == null ? "" : body);
				if (matcher.find()) {
					mHandler.obtainMessage(0, matcher.group(1)).sendToTarget();
				}
			}
		} catch (SecurityException e) {
			// 没有读短信权限
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
