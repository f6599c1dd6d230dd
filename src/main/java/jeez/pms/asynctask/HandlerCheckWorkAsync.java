/*
 * Sends a list of CheckWork items to the "HandleCheckWork" web method on a background thread and
 * reports a ResponseResult to listnerSource on the UI thread. The list is converted to XML by
 * CommonHelper.createHandlerWorkCheckXml, and the request also carries the configured database
 * number and user id. Parsed replies reach the listener whatever their success flag, so the caller
 * decides from isSuccess. A null reply is turned into an unsuccessful result carrying the
 * exception message kept by doInBackground.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.CheckWork;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class HandlerCheckWorkAsync extends AsyncTask<List<CheckWork>,Void,SoapObject> {
    private Context _cxt;
    /**
     * Message of the exception thrown by Invoke; null if the exception had no message or if the
     * call returned null without throwing.
     */
    private String mError;
    public ListenerSource listnerSource;

    public HandlerCheckWorkAsync(Context cxt) {
        this._cxt = cxt;
        listnerSource = new ListenerSource();
    }

    @Override
    protected SoapObject doInBackground(List<CheckWork>... params) {
        // Only the first execute argument is read.
        String xml = CommonHelper.createHandlerWorkCheckXml(params[0]);
        HashMap<String, Object> propertys = new HashMap<>();
        propertys.put("DbName", CommonHelper.getConfigSingleStringKey(_cxt, "DbNumber"));
        propertys.put("UserID", CommonHelper.getConfigSingleIntKey(_cxt, "UserID"));
        propertys.put("Value", xml);
        SoapObject obj = null;
        try {
            // Exceptions are logged and kept, and leave obj null; onPostExecute then notifies
            // listeners with an unsuccessful result.
            obj = ServiceHelper.Invoke("HandleCheckWork", propertys, _cxt);
        } catch (Exception e) {
            Log.e("HandlerCheckWorkAsync", "HandleCheckWork failed", e);
            mError = e.getMessage();
        }
        return obj;
    }

    @Override
    protected void onPostExecute(SoapObject result) {
        if (result != null) {
            // The payload sits in the reply's first property.
            String xml = result.getProperty(0).toString();
            Log.i("xml", xml);
            // An empty payload ends the task without any event.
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
                    // respon is null here if deserialization threw; otherwise it holds the parsed
                    // result.
                    if (listnerSource != null) {
                        listnerSource.notifyEvent(respon);
                    }
                }
            }
        } else if (listnerSource != null) {
            // No response from the service; listeners receive an unsuccessful result with the error.
            ResponseResult failure = new ResponseResult();
            failure.setSuccess(false);
            failure.setErrorMessage(mError);
            listnerSource.notifyEvent(failure);
        }
    }
}
