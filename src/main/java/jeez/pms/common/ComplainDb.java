package jeez.pms.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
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
		List<ContentValue> list = new ArrayList<ContentValue>();
		Cursor c = db.query("ComplainType", new String[] { "TypeID", "Name" }, null, null, null, null, "_id");
		while (c.moveToNext()) {
			ContentValue cv = new ContentValue();
			cv.setValue(c.getInt(0));
			cv.setText(c.getString(1));
			list.add(cv);
		}
		c.close();
		return list;
	}

	public void delete(int id) {
		db.delete("CustomerComplain", "_id=?", new String[] { String.valueOf(id) });
	}
}
