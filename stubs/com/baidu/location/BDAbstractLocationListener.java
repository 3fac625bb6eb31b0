/*
 * Stand-in for the Baidu location SDK class com.baidu.location.BDAbstractLocationListener: a
 * location listener that only has to handle fixes.
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {

    @Override
    public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
    }
}
