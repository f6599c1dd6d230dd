/*
 * Holds the WCItem entries of a WCItems element as a list of HistoryRecordTime.
 */
package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "WCItems")
public class HistoryRecordTimes implements Serializable {

    /**
     * The list is inline, so each WCItem sits directly inside WCItems. The list stays null until
     * it is set or read.
     */
    @ElementList(inline = true,name = "WCItem",required = false)
    private List<HistoryRecordTime> historyRecordTime;

    public List<HistoryRecordTime> getHistoryRecordTime() {
        return historyRecordTime;
    }

    public void setHistoryRecordTime(List<HistoryRecordTime> historyRecordTime) {
        this.historyRecordTime = historyRecordTime;
    }
}
