package jeez.pms.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.ContentValue;

/**
 * 单值查询：取第一行第一列，没有行时整数为 0、文本为 ""；列表查询：每行三列依次为 Tag、Text、Value。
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

	static List<ContentValue> getItems(SQLiteDatabase db, String sql, String... args) {
		List<ContentValue> list = new ArrayList<ContentValue>();
		Cursor c = db.rawQuery(sql, args);
		while (c.moveToNext()) {
			ContentValue cv = new ContentValue();
			cv.setTag(c.getString(0));
			cv.setText(c.getString(1));
			cv.setValue(c.getInt(2));
			list.add(cv);
		}
		c.close();
		return list;
	}
}
