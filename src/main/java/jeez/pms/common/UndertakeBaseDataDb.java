package jeez.pms.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jeez.pms.bean.ProblemType;
import jeez.pms.bean.SeverityLevel;

/**
 * 承接查验的基础资料：问题严重程度（SeverityLevel）和问题类型（ProblemTypes），按登录用户保存
 */
public class UndertakeBaseDataDb {

	private SQLiteDatabase db;

	public UndertakeBaseDataDb() {
		db = DatabaseManager.getInstance().openDatabase();
	}

	/**
	 * 替换某用户的严重程度
	 */
	public void addSeverityLevel(List<SeverityLevel> list, int userID) {
		try {
			db.beginTransaction();
			db.delete("SeverityLevel", "UserID=?", new String[] { String.valueOf(userID) });
			for (SeverityLevel item : list) {
				ContentValues values = new ContentValues();
				values.put("ID", item.getID());
				values.put("Name", item.getName());
				values.put("ResponseDays", item.getResponseDays());
				values.put("UserID", userID);
				db.insert("SeverityLevel", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public boolean hasSeverityLevel(int userID) {
		return DbQuery.getInt(db, "select count(*) from SeverityLevel where UserID=?", String.valueOf(userID)) > 0;
	}

	public String getSeverityLevelByID(int id, int userID) {
		return DbQuery.getString(db, "select Name from SeverityLevel where ID=? and UserID=?", String.valueOf(id),
				String.valueOf(userID));
	}

	/**
	 * 按名称取严重程度，没有时为 null
	 */
	public SeverityLevel querySeverityLevel(int userID, String name) {
		SeverityLevel level = null;
		Cursor c = db.rawQuery("select ID,Name,ResponseDays from SeverityLevel where UserID=? and Name=?",
				new String[] { String.valueOf(userID), name });
		if (c.moveToFirst()) {
			level = new SeverityLevel();
			level.setID(c.getInt(0));
			level.setName(c.getString(1));
			level.setResponseDays(c.getInt(2));
		}
		c.close();
		return level;
	}

	/**
	 * 某用户的全部严重程度
	 */
	public List<SeverityLevel> querySeverityLevels(int userID) {
		List<SeverityLevel> list = new ArrayList<SeverityLevel>();
		Cursor c = db.rawQuery("select ID,Name,ResponseDays from SeverityLevel where UserID=? order by _id",
				new String[] { String.valueOf(userID) });
		while (c.moveToNext()) {
			SeverityLevel level = new SeverityLevel();
			level.setID(c.getInt(0));
			level.setName(c.getString(1));
			level.setResponseDays(c.getInt(2));
			list.add(level);
		}
		c.close();
		return list;
	}

	public List<ProblemType> queryProType(int userID) {
		return queryProblemTypes("UserID=?", new String[] { String.valueOf(userID) });
	}

	/**
	 * 按逗号分隔的问题类型ID取问题类型
	 */
	public List<ProblemType> GetprobtypebyID(String ids) {
		String[] args = ids.split(",");
		for (int i = 0; i < args.length; i++) {
			args[i] = args[i].trim();
		}
		String marks = TextUtils.join(",", Collections.nCopies(args.length, "?"));
		return queryProblemTypes("ID in (" + marks + ")", args);
	}

	private List<ProblemType> queryProblemTypes(String selection, String[] args) {
		List<ProblemType> list = new ArrayList<ProblemType>();
		Cursor c = db.query("ProblemTypes", new String[] { "ID", "Name" }, selection, args, null, null, "_id");
		while (c.moveToNext()) {
			ProblemType type = new ProblemType();
			type.setID(c.getInt(0));
			type.setName(c.getString(1));
			list.add(type);
		}
		c.close();
		return list;
	}
}
