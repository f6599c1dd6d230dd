package jeez.pms.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.Accessory;

/**
 * 附件表：同一 AccessoriesID 下的附件文件
 */
public class AccessoriesDb {

	private SQLiteDatabase db;
	private final String TB_ACCESSORIES = "Accessories";

	public AccessoriesDb(Context context) {
		db = DatabaseManager.getInstance().openDatabase();
	}

	public void close() {
		DatabaseManager.getInstance().closeDatabase();
	}

	public void add(List<Accessory> list, int accessoriesID) {
		try {
			db.beginTransaction();
			for (Accessory a : list) {
				ContentValues values = new ContentValues();
				values.put("AccessoriesID", accessoriesID);
				values.put("AccessoryID", a.getID());
				values.put("FileName", a.getFileName());
				values.put("FileType", a.getFileType());
				values.put("FileSize", a.getFileSize());
				db.insert(TB_ACCESSORIES, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void deletebyid(int accessoriesID) {
		db.delete(TB_ACCESSORIES, "AccessoriesID=?", new String[] { String.valueOf(accessoriesID) });
	}

	public List<Accessory> querybyid(int accessoriesID) {
		List<Accessory> list = new ArrayList<Accessory>();
		Cursor c = db.query(TB_ACCESSORIES, new String[] { "AccessoryID", "FileName", "FileType", "FileSize" },
				"AccessoriesID=?", new String[] { String.valueOf(accessoriesID) }, null, null, "_id");
		while (c.moveToNext()) {
			Accessory a = new Accessory();
			a.setAccessoriesID(accessoriesID);
			a.setID(c.getInt(0));
			a.setFileName(c.getString(1));
			a.setFileType(c.getString(2));
			a.setFileSize(c.getInt(3));
			list.add(a);
		}
		c.close();
		return list;
	}
}
