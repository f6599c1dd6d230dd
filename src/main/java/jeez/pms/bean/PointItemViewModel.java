/*
 * Holds one inspection item: the scan code and name of its node, the entered value, remark and
 * result, two sets of coordinates, the inspection time, and its attachments and a list of
 * ContentValue results. It has no serialization annotations. Serializable lets the whole object,
 * including its two lists, pass through Java serialization. Fields are filled only through
 * setters, and the firstModel and lastModel flags mark its place in a sequence.
 */
package jeez.pms.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PointItemViewModel implements Serializable {

	private String GoalScanCode; // 本节点扫描编号
	private String Name; // 名称
	/**
	 * DeviceNum and MaintenanceNum start as empty strings, unlike the other String fields, which
	 * stay null until set. Only these two can be read without a null check on a fresh object.
	 */
	private String DeviceNum = "";	//设备编号
	private String MaintenanceNum = "";//养护编号
	private String GoalName;
	private String Remark; // 备注
	private String ActValue; // 实际值
	private String RouteResult; // 巡点检结果
	private int PointTY;
	private int ID; // 节点ID
	private int PointShowNo;
	private int PointID;
	private int BillID;
	private int RecordNum;//记录id
	private String RV;
	private int Type;
	private int IsChecked; // 是否检查
	/**
	 * PointLongitude and PointLatitude are stored apart from Longitude and Latitude, each pair
	 * with its own setters, so filling one pair leaves the other at 0.0.
	 */
	private double PointLongitude;
	private double PointLatitude;
	private double Longitude; // 经度
	private double Latitude; // 纬度
	private int EQID;
	/**
	 * Both flags default to false, so an item that is not explicitly marked counts as neither
	 * first nor last.
	 */
	private boolean firstModel = false; // 是否第一条
	private boolean lastModel = false; // 是否最后一条
	/**
	 * HouseID is an int and House a String here, the reverse of Point, where HouseID is a String
	 * and House an int. Copying values between the two classes needs a conversion.
	 */
	private int HouseID;
	private String House; // 户号
	private int ItemID;
	private String ItemDes;
	private String RValue;
	private int PI;
	private String ItemTime; // 巡点检时间
	private int AccessoriesID; // 附件ID
	/**
	 * EX is an int here, while Point stores its EX element as a String in ex.
	 */
	private int EX;
	/**
	 * The boolean accessors follow the JavaBean rule that drops the Is prefix, so IsNormal is read
	 * by isNormal and IsAllNormalOK by isAllNormalOK. IsM keeps the prefix, giving isIsM.
	 */
	private boolean IsM;
	private boolean IsNormal;
	private boolean IsAllNormalOK;
	private boolean IsAllNormalNot;
	/**
	 * Both lists start empty rather than null, so callers can add to them directly. Their setters
	 * replace the list object itself, so passing null makes later calls on the list fail.
	 */
	private List<Accessory> accList = new ArrayList<Accessory>(); // 附件
	/**
	 * mItemResult is public as well as exposed through getmItemResult and setmItemResult, so code
	 * can replace it without going through the setter.
	 */
	public List<ContentValue> mItemResult = new ArrayList<ContentValue>();

	public String getDeviceNum() {
		return DeviceNum;
	}

	public void setDeviceNum(String deviceNum) {
		DeviceNum = deviceNum;
	}

	public String getMaintenanceNum() {
		return MaintenanceNum;
	}

	public void setMaintenanceNum(String maintenanceNum) {
		MaintenanceNum = maintenanceNum;
	}

	public String getItemTime() {
		return ItemTime;
	}

	public void setItemTime(String ItemTime) {
		this.ItemTime = ItemTime;
	}

	public int getPI() {
		return PI;
	}

	public void setPI(int pI) {
		PI = pI;
	}

	public String getRValue() {
		return RValue;
	}

	public void setRValue(String rValue) {
		RValue = rValue;
	}

	public String getHouse() {
		return House;
	}

	public void setHouse(String house) {
		House = house;
	}

	public int getHouseID() {
		return HouseID;
	}

	public void setHouseID(int houseID) {
		HouseID = houseID;
	}

	public boolean isAllNormalOK() {
		return IsAllNormalOK;
	}

	public void setAllNormalOK(boolean isAllNormalOK) {
		IsAllNormalOK = isAllNormalOK;
	}

	public boolean isNormal() {
		return IsNormal;
	}

	public void setNormal(boolean isNormal) {
		IsNormal = isNormal;
	}

	public boolean isAllNormalNot() {
		return IsAllNormalNot;
	}

	public void setAllNormalNot(boolean isAllNormalNot) {
		IsAllNormalNot = isAllNormalNot;
	}

	public boolean isFirstModel() {
		return firstModel;
	}

	public void setFirstModel(boolean firstModel) {
		this.firstModel = firstModel;
	}

	public boolean isLastModel() {
		return lastModel;
	}

	public void setLastModel(boolean lastModel) {
		this.lastModel = lastModel;
	}

	public List<ContentValue> getmItemResult() {
		return mItemResult;
	}

	public void setmItemResult(List<ContentValue> mItemResult) {
		this.mItemResult = mItemResult;
	}

	public void setAccessoriesID(int accessoriesID) {
		AccessoriesID = accessoriesID;
	}

	public int getAccessoriesID() {
		return AccessoriesID;
	}

	public void setAccList(List<Accessory> accList) {
		this.accList = accList;
	}

	public List<Accessory> getAccList() {
		return accList;
	}

	public String getItemDes() {
		return ItemDes;
	}

	public void setItemDes(String itemDes) {
		ItemDes = itemDes;
	}

	public void setPointLongitude(double pointLongitude) {
		PointLongitude = pointLongitude;
	}

	public double getPointLongitude() {
		return PointLongitude;
	}

	public void setPointLatitude(double pointLatitude) {
		PointLatitude = pointLatitude;
	}

	public double getPointLatitude() {
		return PointLatitude;
	}

	public void setLongitude(double longitude) {
		Longitude = longitude;
	}

	public double getLongitude() {
		return Longitude;
	}

	public void setLatitude(double latitude) {
		Latitude = latitude;
	}

	public double getLatitude() {
		return Latitude;
	}

	public String getGoalScanCode() {
		return GoalScanCode;
	}

	public void setGoalScanCode(String goalScanCode) {
		GoalScanCode = goalScanCode;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public boolean isIsM() {
		return IsM;
	}

	public void setIsM(boolean isM) {
		IsM = isM;
	}

	public String getRV() {
		return RV;
	}

	public void setRV(String rV) {
		RV = rV;
	}

	public String getGoalName() {
		return GoalName;
	}

	public void setGoalName(String goalName) {
		GoalName = goalName;
	}

	public int getEQID() {
		return EQID;
	}

	public void setEQID(int eQID) {
		EQID = eQID;
	}

	public int getItemID() {
		return ItemID;
	}

	public void setItemID(int itemID) {
		ItemID = itemID;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public int getRecordNum() {
		return RecordNum;
	}

	public void setRecordNum(int recordNum) {
		RecordNum = recordNum;
	}

	public void setBillID(int billID) {
		BillID = billID;
	}

	public int getBillID() {
		return BillID;
	}

	public void setPointID(int pointID) {
		PointID = pointID;
	}

	public int getPointID() {
		return PointID;
	}

	public void setPointShowNo(int pointShowNo) {
		PointShowNo = pointShowNo;
	}

	public int getPointShowNo() {
		return PointShowNo;
	}

	public void setPointTY(int pointTY) {
		PointTY = pointTY;
	}

	public int getPointTY() {
		return PointTY;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public int getID() {
		return ID;
	}

	public void setIsChecked(int isChecked) {
		IsChecked = isChecked;
	}

	public int getIsChecked() {
		return IsChecked;
	}

	public String getActValue() {
		return ActValue;
	}

	public void setActValue(String actValue) {
		ActValue = actValue;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getRouteResult() {
		return RouteResult;
	}

	public void setRouteResult(String routeResult) {
		RouteResult = routeResult;
	}

	public int getEX() {
		return EX;
	}

	public void setEX(int eX) {
		EX = eX;
	}
}
