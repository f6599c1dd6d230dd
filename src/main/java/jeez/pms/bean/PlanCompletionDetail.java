package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "PlanCompletionDetail", strict = false)
public class PlanCompletionDetail {
	@Element(name = "Number", required = false)
	private String Number;

	@Element(name = "PlanTaskID", required = false)
	private int PlanTaskID;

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

	@Element(name = "CurrentCompleteInfo", required = false)
	private String CurrentCompleteInfo;

	@Element(name = "CurrentPecent", required = false)
	private String CurrentPecent;

	@Element(name = "CompleteItem", required = false)
	private String CompleteItem;

	@Element(name = "StartDate", required = false)
	private String StartDate;

	@Element(name = "EndDate", required = false)
	private String EndDate;

	public String getNumber() {
		return Number;
	}

	public void setNumber(String number) {
		this.Number = number;
	}

	public int getPlanTaskID() {
		return PlanTaskID;
	}

	public void setPlanTaskID(int planTaskID) {
		this.PlanTaskID = planTaskID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public String getTaskDescription() {
		return TaskDescription;
	}

	public void setTaskDescription(String taskDescription) {
		this.TaskDescription = taskDescription;
	}

	public String getPreCompleteInfo() {
		return PreCompleteInfo;
	}

	public void setPreCompleteInfo(String preCompleteInfo) {
		this.PreCompleteInfo = preCompleteInfo;
	}

	public String getPrePecent() {
		return PrePecent;
	}

	public void setPrePecent(String prePecent) {
		this.PrePecent = prePecent;
	}

	public int getPlanTaskStatusID() {
		return PlanTaskStatusID;
	}

	public void setPlanTaskStatusID(int planTaskStatusID) {
		this.PlanTaskStatusID = planTaskStatusID;
	}

	public String getPlanTaskStatusName() {
		return PlanTaskStatusName;
	}

	public void setPlanTaskStatusName(String planTaskStatusName) {
		this.PlanTaskStatusName = planTaskStatusName;
	}

	public String getCheckStatus() {
		return CheckStatus;
	}

	public void setCheckStatus(String checkStatus) {
		this.CheckStatus = checkStatus;
	}

	public String getCurrentCompleteInfo() {
		return CurrentCompleteInfo;
	}

	public void setCurrentCompleteInfo(String currentCompleteInfo) {
		this.CurrentCompleteInfo = currentCompleteInfo;
	}

	public String getCurrentPecent() {
		return CurrentPecent;
	}

	public void setCurrentPecent(String currentPecent) {
		this.CurrentPecent = currentPecent;
	}

	public String getCompleteItem() {
		return CompleteItem;
	}

	public void setCompleteItem(String completeItem) {
		this.CompleteItem = completeItem;
	}

	public String getStartDate() {
		return StartDate;
	}

	public void setStartDate(String startDate) {
		this.StartDate = startDate;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		this.EndDate = endDate;
	}
}
