/*
 * Binds one Item element of a name list to an ID, name, number, content and edit flag, with every
 * element optional. A missing ID reads as 0 and a missing IsEdit reads as false.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 故障类名称
 *
 */
@Root(name="Item")
public class FeedNameBean implements Serializable {

	@Element(name="ID",required=false)
	private int ID;
	
	@Element(name="Name",required=false)
	private String name;
	
	@Element(name="Number",required=false)
	private String Number;
	
	@Element(name="Content",required=false)
	private String Content;
	
	@Element(name="IsEdit",required=false)
	private boolean IsEdit;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return Number;
	}

	public void setNumber(String number) {
		Number = number;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	/**
	 * The boolean accessors follow the is/set bean pattern, so tools see a property named edit
	 * while the XML tag stays IsEdit.
	 */
	public boolean isEdit() {
		return IsEdit;
	}

	public void setEdit(boolean isEdit) {
		IsEdit = isEdit;
	}
}
