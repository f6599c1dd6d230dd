package jeez.pms.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.BaseItem;
import jeez.pms.bean.ContentValue;

/**
 * 报销（Affix）业务类型表 AffixBusinessType
 */
public class AffixDb {

	private SQLiteDatabase db;
	private final String TB_TYPE = "AffixBusinessType";

	public AffixDb() {
		db = DatabaseManager.getInstance().openDatabase();
	}

	public void deleteType() {
		db.delete(TB_TYPE, null, null);
	}

	/**
	 * 已保存的最大类型：Tag 为最大 Type，Value 为最大 TypeID；没有数据时为 null
	 */
	public ContentValue getMaxType() {
		ContentValue cv = null;
		Cursor c = db.rawQuery("select count(*),max(Type),max(TypeID) from AffixBusinessType", null);
		if (c.moveToFirst() && c.getInt(0) > 0) {
			cv = new ContentValue();
			cv.setTag(String.valueOf(c.getInt(1)));
			cv.setValue(c.getInt(2));
		}
		c.close();
		return cv;
	}

	public void insertType(List<BaseItem> list) {
		try {
			db.beginTransaction();
			for (BaseItem item : list) {
				ContentValues values = new ContentValues();
				values.put("TypeID", item.getID());
				values.put("Type", item.getType());
				values.put("Name", item.getName());
				db.insert(TB_TYPE, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public List<BaseItem> getType() {
		List<BaseItem> list = new ArrayList<BaseItem>();
		Cursor c = db.query(TB_TYPE, new String[] { "TypeID", "Type", "Name" }, null, null, null, null, "_id");
		while (c.moveToNext()) {
			BaseItem item = new BaseItem();
			item.setID(c.getInt(0));
			item.setType(c.getInt(1));
			item.setName(c.getString(2));
			list.add(item);
		}
		c.close();
		return list;
	}
}
