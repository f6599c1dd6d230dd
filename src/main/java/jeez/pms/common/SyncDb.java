/*
 * Stores and reads per-entity sync times (insert, update and delete time keyed by EntityID) in the
 * SyncTable table, using the shared connection from DatabaseManager. Callers compare server times
 * with the stored ones through isSync, then write new values with updateState. The list overload
 * of updateState updates rows that exist and inserts rows that do not. getSyncs decides which rows
 * a user may sync: role 1 gets every row, and other users get a fixed base list plus IDs added for
 * matching UI rights and UserRight rows, with the caller's list trimmed in place to the same IDs.
 * No method here closes the connection.
 */
package jeez.pms.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.SelfInfo;
import jeez.pms.bean.Sync;
import jeez.pms.bean.SyncTable;
import jeez.pms.bean.UIRightDb;
import jeez.pms.bean.UIRightItem;

/**
 * 同步数据表SyncTable的数据库操作类
 */

public class SyncDb {
    private static final String TB_NAME = "SyncTable";

    /**
     * Used only by getSyncs, both to load UI rights and as the user value placed in the UserRight
     * query.
     */
    private String UserID;//用户ID字符串
    /**
     * Opened once when the object is built; every method works on this connection.
     */
    public SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
    public DbHelper dbHelper;

    public SyncDb(String userid) {
        UserID = userid;

    }

    /**
     * Writes the whole batch in one transaction so it commits together. Rows are added, not
     * replaced. SQLiteDatabase.insert reports a constraint failure by returning -1 rather than
     * throwing, so such a row is just skipped.
     */
    public void insert(List<Sync> syncs) {
        db.beginTransaction();
        for (Sync sync : syncs) {
            ContentValues cv = new ContentValues();
            cv.put("EntityID", sync.getEntityID());
            cv.put("InsertTime", sync.getInsertTime());
            cv.put("UpdateTime", sync.getUpdateTime());
            cv.put("DeleteTime", sync.getDeleteTime());
            db.insert(TB_NAME, null, cv);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Single-row form of the batch insert, run outside any transaction.
     */
    public void insert(Sync sync) {
        ContentValues cv = new ContentValues();
        cv.put("EntityID", sync.getEntityID());
        cv.put("InsertTime", sync.getInsertTime());
        cv.put("UpdateTime", sync.getUpdateTime());
        cv.put("DeleteTime", sync.getDeleteTime());
        db.insert(TB_NAME, null, cv);
    }

    /**
     * Reads the first row for the entity into a Sync that holds only the three times; EntityID is
     * left unset. Returns null when no row matches.
     */
    public Sync getSync(int entityid) {
        Cursor cursor = db.query(TB_NAME,
                new String[]{"InsertTime", "UpdateTime", "DeleteTime"},
                "EntityID=?",
                new String[]{String.valueOf(entityid)},
                null, null, null);
        Sync entity = null;
        if (cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                entity = new Sync();
                entity.setInsertTime(cursor.getInt(0));
                entity.setUpdateTime(cursor.getInt(1));
                entity.setDeleteTime(cursor.getInt(2));
            }
        }
        cursor.close();
        return entity;
    }

    /**
     * 获取某个同步集合
     *
     * @param entityIDs 以逗号分隔的实体ID
     * @return 对应的同步信息
     */
    public List<Sync> getSync(String entityIDs) {
        List<Sync> syncs = new ArrayList<Sync>();
        // entityIDs goes into the IN list as written, so it must already be a comma-separated list
        // of numbers, for example "5,7".
        String sql = MessageFormat.format("SELECT InsertTime,UpdateTime,DeleteTime,EntityID FROM {0} WHERE EntityID IN ({1})", TB_NAME, entityIDs);
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            Sync sync = new Sync();
            sync.setInsertTime(cursor.getInt(0));
            sync.setUpdateTime(cursor.getInt(1));
            sync.setDeleteTime(cursor.getInt(2));
            sync.setEntityID(cursor.getInt(3));
            syncs.add(sync);

        }
        cursor.close();
        return syncs;
    }

