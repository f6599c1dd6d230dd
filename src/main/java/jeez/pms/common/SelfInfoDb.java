package jeez.pms.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import jeez.pms.bean.PersonalData;

/**
 * 登录用户的个人资料（SelfInfo 表）。登录时写入一行，之后各模块从这里读取当前用户信息。
 */
public class SelfInfoDb {

	private SQLiteDatabase db;
	private final String TB_SELFINFO = "SelfInfo";

	public SelfInfoDb() {
		db = DatabaseManager.getInstance().openDatabase();
	}

	/**
	 * 保存登录用户资料，先清除旧的资料，表中只保留当前登录用户一行。
	 */
	public void add(int userID, String name, String employeeNumber, String phone, int employeeID,
			int departmentID, String deptName, String mobile, String gangWei, String email,
			String culturedegree, String birthday, String birthaddress, String address, int userRole,
			String clientID, boolean haveService, int backOpinion, int orgID, String orgName,
			String intercomUrl) {
		ContentValues values = new ContentValues();
		values.put("UserID", userID);
		values.put("Name", name);
		values.put("EmployeeNumber", employeeNumber);
		values.put("Phone", phone);
		values.put("EmployeeID", employeeID);
		values.put("DepartmentID", departmentID);
		values.put("DeptName", deptName);
		values.put("Mobile", mobile);
		values.put("GangWei", gangWei);
		values.put("Email", email);
		values.put("Culturedegree", culturedegree);
		values.put("Birthday", birthday);
		values.put("Birthaddress", birthaddress);
		values.put("Address", address);
		values.put("UserRole", userRole);
		values.put("ClientID", clientID);
		values.put("HaveService", haveService);
		values.put("BackOpinion", backOpinion);
		values.put("OrgID", orgID);
		values.put("OrgName", orgName);
		values.put("IntercomUrl", intercomUrl);
		try {
			db.beginTransaction();
			db.delete(TB_SELFINFO, null, null);
			db.insert(TB_SELFINFO, null, values);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 修改个人资料
	 */
	public void modify(String phone, String employeeID, String mobile, String email, String birthday,
			String birthaddress, String address) {
		ContentValues values = new ContentValues();
		values.put("Phone", phone);
		values.put("Mobile", mobile);
		values.put("Email", email);
		values.put("Birthday", birthday);
		values.put("Birthaddress", birthaddress);
		values.put("Address", address);
		db.update(TB_SELFINFO, values, "EmployeeID=?", new String[] { employeeID });
	}

	/**
	 * 修改是否需要下载部门的标志
	 */
	public void ModifyIsDlDept(boolean isDl, String userID) {
		ContentValues values = new ContentValues();
		values.put("IsDlDept", isDl);
		db.update(TB_SELFINFO, values, "UserID=?", new String[] { userID });
	}

	/**
	 * 获取个人资料，没有资料时返回空对象
	 */
	public PersonalData getPersonalData() {
		PersonalData data = new PersonalData();
		Cursor cursor = db.query(TB_SELFINFO, new String[] { "UserID", "Name", "EmployeeNumber", "Phone",
				"EmployeeID", "DepartmentID", "DeptName", "Mobile", "GangWei", "Email", "Culturedegree",
				"Birthday", "Birthaddress", "Address", "OrgID", "OrgName" }, null, null, null, null, null);
		if (cursor.moveToFirst()) {
			data.setUserID(cursor.getInt(0));
			data.setName(cursor.getString(1));
			data.setEmployeeNumber(cursor.getString(2));
			data.setPhone(cursor.getString(3));
			data.setEmployeeID(cursor.getInt(4));
			data.setDepartmentID(cursor.getInt(5));
			data.setDeptName(cursor.getString(6));
			data.setMobile(cursor.getString(7));
			data.setGangWei(cursor.getString(8));
			data.setEmail(cursor.getString(9));
			data.setCulturedegree(cursor.getString(10));
			data.setBirthday(cursor.getString(11));
			data.setBirthaddress(cursor.getString(12));
			data.setAddress(cursor.getString(13));
			data.setOrgID(cursor.getInt(14));
			data.setOrgName(cursor.getString(15));
		}
		cursor.close();
		return data;
	}

	public String getClientID() {
		return DbQuery.getString(db, "select ClientID from SelfInfo");
	}

	public String getEmpNumber() {
		return DbQuery.getString(db, "select EmployeeNumber from SelfInfo");
	}

	public String getDeptName() {
		return DbQuery.getString(db, "select DeptName from SelfInfo");
	}

	public int getUserRole() {
		return DbQuery.getInt(db, "select UserRole from SelfInfo");
	}

	public int getDeptID() {
		return DbQuery.getInt(db, "select DepartmentID from SelfInfo");
	}

	/**
	 * 打回时是否必须录入意见（1 为必须）
	 */
	public int getBackOpinoin(String userID) {
		return DbQuery.getInt(db, "select BackOpinion from SelfInfo where UserID=?", userID);
	}
}
