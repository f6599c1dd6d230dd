package jeez.pms.bean;

import java.util.ArrayList;
import java.util.List;

public class UndertakeCheckBean {
	// Starts empty: the status screen adds each room to a new bean's list.
	private List<CheckPlanBean> PlanBeanList = new ArrayList<CheckPlanBean>();

	private String Title;

	public List<CheckPlanBean> getPlanBeanList() {
		return PlanBeanList;
	}

	public void setPlanBeanList(List<CheckPlanBean> planBeanList) {
		this.PlanBeanList = planBeanList;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		this.Title = title;
	}
}
