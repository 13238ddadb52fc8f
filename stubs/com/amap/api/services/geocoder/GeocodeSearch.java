// Stand-in for the map search SDK's GeocodeSearch (com.amap.api.services, not served by any
// registry). No map service is behind it: a reverse lookup answers with the queried coordinates
// as the address, posted to the main thread with code 1000.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GeocodeSearch {
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        // Only the query's point is read; its radius and coordinate type are ignored, where the
        // SDK uses both.
        final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(
                query.point.getLatitude() + "," + query.point.getLongitude()));
        final OnGeocodeSearchListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onRegeocodeSearched(result, 1000);
                }
            }
        });
    }
}
