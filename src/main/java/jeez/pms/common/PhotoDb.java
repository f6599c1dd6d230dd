package jeez.pms.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.Accessory;

/**
 * 单据图片（photos）及未保存单据的临时图片（tempPhotos），type 区分业务。
 */
public class PhotoDb {

	private SQLiteDatabase db;

	public PhotoDb() {
		db = DatabaseManager.getInstance().openDatabase();
	}

	public PhotoDb(Context context) {
		this();
	}

	public void close() {
		DatabaseManager.getInstance().closeDatabase();
	}

	/**
	 * 某业务的临时图片文件名
	 */
	public List<String> getTempFileNameByKid(int type) {
		return readNames("select fileName from tempPhotos where type=? order by _id", String.valueOf(type));
	}

	public void deleteByType(int type) {
		db.delete("tempPhotos", "type=?", new String[] { String.valueOf(type) });
	}

	/**
	 * 单据（outId）某业务的第一张图片文件名，没有时为 ""
	 */
	public String getFileName(int outId, int type) {
		return DbQuery.getString(db, "select fileName from photos where outId=? and type=? order by _id",
				String.valueOf(outId), String.valueOf(type));
	}

	public List<String> getFileNames(int type, int outId) {
		return readNames("select fileName from photos where type=? and outId=? order by position,_id",
				String.valueOf(type), String.valueOf(outId));
	}

	/**
	 * 保存单据的图片，position 为第一张图片的位置，其后依次加一
	 */
	public void addPhotos(int outId, int type, List<Accessory> accessories, int position) {
		if (accessories == null) {
			return;
		}
		try {
			db.beginTransaction();
			for (Accessory a : accessories) {
				ContentValues values = new ContentValues();
				values.put("outId", outId);
				values.put("type", type);
				values.put("fileName", a.getFileName());
				values.put("position", position++);
				values.put("filePath", a.getFilePath());
				values.put("fileType", a.getFileType());
				db.insert("photos", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	private List<String> readNames(String sql, String... args) {
		List<String> list = new ArrayList<String>();
		Cursor c = db.rawQuery(sql, args);
		while (c.moveToNext()) {
			list.add(c.getString(0));
		}
		c.close();
		return list;
	}
}
