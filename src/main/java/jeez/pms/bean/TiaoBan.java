/*
 * Maps a ChangeShift element for a shift-change request: ID, time, organization ID and name,
 * reason and description, plus detail rows nested under an Items element as a TiaoBanItems object.
 * The fields list, UserList and images have no annotation and are filled only through setters.
 * getTime trims "00:00" from the stored time before returning it.
 */
package jeez.pms.bean;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ChangeShift")
public class TiaoBan {
    @Element(name = "ID", required = false)
    private int ID;
    @Element(name = "Time", required = false)
    private String time;
    @Element(name = "OrgID", required = false)
    private int OrgID;
    /**
     * The Java names differ from the XML names: Org is read from OrgName, and remark is read from
     * Description.
     */
    @Element(name = "OrgName", required = false)
    private String Org;
    @Element(name = "Reason", required = false)
    private String reason;
    @Element(name = "Description", required = false)
    private String remark;
    @Element(name = "Items", required = false)
    private TiaoBanItems tiaoBanItems;
    /**
     * list is kept apart from tiaoBanItems, and nothing in this class copies items from one to the
     * other.
     */
    private List<TiaoBanItem> list;
    private String UserList;
    private List<Accessory> images;

    public TiaoBanItems getTiaoBanItems() {
        return tiaoBanItems;
    }

    public void setTiaoBanItems(TiaoBanItems tiaoBanItems) {
        this.tiaoBanItems = tiaoBanItems;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getTime() {
        // Time must be set before this call, since a null value throws NullPointerException at
        // endsWith. replace removes every "00:00", not only the trailing one, and writes the
        // result back into the field. For example, "X 00:00" becomes "X " with the space kept, and
        // "10:00:00" becomes "10:".
        if (time.endsWith("00:00")) {
            time = time.replace("00:00","");
        }
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOrg() {
        return Org;
    }

    public void setOrg(String org) {
        Org = org;
    }

    public int getOrgID() {
        return OrgID;
    }

    public void setOrgID(int orgID) {
        OrgID = orgID;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<TiaoBanItem> getList() {
        return list;
    }

    public void setList(List<TiaoBanItem> list) {
        this.list = list;
    }
    public String getUserList() {
        return UserList;
    }

    public void setUserList(String userList) {
        UserList = userList;
    }

    public List<Accessory> getImages() {
        return images;
    }

    public void setImages(List<Accessory> images) {
        this.images = images;
    }


}
