/*
 * Turns a list of Examine items into XML, posts it to the "CreateAndHandleExamineCheck" web method
 * on a background thread and hands a ResponseResult to listnerSource on the UI thread. The list is
 * the first execute argument, converted by CommonHelper.handlerexamineToXml, and the configured
 * database number and user id are sent with it. Successful and unsuccessful parsed results reach
 * the same listener, so callers must check isSuccess themselves. A null reply is replaced by a
 * locally built unsuccessful result.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.Examine;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

/**
 * Only params[0] is read; any further lists passed to execute are ignored.
 */
public class HandleExamineAsync extends AsyncTask<List<Examine>,Void,SoapObject> {
    private Context _cxt;
    private String mError;
   public ListenerSource listnerSource;
    public HandleExamineAsync(Context cxt)
    {
        this._cxt=cxt;
        listnerSource=new ListenerSource();
    }
    @Override
    protected SoapObject doInBackground(List<Examine>... params) {

        // execute must be given at least one list, since params[0] is read without a check.
        String xml= CommonHelper.handlerexamineToXml(params[0]);
        HashMap<String,Object> propertys=new HashMap<>();
        propertys.put("DbName", CommonHelper.getConfigSingleStringKey(_cxt, "DbNumber"));
        propertys.put("UserID", CommonHelper.getConfigSingleIntKey(_cxt, "UserID"));
        propertys.put("Value", xml);
        SoapObject obj = null;
        try {
            obj = ServiceHelper.Invoke("CreateAndHandleExamineCheck", propertys,_cxt);
        } catch (Exception e) {
            // A failed call is logged and kept. The result is then null and the listener gets an
            // unsuccessful result with the error.
            e.printStackTrace();
            mError = e.getMessage();
        }
        return obj;
    }

    @Override
    protected void onPostExecute(SoapObject result) {

        if (result != null) {
            String xml = result.getProperty(0).toString();
            Log.i("xml", xml);
            // An empty XML payload fires no event.
            if (!TextUtils.isEmpty(xml)) {
                ResponseResult respon=null ;
                try {
                    respon= XmlHelper.deResponseResultSerialize(xml);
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
                    // If parsing itself threw, respon is still null and the listener receives
                    // null.
                    if (listnerSource != null) {
                        listnerSource.notifyEvent(respon);
                    }
                }
            }
        } else if (listnerSource != null) {
            ResponseResult failure = new ResponseResult();
            failure.setSuccess(false);
            // When no exception message was kept, a fixed fallback text is used as the error
            // message.
            failure.setErrorMessage(mError != null ? mError : "网络异常");
            listnerSource.notifyEvent(failure);
        }
    }
}
