/*
 * Checks the code given to the constructor against the CheckVerCode service operation. It sends
 * the code with the phone number and employee ID held in the static SelfInfo fields and with the
 * configured database number and user ID. onPostExecute hands the reply's first property to
 * parseXml. The OK listener gets true when the service reports success. The fail listener gets the
 * service error message, the parse exception text, or false when no reply came back.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.SelfInfo;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class CheckVerCodeAsync extends AsyncTask<Void, Void, SoapObject> {
    private Context mContext;
    public ListenerSource OkListenerSource;
    public ListenerSource FailedListenerSource;
    private String mCode ="";
    public CheckVerCodeAsync(Context ctx,String Code) {
        mContext = ctx;
        OkListenerSource = new ListenerSource();
        FailedListenerSource = new ListenerSource();
        mCode = Code;
    }

    @Override
    protected SoapObject doInBackground(Void... params) {
        HashMap<String, Object> props = new HashMap<String, Object>();
        props.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        props.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        // SelfInfo is read when the task runs, not when it is constructed, so it must already hold
        // the current user's mobile number and employee ID.
        props.put("PhoneNo", SelfInfo.Mobile);
        props.put("Code", mCode);
        props.put("EmployeeID",SelfInfo.EmployeeID);
        SoapObject result = null;
        try {
            result = ServiceHelper.Invoke("CheckVerCode", props,mContext);
        } catch (Exception e) {

        }
        return result;
    }

    @Override
    protected void onPostExecute(SoapObject result) {
        if (result != null) {
            try{
                // parseXml catches its own parse and listener errors, so this catch only sees
                // exceptions from reading the reply's first property, and those produce no
                // notification.
                parseXml(result.getProperty(0).toString());
            }catch(Exception ex){

            }
        }else{
            if(FailedListenerSource!=null){
                // The fail listener receives a Boolean here but a String from parseXml, so its
                // listeners must accept both types.
                FailedListenerSource.notifyEvent(false);
            }
        }
    }

    private void parseXml(String xml){
        // An empty reply string produces no notification at all.
        if(!TextUtils.isEmpty(xml)){
            try {
                ResponseResult rr = XmlHelper.deResponseResultSerialize(xml);
                // A null ResponseResult makes isSuccess throw, which sends the exception text to
                // the fail listener.
                if(rr.isSuccess()){
                    if(OkListenerSource!=null){
                        OkListenerSource.notifyEvent(true);
                    }
                }else{
                    if(FailedListenerSource!=null){
                        FailedListenerSource.notifyEvent(rr.getErrorMessage());
                    }
                }
            } catch (Exception e) {
                if(FailedListenerSource!=null){
                    FailedListenerSource.notifyEvent(e.toString());
                }
            }
        }
    }
}
