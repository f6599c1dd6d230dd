/*
 * Caches measurement units in a local SQLite table as ID and Name pairs, each tagged with the
 * caller's FCompanyID in the UserID column. add writes a list under one FCompanyID, and query
 * reads that FCompanyID's pairs back as ContentValue objects. querybyid looks up one unit by ID
 * alone, and deleteAll empties the table.
 */
package jeez.pms.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.ContentValue;

public class MeasureUnitDb {
    private final String TB_NAME = "MeasureUnit";
    private SQLiteDatabase db;

    public MeasureUnitDb() {
        db = DatabaseManager.getInstance().openDatabase();
    }

    public List<ContentValue> query(int FCompanyID) {
        List<ContentValue> contentValues = new ArrayList<ContentValue>();
        // The FCompanyID argument is matched against the UserID column.
        Cursor cursor = db.query(TB_NAME, new String[]{"ID", "Name"}, "UserID=?", new String[]{String.valueOf(FCompanyID)}, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ContentValue contentValue = new ContentValue();
                    contentValue.setValue(cursor.getInt(0));
                    contentValue.setText(cursor.getString(1));
                    contentValues.add(contentValue);
                }
            }
        }
        cursor.close();
        return contentValues;
    }

    public void add(List<ContentValue> contentValues, int FCompanyID) {
        // A null or empty list returns before any transaction is opened. Otherwise every row is
        // inserted inside a single transaction.
        if (contentValues == null || contentValues.size() == 0) return;
        db.beginTransaction();
        for (ContentValue contentValue : contentValues) {
            ContentValues value = new ContentValues();
            value.put("UserID", FCompanyID);
            value.put("ID", contentValue.getValue());
            value.put("Name", contentValue.getText());
            db.insert(TB_NAME, null, value);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public boolean deleteAll() {
        // Returns true only when at least one row was removed, so an already empty table gives
        // false.
        return db.delete(TB_NAME, null, null) > 0;
    }

    /**
     * 根据id查询计量单位
     *
     * @param id
     * @return 未找到时为null
     */
    public ContentValue querybyid(int id) {
        // Only ID is filtered, not UserID, so when several companies share an ID, the first row
        // the cursor returns is used. The method returns null when no row matches.
        Cursor cursor = db.query(TB_NAME, new String[]{"ID", "Name"}, "ID=?", new String[]{String.valueOf(id)}, null, null, null);
        ContentValue contentValue = null;
        if (cursor.moveToFirst()) {
            contentValue = new ContentValue();
            contentValue.setValue(cursor.getInt(0));
            contentValue.setText(cursor.getString(1));
        }
        cursor.close();
        return contentValue;
    }
}
