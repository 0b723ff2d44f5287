// Stand-in for the Baidu Location SDK (not served by any registry here): the request settings; the stand-in heeds onceLocation.
package com.baidu.location;

public class LocationClientOption {
    boolean onceLocation;

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setNeedNewVersionRgc(boolean need) {
    }
}
