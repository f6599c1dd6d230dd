/*
 * Posts a JSON string as Value to DoorVisitorsPass on a background thread, then parses the reply
 * as a ResponseResult on the UI thread. A successful reply fires OkListenerSource with a fixed
 * message, and a server error message goes to FailedListenerSource. If the call throws, the
 * failure is reported at once from doInBackground on the worker thread, and mInvokeFailed stops
 * onPostExecute from reporting a second failure.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class DoorVisitorsPassAsync extends AsyncTask<Void, Void, SoapObject> {
    public ListenerSource OkListenerSource;
    public ListenerSource FailedListenerSource;
    private Context mContext;
    private String Value;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask makes writes from the
     * background step visible to onPostExecute.
     */
    private boolean mInvokeFailed;

    public DoorVisitorsPassAsync(Context context, String json) {
        mContext = context;
        OkListenerSource = new ListenerSource();
        FailedListenerSource = new ListenerSource();
        Value = json;

    }

    @Override
    protected SoapObject doInBackground(Void... voids) {
        SoapObject result = null;

        // The config reads run outside the try, so their exceptions are not turned into a failure
        // event.
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        hashMap.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        hashMap.put("Value", Value);
        try {
            result = ServiceHelper.Invoke("DoorVisitorsPass", hashMap, mContext);
        } catch (Exception e) {
            mInvokeFailed = true;
            // Fires on the worker thread, not the UI thread.
            FailedListenerSource.notifyEvent(e.getMessage());
        }
        return result;
    }

    @Override
    protected void onPostExecute(SoapObject result) {
        // The outer catch covers errors from reading property 0 of the reply.
        try {
            String resultstring = "";
            if (result != null) {
                resultstring = result.getProperty(0).toString();
            }
            // A null or empty reply raises the failure event, unless the call already raised it.
            if (!TextUtils.isEmpty(resultstring)) {
                try {
                    ResponseResult responseResult = XmlHelper.deResponseResultSerialize(resultstring);

                    // Listeners get a fixed text on success, not the response payload.
                    if (responseResult.isSuccess())
                        OkListenerSource.notifyEvent("提交成功");
                    else
                        FailedListenerSource.notifyEvent(responseResult.getErrorMessage());
                } catch (Exception ex) {
                    FailedListenerSource.notifyEvent(ex.toString());
                }
            } else if (!mInvokeFailed) {
                FailedListenerSource.notifyEvent("提交失败");
            }

        } catch (Exception e) {
            FailedListenerSource.notifyEvent(e.toString());
        }
    }
}
