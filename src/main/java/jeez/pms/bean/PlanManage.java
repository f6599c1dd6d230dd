package jeez.pms.bean;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "PlanManage", strict = false)
public class PlanManage implements Serializable {
	private static final long serialVersionUID = 1L;

	@Element(name = "Description", required = false)
	private String Description;

	@Element(name = "BillNO", required = false)
	private String BillNO;

	@Element(name = "Name", required = false)
	private String Name;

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

	@Element(name = "PlanTaskDetails", required = false)
	private PlanTaskDetails planTaskDetails;

	@Element(name = "ID", required = false)
	private int ID;

	@Element(name = "CheckID", required = false)
	private int CheckID;

	public String getDescription() {
		return Description;
	}

	public String getBillNO() {
		return BillNO;
	}

	public String getName() {
		return Name;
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

	public PlanTaskDetails getPlanTaskDetails() {
		return planTaskDetails;
	}

	public int getID() {
		return ID;
	}

	public int getCheckID() {
		return CheckID;
	}
}
