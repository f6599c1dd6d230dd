/*
 * Asks the web method named by Config.HASFILERIGHT about one record id and reports the answer
 * through two listeners. doInBackground sends the configured database number, the user id and the
 * id as "Value"; an exception from the call is passed straight to FailedListenerSource from inside
 * doInBackground. onPostExecute parses the first property of the reply as a ResponseResult. A
 * successful result reaches OkListenerSource as its string form; anything else sends its error
 * message to FailedListenerSource.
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

public class HasFileRightAsync extends AsyncTask<Void,Void,SoapObject> {

    private Context mContext;
    public ListenerSource OkListenerSource;
    public ListenerSource FailedListenerSource;
    /**
     * The AutoID given to the constructor, sent as the integer "Value".
     */
    private int mID;

    public HasFileRightAsync(Context mContext,int AutoID)
    {
        this.mContext=mContext;
        OkListenerSource =new ListenerSource();
        FailedListenerSource =new ListenerSource();
        this.mID=AutoID;
    }


    @Override
    protected SoapObject doInBackground(Void... params) {
        HashMap<String,Object> propertys=new HashMap<>();
        propertys.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        propertys.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        propertys.put("Value", mID);
        SoapObject obj=null;
        try{
            obj=ServiceHelper.Invoke(Config.HASFILERIGHT,propertys,mContext);
        }catch (Exception e)
        {
            // After this event the method returns null, so onPostExecute finds no payload and
            // fires nothing more.
            FailedListenerSource.notifyEvent(e.getMessage());
        }
        return obj;
    }

    @Override
    protected void onPostExecute(SoapObject result) {


        try {
            String xml="";
            if(result!=null)
            {
                xml=result.getProperty(0).toString();

            }
            if (!TextUtils.isEmpty(xml))
            {
                try{
                    ResponseResult res=XmlHelper.deResponseResultSerialize(xml);
                    // The success path needs a non-null result with isSuccess true. Otherwise
                    // res.getErrorMessage() is read, and a null res throws there, which the catch
                    // below reports.
                    if(OkListenerSource!=null&&res!=null&&res.isSuccess())
                    {

                        String tag=res.toString();
                        OkListenerSource.notifyEvent(tag);
                    }
                    else
                    {
                        FailedListenerSource.notifyEvent(res.getErrorMessage());
                    }
                }
                catch (Exception ex)
                {
                    // Sends the exception message, which may be null.
                    FailedListenerSource.notifyEvent(ex.getMessage());
                }
            }

        }catch (Exception e)
        {
            if(FailedListenerSource!=null)
            {
                FailedListenerSource.notifyEvent(e.toString());
            }
        }
    }
}
