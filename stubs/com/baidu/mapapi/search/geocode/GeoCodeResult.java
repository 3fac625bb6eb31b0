/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.search.geocode.GeoCodeResult: where an
 * address is.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    private LatLng location;
    private String address;

    void setFound(LatLng location, String address) {
        this.location = location;
        this.address = address;
        error = ERRORNO.NO_ERROR;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }
}
