package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RepairRecordBill", strict = false)
public class RepairRecordBill {
	@Element(name = "BeginDate", required = false)
	private String BeginDate;

	@Element(name = "EndDate", required = false)
	private String EndDate;

	@Element(name = "FailureType", required = false)
	private String FailureType;

	@Element(name = "FailureContent", required = false)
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
