/*
 * Holds one <Bill> entry read by Simple XML: a bill ID and number, a line ID and text, a user ID
 * and two date strings. Every field starts at 0 or "", so a missing element leaves a usable value
 * instead of null.
 */
package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Bill")
public class EquipHistoryItemBean {
    @Element(name = "BillID", required = false)
    private int BillID=0;
    @Element(name = "BillNo", required = false)
    private String BillNo="";
    @Element(name = "LineID", required = false)
    private int LineID=0;
    @Element(name = "Line", required = false)
    private String Line="";
    @Element(name = "UserID", required = false)
    private int UserID=0;
    /**
     * ActDate and PlanDate are kept as raw strings; nothing here parses them or checks their
     * format.
     */
    @Element(name = "ActDate", required = false)
    private String ActDate="";
    @Element(name = "PlanDate", required = false)
    private String PlanDate="";

    public int getBillID() {
        return BillID;
    }

    public void setBillID(int billID) {
        BillID = billID;
    }

    public String getBillNo() {
        return BillNo;
    }

    public void setBillNo(String billNo) {
        BillNo = billNo;
    }

    public int getLineID() {
        return LineID;
    }

    public void setLineID(int lineID) {
        LineID = lineID;
    }

    public String getLine() {
        return Line;
    }

    public void setLine(String line) {
        Line = line;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public String getActDate() {
        return ActDate;
    }

    public void setActDate(String actDate) {
        ActDate = actDate;
    }

    public String getPlanDate() {
        return PlanDate;
    }

    public void setPlanDate(String planDate) {
        PlanDate = planDate;
    }
}
