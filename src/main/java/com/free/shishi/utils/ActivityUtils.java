/*
 * Builds Intents and starts screens. Every switchTo overload ends in switchTo(Context, Intent),
 * which adds the new-task flag for non-Activity contexts. Every switchToForResult overload ends in
 * Activity.startActivityForResult. showSimpleBack and showSimple put a SimpleBackpage value and an
 * argument Bundle under the host activity's BUNDLE_KEY_PAGE and BUNDLE_KEY_ARGS keys, and
 * SimpleBackActivity reads them back to build its Fragment. The other helpers launch the system
 * camera, the gallery, or the comment screen with a ShiShiMol under the key "ShiShiMol".
 */
package com.free.shishi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.free.shishi.controller.contact.add.SimpleCompanyActivity;
import com.free.shishi.controller.shishi.detail.comment.WodeshicommentActivity;
import com.free.shishi.model.ShiShiMol;

/**
 * 界面跳转
 */
public class ActivityUtils {

	public static void switchTo(Context context, Class<?> clazz) {
		switchTo(context, new Intent(context, clazz));
	}

	public static void switchTo(Context context, Class<?> clazz, Bundle bundle) {
		Intent intent = new Intent(context, clazz);
		// A null bundle is skipped, so the target simply gets no extras.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		switchTo(context, intent);
	}

	/** intent 携带的参数不变, 目标设为 clazz */
	public static void switchTo(Context context, Class<?> clazz, Intent intent) {
		// setClass changes the caller's Intent in place and returns it, so the extras already in
		// intent travel to clazz.
		switchTo(context, intent.setClass(context, clazz));
	}

	public static void switchTo(Context context, Intent intent) {
		// Android rejects starting an activity from a non-Activity context (Service, Application)
		// without FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void switchToForResult(Activity activity, Class<?> clazz, int requestCode) {
		switchToForResult(activity, new Intent(activity, clazz), requestCode);
	}

	public static void switchToForResult(Activity activity, Class<?> clazz, Bundle bundle, int requestCode) {
		Intent intent = new Intent(activity, clazz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		switchToForResult(activity, intent, requestCode);
	}

	public static void switchToForResult(Activity activity, Class<?> clazz, Intent intent, int requestCode) {
		switchToForResult(activity, intent.setClass(activity, clazz), requestCode);
	}

	public static void switchToForResult(Activity activity, Intent intent, int requestCode) {
		activity.startActivityForResult(intent, requestCode);
	}

	/** 在 SimpleBackActivity 中显示 page 对应的 Fragment, bundle 作为其参数 */
	public static void showSimpleBack(Context context, SimpleBackpage page, Bundle bundle) {
		switchTo(context, simpleBackIntent(context, page, bundle));
	}

	/** 同上, 以 requestCode 等待返回结果 */
	public static void showSimpleBack(Activity activity, SimpleBackpage page, Bundle bundle, int requestCode) {
		switchToForResult(activity, simpleBackIntent(activity, page, bundle), requestCode);
	}

	private static Intent simpleBackIntent(Context context, SimpleBackpage page, Bundle bundle) {
		Intent intent = new Intent(context, SimpleBackActivity.class);
		// The page is stored as its int value, and SimpleBackActivity turns it back into a
		// SimpleBackpage. The bundle is stored even when null, and then the Fragment gets no
		// arguments.
		intent.putExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, page.getValue());
		intent.putExtra(SimpleBackActivity.BUNDLE_KEY_ARGS, bundle);
		return intent;
	}

	/** 在 SimpleCompanyActivity(选公司/部门) 中显示 page 对应的 Fragment */
	public static void showSimple(Context context, SimpleBackpage page, Bundle bundle) {
		Intent intent = new Intent(context, SimpleCompanyActivity.class);
		intent.putExtra(SimpleCompanyActivity.BUNDLE_KEY_PAGE, page.getValue());
		intent.putExtra(SimpleCompanyActivity.BUNDLE_KEY_ARGS, bundle);
		switchTo(context, intent);
	}

	/** 拍照, 照片写入 uri */
	public static void switchToCapturePhoto(Activity activity, Uri uri, int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes the full-size photo to uri, so the caller reads the
		// picture from uri in onActivityResult rather than from the result Intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		activity.startActivityForResult(intent, requestCode);
	}

	/** 从相册选图 */
	public static void switchToPickPhoto(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// setDataAndType is used because setting only the type would clear the data Uri given to
		// the constructor.
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	/** 打开评论界面; 评论成功后以请求码 0 返回, 调用方据此刷新 */
	public static void skipCommentActivity(Activity activity, ShiShiMol shiShiMol) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("ShiShiMol", shiShiMol);
		switchToForResult(activity, WodeshicommentActivity.class, bundle, 0);
	}
}
