/*
 * A Simple XML bean for one WCItem clock record: commuting text, answer clock date, clock date, a
 * numeric clock-in status and its display name. All elements are optional, and the string fields
 * start empty rather than null.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "WCItem")
public class HistoryRecordTime implements Serializable {
    @Element(name = "Commuting", required = false)
    private String Commuting="";
    public String getCommuting() {
        return Commuting;
    }

    public void setCommuting(String commuting) {
        Commuting = commuting;
    }

    /**
     * Dates are kept as raw text and never parsed in this class.
     */
    @Element(name = "AnswerClockDate", required = false)
    private String AnswerClockDate="";

    public String getAnswerClockDate() {
        return AnswerClockDate;
    }

    public void setAnswerClockDate(String answerClockDate) {
        AnswerClockDate = answerClockDate;
    }

    @Element(name = "ClockDate", required = false)
    private String ClockDate="";

    public String getClockDate() {
        return ClockDate;
    }

    public void setClockDate(String clockDate) {
        ClockDate = clockDate;
    }
    /**
     * An int element that reads as 0 when absent. ClockInStatusName below holds its text form
     * separately and is not derived from it.
     */
    @Element(name = "ClockInStatus", required = false)
    private int ClockInStatus;



    public int getClockInStatus() {
        return ClockInStatus;
    }

    public void setClockInStatus(int clockInStatus) {
        ClockInStatus = clockInStatus;
    }
    @Element(name = "ClockInStatusName", required = false)
    private String ClockInStatusName="";

    public String getClockInStatusName() {
        return ClockInStatusName;
    }

    public void setClockInStatusName(String clockInStatusName) {
        ClockInStatusName = clockInStatusName;
    }
}
