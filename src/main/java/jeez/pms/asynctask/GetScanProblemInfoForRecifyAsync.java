/*
 * Looks up a scan-problem bill by its number through the "GetScanProblemInfoForRecify" service. A
 * parsed reply goes to the main listener source even when the service did not succeed, and is then
 * marked as failed. doInBackground sends the number with the configured database name and user ID,
 * and keeps any thrown exception. onPostExecute first reports that exception to the failure
 * source. If a reply arrived, it parses the reply's first property into a ResponseResult, stores
 * the result's string form as its tag and passes the whole object on.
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

public class GetScanProblemInfoForRecifyAsync extends AsyncTask<Void, Void, SoapObject> {

    /**
     * Receives the ResponseResult object for both outcomes; callers tell them apart by isSuccess
     * and the error message.
     */
    public ListenerSource listenerSource;
    public ListenerSource failListenerSource;
    private Context _cxt;
    private String Number;
    private Exception failure;

    public GetScanProblemInfoForRecifyAsync(Context cxt, String number) {
        this._cxt = cxt;
        this.listenerSource = new ListenerSource();
        this.failListenerSource = new ListenerSource();
        this.Number = number;

    }

    @Override
    protected SoapObject doInBackground(Void... voids) {
        SoapObject result = null;
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        //数据库名称
        paramsMap.put("DbName", CommonHelper.getConfigSingleStringKey(_cxt, "DbNumber"));
        //userId
        paramsMap.put("UserID", CommonHelper.getConfigSingleIntKey(_cxt, "UserID"));
        paramsMap.put("scanProblemBillNo", Number);
        try {
            result = ServiceHelper.Invoke("GetScanProblemInfoForRecify", paramsMap, _cxt);
        } catch (Exception e) {
            // Raised on the background thread. onPostExecute reports it on the main thread.
            failure = e;
        }

        return result;
    }


    @Override
    protected void onPostExecute(SoapObject result) {
        // The call failed when this is set, so result is null and the block below is skipped.
        if (failure != null) {
            failListenerSource.notifyEvent(failure.getMessage());
        }


        if (result != null) {
            String resultString = result.getProperty(0).toString();
            Log.i("xml", resultString);
            if (!TextUtils.isEmpty(resultString)) {
                try {//得到结果的序列化
                    ResponseResult responseResult = XmlHelper.deResponseResultSerialize(resultString);

                    if (listenerSource != null && responseResult != null) {
                        String respResult = responseResult.toString();
                        Log.i("xml", respResult);

                        // For example, a reply that reports success but has a null string form
                        // becomes a failure with "没有更多数据", and its tag is still set to that null.
                        if (!responseResult.isSuccess() || respResult == null) {
                            responseResult.setSuccess(false);
                            responseResult.setErrorMessage("没有更多数据");
                        }
                        // The payload string is copied into the tag before the object is passed
                        // on.
                        responseResult.setTag(respResult);
                        listenerSource.notifyEvent(responseResult);
                    }
                } catch (Exception e) {
                    // Parse errors are only printed here; neither listener source hears of them.
                    e.printStackTrace();
                }
            }
        }
        super.onPostExecute(result);
    }
}
