package jeez.pms.common;

import android.database.sqlite.SQLiteDatabase;

/**
 * 本地短消息（Message 表）
 */
public class MessageDb {

	private SQLiteDatabase db;

	public MessageDb() {
		db = DatabaseManager.getInstance().openDatabase();
	}

	public boolean delete(int id) {
		return db.delete("Message", "_id=?", new String[] { String.valueOf(id) }) > 0;
	}
}
