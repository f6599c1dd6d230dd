/*
 * Queries the CheckFlashProfileOpen service operation, sending only the configured database
 * number, and reports the answer through OkListenerSource or FailedListenerSource. A call
 * exception sets mCallFailed and mCallError on the worker thread. onPostExecute, on the UI thread,
 * turns both a failed call and an empty reply into a failure notification. A successful
 * ResponseResult is passed on as its string form, and an unsuccessful one as its error message.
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

public class CheckFlashProfileOpenAsync extends AsyncTask<Void, Void, SoapObject> {

    public ListenerSource OkListenerSource;
    public ListenerSource FailedListenerSource;
    private Context mContext;
    private boolean mCallFailed;
    private String mCallError;
    public CheckFlashProfileOpenAsync(Context ctx) {
        mContext = ctx;
        OkListenerSource = new ListenerSource();
        FailedListenerSource = new ListenerSource();
    }

    @Override
    protected SoapObject doInBackground(Void... params) {
        // The request carries only DbName, with no user ID.
        HashMap<String, Object> props = new HashMap<String, Object>();
        props.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        SoapObject result = null;
        try {
            result = ServiceHelper.Invoke("CheckFlashProfileOpen", props,mContext);
        } catch (Exception e) {
            // The null result leads onPostExecute to its empty-xml branch, which reports
            // this message on the UI thread.
            mCallFailed = true;
            mCallError = e.getMessage();
        }
        return result;
    }

    @Override
    protected void onPostExecute(SoapObject result) {
        try {
            String xml ="";
            ResponseResult rr = null;
            if (result != null) {
                xml = result.getProperty(0).toString();
            }
            if (!TextUtils.isEmpty(xml)) {
                Log.i("GetFlashPhone",xml);
                try {
                    rr = XmlHelper.deResponseResultSerialize(xml);
                    // A null ResponseResult throws here and is reported by the inner catch with
                    // the exception text.
                    if (rr.isSuccess()){
                        OkListenerSource.notifyEvent(rr.toString());
                    } else {
                        FailedListenerSource.notifyEvent(rr.getErrorMessage());
                    }
                } catch (Exception e) {
                    FailedListenerSource.notifyEvent(e.toString());
                }
            }else{
                // A failed call is reported with its message; an empty response with an empty message.
                FailedListenerSource.notifyEvent(mCallFailed ? mCallError : "");
            }
        } catch (Exception e) {
            // Catches exceptions raised outside the inner try, such as those from reading the
            // reply's first property.
            FailedListenerSource.notifyEvent(e.toString());
        }
    }
}
