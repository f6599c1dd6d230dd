/*
 * Fetches the service-type data from the web service on a background thread and hands the raw
 * response string to listeners on the UI thread. doInBackground builds the request from stored
 * configuration and keeps any invoke error in mError. onPostExecute then either passes the first
 * response property to OkListenerSource or sends a failure message to FailedListenerSource. The
 * text is not parsed here, so listeners receive the service's string unchanged.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;

import org.ksoap2.serialization.SoapObject;

public class GetServiceTypeAsync extends AsyncTask<Void, Void, SoapObject> {

    private Context mContext;
    private String mError;
    public ListenerSource OkListenerSource;
    public ListenerSource FailedListenerSource;

    public GetServiceTypeAsync(Context cxt) {
        mContext = cxt;
        OkListenerSource = new ListenerSource();
        FailedListenerSource = new ListenerSource();

    }

    @Override
    protected SoapObject doInBackground(Void... voids) {
        SoapObject result = null;
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Both request values are read from stored configuration each time the task runs.
        params.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        params.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        try {
            result = ServiceHelper.Invoke("GetServiceType", params, mContext);
        } catch (Exception e) {
            // This runs on the worker thread. The message is kept so that onPostExecute reports it,
            // because the result stays null.
            mError = e.getMessage();
        }
        return result;
    }

    @Override
    protected void onPostExecute(SoapObject soapObject) {
        try {
            String str = "";
            if (soapObject != null) {
                str = soapObject.getProperty(0).toString();

            }
            if (!TextUtils.isEmpty(str)) {
                Log.i("GetServiceType", str);
                try {
                    // An exception thrown by an Ok listener is caught and reported through
                    // FailedListenerSource instead of escaping onPostExecute.
                    OkListenerSource.notifyEvent(str);
                } catch (Exception e) {
                    FailedListenerSource.notifyEvent(e.toString());
                }
            } else {
                // A null or empty response ends here: the stored invoke error is sent when there
                // is one, otherwise the fixed fallback message.
                FailedListenerSource.notifyEvent(mError != null ? mError : "未获取到服务类别数据");
            }

        } catch (Exception e) {
            FailedListenerSource.notifyEvent(e.toString());
        }
    }
}
