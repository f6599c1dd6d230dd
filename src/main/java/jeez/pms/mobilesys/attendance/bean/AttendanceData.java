package jeez.pms.mobilesys.attendance.bean;

import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "AttendanceData", strict = false)
public class AttendanceData {
	@ElementList(inline = true, required = false, entry = "Object")
	private List<Object> list;

	@Element(name = "Count", required = false)
	private int Count;

	public List<Object> getList() {
		return list;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		this.Count = count;
	}
}
