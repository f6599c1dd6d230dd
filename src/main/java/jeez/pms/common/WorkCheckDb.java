package jeez.pms.common;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import jeez.pms.bean.ContentValue;
import jeez.pms.bean.WorkCase;

/**
 * 工作检查：检查情况（WorkCheckCase 表）及本地检查单（WorkCheck 表）
 */
public class WorkCheckDb {

	private SQLiteDatabase db;

	public WorkCheckDb() {
		db = DatabaseManager.getInstance().openDatabase();
	}

	public void deleteWorkCase() {
		db.delete("WorkCheckCase", null, null);
	}

	public void insertWorkCase(List<WorkCase> list) {
		try {
			db.beginTransaction();
			for (WorkCase item : list) {
				ContentValues values = new ContentValues();
				values.put("ItemType", item.getItemType());
				values.put("Name", item.getName());
				db.insert("WorkCheckCase", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 某检查类型的检查情况：Text 为名称，Value 为类型
	 */
	public List<ContentValue> getCheckCase(int itemType) {
		return DbQuery.getItems(db, "select null,Name,ItemType from WorkCheckCase where ItemType=? order by _id",
				String.valueOf(itemType));
	}

	public boolean delete(int id) {
		return db.delete("WorkCheck", "_id=?", new String[] { String.valueOf(id) }) > 0;
	}
}
