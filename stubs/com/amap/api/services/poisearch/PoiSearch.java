// Stand-in for the map search SDK's PoiSearch (com.amap.api.services, not served by any registry).
// No map service is behind it: the answer is one place named by the query's keyword, in the
// query's city, at the centre of the bound, posted to the main thread with code 1000.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        final String keyWord;
        final String type;
        final String city;
        int pageSize = 20;
        int pageNum;

        public Query(String keyWord, String type, String city) {
            this.keyWord = keyWord;
            this.type = type;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radiusInMeters;
        final boolean isDistanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
            this.isDistanceSort = isDistanceSort;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
        // Only the first page holds the one answer.
        if (query.pageNum == 0 && query.pageSize > 0) {
            // With no bound set, the place is put at 0,0 here; the SDK's search would cover the
            // query's city instead.
            LatLonPoint point = bound != null ? bound.center : new LatLonPoint(0, 0);
            // Province and district both get the query's city; the query's type and the bound's
            // radius and sort flag are not read.
            pois.add(new PoiItem(query.keyWord, point, query.city, query.city));
        }
        final OnPoiSearchListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onPoiSearched(new PoiResult(query, pois), 1000);
                }
            }
        });
    }
}
