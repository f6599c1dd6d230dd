/*
 * Stores a user's UI rights in the local SQLite table UIRight. The constructor opens the database
 * through DatabaseManager and fixes the user ID for this instance. insert writes rows tagged with
 * that ID inside one transaction, and query reads back only the IDs for that user. deleteAll
 * clears the table for every user, and close closes the handle.
 */
package jeez.pms.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.common.DatabaseManager;

public class UIRightDb {
	private SQLiteDatabase mDatabase;
	private final String TB_NAME = "UIRight";
	private String mUserID;

	public UIRightDb(String userID) {
		mDatabase = DatabaseManager.getInstance().openDatabase();
		mUserID = userID;
	}

	/**
	 * 插入数据
	 * *
	 */
	public void insert(List<UIRightItem> lists) {
		// Any exception inside the loop, including a null list, is printed. endTransaction then
		// runs without setTransactionSuccessful, so every row from this call rolls back.
		try {
			mDatabase.beginTransaction();
			for (UIRightItem item : lists) {
				ContentValues values = new ContentValues();
				values.put("ID", item.getID());
				values.put("Name", item.getName());
				values.put("Number", item.getNumber());
				values.put("Description", item.getDescription());
				values.put("UserID", mUserID);
				// SQLiteDatabase.insert reports a failed row by returning -1 rather than throwing.
				// That result is ignored here, so such a row is skipped while the others still
				// commit.
				mDatabase.insert(TB_NAME, null, values);
			}
			mDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDatabase.endTransaction();
		}
	}

	public List<UIRightItem> query() {
		List<UIRightItem> lists = new ArrayList<>();
		Cursor cursor = null;
		try {
			// Reads only the ID column, from rows of this instance's UserID; on an error the rows
			// read so far are returned.
			cursor = mDatabase.query(TB_NAME, new String[]{"ID"}, "UserID = ?", new String[]{mUserID}, null, null, null);
			// Each returned item carries only its ID; the other UIRightItem fields keep their
			// defaults because only that column is read.
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					UIRightItem item = new UIRightItem();
					item.setID(cursor.getInt(0));
					lists.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return lists;
	}

	/**
	 * 删除所有数据
	 */
	public boolean deleteAll() {
		// The null where-clause removes rows of all users, not just mUserID. The method returns
		// false when the table was already empty.
		return mDatabase.delete(TB_NAME, null, null) > 0;
	}

	/**
	 * Closes the handle opened in the constructor; any later call on this instance would use a
	 * closed database.
	 */
	public void close() {
		if (mDatabase != null && mDatabase.isOpen()) {
			mDatabase.close();
		}
	}
}
