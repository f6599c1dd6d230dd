package jeez.pms.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 本地工作日志明细（JournalItem 表）
 */
public class JournalItemDb {

	private SQLiteDatabase db;

	public JournalItemDb(Context context) {
		db = DatabaseManager.getInstance().openDatabase();
	}

	public void close() {
		DatabaseManager.getInstance().closeDatabase();
	}

	public void delete(int journalID) {
		db.delete("JournalItem", "JournalID=?", new String[] { String.valueOf(journalID) });
	}
}
