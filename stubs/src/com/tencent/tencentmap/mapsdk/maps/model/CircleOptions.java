// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps.model): circle options (never drawn).
package com.tencent.tencentmap.mapsdk.maps.model;

public class CircleOptions {

    public CircleOptions center(LatLng center) {
        return this;
    }

    public CircleOptions radius(double radius) {
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        return this;
    }

    public CircleOptions strokeColor(int color) {
        return this;
    }

    public CircleOptions fillColor(int color) {
        return this;
    }

    public CircleOptions zIndex(int zIndex) {
        return this;
    }
}
