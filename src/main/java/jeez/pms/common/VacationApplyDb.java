/*
 * Stores leave applications in the local "VacationApply" table using a writable database obtained
 * from its own DbHelper. Rows are tagged with a user id on insert and read back per user, highest
 * ID first. The batch add, query and getMessageId each close that database before returning, so
 * each of them has to be the last call made on an instance.
 */
package jeez.pms.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.VacationApply;

/**
 * 我的请假
 */
public class VacationApplyDb {

	private DbHelper helper;
	private final String TBNAME = "VacationApply";
	private SQLiteDatabase db;

	public VacationApplyDb(Context context) {
		helper = new DbHelper(context);
		db = helper.getWritableDatabase();
	}

	/**
	 * 删除全部数据
	 */
	public void delete() {
		// Removes the rows of every user, not just one.
		db.delete(TBNAME, null, null);
	}

	/**
	 * 添加请假
	 * 
	 * @param vacation
	 *            请假信息
	 * @param UserId
	 *            用户的id
	 * @return 插入行的id
	 */
	public long add(VacationApply vacation, int UserId) {

		// Copies each field into its column and tags the row with UserId; the returned row id is
		// -1 when SQLite rejects the row.
		ContentValues values = new ContentValues();
		values.put("UserID", UserId);
		values.put("ID", vacation.getID());
		values.put("MsgID", vacation.getMsgID());
		values.put("emloyeename", vacation.getEmloyeename());
		values.put("org", vacation.getOrg());
		values.put("dept", vacation.getDept());
		values.put("entrydate", vacation.getEntrydate());
		values.put("post", vacation.getPost());
		values.put("annualtime", vacation.getAnnualtime());
		values.put("leavedays", vacation.getLeavedays());
		values.put("applytime", vacation.getApplytime());
		values.put("starttime", vacation.getStarttime());
		values.put("endtime", vacation.getEndtime());

		values.put("postagent", vacation.getPostagent());
		values.put("postagentID", vacation.getPostagentId());
		values.put("AccessoriesID", vacation.getAccessoriesID());
		values.put("Description", vacation.getDescription());

		long insertId = db.insert(TBNAME, null, values);

		return insertId;

	}

	/**
	 * 添加请假
	 * 
	 * @param list
	 * @param UserId
	 */
	public void add(List<VacationApply> list, int UserId) {
		// One transaction covers the whole list: an exception skips setTransactionSuccessful, so
		// endTransaction rolls back every row, and the exception is dropped without logging. A row
		// rejected by insert returns -1 without throwing and does not stop the batch.
		db.beginTransaction();
		try {
			for (VacationApply i : list) {
				add(i, UserId);
			}

			db.setTransactionSuccessful();
		} catch (Exception e) {

		} finally {
			db.endTransaction();
		}
		db.close();
	}

	/**
	 * 查询 请假
	 * 
	 * @param UserId
	 *            用户的id
	 */
	public List<VacationApply> query(int UserId) {
		List<VacationApply> list = new ArrayList<VacationApply>();
		// The indices read below follow this array, where AccessoriesID (13) comes before
		// postagentID (14), unlike the order in which add writes them.
		Cursor cursor = db
				.query(TBNAME,
						new String[] { "_id", "ID", "emloyeename", "org",
								"dept", "entrydate", "post", "annualtime",
								"leavedays", "applytime", "starttime",
								"endtime", "postagent", "AccessoriesID",
								"postagentID", "Description", }, "UserID=?",
						new String[] { String.valueOf(UserId) }, null, null,
						"ID desc");
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				VacationApply vis = new VacationApply();
				vis.set_id(cursor.getInt(0));
				vis.setID(cursor.getInt(1));
				vis.setEmloyeename(cursor.getString(2));

				vis.setOrg(cursor.getString(3));

				vis.setDept(cursor.getString(4));

				vis.setEntrydate(cursor.getString(5));

				vis.setPost(cursor.getString(6));
				vis.setAnnualtime(cursor.getString(7));

				vis.setLeavedays(cursor.getString(8));

				vis.setApplytime(cursor.getString(9));

				vis.setStarttime(cursor.getString(10));

				vis.setEndtime(cursor.getString(11));

				vis.setPostagent(cursor.getString(12));
				vis.setAccessoriesID(cursor.getInt(13));
				vis.setPostagentId(cursor.getInt(14));
				vis.setDescription(cursor.getString(15));
				list.add(vis);
			}
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * 获取表的最大的Id
	 */
	public int getMessageId() {
		// MAX runs over all users' rows, not one user's; on an empty table the single result row
		// holds NULL, so the count check still passes.
		String sql = MessageFormat.format("select Max(ID) from {0}", TBNAME);
		Cursor cursor = db.rawQuery(sql, null);
		int id = 0;
		if (cursor.getCount() > 0 && cursor.moveToNext()) {
			id = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return id;
	}

	/**
	 * 根据 请假主表的id删除相对应的请假信息
	 * 
	 * @return boolean
	 */
	public boolean delete(int _id) {
		// Deletes by the local _id key that query reads back, not by the ID column; returns true
		// when a row was removed.
		int result = db.delete(TBNAME, "_id=?",
				new String[] { String.valueOf(_id) });
		return result > 0;

	}

	/**
	 * 关闭数据库
	 */
	public void close() {
		if (db != null && db.isOpen()) {
			db.close();
		}
	}
}
