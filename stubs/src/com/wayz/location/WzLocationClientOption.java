// Stand-in for the wayz location SDK (com.wayz.location): client options, kept but unused.
package com.wayz.location;

public class WzLocationClientOption {

    private String coordinateType = "";

    public void setOnceLocate(boolean once) {
    }

    public void setNeedPosition(boolean need) {
    }

    public void setNeedAddress(boolean need) {
    }

    public void setInterval(int interval) {
    }

    public void setFastLocation(boolean fast) {
    }

    public void setUsingSensor(boolean using) {
    }

    public void setLockScreenLocation(boolean lockScreen) {
    }

    public void setCoordinateType(String coordinateType) {
        this.coordinateType = coordinateType;
    }

    public String getCoordinateType() {
        return coordinateType;
    }

    public void setLocationMode(WzLocationMode mode) {
    }
}
