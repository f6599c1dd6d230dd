package jeez.pms.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import jeez.pms.bean.MainTain;

/**
 * 离线保存的设备维修单（MainTain 表）
 */
public class MaintainDb {

	private SQLiteDatabase db;

	public MaintainDb(Context context) {
		db = DatabaseManager.getInstance().openDatabase();
	}

	public void close() {
		DatabaseManager.getInstance().closeDatabase();
	}

	/**
	 * 保存维修单，返回本地主键，失败为 -1
	 */
	public long add(MainTain m, int userID) {
		ContentValues values = new ContentValues();
		values.put("ID", m.getID());
		values.put("MsgID", m.getMsgID());
		values.put("BillNo", m.getBillNo());
		values.put("Date", m.getDate());
		values.put("StartDate", m.getStartDate());
		values.put("EndDate", m.getEndDate());
		values.put("Failurecontent", m.getFailurecontent());
		values.put("Reason", m.getReason());
		values.put("MaintianContent", m.getMaintianContent());
		values.put("Description", m.getDescription());
		values.put("[Order]", m.getOrder());
		values.put("UserID", userID);
		values.put("AproveStatusID", m.getAproveStatusID());
		values.put("IsSubmit", m.isIsSubmit());
		return db.insert("MainTain", null, values);
	}

	public boolean updateByKid(int kid, String faultCase, String explain, String scanCode, String reason,
			String result, String address, boolean isSubmit) {
		ContentValues values = new ContentValues();
		values.put("Failurecontent", faultCase);
		values.put("Description", explain);
		values.put("ArchivesScanCode", scanCode);
		values.put("Reason", reason);
		values.put("MaintianContent", result);
		values.put("ArchivesInstallPosition", address);
		values.put("IsSubmit", isSubmit);
		return db.update("MainTain", values, "_id=?", new String[] { String.valueOf(kid) }) > 0;
	}

	public boolean deleteById(int kid) {
		return db.delete("MainTain", "_id=?", new String[] { String.valueOf(kid) }) > 0;
	}
}
