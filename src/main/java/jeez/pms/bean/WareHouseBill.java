/*
 * Holds one warehouse bill that the Simple XML framework maps to and from a "Bill" element,
 * covering the warehouse, the user and department, the material-use type, a cost item, the
 * applicant, voices and a list of materials. Every annotated field is optional, so a missing
 * element leaves an int at 0, a boolean at false, a reference at null, and voices at the Voices
 * instance created with the object. Images and UserList carry no annotation, so they take no part
 * in the XML.
 */
package jeez.pms.bean;

import java.util.List;

import jeez.pms.bean.material.Material;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Bill")
public class WareHouseBill
{
    /**
     * Kept only in memory: callers fill it with setImages and read it back with getImages, and its
     * contents never reach the Bill element.
     */
    private List<Accessory> Images;
    private String UserList;
    @Element(name = "WareHouseID", required = false)
    private int m_WareHouseID;
    @Element(name = "UsePeople", required = false)
    private String m_UsePeople;
    @Element(name = "UsePeopleID", required = false)
    private int UsePeopleID;

    @Element(name = "WareHouseName", required = false)
    private String m_WareHouseName;

    @Element(name = "AppDate", required = false)
    private String m_AppDate;
    @Element(name = "Description", required = false)
    protected String m_Description;
    @Element(name = "ReceiptNo", required = false)
    private String ReceiptNo;


    @Element(name = "EmployeeID", required = false)
    private int EmployeeID;
    /**
     * The element is EmployeeName, but the field and its accessors are Employee, getEmployee and
     * setEmployee, so the XML name and the code name must be changed separately.
     */
    @Element(name = "EmployeeName", required = false)
    private String Employee;
    /**
     * Created eagerly, so getVoices returns an object for a new bill and for one read from XML
     * without a Voices element, unless setVoices was given null.
     */
    @Element(name = "Voices", required = false)
    private Voices voices = new Voices();
    /**
     * Read and written as a Materials wrapper element holding one Material entry per list item. It
     * stays null when the wrapper is absent, so callers should check getMaterials before
     * iterating.
     */
    @ElementList(entry="Material", name="Materials", required=false)
    private List<Material> m_Materials;


    /**
     * Stored under the element name DepartMentID, spelled as shown, while the accessors are
     * getDeptID and setDeptID.
     */
    @Element(name = "DepartMentID", required = false)
    private int deptID;
    @Element(name = "DepartMentName", required = false)
    private String DepartmentName;


    @Element(name="MatUseTypeID", required=false)
    private int MatUseTypeID;
    @Element(name="MatUseTypeName", required=false)
    private String MatUseTypeName;

    /**
     * Held as a String under the element CosItemID, spelled as shown, unlike the numeric IDs
     * around it.
     */
    @Element(name="CosItemID", required=false)
    private String costItemId;

    @Element(name="IsUseDistrict", required=false)
    private boolean IsUseDistrict;

    public String getReceiptNo() {
        return ReceiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        ReceiptNo = receiptNo;
    }

    public int getEmployeeID() {
        return EmployeeID;
    }

    public void setEmployeeID(int employeeID) {
        EmployeeID = employeeID;
    }

    public String getEmployee() {
        return Employee;
    }

    public void setEmployee(String employee) {
        Employee = employee;
    }

    public void setVoices(Voices voices)
    {
        this.voices = voices;
    }
    public Voices getVoices()
    {
        return voices;
    }
    public int getWareHouseID() {
        return m_WareHouseID;
    }
    public void setWareHouseID(int m_WareHouseID) {
        this.m_WareHouseID = m_WareHouseID;
    }
    public String getUsePeople() {
        return m_UsePeople;
    }
    public void setUsePeople(String m_UsePeople) {
        this.m_UsePeople = m_UsePeople;
    }
    public String getAppDate() {
        return m_AppDate;
    }
    public void setAppDate(String m_AppDate) {
        this.m_AppDate = m_AppDate;
    }
    public String getDescription() {
        return m_Description;
    }
    public void setDescription(String m_Description) {
        this.m_Description = m_Description;
    }
    public List<Material> getMaterials() {
        return m_Materials;
    }
    public void setMaterials(List<Material> m_Materials) {
        this.m_Materials = m_Materials;
    }
    public String getUserList() {
        return UserList;
    }
    public void setUserList(String userList) {
        UserList = userList;
    }
    /**
     * These accessors keep the field's m_ prefix, unlike the other getters here, so callers use
     * getM_WareHouseName and setM_WareHouseName.
     */
    public String getM_WareHouseName() {
        return m_WareHouseName;
    }
    public void setM_WareHouseName(String m_WareHouseName) {
        this.m_WareHouseName = m_WareHouseName;
    }

    public List<Accessory> getImages()
    {
        return Images;
    }
    public void setImages(List<Accessory> images)
    {
        this.Images = images;
    }

    public int getUsePeopleID() {
        return UsePeopleID;
    }

    public void setUsePeopleID(int usePeopleID) {
        UsePeopleID = usePeopleID;
    }

    public int getDeptID() {
        return deptID;
    }

    public void setDeptID(int deptID) {
        this.deptID = deptID;
    }

    public String getDepartmentName() {
        return DepartmentName;
    }

    public void setDepartmentName(String departmentName) {
        DepartmentName = departmentName;
    }

    public int getMatUseTypeID() {
        return MatUseTypeID;
    }

    public void setMatUseTypeID(int matUseTypeID) {
        MatUseTypeID = matUseTypeID;
    }

    public String getMatUseTypeName() {
        return MatUseTypeName;
    }

    public void setMatUseTypeName(String matUseTypeName) {
        MatUseTypeName = matUseTypeName;
    }

    public String getCostItemId() {
        return costItemId;
    }

    public void setCostItemId(String costItemId) {
        this.costItemId = costItemId;
    }

    /**
     * Mapped from the IsUseDistrict element, and reads false when that element is missing.
     */
    public boolean isUseDistrict() {
        return IsUseDistrict;
    }

    public void setUseDistrict(boolean useDistrict) {
        IsUseDistrict = useDistrict;
    }
}
