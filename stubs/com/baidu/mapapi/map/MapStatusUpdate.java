/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.map.MapStatusUpdate: a move of the map to a
 * new centre and zoom (see MapStatusUpdateFactory).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    final LatLng target;
    final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
