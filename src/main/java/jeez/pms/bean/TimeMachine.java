/*
 * Maps one Item describing an attendance machine: its ID, card number, name, coordinates, a
 * WIFIList of WiFiItems and an in/out type, all optional in the XML. distance, NowLongitude and
 * NowLatitude are not bound from XML and change only through their setters. Nothing in this class
 * computes the distance; it only stores what callers pass in.
 */
package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Item")
public class TimeMachine {
    /**
     * 考勤机ID
     */
    @Element(name = "TimeMachineID", required = false)
    private int TimeMachineID;
    /**
     * 卡号
     */
    @Element(name = "CardNumber", required = false)
    private String CardNumber;
    /**
     * 考勤机名称
     */
    @Element(name = "TimeMachineName", required = false)
    private String TimeMachineName;
    /**
     * 经度
     */
    @Element(name = "Longitude", required = false)
    private double Longitude;
    /**
     * 纬度
     */
    @Element(name = "Latitude", required = false)
    private double Latitude;
    /**
     * wifi 列表
     */
    @Element(name = "WIFIList", required = false)
    private WiFiItems WiFiList;
    /**
     * 刷卡类型
     */
    @Element(name = "InOutType", required = false)
    private int InOutType = 0;
    /**
     * 距离
     */
    private double distance;
    /**
     * 当时位置经度
     */
    private double NowLongitude;
    /**
     * 当时位置的纬度
     */
    private double NowLatitude;


    /**
     * InOutType stays 0 when the InOutType element is absent; no other values are defined in this
     * class.
     */
    public int getInOutType() {
        return InOutType;
    }

    public void setInOutType(int inOutType) {
        InOutType = inOutType;
    }

    /**
     * WiFiList is null when the XML has no WIFIList element, so callers must check before reading
     * it.
     */
    public WiFiItems getWiFiList() {
        return WiFiList;
    }

    public void setWiFiList(WiFiItems wiFiList) {
        WiFiList = wiFiList;
    }

    /**
     * The distance is stored as given, with no unit or sign checked; a machine built from XML
     * alone reports 0.0.
     */
    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getDistance() {
        return distance;
    }

    public double getNowLongitude() {
        return NowLongitude;
    }

    public void setNowLongitude(double nowLongitude) {
        NowLongitude = nowLongitude;
    }

    public double getNowLatitude() {
        return NowLatitude;
    }

    public void setNowLatitude(double nowLatitude) {
        NowLatitude = nowLatitude;
    }

    public void setTimeMachineID(int timeMachineID) {
        TimeMachineID = timeMachineID;
    }

    public int getTimeMachineID() {
        return TimeMachineID;
    }

    public void setCardNumber(String cardNumber) {
        CardNumber = cardNumber;
    }

    public String getCardNumber() {
        return CardNumber;
    }

    public void setTimeMachineName(String timeMachineName) {
        TimeMachineName = timeMachineName;
    }

    public String getTimeMachineName() {
        return TimeMachineName;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    /**
     * Longitude and Latitude are primitive doubles, so a missing element gives 0.0, which looks
     * the same as a real zero coordinate.
     */
    public double getLongitude() {
        return Longitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getLatitude() {
        return Latitude;
    }

    /**
     * The output covers the ID, card number, name, machine coordinates and distance. It leaves out
     * the WiFi list, the in/out type and the current position fields.
     */
    @Override
    public String toString() {
        return "TimeMachine{"
                + "TimeMachineID=" + TimeMachineID
                + ", CardNumber='" + CardNumber + '\''
                + ", TimeMachineName='" + TimeMachineName + '\''
                + ", Longitude=" + Longitude
                + ", Latitude=" + Latitude
                + ", distance=" + distance
                + '}';
    }
}
