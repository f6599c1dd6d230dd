/*
 * Holds one maintenance or repair bill as Simple XML reads and writes it under a MainTain root. It
 * carries device and bill numbers, dates, fault and repair text, cost, the employee, approval
 * status, photo lists, materials, fittings and repaired equipment. Most elements are optional, but
 * Type and AproveStatusID lack required=false and so must be present when a record is read. Order
 * is set only in code and feeds compare, so a list of records can be sorted by it.
 */
package jeez.pms.bean;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

import jeez.pms.bean.material.Material;
import jeez.pms.bean.material.Materials;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "MainTain")
public class MainTain implements Serializable, Comparator {

    @Element(name = "MsgID", required = false)
    private int MsgID;

    public int getMsgID() {
        return MsgID;
    }

    public void setMsgID(int msgID) {
        MsgID = msgID;
    }

    /**
     * DeviceNum and MaintenanceNum start as empty strings, so a missing element leaves them as
     * that rather than null. BillNo and the other string fields start as null.
     */
    @Element(name = "DeviceNum", required = false)
    private String DeviceNum = "";

    public String getDeviceNum() {
        return DeviceNum;
    }

    public void setDeviceNum(String deviceNum) {
        DeviceNum = deviceNum;
    }

    @Element(name = "MaintenanceNum", required = false)
    private String MaintenanceNum = "";

    public String getMaintenanceNum() {
        return MaintenanceNum;
    }

    public void setMaintenanceNum(String maintenanceNum) {
        MaintenanceNum = maintenanceNum;
    }

    /**
     * Starts as an empty Voices object, so it can be used before any is set or parsed.
     */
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

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    @Element(name = "BillNo", required = false)
    private String BillNo;

    public String getBillNo() {
        return BillNo;
    }

    public void setBillNo(String billNo) {
        BillNo = billNo;
    }

    /**
     * Date, StartDate and EndDate stay unparsed strings, so their format is whatever the XML or
     * the caller supplies.
     */
    @Element(name = "Date", required = false)
    private String Date;

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    @Element(name = "StartDate", required = false)
    private String StartDate;

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    @Element(name = "EndDate", required = false)
    private String EndDate;

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    @Element(name = "Failurecontent", required = false)
    private String Failurecontent;

    public String getFailurecontent() {
        return Failurecontent;
    }

    public void setFailurecontent(String failurecontent) {
        Failurecontent = failurecontent;
    }

    @Element(name = "Reason", required = false)
    private String Reason;

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    @Element(name = "MaintianContent", required = false)
    private String MaintianContent;

    public String getMaintianContent() {
        return MaintianContent;
    }

    public void setMaintianContent(String maintianContent) {
        MaintianContent = maintianContent;
    }

    /**
     * The setter for Description sits further down, after the MaintainAmount accessors.
     */
    @Element(name = "Description", required = false)
    private String Description;

    public String getDescription() {
        return Description;
    }

    @Element(name = "MaintainCompany", required = false)
    private String MaintainCompany;

    public String getMaintainCompany() {
        return MaintainCompany;
    }

    public void setMaintainCompany(String maintainCompany) {
        MaintainCompany = maintainCompany;
    }

    /**
     * MaintainAmount is held as text, so nothing here checks that it is numeric.
     */
    @Element(name = "MaintainAmount", required = false)
    private String MaintainAmount;

    public String getMaintainAmount() {
        return MaintainAmount;
    }

    public void setMaintainAmount(String maintainAmount) {
        MaintainAmount = maintainAmount;
    }

    public void setDescription(String description) {
        Description = description;
    }

    @Element(name = "Archives", required = false)
    private Archives Archives;

    public Archives getArchives() {
        return Archives;
    }

    public void setArchives(Archives archives) {
        Archives = archives;
    }

    /**
     * Type has no required=false, so Simple XML's default of required applies and a MainTain
     * element without Type fails to read.
     */
    @Element(name = "Type")
    private Type Type;

    public Type getType() {
        return Type;
    }

    public void setType(Type type) {
        Type = type;
    }

