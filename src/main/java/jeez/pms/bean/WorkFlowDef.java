package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "WorkFlowDef", strict = false)
public class WorkFlowDef {
	@Element(name = "WfWorkflowID", required = false)
	private int WfWorkflowID;

	@Element(name = "WfWorkflowName", required = false)
	private String WfWorkflowName;

	public int getWfWorkflowID() {
		return WfWorkflowID;
	}

	public String getWfWorkflowName() {
		return WfWorkflowName;
	}
}
