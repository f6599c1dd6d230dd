package jeez.pms.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import jeez.pms.bean.OutWork;

/**
 * 外出登记（OutWork 表），按登录用户保存
 */
public class OutWorkDb {

	private SQLiteDatabase db;
	private final int mUserID;

	public OutWorkDb(Context context) {
		mUserID = CommonHelper.getConfigSingleIntKey(context, "UserID");
		db = DatabaseManager.getInstance().openDatabase();
	}

	public void close() {
		DatabaseManager.getInstance().closeDatabase();
	}

	public void insert(List<OutWork> list) {
		try {
			db.beginTransaction();
			for (OutWork o : list) {
				ContentValues values = new ContentValues();
				values.put("OutWorkID", o.getOutWorkID());
				values.put("EmployeeID", o.getEmployeeID());
				values.put("EmployeeName", o.getEmployeeName());
				values.put("OrgName", o.getOrgName());
				values.put("DeptName", o.getDeptName());
				values.put("Date", o.getDate());
				values.put("StartTime", o.getStartTime());
				values.put("EndTime", o.getEndTime());
				values.put("EventItem", o.getEventItem());
				values.put("UserID", mUserID);
				db.insert("OutWork", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public int getMaxId() {
		return DbQuery.getInt(db, "select max(OutWorkID) from OutWork where UserID=?", String.valueOf(mUserID));
	}

	public void delete(int outWorkID) {
		db.delete("OutWork", "OutWorkID=?", new String[] { String.valueOf(outWorkID) });
	}

	/**
	 * 职员的组织和部门（OrgID、OrgName、DeptID、DeptName）；不认识该职员时为空
	 */
	public ContentValues getOrgAndDept(int employeeID) {
		ContentValues values = new ContentValues();
		Cursor c = db.rawQuery("select OrgID,OrgName,DeptID,DeptName from Employee where EmployeeID=?",
				new String[] { String.valueOf(employeeID) });
		if (c.moveToFirst()) {
			values.put("OrgID", c.getInt(0));
			values.put("OrgName", c.getString(1));
			values.put("DeptID", c.getInt(2));
			values.put("DeptName", c.getString(3));
		}
		c.close();
		return values;
	}
}