    /**
     * Order is not bound to XML. It feeds only compare, so it must be set in code before a list is
     * sorted.
     */
    private int Order;

    public int getOrder() {
        return Order;
    }

    public void setOrder(int order) {
        Order = order;
    }

    /**
     * Kid is not bound to XML and changes only through setKid.
     */
    private int Kid;

    public int getKid() {
        return Kid;
    }

    public void setKid(int kid) {
        Kid = kid;
    }

    /**
     * Sorts records ascending by Order. It compares the values instead of subtracting them, so
     * large or negative values cannot overflow. For example, Order 2 against Order 5 returns -1,
     * so the first record sorts ahead. The casts throw ClassCastException if either argument is
     * not a MainTain.
     */
    @Override
    public int compare(Object object1, Object object2) {
        MainTain temp1 = (MainTain) object1;
        MainTain temp2 = (MainTain) object2;
        if (temp1.getOrder() > temp2.getOrder()){
            return 1;
        }else if (temp1.getOrder() < temp2.getOrder()){
            return -1;
        }
        return 0;
    }


    //照片
    @ElementList(name = "Files", entry = "Accessory", required = false)
    private List<Accessory> Image;

    /**
     * Image is read from a Files wrapper element whose children are Accessory entries.
     */
    public List<Accessory> getImage() {
        return Image;
    }

    public void setImage(List<Accessory> image) {
        Image = image;
    }

    /**
     * AproveStatusID, like Type, is required in XML, so a missing element stops the read instead
     * of defaulting to 0.
     */
    @Element(name = "AproveStatusID")
    private int AproveStatusID;

    public int getAproveStatusID() {
        return AproveStatusID;
    }

    public void setAproveStatusID(int aproveStatusID) {
        AproveStatusID = aproveStatusID;
    }

    /**
     * AccessoriesID and EmployeeID are optional and read as 0 when absent.
     */
    @Element(name = "AccessoriesID", required = false)
    private int AccessoriesID;

    public int getAccessoriesID() {
        return AccessoriesID;
    }

    public void setAccessoriesID(int accessoriesID) {
        AccessoriesID = accessoriesID;
    }

    @Element(name = "EmployeeID", required = false)
    private int EmployeeID;

    public int getEmployeeID() {
        return EmployeeID;
    }

    public void setEmployeeID(int employeeID) {
        EmployeeID = employeeID;
    }

    @Element(name = "EmployeeName", required = false)
    private String EmployeeName;

    public String getEmployeeName() {
        return EmployeeName;
    }

    public void setEmployeeName(String employeeName) {
        EmployeeName = employeeName;
    }


    /**
     * faulttype, faulttypeid and IsSubmit are not annotated, so these values are never read from XML.
     */
    private String faulttype;
    public String getFaulttype() {
        return faulttype;
    }

    public void setFaulttype(String faulttype) {
        this.faulttype = faulttype;
    }
    private int faulttypeid;
    public int getFaulttypeid() {
        return faulttypeid;
    }
    public void setFaulttypeid(int faulttypeid) {
        this.faulttypeid = faulttypeid;
    }
    private boolean IsSubmit ;
    public boolean isIsSubmit() {
        return IsSubmit;
    }
    public void setIsSubmit(boolean isSubmit) {
        IsSubmit = isSubmit;
    }

    /**
     * Unlike faulttype, UserList is bound to XML, as an optional element.
     */
    @Element(name = "UserList", required = false)
    private String UserList ;
    public String getUserList() {
        return UserList;
    }
    public void setUserList(String userList) {
        UserList = userList;
    }
    /**
     * Only the Materials wrapper is bound to XML. The plain materials list below is a separate
     * field and is not filled from it; CommonHelper.DeviceToXml copies it into the wrapper.
     */
    @Element(name = "Materials",required = false)
    private Materials materialsList ;
    private List<Material> materials ;
    public List<Material> getMaterials() {
        return materials;
    }
    public void setMaterials(List<Material> materials) {
        this.materials = materials;
    }

    public Materials getMaterialsList() {
        return materialsList;
    }

