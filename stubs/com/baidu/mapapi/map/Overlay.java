/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.map.Overlay: one thing drawn over the map,
 * as BaiduMap.addOverlay returns it.
 */
package com.baidu.mapapi.map;

public class Overlay {
    final OverlayOptions options;

    Overlay(OverlayOptions options) {
        this.options = options;
    }
}
