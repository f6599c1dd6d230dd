/*
 * One row of form data, mapped to an <Entity> element that holds its columns, ids, a
 * delete-trigger flag and a row index. It appears both as the main entity of a ValueInfo and as
 * each row inside a SubEntitys block.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="Entity")
public class ValueInfoEntity  implements Serializable {

	@Element(name = "Cols",required = false)
	private ValueInfoCols Cols;

	/**
	 * EntityID is text, while ID is an int that reads 0 when <ID> is absent.
	 */
	@Element(name = "EntityID",required = false)
	private String EntityID;

	@Element(name = "ID",required = false)
	private int ID;

	/**
	 * Both this flag and rowIndex are strings that default to "0" when their elements are missing.
	 */
	@Element(name = "TriggerDeleteEvent",required = false)
	private String TriggerDeleteEvent = "0";

	@Element(name = "rowIndex",required = false)
	private String rowIndex = "0";
	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getEntityID() {
		return EntityID;
	}

	public void setEntityID(String entityID) {
		EntityID = entityID;
	}

	public ValueInfoCols getCols() {
		return Cols;
	}

	public void setCols(ValueInfoCols cols) {
		Cols = cols;
	}

	public String getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(String rowIndex) {
		this.rowIndex = rowIndex;
	}

	public String getTriggerDeleteEvent() {
		return TriggerDeleteEvent;
	}

	public void setTriggerDeleteEvent(String triggerDeleteEvent) {
		TriggerDeleteEvent = triggerDeleteEvent;
	}
}
