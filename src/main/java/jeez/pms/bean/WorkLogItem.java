package jeez.pms.bean;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "WorkLogItem", strict = false)
public class WorkLogItem implements Serializable {
	private static final long serialVersionUID = 1L;

	@Element(name = "Time", required = false)
	private String Time;

	@Element(name = "Event", required = false)
	private String Event;

	@Element(name = "Followevent", required = false)
	private String Followevent;

	@Element(name = "Result", required = false)
	private String Result;

	@Element(name = "Location", required = false)
	private String Location;

	@Element(name = "Remark", required = false)
	private String Remark;

	@Element(name = "DetailID", required = false)
	private int DetailID;

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		this.Time = time;
	}

	public String getEvent() {
		return Event;
	}

	public void setEvent(String event) {
		this.Event = event;
	}

	public String getFollowevent() {
		return Followevent;
	}

	public void setFollowevent(String followevent) {
		this.Followevent = followevent;
	}

	public String getResult() {
		return Result;
	}

	public void setResult(String result) {
		this.Result = result;
	}

	public String getLocation() {
		return Location;
	}

	public void setLocation(String location) {
		this.Location = location;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		this.Remark = remark;
	}

	public int getDetailID() {
		return DetailID;
	}

	public void setDetailID(int detailID) {
		this.DetailID = detailID;
	}
}
