package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;

import jeez.pms.bean.Opinion;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

/**
 * Asks whether message msgID may be sent back to the handler of an opinion.
 */
public class CanBackAsync extends AsyncTask<Void, Void, SoapObject> {
    private Context mContext;
    public ListenerSource OkListenerSource, FailedListenerSource;
    private Opinion mOpinion;
    private int mMsgID;
    private String mErrorMessage;

    public CanBackAsync(Context context, Opinion opinion, int msgID) {
        mContext = context;
        OkListenerSource = new ListenerSource();
        FailedListenerSource = new ListenerSource();
        mOpinion = opinion;
        mMsgID = msgID;
    }

    @Override
    protected SoapObject doInBackground(Void... params) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        map.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        map.put(Config.MSGID, mMsgID);
        map.put("BackEmployeeID", mOpinion.getEmployeeID());
        SoapObject result = null;
        try {
            result = ServiceHelper.Invoke("CanBack", map, mContext);
        } catch (Exception e) {
            // Kept for onPostExecute, so the failure reaches the listeners on the UI thread.
            mErrorMessage = e.getMessage();
        }
        return result;
    }

    @Override
    protected void onPostExecute(SoapObject result) {
        if (result == null) {
            FailedListenerSource.notifyEvent(mErrorMessage);
            return;
        }
        try {
            String xml = result.getProperty(0).toString();
            ResponseResult responseResult = XmlHelper.deResponseResultSerialize(xml);
            if (responseResult.isSuccess()) {
                OkListenerSource.notifyEvent(responseResult.toString());
            } else {
                FailedListenerSource.notifyEvent(responseResult.getErrorMessage());
            }
        } catch (Exception e) {
            FailedListenerSource.notifyEvent(e.toString());
        }
    }
}
