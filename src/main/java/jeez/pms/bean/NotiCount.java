package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "NotiCount", strict = false)
public class NotiCount {
	@Element(name = "TotalCount", required = false)
	private int TotalCount;

	@Element(name = "UndealCount", required = false)
	private int UndealCount;

	@Element(name = "EmailCount", required = false)
	private int EmailCount;

	@Element(name = "AnnounceCount", required = false)
	private int AnnounceCount;

	@Element(name = "CalendarCount", required = false)
	private int CalendarCount;

	public int getTotalCount() {
		return TotalCount;
	}

	public int getUndealCount() {
		return UndealCount;
	}

	public int getEmailCount() {
		return EmailCount;
	}

	public int getAnnounceCount() {
		return AnnounceCount;
	}

	public int getCalendarCount() {
		return CalendarCount;
	}
}
