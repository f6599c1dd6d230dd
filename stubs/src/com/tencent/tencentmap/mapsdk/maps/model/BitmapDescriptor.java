// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps.model): a marker image.
package com.tencent.tencentmap.mapsdk.maps.model;

public class BitmapDescriptor {
}
