package jeez.pms.asynctask;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.ProblemType;
import jeez.pms.bean.ProblemTypes;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

/**
 * Replaces the user's rows of the local ProblemTypes table with the problem types the server lists.
 */
public class DownloadProbTypeAsyn implements Runnable {
    private Context mContext;
    public ListenerSource OkListenerSource;
    public ListenerSource FailedListenerSource;

    public DownloadProbTypeAsyn(Context context) {
        mContext = context;
        OkListenerSource = new ListenerSource();
        FailedListenerSource = new ListenerSource();
    }

    public void download() {
        new Thread(this).start();
    }

    /**
     * Runs on its own thread, so the listeners are called off the main thread.
     */
    @Override
    public void run() {
        try {
            int userID = CommonHelper.getConfigSingleIntKey(mContext, "UserID");
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
            map.put("UserID", userID);
            SoapObject result = ServiceHelper.Invoke("GetProblemTypes", map, mContext);
            String xml = result.getProperty(0).toString();
            List<ProblemType> list = null;
            // ksoap2 prints an empty answer as "anyType{}": the table is then emptied.
            if (!TextUtils.isEmpty(xml) && !xml.equals("anyType{}")) {
                ProblemTypes items = XmlHelper.deProbTypesSerialize(xml);
                list = items == null ? null : items.getList();
            }
            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
            try {
                db.beginTransaction();
                db.delete("ProblemTypes", "UserID=?", new String[]{String.valueOf(userID)});
                if (list != null) {
                    for (ProblemType item : list) {
                        ContentValues values = new ContentValues();
                        values.put("UserID", userID);
                        values.put("ID", item.getID());
                        values.put("Name", item.getName());
                        db.insert("ProblemTypes", null, values);
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                DatabaseManager.getInstance().closeDatabase();
            }
            OkListenerSource.notifyEvent(true);
        } catch (Exception e) {
            FailedListenerSource.notifyEvent(e.getMessage());
        }
    }
}
