/*
 * A Simple XML bean for a Data element: date, week, holiday interval and clock button text, plus
 * an Items element read into a HistoryRecordbills.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Data")
public class HistoryRecords implements Serializable {
    /**
     * Date, Week, HolidayInterval and BtnClockName all start as empty strings, so their getters
     * return non-null values until a setter passes null.
     */
    @Element(name = "Date", required = false)
    private  String Date="";
    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    @Element(name = "Week", required = false)
    private  String Week="";
    public String getWeek() {
        return Week;
    }

    public void setWeek(String week) {
        Week = week;
    }
    @Element(name = "HolidayInterval", required = false)
    private  String HolidayInterval="";
    public String getHolidayInterval() {
        return HolidayInterval;
    }

    public void setHolidayInterval(String holidayInterval) {
        HolidayInterval = holidayInterval;
    }

    /**
     * The XML element is named Items while the field is Recordlist. It stays null when the element
     * is absent.
     */
    @Element(name = "Items", required = false)
    private HistoryRecordbills Recordlist;

    public HistoryRecordbills getRecordlist() {
        return Recordlist;
    }

    public void setRecordlist(HistoryRecordbills recordlist) {
        Recordlist = recordlist;
    }
    @Element(name = "BtnClockName", required = false)
    private  String BtnClockName="";

    public String getBtnClockName() {
        return BtnClockName;
    }

    public void setBtnClockName(String btnClockName) {
        BtnClockName = btnClockName;
    }

}
