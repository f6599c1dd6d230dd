/*
 * Submits a caller-built XML document as "BillData" to the "HandleCJCheckIssue" web method on a
 * background thread and reports the outcome on the UI thread. doInBackground adds the configured
 * database number and user id and keeps the message of any exception. onPostExecute sends that
 * message to FailedListenerSource when no reply came. Otherwise it parses the reply's first
 * property as a ResponseResult and fires OkListenerSource with a fixed confirmation text, or
 * FailedListenerSource with the server's error message.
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

public class HandleCJCheckIssueAsync extends AsyncTask<Void,Void,SoapObject>
{

    private Context mContext;
    /**
     * Request XML sent as is; the local xml in onPostExecute shadows this field and holds the
     * reply instead.
     */
    private String xml;
    private String errMsg;
    public ListenerSource OkListenerSource;
    public ListenerSource FailedListenerSource;

    public HandleCJCheckIssueAsync(Context mContext,String xml)
    {
        this.mContext=mContext;
        this.xml=xml;
        OkListenerSource =new ListenerSource();
        FailedListenerSource =new ListenerSource();
    }


    @Override
    protected SoapObject doInBackground(Void... params) {
        HashMap<String,Object> propertys=new HashMap<>();
        propertys.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        propertys.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        propertys.put("BillData", xml);
        // Logs the whole parameter map, including the submitted XML, at debug level.
        Log.d("devuser",propertys.toString());
        SoapObject obj=null;
        try {
             obj = ServiceHelper.Invoke("HandleCJCheckIssue", propertys, mContext);
        } catch (Exception e)
        {
            errMsg=e.getMessage();

        }
        return obj;
    }

    @Override
    protected void onPostExecute(SoapObject result) {
        try {


        String xml="";
        if (result!=null)
        {
            xml= result.getProperty(0).toString();
        }
        else
        {
            // After this failure event xml stays empty, so the parsing branch below is skipped and
            // only one event fires.
            FailedListenerSource.notifyEvent(errMsg);
        }
            if(!TextUtils.isEmpty(xml))
            {
                Log.i("HandleCJCheckIssueAsync",xml);
                try {

                    ResponseResult respon=XmlHelper.deResponseResultSerialize(xml);
                    if (respon.isSuccess())
                    {
                        // The listener receives a fixed text, not the parsed result.
                        OkListenerSource.notifyEvent("提交成功");
                    }
                    else {
                        Log.e("HandleCJCheckIssueAsync",""+respon.getErrorMessage());
                        FailedListenerSource.notifyEvent(respon.getErrorMessage());
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // Parsing failures reach listeners as the exception's toString.
                    FailedListenerSource.notifyEvent( e.toString());
                }
            }

        }catch (Exception e)
        {
            e.printStackTrace();
            FailedListenerSource.notifyEvent( e.toString());
        }
    }
}
