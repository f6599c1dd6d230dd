/*
 * Holds one scan problem record from an XML element named ScanProblemRecify. It carries the bill
 * numbers, the scan date, problem text and reason, type and organization data, and a nested
 * ScanProblemRecifyDetails element. Simple XML maps each annotated field to its element by
 * reflection. Every element is optional, so any that is absent stays 0 or null.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ScanProblemRecify")
public class ScanProblemInfoBean implements Serializable {

    /**
     * The explicit no-argument constructor lets Simple XML create an empty instance before it
     * fills the fields from the XML.
     */
    public ScanProblemInfoBean() {

    }
    /**
     * The element is detailID while the field and its accessors are named ID, so the XML name can
     * be changed only in this annotation.
     */
    @Element(name = "detailID", required = false)
    private int ID;

    public String getScanRecordBillNO() {
        return ScanRecordBillNO;
    }

    public void setScanRecordBillNO(String scanRecordBillNO) {
        ScanRecordBillNO = scanRecordBillNO;
    }

    @Element(name = "ScanRecordBillNO", required = false)
    private String ScanRecordBillNO;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    @Element(name = "BillNO", required = false)
    private String BillNO;

    public String getBillNO() {
        return BillNO;
    }

    public void setBillNO(String billNO) {
        BillNO = billNO;
    }

    /**
     * The scan date is kept as the string the XML gives, with no parsing or format check.
     */
    @Element(name = "ScanDate", required = false)
    private String ScanDate;

    public String getScanDate() {
        return ScanDate;
    }

    public void setScanDate(String scanDate) {
        ScanDate = scanDate;
    }

    @Element(name = "PointItem", required = false)
    private String PointItem;

    public String getPointItem() {
        return PointItem;
    }

    /**
     * Despite its parameter name, this sets the PointItem text, not Problem; setType below
     * likewise writes Type.
     */
    public void setPointItem(String problem) {
        PointItem = problem;
    }

    /**
     * Type is kept as text while TypeID holds a separate int; nothing here keeps the two in step,
     * so setting one leaves the other unchanged.
     */
    @Element(name = "Type", required = false)
    private String Type;

    public String getType() {
        return Type;
    }

    public void setType(String problem) {
        Type = problem;
    }

    @Element(name = "TypeID", required = false)
    private int TypeID;

    public int getTypeID() {
        return TypeID;
    }

    public void setTypeID(int typeID) {
        TypeID = typeID;
    }

    @Element(name = "Problem", required = false)
    private String Problem;

    public String getProblem() {
        return Problem;
    }

    public void setProblem(String problem) {
        Problem = problem;
    }

    @Element(name = "Reason", required = false)
    private String Reason;

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    @Element(name = "ScanRecordID", required = false)
    private int ScanRecordID;

    public int getScanRecordID() {
        return ScanRecordID;
    }

    public void setScanRecordID(int scanRecordID) {
        ScanRecordID = scanRecordID;
    }


    @Element(name = "OrganizationID", required = false)
    private int OrganizationID;

    public int getOrganizationID() {
        return OrganizationID;
    }

    public void setOrganizationID(int organizationID) {
        this.OrganizationID = organizationID;
    }

    @Element(name = "OrganizationName", required = false)
    private String OrganizationName;

    public String getOrganizationName() {
        return OrganizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.OrganizationName = organizationName;
    }


    @Element(name = "PointItemID", required = false)
    private int PointItemID;

    public int getPointItemID() {
        return PointItemID;
    }

    public void setPointItemID(int pointItemID) {
        this.PointItemID = pointItemID;
    }

    /**
     * The nested ScanProblemRecifyDetails element is parsed into one ScanProblemRecifyBeans
     * object; it is null when the XML lacks it, so callers should check before reading details.
     */
    @Element(name = "ScanProblemRecifyDetails", required = false)
    private ScanProblemRecifyBeans RecifyDetails;

    public ScanProblemRecifyBeans getRecifyDetails() {
        return RecifyDetails;
    }

    public void setRecifyDetails(ScanProblemRecifyBeans recifyDetails) {
        this.RecifyDetails = recifyDetails;
    }
}
