/*
 * Submits a prepared value string to the AddPlanCompletion service along with the configured
 * database number and current user id, and reports through OkListenerSource and
 * FailedListenerSource. Call failures are stored in errMsg and reported from onPostExecute, so
 * both listeners fire on the main thread. A reply's first SOAP property is parsed into a
 * ResponseResult. Success passes the result's string form, and a server error, a parse error or a
 * missing reply passes a message to the failure listener.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class AddPlanCompletionAsync extends AsyncTask<Void, Void, SoapObject> {

    private Context mContext;
    private String value;
    public List<FlowInfoContentValue> ContentList;

    public ListenerSource OkListenerSource, FailedListenerSource;
    private String errMsg;

    public AddPlanCompletionAsync(Context mContext, String value,
                                  List<FlowInfoContentValue> ContentList) {
        this.mContext = mContext;
        this.value = value;
        this.ContentList = ContentList;
        OkListenerSource = new ListenerSource();
        FailedListenerSource = new ListenerSource();
    }

    @Override
    protected SoapObject doInBackground(Void... params) {
        HashMap<String, Object> mHashMap = new HashMap<String, Object>();
        mHashMap.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        mHashMap.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        mHashMap.put("Value", value);
        Log.d("devlog", mHashMap.toString());
        SoapObject mSoapObject = null;
        try {
            mSoapObject = ServiceHelper
                    .Invoke("AddPlanCompletion", mHashMap, mContext);
        } catch (Exception e) {
            errMsg = e.getMessage();
        }
        return mSoapObject;
    }

    @Override
    protected void onPostExecute(SoapObject result) {
        try {
            String xml = "";
            if (result != null) {
                xml = result.getProperty(0).toString();
            } else {
                // errMsg here comes from the exception caught in doInBackground and may be null.
                FailedListenerSource.notifyEvent(errMsg);
            }

            if (!TextUtils.isEmpty(xml)) {
                Log.i("AddPlanCompletionAsync", xml);
                try {
                    ResponseResult responseResult = XmlHelper.deResponseResultSerialize(xml);
                    if (responseResult.isSuccess()) {
                        // A successful result whose string form is null is reported as a failure
                        // with a fixed message instead.
                        if (responseResult.toString() != null) {
                            OkListenerSource.notifyEvent(responseResult.toString());
                        } else {
                            FailedListenerSource.notifyEvent("提交计划出错啦");
                        }
                    } else {
                        Log.e("AddPlanCompletionAsync", responseResult.getErrorMessage());
                        // The server's error text is both logged and handed to the failure
                        // listener.
                        FailedListenerSource.notifyEvent(responseResult.getErrorMessage());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    FailedListenerSource.notifyEvent(ex.toString());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Catches errors reading the reply itself, such as a SOAP object without a first
            // property.
            FailedListenerSource.notifyEvent(ex.toString());
        }
    }
}
