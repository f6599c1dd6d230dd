/*
 * Binds a Receiver XML element to an id and a name, plus a check flag that exists only in memory.
 */
package jeez.pms.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Receiver")
public class Receiver {
	@Element(required = false, name = "ReceiverID")
	private int ReceiverID;
	@Element(required = false, name = "ReceiverName")
	private String ReceiverName;

	/**
	 * It has no annotation, so XML never sets or writes it; each new Receiver starts as true, and
	 * because it is a boxed Boolean it can be set to null.
	 */
	private Boolean IsCheck = true;

	public Boolean getCheck() {
		return IsCheck;
	}

	public void setCheck(Boolean isCheck) {
		IsCheck = isCheck;
	}

	public int getReceiverID() {
		return ReceiverID;
	}

	public void setReceiverID(int receiverID) {
		ReceiverID = receiverID;
	}

	public String getReceiverName() {
		return ReceiverName;
	}

	public void setReceiverName(String receiverName) {
		ReceiverName = receiverName;
	}

}
