package jeez.pms.common;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import jeez.pms.bean.ContentValue;

/**
 * 投诉类型（ComplainType）及本地投诉单（CustomerComplain）
 */
public class ComplainDb {

	private SQLiteDatabase db;

	public ComplainDb() {
		db = DatabaseManager.getInstance().openDatabase();
	}

	/**
	 * 投诉类型：Text 为名称，Value 为类型ID
	 */
	public List<ContentValue> getType() {
		return DbQuery.getItems(db, "select null,Name,TypeID from ComplainType order by _id");
	}

	public void delete(int id) {
		db.delete("CustomerComplain", "_id=?", new String[] { String.valueOf(id) });
	}
}
