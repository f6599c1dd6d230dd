// Stand-in for the Tencent location SDK (com.tencent.map.geolocation): one position fix.
package com.tencent.map.geolocation;

public interface TencentLocation {

    int ERROR_OK = 0;

    double getLatitude();

    double getLongitude();

    float getAccuracy();

    String getAddress();

    String getProvider();

    long getTime();

    String getNation();

    String getProvince();

    String getCity();

    String getDistrict();

    String getTown();

    String getStreet();

    String getStreetNo();
}
