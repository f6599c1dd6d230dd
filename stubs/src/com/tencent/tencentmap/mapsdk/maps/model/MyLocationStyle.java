// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps.model): style of the own-position dot (never drawn).
package com.tencent.tencentmap.mapsdk.maps.model;

public class MyLocationStyle {

    public MyLocationStyle icon(BitmapDescriptor icon) {
        return this;
    }

    public MyLocationStyle fillColor(int color) {
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        return this;
    }

    public MyLocationStyle strokeWidth(int width) {
        return this;
    }
}
