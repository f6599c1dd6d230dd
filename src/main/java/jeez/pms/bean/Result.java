package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Result", strict = false)
public class Result {
	@Element(name = "Flag", required = false)
	private int Flag;

	@Element(name = "BackMsg", required = false)
	private BackMsg backMsg;

	@Element(name = "Message", required = false)
	private String Message;

	public int getFlag() {
		return Flag;
	}

	public BackMsg getBackMsg() {
		return backMsg;
	}

	public String getMessage() {
		return Message;
	}
}
