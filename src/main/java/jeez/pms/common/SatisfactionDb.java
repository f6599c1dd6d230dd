package jeez.pms.common;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import jeez.pms.bean.Satisfaction;

/**
 * 满意度（Satisfaction 表）
 */
public class SatisfactionDb {

	private SQLiteDatabase db;

	public SatisfactionDb() {
		db = DatabaseManager.getInstance().openDatabase();
	}

	public void deleteAll() {
		db.delete("Satisfaction", null, null);
	}

	public void add(List<Satisfaction> list) {
		try {
			db.beginTransaction();
			for (Satisfaction item : list) {
				ContentValues values = new ContentValues();
				values.put("ID", item.getID());
				values.put("NAME", item.getName());
				db.insert("Satisfaction", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
