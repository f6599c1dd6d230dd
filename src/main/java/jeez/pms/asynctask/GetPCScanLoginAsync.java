/*
 * Sends a scanned value to the remote "PCScanLogin" service call for the configured database and
 * user, and reports the outcome through two listener sources. doInBackground builds the parameter
 * map, makes the call off the main thread and keeps any thrown exception in a field. onPostExecute
 * runs on the UI thread and reports that exception first; otherwise it reads the first property of
 * the reply as XML into a ResponseResult and uses its success flag to pick the success or failure
 * source. Listeners must be added to the public sources before execute() so they are there when
 * onPostExecute fires.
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

public class GetPCScanLoginAsync extends AsyncTask<Void, Void, SoapObject> {
    public ListenerSource OkListenerSource;// 成功
    public ListenerSource FailedListenerSource;// 失败

    private Context mContext;
    private String value;
    /**
     * Written only in doInBackground and read in onPostExecute; AsyncTask runs these in that
     * order, so the UI thread sees the stored value.
     */
    private Exception callError;

    public GetPCScanLoginAsync(Context mContext, String value) {
        this.mContext = mContext;
        OkListenerSource = new ListenerSource();
        FailedListenerSource = new ListenerSource();
        this.value = value;
    }

    @Override
    protected SoapObject doInBackground(Void... params) {
        SoapObject result = null;
        HashMap<String, Object> paramsMap = new HashMap<>();
        //数据库名称
        paramsMap.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        //userId
        paramsMap.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        // The scanned value is put into the map exactly as given.
        paramsMap.put("Value", value);
        try {
            result = ServiceHelper.Invoke("PCScanLogin", paramsMap, mContext);
        } catch (Exception e) {
            // This failure is kept here and reported by onPostExecute on the UI thread. The null
            // result that follows makes onPostExecute send nothing else, so a call error is reported once.
            callError = e;
        }
        return result;
    }

    @Override
    protected void onPostExecute(SoapObject result) {
        // This is checked before the reply, so a failed call ends here with its message and never
        // reaches the parsing below.
        if (callError != null) {
            FailedListenerSource.notifyEvent(callError.getMessage());
            return;
        }
        try {
            String resultString = "";
            if (result != null) {
                resultString = result.getProperty(0).toString();
            }
            // An empty first property, or no reply with no stored error, notifies neither source.
            if (!TextUtils.isEmpty(resultString)) {
                Log.i("GetScanInfoAsync", resultString);
                try {//得到结果的序列化
                    ResponseResult responseResult = XmlHelper.deResponseResultSerialize(resultString);
                    if (responseResult.isSuccess()) {//最终结果成功
                        // The success listeners receive the ResponseResult's string form, not the
                        // object itself.
                        OkListenerSource.notifyEvent(responseResult.toString());
                    } else {//最终结果失败
                        FailedListenerSource.notifyEvent(responseResult.getErrorMessage());
                    }
                } catch (Exception ex) {
                    // A parse failure reaches the failure listeners as the exception's toString,
                    // class name included.
                    FailedListenerSource.notifyEvent(ex.toString());
                }
            }
        } catch (Exception e) {
            FailedListenerSource.notifyEvent(e.toString());
        }
    }
}
