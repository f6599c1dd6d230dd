package jeez.pms.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.CheckItems;
import jeez.pms.bean.ParentItem;
import jeez.pms.bean.UndertakeCheck;
import jeez.pms.bean.UndertakeCheckItem;

/**
 * 在线单据的暂存: what the user entered on an online handover check, kept on the device
 * (UndertakeCheckTemp and the ...Temp item tables) until the bill is opened again.
 */
public class UndertakeCheckTempDb {

    private SQLiteDatabase db;

    public UndertakeCheckTempDb() {
        db = DatabaseManager.getInstance().openDatabase();
    }

    /** Replaces the stored draft of the to-do msgID with the bill's current entries. */
    public boolean addTempData(String userID, String msgID, UndertakeCheck check, String opinion) {
        db.beginTransaction();
        try {
            db.delete("UndertakeCheckTemp", "UserID=? and MsgID=?", new String[] { userID, msgID });
            ContentValues values = new ContentValues();
            values.put("UserID", userID);
            values.put("MsgID", msgID);
            values.put("BillID", check.getID());
            values.put("Opinion", opinion);
            values.put("CheckDate", check.getCheckDate());
            db.insert("UndertakeCheckTemp", null, values);
            List<UndertakeCheckItem> items = new ArrayList<UndertakeCheckItem>();
            if (check.getCheckItems() != null && check.getCheckItems().getParentItems() != null) {
                for (ParentItem parent : check.getCheckItems().getParentItems()) {
                    if (parent.getUndertakeCheckItems() != null && parent.getUndertakeCheckItems().getUndertakeCheckItems() != null) {
                        items.addAll(parent.getUndertakeCheckItems().getUndertakeCheckItems());
                    }
                }
            }
            UndertakeCheckDb.writeResults(db, "Temp", userID, msgID, items);
            UndertakeCheckDb.writePhotos(db, "UndertakeCheckPicTemp", userID, msgID, null, check.getAcList());
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
    }

    /** The bill with the stored draft (opinion, date, photos, item results) put onto it. */
    public UndertakeCheck queryUndertakeCheck(String userID, String msgID, UndertakeCheck check) {
        Cursor c = db.rawQuery("select Opinion,CheckDate from UndertakeCheckTemp where UserID=? and MsgID=?",
                new String[] { userID, msgID });
        boolean found = c.moveToFirst();
        if (found) {
            check.setOpinion(c.getString(0));
            check.setCheckDate(c.getString(1));
        }
        c.close();
        if (!found) {
            return check;
        }
        check.setAcList(UndertakeCheckDb.queryPhotos(db, "UndertakeCheckPicTemp", userID, msgID, null));
        if (check.getCheckItems() == null) {
            check.setCheckItems(new CheckItems());
        }
        if (check.getCheckItems().getParentItems() != null) {
            UndertakeCheckDb.readResults(db, "Temp", userID, msgID, check.getCheckItems().getParentItems());
        }
        return check;
    }
}
