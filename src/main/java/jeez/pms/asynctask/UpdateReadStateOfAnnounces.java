/*
 * Tells the server that the current user has read an announcement, sending the database number,
 * user ID and announcement ID in one SOAP call on a background thread. Unlike the other tasks, it
 * exposes no listener sources, so callers get no outcome. onPostExecute only parses the reply's
 * first property into a ResponseResult.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

/**
 * 更新阅读状态-公告
 */
public class UpdateReadStateOfAnnounces extends AsyncTask<Void,Void,SoapObject> {
    private Context mContext;
    private int mAnnounceID;


    public UpdateReadStateOfAnnounces(Context context, int announceID){
        mContext = context;
        mAnnounceID=announceID;

    }
    @Override
    protected SoapObject doInBackground(Void... params) {
        SoapObject resultObject = null;
        HashMap<String, Object> parameterMap = new HashMap<String, Object>();
        parameterMap.put("DbName", CommonHelper.getConfigSingleStringKey(mContext,"DbNumber"));
        parameterMap.put("UserID", CommonHelper.getConfigSingleIntKey(mContext,"UserID") );
        // The announcement goes under "AnnounceID" rather than the generic "Value" key used by
        // several other tasks.
        parameterMap.put("AnnounceID", mAnnounceID);
        try{
            Log.i("wj", "调用");
            // The service name is passed as a literal rather than a Config constant.
            resultObject = ServiceHelper.Invoke("UpdateReadStateOfAnnounces", parameterMap, mContext);
        }catch (Exception e){
        }
        return resultObject;

    }

    @Override
    protected void onPostExecute(SoapObject soapObject) {
        // A null reply, whether from an exception caught above or from the service itself, simply
        // ends the task.
        if (soapObject!=null){
            String responseXml =soapObject.getProperty(0).toString();
            ResponseResult responseResult = null;
            Log.i("wj","返回："+responseXml);
            try {
                responseResult= XmlHelper.deResponseResultSerialize(responseXml);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (responseResult != null) {
                responseResult.isSuccess();
            }
        }
    }
}
