/*
 * Two image helpers. One clips a bitmap to a rounded rectangle by drawing a mask and compositing
 * the source into it. The other downsamples an image file by powers of two until its longer side
 * fits 1280 px, then rewrites it in place as JPEG.
 */
package com.free.shishi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class BitmapUtils {

	/** 圆角半径(像素) */
	public static final int five_degree = 5;

	/** 压缩后最长边不超过此值 */
	private static final int MAX_SIDE = 1280;

	/** 圆角图片 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		// ARGB_8888 keeps an alpha channel, so the clipped corners stay transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		// The rounded rect must be drawn first, because SRC_IN keeps source pixels only where that
		// destination is already opaque, so the corners outside it remain empty.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/** 缩小并按 JPEG 重新压缩, 写回原路径 */
	public static void compressBitmap(String path, Context context) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass decodes only the size into outWidth/outHeight, without allocating
		// pixels. An unreadable file leaves them negative, so sample stays 1 and the real decode
		// below returns null.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Example: for 4000x3000, 4000/1 and 4000/2=2000 are both above 1280, then 4000/4=1000
		// stops the loop, so sample 4 decodes to 1000x750.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return;
		}
		try {
			// The full decode has finished before this stream truncates the same file, which is
			// what makes overwriting the source possible.
			FileOutputStream out = new FileOutputStream(path);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			bitmap.recycle();
		}
	}
}
