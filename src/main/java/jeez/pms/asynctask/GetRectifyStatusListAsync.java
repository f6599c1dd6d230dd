/*
 * Requests the list of rectification statuses from the "GetRectifyStatusList" service, sending
 * only the configured database name and user ID. The result is relayed through the success or
 * failure listener source. The call runs in doInBackground, and its exception message, if any, is
 * kept for onPostExecute. On the UI thread, a null reply reports that message. A non-empty first
 * property is parsed as a ResponseResult; its success flag decides whether its string form or its
 * error message is passed on.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class GetRectifyStatusListAsync extends AsyncTask<Void, Void, SoapObject> {
    public ListenerSource OkListenerSource;// 成功
    public ListenerSource FailedListenerSource;// 失败
    private Context mContext; //上下文
    private String errMsg;

    public GetRectifyStatusListAsync(Context mContext) {
        this.mContext = mContext;
        OkListenerSource = new ListenerSource();
        FailedListenerSource = new ListenerSource();
    }

    @Override
    protected SoapObject doInBackground(Void... params) {
        SoapObject result = null;
        HashMap<String, Object> paramsMap = new HashMap<>();
        //数据库名称
        paramsMap.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        //userId
        paramsMap.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        // The parameters and the reply are logged under the tag "GetTypeByEntityAsync", so search
        // the log for that tag when debugging this call.
        Log.i("GetTypeByEntityAsync", paramsMap.toString());
        try {
            result = ServiceHelper.Invoke("GetRectifyStatusList", paramsMap, mContext);
        } catch (Exception e) {
            errMsg = e.getMessage();

        }
        return result;
    }

    @Override
    protected void onPostExecute(SoapObject result) {
        try {
            String resultString = "";
            if (result != null) {
                resultString = result.getProperty(0).toString();
                Log.i("GetTypeByEntityAsync", resultString);
            } else {
                // resultString stays empty on this branch, so this is the only notification for a
                // null reply.
                FailedListenerSource.notifyEvent(errMsg);
            }
            if (!TextUtils.isEmpty(resultString)) {
                try {//得到结果的序列化
                    ResponseResult responseResult = XmlHelper.deResponseResultSerialize(resultString);
                    if (responseResult.isSuccess()) {//最终结果成功
                        // The success listeners receive the ResponseResult's string form, not the
                        // object.
                        OkListenerSource.notifyEvent(responseResult.toString());
                    } else {//最终结果失败
                        FailedListenerSource.notifyEvent(responseResult.getErrorMessage());
                    }
                } catch (Exception ex) {
                    FailedListenerSource.notifyEvent(ex.toString());
                }
            }
        } catch (Exception e) {
            FailedListenerSource.notifyEvent(e.toString());
        }
    }
}
