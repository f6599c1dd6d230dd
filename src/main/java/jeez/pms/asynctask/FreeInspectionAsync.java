/*
 * Submits a batch of FreeInspectionContentModel entries to CreateInspectionPointV2 and reports
 * whether the server accepted it. doInBackground serializes the list to XML with
 * CommonHelper.FreecreateInspectionXml and sends it as Value, along with the configured database
 * and user. onPostExecute then reads the ResponseResult. Success notifies oklistenerSource with
 * null, and failures that are reported carry a message to failedListenerSource.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.FreeInspectionContentModel;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

/**
 * 自由巡检提交内容
 */
public class FreeInspectionAsync extends AsyncTask<List<FreeInspectionContentModel>, Void, SoapObject> {
    public ListenerSource oklistenerSource;
    public ListenerSource failedListenerSource;

    private Context mContext;

    public FreeInspectionAsync(Context context) {
        this.mContext = context;
        oklistenerSource = new ListenerSource();
        failedListenerSource = new ListenerSource();
    }

    @Override
    protected SoapObject doInBackground(List<FreeInspectionContentModel>... params) {
        // Only the first argument to execute is submitted, so execute must be given at least one
        // list.
        List<FreeInspectionContentModel> models = params[0];
        String xml;
        try {
            xml = CommonHelper.FreecreateInspectionXml(models);
        } catch (Exception e) {
            // A serialization failure is reported with a fixed resubmit message, and null is
            // returned so onPostExecute fires nothing further.
            failedListenerSource.notifyEvent("提交失败，请尝试重新提交");
            return null;
        }
        HashMap<String, Object> dic = new HashMap<String, Object>();
        dic.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        dic.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        dic.put("Value", xml);
        SoapObject so = null;
        Log.i("xml", xml);
        try {
            so = ServiceHelper.Invoke("CreateInspectionPointV2", dic, mContext);
        } catch (Exception e) {
            // A transport failure is reported from the worker thread with the exception message.
            failedListenerSource.notifyEvent(e.getMessage());
        }
        return so;
    }

    @Override
    protected void onPostExecute(SoapObject result) {
        // A null reply or empty XML ends with no event.
        if (result != null) {
            String xml = result.getProperty(0).toString();
            if (!TextUtils.isEmpty(xml)) {
                try {
                    ResponseResult responseResult = XmlHelper.deResponseResultSerialize(xml);
                    if (responseResult.isSuccess()) {
                        // The success event carries null rather than the response payload.
                        oklistenerSource.notifyEvent(null);
                    } else {
                        failedListenerSource.notifyEvent(responseResult.getErrorMessage());
                    }
                } catch (Exception e) {
                    failedListenerSource.notifyEvent(e.toString());
                }
            }
        }
    }
}
