/*
 * Asks the "GetNewHead" service for data tied to an employee ID and an update time, and hands the
 * decoded ResponseResult to listenerSource with its string form copied into the tag. An empty
 * employee ID is sent as "0". failListenerSource fires only when the service call throws, and it
 * does so from the worker thread. Other problems show up on listenerSource as a null or
 * unsuccessful ResponseResult, and an empty reply fires nothing.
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

public class GetNewHeadAsync extends AsyncTask<Void, Void, SoapObject> {

    public ListenerSource listenerSource, failListenerSource;
    /**
     * This is passed through unchanged as the UpdateTime request parameter, in whatever format the
     * caller supplied.
     */
    private String UpdateTime;
    private String EmployeeID;
    private Context _cxt;

    public GetNewHeadAsync(Context cxt, String time, String employeeID) {
        this._cxt = cxt;
        listenerSource = new ListenerSource();
        failListenerSource = new ListenerSource();
        this.UpdateTime = time;
        this.EmployeeID = employeeID;
    }

    @Override
    protected SoapObject doInBackground(Void... params) {

        // A null or empty ID is replaced before the request. For example, new GetNewHeadAsync(cxt,
        // t, null) sends EmployeeID="0".
        if (TextUtils.isEmpty(this.EmployeeID)) {
            this.EmployeeID = "0";
        }

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("DbName", CommonHelper.getConfigSingleStringKey(_cxt, "DbNumber"));
        map.put("UserID", CommonHelper.getConfigSingleIntKey(_cxt, "UserID"));
        map.put("UpdateTime", UpdateTime);
        map.put("EmployeeID", EmployeeID);

        SoapObject soapObject = null;

        try {
            soapObject = ServiceHelper.Invoke("GetNewHead", map, _cxt);
        } catch (Exception e) {
            // This is notified on the worker thread. The null return then makes onPostExecute do
            // nothing.
            failListenerSource.notifyEvent(e.getMessage());
        }

        return soapObject;
    }

    @Override
    protected void onPostExecute(SoapObject soapObject) {
        if (soapObject != null) {
            String xml = soapObject.getProperty(0).toString();
            Log.i("newhead", xml);

            if (!TextUtils.isEmpty(xml)) {
                ResponseResult responseResult = null;
                try {
                    responseResult = XmlHelper.deResponseResultSerialize(xml);

                    if (listenerSource != null && responseResult != null) {
                        String logxml = responseResult.toString();
                        Log.i("hxml", logxml);
                        // A null string form marks the result as failed, but it is still
                        // delivered, with a null tag.
                        if (logxml == null) {
                            responseResult.setSuccess(false);
                        }
                        responseResult.setTag(logxml);
                        listenerSource.notifyEvent(responseResult);
                    }
                } catch (Exception e) {

                    if (listenerSource != null) {
                        // This is reached when deserialization throws and responseResult is still
                        // null, so the listener gets null and must handle it.
                        listenerSource.notifyEvent(responseResult);
                    }
                }


            }


        }
        super.onPostExecute(soapObject);
    }
}
