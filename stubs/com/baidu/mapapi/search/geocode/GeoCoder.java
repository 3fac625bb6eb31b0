/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.search.geocode.GeoCoder (Baidu's search
 * service is not available). Hands the lookups to Android's platform Geocoder, one for the process
 * (its own asynchronous lookup from Android 13, else off the main thread), and reports on the main
 * thread. Where the device has no geocoder, SDKInitializer was not
 * run or nothing matches, the result is RESULT_NOT_FOUND (NETWORK_ERROR when the geocoder service
 * cannot be reached). The places of a reverse lookup are the addresses the platform geocoder
 * lists for the point.
 */
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private static final int MAX_RESULTS = 5;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile OnGetGeoCoderResultListener listener;
    private volatile boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    private static Geocoder platform;

    /**
     * The device's geocoder, one for the process, which the location stand-in asks too; null where
     * the device has none.
     */
    public static synchronized Geocoder platformGeocoder(Context context) {
        if (platform == null && Geocoder.isPresent()) {
            platform = new Geocoder(context.getApplicationContext());
        }
        return platform;
    }

    /** The device's geocoder as the map SDK reaches it: none before SDKInitializer has run. */
    private static Geocoder platformGeocoder() {
        Context context = SDKInitializer.getContext();
        return context == null ? null : platformGeocoder(context);
    }

    public boolean geocode(final GeoCodeOption option) {
        final Geocoder geocoder = platformGeocoder();
        if (geocoder != null && Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocationName(option.city + option.address, 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> found) {
                    geocoded(found, false);
                }

                @Override
                public void onError(String message) {
                    geocoded(null, true);
                }
            });
            return true;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    geocoded(geocoder == null ? null : geocoder.getFromLocationName(option.city + option.address, 1), false);
                } catch (IOException e) {
                    geocoded(null, true);
                }
            }
        }).start();
        return true;
    }

    private void geocoded(List<Address> found, boolean failed) {
        final GeoCodeResult result = new GeoCodeResult();
        if (found != null && !found.isEmpty()) {
            Address address = found.get(0);
            result.setFound(new LatLng(address.getLatitude(), address.getLongitude()), address.getAddressLine(0));
        } else if (failed) {
            result.error = SearchResult.ERRORNO.NETWORK_ERROR;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        if (option.location == null) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
                Geocoder geocoder = platformGeocoder();
                try {
                    List<Address> found = geocoder == null ? null : geocoder.getFromLocation(
                            option.location.latitude, option.location.longitude, MAX_RESULTS);
                    if (found != null && !found.isEmpty()) {
                        Address first = found.get(0);
                        ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
                        detail.province = first.getAdminArea();
                        detail.city = first.getLocality();
                        detail.district = first.getSubLocality();
                        detail.street = first.getThoroughfare();
                        List<PoiInfo> places = new ArrayList<>();
                        for (Address address : found) {
                            PoiInfo place = new PoiInfo();
                            place.name = address.getFeatureName();
                            String line = address.getAddressLine(0);
                            place.address = line == null ? "" : line;
                            place.location = new LatLng(address.getLatitude(), address.getLongitude());
                            places.add(place);
                        }
                        result.setFound(first.getAddressLine(0), detail, places);
                    }
                } catch (IOException e) {
                    result.error = SearchResult.ERRORNO.NETWORK_ERROR;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed && listener != null) {
                            listener.onGetReverseGeoCodeResult(result);
                        }
                    }
                });
            }
        }).start();
        return true;
    }

    public void destroy() {
        destroyed = true;
    }
}
