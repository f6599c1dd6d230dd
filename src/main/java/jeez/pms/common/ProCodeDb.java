package jeez.pms.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import jeez.pms.bean.ProgramCode;

/**
 * 项目编码（ProCode 表）
 */
public class ProCodeDb {

	private SQLiteDatabase db;

	public ProCodeDb() {
		db = DatabaseManager.getInstance().openDatabase();
	}

	public void delete() {
		db.delete("ProCode", null, null);
	}

	public void add(List<ProgramCode> list) {
		try {
			db.beginTransaction();
			for (ProgramCode item : list) {
				ContentValues values = new ContentValues();
				values.put("ID", item.getID());
				values.put("ProgramCode", item.getProgramcode());
				values.put("ProgramName", item.getProgramname());
				db.insert("ProCode", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 自动完成：按编码或名称模糊查询
	 */
	public Cursor queryProCode(String param) {
		String like = "%" + param + "%";
		return db.rawQuery("select _id,ProgramCode,ProgramName,ID from ProCode where ProgramCode like ? or ProgramName like ? limit 50",
				new String[] { like, like });
	}

	public String getcodeByname(String name) {
		return DbQuery.getString(db, "select ProgramCode from ProCode where ProgramName=?", name);
	}
}
