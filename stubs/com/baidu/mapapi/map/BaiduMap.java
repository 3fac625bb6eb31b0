/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.map.BaiduMap (the SDK's tile renderer is
 * not available). Keeps the map's centre, zoom, the user's location and the markers added over it;
 * moves made by code or by dragging the MapView are reported to the status listener (start, change,
 * finish) as the SDK does.
 */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MapStatus status = new MapStatus(new LatLng(0, 0), 12);
    private MyLocationData myLocationData;
    private boolean myLocationEnabled;
    private OnMapStatusChangeListener statusChangeListener;
    private final List<Overlay> overlays = new ArrayList<>();

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * Only the normal map type exists in the stand-in.
     */
    public void setMapType(int mapType) {
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        mapView.showStatus();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        mapView.showStatus();
    }

    MyLocationData getShownLocation() {
        return myLocationEnabled ? myLocationData : null;
    }

    /** Draws a marker (the only overlay the stand-in draws) over the map. */
    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = new Overlay(options);
        overlays.add(overlay);
        mapView.showStatus();
        return overlay;
    }

    /** Removes every overlay. */
    public void clear() {
        overlays.clear();
        mapView.showStatus();
    }

    List<Overlay> getOverlays() {
        return overlays;
    }

    MapStatus getMapStatus() {
        return status;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    /**
     * Moves the map; the listener hears of it once the current call has returned, like after the
     * SDK's animation.
     */
    public void animateMapStatus(final MapStatusUpdate update) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                startMove();
                moveTo(update.target, update.zoom);
                finishMove();
            }
        });
    }

    void startMove() {
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeStart(status);
        }
    }

    void moveTo(LatLng target, float zoom) {
        status = new MapStatus(target, zoom);
        mapView.showStatus();
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChange(status);
        }
    }

    void finishMove() {
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeFinish(status);
        }
    }
}
