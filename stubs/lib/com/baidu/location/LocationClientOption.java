// Stand-in for the Baidu location SDK's LocationClientOption: the settings of a location client, kept as given.
package com.baidu.location;

/**
 * Holds each location-client setting in a public field. Every setter stores its argument unchanged
 * and checks no range. Defaults are high-accuracy mode and gcj02 coordinates.
 */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    public LocationMode locationMode = LocationMode.Hight_Accuracy;
    public String coorType = "gcj02";
    public boolean isNeedAddress, openGps, locationNotify, isNeedLocationDescribe, isNeedLocationPoiList, needDeviceDirect;
    public int priority, scanSpan;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean need) {
        isNeedAddress = need;
    }

    public void setOpenGps(boolean open) {
        openGps = open;
    }

    public void setLocationNotify(boolean notify) {
        locationNotify = notify;
    }

    public void setIsNeedLocationDescribe(boolean need) {
        isNeedLocationDescribe = need;
    }

    public void setIsNeedLocationPoiList(boolean need) {
        isNeedLocationPoiList = need;
    }

    public void setNeedDeviceDirect(boolean need) {
        needDeviceDirect = need;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setScanSpan(int scanSpanMillis) {
        scanSpan = scanSpanMillis;
    }
}
