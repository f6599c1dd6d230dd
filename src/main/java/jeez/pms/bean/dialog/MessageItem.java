/*
 * Maps a "MessageItem" XML element for a notice, and also carries a click time and a type that are
 * set only through setters.
 */
package jeez.pms.bean.dialog;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 消息item
 */
@Root(name = "MessageItem")
public class MessageItem {
	/**
	 * The default theme "温馨提示" survives parsing when the XML has no Theme element.
	 */
	@Element(name = "Theme", required = false)
	private String theme = "温馨提示";
	/**
	 * 通知单号
	 */
	@Element(name = "Number", required = false)
	private String number;
	@Element(name = "Content", required = false)
	private String content;
	/**
	 * 实体ID
	 */
	@Element(name = "entityID", required = false)
	private int entityID;
	/**
	 * 点击时间
	 */
	private String clickTime;
	/**
	 * Not XML-mapped, so it stays 0 until setType is called.
	 */
	private int type;

	public String getTheme() {
		return theme;
	}
	public void setTheme(String theme) {
		this.theme = theme;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getEntityID() {
		return entityID;
	}
	public void setEntityID(int entityID) {
		this.entityID = entityID;
	}
	public String getClickTime() {
		// Returns "" for a null clickTime so callers can show or compare it without a null check;
		// the field itself may still be null.
		if (clickTime == null) {
			return "";
		} else {
			return clickTime;
		}
	}
	public void setClickTime(String clickTime) {
		this.clickTime = clickTime;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
}
