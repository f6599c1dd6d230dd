/*
 * Maps a PreviewTask XML element to a task name, a planned date kept as a string, and a line ID.
 * Any missing element leaves its default, an empty string or zero, and no date format is checked.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "PreviewTask")
public class PreviewTask implements Serializable {

	@Element(name = "TaskName", required = false)
	private String TaskName = "";// 任务名称

	@Element(name = "PlanDate", required = false)
	private String PlanDate = "";// 计划巡检日期

	@Element(name = "LineID", required = false)
	private int LineID;// 线路ID

	public int getLineID() {
		return LineID;
	}

	public void setLineID(int lineID) {
		LineID = lineID;
	}

	public String getPlanDate() {
		return PlanDate;
	}

	public void setPlanDate(String planDate) {
		PlanDate = planDate;
	}

	public String getTaskName() {
		return TaskName;
	}

	public void setTaskName(String taskName) {
		TaskName = taskName;
	}

}
