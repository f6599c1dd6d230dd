package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "BussinessRoom", strict = false)
public class BussinessRoom implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "AreaFrom", required = false)
    private String AreaFrom;
    @Element(name = "AreaTo", required = false)
    private String AreaTo;
    @Element(name = "CommunityID", required = false)
    private int CommunityID;
    @Element(name = "Community", required = false)
    private String Community;
    @Element(name = "Build", required = false)
    private String Build;
    @Element(name = "Floor", required = false)
    private String Floor;
    @Element(name = "IsNew", required = false)
    private boolean IsNew;
    @Element(name = "BuildID", required = false)
    private int BuildID;

    public String getAreaFrom() {
        return AreaFrom;
    }

    public void setAreaFrom(String areaFrom) {
        AreaFrom = areaFrom;
    }

    public String getAreaTo() {
        return AreaTo;
    }

    public void setAreaTo(String areaTo) {
        AreaTo = areaTo;
    }

    public int getCommunityID() {
        return CommunityID;
    }

    public void setCommunityID(int communityID) {
        CommunityID = communityID;
    }

    public String getCommunity() {
        return Community;
    }

    public void setCommunity(String community) {
        Community = community;
    }

    public String getBuild() {
        return Build;
    }

    public void setBuild(String build) {
        Build = build;
    }

    public String getFloor() {
        return Floor;
    }

    public void setFloor(String floor) {
        Floor = floor;
    }

    public boolean getIsNew() {
        return IsNew;
    }

    public void setIsNew(boolean isNew) {
        IsNew = isNew;
    }

    public void setBuildID(int buildID) {
        BuildID = buildID;
    }
}
