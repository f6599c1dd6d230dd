package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "EquipmentBills", strict = false)
public class EquipmentBills implements Serializable {
    private static final long serialVersionUID = 1L;

    @ElementList(entry = "Bill", inline = true, required = false)
    private List<EquipmentBill> Bill;

    public List<EquipmentBill> getBill() {
        return Bill;
    }
}
