package jeez.pms.bean;

public class MaintainRecordBill {
	private String BeginDate;

	private String EndDate;

	private String Content;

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
