/*
 * Reads and writes the Types table, where each row's LARGETYPEID points to a parent type and rows
 * with 0 there are treated as top-level. It uses the shared connection from DatabaseManager, which
 * is opened in the constructor and never closed here. Each query fills its Type objects only with
 * the columns it selects.
 */
package jeez.pms.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.Type;

public class TypeDb {
    private SQLiteDatabase db;

    public TypeDb() {
        db = DatabaseManager.getInstance().openDatabase();
    }

    /**
     * 方法功能：查询表信息前50条
     */
    public List<Type> query() {
        List<Type> types = new ArrayList<Type>();

        // SQLite table names ignore case, so "types" here and "[Types]" elsewhere are the same
        // table.
        String sql = "select [ID],[NAME],[LARGETYPEID] from types";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null && cursor.getCount() > 0) {
            int i = 0;
            // Stops after 50 rows. A table of 120 types returns the first 50 the query yields, and
            // with no ORDER BY that order is whatever SQLite returns.
            while (cursor.moveToNext() && i != 50) {
                Type type = new Type();
                type.setID(cursor.getInt(0));
                type.setName(cursor.getString(1));
                type.setLargeTypeID(cursor.getInt(2));
                types.add(type);
                i++;

            }
        }
        cursor.close();
        return types;

    }

    /**
     * 方法功能：将Type添加到types
     */
    public void add(List<Type> types, int userid) {
        // Each type is inserted by its own execSQL with no transaction, so a failure partway
        // leaves the earlier rows written. The userid column is what getTypesByUserID filters on.
        for (Type type : types) {
            String sql = "INSERT INTO  [Types]([ID],[NAME],[LARGETYPEID],UserID) VALUES(?,?,?,?);";
            db.execSQL(sql, new Object[]{type.getID(), type.getName(), type.getLargeTypeID(), userid});
        }
    }

    /**
     * 方法功能：根据大类取得子类
     */
    public List<Type> getTypesByID(int groupID) {
        // Children of one parent type. Only NAME and ID are filled in; LargeTypeID stays at its
        // default.
        Cursor cursor = db.query("[Types]", new String[]{"[NAME]", "[ID]"},
                "[LARGETYPEID] = ?", new String[]{String.valueOf(groupID)},
                null, null, null, null);
        List<Type> Ntypes = new ArrayList<Type>();
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Type type = new Type();
                type.setName(cursor.getString(0));
                type.setID(cursor.getInt(1));
                Ntypes.add(type);
            }
        }
        cursor.close();
        return Ntypes;

    }

    /**
     * 方法功能：根据UserID取得Type
     */
    public List<Type> getTypesByUserID(int id) {
        // Types tagged with this user by add. As with the other lookups, only NAME and ID are
        // filled in.
        Cursor cursor = db.query("[Types]", new String[]{"[NAME]", "[ID]"},
                "[UserID] = ?", new String[]{String.valueOf(id)}, null, null,
                null, null);
        List<Type> Ntypes = new ArrayList<Type>();
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Type type = new Type();
                type.setName(cursor.getString(0));
                type.setID(cursor.getInt(1));
                Ntypes.add(type);
            }
        }
        cursor.close();
        return Ntypes;

    }

    /**
     * 方法功能：获取所有父类类型
     */
    public List<Type> getAllTypesHasNoDependId() {
        // The same lookup as getTypesByID with a parent of 0.
        Cursor cursor = db.query("[Types]", new String[]{"[NAME]", "[ID]"},
                "[LARGETYPEID] = ?", new String[]{String.valueOf(0)},
                null, null, null, null);
        List<Type> Ntypes = new ArrayList<Type>();
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Type type = new Type();
                type.setName(cursor.getString(0));
                type.setID(cursor.getInt(1));
                Ntypes.add(type);
            }
        }
        cursor.close();
        return Ntypes;
    }

    /**
     * 方法功能：根据TypeID获得LargeTypeID
     *
     * @param id 类型id
     * @return 类型id对应的父级类型id
     */
    public int getLargeTypeIdByTypeID(int id) {
        int largeType = 0;

        Cursor cursor = db.query("[Types]", new String[]{"[LARGETYPEID]"},
                "[ID]= ?", new String[]{String.valueOf(id)},
                null, null, null, null);

        // If the ID is not found, 0 is returned, which looks the same as a top-level type.
        if (cursor.moveToFirst()) {
            largeType = cursor.getInt(0);
        }
        cursor.close();

        return largeType;
    }


    /**
     * 删除所有数据
     *
     * @return 是否删除了数据
     */
    public boolean deleteAll() {
        // Clears every user's types; returns true only when some row was removed.
        return db.delete("types", null, null) > 0;
    }
}
