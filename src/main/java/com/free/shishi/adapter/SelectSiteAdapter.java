/*
 * Lists map points of interest from AMap search results, each with its title and its distance from
 * a reference point fixed at construction. getView computes the distance with LonLat.getDistance
 * and prints it with two decimals and a "km" suffix, reusing the section-count row layout.
 * getDistance does the same calculation for coordinates held as strings, rounded to two places.
 */
package com.free.shishi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.free.shishi.R;
import com.free.shishi.adapter.shishi.ShishiBaseAdapter;
import com.free.shishi.utils.Logs;
import com.free.shishi.utils.LonLat;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class SelectSiteAdapter extends ShishiBaseAdapter<PoiItem> {
  private double mLatitude;
  private double mLongitude;

  public SelectSiteAdapter(Context context, List<PoiItem> list, double latitude, double longitude) {
    super(context, list);
    mLatitude = latitude;
    mLongitude = longitude;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder vh;
    if (convertView == null) {
      vh = new ViewHolder();
      convertView = View.inflate(mContext, R.layout.item_manageremployee_section, null);
      vh.tv_manager_section = (TextView) convertView.findViewById(R.id.tv_manager_section);
      vh.tv_manager_count = (TextView) convertView.findViewById(R.id.tv_manager_count);
      convertView.setTag(vh);
    } else {
      vh = (ViewHolder) convertView.getTag();
    }
    // The title goes into the section text view and the distance into the count view.
    PoiItem poiItem = list.get(position);
    vh.tv_manager_section.setText(poiItem.getTitle());
    LatLonPoint latLonPoint = poiItem.getLatLonPoint();
    double latitude = latLonPoint.getLatitude();
    double longitude = latLonPoint.getLongitude();
    // LonLat.getDistance takes longitude before latitude for both points.
    double distance = LonLat.getDistance(longitude, latitude, mLongitude, mLatitude);
    Logs.e("latitude:" + latitude);
    Logs.e("longitude:" + longitude);
    Logs.e("mLongitude:" + mLongitude);
    Logs.e("mLatitude:" + mLatitude);
    Logs.e("distance:" + distance);
    // Two decimals with at least one integer digit; e.g. 0.5 prints as "0.50" and 12.3456 as
    // "12.35".
    DecimalFormat df = new DecimalFormat("######0.00");
    vh.tv_manager_count.setText(new StringBuilder(String.valueOf(df.format(distance))).append("km")
        .toString());
    return convertView;
  }

  public double getDistance(String longitude, String latitude, String nearbyLogitude,
      String nearbyLatitude) {
    // Each string must parse as a double, or parseDouble throws NumberFormatException.
    Double distance =
        LonLat.getDistance(Double.parseDouble(longitude), Double.parseDouble(latitude),
            Double.parseDouble(nearbyLogitude), Double.parseDouble(nearbyLatitude));
    // Rounds half up to two places; e.g. 2.718 becomes 2.72.
    BigDecimal bigDecimal = new BigDecimal(distance);
    return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
  }

  class ViewHolder {
    TextView tv_manager_section;
    TextView tv_manager_count;
  }
}
