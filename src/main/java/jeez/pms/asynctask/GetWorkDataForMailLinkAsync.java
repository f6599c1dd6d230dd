package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.WorkItemInfo;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

/**
 * Fetches the work item a mail links to. The listener gets the WorkItemInfo.
 */
public class GetWorkDataForMailLinkAsync extends AsyncTask<Void, Void, SoapObject> {
    private Context mContext;
    public ListenerSource OklistenerSource, failListenerSource;
    private int mMessageID;
    private String mErrorMessage;

    public GetWorkDataForMailLinkAsync(Context context, int messageID) {
        mContext = context;
        OklistenerSource = new ListenerSource();
        failListenerSource = new ListenerSource();
        mMessageID = messageID;
    }

    @Override
    protected SoapObject doInBackground(Void... params) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        map.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        map.put(Config.MESSAGEID, mMessageID);
        SoapObject result = null;
        try {
            result = ServiceHelper.Invoke(Config.GETWORKDATAFORMAILLINK, map, mContext);
        } catch (Exception e) {
            // Kept for onPostExecute, so the failure reaches the listeners on the UI thread.
            mErrorMessage = e.getMessage();
        }
        return result;
    }

    @Override
    protected void onPostExecute(SoapObject result) {
        if (result == null) {
            failListenerSource.notifyEvent(mErrorMessage);
            return;
        }
        try {
            String xml = result.getProperty(0).toString();
            ResponseResult responseResult = XmlHelper.deResponseResultSerialize(xml);
            if (responseResult.isSuccess()) {
                OklistenerSource.notifyEvent(XmlHelper.deCommonDataSerialize(WorkItemInfo.class, responseResult.toString()));
            } else {
                failListenerSource.notifyEvent(responseResult.getErrorMessage());
            }
        } catch (Exception e) {
            failListenerSource.notifyEvent(e.toString());
        }
    }
}
