/*
 * Wraps a list of ScanBill under a ScanBills root, each entry written as an inline ScanBill
 * element with no extra wrapper; the list is null until set or read.
 */
package jeez.pms.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="ScanBills")
public class ScanBills implements Serializable{
    public List<ScanBill> getScanBill() {
        return ScanBill;
    }

    public void setScanBill(List<ScanBill> scanBill) {
        ScanBill = scanBill;
    }

    @ElementList(name = "ScanBill", inline = true, required = false)
    private List<ScanBill> ScanBill;
}
