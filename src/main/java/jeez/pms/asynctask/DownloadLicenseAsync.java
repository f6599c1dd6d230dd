package jeez.pms.asynctask;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.License;
import jeez.pms.bean.Licenses;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

/**
 * Replaces the user's rows of the local License table with the licences the server lists.
 */
public class DownloadLicenseAsync implements Runnable {
    private Context mContext;
    public ListenerSource OkListenerSource;
    public ListenerSource FailedListenerSource;

    public DownloadLicenseAsync(Context context) {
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
            SoapObject result = ServiceHelper.Invoke("GetLicenses", map, mContext);
            String xml = result.getProperty(0).toString();
            List<License> list = null;
            // ksoap2 prints an empty answer as "anyType{}": the table is then emptied.
            if (!TextUtils.isEmpty(xml) && !xml.equals("anyType{}")) {
                Licenses items = XmlHelper.deLicensesSerialize(xml);
                list = items == null ? null : items.getList();
            }
            SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
            try {
                db.beginTransaction();
                db.delete("License", "UserID=?", new String[]{String.valueOf(userID)});
                if (list != null) {
                    for (License item : list) {
                        ContentValues values = new ContentValues();
                        values.put("UserID", userID);
                        values.put("ID", item.getLicenseId());
                        values.put("Name", item.getLicensename());
                        values.put("Type", item.getLicensetype());
                        db.insert("License", null, values);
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
