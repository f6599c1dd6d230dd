/*
 * Carries the details of one water inspection point as strings: its type, name, time, customer,
 * location, longitude and latitude. It can be sent through Java serialization. Every field starts
 * as an empty string, so getters return "" rather than null unless a setter is given null.
 */
package jeez.pms.bean;

import java.io.Serializable;

public class WaterInspecBill implements Serializable {
    private String PointType="";
    private String PointName="";
    private String PointTime="";
    private String CustomerName="";
    private String Location="";
    /**
     * Coordinates are kept as text exactly as set, with no parsing or range check, so any
     * conversion to numbers happens in the caller.
     */
    private String Longitude="";
    private String Latitude="";

    public String getPointType() {
        return PointType;
    }

    public void setPointType(String pointType) {
        PointType = pointType;
    }

    public String getPointName() {
        return PointName;
    }

    public void setPointName(String pointName) {
        PointName = pointName;
    }

    public String getPointTime() {
        return PointTime;
    }

    public void setPointTime(String pointTime) {
        PointTime = pointTime;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }
}
