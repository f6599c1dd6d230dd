/*
 * Asks the web service for the current user's timestamp and passes the value from a successful
 * response to OkListenerSource as a string. doInBackground keeps any invoke exception in
 * mInvokeException, and onPostExecute reports it first, then parses the response with parsexml
 * when one arrived. parsexml unwraps the XmlHelper envelope and routes a rejected or empty result
 * to FailedListenerSource with the service's error message.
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

public class GetSysUserTimeStampAsync extends AsyncTask<Void, Void, SoapObject> {

    private Context mContext;
    private Exception mInvokeException;
    public ListenerSource OkListenerSource;
    public ListenerSource FailedListenerSource;

    public GetSysUserTimeStampAsync(Context cxt) {
        mContext = cxt;
        OkListenerSource = new ListenerSource();
        FailedListenerSource = new ListenerSource();

    }

    @Override
    protected SoapObject doInBackground(Void... voids) {
        SoapObject result = null;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        params.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        try {
            result = ServiceHelper.Invoke("GetSysUserTimeStamp", params, mContext);

        } catch (Exception e) {
            mInvokeException = e;
        }
        return result;
    }

    @Override
    protected void onPostExecute(SoapObject soapObject) {
        // A null response reports nothing, unless the invoke threw in doInBackground; that failure
        // is reported here.
        String xml = null;
        if (mInvokeException != null) {
            FailedListenerSource.notifyEvent(mInvokeException.getMessage());
        }
        if (soapObject != null) {
            // Only the first property of the SOAP response carries the XML body that parsexml
            // reads.
            xml = soapObject.getProperty(0).toString();
            parsexml(xml);
        }
    }

    private void parsexml(String body) {
        ResponseResult res = null;
        try {
            // An empty body is ignored without notifying either listener.
            if (!TextUtils.isEmpty(body)) {
                res = XmlHelper.deResponseResultSerialize(body);
                if (res.isSuccess() == true) {
                    String str = res.toString();
                    // A successful envelope with an empty payload still counts as a failure and
                    // goes to FailedListenerSource with whatever error message the envelope holds.
                    if (str != null && !TextUtils.isEmpty(str)) {
                        OkListenerSource.notifyEvent(str);
                    } else {
                        FailedListenerSource.notifyEvent(res.getErrorMessage());
                    }
                } else {
                    FailedListenerSource.notifyEvent(res.getErrorMessage());
                }

            }
        } catch (Exception e) {
            // Any parse or listener exception is reported as its toString text.
            FailedListenerSource.notifyEvent(e.toString());
        }

    }
}
