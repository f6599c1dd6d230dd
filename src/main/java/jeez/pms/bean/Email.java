/*
 * Models one mail message that Simple XML can read from an <Email> element and Gson can map to
 * JSON through matching @SerializedName keys. Annotated fields carry the message as received. The
 * unannotated ones, such as the address and name strings, flag, Type, _id and the accessories
 * list, are outside the XML mapping and are filled only through setters. Gson still includes those
 * unannotated fields under their own Java names, as it does for any non-transient field. A few
 * string fields start as "" so absent elements read as empty rather than null.
 */
package jeez.pms.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Email")
public class Email implements Serializable {
    /**
     * The message ID travels as "ID" in both XML and JSON but is held in MessageID, so
     * getMessageID and setMessageID are the accessors for that key.
     */
    @SerializedName("ID")
    @Element(name = "ID", required = false)
    private int MessageID;
    /**
     * A message without this element reports 0.
     */
    @SerializedName("AccessoriesID")
    @Element(name = "AccessoriesID", required = false)
    private int AccessoriesID = 0;

    /**
     * Parsed as a boolean by both mappers; its accessors are isIsread and setIsread.
     */
    @SerializedName("IsRead")
    @Element(name = "IsRead", required = false)
    private boolean isread;

    @SerializedName("Content")
    @Element(name = "Content", required = false)
    private String Content;

    @SerializedName("InnerReceiver")
    @Element(name = "InnerReceiver", required = false)
    private String InnerReceiver;

    @SerializedName("ReadTime")
    @Element(name = "ReadTime", required = false)
    private String ReadTime;

    @SerializedName("Sender")
    @Element(name = "Sender", required = false)
    private String Sender;
    @SerializedName("SenderName")
    @Element(name = "SenderName", required = false)
    private String SenderName = "";
    /**
     * SendTime and SenderName start as "", so code that reads them after a parse lacking those
     * elements gets an empty string instead of null.
     */
    @SerializedName("SendTime")
    @Element(name = "SendTime", required = false)
    private String SendTime = "";
    @SerializedName("Subject")
    @Element(name = "Subject", required = false)
    private String Subject;

    /**
     * flag has no mapping, so it stays 0 after parsing until setFlag changes it.
     */
    private int flag;

    @SerializedName("Importance")
    @Element(name = "Importance", required = false)
    private int Importance;
    @SerializedName("ImportanceName")
    @Element(name = "ImportanceName", required = false)
    private String ImportanceName = "";
    @SerializedName("EmployeeID")
    @Element(name = "EmployeeID", required = false)
    private int EmployeeID;

    /**
     * The wire name InternalCC differs from the field name InnerCCReceiver; the getter and setter
     * follow the field name.
     */
    @SerializedName("InternalCC")
    @Element(name = "InternalCC", required = false)
    private String InnerCCReceiver = "";

    @SerializedName("Receiver")
    @Element(name = "Receiver", required = false)
    private String Receiver = "";

    @SerializedName("OuterSender")
    @Element(name = "OuterSender", required = false)
    private String OuterSender;

    @SerializedName("OutReceiver")
    @Element(name = "OutReceiver", required = false)
    private String OutReceiver;

    /**
     * Attachments arrive as an AnnounceAccessories object under the Files element. This is
     * separate from the accessories list below, which parsing never fills.
     */
    @SerializedName("Files")
    @Element(name = "Files", required = false)
    private AnnounceAccessories files;

    /**
     * Starts as an empty ArrayList so callers can add to getAccessories() straight away;
     * setAccessories replaces it, and passing null makes later getAccessories calls return null.
     */
    private List<Accessory> accessories=new ArrayList<>();

    private String outerAddress;

    private String innerAddress;

    private String innerCCAddress;

    private String innerNames;

    private String innerCCNames;

    private String Reader;

    private int Type;

    /**
     * _id has no mapping and stays 0 until set_id is called.
     */
    private int _id;

    /**
     * The accessors for SenderEmpName and Senderid sit above their field declarations; Java does
     * not require fields to be declared before the methods that use them.
     */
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

    @Element(name = "SenderEmpName", required = false)
    private String SenderEmpName="";

    @Element(name = "Senderid", required = false)
    private int Senderid=0;

    public String getInnerAddress() {
        return innerAddress;
    }

    public void setInnerAddress(String innerAddress) {
        this.innerAddress = innerAddress;
    }

    public String getInnerCCAddress() {
        return innerCCAddress;
    }

    public void setInnerCCAddress(String innerCCAddress) {
        this.innerCCAddress = innerCCAddress;
    }

    public String getOuterAddress() {
        return outerAddress;
    }

    public void setOuterAddress(String outerAddress) {
        this.outerAddress = outerAddress;
    }

    public int getMessageID() {
        return MessageID;
    }

    public void setMessageID(int messageID) {
        MessageID = messageID;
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

    public boolean isIsread() {
        return isread;
    }

    public void setIsread(boolean isread) {
        this.isread = isread;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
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


    public String getSender() {
        return Sender;
    }

    public void setSender(String sender) {
        Sender = sender;
    }

    public AnnounceAccessories getFiles() {
        return files;
    }

    public void setFiles(AnnounceAccessories files) {
        this.files = files;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getSenderName() {
        return SenderName;
    }

    public void setSenderName(String senderName) {
        SenderName = senderName;
    }

    public String getInnerNames() {
        return innerNames;
    }

    public void setInnerNames(String innerNames) {
        this.innerNames = innerNames;
    }

    public String getInnerCCNames() {
        return innerCCNames;
    }

    public void setInnerCCNames(String innerCCNames) {
        this.innerCCNames = innerCCNames;
    }

    public String getReader() {
        return Reader;
    }

    public void setReader(String reader) {
        Reader = reader;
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

    public String getImportanceName() {
        return ImportanceName;
    }

    public void setImportanceName(String importanceName) {
        ImportanceName = importanceName;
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

    public List<Accessory> getAccessories() {
        return accessories;
    }

    public void setAccessories(List<Accessory> accessories) {
        this.accessories = accessories;
    }

}
