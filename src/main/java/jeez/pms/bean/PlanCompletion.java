package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "PlanCompletion", strict = false)
public class PlanCompletion {
	@Element(name = "Description", required = false)
	private String Description;

	@Element(name = "PlanDesciption", required = false)
	private String PlanDesciption;

	@Element(name = "PlanCompletionDetails", required = false)
	private PlanCompletionDetails planCompletionDetails;

	@Element(name = "ID", required = false)
	private int ID;

	@Element(name = "PlanManageID", required = false)
	private int PlanManageID;

	@Element(name = "BillNO", required = false)
	private String BillNO;

	@Element(name = "Date", required = false)
	private String Date;

	@Element(name = "EmployeeName", required = false)
	private String EmployeeName;

	@Element(name = "PlanBillNo", required = false)
	private String PlanBillNo;

	@Element(name = "PlanName", required = false)
	private String PlanName;

	@Element(name = "PlanTypeName", required = false)
	private String PlanTypeName;

	@Element(name = "PlanCategoryName", required = false)
	private String PlanCategoryName;

	@Element(name = "PlanCycleName", required = false)
	private String PlanCycleName;

	@Element(name = "OrgName", required = false)
	private String OrgName;

	@Element(name = "FrTime", required = false)
	private String FrTime;

	@Element(name = "ToTime", required = false)
	private String ToTime;

	@Element(name = "DepartMentName", required = false)
	private String DepartMentName;

	@Element(name = "UserList", required = false)
	private String UserList;

	@Element(name = "EmployeeID", required = false)
	private int EmployeeID;

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		this.Description = description;
	}

	public String getPlanDesciption() {
		return PlanDesciption;
	}

	public PlanCompletionDetails getPlanCompletionDetails() {
		return planCompletionDetails;
	}

	public void setPlanCompletionDetails(PlanCompletionDetails value) {
		this.planCompletionDetails = value;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		this.ID = iD;
	}

	public int getPlanManageID() {
		return PlanManageID;
	}

	public void setPlanManageID(int planManageID) {
		this.PlanManageID = planManageID;
	}

	public String getBillNO() {
		return BillNO;
	}

	public String getDate() {
		return Date;
	}

	public String getEmployeeName() {
		return EmployeeName;
	}

	public String getPlanBillNo() {
		return PlanBillNo;
	}

	public String getPlanName() {
		return PlanName;
	}

	public String getPlanTypeName() {
		return PlanTypeName;
	}

	public String getPlanCategoryName() {
		return PlanCategoryName;
	}

	public String getPlanCycleName() {
		return PlanCycleName;
	}

	public String getOrgName() {
		return OrgName;
	}

	public String getFrTime() {
		return FrTime;
	}

	public String getToTime() {
		return ToTime;
	}

	public String getDepartMentName() {
		return DepartMentName;
	}

	public String getUserList() {
		return UserList;
	}

	public void setUserList(String userList) {
		this.UserList = userList;
	}

	public int getEmployeeID() {
		return EmployeeID;
	}

	public void setEmployeeID(int employeeID) {
		this.EmployeeID = employeeID;
	}
}
