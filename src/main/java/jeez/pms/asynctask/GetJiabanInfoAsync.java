/*
 * Fetches overtime information for the configured user from the "GetJiabanInfoByUserId" service
 * and reports the outcome through two listener sources. doInBackground builds the request from the
 * stored DbNumber and UserID and calls the service. onPostExecute reads the first property of the
 * reply as XML and parses it into a ResponseResult. On success OkListenerSource gets its string
 * form; otherwise FailedListenerSource gets the error message or the exception text.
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

/**
 * 获取加班信息
 */
public class GetJiabanInfoAsync extends AsyncTask<Void, Void, SoapObject> {

    private Context mContext;
    /**
     * OkListenerSource receives a String, not the ResponseResult. FailedListenerSource receives
     * either an error message or an exception's text.
     */
    public ListenerSource OkListenerSource, FailedListenerSource;

    public GetJiabanInfoAsync(Context context) {
        this.mContext = context;
        this.OkListenerSource = new ListenerSource();
        this.FailedListenerSource = new ListenerSource();
    }

    @Override
    protected SoapObject doInBackground(Void... params) {

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        map.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));

        SoapObject soapObject = null;

        try {
            soapObject = ServiceHelper.Invoke("GetJiabanInfoByUserId", map, mContext);
        } catch (Exception e) {
            // This runs on the worker thread, so failure listeners are notified off the UI thread
            // here. The null return then makes onPostExecute fire nothing further.
            FailedListenerSource.notifyEvent(e.getMessage());
        }

        return soapObject;
    }

    @Override
    protected void onPostExecute(SoapObject result) {
        String xml = "";
        try {
            // A null reply leaves xml empty, which skips all parsing below, so no event fires.
            xml = result != null ? result.getProperty(0).toString() : "";
        } catch (Exception e) {
            FailedListenerSource.notifyEvent(e.toString());
        }


        try {
            if (!TextUtils.isEmpty(xml)) {
                Log.i("", xml);
                ResponseResult responseResult = null;
                try {
                    responseResult = XmlHelper.deResponseResultSerialize(xml);
                    // isSuccess picks the branch. On success the listener gets the
                    // ResponseResult's string form rather than the object itself.
                    if (responseResult.isSuccess()) {
                        OkListenerSource.notifyEvent(responseResult.toString());
                    } else
                        FailedListenerSource.notifyEvent(responseResult.getErrorMessage());
                } catch (Exception e) {
                    // Deserialization failures are reported with the exception's toString, which
                    // includes its class name.
                    FailedListenerSource.notifyEvent(e.toString());
                }
            }
        } catch (Exception e) {
            FailedListenerSource.notifyEvent(e.toString());
        }
    }
}
