package jeez.pms.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.Accessory;
import jeez.pms.bean.RecheckIssue;

/**
 * 复验池: recheck issues taken offline (table ReCheckIssue) and the photos taken for them
 * (RecheckPic). CheckStatus is 0 while an issue waits to be rechecked and 1 once its local recheck
 * is saved and waits to be sent.
 */
public class RecheckDB {

    private static final String ISSUE_COLUMNS = "ID,Number,CJItem,TypeName,Desc,Severity,CheckEmp,CheckTime,Bui,House,ADevice,RecheckStatusID,RecheckDesc";

    private SQLiteDatabase db;

    public RecheckDB() {
        db = DatabaseManager.getInstance().openDatabase();
    }

    /** Puts an issue into the pool (replacing an older copy), waiting to be rechecked. */
    public void addRecheckIssue(String userID, RecheckIssue issue) {
        db.delete("ReCheckIssue", "UserID=? and ID=?", new String[] { userID, String.valueOf(issue.getID()) });
        ContentValues values = new ContentValues();
        values.put("UserID", userID);
        values.put("ID", issue.getID());
        values.put("Number", issue.getNumber());
        values.put("CJItem", issue.getCJItem());
        values.put("TypeName", issue.getTypeName());
        values.put("Desc", issue.getDesc());
        values.put("Severity", issue.getSeverity());
        values.put("CheckEmp", issue.getCheckEmp());
        values.put("CheckTime", issue.getCheckTime());
        values.put("Bui", issue.getBui());
        values.put("House", issue.getHouse());
        values.put("ADevice", issue.getADevice());
        values.put("RecheckStatusID", issue.getRecheckStatusID());
        values.put("RecheckDesc", issue.getRecheckDesc());
        values.put("CheckStatus", 0);
        db.insert("ReCheckIssue", null, values);
    }

    /** The user's pooled issues with the given CheckStatus. */
    public List<RecheckIssue> getRecheckIssue(String userID, int checkStatus) {
        List<RecheckIssue> list = new ArrayList<RecheckIssue>();
        Cursor c = db.rawQuery("select " + ISSUE_COLUMNS + " from ReCheckIssue where UserID=? and CheckStatus=? order by _id",
                new String[] { userID, String.valueOf(checkStatus) });
        while (c.moveToNext()) {
            list.add(read(c));
        }
        c.close();
        return list;
    }

    /** One pooled issue with its recheck photos, or null. */
    public RecheckIssue queryRecheckIssue(String userID, String issueID) {
        RecheckIssue issue = null;
        Cursor c = db.rawQuery("select " + ISSUE_COLUMNS + " from ReCheckIssue where UserID=? and ID=?",
                new String[] { userID, issueID });
        if (c.moveToFirst()) {
            issue = read(c);
        }
        c.close();
        if (issue != null) {
            List<Accessory> photos = new ArrayList<Accessory>();
            c = db.rawQuery("select FileName,FileType,FileSize,FilePath,AccessoriesID from RecheckPic where UserID=? and IssueID=? order by _id",
                    new String[] { userID, issueID });
            while (c.moveToNext()) {
                Accessory acc = new Accessory();
                acc.setFileName(c.getString(0));
                acc.setFileType(c.getString(1));
                acc.setFileSize(c.getInt(2));
                acc.setFilePath(c.getString(3));
                acc.setIsNew(true);
                photos.add(acc);
            }
            c.close();
            issue.setRecheckAccList(photos);
        }
        return issue;
    }

    /** Stores the local recheck (status, description, photos); the issue then waits to be sent. */
    public void updateRecheckIssue(String userID, RecheckIssue issue) {
        String id = String.valueOf(issue.getID());
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("RecheckStatusID", issue.getRecheckStatusID());
            values.put("RecheckDesc", issue.getRecheckDesc());
            values.put("CheckStatus", 1);
            db.update("ReCheckIssue", values, "UserID=? and ID=?", new String[] { userID, id });
            db.delete("RecheckPic", "UserID=? and IssueID=?", new String[] { userID, id });
            if (issue.getRecheckAccList() != null) {
                for (Accessory acc : issue.getRecheckAccList()) {
                    ContentValues pic = new ContentValues();
                    pic.put("UserID", userID);
                    pic.put("IssueID", id);
                    pic.put("FileName", acc.getFileName());
                    pic.put("FileType", acc.getFileType());
                    pic.put("FileSize", String.valueOf(acc.getFileSize()));
                    pic.put("FilePath", acc.getFilePath());
                    db.insert("RecheckPic", null, pic);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private RecheckIssue read(Cursor c) {
        RecheckIssue issue = new RecheckIssue();
        issue.setID(c.getInt(0));
        issue.setNumber(c.getString(1));
        issue.setCJItem(c.getString(2));
        issue.setTypeName(c.getString(3));
        issue.setDesc(c.getString(4));
        issue.setSeverity(c.getString(5));
        issue.setCheckEmp(c.getString(6));
        issue.setCheckTime(c.getString(7));
        issue.setBui(c.getString(8));
        issue.setHouse(c.getString(9));
        issue.setADevice(c.getString(10));
        issue.setRecheckStatusID(c.getInt(11));
        issue.setRecheckDesc(c.getString(12));
        return issue;
    }
}
