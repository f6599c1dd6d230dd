package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "LicenseReturn", strict = false)
public class LicenseReturn implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "Licensename", required = false)
    private String Licensename;
    @Element(name = "Licenseid", required = false)
    private int Licenseid;
    @Element(name = "Licensetype", required = false)
    private String Licensetype;
    @Element(name = "Returnperson", required = false)
    private String Returnperson;
    @Element(name = "ReturnpersonId", required = false)
    private int ReturnpersonId;
    @Element(name = "Returndept", required = false)
    private String Returndept;
    @Element(name = "ReturndeptId", required = false)
    private int ReturndeptId;
    @Element(name = "Recipient", required = false)
    private String Recipient;
    @Element(name = "RecipientId", required = false)
    private int RecipientId;
    @Element(name = "Receivedept", required = false)
    private String Receivedept;
    @Element(name = "ReceivedeptId", required = false)
    private int ReceivedeptId;
    @Element(name = "Date", required = false)
    private String Date;
    @Element(name = "Remark", required = false)
    private String Remark;
    private String UserList;
    private List<Accessory> Images;

    public String getLicensename() {
        return Licensename;
    }

    public void setLicensename(String licensename) {
        Licensename = licensename;
    }

    public int getLicenseid() {
        return Licenseid;
    }

    public void setLicenseid(int licenseid) {
        Licenseid = licenseid;
    }

    public String getLicensetype() {
        return Licensetype;
    }

    public void setLicensetype(String licensetype) {
        Licensetype = licensetype;
    }

    public String getReturnperson() {
        return Returnperson;
    }

    public void setReturnperson(String returnperson) {
        Returnperson = returnperson;
    }

    public int getReturnpersonId() {
        return ReturnpersonId;
    }

    public void setReturnpersonId(int returnpersonId) {
        ReturnpersonId = returnpersonId;
    }

    public String getReturndept() {
        return Returndept;
    }

    public void setReturndept(String returndept) {
        Returndept = returndept;
    }

    public int getReturndeptId() {
        return ReturndeptId;
    }

    public void setReturndeptId(int returndeptId) {
        ReturndeptId = returndeptId;
    }

    public String getRecipient() {
        return Recipient;
    }

    public void setRecipient(String recipient) {
        Recipient = recipient;
    }

    public int getRecipientId() {
        return RecipientId;
    }

    public void setRecipientId(int recipientId) {
        RecipientId = recipientId;
    }

    public String getReceivedept() {
        return Receivedept;
    }

    public void setReceivedept(String receivedept) {
        Receivedept = receivedept;
    }

    public int getReceivedeptId() {
        return ReceivedeptId;
    }

    public void setReceivedeptId(int receivedeptId) {
        ReceivedeptId = receivedeptId;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setUserList(String userList) {
        UserList = userList;
    }

    public void setImages(List<Accessory> images) {
        Images = images;
    }
}
