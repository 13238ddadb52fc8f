/*
 * Hands a zip file as an ACTION_SEND attachment, with a fixed subject, to whatever app the user
 * picks from a chooser.
 */
package com.free.shishi.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 发送客户端错误日志
 */
public class SendEmailUtils {

	/** 以附件形式交给邮件应用发送日志压缩包 */
	public static void sendClientErrorLogEmail(String zipPath, Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("application/zip");
		intent.putExtra(Intent.EXTRA_SUBJECT, "客户端错误日志");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(zipPath)));
		// Both intents get FLAG_ACTIVITY_NEW_TASK because context may not be an Activity; the
		// chooser is the intent actually started.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Intent.createChooser(intent, "发送错误日志")
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
