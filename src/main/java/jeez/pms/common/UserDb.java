/*
 * Stores and reads employee rows in the local "User" table through a SQLite handle taken from
 * DatabaseManager when the object is built. add writes a batch inside one transaction and stores a
 * PinYin value derived from each name, and every read sorts by that PinYin column ascending. The
 * filtered reads build their SQL with MessageFormat: a comma-separated ID key becomes one bound
 * placeholder per id through splitIds and placeholders, while a department id is written into the
 * SQL text. Each read opens and ends its own transaction, catches exceptions, and returns whatever
 * list it holds at that point.
 */
package jeez.pms.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.User;
import jeez.pms.mobilesys.CharacterParser;

/**
 * 用户表
 */
public class UserDb {
	private DbHelper dbHelper;
	private SQLiteDatabase db;
	private final String TB_USER = "User";
	private CharacterParser characterParser;

	public UserDb() {
		// The handle is kept for the life of the object; no method of this class closes it.
		db = DatabaseManager.getInstance().openDatabase();
		characterParser = new CharacterParser();
	}

	/**
	 * Inserts all users in one transaction. If any step throws, setTransactionSuccessful is
	 * skipped, endTransaction rolls back every row of the batch, and the exception is only
	 * printed. db.insert reports a rejected row by returning -1 without throwing, so such a row
	 * does not undo the batch.
	 */
	public void add(List<User> users) {
		try {
			db.beginTransaction();
			for (User user : users) {

				ContentValues values = new ContentValues();
				values.put("TempID", user.getTempID());
				values.put("ID", user.getID());
				values.put("Name", user.getName());
				values.put("Number", user.getNumber());
				// PinYin is computed from the name here rather than taken from the User, and every
				// read orders by it.
				values.put("PinYin", characterParser.getSelling(user.getName()));
				values.put("DepartID", user.getDepartID());
				values.put("EmployeeID", user.getEmployeeID());
				values.put("DeptName", user.getDeptName());
				values.put("Gangwei", user.getGangwei());

				db.insert(TB_USER, null, values);

			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 查询用户表
	 * 
	 * @return 用户表全部信息
	 */
	public List<User> query() {

		// result stays null only if beginTransaction throws; a later failure returns the users
		// added so far.
		List<User> result = null;
		try {
			db.beginTransaction();
			result = new ArrayList<User>();
			Cursor cursor = db.query(TB_USER, new String[] { "TempID", "ID",
					"Name", "Number", "PinYin", "DepartID", "EmployeeID",
					"DeptName", "Gangwei" }, null, null, null, null,
					"PinYin asc");

			if (cursor != null && cursor.getCount() > 0) {

				while (cursor.moveToNext()) {

					User user = new User();
					// Rows are read by position, so indices 0 to 8 must match the order of the
					// column array in the query.
					user.setTempID(cursor.getInt(0));
					user.setID(cursor.getInt(1));
					user.setName(cursor.getString(2));
					user.setNumber(cursor.getString(3));
					user.setPinYin(cursor.getString(4));
					user.setDepartID(cursor.getInt(5));
					user.setEmployeeID(cursor.getInt(6));
					user.setDeptName(cursor.getString(7));
					user.setGangwei(cursor.getString(8));

					result.add(user);
				}

			}
			cursor.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();

		}
		return result;
	}

	/**
	 * 根据选择用户user表的id选择员工
	 * 
	 * @param Key
	 */
	public List<User> GetempbyUserID(String Key) {

		List<User> result = null;
		try {
			Log.i("key", Key);
			db.beginTransaction();
			result = new ArrayList<User>();

			// For Key "3, 5 ,7" this yields {"3","5","7"}, and placeholders(3) gives "?,?,?", so
			// the ids are bound as arguments instead of being spliced into the SQL.
			String[] ids = splitIds(Key);
			String strSQL = MessageFormat
					.format("SELECT TempID,ID ,Name, Number, PinYin,DepartID,EmployeeID,DeptName,Gangwei FROM {0} WHERE ID IN ({1}) order by PinYin asc",
							TB_USER, placeholders(ids.length));
			Cursor cursor = db.rawQuery(strSQL, ids);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {

					User user = new User();
					user.setTempID(cursor.getInt(0));
					user.setID(cursor.getInt(1));
					user.setName(cursor.getString(2));
					user.setNumber(cursor.getString(3));
					user.setPinYin(cursor.getString(4));
					user.setDepartID(cursor.getInt(5));
					user.setEmployeeID(cursor.getInt(6));
					user.setDeptName(cursor.getString(7));
					user.setGangwei(cursor.getString(8));
					result.add(user);
				}
			}
			cursor.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return result;
	}

	/**
	 * 根据部门DepartID获取员工
	 * 
	 * @param Key
	 */
	public List<User> GetempbyDepartID(int Key) {
		Log.i("userList0size", Key + "");

		List<User> result = null;
		try {
			Log.i("DepID", Key + "");
			db.beginTransaction();
			result = new ArrayList<User>();

			// Key + "" passes a String, which MessageFormat inserts verbatim; an Integer argument
			// would be formatted with locale grouping, e.g. 2271154 as "2,271,154", turning one id
			// into three IN values.
			String strSQL = MessageFormat
					.format("SELECT TempID,ID ,Name, Number, PinYin, DepartID,EmployeeID,DeptName,Gangwei FROM {0} WHERE DepartID IN ({1}) order by PinYin asc",
							TB_USER, Key + "");
			Cursor cursor = db.rawQuery(strSQL, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {

					User user = new User();
					user.setTempID(cursor.getInt(0));
					user.setID(cursor.getInt(1));
					user.setName(cursor.getString(2));
					user.setNumber(cursor.getString(3));
					user.setPinYin(cursor.getString(4));
					user.setDepartID(cursor.getInt(5));
					user.setEmployeeID(cursor.getInt(6));
					user.setDeptName(cursor.getString(7));
					user.setGangwei(cursor.getString(8));

					result.add(user);
				}
			}
			cursor.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		if (result.size() > 0) {
			Log.i("userList1size", result.size() + "");
		}
		return result;
	}

	/**
	 * 根据UserID,DepartId获取员工
	 * 
	 * @param Key
	 * @param DepartId
	 */
	public List<User> GetempbyUserIDAndDepartID(String Key, int DepartId) {
		Log.i("userList0size", DepartId + "");
		List<User> result = null;
		try {
			Log.i("key", DepartId + Key);
			db.beginTransaction();
			result = new ArrayList<User>();

			// Only the user ids are bound; the department id goes into the text as a String for
			// the same grouping reason as in GetempbyDepartID.
			String[] ids = splitIds(Key);
			String strSQL = MessageFormat
					.format("SELECT TempID,ID ,Name, Number, PinYin,DepartID,EmployeeID,DeptName,Gangwei FROM {0} WHERE ID IN ({1}) and DepartID IN ({2}) order by PinYin asc",
							TB_USER, placeholders(ids.length), DepartId + "");
			Cursor cursor = db.rawQuery(strSQL, ids);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {

					User user = new User();
					user.setTempID(cursor.getInt(0));
					user.setID(cursor.getInt(1));
					user.setName(cursor.getString(2));
					user.setNumber(cursor.getString(3));
					user.setPinYin(cursor.getString(4));
					user.setDepartID(cursor.getInt(5));
					user.setEmployeeID(cursor.getInt(6));
					user.setDeptName(cursor.getString(7));
					user.setGangwei(cursor.getString(8));

					result.add(user);
				}
			}
			cursor.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		if (result.size() > 0) {
			Log.i("userList1size", result.size() + "");
		}
		return result;
	}

	/**
	 * 获取用户表的最大的id
	 * 
	 * @return 最大id
	 */
	public int getMaxId() {
		// MAX over an empty table still returns one row holding NULL, so the count check below
		// does not tell an empty table apart.
		String sql = "select Max(TempID) from User";
		Cursor cursor = db.rawQuery(sql, null);
		int id = 0;
		if (cursor.getCount() > 0 && cursor.moveToNext()) {
			id = cursor.getInt(0);
		}
		cursor.close();
		return id;
	}

	/**
	 * 删除所有数据
	 */
	public boolean deleteAll() {
		// No where clause, so every user row is removed; returns false when the table was already
		// empty.
		int count = db.delete(TB_USER, null, null);
		return count > 0;
	}

	/**
	 * Splits on commas and trims each piece; empty pieces between commas are kept, while trailing
	 * ones are dropped by String.split.
	 */
	private static String[] splitIds(String key) {
		String[] ids = key.split(",");
		for (int i = 0; i < ids.length; i++) {
			ids[i] = ids[i].trim();
		}
		return ids;
	}

	/**
	 * Returns count question marks joined by commas, e.g. 3 gives "?,?,?" and 0 gives an empty
	 * string.
	 */
	private static String placeholders(int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append('?');
		}
		return sb.toString();
	}

}
