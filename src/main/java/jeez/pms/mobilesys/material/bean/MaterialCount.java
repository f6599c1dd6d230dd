package jeez.pms.mobilesys.material.bean;

import java.util.List;

public class MaterialCount {
	private List<Object> Counts;

	public List<Object> getCounts() {
		return Counts;
	}
}
