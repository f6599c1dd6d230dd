/*
 * Models one repair Bill read through Simple XML, with scalar fields for the bill and its problem
 * and two nested objects. RepairDetailEquipBeans holds the RepairDetailEquip list and Fittings
 * holds the fittings; Simple XML builds each from its own annotated class when its tag is present.
 */
package jeez.pms.bean;

import java.io.Serializable;

import jeez.pms.bean.parts.Fittings;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * It shares the root name Bill with RefundBill, so the same tag can be read into either class;
 * which one is built depends on the class the caller hands to Simple XML.
 */
@Root(name = "Bill")
public class RepairDetailBean implements Serializable {

	@Element(required = false, name = "ID")
	private int ID;
	@Element(required = false, name = "Number")
	private String Number;
	@Element(required = false, name = "Name")
	private String Name;
	@Element(required = false, name = "ScanCode")
	private String ScanCode;
	@Element(required = false, name = "EquipArchive")
	private String EquipArchive;
	@Element(required = false, name = "Problem")
	private String Problem;
	@Element(required = false, name = "Reason")
	private String Reason;
	@Element(required = false, name = "DeviceNum")
	private String DeviceNum;
	/**
	 * Tag and class names differ: the RepairDetailEquips element maps to RepairDetailEquipBeans,
	 * whose inline list reads the RepairDetailEquip children. The field stays null when the tag is
	 * absent.
	 */
	@Element(required = false, name = "RepairDetailEquips")
	private RepairDetailEquipBeans RepairDetailEquips;

	/**
	 * The field and its type share the name Fittings, so inside this class an expression such as
	 * Fittings.x refers to the field, not to the class.
	 */
	@Element(required = false, name = "Fittings")
	private Fittings Fittings;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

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

	public String getEquipArchive() {
		return EquipArchive;
	}

	public void setEquipArchive(String equipArchive) {
		EquipArchive = equipArchive;
	}

	public String getProblem() {
		return Problem;
	}

	public void setProblem(String problem) {
		Problem = problem;
	}

	public String getReason() {
		return Reason;
	}

	public void setReason(String reason) {
		Reason = reason;
	}

	public RepairDetailEquipBeans getRepairDetailEquips() {
		return RepairDetailEquips;
	}

	public void setRepairDetailEquips(RepairDetailEquipBeans repairDetailEquips) {
		RepairDetailEquips = repairDetailEquips;
	}

	public Fittings getFittings() {
		return Fittings;
	}

	public void setFittings(Fittings fittings) {
		Fittings = fittings;
	}

	public String getDeviceNum() {
		return DeviceNum;
	}

	public void setDeviceNum(String deviceNum) {
		DeviceNum = deviceNum;
	}

}
