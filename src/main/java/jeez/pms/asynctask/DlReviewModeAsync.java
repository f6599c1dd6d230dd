/*
 * Downloads review modes with GetReviewMode on a new thread and replaces the stored ReviewModeDb
 * rows with them. The stored list starts with a blank ReviewMode followed by the downloaded modes,
 * and OkListenerSource fires with true once both writes finish. A null or empty reply, a failed
 * parse or an empty server list fires FailedListenerSource with a fixed message and leaves the
 * stored rows untouched. Errors from the config reads or the call reach the outer catch and are
 * reported with getMessage, while parse and database errors are reported with toString. All
 * listeners run on the worker thread.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.ReviewMode;
import jeez.pms.bean.ReviewModes;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ReviewModeDb;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class DlReviewModeAsync implements Runnable {

    public ListenerSource OkListenerSource = new ListenerSource();
    public ListenerSource FailedListenerSource = new ListenerSource();
    private Context mContext;

    public DlReviewModeAsync(Context context) {
        mContext = context;
    }

    /**
     * Each call starts a new thread, so overlapping calls can interleave their delete and insert
     * steps.
     */
    public void download() {
        new Thread(this).start();
    }

    @Override
    public void run() {
        try {
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
            hashMap.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));

            // An exception from Invoke skips the inner try and lands in the outer catch.
            SoapObject result = ServiceHelper.Invoke("GetReviewMode", hashMap, mContext);

            // A null or empty reply fires the failure event.
            if (result == null) {
                if (FailedListenerSource != null)
                    FailedListenerSource.notifyEvent("下载回访方式出错了");
                return;
            }
            String resultstring = result.getProperty(0).toString();
            if (TextUtils.isEmpty(resultstring)) {
                if (FailedListenerSource != null)
                    FailedListenerSource.notifyEvent("下载回访方式出错了");
                return;
            }

            Log.i("ReviewMode", resultstring);

            try {
                Log.i("ReviewMode", resultstring);
                if (!TextUtils.isEmpty(resultstring)) {
                    List<ReviewMode> lists;
                    // Built with the blank item at index 0, so three downloaded modes become four
                    // stored rows, with the downloaded ones at indices 1 to 3.
                    List<ReviewMode> reviewModes = new ArrayList<ReviewMode>();

                    // 列表首项为一个空的占位项
                    reviewModes.add(new ReviewMode());
                    ReviewModes reviewMode = XmlHelper.deReviewModesSerialize(resultstring);
                    if (reviewMode != null) {
                        lists = reviewMode.getLists();
                        if (lists != null && lists.size() > 0) {
                            reviewModes.addAll(lists);

                            // Nothing is stored when the server list is empty, not even the
                            // placeholder. Stored modes are deleted only once a non-empty list
                            // has been downloaded.
                            ReviewModeDb reviewModeDb = new ReviewModeDb();
                            // Deletion and insertion each use their own ReviewModeDb and close the
                            // shared database afterwards. If add throws after deleteAll, the table
                            // is left empty and the inner catch reports the error.
                            reviewModeDb.deleteAll();
                            DatabaseManager.getInstance().closeDatabase();
                            new ReviewModeDb().add(reviewModes);
                            DatabaseManager.getInstance().closeDatabase();

                            // Reached only after both database writes have returned.
                            if (OkListenerSource != null)
                                OkListenerSource.notifyEvent(true);

                        } else if (FailedListenerSource != null)
                            FailedListenerSource.notifyEvent("回访方式没有数据");
                    } else if (FailedListenerSource != null)
                        FailedListenerSource.notifyEvent("下载回访方式出错了");
                } else if (FailedListenerSource != null)
                    FailedListenerSource.notifyEvent("下载回访方式出错了");

            } catch (Exception ex) {
                // Unlike the other failure paths, this catch does not check FailedListenerSource
                // for null.
                FailedListenerSource.notifyEvent(ex.toString());
            }


        } catch (Exception ex) {
            // Logs under the tag wj before reporting the message.
            Log.e("wj", ex.toString());
            if (FailedListenerSource != null)
                FailedListenerSource.notifyEvent(ex.getMessage());
        }
    }
}
