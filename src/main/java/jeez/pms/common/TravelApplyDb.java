package jeez.pms.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import jeez.pms.bean.TravelApply;

/**
 * 出差申请（TravelApply 表），按登录用户保存
 */
public class TravelApplyDb {

	private SQLiteDatabase db;
	private final int mUserID;

	public TravelApplyDb(Context context) {
		mUserID = CommonHelper.getConfigSingleIntKey(context, "UserID");
		db = DatabaseManager.getInstance().openDatabase();
	}

	public void close() {
		DatabaseManager.getInstance().closeDatabase();
	}

	public int getMaxId() {
		return DbQuery.getInt(db, "select max(TravelApplyID) from TravelApply where UserID=?", String.valueOf(mUserID));
	}

	public void insert(List<TravelApply> list) {
		try {
			db.beginTransaction();
			for (TravelApply t : list) {
				ContentValues values = new ContentValues();
				values.put("TravelApplyID", t.getTravelApplyID());
				values.put("EmployeeName", String.valueOf(t.getEmployeeName()));
				values.put("EmployeeID", t.getEmployeeID());
				values.put("Gangwei", String.valueOf(t.getGangwei()));
				values.put("Reason", t.getReason());
				values.put("PreAmount", String.valueOf(t.getPreAmount()));
				values.put("ExpectedAmount", String.valueOf(t.getExpectedAmount()));
				values.put("StartTime", String.valueOf(t.getStartTime()));
				values.put("EndTime", String.valueOf(t.getEndTime()));
				values.put("Days", String.valueOf(t.getDays()));
				values.put("Location", String.valueOf(t.getLocation()));
				values.put("UserID", mUserID);
				db.insert("TravelApply", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void delete(int travelApplyID) {
		db.delete("TravelApply", "TravelApplyID=?", new String[] { String.valueOf(travelApplyID) });
	}
}
