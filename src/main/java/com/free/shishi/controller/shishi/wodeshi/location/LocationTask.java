package com.free.shishi.controller.shishi.wodeshi.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.free.shishi.utils.Logs;

import java.util.List;
import java.util.Locale;

/**
 * 单次定位: 用系统 LocationManager 取一次位置, 以 PositionEntity 回调 OnLocationGetListener。
 * 有最近的已知位置时直接回调, 否则向可用的定位源请求一次更新。
 */
public class LocationTask implements LocationListener {
	private static LocationTask mLocationTask;
	private final Context mContext;
	private final LocationManager mLocationManager;
	private OnLocationGetListener mOnLocationGetListener;

	private LocationTask(Context context) {
		mContext = context.getApplicationContext();
		mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
	}

	public static synchronized LocationTask getInstance(Context context) {
		if (mLocationTask == null) {
			mLocationTask = new LocationTask(context);
		}
		return mLocationTask;
	}

	public void setOnLocationGetListener(OnLocationGetListener onLocationGetListener) {
		mOnLocationGetListener = onLocationGetListener;
	}

	public void startSingleLocate() {
		try {
			String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
					LocationManager.PASSIVE_PROVIDER};
			for (String provider : providers) {
				final Location last = mLocationManager.getLastKnownLocation(provider);
				if (last != null) {
					// 与真实定位一样异步回调
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							onLocationChanged(last);
						}
					});
					return;
				}
			}
			for (String provider : providers) {
				if (mLocationManager.isProviderEnabled(provider)) {
					mLocationManager.requestSingleUpdate(provider, this, Looper.getMainLooper());
					return;
				}
			}
			Logs.e("没有可用的定位源");
		} catch (SecurityException e) {
			Logs.e("没有定位权限: " + e.getMessage());
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		final PositionEntity entity = new PositionEntity(location.getLatitude(), location.getLongitude(), null, null);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 逆地理编码: 系统无地理编码服务时地址留空
				try {
					if (Geocoder.isPresent()) {
						List<Address> list = new Geocoder(mContext, Locale.getDefault())
								.getFromLocation(entity.latitue, entity.longitude, 1);
						if (list != null && !list.isEmpty()) {
							Address a = list.get(0);
							entity.address = a.getAddressLine(0);
							entity.city = a.getLocality();
							entity.street = a.getThoroughfare();
							entity.title = a.getFeatureName();
						}
					}
				} catch (Exception e) {
					Logs.e("逆地理编码失败: " + e.getMessage());
				}
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (mOnLocationGetListener != null) {
							mOnLocationGetListener.onLocationGet(entity);
						}
					}
				});
			}
		}).start();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	public void onDestroy() {
		mLocationManager.removeUpdates(this);
		mOnLocationGetListener = null;
	}
}
