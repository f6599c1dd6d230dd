/*
 * Maps the outer Data XML element for one room. It holds the house number, organisation,
 * community, building and house type as text, a list of Device items, and three nested records for
 * repairs, maintenance and inspections. Each nested element uses the same name as the root of its
 * record class. Every part is optional, so any getter may return null when the XML leaves that
 * part out.
 */
package jeez.pms.bean.roomdevices;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 获取房间设备最外层数据
 */

@Root(name = "Data")
public class RoomDevice  {
    @Element(name = "HouseNumber", required = false)
    private String houseNumber;

    @Element(name = "OrgName", required = false)
    private String orgName;

    @Element(name = "CommunityName", required = false)
    private String communityName;

    @Element(name = "BuildingName", required = false)
    private String buildingName;

    @Element(name = "HouseType", required = false)
    private String houseType;

    /**
     * Not inline, so the items sit inside a Devices wrapper element.
     */
    @ElementList(name = "Devices", required = false)
    private List<Device> mDevices;//该房间里面的设备集合

    /**
     * A missing element leaves this field null, so check for null before calling getCountWithInt
     * on it.
     */
    @Element(name = "RepairRecord", required = false)
    private RepairRecord mRepairRecord;

    /**
     * The tags BaoyangRecord and ScanRecord feed the maintain and inspection record fields; the
     * XML must keep these exact names.
     */
    @Element(name = "BaoyangRecord", required = false)
    private MaintainRecord mMaintainRecord;


    @Element(name = "ScanRecord", required = false)
    private InspectionRecord mInspectionRecord;

    public String getHouseNumber() {
        return houseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public List<Device> getDevices() {
        return mDevices;
    }

    public void setDevices(List<Device> devices) {
        mDevices = devices;
    }

    public RepairRecord getRepairRecord() {
        return mRepairRecord;
    }

    public void setRepairRecord(RepairRecord repairRecord) {
        mRepairRecord = repairRecord;
    }

    public MaintainRecord getMaintainRecord() {
        return mMaintainRecord;
    }

    public void setMaintainRecord(MaintainRecord maintainRecord) {
        mMaintainRecord = maintainRecord;
    }

    public InspectionRecord getInspectionRecord() {
        return mInspectionRecord;
    }

    public void setInspectionRecord(InspectionRecord inspectionRecord) {
        mInspectionRecord = inspectionRecord;
    }
}
