package jeez.pms.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.ContentValue;
import jeez.pms.bean.Employee;
import jeez.pms.bean.SortModel;
import jeez.pms.mobilesys.CharacterParser;

/**
 * 职员表（通讯录同事）
 */
public class EmployeeDb {

	private SQLiteDatabase db;
	private final String TB_EMPLOYEE = "Employee";
	private CharacterParser characterParser;
	/** readEmployee 按此顺序读取各列 */
	private static final String[] COLUMNS = { "_id", "DeptID", "Number", "Name", "Email", "OrgID",
			"EmployeeID", "Mobile", "Gangwei", "SysUserID", "AccessoriesID", "DeptName", "Phone",
			"CultrueDegree", "Birthday", "BirthAddress", "Address", "UserID", "UpdateTime", "Sex",
			"PingYin", "HireDate", "PostName", "DutyName", "LevelName", "OrgName", "OrgNumber", "NamePY" };

	public EmployeeDb() {
		db = DatabaseManager.getInstance().openDatabase();
		characterParser = new CharacterParser();
	}

	/**
	 * 批量保存职员，全部成功才提交；失败时整批回滚，异常交给调用方
	 */
	public void add(List<Employee> list) {
		try {
			db.beginTransaction();
			for (Employee e : list) {
				ContentValues values = new ContentValues();
				values.put("DeptID", e.getDeptID());
				values.put("Number", e.getNumber());
				values.put("Name", e.getName());
				values.put("Email", e.getEmail());
				values.put("OrgID", e.getOrgID());
				values.put("EmployeeID", e.getEmployeeID());
				values.put("Mobile", e.getMobile());
				values.put("Gangwei", e.getGangwei());
				values.put("SysUserID", e.getSysUserID());
				values.put("AccessoriesID", e.getAccessoryid());
				values.put("DeptName", e.getDeptName());
				values.put("Phone", e.getPhone());
				values.put("CultrueDegree", e.getCulturedegree());
				values.put("Birthday", e.getBirthday());
				values.put("BirthAddress", e.getBirthaddress());
				values.put("Address", e.getAddress());
				values.put("UserID", e.getUserid());
				values.put("UpdateTime", e.getUpdateTime());
				values.put("Sex", e.getSex());
				values.put("PingYin", characterParser.getSelling(e.getName()));
				values.put("HireDate", e.getHireDate());
				values.put("PostName", e.getPostName());
				values.put("DutyName", e.getDutyName());
				values.put("LevelName", e.getLevelName());
				values.put("OrgName", e.getOrgName());
				values.put("OrgNumber", e.getOrgNumber());
				values.put("NamePY", e.getNamePY());
				db.insertOrThrow(TB_EMPLOYEE, null, values);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			throw e;
		} finally {
			db.endTransaction();
		}
	}

	public void insert(List<Employee> list) {
		add(list);
	}

	public void deleteAll() {
		db.delete(TB_EMPLOYEE, null, null);
	}

	public void deleteOne(int employeeID) {
		db.delete(TB_EMPLOYEE, "EmployeeID=?", new String[] { String.valueOf(employeeID) });
	}

	/**
	 * 已保存职员的最大 EmployeeID，分页下载从它之后取；没有数据时为 0
	 */
	public int getMaxId() {
		return DbQuery.getInt(db, "select max(EmployeeID) from Employee");
	}

	public boolean hasEmployeeData(String userID) {
		return DbQuery.getInt(db, "select count(*) from Employee where UserID=?", userID) > 0;
	}

	public int getCountByDeptID(int deptID) {
		return DbQuery.getInt(db, "select count(*) from Employee where DeptID=?", String.valueOf(deptID));
	}

	public int getCountByOrgID(int orgID) {
		return DbQuery.getInt(db, "select count(*) from Employee where OrgID=?", String.valueOf(orgID));
	}

	public int getIdByname(String name) {
		return DbQuery.getInt(db, "select EmployeeID from Employee where Name=?", name);
	}

	public int getDeptID(String name) {
		return DbQuery.getInt(db, "select DeptID from Employee where Name=?", name);
	}

	/**
	 * 按姓名和所属组织取职员ID
	 */
	public int getId(String name, String orgName) {
		return DbQuery.getInt(db, "select EmployeeID from Employee where Name=? and OrgName=?", name, orgName);
	}

	public String getDeptName(String name) {
		return DbQuery.getString(db, "select DeptName from Employee where Name=?", name);
	}

	public String getnumberByname(String name) {
		return DbQuery.getString(db, "select Number from Employee where Name=?", name);
	}

	public String getNameById(int employeeID) {
		return DbQuery.getString(db, "select Name from Employee where EmployeeID=?", String.valueOf(employeeID));
	}

	public String getNameById1(int employeeID) {
		return getNameById(employeeID);
	}

	public String getGangwei(int employeeID) {
		return DbQuery.getString(db, "select Gangwei from Employee where EmployeeID=?", String.valueOf(employeeID));
	}

	/**
	 * 全部职员：Tag 为编号，Text 为姓名，Value 为职员ID；没有数据时返回 null
	 */
	public List<ContentValue> getEmployees() {
		List<ContentValue> list = null;
		Cursor cursor = db.query(TB_EMPLOYEE, new String[] { "Number", "Name", "EmployeeID" }, null, null, null,
				null, "PingYin asc");
		if (cursor.getCount() > 0) {
			list = new ArrayList<ContentValue>();
			while (cursor.moveToNext()) {
				ContentValue item = new ContentValue();
				item.setTag(cursor.getString(0));
				item.setText(cursor.getString(1));
				item.setValue(cursor.getInt(2));
				list.add(item);
			}
		}
		cursor.close();
		return list;
	}

	public List<Employee> query() {
		return queryEmployees(null, null);
	}

	/**
	 * 自动完成：按编号或姓名模糊查询，KeyID 为职员ID
	 */
	public Cursor query(String param) {
		String like = "%" + param + "%";
		return db.rawQuery("select _id,Number,Name,EmployeeID as KeyID from Employee where Number like ? or Name like ? limit 50",
				new String[] { like, like });
	}

	/**
	 * 自动完成：按编号、姓名或拼音模糊查询
	 */
	public Cursor queryEmployeeName(String param) {
		String like = "%" + param + "%";
		return db.rawQuery("select _id,Number,Name,EmployeeID from Employee where Number like ? or Name like ? or PingYin like ? limit 50",
				new String[] { like, like, like });
	}

	public List<Employee> queryBySearchData(String param) {
		String like = "%" + param + "%";
		return queryEmployees("Name like ? or Number like ? or PingYin like ? or Mobile like ? or Phone like ?",
				new String[] { like, like, like, like, like });
	}

	public List<Employee> GetempbyUserID(String sysUserID) {
		return queryEmployees("SysUserID=?", new String[] { sysUserID });
	}

	public List<Employee> GetempbydeptID(int deptID) {
		return queryEmployees("DeptID=?", new String[] { String.valueOf(deptID) });
	}

	public List<Employee> GetempbyorgID(int orgID) {
		return queryEmployees("OrgID=?", new String[] { String.valueOf(orgID) });
	}

	/**
	 * 部门成员，按拼音排序
	 */
	public List<SortModel> GetempbydeptID1(int deptID) {
		return querySortModels(deptID, "PingYin asc");
	}

	/**
	 * 部门成员，按编号排序
	 */
	public List<SortModel> GetempbydeptID2(int deptID) {
		return querySortModels(deptID, "Number asc");
	}

	public Employee getEmployeeByID(String employeeID) {
		List<Employee> list = queryEmployees("EmployeeID=?", new String[] { employeeID });
		return list.isEmpty() ? null : list.get(0);
	}

	public Employee getWorkmateInfoByEmployeeId(String employeeID) {
		return getEmployeeByID(employeeID);
	}

	/**
	 * 当前登录用户（SelfInfo）对应的职员，带组织和部门
	 */
	public Employee getEmployeeOrgAndDept() {
		List<Employee> list = queryEmployees("EmployeeID=(select EmployeeID from SelfInfo limit 1)", null);
		return list.isEmpty() ? null : list.get(0);
	}

	private List<SortModel> querySortModels(int deptID, String orderBy) {
		List<SortModel> list = new ArrayList<SortModel>();
		for (Employee e : queryEmployees("DeptID=?", new String[] { String.valueOf(deptID) }, orderBy)) {
			SortModel item = new SortModel();
			item.setId(e.getID());
			item.setEmployeeid(e.getEmployeeID());
			item.setUserid(e.getSysUserID());
			item.setName(e.getName());
			item.setNumber(e.getNumber());
			item.setPinyin(e.getPinyin());
			item.setNamePY(e.getNamePY());
			item.setDeptID(e.getDeptID());
			item.setDepartment(e.getDeptName());
			item.setOrgId(e.getOrgID());
			item.setOrg(e.getOrgName());
			item.setOrgNumber(e.getOrgNumber());
			item.setPost(e.getGangwei());
			// The address book rows read both numbers as text, also for an employee without one.
			item.setMobilephone(e.getMobile() == null ? "" : e.getMobile());
			item.setPhone(e.getPhone() == null ? "" : e.getPhone());
			item.setEmail(e.getEmail());
			item.setSex(e.getSex());
			item.setAccessoriesid(e.getAccessoryid());
			list.add(item);
		}
		return list;
	}

	private List<Employee> queryEmployees(String selection, String[] args) {
		return queryEmployees(selection, args, "PingYin asc");
	}

	private List<Employee> queryEmployees(String selection, String[] args, String orderBy) {
		List<Employee> list = new ArrayList<Employee>();
		Cursor c = db.query(TB_EMPLOYEE, COLUMNS, selection, args, null, null, orderBy);
		while (c.moveToNext()) {
			Employee e = new Employee();
			e.setID(c.getInt(0));
			e.setDeptID(c.getInt(1));
			e.setNumber(c.getString(2));
			e.setName(c.getString(3));
			e.setEmail(c.getString(4));
			e.setOrgID(c.getInt(5));
			e.setEmployeeID(c.getInt(6));
			e.setMobile(c.getString(7));
			e.setGangwei(c.getString(8));
			e.setSysUserID(c.getInt(9));
			e.setAccessoryid(c.getInt(10));
			e.setDeptName(c.getString(11));
			e.setPhone(c.getString(12));
			e.setCulturedegree(c.getString(13));
			e.setBirthday(c.getString(14));
			e.setBirthaddress(c.getString(15));
			e.setAddress(c.getString(16));
			e.setUserid(c.getInt(17));
			e.setUpdateTime(c.getString(18));
			e.setSex(c.getInt(19));
			e.setPinyin(c.getString(20));
			e.setHireDate(c.getString(21));
			e.setPostName(c.getString(22));
			e.setDutyName(c.getString(23));
			e.setLevelName(c.getString(24));
			e.setOrgName(c.getString(25));
			e.setOrgNumber(c.getString(26));
			e.setNamePY(c.getString(27));
			list.add(e);
		}
		c.close();
		return list;
	}
}
