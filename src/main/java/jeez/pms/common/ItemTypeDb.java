package jeez.pms.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.Type;

/**
 * 分类项（ItemType）：type 区分分类，key 为项目ID，value 为名称
 */
public class ItemTypeDb {

	private SQLiteDatabase db;
	private final String TB_ITEMTYPE = "ItemType";

	public ItemTypeDb() {
		db = DatabaseManager.getInstance().openDatabase();
	}

	public void deleteAll() {
		db.delete(TB_ITEMTYPE, null, null);
	}

	public boolean exists(String name) {
		return DbQuery.getInt(db, "select count(*) from ItemType where value=?", name) > 0;
	}

	public void add(Type item, int type) {
		ContentValues values = new ContentValues();
		values.put("type", type);
		values.put("key", item.getID());
		values.put("value", item.getName());
		values.put("largetypeid", item.getLargeTypeID());
		db.insert(TB_ITEMTYPE, null, values);
	}

	public List<Type> getItemType(int type) {
		List<Type> list = new ArrayList<Type>();
		Cursor c = db.rawQuery("select [key],[value],largetypeid from ItemType where type=? order by _id",
				new String[] { String.valueOf(type) });
		while (c.moveToNext()) {
			Type item = new Type();
			item.setID(c.getInt(0));
			item.setName(c.getString(1));
			item.setLargeTypeID(c.getInt(2));
			list.add(item);
		}
		c.close();
		return list;
	}
}
