/*
 * Caches third-party entry settings in the ThirdUrl table, one ConfigurationBean per row. insert
 * replaces the table contents in a single transaction and then closes the connection. query and
 * getConfigurationByEntityID read rows back by column name. The connection is opened only in the
 * constructor, so after insert or close the instance cannot be used for reads.
 */
package jeez.pms.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.ConfigurationBean;

/**
 * 三方配置表 帮助类
 */

public class ThirdUrlDb {
    private final String TABLE_THIRD_URL = "ThirdUrl";
    private final SQLiteDatabase mDatabase;

    public ThirdUrlDb(Context context) {
        mDatabase = new DbHelper(context).getWritableDatabase();
    }

    /**
     * 添加数据
     *
     * @param list 传入的数据集合
     */
    public void insert(List<ConfigurationBean> list) {
        // A null or empty list returns early and leaves the stored rows as they are.
        if (list == null || list.size() == 0) {
            return;
        }
        try {
            //开启事务
            mDatabase.beginTransaction();
            //先删除
            deleteAll();
            // Old rows are deleted inside the transaction, so a failure before commit brings them
            // back.
            for (ConfigurationBean bean : list) {
                ContentValues values = getValues(bean);
                mDatabase.insert(TABLE_THIRD_URL, null, values);
            }
            //事务执行成功
            mDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            // Errors are printed and swallowed. finally still ends the transaction, which rolls
            // back when setTransactionSuccessful was not reached.
            e.printStackTrace();
        } finally {
            //关闭事务
            mDatabase.endTransaction();
            // Runs on both success and failure, ending this instance's use of the database.
            mDatabase.close();
        }
    }

    private void deleteAll() {
        mDatabase.delete(TABLE_THIRD_URL, null, null);
    }

    /**
     * 查询数据
     *
     * @return 查询的结果集
     */
    public List<ConfigurationBean> query() {
        List<ConfigurationBean> list = new ArrayList<>();
        String sql = MessageFormat.format("select * from {0}", TABLE_THIRD_URL);
        // try-with-resources closes the cursor even if reading a column throws.
        try(Cursor cursor = mDatabase.rawQuery(sql, null)) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ConfigurationBean bean = new ConfigurationBean();
                    // Columns are found by name, so the column order of select * does not matter.
                    bean.setName(cursor.getString(cursor.getColumnIndex("Name")));
                    bean.setLogoUrl(cursor.getString(cursor.getColumnIndex("LogoUrl")));
                    // getValues never writes LocalLogoUrl, so rows written by insert leave it at
                    // the column's default.
                    bean.setLocalLogoUrl(cursor.getString(cursor.getColumnIndex("LocalLogoUrl")));
                    bean.setIsEnable(cursor.getInt(cursor.getColumnIndex("IsEnable")));
                    bean.setEntityId(cursor.getInt(cursor.getColumnIndex("EntityID")));
                    bean.setIsAuthControl(cursor.getInt(cursor.getColumnIndex("IsAuthControl")));
                    bean.setIsHiddenNav(cursor.getInt(cursor.getColumnIndex("IsHiddenNav")));
                    bean.setIsScan(cursor.getInt(cursor.getColumnIndex("IsScan")));
                    bean.setRequestUrl(cursor.getString(cursor.getColumnIndex("RequestUrl")));
                    list.add(bean);
                }
            }
        }
        return list;
    }



    /**
     * 将ConfigurationBean转换为ContentValues
     *
     * @param configurationBean 具体某个配置bean
     * @return 转换后的ContentValues
     */
    private ContentValues getValues(ConfigurationBean configurationBean) {
        ContentValues values = new ContentValues();
        values.put("Name", configurationBean.getName());
        values.put("LogoUrl", configurationBean.getLogoUrl());
        values.put("IsEnable", configurationBean.getIsEnable());
        values.put("EntityID", configurationBean.getEntityId());
        values.put("IsAuthControl", configurationBean.getIsAuthControl());
        values.put("IsHiddenNav", configurationBean.getIsHiddenNav());
        values.put("IsScan", configurationBean.getIsScan());
        values.put("RequestUrl", configurationBean.getRequestUrl());
        return values;
    }

    public ConfigurationBean getConfigurationByEntityID(int entityId) {
        // Returns the first row for the entity, or null when none matches; the cursor is closed on
        // both paths.
        try (Cursor cursor = mDatabase.query(TABLE_THIRD_URL, null, "EntityID=?", new String[]{String.valueOf(entityId)}, null, null, null, null)) {
            if (cursor.moveToFirst()) {
                ConfigurationBean bean = new ConfigurationBean();
                // Unlike query, this does not fill in LocalLogoUrl.
                bean.setName(cursor.getString(cursor.getColumnIndex("Name")));
                bean.setLogoUrl(cursor.getString(cursor.getColumnIndex("LogoUrl")));
                bean.setIsEnable(cursor.getInt(cursor.getColumnIndex("IsEnable")));
                bean.setEntityId(cursor.getInt(cursor.getColumnIndex("EntityID")));
                bean.setIsAuthControl(cursor.getInt(cursor.getColumnIndex("IsAuthControl")));
                bean.setIsHiddenNav(cursor.getInt(cursor.getColumnIndex("IsHiddenNav")));
                bean.setIsScan(cursor.getInt(cursor.getColumnIndex("IsScan")));
                bean.setRequestUrl(cursor.getString(cursor.getColumnIndex("RequestUrl")));
                return bean;
            }
        }
        return null;
    }

    public void close() {
        // The guard makes close harmless after insert or another close has already shut the
        // connection.
        if (mDatabase != null && mDatabase.isOpen()) {
            mDatabase.close();
        }
    }
}
