package jeez.pms.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.Accessory;
import jeez.pms.bean.CheckItems;
import jeez.pms.bean.Issue;
import jeez.pms.bean.Issues;
import jeez.pms.bean.MyWorkItem;
import jeez.pms.bean.ParentItem;
import jeez.pms.bean.UndertakeCheck;
import jeez.pms.bean.UndertakeCheckItem;

/**
 * 离线接房查验: the handover checks kept on the device (table UndertakeCheck, one row per to-do
 * MsgID) and the results entered for their items (UndertakeCheckItem, UndertakeCheckItemIssues,
 * UndertakeCheckItemPic) and the bill (UndertakeCheckPic). Status 3 marks a check the server has
 * handled; IsSave marks one saved on the device and not yet sent.
 */
public class UndertakeCheckDb {

    static final int STATUS_DONE = 3;

    private SQLiteDatabase db;

    public UndertakeCheckDb() {
        db = DatabaseManager.getInstance().openDatabase();
    }

    /** The user's checks the server has not handled yet, newest first. */
    public List<MyWorkItem> queryUnsubmit(String userID) {
        List<MyWorkItem> list = new ArrayList<MyWorkItem>();
        Cursor c = db.rawQuery("select MsgID,BillID,Subject,Sender,SendTime,Date,EmployeeID,SexID,DeptName,ContentType,"
                        + "TemporaryID,IsSave,SourceID,Content from UndertakeCheck where UserID=? and ifnull(Status,0)<>" + STATUS_DONE
                        + " order by _id desc", new String[] { userID });
        while (c.moveToNext()) {
            MyWorkItem item = new MyWorkItem();
            item.setMsgID(c.getInt(0));
            item.setBillID(c.getInt(1));
            item.setSubject(c.getString(2));
            item.setSender(c.getString(3));
            item.setSendTime(c.getString(4));
            item.setDate(c.getString(5));
            item.setEmployeeID(c.getInt(6));
            item.setSexID(c.getInt(7));
            item.setDeptName(c.getString(8));
            item.setContentType(c.getInt(9));
            item.setTemporaryID(c.getInt(10));
            item.setIsSave(c.getInt(11) == 1);
            item.setSourceID(c.getString(12));
            item.setItemXml(c.getString(13));
            list.add(item);
        }
        c.close();
        return list;
    }

    /** True while a check saved on the device still waits to be sent. */
    public boolean queryUncompleteByUserID(String userID) {
        return DbQuery.getInt(db, "select count(*) from UndertakeCheck where UserID=? and IsSave=1 and ifnull(Status,0)<>"
                + STATUS_DONE, userID) > 0;
    }

    /** Marks the check as handled by the server, so it leaves the offline queue. */
    public void updateSaveStatus(int msgID, int userID) {
        ContentValues values = new ContentValues();
        values.put("IsSave", 0);
        values.put("ContentType", -3);
        values.put("Status", STATUS_DONE);
        db.update("UndertakeCheck", values, "MsgID=? and UserID=?",
                new String[] { String.valueOf(msgID), String.valueOf(userID) });
    }

    /** The to-do MsgID of a bill, "0" when the bill is not on the device. */
    public String queryMsgIDByBillID(String userID, String billID) {
        return String.valueOf(DbQuery.getInt(db, "select MsgID from UndertakeCheck where UserID=? and BillID=?", userID, billID));
    }

    /** The to-do's content items as stored (the &lt;Items&gt; xml without declaration). */
    public String querycontentxml(String userID, String msgID) {
        return DbQuery.getString(db, "select Content from UndertakeCheck where UserID=? and MsgID=?", userID, msgID);
    }

    /** The stored bill with its own photos; its items come from queryUnderItems. */
    public UndertakeCheck queryUndertakeCheck(String userID, String msgID, int billID) {
        UndertakeCheck check = new UndertakeCheck();
        check.setID(billID);
        Cursor c = db.rawQuery("select ID,IsReCheck,CheckPlanID,OrgID,BuildID,HouseID,DeviceID,RectifyBillID,RecheckBillID,"
                        + "Opinion,CheckDate,CheckStatusID,AccessoriesID from UndertakeCheck where UserID=? and MsgID=?",
                new String[] { userID, msgID });
        if (c.moveToFirst()) {
            if (c.getInt(0) != 0) {
                check.setID(c.getInt(0));
            }
            check.setIsReCheck(c.getInt(1) == 1);
            check.setCheckPlanID(c.getInt(2));
            check.setOrgID(c.getInt(3));
            check.setBuildID(c.getInt(4));
            check.setHouseID(c.getInt(5));
            check.setDeviceID(c.getInt(6));
            check.setRectifyBillID(c.getInt(7));
            check.setRecheckBillID(c.getInt(8));
            check.setOpinion(c.getString(9));
            check.setCheckDate(c.getString(10));
            check.setCheckStatusID(c.getInt(11));
            check.setAccessoriesID(c.getInt(12));
        }
        c.close();
        check.setAcList(queryPhotos(db, "UndertakeCheckPic", userID, msgID, null));
        check.setCheckItems(new CheckItems());
        return check;
    }

