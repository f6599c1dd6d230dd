// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps.model): a position.
package com.tencent.tencentmap.mapsdk.maps.model;

public class LatLng {

    public LatLng(double latitude, double longitude) {
    }
}
