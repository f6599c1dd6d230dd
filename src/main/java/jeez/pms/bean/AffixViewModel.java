package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "AffixViewModel", strict = false)
public class AffixViewModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "AffixID", required = false)
    private int AffixID;
    @Element(name = "OrgID", required = false)
    private int OrgID;
    @Element(name = "DeptID", required = false)
    private int DeptID;
    @Element(name = "MessageID", required = false)
    private int MessageID;
    @Element(name = "Subject", required = false)
    private String Subject;
    @Element(name = "TypeID", required = false)
    private int TypeID;
    @Element(name = "BusinessTypeID", required = false)
    private int BusinessTypeID;
    @Element(name = "Amount", required = false)
    private String Amount;
    @Element(name = "Time", required = false)
    private String Time;
    @Element(name = "Numner", required = false)
    private String Numner;
    @Element(name = "OrgName", required = false)
    private String OrgName;
    @Element(name = "DeptName", required = false)
    private String DeptName;
    @Element(name = "AproveStatusID", required = false)
    private int AproveStatusID;
    private boolean IsDealed;
    private List<Accessory> Images;
    @Element(name = "Remark", required = false)
    private String Remark;
    @Element(name = "ID", required = false)
    private int ID;

    public int getAffixID() {
        return AffixID;
    }

    public void setAffixID(int affixID) {
        AffixID = affixID;
    }

    public int getOrgID() {
        return OrgID;
    }

    public void setOrgID(int orgID) {
        OrgID = orgID;
    }

    public int getDeptID() {
        return DeptID;
    }

    public void setDeptID(int deptID) {
        DeptID = deptID;
    }

    public int getMessageID() {
        return MessageID;
    }

    public void setMessageID(int messageID) {
        MessageID = messageID;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public int getTypeID() {
        return TypeID;
    }

    public void setTypeID(int typeID) {
        TypeID = typeID;
    }

    public int getBusinessTypeID() {
        return BusinessTypeID;
    }

    public void setBusinessTypeID(int businessTypeID) {
        BusinessTypeID = businessTypeID;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getNumner() {
        return Numner;
    }

    public void setNumner(String numner) {
        Numner = numner;
    }

    public String getOrgName() {
        return OrgName;
    }

    public void setOrgName(String orgName) {
        OrgName = orgName;
    }

    public String getDeptName() {
        return DeptName;
    }

    public void setDeptName(String deptName) {
        DeptName = deptName;
    }

    public int getAproveStatusID() {
        return AproveStatusID;
    }

    public void setAproveStatusID(int aproveStatusID) {
        AproveStatusID = aproveStatusID;
    }

    public boolean getIsDealed() {
        return IsDealed;
    }

    public void setIsDealed(boolean isDealed) {
        IsDealed = isDealed;
    }

    public List<Accessory> getImages() {
        return Images;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public int getID() {
        return ID;
    }

    public void setID(int value) {
        ID = value;
    }
}
