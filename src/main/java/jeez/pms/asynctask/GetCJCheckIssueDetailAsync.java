/*
 * Fetches the details of one check issue from the SOAP service in the background and hands the
 * parsed IssueData to OkListenerSource, or a message to FailedListenerSource. The request carries
 * the database name and user ID from config plus the issue ID given at construction. onPostExecute
 * first parses the response envelope, then parses its payload text into IssueData; each parsing
 * stage has its own catch that turns an exception into a failure event.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import jeez.pms.bean.IssueData;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class GetCJCheckIssueDetailAsync extends
        AsyncTask<Void, Void, SoapObject> {
    public ListenerSource OkListenerSource;
    public ListenerSource FailedListenerSource;
    private Context mContext;
    private String errMsg;

    /**
     * Sent unchanged as IssueID; the value is not checked here, so zero or negative IDs reach the
     * server as they are.
     */
    private int IssueID;

    public GetCJCheckIssueDetailAsync(Context mContext, int issueID) {
        this.mContext = mContext;
        IssueID = issueID;
        OkListenerSource = new ListenerSource();
        FailedListenerSource = new ListenerSource();
    }

    @Override
    protected SoapObject doInBackground(Void... params) {
        SoapObject result = null;
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        map.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        map.put("IssueID", IssueID);
        // Logs the full request map, including the user ID, at debug level under the tag devuser.
        Log.d("devuser", map.toString());
        try {
            result = ServiceHelper.Invoke("GetCJCheckIssueDetail", map,
                    mContext);
        } catch (Exception ex) {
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
                // A null result means Invoke threw; errMsg carries that exception's message.
                FailedListenerSource.notifyEvent(errMsg);
            }
            // Unlike the building search, the text anyType{} is not filtered here and goes on to
            // XML parsing.
            if (!TextUtils.isEmpty(str)) {
                Log.i("GetCJCheckIssueDetailAsync", str);
                try {
                    ResponseResult resultInfo = XmlHelper
                            .deResponseResultSerialize(str);
                    if (resultInfo.isSuccess()) {
                        if (resultInfo.toString()!=null) {
                            String xmlString = resultInfo.toString();
                            IssueData issueData = null;
                            // The inner try reports a payload parse error as a failure and leaves
                            // issueData null, so the success event below is skipped.
                            try {
                                issueData = XmlHelper.deIssueDataSerialize(xmlString);
                            } catch (Exception e) {
                                e.printStackTrace();
                                FailedListenerSource.notifyEvent(e.toString());
                            }
                            if (issueData!=null) {
                                OkListenerSource.notifyEvent(issueData);
                            }
                        } else {
                            FailedListenerSource.notifyEvent("获取查验问题详情出错啦");
                        }
                    } else {
                        // Appending an empty string turns a null error message into the text null
                        // before it is logged.
                        Log.e("GetCJCheckIssueDetailAsync",resultInfo.getErrorMessage()+"");
                        FailedListenerSource.notifyEvent(resultInfo
                                .getErrorMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FailedListenerSource.notifyEvent(e.toString());
                }
            } else if (result != null) {
                FailedListenerSource.notifyEvent("获取查验问题详情出错啦");
            }
        } catch (Exception e) {
            e.printStackTrace();
            FailedListenerSource.notifyEvent(e.toString());
        }
    }

}
