/*
 * Converts a list of HandleMaintainPlan entries to XML with CommonHelper.createHandlerMaintainXml
 * and posts it to the "HandleMaintianPlan" web method on a background thread. When the call
 * throws, doInBackground sets _failed and _error, and onPostExecute checks that flag first and
 * sends an unsuccessful ResponseResult carrying the error message. Otherwise the reply's first
 * property is parsed, and the result goes to listnerSource whether or not it is successful. A null
 * reply without an exception, or an empty payload, fires no event.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.HandleMaintainPlan;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class HandleMaintainPlanAsycTask extends AsyncTask<List<HandleMaintainPlan>,Void,SoapObject> {
    private Context _cxt;
    /**
     * True only after Invoke threw; together with a null result it selects the failure branch.
     */
    private boolean _failed;
    /**
     * Exception message copied into the failure result; it is null when the exception carries no
     * message.
     */
    private String _error;
    public ListenerSource listnerSource;
    public HandleMaintainPlanAsycTask(Context cxt) {
        this._cxt = cxt;
        listnerSource = new ListenerSource();

    }

    @Override
    protected SoapObject doInBackground(List<HandleMaintainPlan>... params) {
        // Reads params[0] only, so execute must be given at least one list.
        String xml = CommonHelper.createHandlerMaintainXml(params[0]);
        HashMap<String, Object> propertys = new HashMap<>();
        propertys.put("DbName", CommonHelper.getConfigSingleStringKey(_cxt, "DbNumber"));
        propertys.put("UserID", CommonHelper.getConfigSingleIntKey(_cxt, "UserID"));
        propertys.put("Value", xml);
        SoapObject obj = null;
        try {
            // Exceptions are logged and flagged, so onPostExecute notifies listnerSource with an
            // unsuccessful result.
            obj = ServiceHelper.Invoke("HandleMaintianPlan", propertys, _cxt);
        } catch (Exception e) {
            Log.e("HandleMaintainPlan", "HandleMaintianPlan call failed", e);
            _failed = true;
            _error = e.getMessage();
        }
        return obj;
    }

    @Override
    protected void onPostExecute(SoapObject result) {
        // Both conditions are needed: a null result with no exception falls through and fires
        // nothing.
        if (result == null && _failed) {
            if (listnerSource != null) {
                ResponseResult failure = new ResponseResult();
                failure.setSuccess(false);
                failure.setErrorMessage(_error);
                listnerSource.notifyEvent(failure);
            }
            return;
        }
        if (result != null) {
            String xml = result.getProperty(0).toString();
            Log.i("xml", xml);
            if (!TextUtils.isEmpty(xml)) {
                ResponseResult respon = null;
                try {
                    respon = XmlHelper.deResponseResultSerialize(xml);
                    if (respon.isSuccess()) {
                        if (listnerSource != null) {
                            listnerSource.notifyEvent(respon);
                        }
                    } else {

                        if (listnerSource != null) {
                            listnerSource.notifyEvent(respon);
                        }
                    }
                } catch (Exception ex) {
                    // When deserialization throws, respon is still null, so the listener receives
                    // null.
                    if (listnerSource != null) {
                        listnerSource.notifyEvent(respon);
                    }
                }
            }
        }}

}
