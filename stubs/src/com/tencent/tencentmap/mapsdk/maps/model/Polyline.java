// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps.model): a line on a map that draws nothing.
package com.tencent.tencentmap.mapsdk.maps.model;

public class Polyline {

    public void remove() {
    }
}
