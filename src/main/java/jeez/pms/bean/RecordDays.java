/*
 * Gathers the Data children of a RecordDays element into HistoryRecords objects; the inline list
 * has no wrapper tag, and with no Data children the list may stay null.
 */
package jeez.pms.bean;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="RecordDays")
public class RecordDays {
	
	@ElementList(inline = true, required = false, name = "Data")
    private List<HistoryRecords> list;

    public void setList(List<HistoryRecords> list) {
        this.list = list;
    }

    public List<HistoryRecords> getList() {
        return list;
    }
}