    public void setMaterialsList(Materials materialsList) {
        this.materialsList = materialsList;
    }


    /**
     * The XML element ManMinute fills DeviceHour, and the accessors keep the DeviceHour name.
     */
    @Element(name = "ManMinute",required = false)
    private String DeviceHour;

    public String getDeviceHour() {
        return DeviceHour;
    }

    public void setDeviceHour(String deviceHour) {
        DeviceHour = deviceHour;
    }

    /**
     * Joins BillNo, MaintainCompany and MaintainAmount with no separator between a value and the
     * next label. For example, B1, X and 100 give "BillNo:B1company :Xfixfee:100", and unset
     * fields print as null.
     */
    @Override
    public String toString() {
        return "BillNo:" + BillNo + "company :" + MaintainCompany + "fixfee:" + MaintainAmount;
    }

    /**
     * The before and after repair pictures, kept apart from Image.
     */
    @ElementList(name = "StartPicFiles", entry = "Accessory", required = false)
    private List<Accessory> startPicFiles ;
    /**
     * endPicFiles, like startPicFiles, is read from a wrapper element whose children are Accessory
     * entries.
     */
    @ElementList(name = "EndPicFiles", entry = "Accessory", required = false)
    private List<Accessory> endPicFiles ;

    public List<Accessory> getStartPicFiles() {
        return startPicFiles;
    }

    public void setStartPicFiles(List<Accessory> startPicFiles) {
        this.startPicFiles = startPicFiles;
    }

    public List<Accessory> getEndPicFiles() {
        return endPicFiles;
    }

    public void setEndPicFiles(List<Accessory> endPicFiles) {
        this.endPicFiles = endPicFiles;
    }

    /**
     * isSubmit and setSubmit read and write the same IsSubmit field as isIsSubmit and setIsSubmit,
     * so both pairs always agree.
     */
    public boolean isSubmit() {
        return IsSubmit;
    }

    public void setSubmit(boolean submit) {
        IsSubmit = submit;
    }

    /**
     * mFittings is a wrapped list under a Fittings element, exposed as getFittings and
     * setFittings.
     */
    @ElementList(name = "Fittings", required = false)
    private List<jeez.pms.bean.parts.Fitting> mFittings;

    public List<jeez.pms.bean.parts.Fitting> getFittings() {
        return mFittings;
    }

    public void setFittings(List<jeez.pms.bean.parts.Fitting> fittings) {
        mFittings = fittings;
    }

    /**
     * DetailEquips is inline, so its entries sit directly under MainTain. RepairDetailEquips below
     * is a separate wrapper field, and setting one does not fill the other.
     */
    @ElementList(name = "RepairDetailEquips",required = false,inline = true)
    private List<RepairDetailEquipBean> DetailEquips;

    public List<RepairDetailEquipBean> getDetailEquips() {
        return DetailEquips;
    }

    public void setDetailEquips(List<RepairDetailEquipBean> detailEquips) {
        DetailEquips = detailEquips;
    }

    @Element(name = "RepairDetailEquips",required = false)
    private RepairDetailEquipBeans RepairDetailEquips ;

    public void setRepairDetailEquips(RepairDetailEquipBeans RepairDetailEquips) {
        this.RepairDetailEquips = RepairDetailEquips;
    }

    public RepairDetailEquipBeans getRepairDetailEquips() {
        return RepairDetailEquips;
    }

    @Element(name = "RepairApplyID",required = false)
    private int RepairApplyID ;

    public int getRepairApplyID() {
        return RepairApplyID;
    }

    public void setRepairApplyID(int repairApplyID) {
        RepairApplyID = repairApplyID;
    }

    /**
     * The EquipRepairApplyBillNO element fills RepairApplyName, while RepairApplyID above holds
     * the matching number.
     */
    @Element(name = "EquipRepairApplyBillNO",required = false)
    private String RepairApplyName ;

    public String getRepairApplyName() {
        return RepairApplyName;
    }

    public void setRepairApplyName(String repairApplyName) {
        RepairApplyName = repairApplyName;
    }
}
