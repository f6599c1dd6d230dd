package jeez.pms.bean;

import java.util.List;

public class UndertakeCheckBean {
	private List<CheckPlanBean> PlanBeanList;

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
