package jeez.pms.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 本地工作日志（Journal 表）
 */
public class JournalDb {

	private SQLiteDatabase db;

	public JournalDb(Context context) {
		db = DatabaseManager.getInstance().openDatabase();
	}

	public void close() {
		DatabaseManager.getInstance().closeDatabase();
	}

	public void delete(int journalID) {
		db.delete("Journal", "_id=?", new String[] { String.valueOf(journalID) });
	}
}
