/*
 * Calls the CheckServiceMobile operation for one customer ID, together with the configured
 * database number and user ID, and reports a boolean to OkListenerSource. On success the
 * ResponseResult's string form is parsed as JSON and its IsExisted field is read. Failures go to
 * FailedListenerSource as the call exception's message, the service error message or the parse
 * exception text.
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

import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class CheckServiceMobileAsync extends AsyncTask<Void, Void, SoapObject> {

    public ListenerSource OkListenerSource;
    public ListenerSource FailedListenerSource;
    private Context mContext;
    private int customerID = 0;
    private String errMsg;
    public CheckServiceMobileAsync(Context ctx, int customerID) {
        mContext = ctx;
        this.customerID = customerID;
        OkListenerSource = new ListenerSource();
        FailedListenerSource = new ListenerSource();
    }

    @Override
    protected SoapObject doInBackground(Void... params) {
        HashMap<String, Object> props = new HashMap<String, Object>();
        props.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        props.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        props.put("CustomerID", customerID);
        SoapObject result = null;
        try {
            result = ServiceHelper.Invoke("CheckServiceMobile", props,mContext);
        } catch (Exception e) {
            // Kept for onPostExecute, which reports it when the result is null.
            errMsg = e.getMessage();
        }

        return result;
    }

    @Override
    protected void onPostExecute(SoapObject result) {
        try {
            String xml ="";
            if (result != null) {
                xml = result.getProperty(0).toString();
            }else{
                // If the result is null without an exception, errMsg is still null and null is
                // reported. xml then stays empty, so nothing more is notified.
                FailedListenerSource.notifyEvent(errMsg);
            }
            if (!TextUtils.isEmpty(xml)) {
                Log.i("CheckServiceMobileAsync",xml);
                try {
                    ResponseResult rr = XmlHelper.deResponseResultSerialize(xml);
                    if (rr.isSuccess()){
                        JSONObject jsonObject = new JSONObject(rr.toString());
                        // optBoolean defaults to false, so {"IsExisted":true} yields true while {}
                        // or a non-boolean value yields false.
                        boolean result_data = jsonObject.optBoolean("IsExisted");
                        OkListenerSource.notifyEvent(result_data);
                        Log.i("CheckServiceMobileAsync",rr.toString());

                    } else {
                        FailedListenerSource.notifyEvent(rr.getErrorMessage());
                    }
                } catch (Exception e) {
                    // Catches a null ResponseResult and a result string that is not valid JSON.
                    FailedListenerSource.notifyEvent(e.toString());
                }
            }
        } catch (Exception e) {
            FailedListenerSource.notifyEvent(e.toString());
        }
    }
}
