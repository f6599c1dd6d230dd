/*
 * Carries one entry read from an "undeal" XML element, mapping each annotated field to an optional
 * element of the same name. The two fields without an @Element annotation, KID and items, are not
 * filled by the XML reader and only change through their setters. The class implements
 * Serializable, so a whole entry, including its items value, goes through Java serialization as
 * one object graph. Every getter and setter simply reads or writes its field.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "undeal")
public class Undeal implements Serializable {

    /**
     * Fixed stream identifier: keeping this value lets instances serialized before a compatible
     * field change still be read back, while changing it makes earlier serialized forms fail to
     * load.
     */
    private static final long serialVersionUID = 8232624507991380409L;
    @Element(name = "Subject", required = false)
    private String Subject;
    @Element(name = "Content", required = false)
    private String Content;
    @Element(name = "Importance", required = false)
    private int Importance;
    @Element(name = "SendTime", required = false)
    private String SendTime;
    @Element(name = "Sender", required = false)
    private String Sender;
    @Element(name = "SenderEmpName", required = false)
    private String SenderEmpName = "";//发送人名称
    @Element(name = "Senderid", required = false)
    private int Senderid = 0;

    public String getSenderEmpName() {
        return SenderEmpName;
    }

    public void setSenderEmpName(String senderEmpName) {
        SenderEmpName = senderEmpName;
    }

    public int getSenderid() {
        return Senderid;
    }

    public void setSenderid(int senderid) {
        Senderid = senderid;
    }

    /**
     * IsSuspend and Suspended are separate ints filled from two distinct elements; neither
     * accessor reads or updates the other field.
     */
    @Element(name = "IsSuspend", required = false)
    private int IsSuspend;

    @Element(name = "BillNo", required = false)
    private String BillNo;
    @Element(name = "SourceID", required = false)
    private String SourceID;
    @Element(name = "DealedTime", required = false)
    private String DealedTime;
    /**
     * Like the other int elements, Flag reads 0 when the element is missing, so 0 cannot be told
     * apart from an absent value.
     */
    @Element(name = "Flag", required = false)
    private int Flag;
    private int KID;
    @Element(name = "ExtendData", required = false)
    private String ExtendData;
    @Element(name = "EmployeeID", required = false)
    private int EmployeeID;

    @Element(name = "MsgID", required = false)
    private int MsgID;
    @Element(name = "Suspended", required = false)
    private int Suspended;
    @Element(name = "SuspendReason", required = false)
    private String SuspendReason;
    /**
     * Not annotated either, so the Items value is never read from the XML and is null until
     * setItems assigns it.
     */
    private Items items;

    public String getBillNo() {
        return BillNo;
    }

    public void setBillNo(String billNo) {
        BillNo = billNo;
    }

    public int getImportance() {
        return Importance;
    }

    public void setImportance(int importance) {
        Importance = importance;
    }

    public int getSuspended() {
        return Suspended;
    }

    public void setSuspended(int suspended) {
        Suspended = suspended;
    }

    public String getSuspendReason() {
        return SuspendReason;
    }

    public void setSuspendReason(String suspendReason) {
        SuspendReason = suspendReason;
    }

    public int getMsgID() {
        return MsgID;
    }

    public void setMsgID(int msgID) {
        MsgID = msgID;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getSendTime() {
        return SendTime;
    }

    public void setSendTime(String sendTime) {
        SendTime = sendTime;
    }


    public String getSender() {
        return Sender;
    }

    public void setSender(String sender) {
        Sender = sender;
    }

    public String getDealedTime() {
        return DealedTime;
    }

    public void setDealedTime(String dealedTime) {
        DealedTime = dealedTime;
    }

    public int getFlag() {
        return Flag;
    }

    public void setFlag(int flag) {
        Flag = flag;
    }

    public int getKID() {
        return KID;
    }

    public void setKID(int kID) {
        KID = kID;
    }


    public String getExtendData() {
        return ExtendData;
    }

    public void setExtendData(String extendData) {
        ExtendData = extendData;
    }


    public String getSourceID() {
        return SourceID;
    }

    public void setSourceID(String sourceID) {
        SourceID = sourceID;
    }

    public int getEmployeeID() {
        return EmployeeID;
    }

    public void setEmployeeID(int employeeID) {
        EmployeeID = employeeID;
    }

    public Items getItems() {
        return items;
    }

    public void setItems(Items items) {
        this.items = items;
    }

    public int getIsSuspend() {
        return IsSuspend;
    }

    public void setIsSuspend(int isSuspend) {
        IsSuspend = isSuspend;
    }

}
