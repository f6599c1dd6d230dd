package jeez.pms.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.ContentValue;
import jeez.pms.bean.ForlounghItem;
import jeez.pms.bean.VacationItem;

/**
 * 请假明细（VacationItem 表）及假期项目（ForloughItem 表）
 */
public class VacationItemDb {

	private SQLiteDatabase db;

	public VacationItemDb() {
		db = DatabaseManager.getInstance().openDatabase();
	}

	/**
	 * 清除假期项目
	 */
	public void deleteAll() {
		db.delete("ForloughItem", null, null);
	}

	public void addfl(List<ForlounghItem> list) {
		try {
			db.beginTransaction();
			for (ForlounghItem item : list) {
				ContentValues values = new ContentValues();
				values.put("ID", item.getID());
				values.put("Number", item.getNumber());
				values.put("Name", item.getName());
				db.insert("ForloughItem", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 假期项目：Tag 与 Value 为项目ID（明细界面把 Tag 读作项目ID），Text 为名称
	 */
	public List<ContentValue> queryfl() {
		return DbQuery.getItems(db, "select ID,Name,ID from ForloughItem order by _id");
	}

	public String getNameById(int id) {
		return DbQuery.getString(db, "select Name from ForloughItem where ID=?", String.valueOf(id));
	}

	public void delete(int vacationApplyId) {
		db.delete("VacationItem", "VacationApplyId=?", new String[] { String.valueOf(vacationApplyId) });
	}

	public void add(int vacationApplyId, List<VacationItem> items) {
		try {
			db.beginTransaction();
			for (VacationItem item : items) {
				ContentValues values = new ContentValues();
				values.put("VacationApplyId", vacationApplyId);
				values.put("leaveitem", item.getLeaveitem());
				values.put("leavelastyear", item.getLeavelastyear());
				values.put("canleavedays", item.getCanleavedays());
				values.put("haveleavedays", item.getHaveleavedays());
				values.put("starttime", item.getStarttime());
				values.put("endtime", item.getEndtime());
				values.put("leavedays", item.getLeavedays());
				values.put("leavereason", item.getLeavereason());
				values.put("leaveitemid", item.getLeaveitemid());
				db.insert("VacationItem", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public List<VacationItem> query(int vacationApplyId) {
		List<VacationItem> list = new ArrayList<VacationItem>();
		Cursor c = db.rawQuery("select _id,leaveitem,leavelastyear,canleavedays,haveleavedays,starttime,endtime,"
				+ "leavedays,leavereason,leaveitemid from VacationItem where VacationApplyId=? order by _id",
				new String[] { String.valueOf(vacationApplyId) });
		while (c.moveToNext()) {
			VacationItem item = new VacationItem();
			item.set_id(c.getInt(0));
			item.setLeaveitem(c.getString(1));
			item.setLeavelastyear(c.getString(2));
			item.setCanleavedays(c.getString(3));
			item.setHaveleavedays(c.getString(4));
			item.setStarttime(c.getString(5));
			item.setEndtime(c.getString(6));
			item.setLeavedays(c.getString(7));
			item.setLeavereason(c.getString(8));
			item.setLeaveitemid(c.getInt(9));
			list.add(item);
		}
		c.close();
		return list;
	}
}
