/*
 * Asks the "GetPointRelatedCountInfo" service for related-count information about one point,
 * identified by the int passed to the constructor. The point ID is sent under the "Value" key,
 * together with the configured database name and user ID. The background step records the message
 * of any thrown exception. onPostExecute reports that message when the reply is null; otherwise it
 * parses the first reply property as a ResponseResult. It then sends the result's string form to
 * the success source or its error text to the failure source.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class GetPointRelatedCountInfoAsync extends AsyncTask<Void, Void, SoapObject> {
    private Context mContext;
    private int pointID;
    public ListenerSource OkListenerSource;// 成功
    public ListenerSource FailedListenerSource;// 失败
    private String mErrorMessage;

    public GetPointRelatedCountInfoAsync(Context mContext, int pointID) {
        this.mContext = mContext;
        OkListenerSource = new ListenerSource();
        FailedListenerSource = new ListenerSource();
        this.pointID = pointID;
    }

    @Override
    protected SoapObject doInBackground(Void... voids) {
        SoapObject result = null;
        HashMap<String, Object> paramsMap = new HashMap<>();
        //数据库名称
        paramsMap.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        //userId
        paramsMap.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        // The point ID is stored in the map as an Integer under the generic key "Value".
        paramsMap.put("Value", pointID);
        try {
            result = ServiceHelper.Invoke("GetPointRelatedCountInfo", paramsMap, mContext);
        } catch (Exception e) {
            // Kept for onPostExecute, which reports it on the UI thread when it sees the null
            // result.
            mErrorMessage = e.getMessage();
        }
        return result;

    }

    @Override
    protected void onPostExecute(SoapObject result) {
        try {
            String resultString = "";
            if (result != null) {
                resultString = result.getProperty(0).toString();
            } else {
                // Only this message is sent on a null reply, because resultString stays empty and
                // the block below is skipped.
                FailedListenerSource.notifyEvent(mErrorMessage);
            }

            if (!TextUtils.isEmpty(resultString)) {
                try {//得到结果的序列化
                    ResponseResult responseResult = XmlHelper.deResponseResultSerialize(resultString);
                    if (responseResult.isSuccess()) {//最终结果成功
                        // Listeners receive the ResponseResult's string form, so they have to
                        // parse the payload themselves.
                        OkListenerSource.notifyEvent(responseResult.toString());
                    } else {//最终结果失败
                        FailedListenerSource.notifyEvent(responseResult.getErrorMessage());
                    }
                } catch (Exception e) {
                    // A deserialization failure is reported as the exception's toString rather
                    // than as a server message.
                    FailedListenerSource.notifyEvent(e.toString());
                }
            }
        } catch (Exception e) {
            FailedListenerSource.notifyEvent(e.toString());
        }
    }

}
