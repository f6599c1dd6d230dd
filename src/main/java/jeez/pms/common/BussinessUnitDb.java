/*
 * Keeps business units in the SQLite table BussinessUnit through a database obtained from the
 * DatabaseManager singleton, which this class never closes. Inserted rows are tagged with the
 * given employee id in UserID. query filters on that id, while the keyword search, getMaxId and
 * deleteAll cover rows of every user. Each inserted row also stores a PingYin value that
 * CharacterParser.getSelling derives from the name, and both reads sort on it in ascending order.
 */
package jeez.pms.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.BussinessUnit;
import jeez.pms.mobilesys.CharacterParser;

public class BussinessUnitDb {
    private final String TB_NAME = "BussinessUnit";
    private DbHelper dbHelper;
    private SQLiteDatabase db;
    /**
     * Derives the PingYin sort value from each unit's name during insert.
     */
    private CharacterParser characterParser;

    public BussinessUnitDb() {
        db = DatabaseManager.getInstance().openDatabase();
        characterParser = new CharacterParser();
    }

    /**
     * All rows are inserted in one transaction with one compiled statement, rebinding every index
     * per row. Any exception rolls back the whole list and is passed on to the caller.
     */
    public void add(List<BussinessUnit> list, int employeeid) {
        try {
            db.beginTransaction();
            String sql = MessageFormat
                    .format("insert into {0}(ID,name,department,iscustomer,issupplier,contactperson,email,phone,mobilephone,address,representative,UserID,PingYin,NamePY,Number) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", TB_NAME);
            SQLiteStatement stat = db.compileStatement(sql);
            for (BussinessUnit bu : list) {
                stat.bindLong(1, bu.getID());
                stat.bindString(2, bu.getName());
                // bindString does not accept null, so optional text fields that are null or empty
                // are stored as "". The name at index 2 is bound without this guard and must be
                // non-null.
                stat.bindString(3, !TextUtils.isEmpty(bu.getDepartment()) ? bu.getDepartment() : "");
                stat.bindLong(4, bu.isIscustomer() ? 1 : 0);
                stat.bindLong(5, bu.isIssupplier() ? 1 : 0);
                stat.bindString(6, !TextUtils.isEmpty(bu.getContactperson()) ? bu.getContactperson() : "");
                stat.bindString(7, !TextUtils.isEmpty(bu.getEmail()) ? bu.getEmail() : "");
                stat.bindString(8, !TextUtils.isEmpty(bu.getPhone()) ? bu.getPhone() : "");
                stat.bindString(9, !TextUtils.isEmpty(bu.getMobilephone()) ? bu.getMobilephone() : "");
                stat.bindString(10, !TextUtils.isEmpty(bu.getAddress()) ? bu.getAddress() : "");
                stat.bindString(11, !TextUtils.isEmpty(bu.getRepresentative()) ? bu.getRepresentative() : "");
                // UserID comes from the argument, not from the bean, so the whole list is filed
                // under one employee.
                stat.bindLong(12, employeeid);
                // The sort key is computed here and not taken from the bean; NamePY at index 14 is
                // stored separately as supplied.
                stat.bindString(13, characterParser.getSelling(bu.getName()));
                stat.bindString(14, !TextUtils.isEmpty(bu.getNamePY()) ? bu.getNamePY() : "");
                stat.bindString(15, !TextUtils.isEmpty(bu.getNumber()) ? bu.getNumber() : "");
                stat.executeInsert();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            throw e;
        } finally {
            db.endTransaction();
        }
    }

    public List<BussinessUnit> query(int employeeid) {
        List<BussinessUnit> list = new ArrayList<>();
        // Only rows stored for this employee are returned, ordered by the PingYin value computed
        // at insert.
        Cursor cursor = db.query(
                TB_NAME,
                new String[]{"ID", "name", "department", "iscustomer",
                        "issupplier", "contactperson", "email", "phone",
                        "mobilephone", "address", "representative", "PingYin", "NamePY", "Number"},
                "UserID=?", new String[]{String.valueOf(employeeid)}, null, null, "PingYin asc");
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                BussinessUnit bu = new BussinessUnit();
                bu.setID(cursor.getInt(0));
                bu.setName(cursor.getString(1));
                bu.setDepartment(cursor.getString(2));
                // Any nonzero stored value reads as true, matching the 1/0 written by add.
                bu.setIscustomer(cursor.getInt(3) == 0 ? false : true);
                bu.setIssupplier(cursor.getInt(4) == 0 ? false : true);
                bu.setContactperson(cursor.getString(5));
                bu.setEmail(cursor.getString(6));
                bu.setPhone(cursor.getString(7));
                bu.setMobilephone(cursor.getString(8));
                bu.setAddress(cursor.getString(9));
                bu.setRepresentative(cursor.getString(10));
                // Column 11 is PingYin, which fills the bean's pinyin field; NamePY follows at
                // column 12.
                bu.setPinyin(cursor.getString(11));
                bu.setNamePY(cursor.getString(12));
                bu.setNumber(cursor.getString(13));
                list.add(bu);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * 根据关键字查询数据
     *
     * @param keyword 关键字
     */
    public List<BussinessUnit> queryBySearchData(String keyword) {
        List<BussinessUnit> bussinessUnits = new ArrayList<>();
        // The keyword is wrapped in % on both sides, so "ab" becomes "%ab%" and matches anywhere
        // in name, NamePY or Number. SQLite LIKE ignores ASCII case, and a % or _ typed by the
        // user acts as a wildcard. No UserID filter is applied, so units of all employees can be
        // returned.
        Cursor cursor = db.query(
                TB_NAME,
                new String[]{"ID", "name", "department", "iscustomer",
                        "issupplier", "contactperson", "email", "phone",
                        "mobilephone", "address", "representative", "PingYin", "NamePY", "Number"},
                "name like ? or NamePY like ? or Number like ?", new String[]{"%" + keyword + "%", "%" + keyword + "%", "%" + keyword + "%"}, null, null, "PingYin asc");
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                BussinessUnit bu = new BussinessUnit();
                bu.setID(cursor.getInt(0));
                bu.setName(cursor.getString(1));
                bu.setDepartment(cursor.getString(2));
                bu.setIscustomer(cursor.getInt(3) == 0 ? false : true);
                bu.setIssupplier(cursor.getInt(4) == 0 ? false : true);
                bu.setContactperson(cursor.getString(5));
                bu.setEmail(cursor.getString(6));
                bu.setPhone(cursor.getString(7));
                bu.setMobilephone(cursor.getString(8));
                bu.setAddress(cursor.getString(9));
                bu.setRepresentative(cursor.getString(10));
                bu.setPinyin(cursor.getString(11));
                bu.setNamePY(cursor.getString(12));
                bu.setNumber(cursor.getString(13));
                bussinessUnits.add(bu);
            }
        }
        cursor.close();
        return bussinessUnits;
    }

    public int getMaxId() {
        int id = 0;
        // Max(ID) over an empty table reads as 0 through getInt. The maximum spans every user's
        // rows.
        String sql = MessageFormat.format("select Max(ID) from {0}", TB_NAME);
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.getCount() > 0 && cursor.moveToNext()) {
            id = cursor.getInt(0);
        }
        cursor.close();
        return id;
    }

    public void deleteAll() {
        // Clears the table for all employees, not just one UserID, in a single statement.
        String sql = "delete from BussinessUnit";
        db.execSQL(sql);
    }
}
