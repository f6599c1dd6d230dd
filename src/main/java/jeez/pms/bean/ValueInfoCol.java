/*
 * One field of a form entity, mapped to a <Col> element: its id, stored and displayed values,
 * title and flag settings. Every value, flags included, is plain text, and nothing here parses or
 * validates them.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="Col")
public class ValueInfoCol implements Serializable {

	/**
	 * The displayed text and the stored ColValue are separate elements, so the two can differ.
	 */
	@Element(name = "ColDisplayValue",required = false)
	private String ColDisplayValue;

	@Element(name = "ColID",required = false)
	private String ColID;

	@Element(name = "ColValue",required = false)
	private String ColValue;

	@Element(name = "Required",required = false)
	private String Required;

	@Element(name = "Title",required = false)
	private String Title;

	/**
	 * The element name is the lowercase canEdit; XML matching is case-sensitive, so an element
	 * spelled CanEdit would not fill this field.
	 */
	@Element(name = "canEdit",required = false)
	private String canEdit;


	/**
	 * Hide and IsTriggerEvent default to "0", which a Col without those elements keeps; Required
	 * and canEdit have no default and read null when absent.
	 */
	@Element(name = "Hide",required = false)
	private String Hide = "0";

	@Element(name = "IsTriggerEvent",required = false)
	private String IsTriggerEvent="0";

	/**
	 * Defaults to an empty string rather than null when <DataType> is missing.
	 */
	@Element(name = "DataType",required = false)
	private String DataType="";


	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getColID() {
		return ColID;
	}

	public void setColID(String colID) {
		ColID = colID;
	}

	public String getColValue() {
		return ColValue;
	}

	public void setColValue(String colValue) {
		ColValue = colValue;
	}

	public String getColDisplayValue() {
		return ColDisplayValue;
	}

	public void setColDisplayValue(String colDisplayValue) {
		ColDisplayValue = colDisplayValue;
	}

	public String getCanEdit() {
		return canEdit;
	}

	public void setCanEdit(String canEdit) {
		this.canEdit = canEdit;
	}

	public String getRequired() {
		return Required;
	}

	public void setRequired(String required) {
		Required = required;
	}

	public String getHide() {
		return Hide;
	}

	public void setHide(String hide) {
		Hide = hide;
	}

	public String getIsTriggerEvent() {
		return IsTriggerEvent;
	}

	public void setIsTriggerEvent(String isTriggerEvent) {
		IsTriggerEvent = isTriggerEvent;
	}

	public String getDataType() {
		return DataType;
	}

	public void setDataType(String dataType) {
		DataType = dataType;
	}
}
