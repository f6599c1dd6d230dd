/*
 * Maps an ActionInfo element that carries an integer ActionType and nested MessageInfo and
 * ValueInfo elements. All three are optional, so absent ones leave 0 or null.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Implements Serializable without declaring a serialVersionUID, so the JVM derives one from the
 * class structure, and changing the fields changes that value.
 */
@Root(name="ActionInfo")
public class ActionInfo implements Serializable{
	@Element(name="ActionType",required=false)
	private int ActionType;
	@Element(name="MessageInfo",required=false)
	private MessageInfo MessageInfo;
	@Element(name="ValueInfo",required=false)
	private ValueInfo ValueInfo;
	public int getActionType() {
		return ActionType;
	}
	public void setActionType(int actionType) {
		ActionType = actionType;
	}

	public MessageInfo getMessageInfo() {
		return MessageInfo;
	}

	public void setMessageInfo(MessageInfo messageInfo) {
		MessageInfo = messageInfo;
	}

	public ValueInfo getValueInfo() {
		return ValueInfo;
	}

	public void setValueInfo(ValueInfo valueInfo) {
		ValueInfo = valueInfo;
	}
}
