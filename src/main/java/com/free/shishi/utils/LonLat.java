/*
 * Computes the great-circle distance between two points in kilometres with the haversine formula.
 */
package com.free.shishi.utils;

/**
 * 经纬度工具
 */
public class LonLat {

	private static final double EARTH_RADIUS = 6378.137; // 千米

	/** 两点间球面距离(千米), 参数先经度后纬度 */
	public static double getDistance(double lon1, double lat1, double lon2, double lat2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lon1) - Math.toRadians(lon2);
		// Example: one degree of longitude on the equator gives a = 0 and b = π/180, so s = π/180
		// ≈ 0.01745, times 6378.137 ≈ 111.3 km.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		return s * EARTH_RADIUS;
	}
}
