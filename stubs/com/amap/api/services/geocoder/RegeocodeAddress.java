// Stand-in for the map search SDK's RegeocodeAddress (com.amap.api.services, not served by any
// registry). Without a map service only the formatted address is known: the queried coordinates.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String formatAddress;

    RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    public String getTownship() {
        return "";
    }

    public String getNeighborhood() {
        return "";
    }

    public String getBuilding() {
        return "";
    }

    public String getStreetNumber() {
        return "";
    }

    /**
     * In the SDK these three return lists of items, not strings; here each is empty.
     */
    public String getAois() {
        return "";
    }

    public String getCrossroads() {
        return "";
    }

    public String getRoads() {
        return "";
    }
}
