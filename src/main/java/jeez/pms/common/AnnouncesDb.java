/*
 * Keeps announcements in the local SQLite table Announce through a writable database opened by
 * DbHelper in the constructor. getMessageId, the list add, query, deleteHistoryData and getUnRead
 * close that database when they finish, and the other methods leave it open. A closed
 * SQLiteDatabase cannot run further statements, so the next operation after a closing method needs
 * a new AnnouncesDb. Rows are addressed in two ways: by the server AnnounceID for content, readers
 * and history trimming, and by the local _id for the read flag and single deletion.
 */
package jeez.pms.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.Announce;

// 公告表
public class AnnouncesDb {
    private final String TBNAME = "Announce";
    private DbHelper helper;
    private SQLiteDatabase db;

    public AnnouncesDb(Context context) {
        helper = new DbHelper(context);
        db = helper.getWritableDatabase();
    }

    /**
     * 删除全部公告
     */
    public void delete() {
        db.delete(TBNAME, null, null);
    }

    /**
     * 获取sqlite的announce表中的AnnounceID最大值
     */
    public int getMessageId() {
        int id = 0;
        // Max over an empty table still returns one row holding NULL, which getInt reads as 0, so
        // the result is 0 when there are no announcements.
        String sql = MessageFormat.format("select Max(AnnounceID) from {0}", TBNAME);
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.getCount() > 0 && cursor.moveToNext()) {
            id = cursor.getInt(0);
        }
        cursor.close();
        // Closes the shared connection, so this instance cannot run further queries afterwards.
        db.close();
        return id;
    }

    public long add(Announce announce){
        ContentValues values = new ContentValues();
        values.put("Name", announce.getName());
        values.put("Content", announce.getContent());
        // The server time is first parsed with dashes and then with slashes. It is stored as
        // toLocaleString text, so the stored format depends on the device locale. If both parses
        // fail, the error is logged and the row is inserted without a Time value.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            values.put("Time",format.parse(announce.getTime()).toLocaleString());
        } catch (Exception e){
            try {
                format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                values.put("Time",format.parse(announce.getTime()).toLocaleString());
            } catch (Exception ex) {
                Log.e("jeez", ex.getMessage());
            }
        }
        values.put("oaImportance", announce.getOaImportance());
        values.put("Employee", announce.getEmployee());
        values.put("OaAnnounceType", announce.getOaAnnounceType());
        values.put("IsRead", announce.isIsread());
        values.put("ID", announce.getID());
        values.put("AccessoriesID", announce.getAccessoriesID());
        values.put("AnnounceID", announce.getAnnounceID());
        // Returns the new row id, or -1 when SQLite rejects the insert.
        return db.insert(TBNAME, null, values);
    }

    public void add(List<Announce> list){
        // All inserts share one transaction. An exception in the loop is swallowed, and
        // endTransaction then rolls back every row of the list, so the caller cannot tell that
        // nothing was saved.
        db.beginTransaction();
        try{
            for(Announce announce:list){
               add(announce);
            }
            db.setTransactionSuccessful();
        } catch(Exception ex){} finally {
            db.endTransaction();
        }
        db.close();
    }

    public List<Announce> query(){
        List<Announce> list = new ArrayList<>();
        // Unread rows (IsRead 0) come before read ones, and within each group the highest
        // AnnounceID comes first. The Readers column is not loaded here.
        Cursor cursor = db.rawQuery("select [_id],[Name],[Content],[Time],[oaImportance],[Employee],[IsRead],[AccessoriesID],[AnnounceID],[OaAnnounceType] from Announce order by isread,announceid desc",null);
        if (cursor.getCount()>0){
            while (cursor.moveToNext()){
                Announce announce = new Announce();
                announce.set_id(cursor.getInt(0));
                announce.setName(cursor.getString(1));
                announce.setContent(cursor.getString(2));
                announce.setTime(cursor.getString(3));
                announce.setOaImportance(cursor.getString(4));
                announce.setEmployee(cursor.getString(5));
                // The flag is stored as an integer, and only 1 counts as read.
                announce.setIsread(cursor.getInt(6)==1);
                announce.setAccessoriesID(cursor.getInt(7));
                announce.setAnnounceID(cursor.getInt(8));
                announce.setOaAnnounceType(cursor.getString(9));
                list.add(announce);
            }
        }
        cursor.close();
        db.close();
        return list;
    }

    public void deleteHistoryData(int number) {
        // Removes the `number` rows with the lowest AnnounceID. For example, with number 3 and ids
        // 10, 11, 12, 20, the rows 10, 11 and 12 are deleted and 20 stays.
        String sql = MessageFormat.format("delete from {0} where AnnounceID in (select AnnounceID from {0} order by AnnounceID limit {1})",TBNAME,number);
        db.execSQL(sql);
        db.close();
    }

    /**
     * 更改某条公告的内容、阅读人员
     * @param id 公告的AnnounceID
     * @param content 公告内容
     * @param readers 阅读人员
     * @return true:更改成功
     */
    public boolean updateannouncedetails(int id, String content, String readers) {
        ContentValues values = new ContentValues();
        values.put("Content", content);
        values.put("Readers", readers);
       // Matches by server AnnounceID and returns true when at least one row changed.
       return db.update(TBNAME,values, "AnnounceID=?",new String[]{String.valueOf(id)})>0;
    }

    public String querycontentbyannounceid(int id) {
        String content = null;
        Cursor cursor = db.query(TBNAME, new String[] { "Content" },
                "AnnounceID=?", new String[] { String.valueOf(id) }, null,
                null, null);
        // Returns null when no row has this AnnounceID.
        if (cursor.moveToFirst()) {
            content = cursor.getString(0);
        }
        cursor.close();
        return content;
    }

    public String queryreders(int id) {
        String readers = null;
        Cursor cursor = db.query(TBNAME, new String[] { "Readers" },
                "AnnounceID=?", new String[] { String.valueOf(id) }, null,
                null, null);
        if (cursor.moveToFirst()) {
            readers = cursor.getString(0);
        }
        cursor.close();
        return readers;
    }

    public boolean updateisread(int id,boolean isread){
        ContentValues values = new ContentValues();
        values.put("IsRead", isread);
        // Unlike the content update, this matches the local _id column.
        return db.update(TBNAME,values,"_id=?",new String[]{String.valueOf(id)})>0;
    }

    public boolean delete(int id){
        return db.delete(TBNAME,"_id=?", new String[]{String.valueOf(id)})>0;
    }

    public void close(){
        // The open check skips the call when one of the closing methods has already closed the
        // database.
        if (db != null && db.isOpen()){
            db.close();
        }
    }

    /**
     * 获取公告未读条目数量
     * @return 数量
     */
    public int getUnRead() {
        int unreadCount = 0;
        // Unread means an IsRead value of 0. SQLite column names ignore case, so isRead matches
        // the IsRead column.
        String sql = MessageFormat.format("select count(1) from {0} where isRead = 0",TBNAME);
        Cursor cursor = db.rawQuery(sql,null);
        if (cursor.moveToFirst()) {
            unreadCount = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return unreadCount;
    }
}
