/*
 * Holds one <EI> record that the Simple XML framework reads and writes field by field, with each
 * field tied to the child element of the same name; EIS carries a run of these records. Every
 * element is optional, so a missing child leaves the field at its Java default (0, false or null),
 * and both coordinates start at 0. The class has no logic beyond getters and setters, and because
 * it is Serializable it can be passed whole between components.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The root tag must match the incoming element name, and EIS uses the same name "EI" for its
 * inline entries.
 */
@Root(name = "EI")
public class EI implements Serializable {
    @Element(name = "AccessoriesID", required = false)
    private int AccessoriesID;
    @Element(name = "ActValue", required = false)
    private String ActValue;
    @Element(name = "Description", required = false)
    private String Description;
    /**
     * Simple XML parses the element text as a boolean; the getter is isIsM because the field name
     * already begins with Is.
     */
    @Element(name = "IsM", required = false)
    private boolean IsM;
    @Element(name = "IsStop", required = false)
    private boolean IsStop;
    @Element(name = "ItemID", required = false)
    private int ItemID;
    @Element(name = "Name", required = false)
    private String Name;
    @Element(name = "RV", required = false)
    private String RV;
    @Element(name = "RecordNum", required = false)
    private int RecordNum;
    @Element(name = "RouteResult", required = false)
    private String RouteResult;
    @Element(name = "Type", required = false)
    private int Type;

    //扩展字段
    @Element(name="Longitude",required = false)
    private double Longitude=0;
    /**
     * Both coordinates start at 0, so a record that lacks them reads back as 0.0 and cannot be
     * told apart from a real zero coordinate.
     */
    @Element(name="Latitude",required = false)
    private double Latitude=0;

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

    public void setDescription(String description) {
        Description = description;
    }

    public String getDescription() {
        return Description;
    }

    public void setAccessoriesID(int accessoriesID) {
        AccessoriesID = accessoriesID;
    }

    public int getAccessoriesID() {
        return AccessoriesID;
    }

    public boolean isIsM() {
        return IsM;
    }

    public void setIsM(boolean isM) {
        IsM = isM;
    }

    public String getRV() {
        return RV;
    }

    public void setRV(String rv) {
        RV = rv;
    }

    public boolean isIsStop() {
        return IsStop;
    }

    public void setIsStop(boolean isStop) {
        IsStop = isStop;
    }

    public int getItemID() {
        return ItemID;
    }

    public void setItemID(int itemID) {
        ItemID = itemID;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getRecordNum() {
        return RecordNum;
    }

    public void setRecordNum(int recordNum) {
        RecordNum = recordNum;
    }

    public String getActValue() {
        return ActValue;
    }

    public void setActValue(String actValue) {
        ActValue = actValue;
    }

    public String getRouteResult() {
        return RouteResult;
    }

    public void setRouteResult(String routeResult) {
        RouteResult = routeResult;
    }


}
