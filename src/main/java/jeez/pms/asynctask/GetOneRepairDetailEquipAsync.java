/*
 * Looks up repair detail for one piece of equipment through "GetOneRepairDetailEquip".
 * onPostExecute parses the reply into a ResponseResult, copies its string form into the tag and
 * hands it to listenerSource. When that string is null, the result is marked failed with a fixed
 * no-data message. A thrown call is stored in mErrorMessage and delivered to failListenerSource on
 * the UI thread, while deserialization exceptions are only printed.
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

public class GetOneRepairDetailEquipAsync extends AsyncTask<Void, Void, SoapObject> {

    public ListenerSource listenerSource, failListenerSource;
    private String ApplyID;
    private Context _cxt;
    private String mErrorMessage;

    public GetOneRepairDetailEquipAsync(Context cxt, String applyID) {
        this._cxt = cxt;
        listenerSource = new ListenerSource();
        failListenerSource = new ListenerSource();
        this.ApplyID = applyID;
    }

    @Override
    protected SoapObject doInBackground(Void... params) {

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("DbName", CommonHelper.getConfigSingleStringKey(_cxt, "DbNumber"));
        map.put("UserID", CommonHelper.getConfigSingleIntKey(_cxt, "UserID"));
        // The constructor's applyID is sent under the key "equipNumber".
        map.put("equipNumber", ApplyID);

        SoapObject soapObject = null;

        try {
            soapObject = ServiceHelper.Invoke("GetOneRepairDetailEquip", map, _cxt);
        } catch (Exception e) {
            // The message is kept for onPostExecute instead of being notified here, so the failure
            // event fires on the UI thread.
            mErrorMessage = e.getMessage();
        }

        return soapObject;
    }

    @Override
    protected void onPostExecute(SoapObject soapObject) {
        // A null response reports the failed call's message to failListenerSource on the UI thread.
        if (soapObject != null) {
            String xml = soapObject.getProperty(0).toString();
            Log.i("xml", xml);

            // An empty reply string fires no event at all.
            if (!TextUtils.isEmpty(xml)) {
                ResponseResult responseResult = null;
                try {
                    responseResult = XmlHelper.deResponseResultSerialize(xml);

                    if (listenerSource != null && responseResult != null) {
                        String logxml = responseResult.toString();
                        Log.i("xml", logxml);
                        // A null string form turns into a failed result with a fixed message. It
                        // is still delivered to listenerSource, with a null tag.
                        if (logxml == null) {
                            responseResult.setSuccess(false);
                            responseResult.setErrorMessage("没有要下载的数据哦!");
                        }
                        responseResult.setTag(logxml);
                        listenerSource.notifyEvent(responseResult);
                    }
                } catch (Exception e) {
                    // Deserialization errors only print a stack trace, and neither listener fires.
                    e.printStackTrace();
                }
            }
        } else {
            failListenerSource.notifyEvent(mErrorMessage);
        }
        super.onPostExecute(soapObject);
    }
}
