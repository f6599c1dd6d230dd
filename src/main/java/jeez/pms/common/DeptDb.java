/*
 * Reads and writes the Dept table in the shared database that DatabaseManager opens. insert loads
 * a batch of Dept rows in one transaction and also stores a PingYin value made from each name; the
 * address-book reads sort on that value. Most lookups run one query and close their cursor before
 * returning. query is the exception: it returns its cursor still open.
 * getDeptAndOrgforAddressbook1 also asks EmployeeDb for a staff count for each row, and the row's
 * Type picks which count is used.
 */
package jeez.pms.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.ContentValue;
import jeez.pms.bean.Dept;
import jeez.pms.bean.SortModel;
import jeez.pms.mobilesys.CharacterParser;

public class DeptDb {

	private SQLiteDatabase db;
	private final String TB_DEPT = "Dept";
	private DbHelper dbHelper;
	/**
	 * Used only by insert, to fill the PingYin column from each department name.
	 */
	private CharacterParser characterParser ;

	public DeptDb() {
		DatabaseManager mg = DatabaseManager.getInstance();
		db = mg.openDatabase();
		characterParser = new CharacterParser();

	}

	/**
	 * 向表中插入数据
	 * 
	 * @param list
	 */
	public void insert(List<Dept> list) {
		try {
			db.beginTransaction();
			// The {0} placeholder is replaced with the table name by MessageFormat; the nine ?
			// marks are bound for each row below.
			String sql = "insert into {0}(" + "DeptID,Number,Name,OrgID,ParentID,Type,PingYin,OrgName,OrgNumber) "
					+ "values(?,?,?,?,?,?,?,?,?)";
			sql = MessageFormat.format(sql, TB_DEPT);
			// 通过预编译的insert语句效率要高，这样可以减少sql编译时的开销
			SQLiteStatement statement = db.compileStatement(sql);

			Dept dept;
			// The one compiled statement is reused for every row; each bind overwrites the
			// previous row's value. Empty or null strings are bound as "" because bindString
			// rejects null.
			for (int i = 0; i < list.size(); i++) {
				dept = list.get(i);
				statement.bindLong(1, dept.getDeptID());
				statement.bindString(2, TextUtils.isEmpty(dept.getNumber()) ? "" : dept.getNumber());
				statement.bindString(3, TextUtils.isEmpty(dept.getName()) ? "" : dept.getName());
				statement.bindLong(4, dept.getOrgID());
				statement.bindLong(5, dept.getParentID());
				statement.bindLong(6, dept.getType());
				// PingYin holds whatever characterParser.getSelling returns for the raw name; the
				// address-book queries order by this column.
				statement.bindString(7, characterParser.getSelling(dept.getName()));
				statement.bindString(8, TextUtils.isEmpty(dept.getOrgName()) ? "" : dept.getOrgName());
				statement.bindString(9, TextUtils.isEmpty(dept.getOrgNumber()) ? "" : dept.getOrgNumber());
				statement.executeInsert();
			}
			// This is reached only when every row was inserted. Any exception skips it, so
			// endTransaction rolls back the whole batch; the error is printed and rethrown to the
			// caller.
			db.setTransactionSuccessful(); // 设置事务标志为成功，当结束事务时就会提交事务
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			db.endTransaction(); // 结束事务
		}
	}

