package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Every element is optional, so missing ints read as 0 and missing strings as null, except for the
 * protest mode pair below. The root name "Data" is also used by other beans.
 */
@Root(name = "Data")
public class ProtestBillDetail implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized copies readable after compatible field changes.
     * Change it only when old serialized forms must be rejected.
     */
    private static final long serialVersionUID = 4544992590554487952L;
    @Element(name = "ID", required = false)
    private int ID;
    @Element(name = "BillNo", required = false)
    private String BillNo;
    @Element(name = "CustomerNumber", required = false)
    private String CustomerNumber;
    @Element(name = "CustomerName", required = false)
    private String CustomerName;
    @Element(name = "HouseNumber", required = false)
    private String HouseNumber;
    @Element(name = "ProtestType", required = false)
    private String ProtestType;
    /**
     * ProtestTime and ReqTime are held as raw strings with no format check.
     */
    @Element(name = "ProtestTime", required = false)
    private String ProtestTime;
    @Element(name = "Contact", required = false)
    private String Contact;
    @Element(name = "ContactPhone", required = false)
    private String ContactPhone;
    @Element(name = "ReqTime", required = false)
    private String ReqTime;
    @Element(name = "Content", required = false)
    private String Content;
    /**
     * IsHandle is a plain int flag. An absent element reads as 0, the same as a 0 that was sent.
     */
    @Element(name = "IsHandle", required = false)
    private int IsHandle;
    @Element(name = "Desc", required = false)
    private String Desc;
    /**
     * The XML element is Files, but the field and accessors use "accessories". This field and the
     * Items list both stay null when absent, so callers must check before use.
     */
    @Element(name = "Files", required = false)
    private Accessories accessories;
    @Element(name = "Items", required = false)
    private ComplainItems complainItems;
    /**
     * PropertyID/PropertyName and ImportanceID/ImportanceName arrive as separate elements. Nothing
     * here keeps each ID and its name in step, so setting one does not update the other.
     */
    @Element(name = "PropertyID", required = false)
    private int PropertyID;
    @Element(name = "PropertyName", required = false)
    private String PropertyName;
    @Element(name = "ImportanceID", required = false)
    private int ImportanceID;
    @Element(name = "ImportanceName", required = false)
    private String ImportanceName;
    /**
     * ProtestModeID and ProtestModeName have explicit defaults of 0 and "". An absent mode
     * therefore yields an empty name rather than null, unlike ImportanceName or PropertyName.
     */
    @Element(name = "ProtestModeID", required = false)
    private int ProtestModeID = 0;
    @Element(name = "ProtestModeName", required = false)
    private String ProtestModeName = "";

    public void setID(int iD) {
        ID = iD;
    }

    public int getID() {
        return ID;
    }

    /**
     * @param billNo
     *            the BillNo to set
     */
    public void setBillNo(String billNo) {
        BillNo = billNo;
    }

    /**
     * @return the BillNo
     */
    public String getBillNo() {
        return BillNo;
    }

    /**
     * @param customerNumber
     *            the CustomerNumber to set
     */
    public void setCustomerNumber(String customerNumber) {
        CustomerNumber = customerNumber;
    }

    /**
     * @return the CustomerNumber
     */
    public String getCustomerNumber() {
        return CustomerNumber;
    }

    /**
     * @param customerName
     *            the CustomerName to set
     */
    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    /**
     * @return the CustomerName
     */
    public String getCustomerName() {
        return CustomerName;
    }

    /**
     * @param houseNumber
     *            the HouseNumber to set
     */
    public void setHouseNumber(String houseNumber) {
        HouseNumber = houseNumber;
    }

    /**
     * @return the HouseNumber
     */
    public String getHouseNumber() {
        return HouseNumber;
    }

    /**
     * @param protestType
     *            the ProtestType to set
     */
    public void setProtestType(String protestType) {
        ProtestType = protestType;
    }

    /**
     * @return the ProtestType
     */
    public String getProtestType() {
        return ProtestType;
    }

    /**
     * @param protestTime
     *            the ProtestTime to set
     */
    public void setProtestTime(String protestTime) {
        ProtestTime = protestTime;
    }

    /**
     * @return the ProtestTime
     */
    public String getProtestTime() {
        return ProtestTime;
    }

    /**
     * @param contact
     *            the Contact to set
     */
    public void setContact(String contact) {
        Contact = contact;
    }

    /**
     * @return the Contact
     */
    public String getContact() {
        return Contact;
    }

    /**
     * @param contactPhone
     *            the ContactPhone to set
     */
    public void setContactPhone(String contactPhone) {
        ContactPhone = contactPhone;
    }

    /**
     * @return the ContactPhone
     */
    public String getContactPhone() {
        return ContactPhone;
    }

    /**
     * @param reqTime
     *            the ReqTime to set
     */
    public void setReqTime(String reqTime) {
        ReqTime = reqTime;
    }

    /**
     * @return the ReqTime
     */
    public String getReqTime() {
        return ReqTime;
    }

    /**
     * @param content
     *            the Content to set
     */
    public void setContent(String content) {
        Content = content;
    }

    /**
     * @return the Content
     */
    public String getContent() {
        return Content;
    }

    /**
     * @param isHandle
     *            the IsHandle to set
     */
    public void setIsHandle(int isHandle) {
        IsHandle = isHandle;
    }

    /**
     * @return the IsHandle
     */
    public int getIsHandle() {
        return IsHandle;
    }

    /**
     * @param desc
     *            the Desc to set
     */
    public void setDesc(String desc) {
        Desc = desc;
    }

    /**
     * @return the Desc
     */
    public String getDesc() {
        return Desc;
    }

    public void setComplainItems(ComplainItems complainItems) {
        this.complainItems = complainItems;
    }

    public ComplainItems getComplainItems() {
        return complainItems;
    }

    public void setAccessories(Accessories accessories) {
        this.accessories = accessories;
    }

    public Accessories getAccessories() {
        return accessories;
    }

    /**
     * @return the propertyID
     */
    public int getPropertyID() {
        return PropertyID;
    }

    /**
     * @param propertyID the propertyID to set
     */
    public void setPropertyID(int propertyID) {
        PropertyID = propertyID;
    }

    /**
     * @return the propertyName
     */
    public String getPropertyName() {
        return PropertyName;
    }

    /**
     * @param propertyName the propertyName to set
     */
    public void setPropertyName(String propertyName) {
        PropertyName = propertyName;
    }

    /**
     * @return the importanceID
     */
    public int getImportanceID() {
        return ImportanceID;
    }

    /**
     * @param importanceID the importanceID to set
     */
    public void setImportanceID(int importanceID) {
        ImportanceID = importanceID;
    }

    /**
     * @return the importanceName
     */
    public String getImportanceName() {
        return ImportanceName;
    }

    /**
     * @param importanceName the importanceName to set
     */
    public void setImportanceName(String importanceName) {
        ImportanceName = importanceName;
    }

    /**
     * @return the protestModeID
     */
    public int getProtestModeID() {
        return ProtestModeID;
    }

    /**
     * @param protestModeID the protestModeID to set
     */
    public void setProtestModeID(int protestModeID) {
        ProtestModeID = protestModeID;
    }

    /**
     * @return the protestModeName
     */
    public String getProtestModeName() {
        return ProtestModeName;
    }

    /**
     * @param protestModeName the protestModeName to set
     */
    public void setProtestModeName(String protestModeName) {
        ProtestModeName = protestModeName;
    }
}
