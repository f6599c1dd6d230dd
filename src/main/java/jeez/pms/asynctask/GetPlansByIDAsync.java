/*
 * Fetches the plan list for the current employee from the "GetPlansByID" service and delivers it
 * as a PlanManages object. doInBackground assembles the database name, the user ID and
 * SelfInfo.EmployeeID under the Config.EMPLOYEEID key, then calls the service and keeps any
 * exception message in errMsg. On the UI thread, onPostExecute reports errMsg when no reply came.
 * Otherwise it decodes the reply in two stages, first into a ResponseResult and then, on success,
 * its string form into PlanManages. That object is the only payload the success listeners ever
 * receive.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import jeez.pms.bean.PlanManages;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.SelfInfo;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class GetPlansByIDAsync extends AsyncTask<Void, Void, SoapObject> {
    private Context mContext;
    /**
     * Set only when the service call throws, so a null reply with no exception reports null to the
     * failure listeners.
     */
    private String errMsg;

    public ListenerSource OkListenerSource;// 成功
    public ListenerSource FailedListenerSource;// 失败

    public GetPlansByIDAsync(Context context) {
        mContext = context;
        OkListenerSource = new ListenerSource();
        FailedListenerSource = new ListenerSource();
    }

    @Override
    protected SoapObject doInBackground(Void... voids) {
        SoapObject result = null;
        HashMap<String, Object> paramsMap = new HashMap<>();
        //数据库名称
        paramsMap.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        //userId
        paramsMap.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        // SelfInfo.EmployeeID is a static value read when the task runs, so it must already be set
        // before execute() is called.
        paramsMap.put(Config.EMPLOYEEID, SelfInfo.EmployeeID);
        Log.d("appdebug",paramsMap.toString());
        try {
            result = ServiceHelper.Invoke("GetPlansByID", paramsMap, mContext);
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
                // resultString stays empty on this branch, so the parsing below is skipped and the
                // failure is reported only once.
                FailedListenerSource.notifyEvent(errMsg);
            }

            if (!TextUtils.isEmpty(resultString)) {
                Log.i("GetPlansByIDAsync", resultString);
                try {//得到结果的序列化
                    ResponseResult responseResult = XmlHelper.deResponseResultSerialize(resultString);
                    if (responseResult.isSuccess()) {//最终结果成功
                        if (responseResult.toString() != null) {
                            String msg = responseResult.toString();
                            PlanManages plans = null;

                            try {
                                // The second deserialization turns the payload into plan objects.
                                // If it throws, the failure listeners get the exception text and
                                // plans stays null, so no success follows.
                                plans = XmlHelper.dePlanManagesSerialize(msg);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                FailedListenerSource.notifyEvent(ex.toString());
                            }
                            // If the parser returns null without throwing, neither source is
                            // notified.
                            if (plans != null) {
                                OkListenerSource.notifyEvent(plans);
                            }
                        } else {
                            FailedListenerSource.notifyEvent("获取计划任务出错啦");
                        }
                    } else {//最终结果失败
                        Log.e("GetPlansByIDAsync", responseResult.getErrorMessage());
                        // The server's error message is logged and then forwarded unchanged to the
                        // failure listeners.
                        FailedListenerSource.notifyEvent(responseResult.getErrorMessage());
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
