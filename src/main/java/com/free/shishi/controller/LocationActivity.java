/*
 * Lets the user pick their current location and returns it to the caller. When the location result
 * reaches onLocationGet, the address is drawn into a generated 720x432 picture and shown;
 * formatted coordinates are used if no address came back. The confirm button then writes that
 * picture to a JPEG file and returns its path, along with the address, title and coordinates, as
 * string extras through setResult. The static formatLatLng and drawMap are shared with
 * OtherLocation.
 */
package com.free.shishi.controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.controller.shishi.wodeshi.location.PositionEntity;
import com.free.shishi.utils.FileUtils;
import com.free.shishi.utils.ToastHelper;

import java.io.FileOutputStream;

/**
 * 选择位置: 定位当前位置, 确定后返回位置图片路径(filePath)、地址(address)、
 * 经纬度(mLongitude/mLatitude)和地点名(title)。
 */
public class LocationActivity extends BaseActivity {

	protected ImageView location_image;
	protected TextView address_text;
	private PositionEntity mPosition;
	private Bitmap mMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);
		location_image = (ImageView) findViewById(R.id.location_image);
		address_text = (TextView) findViewById(R.id.address_text);
		showNavRightTv(true, true, "位置", R.string._ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendLocation();
			}
		});
		address_text.setText("正在定位...");
		getLocation();
	}

	@Override
	public void onLocationGet(PositionEntity entity) {
		mPosition = entity;
		if (entity.address == null) {
			// With no address, the coordinates are used instead; for example, 31.2 and 121.5
			// become "31.200000, 121.500000".
			entity.address = formatLatLng(entity.latitue, entity.longitude);
		}
		mMap = drawMap(entity.address);
		location_image.setImageBitmap(mMap);
		address_text.setText(entity.address);
	}

	private void sendLocation() {
		// mPosition is set only by onLocationGet, together with mMap, so a non-null position also
		// means there is a picture to save.
		if (mPosition == null) {
			ToastHelper.shortShow(activity, "正在定位,请稍候");
			return;
		}
		String filePath = FileUtils.createFile(activity, 1);
		// The file holds a quality-90 JPEG of the picture shown; if writing fails, the error is
		// only printed and the same path is still returned.
		try {
			FileOutputStream out = new FileOutputStream(filePath);
			mMap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent data = new Intent();
		data.putExtra("filePath", filePath);
		data.putExtra("address", mPosition.address);
		data.putExtra("title", mPosition.title != null ? mPosition.title : mPosition.address);
		// The coordinates travel as strings, which OtherLocation parses back with
		// Double.parseDouble.
		data.putExtra("mLongitude", String.valueOf(mPosition.longitude));
		data.putExtra("mLatitude", String.valueOf(mPosition.latitue));
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mLocationTask != null) {
			mLocationTask.onDestroy();
		}
	}

	protected static String formatLatLng(double latitude, double longitude) {
		return String.format("%.6f, %.6f", latitude, longitude);
	}

	/** 位置示意图: 中心为标记点, 底部为地址 (聊天列表从中心裁剪 600x360) */
	protected static Bitmap drawMap(String label) {
		Bitmap bitmap = Bitmap.createBitmap(720, 432, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(232, 236, 226));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(12);
		// Lines every 120 px at 0, 120 … 720 give seven vertical lines; the horizontal ones at 480
		// and above fall below the 432 px bitmap and draw nothing.
		for (int i = 0; i <= 720; i += 120) {
			canvas.drawLine(i, 0, i, 432, paint);
			canvas.drawLine(0, i, 720, i, paint);
		}
		paint.setColor(Color.rgb(230, 60, 50));
		// The marker sits at the horizontal centre, x = 360, and the label baseline is 60 px below
		// it, centred by Align.CENTER.
		canvas.drawCircle(360, 200, 18, paint);
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(26);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(label, 360, 260, paint);
		return bitmap;
	}
}
