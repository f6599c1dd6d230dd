/*
 * Loads reference form data for one entity from the "GetReferenceFormData" service. The request
 * carries the entity ID, an optional keyword and, when the flow info asks for it, bill UI data
 * taken from whichever flow-info screen is open. These parameters are read from the
 * FlowInfoContentValue given to the constructor while the task runs in the background.
 * onPostExecute reports the kept exception message when the reply is null. Otherwise it parses the
 * first reply property as a ResponseResult and notifies the success source with its string form or
 * the failure source with its error message.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.FlowInfoActivity;
import jeez.pms.mobilesys.work.NewFlowInfoActivity;

import org.ksoap2.serialization.SoapObject;

public class GetReferenceFormDataAsync extends AsyncTask<Void, Void, SoapObject> {
    public ListenerSource OkListenerSource;// 成功
    public ListenerSource FailedListenerSource;// 失败
    private int EntityID;
    /**
     * doInBackground dereferences this without a check, so the constructor must be given a
     * non-null flow info.
     */
    private FlowInfoContentValue FlowInfo;
    private Context mContext;
    private String errMsg;


    public GetReferenceFormDataAsync(Context mContext, int entityID, FlowInfoContentValue flowinfo) {
        this.mContext = mContext;
        OkListenerSource = new ListenerSource();
        FailedListenerSource = new ListenerSource();
        EntityID = entityID;
        FlowInfo = flowinfo;

    }


    @Override
    protected SoapObject doInBackground(Void... params) {
        SoapObject result = null;
        HashMap<String, Object> paramsMap = new HashMap<>();
        //数据库名称
        paramsMap.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        //userId
        paramsMap.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        paramsMap.put("EntityID", EntityID);
        // The keyword is added only when it is non-empty; otherwise the key is left out of the map
        // instead of being sent empty.
        if (!TextUtils.isEmpty(FlowInfo.getKeyWord())) {
            paramsMap.put("keyWord", FlowInfo.getKeyWord());
        }
        // Only the exact string "1" turns on sending UI data; any other value, or an empty one,
        // leaves "billUIData" out.
        if (!TextUtils.isEmpty(FlowInfo.getNeeduidata()) && FlowInfo.getNeeduidata().equals("1")) {
            // NewFlowInfoActivity is used whenever AppManager reports it is present; otherwise the
            // XML comes from FlowInfoActivity. Both are static calls made on the background
            // thread.
            if (AppManager.haveActivity("NewFlowInfoActivity")) {
                paramsMap.put("billUIData", NewFlowInfoActivity.NeedUiDataXml());
            } else {
                paramsMap.put("billUIData", FlowInfoActivity.NeedUiDataXml());
            }
        }
        Log.i("GetReferenceFormData", paramsMap.toString());
        try {
            result = ServiceHelper.Invoke("GetReferenceFormData", paramsMap, mContext);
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
                Log.i("GetReferenceFormData", resultString);

            } else {
                // resultString stays empty here, so the parse block is skipped and this is the
                // only notification.
                FailedListenerSource.notifyEvent(errMsg);
            }
            if (!TextUtils.isEmpty(resultString)) {
                try {//得到结果的序列化
                    ResponseResult responseResult = XmlHelper.deResponseResultSerialize(resultString);
                    if (responseResult.isSuccess()) {//最终结果成功
                        // The success listeners receive the ResponseResult's string form.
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
