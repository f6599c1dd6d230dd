/*
 * Keeps the deviceArchive table in the shared database. The write methods store device rows in
 * batches; the read methods serve picker lists, fuzzy search, and exact lookups by scan code or
 * asset number. begin and end let a caller wrap several calls in one transaction, and end always
 * marks it successful before closing it. add(list, userId) replaces the rows stored for one user,
 * while addByPage only appends and also writes ID and DeviceNum. getMaxId reads the largest stored
 * ID. Missing string fields are written as empty strings, not NULL.
 */
package jeez.pms.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.Device;
import jeez.pms.bean.DeviceArchiveItem;
import jeez.pms.bean.SelectedValue;

public class DeviceArchiveDb {

	private SQLiteDatabase db;

	public DeviceArchiveDb() {
		DatabaseManager mg = DatabaseManager.getInstance();
		db = mg.openDatabase();

	}

	private final String TABLENAME = "deviceArchive";

	/**
	 * Must be paired with end on the same thread; every write made between them is committed
	 * together.
	 */
	public void begin() {
		db.beginTransaction();
	}

	/**
	 * Marks the transaction successful unconditionally, so whatever ran since begin is committed;
	 * there is no rollback path here.
	 */
	public void end() {
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	public List<DeviceArchiveItem> query() {// 查询
		String sql = "select _id,[Number],[Name],[Position],[ScanCode] from "
				+ TABLENAME;
		Cursor cursor = db.rawQuery(sql, null);
		List<DeviceArchiveItem> list = new ArrayList<DeviceArchiveItem>();
		if (cursor != null && cursor.getCount() > 0) {
			int i = 0;
			// Stops after 50 items. moveToNext runs before the count is checked, so the cursor may
			// step past the 50th row without reading it.
			while (cursor.moveToNext() && i != 50) {
				DeviceArchiveItem item = new DeviceArchiveItem();
				item.setKid(cursor.getInt(0));
				item.setNumber(cursor.getString(1));
				item.setName(cursor.getString(2));
				item.setPosition(cursor.getString(3));
				item.setScanCode(cursor.getString(4));
				list.add(item);
				i++;
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * 根据设备档案名称或编号模糊查询
	 * @param name
	 * @return
	 */
	public Cursor queryDeviceName(String name) {// 查询
		String sql = "select _id,[Number],[Name],[DeviceNum] from " + TABLENAME
				+ " where Name like ? OR Number like ? limit 0,{0}";
		// MessageFormat inserts 50 as the row limit. The same %name% pattern is matched against
		// both Name and Number, and the caller must close the returned cursor.
		sql = MessageFormat.format(sql, 50);
		String like = "%" + name + "%";
		Cursor cursor = db.rawQuery(sql, new String[] { like, like });
		return cursor;
	}
	
	/**
	 * 根据条码查询
	 * @param barcode
	 * @return
	 */
	public SelectedValue queryDeviceByBarcode(String barcode) {
		 
		 String sql = "select _id,[Number],[Name],[DeviceNum] from "
		 + TABLENAME + " where ScanCode = ?"; 
		 Log.d("queryDeviceByBarcode",sql);
		 // A null barcode becomes the text "null" via String.valueOf and is searched for
		 // literally.
		 Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(barcode) }); 
		 SelectedValue selectedValue = new SelectedValue(); 
		 // Only the first matching row is read. With no match, a fresh SelectedValue whose setters
		 // were never called is returned, not null. Matches get sort letter "#".
		 if (cursor.getCount() > 0) { 
		 cursor.moveToNext();
		selectedValue.setValue(cursor.getInt(0));
		 selectedValue.setNumber(cursor.getString(1));
		 selectedValue.setText(cursor.getString(2)); 
	     selectedValue.setDeviceNum(cursor.getString(3));
		 selectedValue.setSortLetters("#");
		} 
		cursor.close(); 
		return selectedValue; 
	}
	
	/**
	 * 根据资产编号查询
	 * @param en
	 * @return
	 */
	public SelectedValue queryDeviceByNumber(String en) {
		String sql = "select _id,[Number],[Name],[DeviceNum] from "
				+ TABLENAME + " where Number = ?";
		// Same pattern as the barcode lookup, but matched exactly on Number.
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(en) });
		SelectedValue selectedValue = new SelectedValue();
		if (cursor.getCount() > 0) {
			cursor.moveToNext();
			selectedValue.setValue(cursor.getInt(0));
			selectedValue.setNumber(cursor.getString(1));
			selectedValue.setText(cursor.getString(2));
			selectedValue.setDeviceNum(cursor.getString(3));
			selectedValue.setSortLetters("#");
		}
		cursor.close();
		return selectedValue;
	}

