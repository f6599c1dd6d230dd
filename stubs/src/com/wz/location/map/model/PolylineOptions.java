// Stand-in for the wz map SDK (com.wz.location.map.model): polyline options (never drawn).
package com.wz.location.map.model;

public class PolylineOptions {

    public PolylineOptions add(LatLng from, LatLng to) {
        return this;
    }

    public PolylineOptions width(float width) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }
}
