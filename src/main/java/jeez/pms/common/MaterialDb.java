/*
 * Keeps a local SQLite table of warehouse materials. insert writes a batch of Material objects,
 * query and filter read rows back into new Material objects, getMaxId reports the highest
 * MaterialID, and deleteAll clears the table. Every method uses the one database handle taken from
 * DatabaseManager when the object is built. insert, query and filter use the same eleven columns
 * in the same order, and the readers fetch values by position, so they depend on that order.
 */
package jeez.pms.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.material.Material;

/**
 * 仓库物料管理
 */
public class MaterialDb {
    /**
     * Table name that MessageFormat splices into the insert, query and filter SQL; getMaxId names
     * the table directly instead.
     */
    private final String TBNAME = "Material";

    private SQLiteDatabase mdb;
    private final int TOP_NUMBER = 100;

    public MaterialDb() {
        // The handle is opened once per instance, and this class never closes it.
        mdb = DatabaseManager.getInstance().openDatabase();
    }

    /**
     * 在一个事务中批量插入物料
     *
     * @param materials
     */
    public void insert(List<Material> materials) {
        // Rows are written together in one transaction. If any bind or insert throws,
        // setTransactionSuccessful is skipped, so the whole batch rolls back. The exception is
        // printed and then rethrown to the caller.
        try {
            mdb.beginTransaction();
            String sql = MessageFormat.format(
                    "insert into {0}(MaterialID,Number,Name,Model,PArea,Price,IsBatch,MeasureUnitID,MeasureUnitName,BarCode,Quantity) values(?,?,?,?,?,?,?,?,?,?,?)",
                    TBNAME);

            // The statement is compiled once and reused for every row. Each bind call overwrites
            // the previous row's value at that index before executeInsert runs.
            SQLiteStatement stat = mdb.compileStatement(sql);
            for (Material mate : materials) {
                // MaterialID, Price and Quantity are bound as text through string concatenation;
                // for example, a price of 12.5f binds "12.5". query and filter read them back with
                // getInt and getFloat. Null text fields are stored as empty strings, so they come
                // back as "" rather than null.
                stat.bindString(1, mate.getMaterialID() + "");
                stat.bindString(2, (mate.getNumber() == null ? "" : mate.getNumber()));
                stat.bindString(3, (mate.getName() == null ? "" : mate.getName()));
                stat.bindString(4, (mate.getModel() == null ? "" : mate.getModel()));
                stat.bindString(5, (mate.getPArea() == null ? "" : mate.getPArea()));
                stat.bindString(6, mate.getPrice() + "");
                // IsBatch is stored as 1 or 0, and the readers treat only 1 as true.
                stat.bindLong(7, (mate.getIsBatch() ? 1 : 0));
                stat.bindLong(8, mate.getMeasureUnitID());
                stat.bindString(9, (mate.getMeasureUnitName() == null ? "" : mate.getMeasureUnitName()));
                stat.bindString(10, (mate.getBarCode() == null ? "" : mate.getBarCode()));
                stat.bindString(11, mate.getCount() + "");
                stat.executeInsert();
            }
            mdb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            mdb.endTransaction();
        }
    }

    /**
     * 按插入顺序查询所有记录
     *
     * @return
     */
    public List<Material> query() {
        List<Material> materials = new ArrayList<Material>();
        String sql = MessageFormat.format(
                "SELECT MaterialID, Number,Name, Model, PArea,Price,IsBatch,MeasureUnitID,MeasureUnitName,BarCode,Quantity FROM {0} order by _id asc",
                TBNAME);
        Log.i("wj", sql);
        Cursor cursor = mdb.rawQuery(sql, null);
        // Each row is mapped by column position, so the getX indexes must follow the SELECT list
        // order, from MaterialID at 0 to Quantity at 10.
        if (cursor.getCount() > 0)
            while (cursor.moveToNext()) {
                Material mat = new Material();
                mat.setMaterialID(cursor.getInt(0));
                mat.setNumber(cursor.getString(1));
                mat.setName(cursor.getString(2));
                mat.setModel(cursor.getString(3));
                mat.setPArea(cursor.getString(4));
                mat.setPrice(cursor.getFloat(5));
                mat.setIsBatch(cursor.getInt(6) == 1);
                mat.setMeasureUnitID(cursor.getInt(7));
                mat.setMeasureUnitName(cursor.getString(8));
                mat.setBarCode(cursor.getString(9));
                mat.setCount(cursor.getFloat(10));
                materials.add(mat);
            }
        cursor.close();
        return materials;
    }

    /**
     * 根据条件筛选出所有的物料
     *
     * @param info
     * @return
     */
    public List<Material> filter(String info) {
        List<Material> materials = new ArrayList<Material>();
        String sql = MessageFormat.format(
                "SELECT MaterialID, Number,Name, Model, PArea,Price ,IsBatch,MeasureUnitID,MeasureUnitName,BarCode,Quantity FROM {0} where Number like ? or Name like ? or Model like ? or PArea like ? or BarCode like ?",
                TBNAME);
        // The search text is wrapped in % wildcards and bound once per LIKE placeholder, so a row
        // matches when any of Number, Name, Model, PArea or BarCode contains it; for example,
        // "bolt" becomes "%bolt%". MaterialID is not searched. A null info becomes "%null%"
        // through string concatenation, and an empty one gives "%%", which matches any non-null
        // value.
        String like = "%" + info + "%";
        Log.i("wj", sql);
        Cursor cursor = mdb.rawQuery(sql, new String[]{like, like, like, like, like});
        if (cursor.getCount() > 0)
            while (cursor.moveToNext()) {
                Material mat = new Material();
                mat.setMaterialID(cursor.getInt(0));
                mat.setNumber(cursor.getString(1));
                mat.setName(cursor.getString(2));
                mat.setModel(cursor.getString(3));
                mat.setPArea(cursor.getString(4));
                mat.setPrice(cursor.getFloat(5));
                mat.setIsBatch(cursor.getInt(6) == 1);
                mat.setMeasureUnitID(cursor.getInt(7));
                mat.setMeasureUnitName(cursor.getString(8));
                mat.setBarCode(cursor.getString(9));
                mat.setCount(cursor.getFloat(10));
                materials.add(mat);
            }
        cursor.close();
        return materials;
    }


    public int getMaxId() {
        int id = 0;

        String sql = "select Max(MaterialID) from Material";
        Cursor cursor = mdb.rawQuery(sql, null);
        // MAX over an empty table still returns one row holding NULL, so the count check passes
        // even then. id keeps 0 only when no row is read.
        if (cursor.getCount() > 0)
            if (cursor.moveToNext())
                id = cursor.getInt(0);
        cursor.close();
        return id;
    }

    /**
     * 删除所有数据
     */
    public void deleteAll() {
        // A null where clause removes every row in the table.
        mdb.delete(TBNAME, null, null);
    }
}
