/*
 * Stand-in for the Baidu location SDK class com.baidu.location.LocationClientOption. LocationClient
 * reads the scan span and whether an address is wanted. The coordinate type, mode, GPS switch and
 * POI list do not apply: the device reports its own WGS-84 fix.
 */
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    private boolean needAddress;
    private boolean needLocationDescribe;
    private int scanSpan;

    public void setCoorType(String coorType) {
    }

    public void setLocationMode(LocationMode locationMode) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setIsNeedLocationDescribe(boolean needLocationDescribe) {
        this.needLocationDescribe = needLocationDescribe;
    }

    public void setIsNeedLocationPoiList(boolean needLocationPoiList) {
    }

    /**
     * Milliseconds between fixes; below 1000 a single fix is made.
     */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    int getScanSpan() {
        return scanSpan;
    }

    boolean wantsAddress() {
        return needAddress || needLocationDescribe;
    }
}
