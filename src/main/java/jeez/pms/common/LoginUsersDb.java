package jeez.pms.common;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import jeez.pms.bean.LoginUser;

/**
 * 在本机登录过的用户
 */
public class LoginUsersDb {

	private SQLiteDatabase db;

	public LoginUsersDb() {
		db = DatabaseManager.getInstance().openDatabase();
	}

	/**
	 * 保存登录用户，同一用户只保留最新一行
	 */
	public void insert(LoginUser user) {
		ContentValues values = new ContentValues();
		values.put("UserID", user.getUserID());
		values.put("UserName", user.getUserName());
		values.put("TrueName", user.getTrueName());
		values.put("Phone", user.getPhone());
		db.delete("LoginUsers", "UserID=?", new String[] { String.valueOf(user.getUserID()) });
		db.insert("LoginUsers", null, values);
	}
}
