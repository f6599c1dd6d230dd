// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps): nothing to initialise.
package com.tencent.tencentmap.mapsdk.maps;

public class TencentMapInitializer {

    public static void setAgreePrivacy(boolean agree) {
    }
}
