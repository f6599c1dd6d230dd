package jeez.pms.common;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import jeez.pms.bean.ContentValue;
import jeez.pms.bean.OvertimeType;

/**
 * 加班类型（OvertimeType 表）
 */
public class OvertimeTypeDb {

	private SQLiteDatabase db;

	public OvertimeTypeDb() {
		db = DatabaseManager.getInstance().openDatabase();
	}

	/**
	 * 替换全部加班类型
	 */
	public void add(List<OvertimeType> list) {
		try {
			db.beginTransaction();
			db.delete("OvertimeType", null, null);
			for (OvertimeType item : list) {
				ContentValues values = new ContentValues();
				values.put("ID", item.getID());
				values.put("Number", item.getNumber());
				values.put("Name", item.getName());
				db.insert("OvertimeType", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public String getNameById(int id) {
		return DbQuery.getString(db, "select Name from OvertimeType where ID=?", String.valueOf(id));
	}

	/**
	 * Tag 与 Value 为类型ID（加班申请把所选行的 Tag 作为类型ID提交），Text 为名称
	 */
	public List<ContentValue> query() {
		return DbQuery.getItems(db, "select ID,Name,ID from OvertimeType order by _id");
	}
}
