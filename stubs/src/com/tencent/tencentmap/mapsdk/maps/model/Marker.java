// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps.model): a marker on a map that draws nothing.
package com.tencent.tencentmap.mapsdk.maps.model;

public class Marker {

    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public void remove() {
    }

    public void setRotation(float rotation) {
    }
}
