/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.search.geocode.GeoCodeOption: an address to
 * look up, within a city.
 */
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {
    String city = "";
    String address = "";

    public GeoCodeOption city(String city) {
        this.city = city == null ? "" : city;
        return this;
    }

    public GeoCodeOption address(String address) {
        this.address = address == null ? "" : address;
        return this;
    }
}
