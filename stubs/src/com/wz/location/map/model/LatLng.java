// Stand-in for the wz map SDK (com.wz.location.map.model): a position.
package com.wz.location.map.model;

public class LatLng {

    public double lat;
    public double lon;

    public LatLng(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }
}
