// Stand-in for the wayz location SDK (com.wayz.location): one position fix.
package com.wayz.location;

public class WzLocation {

    private double latitude;
    private double longitude;
    private double accuracy;
    private String address = "";
    private String source = "";
    private long time = System.currentTimeMillis();

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public String getAddress() {
        return address;
    }

    public String getSource() {
        return source;
    }

    public long getTime() {
        return time;
    }
}
