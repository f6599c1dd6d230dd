/*
 * Keeps the toll items (ID, Name, Fee) in the ServiceToll table of the shared database handle from
 * DatabaseManager. add replaces the whole table inside one transaction, getlists reads every row,
 * and the by-ID getters read a single column.
 */
package jeez.pms.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.ServiceToll;

/******************************************************************************************************************
 * 收费项目数据库操作
 * 
 ******************************************************************************************************************/
public class ServiceTollDb {
	/**
	 * Opened once in the constructor; this class never closes it.
	 */
	private SQLiteDatabase mDatabase;
	private final String TB_SERVICETOLL = "ServiceToll";;

	public ServiceTollDb() {
		mDatabase = DatabaseManager.getInstance().openDatabase();
	}

	/**
	 * True only if at least one row was removed.
	 */
	public boolean deleteAll() {
		return mDatabase.delete(TB_SERVICETOLL, null, null) > 0;
	}

	/**
	 * If any insert throws, the exception is printed and the transaction is rolled back, so
	 * earlier rows stay. An empty list simply clears the table.
	 */
	public void add(List<ServiceToll> mList) {
		try {
			mDatabase.beginTransaction();
			mDatabase.delete(TB_SERVICETOLL, null, null);
			for (ServiceToll pItem : mList) {
				ContentValues mContentValues = new ContentValues();
				mContentValues.put("ID", pItem.getID());
				mContentValues.put("Name", pItem.getName());
				mContentValues.put("Fee", pItem.getFee());

				mDatabase.insert(TB_SERVICETOLL, null, mContentValues);
			}
			mDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDatabase.endTransaction();
		}
	}

	public List<ServiceToll> getlists() {
		Cursor cursor = mDatabase.query(TB_SERVICETOLL, new String[] { "ID",
				"Name","Fee" }, null, null, null, null, null);
		List<ServiceToll> list = new ArrayList<ServiceToll>();
		// Column indexes follow the projection order: 0 is ID, 1 is Name, 2 is Fee.
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				ServiceToll item = new ServiceToll();
				item.setID(cursor.getInt(0));
				item.setName(cursor.getString(1));
				item.setFee(cursor.getFloat(2));
				list.add(item);
			}
		}
		cursor.close();
		return list;

	}

	 /**
	  * Returns null when no row has the ID, and the first row when several do.
	  */
	 public String getNameById(int id) {
	        String result = null;
	        String sql = "[ID]= ? ";

	        Cursor cur = mDatabase.query(TB_SERVICETOLL, new String[]{"[NAME]"},
	                sql, new String[]{String.valueOf(id)}, null, null, null, null);

	        if (cur.moveToFirst()) {
	            result = cur.getString(0);
	        }
	        cur.close();
	        return result;
	    }

	public String getFeeById(int id) {
		String result = null;
		String sql = "[ID]= ? ";

		Cursor cur = mDatabase.query(TB_SERVICETOLL, new String[]{"[Fee]"},
				sql, new String[]{String.valueOf(id)}, null, null, null, null);

		if (cur.moveToFirst()) {
			// Returns the fee as text of a float, for example 12.5 becomes "12.5", or null when no
			// row matches.
			result = String.valueOf(cur.getFloat(0));
		}
		cur.close();
		return result;
	}
}
