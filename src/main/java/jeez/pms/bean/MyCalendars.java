package jeez.pms.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "MyCalendars", strict = false)
public class MyCalendars {
	@ElementList(inline = true, required = false, entry = "Calendar")
	private List<MyCalendar> Calendars;

	@ElementList(inline = true, required = false, entry = "JoinEmployees")
	private List<JoinEmployees> Joins;

	public List<MyCalendar> getCalendars() {
		return Calendars;
	}

	public List<JoinEmployees> getJoins() {
		return Joins;
	}
}
