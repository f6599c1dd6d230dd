package jeez.pms.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.LargeType;

/**
 * 服务大类（LargeTypes）
 */
public class LargeTypeDb {

	private SQLiteDatabase db;

	public LargeTypeDb() {
		db = DatabaseManager.getInstance().openDatabase();
	}

	/**
	 * 替换某登录用户的服务大类
	 */
	public void add(List<LargeType> list, int userID) {
		try {
			db.beginTransaction();
			db.delete("LargeTypes", "UserID=?", new String[] { String.valueOf(userID) });
			for (LargeType item : list) {
				ContentValues values = new ContentValues();
				values.put("ID", item.getID());
				values.put("NAME", item.getName());
				values.put("UserID", userID);
				db.insert("LargeTypes", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public String getNameById(int id) {
		return DbQuery.getString(db, "select NAME from LargeTypes where ID=?", String.valueOf(id));
	}

	/**
	 * 某登录用户的服务大类
	 */
	public List<LargeType> query(int userID) {
		List<LargeType> list = new ArrayList<LargeType>();
		Cursor c = db.rawQuery("select ID,NAME from LargeTypes where UserID=? order by rowid",
				new String[] { String.valueOf(userID) });
		while (c.moveToNext()) {
			LargeType item = new LargeType();
			item.setID(c.getInt(0));
			item.setName(c.getString(1));
			list.add(item);
		}
		c.close();
		return list;
	}

	public List<LargeType> queryLargeType(int userID) {
		return query(userID);
	}
}
