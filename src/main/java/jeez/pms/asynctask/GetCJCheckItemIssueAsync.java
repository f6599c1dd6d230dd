/*
 * Fetches one check-item issue by its ID from the SOAP service in the background and passes the
 * parsed Issue to OkListenerSource, or a message to FailedListenerSource. The request holds the
 * database name and user ID from config plus the CheckIssueId given at construction. onPostExecute
 * parses the response envelope, then parses the payload text with deCheckItemIssueSerialize.
 * Exceptions at either parsing stage become failure events carrying the exception's toString().
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import jeez.pms.bean.Issue;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class GetCJCheckItemIssueAsync extends
        AsyncTask<Void, Void, SoapObject> {
    public ListenerSource OkListenerSource;
    public ListenerSource FailedListenerSource;
    private Context mContext;
    private String errMsg;

    /**
     * Sent unchanged under the key CheckIssueId, which matches the field name.
     */
    private int CheckIssueId;


    public GetCJCheckItemIssueAsync(Context context, int CheckIssueId) {
        mContext = context;
        this.CheckIssueId = CheckIssueId;
        OkListenerSource = new ListenerSource();
        FailedListenerSource = new ListenerSource();

    }

    @Override
    protected SoapObject doInBackground(Void... params) {
        SoapObject result = null;
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        map.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        // The key is CheckIssueId, while the issue detail task sends its ID under IssueID.
        map.put("CheckIssueId", CheckIssueId);
        try {
            result = ServiceHelper.Invoke("GetCJCheckItemIssue", map,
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
                // A null result means the call threw; errMsg holds its message, which may be null.
                FailedListenerSource.notifyEvent(errMsg);
            }
            // There is no else branch here, so a non-null result whose first property is empty
            // ends without any event.
            if (!TextUtils.isEmpty(str)) {
                Log.i("GetCJCheckItemIssuesAsync", str);
                try {
                    ResponseResult resultInfo = XmlHelper
                            .deResponseResultSerialize(str);
                    if (resultInfo.isSuccess()) {
                        if (resultInfo.toString()!=null) {
                            String xmlString = resultInfo.toString();
                            Issue issue = null;
                            // The inner catch sends a payload parse error to Failed and leaves
                            // issue null, so Ok is not fired.
                            try {
                                issue = XmlHelper.deCheckItemIssueSerialize(xmlString);

                            } catch (Exception e) {
                                e.printStackTrace();
                                FailedListenerSource.notifyEvent(e.toString());
                            }
                            if (issue!=null) {
                                OkListenerSource.notifyEvent(issue);
                            }
                        } else {
                            FailedListenerSource.notifyEvent("获取查验问题出错啦");
                        }
                    } else {
                        // The log tag reads GetCJCheckItemIssuesAsync, not the class name, so
                        // search the log for that tag.
                        Log.e("GetCJCheckItemIssuesAsync",resultInfo.getErrorMessage());
                        FailedListenerSource.notifyEvent(resultInfo
                                .getErrorMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FailedListenerSource.notifyEvent(e.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FailedListenerSource.notifyEvent(e.toString());
        }
    }

}
