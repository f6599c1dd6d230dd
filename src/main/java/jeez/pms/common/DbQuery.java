package jeez.pms.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 单值查询：取第一行第一列，没有行时整数为 0、文本为 ""。
 */
final class DbQuery {

	private DbQuery() {
	}

	static int getInt(SQLiteDatabase db, String sql, String... args) {
		int value = 0;
		Cursor c = db.rawQuery(sql, args);
		if (c.moveToFirst()) {
			value = c.getInt(0);
		}
		c.close();
		return value;
	}

	static String getString(SQLiteDatabase db, String sql, String... args) {
		String value = "";
		Cursor c = db.rawQuery(sql, args);
		if (c.moveToFirst() && !c.isNull(0)) {
			value = c.getString(0);
		}
		c.close();
		return value;
	}
}
