// Stand-in for the map search SDK's PoiItem (com.amap.api.services, not served by any registry).
package com.amap.api.services.core;

public class PoiItem {
    private final String title;
    private final LatLonPoint point;
    private final String provinceName;
    private final String adName;

    /**
     * The SDK's constructor takes an id, point, title and snippet instead.
     */
    public PoiItem(String title, LatLonPoint point, String provinceName, String adName) {
        this.title = title;
        this.point = point;
        this.provinceName = provinceName;
        this.adName = adName;
    }

    public String getTitle() {
        return title;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getAdName() {
        return adName;
    }
}
