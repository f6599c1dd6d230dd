// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps.model): polyline options (never drawn).
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.List;

public class PolylineOptions {

    public PolylineOptions addAll(List<LatLng> points) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }

    public PolylineOptions width(float width) {
        return this;
    }

    public PolylineOptions zIndex(int zIndex) {
        return this;
    }
}
