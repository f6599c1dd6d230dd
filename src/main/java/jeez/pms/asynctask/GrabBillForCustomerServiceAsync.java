/*
 * Sends one message id to the "GrabBillForCustomerService" web method on a background thread and
 * turns the reply into a success or failure event on the UI thread. onPostExecute first checks the
 * exception kept by doInBackground; otherwise it parses the first property of the reply as a
 * ResponseResult. OkListenerSource fires with the fixed text "qd_successed" only when the result
 * is successful and carries no error message. Every other parsed outcome, and any parsing
 * exception, goes to FailedListenerSource as text.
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

public class GrabBillForCustomerServiceAsync extends AsyncTask<Void,Void,SoapObject> {
    private Context mContext;
    public ListenerSource OkListenerSource;
    public ListenerSource FailedListenerSource;
    /**
     * Passed as the integer "Value" parameter of the call.
     */
    private int msgID;
    private Exception mError;

    public GrabBillForCustomerServiceAsync(Context mContext,int MsgID)
    {
        this.mContext=mContext;
        OkListenerSource =new ListenerSource();
        FailedListenerSource =new ListenerSource();
        this.msgID=MsgID;

    }

    @Override
    protected SoapObject doInBackground(Void... params) {
        HashMap<String,Object> propertys=new HashMap<>();
        propertys.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        propertys.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        propertys.put("Value", msgID);
        SoapObject obj=null;
        try{
            obj=ServiceHelper.Invoke("GrabBillForCustomerService",propertys,mContext);
        }catch (Exception e)
        {
            // The error is kept and reported from onPostExecute on the UI thread.
            // doInBackground then returns null and no further event follows.
            mError=e;
        }
        return obj;
    }

    @Override
    protected void onPostExecute(SoapObject result) {

        // Checked before the result, so a kept exception always takes precedence over any reply.
        if(mError!=null)
        {
            FailedListenerSource.notifyEvent(mError.getMessage());
            return;
        }
        try {
        String xml="";
        if(result!=null)
        {
            xml=result.getProperty(0).toString();

        }
            // A null reply with no exception leaves xml empty, so neither listener fires.
            if (!TextUtils.isEmpty(xml))
            {
                try{
                    ResponseResult res=XmlHelper.deResponseResultSerialize(xml);
                    if(res.isSuccess())
                    {
                        // A successful result that still holds an error message counts as a
                        // failure; for example, success with message "x" sends "x" to
                        // FailedListenerSource.
                        if(TextUtils.isEmpty(res.getErrorMessage()))
                        {
                            OkListenerSource.notifyEvent("qd_successed");
                        }
                        else
                        {
                            FailedListenerSource.notifyEvent(res.getErrorMessage());
                        }
                    }
                    else
                    {
                        FailedListenerSource.notifyEvent(res.getErrorMessage());
                    }
                }
                catch (Exception ex)
                {
                    // Parsing failures are reported through the exception's toString, which
                    // includes the exception class name as well as its message.
                    FailedListenerSource.notifyEvent(ex.toString());
                }
            }

        }catch (Exception e)
        {
            FailedListenerSource.notifyEvent(e.toString());
        }
    }
}
