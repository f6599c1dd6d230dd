package jeez.pms.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.ReviewMode;

/**
 * 回访方式（ReviewMode 表）
 */
public class ReviewModeDb {

	private SQLiteDatabase mDatabase;

	public ReviewModeDb() {
		mDatabase = DatabaseManager.getInstance().openDatabase();
	}

	public SQLiteDatabase getmDatabase() {
		return mDatabase;
	}

	public void deleteAll() {
		mDatabase.delete("ReviewMode", null, null);
	}

	public void add(List<ReviewMode> list) {
		try {
			mDatabase.beginTransaction();
			for (ReviewMode item : list) {
				ContentValues values = new ContentValues();
				values.put("ID", item.getID());
				values.put("NAME", item.getName());
				mDatabase.insert("ReviewMode", null, values);
			}
			mDatabase.setTransactionSuccessful();
		} finally {
			mDatabase.endTransaction();
		}
	}

	public String getNameById(int id) {
		return DbQuery.getString(mDatabase, "select NAME from ReviewMode where ID=?", String.valueOf(id));
	}

	public List<ReviewMode> getlists() {
		List<ReviewMode> list = new ArrayList<ReviewMode>();
		Cursor c = mDatabase.rawQuery("select ID,NAME from ReviewMode order by _id", null);
		while (c.moveToNext()) {
			ReviewMode item = new ReviewMode();
			item.setID(c.getInt(0));
			item.setName(c.getString(1));
			list.add(item);
		}
		c.close();
		return list;
	}
}
