package jeez.pms.bean;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * One page of a device's maintenance plans, as the device info screen reads it: the total count and the
 * page's bills.
 */
@Root(name = "Maintain_Plan", strict = false)
public class Maintain_Plan {
    @Element(name = "Count", required = false)
    private int Count;

    @ElementList(inline = true, entry = "MaintainPlanBill", required = false)
    private List<MaintainPlanBill> list;

    public int getCount() {
        return Count;
    }

    public List<MaintainPlanBill> getList() {
        return list;
    }
}
