package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * One page of a device's check records, as the device info screen reads it: the total count and the
 * page's bills.
 */
@Root(name = "EquipCheckRecord", strict = false)
public class EquipCheckRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "Count", required = false)
    private int Count;

    @ElementList(inline = true, entry = "EquipCheckRecordBill", required = false)
    private List<EquipCheckRecordBill> list;

    public int getCount() {
        return Count;
    }

    public List<EquipCheckRecordBill> getList() {
        return list;
    }
}
