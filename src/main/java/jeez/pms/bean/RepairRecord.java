package jeez.pms.bean;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * One page of a device's repair records, as the device info screen reads it: the total count and the
 * page's bills.
 */
@Root(name = "RepairRecord", strict = false)
public class RepairRecord {
    @Element(name = "Count", required = false)
    private int Count;

    @ElementList(inline = true, entry = "RepairRecordBill", required = false)
    private List<RepairRecordBill> list;

    public int getCount() {
        return Count;
    }

    public List<RepairRecordBill> getList() {
        return list;
    }
}