    /**
     * The bill's parent items, each child item carrying the results saved for it (matched by
     * DetailID). The dbName argument is the account's database number and selects nothing here.
     */
    public List<ParentItem> queryUnderItems(String dbName, String userID, String msgID, CheckItems checkItems) {
        List<ParentItem> parents = new ArrayList<ParentItem>();
        if (checkItems != null && checkItems.getParentItems() != null) {
            parents = checkItems.getParentItems();
        }
        readResults(db, "", userID, msgID, parents);
        return parents;
    }

    /**
     * Saves the results entered on the screen. isPass marks the check saved on the device, issue
     * becomes its content type (-3 view only) and conditions its status (3 handled).
     */
    public boolean Update(String userID, String msgID, List<UndertakeCheckItem> items, boolean isAgree, String opinion,
                          List<Accessory> accessories, boolean isPass, int issue, int conditions, String checkDate, int allCheck) {
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("Opinion", opinion);
            values.put("IsSave", isPass ? 1 : 0);
            values.put("ContentType", issue);
            values.put("Status", conditions);
            values.put("CheckDate", checkDate);
            values.put("AllCheck", allCheck);
            int rows = db.update("UndertakeCheck", values, "UserID=? and MsgID=?", new String[] { userID, msgID });
            if (rows == 0) {
                return false;
            }
            writeResults(db, "", userID, msgID, items);
            writePhotos(db, "UndertakeCheckPic", userID, msgID, null, accessories);
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    /** Replaces the saved results of the items (tables UndertakeCheckItem{suffix}, ...Issues{suffix}, ...Pic{suffix}). */
    static void writeResults(SQLiteDatabase db, String suffix, String userID, String msgID, List<UndertakeCheckItem> items) {
        String[] args = { userID, msgID };
        db.delete("UndertakeCheckItem" + suffix, "UserID=? and MsgID=?", args);
        db.delete("UndertakeCheckItemIssues" + suffix, "UserID=? and MsgID=?", args);
        db.delete("UndertakeCheckItemPic" + suffix, "UserID=? and MsgID=?", args);
        if (items == null) {
            return;
        }
        for (UndertakeCheckItem item : items) {
            ContentValues values = new ContentValues();
            values.put("UserID", userID);
            values.put("MsgID", msgID);
            values.put("DetailID", item.getDetailID());
            values.put("CheckStatusID", item.getConclusionID());
            values.put("ReCheckStatusID", item.getReConclusionID());
            values.put("Description", item.getNotQualDes());
            values.put("IssueType", item.getQuesClassify());
            values.put("IssueTypeID", item.getIssueTypeIds());
            values.put("SeverityLevelID", item.getSeverityLevelID());
            values.put("SeverityLevelName", item.getSeverityLevelName());
            values.put("DeadLine", item.getDeadLine());
            db.insert("UndertakeCheckItem" + suffix, null, values);
            if (item.getIssues() != null && item.getIssues().getIssues() != null) {
                for (Issue issue : item.getIssues().getIssues()) {
                    ContentValues iv = new ContentValues();
                    iv.put("UserID", userID);
                    iv.put("MsgID", msgID);
                    iv.put("DetailID", item.getDetailID());
                    iv.put("IssueID", issue.getIssueId());
                    iv.put("IssueTypeId", issue.getIssueTypeId());
                    iv.put("IssueTypeName", issue.getIssueTypeName());
                    iv.put("IssueDesc", issue.getIssueDesc());
                    iv.put("SeverityLevelID", issue.getSeverityLevelID());
                    iv.put("DeadLine", issue.getDeadLine());
                    db.insert("UndertakeCheckItemIssues" + suffix, null, iv);
                }
            }
            writePhotos(db, "UndertakeCheckItemPic" + suffix, userID, msgID, item.getDetailID(), item.getItemPhotos());
        }
    }

    /** Puts the saved results onto the child items with the same DetailID. */
    static void readResults(SQLiteDatabase db, String suffix, String userID, String msgID, List<ParentItem> parents) {
        for (ParentItem parent : parents) {
            if (parent.getUndertakeCheckItems() == null || parent.getUndertakeCheckItems().getUndertakeCheckItems() == null) {
                continue;
            }
            for (UndertakeCheckItem item : parent.getUndertakeCheckItems().getUndertakeCheckItems()) {
                String detailID = String.valueOf(item.getDetailID());
                Cursor c = db.rawQuery("select CheckStatusID,ReCheckStatusID,Description,IssueType,IssueTypeID,SeverityLevelID,"
                                + "SeverityLevelName,DeadLine from UndertakeCheckItem" + suffix + " where UserID=? and MsgID=? and DetailID=?",
                        new String[] { userID, msgID, detailID });
                boolean saved = c.moveToFirst();
                if (saved) {
                    item.setConclusionID(c.getInt(0));
                    item.setReConclusionID(c.getInt(1));
                    item.setNotQualDes(c.getString(2));
                    item.setQuesClassify(c.getString(3));
                    item.setIssueTypeIds(c.getString(4));
                    item.setSeverityLevelID(c.getInt(5));
                    item.setSeverityLevelName(c.getString(6));
                    item.setDeadLine(c.getString(7));
                }
                c.close();
                if (!saved) {
                    continue;
                }
                List<Issue> issueList = new ArrayList<Issue>();
                c = db.rawQuery("select IssueID,IssueTypeId,IssueTypeName,IssueDesc,SeverityLevelID,DeadLine from UndertakeCheckItemIssues"
                        + suffix + " where UserID=? and MsgID=? and DetailID=? order by _id", new String[] { userID, msgID, detailID });
                while (c.moveToNext()) {
                    Issue issue = new Issue();
                    issue.setIssueId(c.getInt(0));
                    issue.setIssueTypeId(c.getInt(1));
                    issue.setIssueTypeName(c.getString(2));
                    issue.setIssueDesc(c.getString(3));
                    issue.setSeverityLevelID(c.getInt(4));
                    issue.setDeadLine(c.getString(5));
                    issueList.add(issue);
                }
                c.close();
                Issues issues = new Issues();
                issues.setIssues(issueList);
                item.setIssues(issues);
                List<Accessory> photos = queryPhotos(db, "UndertakeCheckItemPic" + suffix, userID, msgID, detailID);
                item.setItemPhotos(photos);
                item.setAccesoriesize(photos.size());
            }
        }
    }

    /** Replaces the photos of a bill (detailID null) or of one item. */
    static void writePhotos(SQLiteDatabase db, String table, String userID, String msgID, Integer detailID, List<Accessory> photos) {
        if (detailID == null) {
            db.delete(table, "UserID=? and MsgID=?", new String[] { userID, msgID });
        }
        if (photos == null) {
            return;
        }
        for (Accessory acc : photos) {
            if ("addmore".equals(acc.getFileType())) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put("UserID", userID);
            values.put("MsgID", msgID);
            if (detailID != null) {
                values.put("DetailID", detailID);
            }
            values.put("FileName", acc.getFileName());
            values.put("FileType", acc.getFileType());
            values.put("FileSize", String.valueOf(acc.getFileSize()));
            values.put("FilePath", acc.getFilePath());
            db.insert(table, null, values);
        }
    }

    static List<Accessory> queryPhotos(SQLiteDatabase db, String table, String userID, String msgID, String detailID) {
        List<Accessory> list = new ArrayList<Accessory>();
        String where = detailID == null ? "" : " and DetailID=?";
        String[] args = detailID == null ? new String[] { userID, msgID } : new String[] { userID, msgID, detailID };
        Cursor c = db.rawQuery("select FileName,FileType,FileSize,FilePath from " + table + " where UserID=? and MsgID=?" + where
                + " order by _id", args);
        while (c.moveToNext()) {
            Accessory acc = new Accessory();
            acc.setFileName(c.getString(0));
            acc.setFileType(c.getString(1));
            acc.setFileSize(c.isNull(2) ? 0 : c.getInt(2));
            acc.setFilePath(c.getString(3));
            acc.setIsNew(true);
            list.add(acc);
        }
        c.close();
        return list;
    }
}
