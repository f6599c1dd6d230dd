package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "FileTrans", strict = false)
public class FileTrans implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "Filename", required = false)
    private String Filename;
    @Element(name = "Date", required = false)
    private String Date;
    @Element(name = "Sender", required = false)
    private String Sender;
    @Element(name = "SendId", required = false)
    private int SendId;
    @Element(name = "Impotance", required = false)
    private String Impotance;
    @Element(name = "Content", required = false)
    private String Content;
    @Element(name = "Ids", required = false)
    private String Ids;
    @Element(name = "Haveread", required = false)
    private String Haveread;
    @Element(name = "Nothaveread", required = false)
    private String Nothaveread;
    @Element(name = "Description", required = false)
    private String Description;
    @Element(name = "AccessoryID", required = false)
    private int AccessoryID;
    @Element(name = "UserList", required = false)
    private String UserList;

    public String getFilename() {
        return Filename;
    }

    public void setFilename(String filename) {
        Filename = filename;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getSender() {
        return Sender;
    }

    public void setSender(String sender) {
        Sender = sender;
    }

    public int getSendId() {
        return SendId;
    }

    public void setSendId(int sendId) {
        SendId = sendId;
    }

    public String getImpotance() {
        return Impotance;
    }

    public void setImpotance(String impotance) {
        Impotance = impotance;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getIds() {
        return Ids;
    }

    public void setIds(String ids) {
        Ids = ids;
    }

    public String getHaveread() {
        return Haveread;
    }

    public String getNothaveread() {
        return Nothaveread;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public int getAccessoryID() {
        return AccessoryID;
    }

    public void setUserList(String userList) {
        UserList = userList;
    }
}
