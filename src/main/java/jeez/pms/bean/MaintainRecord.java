package jeez.pms.bean;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * One page of a device's maintenance records, as the device info screen reads it: the total count and the
 * page's bills.
 */
@Root(name = "MaintainRecord", strict = false)
public class MaintainRecord {
    @Element(name = "Count", required = false)
    private int Count;

    @ElementList(inline = true, entry = "MaintainRecordBill", required = false)
    private List<MaintainRecordBill> list;

    public int getCount() {
        return Count;
    }

    public List<MaintainRecordBill> getList() {
        return list;
    }
}
