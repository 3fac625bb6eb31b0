/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.map.BitmapDescriptor: a marker's picture,
 * here the app resource it comes from.
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
