package jeez.pms.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.ContentValue;

/**
 * 仓库（WareHouse 表），按登录用户保存
 */
public class WareHouseDb {

	private SQLiteDatabase db;

	public WareHouseDb() {
		db = DatabaseManager.getInstance().openDatabase();
	}

	public void deleteAll() {
		db.delete("WareHouse", null, null);
	}

	/**
	 * 保存仓库：Value 为仓库ID，Text 为名称
	 */
	public void add(List<ContentValue> list, int userID) {
		try {
			db.beginTransaction();
			for (ContentValue item : list) {
				ContentValues values = new ContentValues();
				values.put("UserID", userID);
				values.put("ID", item.getValue());
				values.put("Name", item.getText());
				values.put("IsUseDistrict", item.getIsUseDistrict());
				db.insert("WareHouse", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public List<ContentValue> query(int userID) {
		List<ContentValue> list = new ArrayList<ContentValue>();
		Cursor c = db.rawQuery("select ID,Name,IsUseDistrict from WareHouse where UserID=? order by _id",
				new String[] { String.valueOf(userID) });
		while (c.moveToNext()) {
			ContentValue cv = new ContentValue();
			cv.setValue(c.getInt(0));
			cv.setTag(String.valueOf(c.getInt(0)));
			cv.setText(c.getString(1));
			cv.setIsUseDistrict(c.getInt(2) == 1);
			list.add(cv);
		}
		c.close();
		return list;
	}
}
