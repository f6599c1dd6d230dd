package jeez.pms.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import jeez.pms.bean.ContentValue;
import jeez.pms.bean.Organize;

/**
 * 组织表（Organize）
 */
public class OrganizeDb {

	private SQLiteDatabase db;
	private final String TB_ORGANIZE = "Organize";

	public OrganizeDb() {
		db = DatabaseManager.getInstance().openDatabase();
	}

	public void delete() {
		db.delete(TB_ORGANIZE, null, null);
	}

	/**
	 * 已保存的最大组织ID，分页下载从它之后取
	 */
	public int getMaxId() {
		return DbQuery.getInt(db, "select max(OrgID) from Organize");
	}

	public void insertByPage(List<Organize> list) {
		try {
			db.beginTransaction();
			for (Organize item : list) {
				ContentValues values = new ContentValues();
				values.put("OrgID", item.getID());
				values.put("Number", item.getNumber());
				values.put("Name", item.getName());
				db.insert(TB_ORGANIZE, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 自动完成：按编号或名称模糊查询，KeyID 为组织ID
	 */
	public Cursor query(String param) {
		String like = "%" + param + "%";
		return db.rawQuery("select _id,Number,Name,OrgID as KeyID from Organize where Number like ? or Name like ? limit 50",
				new String[] { like, like });
	}

	/**
	 * 全部组织：Tag 为编号，Text 为名称，Value 为组织ID
	 */
	public List<ContentValue> GetOrgs() {
		return DbQuery.getItems(db, "select Number,Name,OrgID from Organize order by _id");
	}

	public String getname(String number) {
		return DbQuery.getString(db, "select Name from Organize where Number=?", number);
	}

	public String queryname(int orgID) {
		return DbQuery.getString(db, "select Name from Organize where OrgID=?", String.valueOf(orgID));
	}

	public String querynumber(int orgID) {
		return DbQuery.getString(db, "select Number from Organize where OrgID=?", String.valueOf(orgID));
	}
}
