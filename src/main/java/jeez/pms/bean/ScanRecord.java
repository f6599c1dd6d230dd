package jeez.pms.bean;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * One page of a device's inspection (scan) records, as the device info screen reads it: the total count and the
 * page's bills.
 */
@Root(name = "ScanRecord", strict = false)
public class ScanRecord {
    @Element(name = "Count", required = false)
    private int Count;

    @ElementList(inline = true, entry = "ScanRecordBill", required = false)
    private List<ScanRecordBill> list;

    public int getCount() {
        return Count;
    }

    public List<ScanRecordBill> getList() {
        return list;
    }
}
