package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Examine", strict = false)
public class Examine implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "Details", required = false)
    private ExamineDetails Details;
    @Element(name = "InvestiCheckPyID", required = false)
    private int InvestiCheckPyID;
    @Element(name = "AxamineObject", required = false)
    private String AxamineObject;
    @Element(name = "InvestiCheckReformPyID", required = false)
    private int InvestiCheckReformPyID;
    @Element(name = "_id", required = false)
    private int _id;
    @Element(name = "ExamineNumber", required = false)
    private String ExamineNumber;
    @Element(name = "Date", required = false)
    private String Date;
    @Element(name = "OrgName", required = false)
    private String OrgName;
    @Element(name = "Memo", required = false)
    private String Memo;
    @Element(name = "IsPass", required = false)
    private boolean IsPass;
    @Element(name = "ExamineObjectType", required = false)
    private int ExamineObjectType;
    @Element(name = "Content", required = false)
    private String Content;
    @Element(name = "Type", required = false)
    private int Type;
    @Element(name = "ApproveStatusID", required = false)
    private int ApproveStatusID;
    @Element(name = "MsgID", required = false)
    private int MsgID;
    @Element(name = "BillNo", required = false)
    private String BillNo;
    @Element(name = "ID", required = false)
    private int ID;
    @Element(name = "NatureID", required = false)
    private int NatureID;
    @Element(name = "ReformType", required = false)
    private int ReformType;
    @Element(name = "AxamineName", required = false)
    private String AxamineName;
    @Element(name = "IsSubmit", required = false)
    private boolean IsSubmit;
    private List<Accessory> Images;
    private String UserList;

    public ExamineDetails getDetails() {
        return Details;
    }

    public void setDetails(ExamineDetails details) {
        Details = details;
    }

    public int getInvestiCheckPyID() {
        return InvestiCheckPyID;
    }

    public void setInvestiCheckPyID(int investiCheckPyID) {
        InvestiCheckPyID = investiCheckPyID;
    }

    public String getAxamineObject() {
        return AxamineObject;
    }

    public void setAxamineObject(String axamineObject) {
        AxamineObject = axamineObject;
    }

    public int getInvestiCheckReformPyID() {
        return InvestiCheckReformPyID;
    }

    public int get_id() {
        return _id;
    }

    public String getExamineNumber() {
        return ExamineNumber;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getOrgName() {
        return OrgName;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public boolean isIsPass() {
        return IsPass;
    }

    public void setIsPass(boolean isPass) {
        IsPass = isPass;
    }

    public int getExamineObjectType() {
        return ExamineObjectType;
    }

    public String getContent() {
        return Content;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getApproveStatusID() {
        return ApproveStatusID;
    }

    public int getMsgID() {
        return MsgID;
    }

    public void setMsgID(int msgID) {
        MsgID = msgID;
    }

    public String getBillNo() {
        return BillNo;
    }

    public void setBillNo(String billNo) {
        BillNo = billNo;
    }

    public int getID() {
        return ID;
    }

    public void setID(int value) {
        ID = value;
    }

    public void setNatureID(int natureID) {
        NatureID = natureID;
    }

    public void setReformType(int reformType) {
        ReformType = reformType;
    }

    public void setAxamineName(String axamineName) {
        AxamineName = axamineName;
    }

    public void setIsSubmit(boolean isSubmit) {
        IsSubmit = isSubmit;
    }

    public void setImages(List<Accessory> images) {
        Images = images;
    }

    public void setUserList(String userList) {
        UserList = userList;
    }
}
