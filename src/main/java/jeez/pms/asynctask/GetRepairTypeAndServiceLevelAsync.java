/*
 * Fetches repair types and service levels from the "GetRepairTypeAndServiceLevel" service. The
 * reply is deserialized directly, with no ResponseResult wrapper, into one of two result types
 * chosen by the tag given to the constructor. The background step sends only the configured
 * database name and user ID, and records the message of any thrown exception. On the UI thread, a
 * null reply sends that message to the failure listeners. A non-empty reply is parsed as
 * RepairAndLevelType for tag 1 or RepairTypeAndLevelType for tag 2 and passed as an object to the
 * success listeners.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import jeez.pms.bean.RepairAndLevelType;
import jeez.pms.bean.RepairTypeAndLevelType;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class GetRepairTypeAndServiceLevelAsync extends AsyncTask<Void, Void, SoapObject> {
    private Context mContext;
    public ListenerSource OkListenerSource;// 成功
    public ListenerSource FailedListenerSource;// 失败
    private String errorMessage;
    /**
     * Only 1 and 2 are handled; any other value, such as 0, parses nothing and notifies neither
     * source.
     */
    private int tag;//标记

    public GetRepairTypeAndServiceLevelAsync(Context context, int tag) {
        mContext = context;
        this.tag = tag;
        OkListenerSource = new ListenerSource();
        FailedListenerSource = new ListenerSource();

    }

    @Override
    protected SoapObject doInBackground(Void... voids) {
        SoapObject result = null;
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();

        //数据库名称
        paramsMap.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        //userId
        paramsMap.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));

        try {
            result = ServiceHelper.Invoke("GetRepairTypeAndServiceLevel", paramsMap, mContext);
        } catch (Exception e) {
            errorMessage = e.getMessage();
            e.printStackTrace();
            // String.valueOf turns a null exception message into the text "null", so Log.e always
            // receives a string.
            Log.e("appdebug", String.valueOf(errorMessage));
        }
        return result;
    }


    @Override
    protected void onPostExecute(SoapObject result) {

        try {

            if (result != null) {
                String resultString = result.getProperty(0).toString();

                // An empty first property produces no notification on either source.
                if (!TextUtils.isEmpty(resultString)) {
                    try {

                        // the tag selects which result type is deserialized
                        if (tag == 1) {
                            RepairAndLevelType levelTypes = XmlHelper.deRepairAndLevelTypeSerialize(resultString);
                            // A null parse result is dropped without notifying anyone; only a
                            // thrown exception reaches the failure listeners.
                            if (levelTypes != null) {
                                OkListenerSource.notifyEvent(levelTypes);
                            }
                        } else if(tag ==2) {
                            RepairTypeAndLevelType levelTypes = XmlHelper.deRepairTypeAndLevelTypeSerialize(resultString);
                            if (levelTypes != null) {
                                OkListenerSource.notifyEvent(levelTypes);
                            }
                        }
                    } catch (Exception ex) {
                        // A deserialization failure for either tag is reported as the exception's
                        // toString.
                        FailedListenerSource.notifyEvent(ex.toString());
                    }
                }
            } else {

                if (FailedListenerSource != null) {
                    FailedListenerSource.notifyEvent(errorMessage);
                }
            }
        } catch (Exception e) {
            FailedListenerSource.notifyEvent(e.toString());
        }

    }

}
