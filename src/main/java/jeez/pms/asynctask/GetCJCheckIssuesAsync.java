/*
 * Loads a page of check issues from the SOAP service in the background and delivers the parsed
 * Issues object through OkListenerSource, or a message through FailedListenerSource. The request
 * combines the database name and user ID from config with the value, max ID and order flag passed
 * to the constructor. onPostExecute parses the response envelope, then parses the payload text
 * with deCheckItemIssuesSerialize. Each parsing stage has its own catch, and an empty reply with a
 * non-null result is reported with a fixed error message.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import jeez.pms.bean.Issues;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class GetCJCheckIssuesAsync extends
        AsyncTask<Void, Void, SoapObject> {
    public ListenerSource OkListenerSource;
    public ListenerSource FailedListenerSource;
    private Context mContext;
    private String errMsg;

    /**
     * These three fields are sent unchanged as Value, MaxID and OrderBy; nothing here checks or
     * adjusts them.
     */
    private String value;
    private int maxID;
    private int orderBy;


    public GetCJCheckIssuesAsync(Context context, String value, int maxID, int orderBy) {
        mContext = context;
        this.value = value;
        this.maxID = maxID;
        this.orderBy = orderBy;
        OkListenerSource = new ListenerSource();
        FailedListenerSource = new ListenerSource();

    }

    @Override
    protected SoapObject doInBackground(Void... params) {
        SoapObject result = null;
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        map.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        map.put("Value", value);
        map.put("MaxID",maxID);
        map.put("OrderBy",orderBy);
        // Logs the request map at debug level under the tag devuser before the call.
        Log.d("devuser", map.toString());
        try {
            result = ServiceHelper.Invoke("GetCJCheckIssues", map,
                    mContext);
        } catch (Exception ex) {
            // Only the message is kept; the exception itself is dropped after this line.
            errMsg = ex.getMessage();
        }
        return result;
    }

    @Override
    protected void onPostExecute(SoapObject result) {
        try {
            String str = "";
            if (result != null) {
                str = result.getProperty(0).toString();
            } else {
                // This covers the case where Invoke threw; the else-if further down stops a second
                // failure event for the same null result.
                FailedListenerSource.notifyEvent(errMsg);
            }
            if (!TextUtils.isEmpty(str)) {
                Log.i("GetCJCheckIssuesAsync", str);
                try {
                    ResponseResult resultInfo = XmlHelper
                            .deResponseResultSerialize(str);
                    // Success is decided by the envelope alone; the issue list comes from a
                    // separate parse of the text of resultInfo.toString().
                    if (resultInfo.isSuccess()) {
                        if (resultInfo.toString()!=null) {
                            String xmlString = resultInfo.toString();
                            Issues issues = null;
                            // Parsing sits in its own try so a malformed payload becomes a failure
                            // event and issues stays null, which skips the success notification.
                            try {
                                issues = XmlHelper.deCheckItemIssuesSerialize(xmlString);

                            } catch (Exception e) {
                                e.printStackTrace();
                                FailedListenerSource.notifyEvent(e.toString());
                            }
                            if (issues!=null) {
                                OkListenerSource.notifyEvent(issues);
                            }
                        } else {
                            FailedListenerSource.notifyEvent("获取查验问题出错啦");
                        }
                    } else {
                        Log.e("GetCJCheckIssuesAsync",resultInfo.getErrorMessage());
                        FailedListenerSource.notifyEvent(resultInfo
                                .getErrorMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FailedListenerSource.notifyEvent(e.toString());
                }
            } else if (result != null) {
                FailedListenerSource.notifyEvent("获取查验问题出错啦");
            }
        } catch (Exception e) {
            e.printStackTrace();
            FailedListenerSource.notifyEvent(e.toString());
        }
    }

}
