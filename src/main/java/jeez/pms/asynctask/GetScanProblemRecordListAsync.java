/*
 * Fetches a list of scan-problem records from the "GetScanProblemRecordList" service, filtered by
 * search text and scan code and sent with a maxID value. The outcome is split between two listener
 * sources. The success source gets the ResponseResult, with its payload string copied into the
 * tag. The failure source gets the kept exception message when no reply came. It gets the fixed
 * text "没有更多数据" when the reply is empty or unsuccessful, or when it carries an empty payload.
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

public class GetScanProblemRecordListAsync extends AsyncTask<Void, Void, SoapObject> {
    public ListenerSource listenerSource;
    public ListenerSource failListenerSource;
    private Context _cxt;
    private int MAXID;
    /**
     * These "" defaults are overwritten by the constructor, so a null argument is sent as null.
     */
    private String SearchSt = "";
    private String ScanCode = "";
    private String mErrorMessage;

    public GetScanProblemRecordListAsync(Context cxt, int maxid, String searchst, String scanCode) {
        this._cxt = cxt;
        this.MAXID = maxid;
        this.listenerSource = new ListenerSource();
        this.failListenerSource = new ListenerSource();
        SearchSt = searchst;
        ScanCode = scanCode;
    }

    @Override
    protected SoapObject doInBackground(Void... voids) {
        SoapObject result = null;
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        //数据库名称
        paramsMap.put("DbName", CommonHelper.getConfigSingleStringKey(_cxt, "DbNumber"));
        //userId
        paramsMap.put("UserID", CommonHelper.getConfigSingleIntKey(_cxt, "UserID"));
        paramsMap.put("maxID", MAXID);
        paramsMap.put("inputString", SearchSt);
        paramsMap.put("ScanCode", ScanCode);
        try {
            result = ServiceHelper.Invoke("GetScanProblemRecordList", paramsMap, _cxt);
        } catch (Exception e) {
            // Kept for onPostExecute, which reports it on the UI thread when it sees the null
            // result.
            mErrorMessage = e.getMessage();
        }

        return result;
    }


    @Override
    protected void onPostExecute(SoapObject result) {


        if (result != null) {
            String resultString = result.getProperty(0).toString();
            Log.i("xml", resultString);
            if (!TextUtils.isEmpty(resultString)) {
                try {//得到结果的序列化
                    ResponseResult responseResult = XmlHelper.deResponseResultSerialize(resultString);

                    if (listenerSource != null && responseResult != null) {
                        String respResult = responseResult.toString();
                        Log.i("xml", respResult);

                        // For example, a successful reply whose payload is "" goes to the failure
                        // source as "没有更多数据", so listeners see an empty result the same way as a
                        // service failure.
                        if (!responseResult.isSuccess() || TextUtils.isEmpty(respResult)) {
                            failListenerSource.notifyEvent("没有更多数据");
                        } else {
                            responseResult.setTag(respResult);
                            listenerSource.notifyEvent(responseResult);
                        }
                    } else {
                        // Reached when the parser returned null or listenerSource was cleared;
                        // either case is reported with the same fixed text.
                        failListenerSource.notifyEvent("没有更多数据");
                    }
                } catch (Exception e) {
                    // Parse errors are only printed; neither source is notified.
                    e.printStackTrace();
                }
            } else {
                failListenerSource.notifyEvent("没有更多数据");
            }
        } else {
            // mErrorMessage is null here if the call returned null without throwing.
            failListenerSource.notifyEvent(mErrorMessage);
        }
        super.onPostExecute(result);
    }
}
