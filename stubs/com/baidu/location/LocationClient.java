/*
 * Stand-in for the Baidu location SDK class com.baidu.location.LocationClient (the Baidu SDK is a
 * vendor service with native libraries that no registry serves). Takes the device's own latest
 * fix from Android's LocationManager (needs the location permission) and, when an address is
 * wanted, the device geocoder's address for it (GeoCoder.platformGeocoder); reports it on the
 * main thread once, or every scan span while started. Without a fix the listeners get a
 * TypeCriteriaException location.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.geocode.GeoCoder;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            requestLocation();
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    private void requestLocation() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BDLocation location = locate();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!started) {
                            return;
                        }
                        for (BDLocationListener listener : listeners) {
                            listener.onReceiveLocation(location);
                        }
                        if (started && option.getScanSpan() >= 1000) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    requestLocation();
                                }
                            }, option.getScanSpan());
                        }
                    }
                });
            }
        }).start();
    }

    private BDLocation locate() {
        BDLocation result = new BDLocation();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        if (manager != null) {
            for (String provider : manager.getProviders(true)) {
                try {
                    Location last = manager.getLastKnownLocation(provider);
                    if (last != null && (best == null || last.getTime() > best.getTime())) {
                        best = last;
                    }
                } catch (SecurityException e) {
                    // no location permission: no fix from this provider
                }
            }
        }
        if (best == null) {
            return result;
        }
        result.setLocType(LocationManager.GPS_PROVIDER.equals(best.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        result.setCoordinates(best.getLatitude(), best.getLongitude(), best.getAccuracy(),
                best.hasBearing() ? best.getBearing() : -1);
        if (option.wantsAddress() && Geocoder.isPresent()) {
            try {
                List<Address> addresses = GeoCoder.platformGeocoder(context).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    result.setAddrStr(address.getAddressLine(0));
                    if (address.getFeatureName() != null) {
                        result.setLocationDescribe("在" + address.getFeatureName() + "附近");
                    }
                }
            } catch (IOException e) {
                // geocoder service unreachable: the fix goes out without an address
            }
        }
        return result;
    }
}
