package jeez.pms.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import jeez.pms.bean.SourceRecord;
import jeez.pms.bean.TiaoXiu;

/**
 * 调休单（TiaoXiu 表）及可调休的加班记录（TiaoXiuSource 表）
 */
public class TiaoXiuDb {

	private SQLiteDatabase db;
	private final int mUserID;

	public TiaoXiuDb(Context context) {
		mUserID = CommonHelper.getConfigSingleIntKey(context, "UserID");
		db = DatabaseManager.getInstance().openDatabase();
	}

	public void insertSource(List<SourceRecord> list) {
		try {
			db.beginTransaction();
			for (SourceRecord r : list) {
				ContentValues values = new ContentValues();
				values.put("SQDate", String.valueOf(r.getSQDate()));
				values.put("Howlong", String.valueOf(r.getHowlong()));
				values.put("YiTiaoxiu", String.valueOf(r.getYiTiaoxiu()));
				values.put("IsTiaoxiu", r.isIsTiaoxiu());
				values.put("StartTime", String.valueOf(r.getStartTime()));
				values.put("EndTime", String.valueOf(r.getEndTime()));
				db.insert("TiaoXiuSource", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void insertTiaoXiu(TiaoXiu t) {
		ContentValues values = new ContentValues();
		values.put("EmployeeID", t.getEmployeeID());
		values.put("EmployeeName", t.getEmployeeName());
		values.put("SQDate", t.getSQDate());
		values.put("SartTime", t.getStartTime());
		values.put("EndTime", t.getEndTime());
		values.put("Time", String.valueOf(t.getTiaoxiuTime()));
		values.put("Why", t.getWhyTiaoXiu());
		values.put("UserID", mUserID);
		values.put("OrgID", t.getOrgID());
		values.put("OrgName", t.getOrgName());
		values.put("DeptID", t.getDeptID());
		values.put("DeptName", t.getDeptName());
		values.put("BillNo", t.getBillNo());
		values.put("EmployeeNumber", t.getEmployeeNumber());
		values.put("TiaoxiuID", t.getTiaoxiuID());
		db.insert("TiaoXiu", null, values);
	}
}
