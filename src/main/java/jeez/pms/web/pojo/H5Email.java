/*
 * Holds one mail message as it travels in JSON. Gson maps each key named in @SerializedName onto
 * the field beneath it, and the getters and setters only read and write those fields, with no
 * shared state or required call order. Fields with an "" initializer keep that empty string when
 * their key is missing from the JSON, because Gson builds the object through the implicit no-arg
 * constructor. The other String fields stay null, and the int and boolean fields fall back to 0
 * and false.
 */
package jeez.pms.web.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jeez.pms.bean.AnnounceAccessories;

/**
 * Implements Serializable so instances can go through Java serialization. That also requires the
 * AnnounceAccessories held in files to be serializable whenever it is not null.
 */
public class H5Email implements Serializable {
    /**
     * The JSON key is ID, not MessageID, so payloads carry this value under ID while Java code
     * reads it through getMessageID.
     */
    @SerializedName("ID")
    private int MessageID;
    @SerializedName("Subject")
    private String Subject;
    @SerializedName("Content")
    private String Content;
    @SerializedName("SendTime")
    private String SendTime = "";
    @SerializedName("Importance")
    private int Importance;
    @SerializedName("ImportanceName")
    private String ImportanceName = "";
    @SerializedName("Sender")
    private String Sender;
    @SerializedName("SenderName")
    private String SenderName = "";
    /**
     * Holds an AnnounceAccessories object built from the nested Files value. It is separate from
     * the numeric AccessoriesID further down, and nothing here keeps the two in step.
     */
    @SerializedName("Files")
    private AnnounceAccessories files;
    /**
     * Maps the IsRead key through the isIsread and setIsread pair. A missing key reads as false,
     * because a primitive boolean cannot be null.
     */
    @SerializedName("IsRead")
    private boolean isread;
    @SerializedName("ReadTime")
    private String ReadTime;
    @SerializedName("OuterSender")
    private String OuterSender;
    @SerializedName("AccessoriesID")
    private int AccessoriesID;
    //收件人姓名
    @SerializedName("Receiver")
    private String Receiver = "";
    /**
     * EmployeeID is an int here, while WebApprovalBillParams maps the same key to a String.
     */
    @SerializedName("EmployeeID")
    private int EmployeeID;
    @SerializedName("InnerReceiver")
    private String InnerReceiver;
    /**
     * Read from and written to the InternalCC key, although the field and its accessors use the
     * InnerCCReceiver name. Like Receiver, it starts as an empty string rather than null.
     */
    @SerializedName("InternalCC")
    private String InnerCCReceiver = "";
    @SerializedName("OutReceiver")
    private String OutReceiver;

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

    public int getImportance() {
        return Importance;
    }

    public void setImportance(int importance) {
        Importance = importance;
    }

    public String getImportanceName() {
        return ImportanceName;
    }

    public void setImportanceName(String importanceName) {
        ImportanceName = importanceName;
    }

    public String getSender() {
        return Sender;
    }

    public void setSender(String sender) {
        Sender = sender;
    }

    public String getSenderName() {
        return SenderName;
    }

    public void setSenderName(String senderName) {
        SenderName = senderName;
    }

    public AnnounceAccessories getFiles() {
        return files;
    }

    public void setFiles(AnnounceAccessories files) {
        this.files = files;
    }

    public boolean isIsread() {
        return isread;
    }

    public void setIsread(boolean isread) {
        this.isread = isread;
    }

    public String getReadTime() {
        return ReadTime;
    }

    public void setReadTime(String readTime) {
        ReadTime = readTime;
    }

    public String getOuterSender() {
        return OuterSender;
    }

    public void setOuterSender(String outerSender) {
        OuterSender = outerSender;
    }

    public int getAccessoriesID() {
        return AccessoriesID;
    }

    public void setAccessoriesID(int accessoriesID) {
        AccessoriesID = accessoriesID;
    }

    public String getReceiver() {
        return Receiver;
    }

    public void setReceiver(String receiver) {
        Receiver = receiver;
    }

    public int getEmployeeID() {
        return EmployeeID;
    }

    public void setEmployeeID(int employeeID) {
        EmployeeID = employeeID;
    }

    public String getInnerReceiver() {
        return InnerReceiver;
    }

    public void setInnerReceiver(String innerReceiver) {
        InnerReceiver = innerReceiver;
    }

    public String getInnerCCReceiver() {
        return InnerCCReceiver;
    }

    public void setInnerCCReceiver(String innerCCReceiver) {
        InnerCCReceiver = innerCCReceiver;
    }

    public String getOutReceiver() {
        return OutReceiver;
    }

    public void setOutReceiver(String outReceiver) {
        OutReceiver = outReceiver;
    }
}