	public List<SelectedValue> queryDevice() {// 查询
		// Unlike query and querydevices, this reads every row with no cap, ordered by Name.
		String sql = "select _id,[Number],[Name],[Position],[ScanCode],[EquipmentTypeID],"
				+ "[DeviceNum] from "
				+ TABLENAME
				+ " order by [Name]";
		Cursor cursor = db.rawQuery(sql, null);
		List<SelectedValue> list = new ArrayList<SelectedValue>();
		if (cursor.getCount() > 0) {
			SelectedValue item;
			while (cursor.moveToNext()) {
				item = new SelectedValue();
				item.setValue(cursor.getInt(0));
				item.setNumber(cursor.getString(1));
				item.setText(cursor.getString(2));
				item.setPosition(cursor.getString(3));
				item.setScanCode(cursor.getString(4));
				item.setEquipmentTypeID(cursor.getInt(5));
				item.setDeviceNum(cursor.getString(6));
				item.setSortLetters("#");
				list.add(item); 
			}
		}
		cursor.close();
		return list;
	}

	public List<Device> querydevices() {// 查询
		// Number, Name and Position go into the Device fields N, M and P; as in query, at most 50
		// rows are returned.
		String sql = "select [Number],[Name],[Position] from " + TABLENAME;

		Cursor cursor = db.rawQuery(sql, null);
		List<Device> list = new ArrayList<Device>();
		if (cursor != null && cursor.getCount() > 0) {
			int i = 0;
			while (cursor.moveToNext() && i != 50) {
				Device item = new Device();
				item.setN(cursor.getString(0));
				item.setM(cursor.getString(1));
				item.setP(cursor.getString(2));
				list.add(item);
				i++;	
			}
		}
		cursor.close();

		return list;
	}

	/**
	 * 向历史表中插入设备档案
	 * @param list	设备档案列表
	 * @param useId	用户id
	 */
	public void add(List<Device> list, int useId) {
		// A null or empty list returns before the delete, so the user's existing rows are kept.
		if (list == null || list.size() == 0)
			return;
		String sql = "[UserID] = ?";
		// Clears this user's rows first so the list replaces them; the delete runs before, and
		// outside, the transaction below.
		db.delete(TABLENAME, sql, new String[]{String.valueOf(useId)});
		db.beginTransaction();
		for (Device item : list) {
			String NUM = item.getN() == null ? "" : item.getN();//NULL没有写进去，所以为空
			String NAME = item.getM() == null ? "" : item.getM();
			String POS = item.getP() == null ? "" : item.getP();
			String CODE = item.getH() == null ? "" : item.getH();
			String EquipmentTypeID = item.getY() == null ? "" : item.getY();
			ContentValues cv = new ContentValues();
			cv.put("Number", NUM);
			cv.put("Name", NAME);
			cv.put("Position", POS);
			cv.put("ScanCode", CODE);
			cv.put("EquipmentTypeID", EquipmentTypeID);
			cv.put("userID", useId);
			// SQLiteDatabase.insert returns -1 on a failed row instead of throwing, so the loop
			// carries on and the batch still commits.
			db.insert(TABLENAME, null, cv);
		}
		db.setTransactionSuccessful();
		db.endTransaction();

	}

	public void addByPage(List<Device> list, int useId) {
		// Unlike add, this neither checks for an empty list nor deletes earlier rows; each page is
		// appended to what is already stored.
		db.beginTransaction();
		for (Device item : list) {
			String NUM = item.getN() == null ? "" : item.getN();//NULL没有写进去，所以为空
			String NAME = item.getM() == null ? "" : item.getM();
			String POS = item.getP() == null ? "" : item.getP();
			String CODE = item.getH() == null ? "" : item.getH();
			String EquipmentTypeID = item.getY() == null ? "" : item.getY();
			String DeviceNum=item.getDeviceNum()==null?"":item.getDeviceNum();
			ContentValues cv = new ContentValues();
			cv.put("Number", NUM);
			cv.put("Name", NAME);
			cv.put("Position", POS);
			cv.put("ScanCode", CODE);
			cv.put("userID", useId);
			// The item's ID is stored here, and getMaxId reads the largest of these values.
			cv.put("ID", item.getID());
			cv.put("EquipmentTypeID", EquipmentTypeID);
			cv.put("DeviceNum", DeviceNum);
			db.insert(TABLENAME, null, cv);
		}
		db.setTransactionSuccessful();
		db.endTransaction();

	}

	public void add(String NUM, String NAME, String POS, String CODE) {
		// Writes a single row without a user id, ID or DeviceNum.
		ContentValues cv = new ContentValues();
		cv.put("[Number]", NUM);
		cv.put("[Name]", NAME);
		cv.put("[Position]", POS);
		cv.put("[ScanCode]", CODE);
		db.insert(TABLENAME, null, cv);

	}
	
	public void deleteAll() {
		db.execSQL("delete from " + TABLENAME);

	}

	/**
	 * 获取设备档案最大的Id
	 * 
	 * @return
	 */
	public int getMaxId() {
		int id = 0;
		// Only rows written by addByPage carry an ID; MAX over an empty table yields a single NULL
		// row.
		String sql = "select Max(ID) from deviceArchive";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.getCount() > 0) {
			if (cursor.moveToNext()) {
				id = cursor.getInt(0);
			}
		}
		cursor.close();
		return id;
	}
}
