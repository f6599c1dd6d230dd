/*
 * Maps an AddressList element whose repeated Address children, inline without a wrapper, become
 * AddressResultItem entries. With no Address elements, the list stays null.
 */
package jeez.pms.bean;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "AddressList")
public class AddressResultBills {
	public AddressResultBills() {
	}

	@ElementList(name = "Address", inline = true, required = false)
	private List<AddressResultItem> billitems;

	public List<AddressResultItem> getBillitems() {
		return billitems;
	}

	public void setBillitems(List<AddressResultItem> billitems) {
		this.billitems = billitems;
	}
}
