package jeez.pms.bean;

public class RepairRecordBill {
	private String BeginDate;

	private String EndDate;

	private String FailureType;

	private String FailureContent;

	public String getBeginDate() {
		return BeginDate;
	}

	public String getEndDate() {
		return EndDate;
	}

	public String getFailureType() {
		return FailureType;
	}

	public String getFailureContent() {
		return FailureContent;
	}
}
