/*
 * Maps one Item of a shift change. It holds the detail ID, the shift before and after the change
 * (each with a work ID, a date and a work name), the employee, and a remark read from the
 * Introductions element. OrgID and OrgName are not bound from XML and are set by callers. Both
 * date getters trim "00:00" the same way and overwrite the stored date, so the object keeps the
 * trimmed form from then on, including when it is serialized.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Item")
public class TiaoBanItem implements Serializable {
    @Element(name = "DetailID", required = false)
    private int DetailID;
    /**
     * BeforeID and Before come from BeforeWorkID and BeforeWorkName. AfterID and After likewise
     * come from AfterWorkID and AfterWorkName, so the XML names must stay as written.
     */
    @Element(name = "BeforeWorkID", required = false)
    private int BeforeID;
    @Element(name = "BeforeDate", required = false)
    private String BeforeDate;
    @Element(name = "BeforeWorkName", required = false)
    private String Before;
    @Element(name = "AfterWorkID", required = false)
    private int AfterID;
    @Element(name = "AfterDate", required = false)
    private String AfterDate;
    @Element(name = "AfterWorkName", required = false)
    private String After;
    @Element(name = "Introductions", required = false)
    private String remark;
    private int OrgID;
    private String OrgName;
    @Element(name = "EmployeeID", required = false)
    private int EmployeeID;
    @Element(name = "EmployeeName", required = false)
    private String EmployeeName;

    public int getEmployeeID() {
        return EmployeeID;
    }

    public void setEmployeeID(int employeeID) {
        EmployeeID = employeeID;
    }

    public String getEmployeeName() {
        return EmployeeName;
    }

    public void setEmployeeName(String employeeName) {
        EmployeeName = employeeName;
    }
    public String getBeforeDate() {
        // BeforeDate must be non-null here, or endsWith throws NullPointerException. Every "00:00"
        // in the string is removed, so "X 00:00" becomes "X ", and repeated calls return the same
        // value.
        if (BeforeDate.endsWith("00:00")) {
            BeforeDate = BeforeDate.replace("00:00", "");
        }
        return BeforeDate;
    }

    public void setBeforeDate(String beforeDate) {
        BeforeDate = beforeDate;
    }


    public String getBefore() {
        return Before;
    }

    public void setBefore(String before) {
        Before = before;
    }

    public String getAfterDate() {
        // This works the same way as getBeforeDate: a null AfterDate throws, and a value such as
        // "X 00:00" is stored back as "X ".
        if (AfterDate.endsWith("00:00")) {
            AfterDate = AfterDate.replace("00:00", "");
        }
        return AfterDate;
    }

    public void setAfterDate(String afterDate) {
        AfterDate = afterDate;
    }

    public String getAfter() {
        return After;
    }

    public void setAfter(String after) {
        After = after;
    }

    public int getAfterID() {
        return AfterID;
    }

    public void setAfterID(int afterID) {
        AfterID = afterID;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getBeforeID() {
        return BeforeID;
    }

    public void setBeforeID(int beforeID) {
        BeforeID = beforeID;
    }

    public int getDetailID() {
        return DetailID;
    }

    public void setDetailID(int detailID) {
        DetailID = detailID;
    }
    public int getOrgID() {
        return OrgID;
    }

    public void setOrgID(int orgID) {
        OrgID = orgID;
    }

    public String getOrgName() {
        return OrgName;
    }

    public void setOrgName(String orgName) {
        OrgName = orgName;
    }


}
