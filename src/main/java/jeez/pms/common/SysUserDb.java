/*
 * Keeps a local copy of the system user list in the SysUser table. Each instance opens its own
 * writable database through DbHelper. insert replaces the whole table inside one transaction and
 * query reads it back; both close the connection when they finish. An instance therefore serves
 * one of those calls, and getIDByName has to run before it.
 */
package jeez.pms.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.SysUser;

public class SysUserDb {
    private DbHelper mDbHelper;
    private SQLiteDatabase mDatabase;
    private final String SYSUSER = "SysUser";

    public SysUserDb(Context context) {
        mDbHelper = new DbHelper(context);
        mDatabase = mDbHelper.getWritableDatabase();
    }

    /**
     * 添加数据
     *
     * @param list 要写入的用户集合
     */
    public void insert(List<SysUser> list) throws Exception {
        // A null or empty list throws before anything is deleted, so an empty sync never wipes the
        // stored users.
        if (list == null || list.size() == 0) {
            throw new Exception("参数不能为空");
        }
        try {
            mDatabase.beginTransaction();
            //先删除历史记录
            deleteSysUser();
            // The delete runs inside the transaction, so if anything in the try throws, rollback
            // brings the old rows back.
            for (SysUser user : list) {
                ContentValues values = getValues(user);
                mDatabase.insert(SYSUSER, null, values);
            }
            mDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            // Errors are only logged; after the rollback the method returns normally, as it does
            // on success.
            Log.e("jeez", e.toString());
        } finally {
            mDatabase.endTransaction();
        }
        // Closes this instance's connection, so later calls need a new SysUserDb.
        mDatabase.close();
    }

    private void deleteSysUser() {
        mDatabase.delete(SYSUSER, null, null);
    }

    /**
     * 查询所有数据
     *
     * @return 所有用户
     */
    public List<SysUser> query() {
        List<SysUser> list = new ArrayList<>();
        String sql = MessageFormat.format("select ID,Name,Number,ParentID,IsGroup from {0}", SYSUSER);
        Cursor cursor = mDatabase.rawQuery(sql, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                SysUser user = new SysUser();
                user.setID(cursor.getInt(0));
                user.setName(cursor.getString(1));
                user.setNumber(cursor.getString(2));
                user.setParentID(cursor.getInt(3));
                // IsGroup is stored as an integer; only 1 maps to true.
                user.setIsGroup(cursor.getInt(4) == 1);
                list.add(user);
            }
        }
        cursor.close();
        mDatabase.close();
        return list;
    }

    /**
     * 将SysUser转换为ContentValues
     *
     * @param user 具体SysUser实例
     * @return 转换后的ContentValues
     */
    private ContentValues getValues(SysUser user) {
        ContentValues values = new ContentValues();
        values.put("ID", user.getID());
        values.put("Name", user.getName());
        values.put("Number", user.getNumber());
        values.put("ParentID", user.getParentID());
        // Level is written here, but query does not read it back.
        values.put("Level", user.getLevel());
        // ContentValues binds a boolean as 1 or 0, which matches the == 1 test in query.
        values.put("IsGroup", user.isIsGroup());
        return values;
    }

    public int getIDByName(String Name) {
        Cursor cursor = mDatabase.query(SYSUSER, new String[]{"[ID]"}, "[Name]= ?", new String[]{Name}, null, null, null, null);
        // Stays 0 when no user has this exact name. When several users share the name, the first
        // row returned supplies the ID.
        int ID = 0;
        if (cursor.moveToFirst()) {
            ID = cursor.getInt(0);
        }
        cursor.close();
        return ID;
    }

    /**
     * 关闭数据库
     */
    public void close() {
        if (mDatabase != null && mDatabase.isOpen()) {
            mDatabase.close();
        }
    }
}
