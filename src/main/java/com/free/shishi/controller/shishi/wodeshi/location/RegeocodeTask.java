/*
 * Turns a latitude/longitude pair into a readable address using the AMap GeocodeSearch service and
 * passes the result to an OnLocationGetListener. Callers construct it with a Context, set a
 * listener, then call search. The query runs asynchronously, and the SDK later calls back
 * onRegeocodeSearched on this object, which registered itself as the search listener in the
 * constructor.
 */
package com.free.shishi.controller.shishi.wodeshi.location;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.free.shishi.utils.Logs;

public class RegeocodeTask implements GeocodeSearch.OnGeocodeSearchListener {
	private GeocodeSearch mGeocodeSearch;
	private OnLocationGetListener mOnLocationGetListener;
	/**
	 * Radius handed to every RegeocodeQuery; the service matches the address around the point
	 * within this distance.
	 */
	private static final float SEARCH_RADIUS=50;
	public RegeocodeTask(Context context) {
		mGeocodeSearch = new GeocodeSearch(context);
		mGeocodeSearch.setOnGeocodeSearchListener(this);
	}

	/**
	 * Only starts the lookup and returns at once; the answer arrives later in onRegeocodeSearched.
	 */
	public void search(double latitude, double longititude) {
		RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latitude, longititude),SEARCH_RADIUS,"autonavi");
		mGeocodeSearch.getFromLocationAsyn(query);

	}

	/**
	 * Must be called before the asynchronous result arrives, because a result that comes back
	 * while the listener is null is dropped without any callback.
	 */
	public void setOnLocationGetListener(OnLocationGetListener onLocationGetListener) {
		mOnLocationGetListener = onLocationGetListener;
	}

	@Override
	public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocodeReult, int resultCode) {

		// Only result code 1000 is handled; any other code, or a null result or address, produces
		// no callback at all.
		if (resultCode == 1000) {
			if (regeocodeReult != null && regeocodeReult.getRegeocodeAddress() != null && mOnLocationGetListener != null) {
				String address = regeocodeReult.getRegeocodeAddress().getFormatAddress();
				RegeocodeAddress regeocodeAddress=regeocodeReult.getRegeocodeAddress();
				Logs.e("regeocodeAddress="+regeocodeAddress.getBuilding());
				Logs.e("regeocodeAddress="+regeocodeAddress.getCity());
				Logs.e("regeocodeAddress="+regeocodeAddress.getDistrict());
				Logs.e("regeocodeAddress="+regeocodeAddress.getFormatAddress());
				Logs.e("regeocodeAddress="+regeocodeAddress.getNeighborhood());
				Logs.e("regeocodeAddress="+regeocodeAddress.getProvince());
				Logs.e("regeocodeAddress="+regeocodeAddress.getTownship());
				Logs.e("regeocodeAddress="+regeocodeAddress.getAois());
				Logs.e("regeocodeAddress="+regeocodeAddress.getCrossroads());
				Logs.e("regeocodeAddress="+regeocodeAddress.getStreetNumber());
				Logs.e("regeocodeAddress="+regeocodeAddress.getRoads());
				String city=regeocodeReult.getRegeocodeAddress().getCity();
				System.out.println("我他妈来了了整理="+address+"resultCode="+resultCode);      
				// The entity carries only address, city and township as title; its latitue and
				// longitude stay 0.0 because no coordinates are copied from the query.
				PositionEntity aPosition=new  PositionEntity();
				aPosition.address=address;
				aPosition.city=city;
				aPosition.title=regeocodeAddress.getTownship();
				// Results are always delivered through onRegecodeGet; onLocationGet is never
				// called from here.
				mOnLocationGetListener.onRegecodeGet(aPosition);
			}

		}
	}
}