	/**
	 * 获取全部组织结构
	 * 
	 * @return
	 */
	public List<ContentValue> getDept() {
		// list stays null when the table is empty, so callers get null rather than an empty list.
		List<ContentValue> list = null;
		Cursor cursor = db.query(TB_DEPT, new String[] { "Number", "Name", "DeptID" },
				null, null, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			list = new ArrayList<ContentValue>();
			ContentValue item;
			while (cursor.moveToNext()) {
				item = new ContentValue();
				item.setTag(cursor.getString(0));
				item.setText(cursor.getString(1));
				item.setValue(cursor.getInt(2));
				list.add(item);
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * 模糊查询组织
	 * @param param	参数
	 * @return
	 */
	public Cursor query(String param) {
		// DeptID is returned under the alias KeyID, and MessageFormat puts 50 in as the row limit.
		// Example: param "01" becomes "%01%", which matches Number "A0102" or any Name containing
		// "01".
		String sql = "select _id,Number,Name,DeptID as KeyID,ParentID from {0} where number like ? or name like ? limit 0,{1}";
		sql = MessageFormat.format(sql, TB_DEPT, 50);
		String like = "%" + param + "%";
		// The caller owns the returned cursor and must close it.
		Cursor c = db.rawQuery(sql, new String[] { like, like });
		return c;
	}
	
	/**
	 * 根据部门id（主键）查询部门名称
	 * @param deptid
	 * @return
	 */
	public String querybyid(int deptid,int orgid){
		// Both DeptID and OrgID must match. Number is fetched but only Name (column 1) is read.
		// The method returns "" when no row matches.
		Cursor cursor = db.query(TB_DEPT, new String[] { "Number", "Name" },"DeptID=? and OrgID=?",
				new String[]{String.valueOf(deptid),String.valueOf(orgid)}, null, null, null);
		String name = "";
		if (cursor.moveToFirst()) {
			name = cursor.getString(1);
		}
		cursor.close();
		return name;
	}


	    /**
	     * 根据deptid查询名称
	     * @param DeptID
	     * @return
	     */
		public String queryname(int DeptID) {
			// Matches on DeptID alone, so if several rows share that id, the name comes from
			// whichever row the cursor returns first. The method returns "" when none match.
			Cursor cursor = db.query(TB_DEPT, new String[] { "Name" }, "DeptID=?",
					new String[]{String.valueOf(DeptID)}, null, null, null);
			String Name = "";
			if (cursor.moveToFirst()) {
				Name = cursor.getString(0);
			}
			cursor.close();
			return Name;
		}
		
		/**
		 * 获取组织结构树
		 * 
		 * @return
		 */
		public List<Dept> getDeptAndOrgforAddressbook() {
			List<Dept> list = new ArrayList<Dept>();
			Dept item = null;
			// Rows come back sorted by PingYin ascending. The list is empty, not null, when the
			// table has no rows.
			Cursor cursor = db.query(TB_DEPT, new String[] { "DeptID", "Name", "Type", "PingYin" , "OrgID", "OrgName", "OrgNumber"}, null, null,
					null, null, "PingYin asc");
			if (cursor.getCount()> 0) {
				while (cursor.moveToNext()) {
					item = new Dept();
					item.setDeptID(cursor.getInt(0));
					item.setName(cursor.getString(1));
					item.setType(cursor.getInt(2));
					item.setPinyin(cursor.getString(3));
					item.setOrgID(cursor.getInt(4));
					item.setOrgName(cursor.getString(5));
					item.setOrgNumber(cursor.getString(6));
					
					list.add(item);
				}
			}
			cursor.close();
			return list;
		}
		
		/**
		 * 获取组织结构树，并统计每个节点下的员工数
		 * @return
		 */
		public List<SortModel> getDeptAndOrgforAddressbook1() {
			List<SortModel> list = new ArrayList<SortModel>();
			EmployeeDb employeeDb = new EmployeeDb();
			SortModel item = null;
			Cursor cursor = db.query(TB_DEPT, new String[] { "DeptID", "Name", "Type", "PingYin" , "OrgID", "OrgName", "OrgNumber"}, null, null,
					null, null, "PingYin asc");
			if (cursor.getCount()> 0) {
				while (cursor.moveToNext()) {
					item = new SortModel();
					item.setId(cursor.getInt(0));
					// id and deptID are both taken from the DeptID column.
					item.setDeptID(cursor.getInt(0));
					item.setName(cursor.getString(1));
					item.setType(cursor.getInt(2));
					item.setPinyin(cursor.getString(3));
					item.setOrgId(cursor.getInt(4));
					item.setOrg(cursor.getString(5));
					item.setOrgNumber(cursor.getString(6));
					// Type 1 counts employees by department id; any other Type passes the same
					// DeptID value to getCountByOrgID. Example: a row with DeptID 7 and Type 1
					// calls getCountByDeptID(7), while Type 2 calls getCountByOrgID(7).
					item.setChildCount(cursor.getInt(2)==1?employeeDb.getCountByDeptID(cursor.getInt(0)):employeeDb.getCountByOrgID(cursor.getInt(0)));
					
					list.add(item);
				}
			}
			cursor.close();
			return list;
		}
		
		/**
		 * 获取组织或者科室列表
		 * 
		 * @return
		 */
		public List<Dept> getDeptOrOrgbytype(int type) {
			List<Dept> list = new ArrayList<Dept>();
			Dept dept = null;
			// type is bound as a string parameter, and SQLite compares it against the Type column.
			Cursor cursor = db.query(TB_DEPT, new String[] { "DeptID", "Number","Name"}, "Type=?", new String[]{String.valueOf(type)},
					null, null, null);
			if (cursor.getCount()> 0) {
				while (cursor.moveToNext()) {
					dept = new Dept();
					dept.setDeptID(cursor.getInt(0));
					dept.setNumber(cursor.getString(1));
					dept.setName(cursor.getString(2));
					list.add(dept);
				}
			}
			cursor.close();
			return list;
		}

	/**
	 * 获取部门最大的Id
	 * 
	 * @return
	 */
	public int getMaxId() {
		int id = 0;
		// MAX over an empty table still returns one row, holding NULL.
		String sql = "select Max(DeptID) from Dept";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.getCount() > 0) {
			if (cursor.moveToNext()) {
				id = cursor.getInt(0);
			}
		
		}
		cursor.close();
		return id;
	}

	/**
	 * 删除
	 * 
	 * @return
	 */
	public boolean deleteAll() {
		boolean flag = false;
		String where = null;
		String[] whereValue = null;
		// A null where clause deletes every row. flag is true only if at least one row was
		// removed, so an already empty table gives false.
		flag = db.delete(TB_DEPT, where, whereValue) > 0;
		return flag;
	}
}
