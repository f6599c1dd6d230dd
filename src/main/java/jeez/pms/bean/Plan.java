package jeez.pms.bean;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Plan", strict = false)
public class Plan implements Serializable {
	private static final long serialVersionUID = 1L;

	@Element(name = "EpuipMentPlanDateID", required = false)
	private int EpuipMentPlanDateID;

	@Element(name = "PlanDate", required = false)
	private String PlanDate;

	@Element(name = "Assigned", required = false)
	private boolean Assigned;

	@Element(name = "MaintainItems", required = false)
	private MaintainItems maintainItems;

	@Element(name = "MaintianName", required = false)
	private String MaintianName;

	public int getEpuipMentPlanDateID() {
		return EpuipMentPlanDateID;
	}

	public void setEpuipMentPlanDateID(int epuipMentPlanDateID) {
		this.EpuipMentPlanDateID = epuipMentPlanDateID;
	}

	public String getPlanDate() {
		return PlanDate;
	}

	public void setPlanDate(String planDate) {
		this.PlanDate = planDate;
	}

	public boolean isAssigned() {
		return Assigned;
	}

	public MaintainItems getMaintainItems() {
		return maintainItems;
	}

	public String getMaintianName() {
		return MaintianName;
	}
}
