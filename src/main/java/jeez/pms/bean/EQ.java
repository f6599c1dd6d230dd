/*
 * Holds one <EQ> record for Simple XML: scalar details, an attachment object read from the <Files>
 * element, and a nested EIS element with its list of EI records, so one EQ parses into EQ, then
 * EIS, then many EI. Several fields start with non-null defaults so an absent element reads as an
 * empty string or 0 rather than null.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "EQ")
public class EQ implements Serializable {
    /**
     * The Java field is named Accessories but the XML element is Files, so the element name, not
     * the field name, decides what is parsed here.
     */
    @Element(name = "Files", required = false)
    private Accessories Accessories;
    @Element(name = "Description", required = false)
    private String Description;
    @Element(name = "EIS", required = false)
    private EIS EIS;
    @Element(name = "EQID", required = false)
    private int EQID;
    @Element(name = "EQName", required = false)
    private String EQName;
    @Element(name = "EQPosition", required = false)
    private String EQPosition;
    /**
     * ScanCode and DeviceNum start as "", so their getters return an empty string rather than null
     * when the element is absent.
     */
    @Element(name = "ScanCode", required = false)
    private String ScanCode="";
    /**
     * IsChecked is an int rather than a boolean and reads as 0 when the element is missing.
     */
    @Element(name = "IsChecked", required = false)
    private int IsChecked=0;
    /**
     * Longitude and Latitude both start at 0, so a missing coordinate reads back as 0.0.
     */
    @Element(name = "Longitude", required = false)
    private double Longitude=0;
    @Element(name = "Latitude", required = false)
    private double Latitude=0;
    @Element(name = "DeviceNum", required = false)
    private String DeviceNum = "";

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public Accessories getAccessories() {
        return Accessories;
    }

    public void setAccessories(Accessories files) {
        this.Accessories = files;
    }

    public String getDeviceNum() {
        return DeviceNum;
    }

    public void setDeviceNum(String deviceNum) {
        DeviceNum = deviceNum;
    }

    public int getEQID() {
        return EQID;
    }

    public void setEQID(int EQID) {
        this.EQID = EQID;
    }

    public String getEQName() {
        return EQName;
    }

    public void setEQName(String EQName) {
        this.EQName = EQName;
    }

    public String getEQPosition() {
        return EQPosition;
    }

    public void setEQPosition(String EQPosition) {
        this.EQPosition = EQPosition;
    }

    public String getScanCode() {
        return ScanCode;
    }

    public void setScanCode(String scanCode) {
        ScanCode = scanCode;
    }

    public int getIsChecked() {
        return IsChecked;
    }

    public void setIsChecked(int isChecked) {
        IsChecked = isChecked;
    }

    public EIS getEIS() {
        return EIS;
    }

    public void setEIS(EIS EIS) {
        this.EIS = EIS;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }
}