    /**
     * Role 1 skips all filtering and gets every stored row. Other users get only rows whose
     * EntityID is in an allowed list built from UI rights and data rights. The Syncs argument is
     * trimmed to that same list.
     */
    public List<Sync> getSyncs(List<Sync> Syncs) {
        List<Sync> syncs = new ArrayList<Sync>();
        Cursor cursor;
        if (SelfInfo.UserRole == 1) {
            cursor = db.query(TB_NAME, new String[]{"InsertTime", "UpdateTime", "DeleteTime", "EntityID"}
                    , null, null, null, null, null);
        } else {
            UIRightDb uIRightDb = new UIRightDb(UserID);
            List<UIRightItem> uIRightItems = uIRightDb.query();
            // Base IDs that every user other than role 1 syncs. Each entry ends with a comma so
            // later appends can chain.
            String fromIds = "392,996,";
            //根据界面权限附加需要同步的实体ID
            if (uIRightItems != null && uIRightItems.size() > 0) {
                // Each matching UI right appends more entity IDs. Repeats across rights do no harm
                // inside an IN list.
                for (UIRightItem uIRightItem : uIRightItems) {
                    int ids = uIRightItem.getID();
                    if (ids == 203) {
                        fromIds += "2272143,517,";
                    }
                    if (ids == 2009) {
                        fromIds += "2272310,";
                    }
                    if (ids == 4165) {
                        fromIds += "627," + "2270388,";
                    }
                    if (ids == 11847) {
                        fromIds += "512,";
                    }
                    if (ids == 12881) {
                        fromIds += "2272303,2272317,2272363,2272314,2272315,";
                    }
                }
            }
            // fromIds always holds the base entries, so lastIndexOf finds a comma here and the
            // trailing one is dropped.
            fromIds = fromIds.subSequence(0, fromIds.lastIndexOf(",")).toString(); //截取fromIds，去除末尾逗号
            //先根据用户id查询用户的权限
            String sqlRights_System = "881,697,901,2271098,2271156,2272249,2271505,2270077,2271976,2270392,2272322,506,621,2270395,2270783,2270774,2270785,2271154,2271138";
            // Only rights in this fixed list are looked up. UserID is placed straight into the SQL
            // text, so it has to be a plain number string.
            String rightsIds = MessageFormat.format("SELECT EntityID FROM UserRight WHERE UserID = {0} AND EntityID IN ({1})", UserID, sqlRights_System);
            Cursor cursorRight = db.rawQuery(rightsIds, null);
            String ids = "";
            if (cursorRight.getCount() > 0) {
                while (cursorRight.moveToNext()) {
                    // Only three of the listed rights add extra IDs; any other returned right adds
                    // nothing.
                    int entityId = cursorRight.getInt(0);
                    //部分数据权限需附加同步其它实体
                    if (entityId == 697) {
                        ids += "38,879,880,2270079,988,";
                    }
                    if (entityId == 901) {
                        ids += "879,880,2270079,988,";
                    }
                    if (entityId == 2271976) {
                        ids += "2271977,2272311,2272312,";
                    }
                }
            }
            // The guard is needed because ids stays empty when no right adds IDs, and
            // subSequence(0, -1) would throw.
            if (ids.length() > 0) {
                ids = ids.subSequence(0, ids.lastIndexOf(",")).toString(); //截取ids，去除末尾逗号
            }
            if (fromIds.length() > 0) {
                // Joins the lists with a comma, e.g. fromIds "392,996" and ids "38,879" give
                // "392,996,38,879".
                ids = ids.length() > 0 ? fromIds.concat(",").concat(ids) : fromIds;
            }
            //如果Syncs有值
            if (Syncs != null && Syncs.size() > 0) {
                //从后向前遍历Syncs，如果ids中不包含Sync的实体id，则从Syncs中删除该项
                for (int i = Syncs.size() - 1; i >= 0; i--) {
                    // Walking from the end keeps the remaining indices valid after each removal.
                    Sync item = Syncs.get(i);
                    // Wrapping both sides in commas makes the match exact, so entity 5 does not
                    // match inside "517".
                    if (!("," + ids + ",").contains("," + item.getEntityID() + ",")) {
                        // This removes from the caller's own list, so the caller sees the trimmed
                        // list once the call returns.
                        Syncs.remove(item);
                    }
                }
            }
            // Entities in the allowed list that have no stored row simply do not appear in the
            // result.
            String sql = MessageFormat.format("SELECT InsertTime, UpdateTime, DeleteTime,EntityID FROM {0} WHERE EntityID IN ({1})", TB_NAME, ids);
            cursor = db.rawQuery(sql, null);
        }


        // 下面代码用于创建实例并添加到集合中

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                // Unlike the single-entity getSync, each Sync here also carries its EntityID.
                Sync sync = new Sync();
                int entityId = cursor.getInt(3);

                if (syncs.contains(entityId)) //syncs为此方法的返回值
                    continue;
                sync.setInsertTime(cursor.getInt(0));
                sync.setUpdateTime(cursor.getInt(1));
                sync.setDeleteTime(cursor.getInt(2));
                sync.setEntityID(entityId);
                syncs.add(sync);
            }
        }
        cursor.close();
        return syncs;
    }

    /**
     * 判断更新时间是否有发生变化
     * 先从数据库中查询出同步时间及实体ID等信息的列表中的元素(Sync)对象，然后将从数据库中查询出来的Sync与从Server中获取到的Sync的同步时间信息进行比较，如果比较结果不同则返回true,否则返回false,
     *
     * @param item0 从Server中获取的Sync
     * @return 如果数据库中的数据与Server中的数据相同并且比较结果全为真，返回false，否则（数据库中不存在该实体的同步信息，或者两个Sync的同步信息不相同）返回true
     */
    public boolean isSync(Sync item0) {
        Sync item = getSync(item0.getEntityID());

        if (item != null) {
            int insert = item.getInsertTime();
            int update = item.getUpdateTime();
            int delete = item.getDeleteTime();

            // If any one of the three times differs, the result is true. For example, a stored
            // update time of 5 against a server value of 6 returns true.
            return !(insert == item0.getInsertTime() &&
                    update == item0.getUpdateTime() &&
                    delete == item0.getDeleteTime());
        } else {
            // An entity with no stored row counts as changed.
            return true;
        }
    }

    /**
     * Only updates an existing row. If no row has this EntityID, nothing is written, unlike the
     * list overload.
     */
    public void updateState(SyncTable obj) {
        ContentValues cv = new ContentValues();
        cv.put("InsertTime", obj.getInsertTime());
        cv.put("UpdateTime", obj.getUpdateTime());
        cv.put("DeleteTime", obj.getDeleteTime());
        db.update(TB_NAME, cv, "EntityID = ?", new String[]{String.valueOf(obj.getEntityID())});
    }

    /**
     * For each item, an existence check by EntityID decides between update and insert.
     */
    public void updateState(List<Sync> list) {
        Cursor c = null;
        for (Sync obj : list) {
            String entityid = String.valueOf(obj.getEntityID());
            String sql = MessageFormat.format("select * from {0} where entityID = {1}", TB_NAME, entityid);
            c = db.rawQuery(sql, null);
            boolean isExist = c.getCount() > 0;
            ContentValues cv = new ContentValues();
            cv.put("InsertTime", obj.getInsertTime());
            cv.put("UpdateTime", obj.getUpdateTime());
            cv.put("DeleteTime", obj.getDeleteTime());
            Log.i("wj", "是否存在：" + isExist);
            if (isExist) {
                db.update(TB_NAME, cv, "EntityID = ?", new String[]{entityid});
            } else {
                // EntityID is added only for inserts, because an update already matches the row by
                // it.
                cv.put("EntityID", obj.getEntityID());
                db.insert(TB_NAME, null, cv);
            }
        }
        if (c != null) {
            c.close();
        }
    }

    /**
     * Removes every row stored for this entity.
     */
    public void deletebyid(String entityid) {
        db.delete(TB_NAME, "EntityID=?",
                new String[]{String.valueOf(entityid)});
    }

    //删除同步数表
    public boolean deleteAll() {
        // Returns true when at least one row was removed; an empty table returns false.
        return db.delete(TB_NAME, null, null) > 0;
    }
}
