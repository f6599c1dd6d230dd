/*
 * Fetches one maintenance record by bill ID from the "GetMaintainRecordDetail" service, sending
 * the ID under the key "Value" together with the configured DbNumber and UserID. The first
 * property of the reply is parsed into a ResponseResult. On success its string form goes to
 * OkListenerSource. A server-side failure sends the error message to FailedListenerSource, and any
 * exception sends the exception text there.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class GetMaintainRecordDetailAsync extends AsyncTask<Void, Void, SoapObject> {

    private int billID;

    public GetMaintainRecordDetailAsync(Context context, int billID) {
        this.mContext = context;
        this.OkListenerSource = new ListenerSource();
        this.FailedListenerSource = new ListenerSource();
        this.billID = billID;
    }

    private Context mContext;
    public ListenerSource OkListenerSource, FailedListenerSource;

    @Override
    protected SoapObject doInBackground(Void... params) {

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        map.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        // The bill ID given to the constructor travels under the generic key "Value".
        map.put("Value", billID);

        SoapObject soapObject = null;

        try {
            soapObject = ServiceHelper.Invoke("GetMaintainRecordDetail", map, mContext);
        } catch (Exception e) {
            // This is notified from the worker thread, not the UI thread.
            FailedListenerSource.notifyEvent(e.getMessage());
        }

        return soapObject;
    }

    @Override
    protected void onPostExecute(SoapObject result) {
        try {
            String xml = "";
            // With no result, xml stays empty and no listener fires; a thrown call was already
            // reported from doInBackground.
            if (result != null) {
                xml = result.getProperty(0).toString();
            }

            if (!TextUtils.isEmpty(xml)) {
                try {
                    ResponseResult responseResult = XmlHelper.deResponseResultSerialize(xml);

                    // On success, receivers of OkListenerSource get a String rather than the
                    // ResponseResult, and must parse it themselves.
                    if (responseResult.isSuccess()) {
                        OkListenerSource.notifyEvent(responseResult.toString());
                    } else
                        FailedListenerSource.notifyEvent(responseResult.getErrorMessage());
                } catch (Exception e) {
                    // Deserialization errors are caught here, so the outer catch only sees errors
                    // from reading the reply property.
                    FailedListenerSource.notifyEvent(e.toString());
                }
            }
        } catch (Exception e) {
            FailedListenerSource.notifyEvent(e.toString());
        }
    }
}
