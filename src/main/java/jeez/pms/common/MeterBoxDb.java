/*
 * Stores meter boxes (BoxID, BoxName, ScanCode) in a local SQLite table. insert replaces the table
 * contents with a new list, and query returns every box. getIDbyscancode and getMaxId each read a
 * single value. All methods share the handle opened in the constructor.
 */
package jeez.pms.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.MeterBox;

public class MeterBoxDb {
    private final String TB_METERBOX = "MeterBox";
    private SQLiteDatabase database;


    public MeterBoxDb() {
        database = DatabaseManager.getInstance().openDatabase();
    }

    /**
     * 初始化：清空后重新写入
     */
    public void insert(List<MeterBox> meterBoxs, int FCompanyID) {
        // Every existing row is deleted, whatever its UserID, before the list is written, so
        // afterwards the table holds only this list. Each row is inserted on its own, outside any
        // transaction.
        database.execSQL("delete from MeterBox");
        for (MeterBox meterBox : meterBoxs) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("BoxID", meterBox.getBoxID());
            contentValues.put("BoxName", meterBox.getBoxName());
            contentValues.put("ScanCode", meterBox.getScanCode());
            contentValues.put("UserID", FCompanyID);
            database.insert(TB_METERBOX, null, contentValues);
        }
    }

    /**
     * 获取所有表抄箱
     */
    public List<MeterBox> query() {
        List<MeterBox> meterBoxs = new ArrayList<MeterBox>();
        // No UserID filter is applied, so boxes of every company are returned.
        Cursor cursor = database.rawQuery("select [BoxID],[BoxName],[ScanCode] from meterbox", null);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                MeterBox meterBox = new MeterBox();
                meterBox.setBoxID(cursor.getInt(0));
                meterBox.setBoxName(cursor.getString(1));
                meterBox.setScanCode(cursor.getString(2));
                meterBoxs.add(meterBox);
            }
        }
        cursor.close();
        return meterBoxs;
    }

    /**
     * 根据条码查询表抄箱id，未找到时为0
     */
    public int getIDbyscancode(String scan_code) {
        int ID = 0;
        // Returns the BoxID of the first row whose ScanCode equals the argument, or 0 when no row
        // matches.
        Cursor cursor = database.query(TB_METERBOX, new String[]{"[BoxID]"}, "[ScanCode] = ?",
                new String[]{scan_code}, null, null, null, null);
        if (cursor.moveToFirst()) {
            ID = cursor.getInt(0);
        }
        cursor.close();
        return ID;
    }

    /**
     * 得到最大的表抄箱ID
     */
    public int getMaxId() {
        int id = 0;

        String sql = "select Max(BoxID) from MeterBox";
        Cursor cursor = database.rawQuery(sql, null);
        // MAX yields one NULL row on an empty table, so this guard passes even then.
        if (cursor.getCount() > 0) {
            if (cursor.moveToNext())
                id = cursor.getInt(0);
        }
        cursor.close();
        return id;
    }

    public void deleteAll() {
        database.execSQL("delete from MeterBox");
    }
}
