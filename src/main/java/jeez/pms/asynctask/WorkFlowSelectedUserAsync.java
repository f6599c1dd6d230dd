/*
 * Fetches the selectable users for a workflow step, for a given message and entity, through a SOAP
 * call on a background thread. doInBackground builds the request from stored config plus the
 * message and entity IDs, and adds the workflow definition ID only for newer API versions.
 * onPostExecute parses the reply's first property as a ResponseResult. It sends the result's
 * string form to OkListenerSource on success or its error message to FailedListenerSource on
 * failure; an empty or null reply fires neither listener.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

/**
 * 获取选择人
 */
public class WorkFlowSelectedUserAsync extends AsyncTask<Void, Void, SoapObject> {
    private Context mContext;
    public ListenerSource OkListenerSource, FailedListenerSource;
    private int mMsgID, mEntityID;

    public WorkFlowSelectedUserAsync(Context mContext, int msgID, int entityID) {
        this.mContext = mContext;
        OkListenerSource = new ListenerSource();
        FailedListenerSource = new ListenerSource();
        mMsgID = msgID;
        mEntityID = entityID;
    }

    @Override
    protected SoapObject doInBackground(Void... params) {
        SoapObject result = null;
        HashMap<String, Object> parameterMap = new HashMap<String, Object>();
        parameterMap.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        parameterMap.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        // The message ID goes under the generic "Value" key.
        parameterMap.put("Value", mMsgID);
        // The key is added only when the API version is at least 40800 and the definition ID is
        // nonzero; a version of 40700, or an ID of 0, leaves it out entirely.
        if (Config.ApiVersion >= 40800 && Config.WfWorkFlowDefID != 0) {
            parameterMap.put("WfWorkFlowDefID", Config.WfWorkFlowDefID);
        }
        // The entity ID uses the lower-camel key entityId, unlike the capitalized keys above.
        parameterMap.put("entityId", mEntityID);
        try {
            result = ServiceHelper.Invoke(Config.WORKFLOWBEFORESELECTEDUSER, parameterMap, mContext);
        } catch (Exception e) {
            FailedListenerSource.notifyEvent(e.getMessage());
        }

        return result;

    }

    @Override
    protected void onPostExecute(SoapObject result) {
        try {
            String responseResultXml = "";
            if (result != null) {
                responseResultXml = result.getProperty(0).toString();
            }
            if (!TextUtils.isEmpty(responseResultXml)) {
                Log.i("sbefore", responseResultXml);
                try {
                    ResponseResult responseResult = XmlHelper.deResponseResultSerialize(responseResultXml);
                    if (responseResult.isSuccess()) {
                        String string = responseResult.toString();
                        OkListenerSource.notifyEvent(string);
                    } else {
                        FailedListenerSource.notifyEvent(responseResult.getErrorMessage());
                    }
                } catch (Exception e) {
                    // Parse failures report toString, which includes the exception class name.
                    FailedListenerSource.notifyEvent(e.toString());
                }
            }
        } catch (Exception e) {
            FailedListenerSource.notifyEvent(e.toString());
        }
    }
}
