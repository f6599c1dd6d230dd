/*
 * Holds one RepairDetailEquip entry that Simple XML reads or writes, made of string details about
 * a piece of equipment, an int ID and a local flag. Instances fill the inline list in
 * RepairDetailEquipBeans.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RepairDetailEquip")
public class RepairDetailEquipBean implements Serializable {

	/**
	 * Optional like every tag here: a missing ID reads as 0 and missing strings stay null.
	 */
	@Element(required = false, name = "ID")
	private int ID;
	@Element(required = false, name = "EquipArchive")
	private String EquipArchive;
	@Element(required = false, name = "EquipType")
	private String EquipType;
	@Element(required = false, name = "GuiGe")
	private String GuiGe;
	@Element(required = false, name = "Type")
	private String Type;
	@Element(required = false, name = "Description")
	private String Description;

	/**
	 * These three tags share their names with fields of RepairDetailBean, but they fill this class
	 * only when they sit inside a RepairDetailEquip element.
	 */
	@Element(required = false, name = "Number")
	private String Number;
	@Element(required = false, name = "Name")
	private String Name;

	@Element(required = false, name = "ScanCode")
	private String ScanCode;

	/**
	 * It has no annotation, so it never comes from or goes into the XML; it starts false on each
	 * new object and changes only through setAddNew.
	 */
	private boolean isAddNew = false;

	public String getNumber() {
		return Number;
	}

	public void setNumber(String number) {
		Number = number;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getScanCode() {
		return ScanCode;
	}

	public void setScanCode(String scanCode) {
		ScanCode = scanCode;
	}

	public boolean isAddNew() {
		return isAddNew;
	}

	public void setAddNew(boolean isAddNew) {
		this.isAddNew = isAddNew;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getEquipArchive() {
		return EquipArchive;
	}

	public void setEquipArchive(String equipArchive) {
		EquipArchive = equipArchive;
	}

	public String getEquipType() {
		return EquipType;
	}

	public void setEquipType(String equipType) {
		EquipType = equipType;
	}

	public String getGuiGe() {
		return GuiGe;
	}

	public void setGuiGe(String guiGe) {
		GuiGe = guiGe;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

}
