package jeez.pms.mobilesys.attendance.bean;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * One page of the user's punch records (GetFingerTimedataByUserId).
 */
@Root(name = "AttendanceData", strict = false)
public class AttendanceData {
	@Element(name = "Count", required = false)
	private int Count;

	@ElementList(inline = true, required = false, entry = "Item")
	private List<Item> list = new ArrayList<Item>();

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

	public List<Item> getList() {
		return list;
	}

	/**
	 * One punch: its record id and the time it was taken; the list pages on both.
	 */
	@Root(name = "Item", strict = false)
	public static class Item {
		@Element(name = "Id", required = false)
		private int Id;

		@Element(name = "FingerTime", required = false)
		private String FingerTime;

		public int getId() {
			return Id;
		}

		public String getFingerTime() {
			return FingerTime;
		}
	}
}
