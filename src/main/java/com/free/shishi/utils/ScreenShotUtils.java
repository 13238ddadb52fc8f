/*
 * Draws the activity's decor view into a new bitmap and writes it as a timestamped PNG to the
 * public Pictures folder, returning true on success.
 */
package com.free.shishi.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 截屏
 */
public class ScreenShotUtils {

	/** 截取当前界面, 存为外部存储 Pictures 目录下的 PNG; 成功返回 true */
	public static boolean shotBitmap(Activity activity) {
		View view = activity.getWindow().getDecorView();
		// Before layout the size is 0, and createBitmap rejects zero sizes, so false is returned
		// instead.
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			return false;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		File file = new File(dir, "shishi_" + System.currentTimeMillis() + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				// compress reports whether the write succeeded. The finally blocks close the
				// stream and recycle the bitmap after that value is taken.
				return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// An unwritable folder shows up here, as a failure to open the stream.
			return false;
		} finally {
			bitmap.recycle();
		}
	}
}
