/*
 * Binds a "ScanBillsV2" root whose "Bill" children sit inline, without a wrapper element, each
 * parsed into an EquipmentBill; absent list stays null.
 */
package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ScanBillsV2")
public class EquipmentScanBills implements Serializable {

    @ElementList(inline = true, name = "Bill", required = false)
    private List<EquipmentBill> Bill;

    public List<EquipmentBill> getBill() {
        return Bill;
    }

    public void setBill(List<EquipmentBill> bill) {
        Bill = bill;
    }
}
