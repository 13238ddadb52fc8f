/*
 * Plain mutable holder for a position's coordinates and address text; all fields are public and
 * are filled either by the four-argument constructor or directly by callers such as RegeocodeTask.
 */
package com.free.shishi.controller.shishi.wodeshi.location;

public class PositionEntity {
	public double latitue;
	public double longitude;
	public String address;
	public String city;
	public String title;
	public String street;
	public String setfloor;
	
	
	public PositionEntity() {
	}
	
	public PositionEntity(double aLatitude, double aLongtitude,String aAdd, String aCity) {
		this.latitue=aLatitude;
		this.longitude=aLongtitude;
		this.address=aAdd;
	}



	
	
}
