package jeez.pms.bean;

public class MaintainPlanBill {
	private String BillNo;

	private String PlanName;

	private String MaintainType;

	private String MaintainLevel;

	private String MaintainPeriod;

	private String Employee;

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
