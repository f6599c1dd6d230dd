// Stand-in for the wz map SDK (com.wz.location.map.model): circle options (never drawn).
package com.wz.location.map.model;

public class CircleOptions {

    private String layerId;

    public CircleOptions center(LatLng center) {
        return this;
    }

    public CircleOptions radius(double radius) {
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        return this;
    }

    public CircleOptions fillColor(int color) {
        return this;
    }

    public CircleOptions strokeColor(int color) {
        return this;
    }

    public CircleOptions setLayerId(String layerId) {
        this.layerId = layerId;
        return this;
    }

    public String getLayerId() {
        return layerId;
    }
}
