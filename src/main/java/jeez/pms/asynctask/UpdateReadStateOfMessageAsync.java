/*
 * Marks a message as read for the current user on the server. doInBackground sends the database
 * number, user ID and message ID through a SOAP call and returns null if the call throws.
 * onPostExecute parses the reply's first property into a ResponseResult and notifies
 * OkListenerSource or FailedListenerSource. When the reply is null, neither listener fires.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

/**
 * 修改已读状态
 */
public class UpdateReadStateOfMessageAsync extends AsyncTask<Void, Void, SoapObject> {
    private Context mContext;
    public ListenerSource OkListenerSource, FailedListenerSource;
    /**
     * Sent to the service under the "MessageID" key.
     */
    private int mMessaegID;

    public UpdateReadStateOfMessageAsync(Context mContext, int messageID) {
        this.mContext = mContext;
        OkListenerSource = new ListenerSource();
        FailedListenerSource = new ListenerSource();
        mMessaegID = messageID;
    }

    @Override
    protected SoapObject doInBackground(Void... params) {
        SoapObject result = null;
        HashMap<String, Object> parameterMap = new HashMap<String, Object>();
        parameterMap.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        parameterMap.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        parameterMap.put("MessageID", mMessaegID);
        try {
            result = ServiceHelper.Invoke("UpdateReadStateOfMessage", parameterMap, mContext);
        } catch (Exception e) {

        }
        return result;
    }

    @Override
    protected void onPostExecute(SoapObject result) {
        if (result != null) {
            String responseResultXml = result.getProperty(0).toString();
            ResponseResult responseResult = null;

            try {
                responseResult = XmlHelper.deResponseResultSerialize(responseResultXml);

                // Both sources are public fields that callers can reassign; notification happens
                // only while both are non-null.
                if (OkListenerSource != null && FailedListenerSource != null) {
                    if (responseResult.isSuccess()) {
                        // Success carries no payload, so handlers receive null rather than the
                        // result's string form.
                        OkListenerSource.notifyEvent(null);
                    } else {
                        FailedListenerSource.notifyEvent(responseResult.getErrorMessage());
                    }
                }
            } catch (Exception e) {
                // Parse failures are only printed and are not passed to FailedListenerSource, so
                // callers hear nothing in that case.
                e.printStackTrace();
            }

            if (responseResult != null) {
                responseResult.isSuccess();
            }
        }
    }
}
