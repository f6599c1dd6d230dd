/*
 * Maps a Bills element whose repeated Item children, inline without a wrapper, become
 * AccepterResultItem entries. When there are no Item elements, the list stays null.
 */
package jeez.pms.bean;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Bills")
public class AccepterResultBills {
	public AccepterResultBills() {
	}

	@ElementList(name = "Item", inline = true, required = false)
	private List<AccepterResultItem> billitems;

	public List<AccepterResultItem> getBillitems() {
		return billitems;
	}

	public void setBillitems(List<AccepterResultItem> billitems) {
		this.billitems = billitems;
	}
}
