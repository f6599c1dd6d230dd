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
 * Sends message msgID back to the handler of an opinion, with the given text.
 */
public class ChehuiDealerAsync extends AsyncTask<Void, Void, SoapObject> {
    private Context mContext;
    public ListenerSource OkListenerSource, FailedListenerSource;
    private Opinion mOpinion;
    private int mMsgID;
    private String mText;
    private String mErrorMessage;

    public ChehuiDealerAsync(Context context, Opinion opinion, int msgID, String text) {
        mContext = context;
        OkListenerSource = new ListenerSource();
        FailedListenerSource = new ListenerSource();
        mOpinion = opinion;
        mMsgID = msgID;
        mText = text;
    }

    @Override
    protected SoapObject doInBackground(Void... params) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        map.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        map.put(Config.MSGID, mMsgID);
        map.put("BackEmployeeID", mOpinion.getEmployeeID());
        map.put(Config.APROVEOPINION, mText);
        SoapObject result = null;
        try {
            result = ServiceHelper.Invoke("ChehuiDealer", map, mContext);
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
