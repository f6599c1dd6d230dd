// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps): a camera move.
package com.tencent.tencentmap.mapsdk.maps;

public class CameraUpdate {
}
