/*
 * Caches dialog messages in BillDialogTips and scopes every row by the database number and user ID
 * read from config at construction. Type 0 rows hold a bill's message, looked up by entity id;
 * type 1 rows are viewing history with a click time. updateOrAdd updates the row matching account,
 * entity and type, and inserts one only when nothing matched. The handle stays open until close().
 */
package jeez.pms.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jeez.pms.bean.dialog.MessageItem;

/**
 * 对话框消息缓存
 */
public class DialogTipsDb {

	private DbHelper helper;
	private SQLiteDatabase db;
	/**
	 * dbName and userId are fixed in the constructor, so a change of account needs a new instance.
	 */
	private String dbName;
	private int userId;
	private final String TABLE_NAME = "BillDialogTips";

	public DialogTipsDb(Context context) {
		helper = new DbHelper(context);
		db = helper.getWritableDatabase();
		dbName = CommonHelper.getConfigSingleStringKey(context, "DbNumber");
		userId = CommonHelper.getConfigSingleIntKey(context, "UserID");
	}

	/**
	 * 加入消息缓存信息
	 */
	public long add(MessageItem item) {
		ContentValues initValues = new ContentValues();
		initValues.put("DbName", dbName);
		initValues.put("UserID", userId);
		initValues.put("Number", item.getNumber());
		initValues.put("Theme", item.getTheme());
		initValues.put("Message", item.getContent());
		initValues.put("EntityId", item.getEntityID());
		// Only type 1 (history) rows get a click time, the current local time in yyyy-MM-dd
		// HH:mm:ss form.
		if (item.getType() == 1) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.getDefault());
			initValues.put("ClickTime", sdf.format(new Date()));
		}
		initValues.put("Type", item.getType());

		return db.insert(TABLE_NAME, null, initValues);
	}

	/**
	 * 加入消息缓存信息
	 */
	public long add(ContentValues contentValues) {
		return db.insert(TABLE_NAME, null, contentValues);
	}

	/**
	 * 更新，无匹配记录时插入
	 * 
	 * @param item
	 * @return
	 */
	public long updateOrAdd(MessageItem item) {
		ContentValues initValues = new ContentValues();
		initValues.put("DbName", dbName);
		initValues.put("UserID", userId);
		initValues.put("Number", item.getNumber());
		initValues.put("Theme", item.getTheme());
		initValues.put("Message", item.getContent());
		initValues.put("EntityId", item.getEntityID());
		initValues.put("Type", item.getType());

		if (item.getType() == 1) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.getDefault());
			initValues.put("ClickTime", sdf.format(new Date()));
		}
		// A row matches on all four of DbName, UserID, EntityId and Type; for a match, Number,
		// Theme, Message and, for type 1, ClickTime are overwritten.
		int count = db.update(TABLE_NAME, initValues,
				"DbName=? and UserID=? and EntityId=? and Type=?", new String[] {
						dbName, String.valueOf(userId),
						String.valueOf(item.getEntityID()),
						String.valueOf(item.getType()) });
		// When nothing matched, the result is the new row id (or -1); otherwise it is the number
		// of updated rows.
		if (count == 0) {
			return this.add(initValues);
		}
		return count;
	}

	/**
	 * 根据单据主键查询并返回单据号与单据内容
	 * 
	 * @param entityID
	 * @return
	 */
	public MessageItem queryTipsByEntityID(int entityID) {
		// Looks only at type 0 rows for the current account.
		Cursor cur = db.query(TABLE_NAME,
				new String[] { "Number", "Message", "EntityId" },
				"EntityId=? and DbName=? and UserID=? and Type=0",
				new String[] { String.valueOf(entityID), this.dbName,
						String.valueOf(this.userId) }, null, null, null);
		// With no match, the item keeps its default fields; the method never returns null.
		MessageItem item = new MessageItem();
		if (cur.moveToFirst()) {
			item.setNumber(cur.getString(0));
			item.setContent(cur.getString(1));
			item.setEntityID(entityID);
			item.setType(0);
		}
		cur.close();
		return item;
	}

	/**
	 * 查询所有消息浏览历史
	 * 
	 * @return
	 */
	public List<MessageItem> queryRecord() {
		// There is no ORDER BY, so history rows come back in whatever order SQLite returns them.
		Cursor cur = db.query(TABLE_NAME, new String[] { "Number", "Message",
				"EntityId", "ClickTime" }, "DbName=? and UserID=? and Type=1",
				new String[] { this.dbName, String.valueOf(this.userId) }, null,
				null, null);
		List<MessageItem> items = new ArrayList<MessageItem>();
		while (cur.moveToNext()) {
			MessageItem item = new MessageItem();
			item.setNumber(cur.getString(0));
			item.setContent(cur.getString(1));
			item.setEntityID(cur.getInt(2));
			item.setClickTime(cur.getString(3));
			item.setType(1);
			items.add(item);
		}
		cur.close();
		return items;
	}

	/**
	 * 删除表BillDialogTips中的数据
	 */
	public void delete() {
		// Removes the rows of every account and type, not just the current user's.
		db.delete(TABLE_NAME, null, null);

	}

	/**
	 * 删除对话框缓存
	 * 
	 * @param type
	 * @return
	 */
	public boolean delete(int type) {
		// Removes only the current account's rows of the given type; returns false when there were
		// none.
		int count = db.delete(TABLE_NAME, "DbName=? and UserID=? and Type=?",
				new String[] { this.dbName, String.valueOf(this.userId),
						String.valueOf(type) });
		return count > 0;
	}

	public void close() {
		if (db != null && db.isOpen())
			db.close();
	}

}
