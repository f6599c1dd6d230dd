package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "NewScanBill", strict = false)
public class NewScanBill {
	@Element(name = "Count", required = false)
	private int Count;

	@Element(name = "BillID", required = false)
	private int BillID;

	public int getCount() {
		return Count;
	}

	public int getBillID() {
		return BillID;
	}
}
