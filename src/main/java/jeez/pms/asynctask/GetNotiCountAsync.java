/*
 * Fetches the notification count for the configured user through the service named by
 * Config.GETNOTIFICATIONCOUNT. A thrown call is kept in errMsg during doInBackground and reported
 * from onPostExecute, so every event fires on the UI thread. A successful parsed reply sends its
 * string form to OkListenerSource, and an unsuccessful one sends its error message to
 * FailedListenerSource.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class GetNotiCountAsync extends AsyncTask<Void, Void, SoapObject> {

    public GetNotiCountAsync(Context context)
    {
        this.mContext = context;
        this.OkListenerSource = new ListenerSource();
        this.FailedListenerSource = new ListenerSource();
    }

    private Context mContext;
    public ListenerSource OkListenerSource,FailedListenerSource;
    /**
     * Written on the worker thread and read in onPostExecute. It stays null unless the service
     * call threw.
     */
    private String errMsg;
    @Override
    protected SoapObject doInBackground(Void... params) {

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        map.put("UserID",CommonHelper.getConfigSingleIntKey(mContext, "UserID"));

        SoapObject soapObject = null;

        try {
            soapObject = ServiceHelper.Invoke(Config.GETNOTIFICATIONCOUNT, map, mContext);
        } catch (Exception e) {
            errMsg = e.getMessage();
        }

        return soapObject;
    }

    @Override
    protected void onPostExecute(SoapObject result) {
        try{

            String xml = "";
            if(result!=null){
                xml = result.getProperty(0).toString();
            }else{
                // With no reply, xml stays empty, so this is the only event of the run.
                FailedListenerSource.notifyEvent(errMsg);
            }

            if(!TextUtils.isEmpty(xml)){
                try{
                    ResponseResult responseResult = XmlHelper.deResponseResultSerialize(xml);

                    if(responseResult.isSuccess()){
                        // Receivers get the string form of the result, and extracting the count is
                        // left to them.
                        OkListenerSource.notifyEvent(responseResult.toString());
                    }else
                        FailedListenerSource.notifyEvent(responseResult.getErrorMessage());
                }catch (Exception e)
                {
                    // Deserialization failures send the exception text, including its class name.
                    FailedListenerSource.notifyEvent(e.toString());
                }
            }
        }catch (Exception e)
        {
            FailedListenerSource.notifyEvent(e.toString());
        }
    }
}
