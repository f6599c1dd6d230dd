package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "HistoryRecordbills", strict = false)
public class HistoryRecordbills implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "Item", inline = true, required = false)
    private List<HistoryRecord> HistoryRecord;

    public List<HistoryRecord> getHistoryRecord() {
        return HistoryRecord;
    }
}
