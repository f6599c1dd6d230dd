/*
 * Stores pending and processed messages in the UnDeal table. The Flag column tells them apart (1
 * processed, 0 pending) and UserId ties each row to a user. Each instance opens its own writable
 * connection, and insert, query, getCount and getMinId all close it before returning. One instance
 * therefore serves one of those calls, and delete must come before it.
 */
package jeez.pms.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.Undeal;

/**
 * 待处理数据库操作类
 */
public class UnDealDb {
    private final String TB_NAME = "UnDeal";
    private Context mContext;
    private DbHelper mDbHelper;
    private SQLiteDatabase mDatabase;

    public UnDealDb(Context context) {
        mContext = context;
        mDbHelper = new DbHelper(mContext);
        mDatabase = mDbHelper.getWritableDatabase();
    }

    /**
     * 将新Undeal数据添加到表中
     *
     * @param undeal 存待处理消息的集合
     */
    public void insert(List<Undeal> undeal, boolean flag, int UserId) {
        //开启事务
        mDatabase.beginTransaction();
        // If any insert throws, the empty catch swallows it, and because setTransactionSuccessful
        // is skipped, endTransaction rolls back the whole batch.
        try {
            // flag and UserId are the same for every row in the batch; the other fields come from
            // each Undeal item.
            for (Undeal item : undeal) {
                ContentValues cv = new ContentValues();
                cv.put("MsgID", item.getMsgID());
                cv.put("Subject", item.getSubject());
                cv.put("Content", item.getContent());
                cv.put("SendTime", item.getSendTime());
                cv.put("Sender", item.getSender());
                cv.put("DealedTime", item.getDealedTime());
                cv.put("Flag", flag ? 1 : 0);
                cv.put("SourceID", item.getSourceID());
                cv.put("UserId", UserId);
                cv.put("ExtendData", item.getExtendData());
                mDatabase.insert(TB_NAME, null, cv);
            }
            //事务执行成功
            mDatabase.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            //关闭事务
            mDatabase.endTransaction();
        }
        // Closes the connection on both success and rollback.
        mDatabase.close();
    }

    /**
     * 删除待处理或已处理的记录
     *
     * @param flag 是否已处理
     */
    public void delete(boolean flag) {
        // Only flag is filtered, so matching rows are removed for every user. The connection stays
        // open.
        mDatabase.delete(TB_NAME, "flag=?", new String[]{flag ? "1" : "0"});
    }

    /**
     * 将表里的待处理或者已处理记录查询出来,通过flag标识
     *
     * @param flag true为已处理消息,false为待处理消息
     * @return 待处理数据或已处理数据
     */

    public List<Undeal> query(boolean flag, int UserId) {
        List<Undeal> undealLists = new ArrayList<>();
        // Rows come back newest first by SendTime, for one user and one flag value.
        Cursor cursor = mDatabase.query(TB_NAME, new String[]{"_id",
                        "MsgID", "Subject", "Content",
                        "SendTime", "Sender", "DealedTime",
                        "Flag", "SourceID", "ExtendData"}, "flag=? and UserId=?",
                new String[]{flag ? "1" : "0", String.valueOf(UserId)}, null, null, "SendTime Desc");
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Undeal item = new Undeal();
                // The local _id goes into KID and is kept separate from MsgID.
                item.setKID(cursor.getInt(0));
                item.setMsgID(cursor.getInt(1));
                item.setSubject(cursor.getString(2));
                item.setContent(cursor.getString(3));
                item.setSendTime(cursor.getString(4));
                item.setSender(cursor.getString(5));
                item.setDealedTime(cursor.getString(6));
                item.setFlag(cursor.getInt(7));
                item.setSourceID(cursor.getString(8));
                item.setExtendData(cursor.getString(9));
                undealLists.add(item);
            }
        }
        cursor.close();
        mDatabase.close();
        return undealLists;
    }

    /**
     * 获取待处理数据量
     *
     * @return 待处理数据数量
     */
    public int getCount() {
        int count = 0;
        // Counts pending rows (flag 0) across all users, not only the current one.
        String sql = MessageFormat.format("select count(1) from {0} where flag = 0", TB_NAME);
        Cursor cursor = mDatabase.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        mDatabase.close();
        return count;
    }

    /**
     * 查询最小的MsgID
     *
     * @return 返回的是最小的MsgID
     */
    public int getMinId() {
        int MsgID = 0;
        // Takes the minimum over the whole table. On an empty table the result is NULL, which
        // getInt reads as 0, the same as the default.
        String sql = MessageFormat.format("select Min(MsgID) from {0}", TB_NAME, CommonHelper.getConfigSingleIntKey(mContext, "UserID").toString());
        Cursor cursor = mDatabase.rawQuery(sql, null);

        if (cursor.getCount() > 0 && cursor.moveToNext()) {
            MsgID = cursor.getInt(0);
        }
        cursor.close();
        mDatabase.close();
        return MsgID;
    }

    public void close() {
        // The guard makes close harmless after another method has already shut the connection.
        if (mDatabase != null && mDatabase.isOpen()) {
            mDatabase.close();
        }
    }
}
