/*
 * A Simple XML bean for one Item element that describes a house: its ID, house id and display
 * name, build area, building, community and description. Every mapped element is optional, and
 * IsNew is a flag held only in memory.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Item")
public class FitmentRequestRoom implements Serializable {
    /**
     * Stays 0 when the ID element is absent or the object is built in code.
     */
    @Element(name = "ID", required = false)
    private int ID = 0;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    private boolean IsNew=false;

    public boolean isNew() {
        return IsNew;
    }

    public void setNew(boolean aNew) {
        IsNew = aNew;
    }

    /**
     * Filled from the HouseID_Name element, while HouseID below holds the id itself. Both are kept
     * as strings.
     */
    @Element(name = "HouseID_Name", required = false)
    private String House;

    @Element(name = "HouseID", required = false)
    private String HouseID;

    public String getHouseID() {
        return HouseID;
    }

    public void setHouseID(String houseID) {
        HouseID = houseID;
    }

    public String getHouse() {
        return House;
    }

    public void setHouse(String house) {
        House = house;
    }

    @Element(name = "BuildArea", required = false)
    private String BuildArea;

    public String getBuildArea() {
        return BuildArea;
    }

    public void setBuildArea(String buildArea) {
        BuildArea = buildArea;
    }

    @Element(name = "Build", required = false)
    private String Build;

    public String getBuild() {
        return Build;
    }

    public void setBuild(String build) {
        Build = build;
    }

    @Element(name = "Community", required = false)
    private String Community;

    public String getCommunity() {
        return Community;
    }

    public void setCommunity(String community) {
        Community = community;
    }

    @Element(name = "Description", required = false)
    private String Description;

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }


}
