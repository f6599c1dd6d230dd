/*
 * Holds a flat view of a point: its equipment and point IDs, name, line name, show number, scan
 * code, address, house fields, and device and maintenance numbers, all set through setters. Unlike
 * Point, it has no XML annotations and is not Serializable.
 */
package jeez.pms.bean;

public class PointViewModel {
	
	private int EquipID;
	private int PointID;
	private int PI;
	private int TY;
	private int House;
	private String Name;
	/**
	 * ShowNo is a String here but an int in Point, so values copied between the two need a
	 * conversion.
	 */
	private String ShowNo;
	private String LineName;
	private String ScanCode;//编号
	private String HouseID;
	private String Address;
	private String ST;
	private String PIN;
	/**
	 * MaintenanceNum and DeviceNum default to empty strings, while every other String field is
	 * null until set.
	 */
	private String MaintenanceNum = "";//养护编号
	private String DeviceNum = "";
	public int getPointID() {
		return PointID;
	}
	public void setPointID(int pointID) {
		PointID = pointID;
	}
	public String getScanCode() {
		return ScanCode;
	}
	public void setScanCode(String scanCode) {
		ScanCode = scanCode;
	}
	public String getLineName() {
		return LineName;
	}
	public void setLineName(String lineName) {
		LineName = lineName;
	}
	public String getShowNo() {
		return ShowNo;
	}
	public void setShowNo(String showNo) {
		ShowNo = showNo;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getST() {
		return ST;
	}
	public void setST(String sT) {
		ST = sT;
	}
	public int getTY() {
		return TY;
	}
	public void setTY(int tY) {
		TY = tY;
	}
	public int getPI() {
		return PI;
	}
	public void setPI(int pI) {
		PI = pI;
	}
	public String getHouseID() {
		return HouseID;
	}
	public void setHouseID(String houseID) {
		HouseID = houseID;
	}
	public int getEquipID() {
		return EquipID;
	}
	public void setEquipID(int equipID) {
		EquipID = equipID;
	}
	public int getHouse() {
		return House;
	}
	public void setHouse(int house) {
		House = house;
	}
	public String getPIN() {
		return PIN;
	}
	public void setPIN(String pIN) {
		PIN = pIN;
	}
	public String getDeviceNum() {
		return DeviceNum;
	}
	public void setDeviceNum(String DeviceNum) {
		this.DeviceNum = DeviceNum;
	}
	public String getMaintenanceNum() {
		return MaintenanceNum;
	}
	public void setMaintenanceNum(String MaintenanceNum) {
		this.MaintenanceNum = MaintenanceNum;
	}
}
