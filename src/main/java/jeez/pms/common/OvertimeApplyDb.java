package jeez.pms.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import jeez.pms.bean.OvertimeApply;

/**
 * 离线保存的加班申请（OvertimeApply 表）
 */
public class OvertimeApplyDb {

	private SQLiteDatabase db;

	public OvertimeApplyDb(Context context) {
		db = DatabaseManager.getInstance().openDatabase();
	}

	public void close() {
		DatabaseManager.getInstance().closeDatabase();
	}

	public void add(OvertimeApply apply, int userID) {
		ContentValues values = new ContentValues();
		values.put("ID", apply.getID());
		values.put("emloyeename", apply.getEmloyeename());
		values.put("org", apply.getOrg());
		values.put("dept", apply.getDept());
		values.put("applytime", apply.getApplytime());
		values.put("overtimetype", apply.getOvertimetype());
		values.put("starttime", apply.getStarttime());
		values.put("endtime", apply.getEndtime());
		values.put("overtimes", apply.getOvertimes());
		values.put("applyreason", apply.getApplyreason());
		values.put("payornot", apply.isPayornot());
		values.put("overtimetypeid", apply.getOvertimetypeid());
		values.put("UserID", userID);
		values.put("MsgID", apply.getMsgID());
		values.put("AproveStatusID", apply.getAproveStatusID());
		db.insert("OvertimeApply", null, values);
	}
}
