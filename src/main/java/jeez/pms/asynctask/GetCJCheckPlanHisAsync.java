/*
 * Loads historical check plans from the SOAP service in the background, one batch after a given
 * last ID, and delivers the parsed UndertakeBeans through OkListenerSource or a message through
 * FailedListenerSource. The request sends the database name and user ID from config, plus the last
 * ID under the key Config.TEMPORARYID, to GetCJCheckPlanHistory. onPostExecute follows the same
 * steps as the current-plan task: it parses the envelope, then parses the payload with
 * deSerializeUndertakeCheckList, and turns an exception at either stage into a failure event.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.UndertakeBeans;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class GetCJCheckPlanHisAsync extends AsyncTask<Void, Void, SoapObject> {
    private Context mContext;
    private String errMsg;
    /**
     * Paging cursor, 0 by default and replaced in the constructor by the caller's last ID.
     */
    private int mLastID = 0;
    public ListenerSource OkListenerSource;
    public ListenerSource FailedListenerSource;

    public GetCJCheckPlanHisAsync(Context context, int lastID) {
        mContext = context;
        mLastID = lastID;
        OkListenerSource = new ListenerSource();
        FailedListenerSource = new ListenerSource();
    }

    @Override
    protected SoapObject doInBackground(Void... params) {
        SoapObject result = null;
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("DbName",
                CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        map.put("UserID",
                CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        map.put(Config.TEMPORARYID, mLastID);
        try {
            // Only the service method name differs from the current-plan task; the request map and
            // the parsing are the same.
            result = ServiceHelper.Invoke("GetCJCheckPlanHistory", map,
                    mContext);
        } catch (Exception ex) {
            errMsg = ex.getMessage();
        }
        return result;
    }

    @Override
    protected void onPostExecute(SoapObject result) {
        try {
            String str = "";
            if (result != null) {
                str = result.getProperty(0).toString();
            } else {
                // Covers the case where the call threw; an empty reply from a live call ends
                // without an event, because the check below has no else branch.
                FailedListenerSource.notifyEvent(errMsg);
            }
            if (!TextUtils.isEmpty(str)) {
                // This uses the same log tag as the current-plan task, so history and current
                // replies appear under one tag.
                Log.i("GetCJCheckPlan", str);
                try {
                    ResponseResult resultInfo = XmlHelper
                            .deResponseResultSerialize(str);
                    if (resultInfo.isSuccess()) {
                        if (resultInfo.toString()!=null) {
                            String xmlString = resultInfo.toString();
                            UndertakeBeans undertakeBeans = null;
                            // A payload parse error goes to Failed and leaves undertakeBeans null,
                            // so Ok does not fire.
                            try {
                                undertakeBeans = XmlHelper.deSerializeUndertakeCheckList(xmlString);

                            } catch (Exception e) {
                                e.printStackTrace();
                                FailedListenerSource.notifyEvent(e.toString());
                            }
                            if (undertakeBeans!=null) {
                                OkListenerSource.notifyEvent(undertakeBeans);
                            }
                        } else {
                            // When there is no payload text, this reports the no-more-data message
                            // to Failed.
                            FailedListenerSource.notifyEvent("没有更多数据");
                        }
                    } else {
                        Log.e("GetCJCheckPlan",resultInfo.getErrorMessage());
                        FailedListenerSource.notifyEvent(resultInfo
                                .getErrorMessage());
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
