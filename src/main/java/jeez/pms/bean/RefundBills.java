/*
 * Reads the Bill children placed directly under a Bills element into RefundBill objects; the empty
 * constructor lets Simple XML create the object.
 */
package jeez.pms.bean;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Bills")
public class RefundBills {

	public RefundBills() {

	}
	@ElementList(inline = true, required = false, name = "Bill")
	private List<RefundBill> bill;

	public List<RefundBill> getBill() {
		return bill;
	}

	public void setBill(List<RefundBill> bill) {
		this.bill = bill;
	}

}
