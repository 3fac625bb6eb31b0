/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.map.OverlayOptions: what is drawn over the
 * map (see BaiduMap.addOverlay).
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
