/*
 * Keeps permission rows pairing a user id with an entity id in the "UserRight" table and answers
 * permission checks for the user id fixed at construction. insert splits a comma-separated right
 * string into one row per entity id; delete, query and the check methods filter on that user id,
 * while deleteAll clears rows of every user. The boolean checks ask whether any row matches one id
 * or a fixed id list, and the matching Model methods return which ids of that list are present.
 * initRight runs three of the list checks in one call and packs the results into a ContentValues.
 */
package jeez.pms.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.SysProfile;

/**
 * Holds one row per UserID and EntityID pair. All reads are limited to the UserID passed to the
 * constructor.
 */
public class UserRightDb {
	private SQLiteDatabase mDatabase;
	private final String TABLENAME = "UserRight";
	/**
	 * Bound as the UserID argument of every filtered statement and written into each inserted row;
	 * it is not checked for null or empty.
	 */
	private String UserID;

	public UserRightDb(String userId) {
		mDatabase = DatabaseManager.getInstance().openDatabase();
		this.UserID = userId;
	}

	/*
	 * 插入权限
	 */
	public void insert(SysProfile sysProfile) {

		// A null or empty right string inserts nothing. Otherwise each comma piece, untrimmed,
		// becomes its own row, e.g. "881,697" adds two rows. Existing rows are neither removed nor
		// checked, so replacing a user's rights needs delete() first.
		String strRight = sysProfile.getRight();
		if (!TextUtils.isEmpty(strRight)) {
			String[] split = strRight.split(",");
			for (String right : split) {
				ContentValues contentValues = new ContentValues();
				contentValues.put("EntityID", right);
				contentValues.put("UserID", UserID);
				mDatabase.insert(TABLENAME, null, contentValues);
			}
		}

	}

	/*
	 * 删除当前用户的权限
	 */
	public void delete() {
		// Removes only this user's rows; deleteAll removes every user's.
		String[] args = { UserID };
		mDatabase.delete(TABLENAME, "UserID = ?", args);
	}

