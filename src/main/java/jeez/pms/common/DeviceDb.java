/*
 * Stores device rows in a Devices table through its own DbHelper connection rather than the shared
 * DatabaseManager. add replaces one user's rows, and query reads back at most 50 rows with the
 * type id in Y. Both methods close the database when they finish, so each DeviceDb instance serves
 * one such call.
 */
package jeez.pms.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.Device;

public class DeviceDb {

	private SQLiteDatabase db;

	public DeviceDb(Context context) {
		DbHelper dbHelper = new DbHelper(context);
		db = dbHelper.getWritableDatabase();
	}

	public void get() {
	}

	public List<Device> query() {// 查询
		String sql = "select [N],[M],[P],[H],[Y] from devices";

		Cursor cursor = db.rawQuery(sql, null);
		List<Device> list = new ArrayList<Device>();
		if (cursor != null && cursor.getCount() > 0) {
			int i = 0;
			while (cursor.moveToNext() && i != 50) {
				Device item = new Device();
				item.setN(cursor.getString(0));
				item.setM(cursor.getString(1));
				item.setP(cursor.getString(2));
				item.setH(cursor.getString(3));
				//设备类型id
				item.setY(cursor.getString(4));
				list.add(item);
				i++;
			}
		}

		cursor.close();
		// Closes the connection after reading, so later calls on this instance need a new
		// DeviceDb.
		db.close();
		return list;
	}

	public void add(List<Device> list,int useId) {
		if(list==null|| list.size()==0)return;
		
		// useId is an int, so concatenating it produces a plain number in the SQL. This delete
		// runs outside the transaction below.
		db.execSQL("delete from [Devices] WHERE UserID = "+useId);
	
		db.beginTransaction();
		for (Device item : list) {
			String NUM=item.getN()==null?"":item.getN();
			String NAME=item.getM()==null?"":item.getM();
			String POS=item.getP()==null?"":item.getP();
			String CODE=item.getH()==null?"":item.getH();
			String EquipmentTypeID=item.getY()==null?"":item.getY();
			String sql="INSERT INTO  [Devices]([N],[M],[P],[H],[Y],[UserID]) VALUES(?,?,?,?,?,?);";
			
			db.execSQL(sql, new Object[]{NUM, NAME, POS, CODE, EquipmentTypeID, useId});
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		// As in query, the connection is closed once the batch has committed.
		db.close();
	}
	
	public void deleteAll() {
		db.execSQL("delete from [Devices]");
	}

	public void close() {
		// Checks isOpen, so this does nothing once query or add has already closed the database.
		if (db != null && db.isOpen())
			db.close();
	}
}
