/*
 * Replaces the locally stored work cases with those returned by the WORKCHECKITEM service.
 * download guards against overlapping runs with the static SelfInfo.isdowncheckworkbase flag and
 * answers a duplicate request with a null failure event. Otherwise it starts a thread on this
 * object's run method. run clears the table, makes the call, deserializes WorkCases and inserts
 * any items, and every path through run clears the flag before notifying.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.SelfInfo;
import jeez.pms.bean.WorkCase;
import jeez.pms.bean.WorkCases;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.WorkCheckDb;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class DownloadWorkCaseAsync implements Runnable {

    public ListenerSource OkListenerSource = new ListenerSource();
    public ListenerSource FailedListenerSource = new ListenerSource();
    private Context mContext;
    /**
     * Read once from config at construction and sent as the request's UserID, while DbName is read
     * when run executes.
     */
    private int mUserID;

    public DownloadWorkCaseAsync(Context context) {
        this.mContext = context;
        mUserID = CommonHelper.getConfigSingleIntKey(context, "UserID");
    }

    public void download() {
        // The flag is checked and set on the caller's thread, before the worker starts.
        if (SelfInfo.isdowncheckworkbase) {
            if (FailedListenerSource != null) {
                FailedListenerSource.notifyEvent(null);
            }
            return;
        }
        SelfInfo.isdowncheckworkbase = true;
        // The worker executes this object's run, and download returns immediately.
        new Thread(this).start();
    }

    @Override
    public void run() {
        try {
            WorkCheckDb db = new WorkCheckDb();
            // Old cases are deleted before the request, so any failure below leaves the table
            // empty.
            db.deleteWorkCase();
            DatabaseManager.getInstance().closeDatabase();
            HashMap<String, Object> dic = new HashMap<String, Object>();
            dic.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
            dic.put("UserID", mUserID);
            // An exception from the call is not caught separately; it falls to the outer catch,
            // which reports its message.
            SoapObject so = ServiceHelper.Invoke(jeez.pms.common.Config.WORKCHECKITEM, dic, mContext);
            // If so is null or the XML is empty, isdowncheckworkbase is cleared and the failure
            // listener gets null.
            if (so != null) {
                String xml = so.getProperty(0).toString();
                if (!TextUtils.isEmpty(xml)) {
                    try {
                        WorkCases cases = XmlHelper.deWorkCaseSerialize(xml);
                        if (cases != null) {
                            List<WorkCase> items = cases.getItem();
                            if (items != null && items.size() > 0) {
                                new WorkCheckDb().insertWorkCase(items);
                                DatabaseManager.getInstance().closeDatabase();
                            }
                        }
                        // Success is reported even when cases is null or has no items, and in that
                        // case the table stays empty.
                        SelfInfo.isdowncheckworkbase = false;
                        if (OkListenerSource != null) {
                            OkListenerSource.notifyEvent(true);
                        }
                    } catch (Exception e) {
                        SelfInfo.isdowncheckworkbase = false;
                        Log.e("wj", e.toString());
                        if (FailedListenerSource != null) {
                            FailedListenerSource.notifyEvent(e.getMessage());
                        }
                    }
                    // Returning here limits the null failure event below to the no-reply and
                    // empty-XML cases.
                    return;
                }
            }
            SelfInfo.isdowncheckworkbase = false;
            if (FailedListenerSource != null) {
                FailedListenerSource.notifyEvent(null);
            }
        } catch (Exception e) {
            SelfInfo.isdowncheckworkbase = false;
            Log.e("wj", e.toString());
            if (FailedListenerSource != null) {
                FailedListenerSource.notifyEvent(e.getMessage());
            }
        }
    }

}
