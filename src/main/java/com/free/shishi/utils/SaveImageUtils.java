/*
 * AsyncTask that inserts the first Bitmap passed to execute into the media store on a background
 * thread. Then, on the UI thread, it turns off the view's drawing cache and shows a success or
 * failure toast.
 */
package com.free.shishi.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

/**
 * 把图片保存到系统相册; 结束后关闭 view 的绘图缓存(调用方为取图而开启)
 */
public class SaveImageUtils extends AsyncTask<Bitmap, Void, String> {

	private final Activity mActivity;
	private final View mView;

	public SaveImageUtils(Activity activity, View view) {
		mActivity = activity;
		mView = view;
	}

	@Override
	protected String doInBackground(Bitmap... params) {
		try {
			// insertImage returns the new image's Uri string, or null when it fails; a null result
			// or an exception both lead to the failure toast.
			return MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), params[0],
					"shishi_" + System.currentTimeMillis(), null);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// This runs after the insert, so the cache is turned off only once the bitmap has been
		// written.
		mView.setDrawingCacheEnabled(false);
		Toast.makeText(mActivity, result != null ? "已保存至手机相册" : "保存图片失败", Toast.LENGTH_SHORT).show();
	}
}