	/*
	 * 查询权限
	 */
	public List<Integer> query() {

		// Returns every entity id stored for this user, read as int, in no guaranteed order since
		// the query has no ORDER BY.
		List<Integer> list = new ArrayList<Integer>();
		Cursor cursor = mDatabase.query(TABLENAME, new String[] { "EntityID" },
				"UserID = ?", new String[] { UserID }, null, null, null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				int aInt = cursor.getInt(0);
				list.add(aInt);
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * 是否有外出申请权限
	 */
	public boolean getOutWork() {
		// True when this user has a row for exactly entity 2271154. That id is also in getHuman's
		// list, so a true result here means getHuman is true too.
		String[] columns = { "EntityID" };
		String selection = "UserID=? AND EntityID = ?";
		String[] selectionArggs = { UserID, String.valueOf(2271154) };
		Cursor cursor = mDatabase.query(TABLENAME, columns, selection,
				selectionArggs, null, null, null);

		boolean flag = false;
		if (cursor.getCount() > 0) {
			flag = true;

		}
		return flag;

	}

	/**
	 * 出差申请
	 */
	public boolean getTravel() {
		// Same single-id test as getOutWork, for entity 2271138, which getHuman's list also
		// contains.
		String[] columns = { "EntityID" };
		String selection = "UserID=? AND EntityID = ?";
		String[] selectionArggs = { UserID, String.valueOf(2271138) };
		Cursor cursor = mDatabase.query(TABLENAME, columns, selection,
				selectionArggs, null, null, null);
		boolean flag = false;
		if (cursor.getCount() > 0) {
			flag = true;
		}
		return flag;

	}

	/**
	 * 办公管理
	 */
	public boolean getOffice() {
		// The id list is a fixed string placed into the SQL text by MessageFormat, and only the
		// user id is bound. True when the user holds at least one of the six ids.
		String strSql = MessageFormat
				.format("SELECT * FROM {0} WHERE UserID = ? AND EntityID IN ({1})",
						TABLENAME,
						"881,697,901,2271098,2271156,2272249");
		Cursor cursor = mDatabase.rawQuery(strSql, new String[] { UserID });
		boolean flag = false;
		if (cursor.getCount() > 0) {
			flag = true;
		}
		cursor.close();
		return flag;

	}

	/**
	 * 办公管理,获取有权限的模块
	 */
	public List<Integer> getOfficeModel() {
		// Returns the subset of getOffice's six ids this user holds, e.g. rows 881 and 901 give
		// both values in whatever order SQLite returns them. An empty list matches getOffice
		// returning false. Exceptions are printed, and the list read so far is returned.
		List<Integer> list = new ArrayList<Integer>();
		Cursor cursor = null;
		try {
			String strSql = MessageFormat
					.format("SELECT EntityID FROM {0} WHERE UserID = ? AND EntityID IN ({1})",
							TABLENAME,
							"881,697,901,2271098,2271156,2272249");
			cursor = mDatabase.rawQuery(strSql, new String[] { UserID });
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					int a = cursor.getInt(0);
					list.add(a);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return list;
	}

	/**
	 * 品质管理
	 */
	public boolean getPinzhi() {

		Cursor cursor = null;
		boolean flag = false;
		try {
			// Same five-id list as getPinzhiModel and the "0" entry of initRight; a change to one
			// list needs the same change in the others.
			String strSql = MessageFormat
					.format("SELECT * FROM {0} WHERE UserID = ? AND EntityID IN ({1})",
							TABLENAME,
							"2271505,2270077,2271976,2270392,2272322");
			cursor = mDatabase.rawQuery(strSql, new String[] { UserID });

			if (cursor.getCount() > 0) {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return flag;

	}

	/**
	 * 品质管理
	 */
	public List<Integer> getPinzhiModel() {
		List<Integer> list = new ArrayList<Integer>();
		Cursor cursor = null;
		try {
			String strSql = MessageFormat
					.format("SELECT EntityID FROM {0} WHERE UserID = ? AND EntityID IN ({1})",
							TABLENAME,
							"2271505,2270077,2271976,2270392,2272322");
			cursor = mDatabase.rawQuery(strSql, new String[] { UserID });
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					int a = cursor.getInt(0);
					list.add(a);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return list;
	}

	/**
	 * 客户服务
	 */
	public boolean getService() {
		Cursor cursor = null;
		boolean flag = false;
		try {

			// Same three ids as the "1" entry of initRight.
			String strSql = MessageFormat
					.format("SELECT * FROM {0} WHERE UserID = ? AND EntityID IN ({1})",
							TABLENAME, "506,621,2270395");
			cursor = mDatabase.rawQuery(strSql, new String[] { UserID });

			if (cursor.getCount() > 0) {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return flag;

	}

	/**
	 * 客户服务
	 */
	public List<Integer> getServiceModel() {
		List<Integer> list = new ArrayList<Integer>();
		Cursor cursor = null;
		try {
			String strSql = MessageFormat
					.format("SELECT EntityID FROM {0} WHERE UserID = ? AND EntityID IN ({1})",
							TABLENAME, "506,621,2270395,2271505");
			cursor = mDatabase.rawQuery(strSql, new String[] { UserID });
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					int a = cursor.getInt(0);
					list.add(a);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return list;
	}

	/**
	 * 员工管理
	 */
	public boolean getHuman() {
		Cursor cursor = null;
		boolean flag = false;
		try {
			// These five ids are also used for initRight's "2" entry and include the single ids
			// tested by getOutWork and getTravel.
			String strSql = MessageFormat
					.format("SELECT * FROM {0} WHERE UserID = ? AND EntityID IN ({1})",
							TABLENAME,
							"2270783,2270774,2270785,2271154,2271138");
			cursor = mDatabase.rawQuery(strSql, new String[] { UserID });
			if (cursor.getCount() > 0) {
				flag = true;

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return flag;

	}

	/**
	 * 员工管理
	 */
	public List<Integer> getHumanModel() {
		List<Integer> list = new ArrayList<Integer>();
		Cursor cursor = null;
		try {
			String strSql = MessageFormat
					.format("SELECT EntityID FROM {0} WHERE UserID = ? AND EntityID IN ({1})",
							TABLENAME,
							"2270783,2270774,2270785,2271154,2271138");
			cursor = mDatabase.rawQuery(strSql, new String[] { UserID });
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					int a = cursor.getInt(0);
					list.add(a);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return list;
	}

	// 关闭数据库连接
	public void close() {
		if (mDatabase.isOpen()) {
			mDatabase.close();
		}
	}

	/**
	 * 登录后初始化权限
	 * 
	 * @return 0,1,2
	 */
	public ContentValues initRight() {
		// Runs the quality, service and staff list checks in turn and stores each result as a
		// Boolean under key "0", "1" or "2". Example: a user whose only row is 621 gets {"0":
		// false, "1": true, "2": false}. If a query throws, the error is logged, keys already put
		// remain and later keys are absent, so a caller reading such a key gets null from
		// getAsBoolean.
		Cursor cursor = null;
		ContentValues code = new ContentValues();
		String[] userArgs = { UserID };
		String strSql1 = MessageFormat.format(
				"SELECT * FROM {0} WHERE UserID = ? AND EntityID IN ({1})",
				TABLENAME, "2271505,2270077,2271976,2270392,2272322");
		try {
			cursor = mDatabase.rawQuery(strSql1, userArgs);
			boolean flag = false;
			if (cursor.getCount() != 0) {// 有品质管理权限
				flag = true;

			}
			code.put("0", flag);
			strSql1 = MessageFormat.format(
					"SELECT * FROM {0} WHERE UserID = ? AND EntityID IN ({1})",
					TABLENAME, "506,621,2270395");
			cursor = mDatabase.rawQuery(strSql1, userArgs);
			flag = false;
			if (cursor.getCount() != 0) {// 有客户服务权限
				flag = true;

			}
			code.put("1", flag);
			flag = false;
			strSql1 = MessageFormat
					.format("SELECT * FROM {0} WHERE UserID = ? AND EntityID IN ({1})",
							TABLENAME,
							"2270783,2270774,2270785,2271154,2271138");
			cursor = mDatabase.rawQuery(strSql1, userArgs);
			if (cursor.getCount() != 0) {// 有人员管理权限
				flag = true;

			}
			code.put("2", flag);
		} catch (Exception e) {
			Log.e("wj", e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return code;

	}

	/**
	 * 删除所有数据
	 */
	public boolean deleteAll() {
		// Clears the rights of every user, not only UserID; returns false when the table was
		// already empty.
		int count = mDatabase.delete(TABLENAME, null, null);
		return count > 0;
	}
}
