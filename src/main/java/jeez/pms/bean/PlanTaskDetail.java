package jeez.pms.bean;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "PlanTaskDetail", strict = false)
public class PlanTaskDetail implements Serializable {
	private static final long serialVersionUID = 1L;

	@Element(name = "TaskID", required = false)
	private int TaskID;

	@Element(name = "Number", required = false)
	private String Number;

	@Element(name = "Name", required = false)
	private String Name;

	@Element(name = "TaskDescription", required = false)
	private String TaskDescription;

	@Element(name = "PreCompleteInfo", required = false)
	private String PreCompleteInfo;

	@Element(name = "PrePecent", required = false)
	private String PrePecent;

	@Element(name = "PlanTaskStatusID", required = false)
	private int PlanTaskStatusID;

	@Element(name = "PlanTaskStatusName", required = false)
	private String PlanTaskStatusName;

	@Element(name = "CheckStatus", required = false)
	private String CheckStatus;

	public int getTaskID() {
		return TaskID;
	}

	public String getNumber() {
		return Number;
	}

	public String getName() {
		return Name;
	}

	public String getTaskDescription() {
		return TaskDescription;
	}

	public String getPreCompleteInfo() {
		return PreCompleteInfo;
	}

	public String getPrePecent() {
		return PrePecent;
	}

	public int getPlanTaskStatusID() {
		return PlanTaskStatusID;
	}

	public String getPlanTaskStatusName() {
		return PlanTaskStatusName;
	}

	public String getCheckStatus() {
		return CheckStatus;
	}
}
