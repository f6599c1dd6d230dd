/*
 * Asks the web method named by Config.GETEMPLOYEESHEADBYID about one employee id on a background
 * thread and reports the answer on the UI thread. doInBackground sends the configured database
 * number, the current user id and the employee id as "Value" through ServiceHelper.Invoke.
 * onPostExecute reads the first property of the reply as XML, turns it into a ResponseResult and
 * passes it to listenerSource with the result's string form set as its tag. A null reply sends the
 * kept exception message to failListenerSource instead.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class GetdeptworkerheadAsync extends AsyncTask<Void,Void,SoapObject> {
private Context _cxt;
public ListenerSource listenerSource;
    public ListenerSource failListenerSource;
/**
 * Sent unchanged as the "Value" parameter of the service call.
 */
private String Employeeid;
    /**
     * Set only when Invoke throws; if the call returns null without throwing, failListenerSource
     * receives null.
     */
    private String mErrorMessage;
    public GetdeptworkerheadAsync(Context cxt,String employeeid)
    {
        this._cxt=cxt;
        listenerSource =new ListenerSource();
        failListenerSource =new ListenerSource();
        this.Employeeid=employeeid;
    }
    @Override
    protected SoapObject doInBackground(Void... params) {

        HashMap<String,Object > propertys=new HashMap<>();
        propertys.put("DbName", CommonHelper.getConfigSingleStringKey(_cxt, "DbNumber"));
        propertys.put("UserID", CommonHelper.getConfigSingleIntKey(_cxt, "UserID"));
        propertys.put("Value", Employeeid);
        SoapObject obj=null;
        try {
            // A failed call returns null; its message is kept for onPostExecute, so the failure
            // reaches failListenerSource on the UI thread.
            obj = ServiceHelper.Invoke(Config.GETEMPLOYEESHEADBYID, propertys, _cxt);
        } catch (Exception e) {
            mErrorMessage = e.getMessage();
        }
        return obj;
    }

    @Override
    protected void onPostExecute(SoapObject result) {
        // The reply's first property holds the XML payload; an empty payload fires no event at
        // all.
        if (result != null) {
            String xml = result.getProperty(0).toString();
            Log.i("xml", xml);

            if (!TextUtils.isEmpty(xml)) {
                ResponseResult respon=null;

                try {
                    respon = XmlHelper.deResponseResultSerialize(xml);

                    if (listenerSource != null && respon != null) {

                        // The listener gets the string form of the whole result as its tag; a null
                        // string marks the result unsuccessful before it is sent.
                        String hname=respon.toString();

                        Log.i("hxml",hname);
                        if(hname==null)
                        {
                            respon.setSuccess(false);
                        }
                        respon.setTag(hname);
                        listenerSource.notifyEvent(respon);

                    }
                } catch (Exception ex) {
                    // If deserializing threw, respon is still null and listeners receive null; if
                    // a later step threw, they receive the parsed result.
                    if (listenerSource != null) {
                        listenerSource.notifyEvent(respon);
                    }
                }
            }
        } else {
            failListenerSource.notifyEvent(mErrorMessage);
        }
        super.onPostExecute(result);
    }

}
