/*
 * Callback contract through which location lookups hand back a PositionEntity, with a separate
 * method for reverse-geocoded addresses.
 */
package com.free.shishi.controller.shishi.wodeshi.location;

/***
 * 定位结果返回接口
 */
public interface OnLocationGetListener {
	/** 定位成功后回调函数 */
	public void onLocationGet(PositionEntity address);
	public void onRegecodeGet(PositionEntity regeocodeAddress);

}
