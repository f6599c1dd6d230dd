package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "MaintainPlanBill", strict = false)
public class MaintainPlanBill {
	@Element(name = "BillNo", required = false)
	private String BillNo;

	@Element(name = "PlanName", required = false)
	private String PlanName;

	@Element(name = "MaintainType", required = false)
	private String MaintainType;

	@Element(name = "MaintainLevel", required = false)
	private String MaintainLevel;

	@Element(name = "MaintainPeriod", required = false)
	private String MaintainPeriod;

	@Element(name = "Employee", required = false)
	private String Employee;

	@Element(name = "Content", required = false)
	private String Content;

	public String getBillNo() {
		return BillNo;
	}

	public String getPlanName() {
		return PlanName;
	}

	public String getMaintainType() {
		return MaintainType;
	}

	public String getMaintainLevel() {
		return MaintainLevel;
	}

	public String getMaintainPeriod() {
		return MaintainPeriod;
	}

	public String getEmployee() {
		return Employee;
	}

	public String getContent() {
		return Content;
	}
}
