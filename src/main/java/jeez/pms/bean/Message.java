/*
 * Holds one message record that Simple XML reads under a Message root and that Gson maps with the
 * same keys. _id and RecpientName have no annotations, so Simple XML ignores them while Gson still
 * uses their field names as keys.
 */
package jeez.pms.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Message")
public class Message implements Serializable {
    /**
     * SenderEmpName starts as an empty string and Senderid starts at 0, so a missing sender never
     * reads as null.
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
    private int Senderid = 0;

    public int getSenderid() {
        return Senderid;
    }

    public void setSenderid(int senderid) {
        Senderid = senderid;
    }

    /**
     * _id is separate from ID. ID comes from the ID element, while _id is set only in code or
     * through Gson.
     */
    private int _id;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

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
     * The Name element fills recipient. This is distinct from RecpientName below, which no XML
     * element fills.
     */
    @SerializedName("Name")
    @Element(name = "Name", required = false)
    private String recipient;

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    @SerializedName("Content")
    @Element(name = "Content", required = false)
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The Date element fills sendtime, which is kept as unparsed text.
     */
    @SerializedName("Date")
    @Element(name = "Date", required = false)
    private String sendtime;

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    private String RecpientName;

    public String getRecpientName() {
        return RecpientName;
    }

    public void setRecpientName(String recpientName) {
        RecpientName = recpientName;
    }


    /**
     * The Sender element fills sender, a name string separate from the numeric Senderid.
     */
    @SerializedName("Sender")
    @Element(name = "Sender", required = false)
    private String sender;

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    /**
     * EmployeeID is optional and reads as 0 when absent.
     */
    @SerializedName("EmployeeID")
    @Element(name = "EmployeeID", required = false)
    private int EmployeeID;

    public int getEmployeeID() {
        return EmployeeID;
    }

    public void setEmployeeID(int employeeID) {
        EmployeeID = employeeID;
    }
}
