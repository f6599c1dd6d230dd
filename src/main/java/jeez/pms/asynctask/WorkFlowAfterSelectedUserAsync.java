package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

/**
 * Hands the approvers chosen after a submit (UserList) back to the workflow for bill billID,
 * with the Return token the submit answered. The listener gets the answer text.
 */
public class WorkFlowAfterSelectedUserAsync extends AsyncTask<Void, Void, SoapObject> {
    private Context mContext;
    public ListenerSource OkListenerSource, FailedListenerSource;
    private int mMsgID;
    private int mEntityID;
    private int mBillID;
    private String mUserList;
    private String mHtReturn;
    private String mErrorMessage;

    public WorkFlowAfterSelectedUserAsync(Context context, int msgID, int entityID, int billID, String userList, String htReturn) {
        mContext = context;
        OkListenerSource = new ListenerSource();
        FailedListenerSource = new ListenerSource();
        mMsgID = msgID;
        mEntityID = entityID;
        mBillID = billID;
        mUserList = userList;
        mHtReturn = htReturn;
    }

    @Override
    protected SoapObject doInBackground(Void... params) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        map.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        map.put(Config.MSGID, mMsgID);
        map.put(Config.ENTITYID, mEntityID);
        map.put(Config.BILLID, mBillID);
        map.put(Config.USERLIST, mUserList);
        map.put(Config.HTRETURN, mHtReturn);
        SoapObject result = null;
        try {
            result = ServiceHelper.Invoke(Config.WORKFLOWAFTERSELECTEDUSER, map, mContext);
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
