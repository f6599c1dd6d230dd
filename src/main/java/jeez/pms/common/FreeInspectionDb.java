package jeez.pms.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.CommonItem;
import jeez.pms.bean.FreeInspectionContentModel;
import jeez.pms.bean.InspectionPointFree;

/**
 * 自由巡检：可巡检的点（InspectionPointFree）、巡检分类（InspectionClass）和离线巡检记录（InspectionPointData）
 */
public class FreeInspectionDb {

	private SQLiteDatabase db;
	private static final String POINT_COLUMNS = "_id,ID,PointID,PointName,PointAddress,AreaScanCode,EquipScanCode,"
			+ "AreaName,EquipName,DeviceNum,Type,HouseID,HouseNum,House,EquipID,PointItemID";

	public FreeInspectionDb() {
		db = DatabaseManager.getInstance().openDatabase();
	}

	/**
	 * 清空下载的巡检点
	 */
	public static void clearInspectionPoint() {
		DatabaseManager manager = DatabaseManager.getInstance();
		manager.openDatabase().delete("InspectionPointFree", null, null);
		manager.closeDatabase();
	}

	public void insertPoint(List<InspectionPointFree> list) {
		try {
			db.beginTransaction();
			for (InspectionPointFree p : list) {
				ContentValues values = new ContentValues();
				values.put("ID", p.getID());
				values.put("PointID", p.getPointID());
				values.put("PointName", p.getPointName());
				values.put("PointAddress", p.getPointAddress());
				values.put("AreaScanCode", p.getAreaScanCode());
				values.put("EquipScanCode", p.getEquipScanCode());
				values.put("AreaName", p.getAreaName());
				values.put("EquipName", p.getEquipName());
				values.put("DeviceNum", p.getDeviceNum());
				values.put("Type", p.getType());
				values.put("HouseID", p.getHouseID());
				values.put("HouseNum", p.getHouseNumber());
				values.put("House", p.getHouse());
				values.put("EquipID", p.getEquipID());
				values.put("PointItemID", p.getPointItemID());
				db.insert("InspectionPointFree", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public List<InspectionPointFree> query() {
		return queryPoints("select " + POINT_COLUMNS + " from InspectionPointFree order by _id");
	}

	/**
	 * 扫描码对应的巡检点（区域码或设备码），没有时为 null
	 */
	public InspectionPointFree getPointInfo(String scanCode) {
		List<InspectionPointFree> list = getPointInfos(scanCode);
		return list.isEmpty() ? null : list.get(0);
	}

	public List<InspectionPointFree> getPointInfos(String scanCode) {
		return queryPoints("select " + POINT_COLUMNS + " from InspectionPointFree where AreaScanCode=? or EquipScanCode=? order by _id",
				scanCode, scanCode);
	}

	/**
	 * 按名称、地址或扫描码模糊查询巡检点
	 */
	public List<InspectionPointFree> getPointInfoList(String search) {
		String like = "%" + search + "%";
		return queryPoints("select " + POINT_COLUMNS + " from InspectionPointFree where PointName like ? or PointAddress like ?"
				+ " or AreaName like ? or EquipName like ? or AreaScanCode like ? or EquipScanCode like ? order by _id",
				like, like, like, like, like, like);
	}

	/**
	 * 离线保存一条巡检记录
	 */
	public boolean insertPointData(InspectionPointFree p) {
		ContentValues values = new ContentValues();
		values.put("PointID", p.getPointID());
		values.put("PointName", p.getPointName());
		values.put("PointAddress", p.getPointAddress());
		values.put("AreaScanCode", p.getAreaScanCode());
		values.put("EquipScanCode", p.getEquipScanCode());
		values.put("AreaName", p.getAreaName());
		values.put("EquipName", p.getEquipName());
		values.put("Type", p.getType());
		values.put("HouseID", p.getHouseID());
		values.put("Date", p.getDate());
		values.put("UserID", p.getUserID());
		values.put("Remark", p.getRemark());
		values.put("EquipID", p.getEquipID());
		values.put("PointItemID", p.getPointItemID());
		return db.insert("InspectionPointData", null, values) != -1;
	}

	public boolean hasLocalData(String userID) {
		return DbQuery.getInt(db, "select count(*) from InspectionPointData where UserID=?", userID) > 0;
	}

	/**
	 * 某用户的离线巡检记录，ID 为记录的本地主键
	 */
	public List<InspectionPointFree> getAllInspectionPoints(String userID) {
		List<InspectionPointFree> list = new ArrayList<InspectionPointFree>();
		Cursor c = db.rawQuery("select _id,PointID,PointName,PointAddress,AreaScanCode,EquipScanCode,AreaName,EquipName,"
				+ "Type,HouseID,Date,UserID,Remark,EquipID,PointItemID from InspectionPointData where UserID=? order by _id",
				new String[] { userID });
		while (c.moveToNext()) {
			InspectionPointFree p = new InspectionPointFree();
			p.setID(c.getInt(0));
			p.setPointID(c.getInt(1));
			p.setPointName(c.getString(2));
			p.setPointAddress(c.getString(3));
			p.setAreaScanCode(c.getString(4));
			p.setEquipScanCode(c.getString(5));
			p.setAreaName(c.getString(6));
			p.setEquipName(c.getString(7));
			p.setType(c.getInt(8));
			p.setHouseID(c.getString(9));
			p.setDate(c.getString(10));
			p.setUserID(c.getInt(11));
			p.setRemark(c.getString(12));
			p.setEquipID(c.getInt(13));
			p.setPointItemID(c.getInt(14));
			list.add(p);
		}
		c.close();
		return list;
	}

	/**
	 * 某用户最早的 50 条离线巡检记录，用于提交
	 */
	public List<FreeInspectionContentModel> get50InspectionPoints(String userID) {
		List<FreeInspectionContentModel> list = new ArrayList<FreeInspectionContentModel>();
		Cursor c = db.rawQuery("select _id,PointItemID,EquipID,Type,Date,Remark from InspectionPointData where UserID=? order by _id limit 50",
				new String[] { userID });
		while (c.moveToNext()) {
			FreeInspectionContentModel m = new FreeInspectionContentModel();
			m.setId(c.getInt(0));
			m.setPointItemID(c.getInt(1));
			m.setEquipmentID(c.getInt(2));
			m.setScanType(c.getInt(3));
			m.setScanDate(c.getString(4));
			m.setDescription(c.getString(5));
			list.add(m);
		}
		c.close();
		return list;
	}

	/**
	 * 删除一条离线巡检记录
	 */
	public void delete(int id) {
		db.delete("InspectionPointData", "_id=?", new String[] { String.valueOf(id) });
	}

	public List<CommonItem> queryClass() {
		List<CommonItem> list = new ArrayList<CommonItem>();
		Cursor c = db.rawQuery("select ItemID,ColID,Name,ColValue,Number from InspectionClass order by _id", null);
		while (c.moveToNext()) {
			CommonItem item = new CommonItem();
			item.setID(c.getInt(0));
			item.setColID(c.getInt(1));
			item.setName(c.getString(2));
			item.setColValue(c.getString(3));
			item.setNumber(c.getString(4));
			list.add(item);
		}
		c.close();
		return list;
	}

	public void deleteClass() {
		db.delete("InspectionClass", null, null);
	}

	public void insertClass(List<CommonItem> list) {
		try {
			db.beginTransaction();
			for (CommonItem item : list) {
				ContentValues values = new ContentValues();
				values.put("ItemID", item.getID());
				values.put("ColID", item.getColID());
				values.put("Name", item.getName());
				values.put("ColValue", item.getColValue());
				values.put("Number", item.getNumber());
				db.insert("InspectionClass", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	private List<InspectionPointFree> queryPoints(String sql, String... args) {
		List<InspectionPointFree> list = new ArrayList<InspectionPointFree>();
		Cursor c = db.rawQuery(sql, args);
		while (c.moveToNext()) {
			InspectionPointFree p = new InspectionPointFree();
			p.setDataId(c.getInt(0));
			p.setID(c.getInt(1));
			p.setPointID(c.getInt(2));
			p.setPointName(c.getString(3));
			p.setPointAddress(c.getString(4));
			p.setAreaScanCode(c.getString(5));
			p.setEquipScanCode(c.getString(6));
			p.setAreaName(c.getString(7));
			p.setEquipName(c.getString(8));
			p.setDeviceNum(c.getString(9));
			p.setType(c.getInt(10));
			p.setHouseID(c.getString(11));
			p.setHouseNumber(c.getString(12));
			p.setHouse(c.getInt(13));
			p.setEquipID(c.getInt(14));
			p.setPointItemID(c.getInt(15));
			list.add(p);
		}
		c.close();
		return list;
	}
}
