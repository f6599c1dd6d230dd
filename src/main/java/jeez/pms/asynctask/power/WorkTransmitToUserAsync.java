/*
 * Forwards a message to a chosen user through the "WorkTransmitToUser" service call and reports
 * the outcome through two listener sources. doInBackground builds the parameter map and calls
 * ServiceHelper.Invoke off the UI thread, recording any thrown exception in mCallFailed and
 * mCallError. onPostExecute then runs on the UI thread. It either sends the stored error to
 * FailedListenerSource, or parses the first reply property as a ResponseResult. A successful
 * result fires OkListenerSource; any other result fires FailedListenerSource with its error
 * message. Listeners must be attached to the public sources before onPostExecute runs to hear the
 * result.
 */
package jeez.pms.asynctask.power;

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

/**
 * 将消息转交给选定的用户
 */

public class WorkTransmitToUserAsync extends AsyncTask<Void, Void, SoapObject> {

    private Context mContext;
    public ListenerSource OkListenerSource;
    public ListenerSource FailedListenerSource;
    private String MsgID = "";
    private String SelectedUserID = "";
    /**
     * Written only in doInBackground and read only in onPostExecute; AsyncTask runs these in
     * order, so the value is set before it is checked.
     */
    private boolean mCallFailed = false;
    private String mCallError;

    public WorkTransmitToUserAsync(Context context, String msg, String Selected) {
        mContext = context;
        OkListenerSource = new ListenerSource();
        FailedListenerSource = new ListenerSource();
        MsgID = msg;
        SelectedUserID = Selected;
    }

    @Override
    protected SoapObject doInBackground(Void... voids) {

        SoapObject result = null;
        HashMap<String, Object> map = new HashMap<>();
        map.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        map.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        map.put("MsgID", MsgID);
        map.put("SelectedUserID", SelectedUserID);
        try {
            result = ServiceHelper.Invoke("WorkTransmitToUser", map, mContext);
        } catch (Exception e) {
            // The failure notice for a thrown call is sent from onPostExecute on the UI thread.
            mCallFailed = true;
            mCallError = e.getMessage();
        }
        return result;
    }

    @Override
    protected void onPostExecute(SoapObject result) {
        if (mCallFailed) {
            FailedListenerSource.notifyEvent(mCallError);
            return;
        }
        try {
            String xmlWorkFlow = "";
            if (result != null) {
                // Only property 0 of the SOAP reply is read, and its text is what the
                // ResponseResult parser receives.
                xmlWorkFlow = result.getProperty(0).toString();
            }
            // A null result without a thrown call, or an empty payload, ends with neither listener firing.
            if (!TextUtils.isEmpty(xmlWorkFlow)) {
                Log.i("WorkTransmitToUser", xmlWorkFlow);
                try {
                    ResponseResult r = XmlHelper.deResponseResultSerialize(xmlWorkFlow);
                    if (r.isSuccess()) {
                        OkListenerSource.notifyEvent(r.toString());
                    } else {
                        FailedListenerSource.notifyEvent(r.getErrorMessage());
                    }
                } catch (Exception e) {
                    // A parse failure reaches the failure listener as the exception's toString,
                    // which includes its class name as well as its message.
                    FailedListenerSource.notifyEvent(e.toString());
                }
            }
        } catch (Exception e) {
            FailedListenerSource.notifyEvent(e.toString());
        }
    }
}
