/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.search.geocode.ReverseGeoCodeResult: the
 * address of a point, its parts, and the places found around it.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        public String street;
    }

    private String address;
    private AddressComponent addressDetail;
    private List<PoiInfo> poiList;

    void setFound(String address, AddressComponent addressDetail, List<PoiInfo> poiList) {
        this.address = address;
        this.addressDetail = addressDetail;
        this.poiList = poiList;
        error = ERRORNO.NO_ERROR;
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
