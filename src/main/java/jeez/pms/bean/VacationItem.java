/*
 * Describes one leave line inside a bill's <Items> element, mapping each optional child of an
 * <Item> element to a field through Simple XML annotations. Dates, hours, days and balances stay
 * as text, while the line id and leave-type id are ints that read 0 when absent. The _id field has
 * no annotation and stays out of the XML.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Item")
public class VacationItem implements Serializable {
    /**
     * Line begin and end come from <BeginDate> and <EndDate>, not from the bill-level StartTime
     * and EndTime names.
     */
    @Element(name = "BeginDate",required = false)
    private String starttime;
    @Element(name = "EndDate",required = false)
    private String endtime;
    /**
     * Requested hours and days for this line, from <HolidayHours> and <HolidayDays>.
     */
    @Element(name = "HolidayHours",required = false)
    private String leavehours;
    @Element(name = "HolidayDays",required = false)
    private String leavedays;
    /**
     * Display name of the leave type; its numeric id is held separately in leaveitemid, and the
     * two are not linked here.
     */
    @Element(name = "FurloughItemID_Name",required = false)
    private String leaveitem;
    public String getLeaveitem() {
        return leaveitem;
    }

    public void setLeaveitem(String leaveitem) {
        this.leaveitem = leaveitem;
    }

    public String getLeavelastyear() {
        return leavelastyear;
    }

    public void setLeavelastyear(String leavelastyear) {
        this.leavelastyear = leavelastyear;
    }

    public String getCanleavedays() {
        return canleavedays;
    }

    public void setCanleavedays(String canleavedays) {
        this.canleavedays = canleavedays;
    }

    public String getHaveleavedays() {
        return haveleavedays;
    }

    public void setHaveleavedays(String haveleavedays) {
        this.haveleavedays = haveleavedays;
    }

    
    @Element(name = "ID",required = false)
    private int ID;
    /**
     * Balances from <LastCanDays>, <CanDays> and the plural <AlreadyDays>.
     */
    @Element(name = "LastCanDays",required = false)
    private String leavelastyear;
    @Element(name = "CanDays",required = false)
    private String canleavedays;
    @Element(name = "AlreadyDays",required = false)
    private String haveleavedays;

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getLeavedays() {
        return leavedays;
    }

    public void setLeavedays(String leavedays) {
        this.leavedays = leavedays;
    }



    
    /**
     * The reason text is read from <Description>.
     */
    @Element(name = "Description", required = false)
    private String leavereason;

    public String getLeavereason() {
        return leavereason;
    }

    public void setLeavereason(String leavereason) {
        this.leavereason = leavereason;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    /**
     * In-memory id only; never read from or written to XML.
     */
    private int _id;
    @Element(name = "FurloughItemID" , required = false)
    private int leaveitemid;

    public int getLeaveitemid() {
        return leaveitemid;
    }

    public void setLeaveitemid(int leaveitemid) {
        this.leaveitemid = leaveitemid;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getLeavehours() {
        return leavehours;
    }

    public void setLeavehours(String leavehours) {
        this.leavehours = leavehours;
    }
}
