/*
 * Requests the current user's leave list from GetForloughList and passes the outcome to
 * listenerSource as a ResponseResult whose tag holds the payload. doInBackground makes the call on
 * the worker thread, and onPostExecute unwraps the reply on the UI thread. failListenerSource
 * hears only of transport exceptions.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class DownloadVacationApplyAsync extends
        AsyncTask<Void, Void, SoapObject> {

    public ListenerSource listenerSource;
    public ListenerSource failListenerSource;
    private Context _cxt;

    public DownloadVacationApplyAsync(Context context) {
        this._cxt = context;
        this.listenerSource = new ListenerSource();
        this.failListenerSource = new ListenerSource();
    }

    /**
     * A null result or empty XML produces no event.
     */
    @Override
    protected void onPostExecute(SoapObject result) {
        if (result != null) {
            String xml = result.getProperty(0).toString();
            Log.i("xml", xml);
            if (!TextUtils.isEmpty(xml)) {
                ResponseResult responseResult = null;
                try {
                    responseResult = XmlHelper
                            .deResponseResultSerialize(xml);
                    if (listenerSource != null && responseResult != null) {
                        // The payload is the ResponseResult's toString. When that is null, the
                        // result is turned into a failure with a no-data message but still goes to
                        // listenerSource, so listeners must check isSuccess.
                        String payload = responseResult.toString();
                        Log.i("xml", payload);

                        if (payload == null) {
                            responseResult.setSuccess(false);
                            responseResult.setErrorMessage("没有要下载的数据哦!");
                        }
                        responseResult.setTag(payload);
                        listenerSource.notifyEvent(responseResult);
                    }
                } catch (Exception e) {
                    // On a parse failure listenerSource is still notified: with null if
                    // deserialization itself threw, or with the already built result otherwise.
                    if (listenerSource != null) {
                        listenerSource.notifyEvent(responseResult);
                    }
                }
            }
        }
        super.onPostExecute(result);
    }

    @Override
    protected SoapObject doInBackground(Void... params) {
        HashMap<String, Object> dic = new HashMap<String, Object>();
        dic.put("DbName", CommonHelper.getConfigSingleStringKey(_cxt, "DbNumber"));
        dic.put("UserID", CommonHelper.getConfigSingleIntKey(_cxt, "UserID"));
        // MaxMessageId is always sent as 0.
        dic.put("MaxMessageId", 0);

        SoapObject so = null;
        try {
            so = ServiceHelper.Invoke("GetForloughList", dic, _cxt);
        } catch (Exception e) {
            // Reported from the worker thread; the null return then makes onPostExecute do
            // nothing.
            this.failListenerSource.notifyEvent(e.getMessage());
        }
        return so;
    }
}
