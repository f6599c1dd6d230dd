package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "MaintainRecordBill", strict = false)
public class MaintainRecordBill {
	@Element(name = "BeginDate", required = false)
	private String BeginDate;

	@Element(name = "EndDate", required = false)
	private String EndDate;

	@Element(name = "Content", required = false)
	private String Content;

	@Element(name = "BillNo", required = false)
	private String BillNo;

	public String getBeginDate() {
		return BeginDate;
	}

	public String getEndDate() {
		return EndDate;
	}

	public String getContent() {
		return Content;
	}

	public String getBillNo() {
		return BillNo;
	}
}
