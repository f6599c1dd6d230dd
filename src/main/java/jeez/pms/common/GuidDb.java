package jeez.pms.common;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * 本机标识（Guid 表只保存一行）
 */
public class GuidDb {

	private SQLiteDatabase db;

	public GuidDb() {
		db = DatabaseManager.getInstance().openDatabase();
	}

	public String getMobileId() {
		return DbQuery.getString(db, "select MobileId from Guid order by _id");
	}

	public void add(String mobileId) {
		ContentValues values = new ContentValues();
		values.put("MobileId", mobileId);
		db.delete("Guid", null, null);
		db.insert("Guid", null, values);
	}
}
