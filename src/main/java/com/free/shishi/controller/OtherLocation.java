/*
 * Shows a location sent in chat. The coordinates come from string extras and are first drawn as
 * formatted numbers in the same picture LocationActivity makes. A background thread then asks
 * Geocoder for one address, and if that address has a first line, swaps both the text and the
 * picture on the UI thread. Tapping the picture opens a geo: URI in any app that handles it.
 */
package com.free.shishi.controller;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.shishi.R;
import com.free.shishi.controller.base.BaseActivity;
import com.free.shishi.utils.ToastHelper;

import java.util.List;
import java.util.Locale;

/**
 * 查看聊天中发来的位置: 经纬度来自 mLatitude/mLongitude, 点击图片用地图应用打开。
 */
public class OtherLocation extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);
		showNav(true, "位置");
		final double latitude = toDouble(getIntent().getStringExtra("mLatitude"));
		final double longitude = toDouble(getIntent().getStringExtra("mLongitude"));
		String address = LocationActivity.formatLatLng(latitude, longitude);
		final TextView address_text = (TextView) findViewById(R.id.address_text);
		address_text.setText(address);
		final ImageView location_image = (ImageView) findViewById(R.id.location_image);
		location_image.setImageBitmap(LocationActivity.drawMap(address));
		// 逆地理编码是阻塞的网络查询: 在子线程查, 查到后回主线程换上地址
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Any exception here, or an empty result, leaves the coordinate text and
					// picture in place.
					List<Address> list = new Geocoder(OtherLocation.this, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
					if (list != null && !list.isEmpty() && list.get(0).getAddressLine(0) != null) {
						final String found = list.get(0).getAddressLine(0);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								address_text.setText(found);
								location_image.setImageBitmap(LocationActivity.drawMap(found));
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		location_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					ToastHelper.shortShow(activity, "没有可用的地图应用");
				}
			}
		});
	}

	private static double toDouble(String s) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}
}
