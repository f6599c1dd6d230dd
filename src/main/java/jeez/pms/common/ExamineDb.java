package jeez.pms.common;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import jeez.pms.bean.ContentValue;

/**
 * 考核：本地考核单（Examine）、考核性质（Nature）和考核内容（ExamineContent）
 */
public class ExamineDb {

	private SQLiteDatabase db;

	public ExamineDb() {
		db = DatabaseManager.getInstance().openDatabase();
	}

	/**
	 * 考核性质名称
	 */
	public String getnamebyid(int natureID) {
		return DbQuery.getString(db, "select Name from Nature where NatureID=?", String.valueOf(natureID));
	}

	/**
	 * 考核性质：Text 为名称，Value 为性质ID
	 */
	public List<ContentValue> getNature() {
		return DbQuery.getItems(db, "select null,Name,NatureID from Nature order by _id");
	}

	/**
	 * 某类考核内容：Text 为名称，Value 为内容ID，Tag 为考核细则
	 */
	public List<ContentValue> getContent(int type) {
		return DbQuery.getItems(db, "select CheckDetail,Name,ContentID from ExamineContent where Type=? order by _id",
				String.valueOf(type));
	}

	public void updateById(int id, boolean isSubmit) {
		ContentValues values = new ContentValues();
		values.put("IsSubmit", isSubmit);
		db.update("Examine", values, "_id=?", new String[] { String.valueOf(id) });
	}

	public void delete(int id) {
		db.delete("Examine", "_id=?", new String[] { String.valueOf(id) });
	}
}
