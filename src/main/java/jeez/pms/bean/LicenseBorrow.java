/*
 * Holds one certification borrowing record. Simple XML reads and writes it under a
 * CertificationInfo root, and Gson maps it through the same wire names, so XML and JSON share one
 * set of keys. Many Java field names differ from those keys, so the getters and setters follow the
 * Java names while the data travels under the annotated ones. Every bound element is optional, so
 * a missing element leaves its field at the initializer or the Java default instead of failing the
 * read.
 */
package jeez.pms.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "CertificationInfo")
public class LicenseBorrow implements Serializable {

    /**
     * Images has no annotation, so Simple XML never reads or writes it. Gson includes unannotated
     * fields, so it still serializes this one under the key Images.
     */
    private List<Accessory> Images;

    /**
     * Starts as an empty Voices object, so a record built in code, or parsed without a Voices
     * element, still holds one.
     */
    @SerializedName("Voices")
    @Element(name = "Voices", required = false)
    private Voices voices = new Voices();

    public void setVoices(Voices voices) {
        this.voices = voices;
    }

    public Voices getVoices() {
        return voices;
    }

    /**
     * SenderEmpName starts as an empty string and Senderid below starts at 0, so a missing sender
     * reads as those values rather than null.
     */
    @SerializedName("SenderEmpName")
    @Element(name = "SenderEmpName", required = false)
    private String SenderEmpName = "";

    public String getSenderEmpName() {
        return SenderEmpName;
    }

    public void setSenderEmpName(String senderEmpName) {
        SenderEmpName = senderEmpName;
    }

    @SerializedName("Senderid")
    @Element(name = "Senderid", required = false)
    private int Senderid = 0 ;

    public int getSenderid() {
        return Senderid;
    }

    public void setSenderid(int senderid) {
        Senderid = senderid;
    }

    /**
     * ID, like the other int fields without an initializer, stays 0 when its element is absent, so
     * a missing ID cannot be told apart from a sent zero.
     */
    @SerializedName("ID")
    @Element(name = "ID", required = false)
    private int ID;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    /**
     * Bound as CertificationInfoName, while the accessors keep the licensename spelling, so code
     * uses one name and the wire uses another.
     */
    @SerializedName("CertificationInfoName")
    @Element(name = "CertificationInfoName", required = false)
    private String licensename;
    public String getLicensename() {
        return licensename;
    }

    public void setLicensename(String licensename) {
        this.licensename = licensename;
    }
    /**
     * Travels as CertificationInfoID and stays 0 when that element is absent.
     */
    @SerializedName("CertificationInfoID")
    @Element(name = "CertificationInfoID", required = false)
    private int licenseid;

    public int getLicenseid() {
        return licenseid;
    }

    public void setLicenseid(int licenseid) {
        this.licenseid = licenseid;
    }

    @SerializedName("CertifiTypeName")
    @Element(name = "CertifiTypeName", required = false)
    private String licensetype;

    public String getLicensetype() {
        return licensetype;
    }

    public void setLicensetype(String licensetype) {
        this.licensetype = licensetype;
    }

    /**
     * The borrower side uses Borrower-prefixed keys: BorrowerName, BorrowerID, BorrowerDeptName
     * and BorrowerDeptID fill borrower, borrowerId, borrowdept and borrowdeptid.
     */
    @SerializedName("BorrowerName")
    @Element(name = "BorrowerName", required = false)
    private String borrower;

    public String getBorrower() {
        return borrower;
    }

    public void setBorrower(String borrower) {
        this.borrower = borrower;
    }

    @SerializedName("BorrowerID")
    @Element(name = "BorrowerID", required = false)
    private int borrowerId;

    public int getBorrowerId() {
        return borrowerId;
    }

    public void setBorrowerId(int borrowerId) {
        this.borrowerId = borrowerId;
    }

    @SerializedName("BorrowerDeptName")
    @Element(name = "BorrowerDeptName", required = false)
    private String borrowdept;

    public String getBorrowdept() {
        return borrowdept;
    }

    public void setBorrowdept(String borrowdept) {
        this.borrowdept = borrowdept;
    }

    @SerializedName("BorrowerDeptID")
    @Element(name = "BorrowerDeptID", required = false)
    private int borrowdeptid;

    public int getBorrowdeptid() {
        return borrowdeptid;
    }

    public void setBorrowdeptid(int borrowdeptid) {
        this.borrowdeptid = borrowdeptid;
    }

    /**
     * The lender side uses the unprefixed keys EmployeeName, EmployeeID, DeptName and DeptID.
     * Swapping them with the Borrower keys would swap who lent and who borrowed.
     */
    @SerializedName("EmployeeName")
    @Element(name = "EmployeeName", required = false)
    private String lender;

    public String getLender() {
        return lender;
    }

    public void setLender(String lender) {
        this.lender = lender;
    }

    @SerializedName("EmployeeID")
    @Element(name = "EmployeeID", required = false)
    private int lenderId;

    public int getLenderId() {
        return lenderId;
    }

    public void setLenderId(int lenderId) {
        this.lenderId = lenderId;
    }

    @SerializedName("DeptName")
    @Element(name = "DeptName", required = false)
    private String lenddept;

    public String getLenddept() {
        return lenddept;
    }

    public void setLenddept(String lenddept) {
        this.lenddept = lenddept;
    }

    @SerializedName("DeptID")
    @Element(name = "DeptID", required = false)
    private int lenddeptid;

    public int getLenddeptid() {
        return lenddeptid;
    }

    public void setLenddeptid(int lenddeptid) {
        this.lenddeptid = lenddeptid;
    }

    /**
     * Date is kept as a string and never parsed, so whatever format arrives is passed on
     * unchanged.
     */
    @SerializedName("Date")
    @Element(name = "Date", required = false)
    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * The Description element fills remark.
     */
    @SerializedName("Description")
    @Element(name = "Description", required = false)
    private String remark;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<Accessory> getImages() {
        return Images;
    }

    public void setImages(List<Accessory> images) {
        Images = images;
    }

    /**
     * UserList, like Images, carries no annotation, so only Gson sees it, under the key UserList.
     */
    private String UserList;

    public String getUserList() {
        return UserList;
    }

    public void setUserList(String userList) {
        UserList = userList;
    }
    /**
     * A missing IsReturn element reads as false.
     */
    @SerializedName("IsReturn")
    @Element(name = "IsReturn", required = false)
    private boolean IsReturn;

    public boolean isIsReturn() {
        return IsReturn;
    }

    public void setIsReturn(boolean isReturn) {
        IsReturn = isReturn;
    }
    @SerializedName("MsgID")
    @Element(name = "MsgID", required = false)
    private int MsgID;

    public int getMsgID() {
        return MsgID;
    }

    public void setMsgID(int msgID) {
        MsgID = msgID;
    }
    /**
     * SourceID is text, unlike the int ID fields, so its value is carried without any numeric
     * check.
     */
    @SerializedName("SourceID")
    @Element(name = "SourceID", required = false)
    private String SourceID;

    public String getSourceID() {
        return SourceID;
    }

    public void setSourceID(String sourceID) {
        SourceID = sourceID;
    }
}
