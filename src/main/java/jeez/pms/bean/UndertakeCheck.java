/*
 * Holds one inspection bill read from a "BillInfo" XML element, together with fields that the XML
 * never fills. Annotated fields map to optional elements, and nested structures arrive as Voices,
 * Accessories (element "Files") and CheckItems objects. The unannotated fields, from _id through
 * opinion, are written only by their setters, so after parsing they stay null, 0 or false. Every
 * accessor reads or writes its field directly with no checks. The class implements Serializable,
 * so the object and its nested values can be Java-serialized together.
 */
package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "BillInfo")
public class UndertakeCheck implements Serializable {
    @Element(name = "CheckID", required = false)
    private int CheckID = -1;

    @Element(name = "Voices", required = false)
    private Voices voices = new Voices();

    public void setVoices(Voices voices) {
        this.voices = voices;
    }

    public Voices getVoices() {
        return voices;
    }

    @Element(name = "ID", required = false)
    private int ID;
    /**
     * The element name is "BillNO" with a capital O while the field and accessors use BillNo;
     * Simple XML matches names case-sensitively, so this string must follow the XML spelling.
     */
    @Element(name = "BillNO", required = false)
    private String BillNo;
    @Element(name = "OrgID", required = false)
    private int OrgID;
    @Element(name = "DeviceID", required = false)
    private int DeviceID;
    @Element(name = "EmpName", required = false)
    private String EmpName;
    @Element(name = "EmpID", required = false)
    private int EmpID;
    @Element(name = "CheckPlanID", required = false)
    private int CheckPlanID;
    @Element(name = "CheckPlanBillNO", required = false)
    private String CheckPlanBillNO;
    @Element(name = "CheckDate", required = false)
    private String CheckDate;
    @Element(name = "RecheckBillID", required = false)
    private int RecheckBillID;
    /**
     * CheckStatusID is a raw int code; this class gives it no meaning and does not check its
     * range.
     */
    @Element(name = "CheckStatusID", required = false)
    private int CheckStatusID;
    @Element(name = "BuildID", required = false)
    private int BuildID;
    @Element(name = "HouseID", required = false)
    private int HouseID;
    @Element(name = "BuildNumber", required = false)
    private String BuildNumber;
    /**
     * Parsed from the element text as a boolean and left false when absent; its accessor pair is
     * isIsReCheck and setIsReCheck.
     */
    @Element(name = "IsReCheck", required = false)
    private boolean IsReCheck;
    @Element(name = "RectifyBillID", required = false)
    private int RectifyBillID;
    @Element(name = "RectifyBillNO", required = false)
    private String RectifyBillNO;
    @Element(name = "AccessoriesID", required = false)
    private int AccessoriesID;
    /**
     * The XML element is "Files", but it fills the Accessories value; acList is a separate
     * List<Accessory> that parsing leaves untouched, so the two are not kept in step by this
     * class.
     */
    @Element(name = "Files", required = false)
    private Accessories accessories;
    @Element(name = "CheckItems", required = false)
    private CheckItems checkItems;
    private int _id;
    private String org;
    private String region;
    private String floor;
    private String room;
    private String time;
    private String status;
    private String plannum;

    private List<Accessory> acList;

    /**
     * IsAgree and opinion have no XML mapping either; IsAgree is false and opinion null until
     * their setters run.
     */
    private boolean IsAgree;
    private String opinion;

    public int getAccessoriesID() {
        return AccessoriesID;
    }

    public void setAccessoriesID(int accessoriesID) {
        this.AccessoriesID = accessoriesID;
    }

    public int getEmpID() {
        return EmpID;
    }

    public void setEmpID(int empID) {
        this.EmpID = empID;
    }

    public String getEmpName() {
        return EmpName;
    }

    public void setEmpName(String empName) {
        this.EmpName = empName;
    }

    public CheckItems getCheckItems() {
        return checkItems;
    }

    public void setCheckItems(CheckItems checkItems) {
        this.checkItems = checkItems;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }


    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public String getPlannum() {
        return plannum;
    }

    public void setPlannum(String plannum) {
        this.plannum = plannum;
    }

    public int getRecheckBillID() {
        return RecheckBillID;
    }

    public void setRecheckBillID(int recheckBillID) {
        this.RecheckBillID = recheckBillID;
    }


    public Accessories getAccessories() {
        return accessories;
    }

    public void setAccessories(Accessories accessories) {
        this.accessories = accessories;
    }

    public List<Accessory> getAcList() {
        return acList;
    }

    public void setAcList(List<Accessory> acList) {
        this.acList = acList;
    }

    public boolean isIsAgree() {
        return IsAgree;
    }

    public void setIsAgree(boolean isAgree) {
        IsAgree = isAgree;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public boolean isIsReCheck() {
        return IsReCheck;
    }

    public void setIsReCheck(boolean isReCheck) {
        this.IsReCheck = isReCheck;
    }

    public String getBillNo() {
        return BillNo;
    }

    public void setBillNo(String billNo) {
        this.BillNo = billNo;
    }

    public int getCheckStatusID() {
        return CheckStatusID;
    }

    public void setCheckStatusID(int checkStatusID) {
        this.CheckStatusID = checkStatusID;
    }

    public String getCheckDate() {
        return CheckDate;
    }

    public void setCheckDate(String checkDate) {
        this.CheckDate = checkDate;
    }

    public int getOrgID() {
        return OrgID;
    }

    public void setOrgID(int orgID) {
        this.OrgID = orgID;
    }

    public int getHouseID() {
        return HouseID;
    }

    public void setHouseID(int houseID) {
        this.HouseID = houseID;
    }

    public int getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(int deviceID) {
        this.DeviceID = deviceID;
    }

    public int getBuildID() {
        return BuildID;
    }

    public void setBuildID(int buildID) {
        this.BuildID = buildID;
    }

    public String getBuildNumber() {
        return BuildNumber;
    }

    public void setBuildNumber(String buildNumber) {
        this.BuildNumber = buildNumber;
    }

    public int getCheckPlanID() {
        return CheckPlanID;
    }

    public void setCheckPlanID(int checkPlanID) {
        this.CheckPlanID = checkPlanID;
    }

    public String getCheckPlanBillNO() {
        return CheckPlanBillNO;
    }

    public void setCheckPlanBillNO(String checkPlanBillNO) {
        this.CheckPlanBillNO = checkPlanBillNO;
    }

    public int getRectifyBillID() {
        return RectifyBillID;
    }

    public void setRectifyBillID(int rectifyBillID) {
        this.RectifyBillID = rectifyBillID;
    }

    public String getRectifyBillNO() {
        return RectifyBillNO;
    }

    public void setRectifyBillNO(String rectifyBillNO) {
        this.RectifyBillNO = rectifyBillNO;
    }

    /**
     * Returns -1 when CheckID was never parsed or set.
     */
    public int getCheckID() {
        return CheckID;
    }

    public void setCheckID(int checkID) {
        this.CheckID = checkID;
    }

    public int getID() {
        return ID;
    }

    /**
     * Writes the mapped ID field only; _id and CheckID are stored separately and are not affected.
     */
    public void setID(int id) {
        this.ID = id;
    }
}
