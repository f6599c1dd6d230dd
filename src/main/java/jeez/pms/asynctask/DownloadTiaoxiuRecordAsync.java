/*
 * Fetches the tiaoxiu records for one employee from the GETTIAOXIURECORD service call, starting at
 * a given begin time, and stores them locally. doInBackground sends the request on the worker
 * thread. onPostExecute then hands the reply's first property to parsexml on the UI thread.
 * parsexml unwraps the ResponseResult, deserializes SourceRecords and inserts any non-empty list
 * through TiaoXiuDb. Outcomes reach callers only through the OkListenerSource and
 * FailedListenerSource fields.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.SourceRecord;
import jeez.pms.bean.SourceRecords;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.TiaoXiuDb;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class DownloadTiaoxiuRecordAsync extends AsyncTask<Void, Void, SoapObject> {
    private static final String tag = DownloadTiaoxiuRecordAsync.class.getSimpleName();
    private Context mContext;
    public ListenerSource OkListenerSource;
    public ListenerSource FailedListenerSource;
    private String mBeginTime; //开始时间
    private int mEmployeeID;
    private int mTiaoxiuID;

    public DownloadTiaoxiuRecordAsync(Context context, int employeeID,
                                      int tiaoxiuID, String beginTime) {
        this.mContext = context;
        OkListenerSource = new ListenerSource();
        FailedListenerSource = new ListenerSource();
        mEmployeeID = employeeID;
        mTiaoxiuID = tiaoxiuID;
        mBeginTime = beginTime;
    }

    @Override
    protected SoapObject doInBackground(Void... params) {
        // The request carries the configured database number and logged-in user, plus the employee
        // as Value, the tiaoxiu id under the Config.TIAOXIUID key, and the begin time.
        HashMap<String, Object> dic = new HashMap<String, Object>();
        dic.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        dic.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        dic.put("Value", mEmployeeID);
        dic.put(jeez.pms.common.Config.TIAOXIUID, mTiaoxiuID);
        dic.put("beginTime", mBeginTime);
        SoapObject so = null;
        try {
            so = ServiceHelper.Invoke(jeez.pms.common.Config.GETTIAOXIURECORD, dic, mContext);
        } catch (Exception e) {
            // A transport exception is reported here, from the worker thread, and null is returned
            // so onPostExecute does nothing more; a null reply without an exception produces no
            // event at all.
            FailedListenerSource.notifyEvent(e.getMessage());
        }
        return so;
    }

    @Override
    protected void onPostExecute(SoapObject result) {
        if (result != null) {
            // Only the first property of the reply is read, and it is treated as the response XML.
            String xml = result.getProperty(0).toString();
            parsexml(xml);
        }
    }


    private void parsexml(final String xml) {
        // Empty XML is dropped silently, and neither listener fires.
        if (!TextUtils.isEmpty(xml)) {
            Log.i(tag, xml);
            try {
                ResponseResult res = XmlHelper.deResponseResultSerialize(xml);
                if (res.isSuccess()) {
                    // The record XML is taken from the ResponseResult's toString, not its tag; an
                    // empty payload also ends without any event.
                    final String str = res.toString();
                    if (!TextUtils.isEmpty(str)) {
                        SourceRecords value = XmlHelper.deSourceRecordsSerialize(str);

                        if (value != null) {
                            final List<SourceRecord> list = value.getSourceRecords();
                            if (list != null
                                    && list.size() > 0) {
                                TiaoXiuDb db = new TiaoXiuDb(mContext);
                                db.insertSource(list);
                            }

                            // Success fires even when the list is null or empty, and in that case
                            // nothing is written to TiaoXiuDb.
                            OkListenerSource.notifyEvent(list);
                        } else {
                            OkListenerSource.notifyEvent(null);
                        }
                    }
                } else {
                    FailedListenerSource.notifyEvent(res.getErrorMessage());
                }
            } catch (final Exception e) {
                // Any parse or database exception, including one from insertSource, is reported as
                // its toString text.
                FailedListenerSource.notifyEvent(e.toString());
            }

        }
    }
}
