package jeez.pms.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.UndertakeCheckItem;

/**
 * Item rows for one check record, keyed by UserID, Type and UndertakeCheckId.
 */
public class UndertakeCheckItemDb {

    private SQLiteDatabase db;
    private DbHelper dbHelper;
    private final String TB_NAME = "UndertakeCheckItem";
    private Context mContext;

    /**
     * Uses the shared connection from DatabaseManager instead of opening a new one.
     */
    public UndertakeCheckItemDb() {
        db = DatabaseManager.getInstance().openDatabase();
    }
    /**
     * Opens its own writable database through DbHelper.
     */
    public UndertakeCheckItemDb(Context cxt) {
        dbHelper = new DbHelper(cxt);
        db = dbHelper.getWritableDatabase();
        mContext = cxt;
    }

    /**
     * 增加
     * @param UndertakeCheckItemList
     * @param UserID
     * @param Type
     * @param UndertakecheID
     */
    public void add(List<UndertakeCheckItem> UndertakeCheckItemList, int UserID, int Type, long UndertakecheID) {
        // All rows are committed together, so a reader sees either none or all of them. An empty
        // list commits nothing.
        db.beginTransaction();
        for (UndertakeCheckItem undertakeCheck: UndertakeCheckItemList) {
            ContentValues cvs = new ContentValues();
            cvs.put("ProStandard", undertakeCheck.getProStandard());
            cvs.put("SubContractor", undertakeCheck.getSubContractor());
            cvs.put("OperMethod", undertakeCheck.getOperMethod());
            cvs.put("NationalStandard", undertakeCheck.getNationalStandard());
            cvs.put("Conclusion", undertakeCheck.getConclusion());
            cvs.put("NotQualDes", undertakeCheck.getNotQualDes());
            cvs.put("QuesClassify", undertakeCheck.getQuesClassify());
            cvs.put("UserID", UserID);
            cvs.put("Type", Type);
            cvs.put("UndertakeCheckId", UndertakecheID);
            db.insert(TB_NAME, null, cvs);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * 编辑
     * @param UndertakeCheckItemList
     * @param UserID
     * @param Type
     * @param UndertakecheID
     */
    public void modify(List<UndertakeCheckItem> UndertakeCheckItemList, int UserID, int Type, long UndertakecheID) {
        db.beginTransaction();
        // Removes every item of this UndertakeCheckId, whatever its UserID or Type. Because this
        // runs inside the same transaction, the old rows are replaced only if the new inserts are
        // committed.
        delete(UndertakecheID);
        for (UndertakeCheckItem undertakeCheck: UndertakeCheckItemList) {
            ContentValues cvs = new ContentValues();
            cvs.put("ProStandard", undertakeCheck.getProStandard());
            cvs.put("SubContractor", undertakeCheck.getSubContractor());
            cvs.put("OperMethod", undertakeCheck.getOperMethod());
            cvs.put("NationalStandard", undertakeCheck.getNationalStandard());
            cvs.put("Conclusion", undertakeCheck.getConclusion());
            cvs.put("NotQualDes", undertakeCheck.getNotQualDes());
            cvs.put("QuesClassify", undertakeCheck.getQuesClassify());
            cvs.put("UserID", UserID);
            cvs.put("Type", Type);
            cvs.put("UndertakeCheckId", UndertakecheID);
            db.insert(TB_NAME, null, cvs);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Returns an empty list when no row matches.
     */
    public List<UndertakeCheckItem> query(int UserID, int Type, long UndertakecheID) {
        List<UndertakeCheckItem> undertakeChecks = new ArrayList<UndertakeCheckItem>();
        // Numbers are passed as strings so MessageFormat adds no grouping separators
        String sql = MessageFormat.format("select ProStandard,SubContractor,OperMethod," +
                "NationalStandard,Conclusion,NotQualDes,QuesClassify from UndertakeCheckItem where UserID={0} and " +
                "Type={1} and UndertakeCheckId={2}",
                String.valueOf(UserID), String.valueOf(Type), String.valueOf(UndertakecheID));
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                UndertakeCheckItem undertakeCheck = new UndertakeCheckItem();
                // Column indexes follow the order of the select list above.
                undertakeCheck.setProStandard(cursor.getString(0));
                undertakeCheck.setSubContractor(cursor.getString(1));
                undertakeCheck.setOperMethod(cursor.getString(2));
                undertakeCheck.setNationalStandard(cursor.getString(3));
                undertakeCheck.setConclusion(cursor.getString(4));
                undertakeCheck.setNotQualDes(cursor.getString(5));
                undertakeCheck.setQuesClassify(cursor.getString(6));
                undertakeChecks.add(undertakeCheck);
            }
        }
        cursor.close();
        return undertakeChecks;
    }

    /**
     * Takes the highest ID across the whole table, not one record. On an empty table Max returns
     * NULL, which getInt reads as 0.
     */
    public int getMaxId() {
        int id = 0;
        String sql = "select Max(ID) from UndertakeCheckItem";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                id = cursor.getInt(0);
            }
        }
        cursor.close();
        return id;
    }

    public void delete(long UndertakecheID) {
        // The id is bound as a parameter.
        db.delete(TB_NAME, "UndertakeCheckId=?", new String[] {String.valueOf(UndertakecheID)});
    }
}
