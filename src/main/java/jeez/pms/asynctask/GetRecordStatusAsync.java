/*
 * Queries the "GetRecordStatus" service for the clock-in record status of a month string supplied
 * by the caller. The request runs in the background and the result is reported on the UI thread.
 * The month is sent under the key "ClockInTime", next to the configured database name and user ID.
 * A thrown exception's message is kept in errMsg and reported when the reply is null. Otherwise
 * the first reply property is parsed as a ResponseResult, and its success flag decides which
 * listener source is notified.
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

public class GetRecordStatusAsync extends AsyncTask<Void, Void, SoapObject> {
    public ListenerSource OkListenerSource;// 成功
    public ListenerSource FailedListenerSource;// 失败
    private Context mContext;
    /**
     * Passed on unchanged as "ClockInTime"; nothing here checks its format.
     */
    private String Month;
    private String errMsg;

    public GetRecordStatusAsync(Context mContext, String month) {
        this.mContext = mContext;
        OkListenerSource = new ListenerSource();
        FailedListenerSource = new ListenerSource();
        Month = month;
    }


    @Override
    protected SoapObject doInBackground(Void... voids) {
        SoapObject result = null;
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        //数据库名称
        paramsMap.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        //userId
        paramsMap.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));

        paramsMap.put("ClockInTime", Month);

        try {
            result = ServiceHelper.Invoke("GetRecordStatus", paramsMap, mContext);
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
            } else {
                // errMsg is null here if the call returned null without throwing.
                FailedListenerSource.notifyEvent(errMsg);
            }
            if (!TextUtils.isEmpty(resultString)) {
                Log.i("GetHistoryRecord", resultString);
                try {//得到结果的序列化
                    ResponseResult responseResult = XmlHelper.deResponseResultSerialize(resultString);
                    if (responseResult.isSuccess()) {//最终结果成功
                        Log.i("GetHistoryRecord", responseResult.toString());
                        // The success listeners receive the same string that was logged just
                        // above.
                        OkListenerSource.notifyEvent(responseResult.toString());
                    } else {//最终结果失败
                        FailedListenerSource.notifyEvent(responseResult.getErrorMessage());
                    }
                } catch (Exception ex) {
                    // A parse exception reaches the failure listeners as its toString, class name
                    // included.
                    FailedListenerSource.notifyEvent(ex.toString());
                }
            }
        } catch (Exception e) {
            FailedListenerSource.notifyEvent(e.toString());
        }
    }
}
