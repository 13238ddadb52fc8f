package com.free.shishi.controller.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.free.shishi.R;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.utils.FileUtils;
import com.free.shishi.utils.ToastHelper;

import java.io.FileOutputStream;

/**
 * 头像裁剪: 传入 "filePath" 的图片铺满正方形裁剪框, 拖动选择区域,
 * 确定后保存裁剪结果并以 "filePath" 返回。
 */
public class PhotoClipperActivity extends BaseActivity {

	private static final int OUT_SIZE = 640;
	private ClipView mClipView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_clipper);
		Bitmap bitmap = decode(getIntent().getStringExtra("filePath"));
		if (bitmap == null) {
			ToastHelper.shortShow(activity, "图片读取失败");
			finish();
			return;
		}
		mClipView = new ClipView(activity, bitmap);
		((ViewGroup) findViewById(R.id.clip_image_layout)).addView(mClipView,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		showNavRightTv(true, true, "裁剪", R.string._ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveClip();
			}
		});
	}

	private static Bitmap decode(String path) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2 * OUT_SIZE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	private void saveClip() {
		String filePath = FileUtils.createFile(activity, 1);
		try {
			FileOutputStream out = new FileOutputStream(filePath);
			mClipView.clip().compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			ToastHelper.shortShow(activity, "裁剪失败");
			return;
		}
		Intent data = new Intent();
		data.putExtra("filePath", filePath);
		setResult(RESULT_OK, data);
		finish();
	}

	/** 图片至少铺满居中的正方形框, 可拖动 */
	private static class ClipView extends View {
		private final Bitmap mBitmap;
		private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		private final RectF mFrame = new RectF();
		private float mScale, mLeft, mTop, mLastX, mLastY;

		ClipView(Context context, Bitmap bitmap) {
			super(context);
			mBitmap = bitmap;
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			float side = Math.min(w, h) * 0.9f;
			mFrame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
			mScale = side / Math.min(mBitmap.getWidth(), mBitmap.getHeight());
			mLeft = (w - mBitmap.getWidth() * mScale) / 2;
			mTop = (h - mBitmap.getHeight() * mScale) / 2;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawBitmap(mBitmap, null, new RectF(mLeft, mTop,
					mLeft + mBitmap.getWidth() * mScale, mTop + mBitmap.getHeight() * mScale), mPaint);
			Paint shade = new Paint();
			shade.setColor(0x99000000);
			canvas.drawRect(0, 0, getWidth(), mFrame.top, shade);
			canvas.drawRect(0, mFrame.bottom, getWidth(), getHeight(), shade);
			canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, shade);
			canvas.drawRect(mFrame.right, mFrame.top, getWidth(), mFrame.bottom, shade);
			shade.setColor(Color.WHITE);
			shade.setStyle(Paint.Style.STROKE);
			canvas.drawRect(mFrame, shade);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// 图片边缘不能进入裁剪框
				mLeft = Math.max(mFrame.right - mBitmap.getWidth() * mScale,
						Math.min(mFrame.left, mLeft + event.getX() - mLastX));
				mTop = Math.max(mFrame.bottom - mBitmap.getHeight() * mScale,
						Math.min(mFrame.top, mTop + event.getY() - mLastY));
				invalidate();
			}
			mLastX = event.getX();
			mLastY = event.getY();
			return true;
		}

		Bitmap clip() {
			Bitmap out = Bitmap.createBitmap(OUT_SIZE, OUT_SIZE, Bitmap.Config.ARGB_8888);
			int l = Math.round((mFrame.left - mLeft) / mScale);
			int t = Math.round((mFrame.top - mTop) / mScale);
			int side = Math.round(mFrame.width() / mScale);
			new Canvas(out).drawBitmap(mBitmap, new Rect(l, t, l + side, t + side),
					new Rect(0, 0, OUT_SIZE, OUT_SIZE), mPaint);
			return out;
		}
	}
}
