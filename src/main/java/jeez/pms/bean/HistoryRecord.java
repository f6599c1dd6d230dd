/*
 * A Simple XML bean for one Item element: a time name, work hours, and the WCItems block of clock
 * records as a HistoryRecordTimes.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Item")
public class HistoryRecord implements Serializable {
    /**
     * TimeName and WorkHours start as empty strings, so their getters give a non-null value unless
     * a setter passes null.
     */
    @Element(name = "TimeName", required = false)
    private  String TimeName="";
    public String getTimeName() {
        return TimeName;
    }

    public void setTimeName(String timeName) {
        TimeName = timeName;
    }

    @Element(name = "WorkHours", required = false)
    private  String WorkHours="";
    public String getWorkHours() {
        return WorkHours;
    }

    public void setWorkHours(String workHours) {
        WorkHours = workHours;
    }

    /**
     * Null until it is set or read from a WCItems element.
     */
    @Element(name = "WCItems", required = false)
    private HistoryRecordTimes historyrecordtimes;

    public HistoryRecordTimes getHistoryrecordtimes() {
        return historyrecordtimes;
    }

    public void setHistoryrecordtimes(HistoryRecordTimes historyrecordtimes) {
        this.historyrecordtimes = historyrecordtimes;
    }
}
