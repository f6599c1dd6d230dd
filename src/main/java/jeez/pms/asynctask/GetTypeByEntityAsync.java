/*
 * Queries the web service for type data of one entity ID, optionally narrowed by a filter and a
 * list of field names, and passes the unwrapped payload to OkListenerSource. doInBackground keeps
 * any invoke error in errMsg. onPostExecute reports that error when the response is null,
 * otherwise parses the XmlHelper envelope and routes a rejected result's error message to
 * FailedListenerSource.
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

public class GetTypeByEntityAsync extends AsyncTask<Void, Void, SoapObject> {
    private Context mContext;
    private String errMsg;
    public ListenerSource OkListenerSource;
    public ListenerSource FailedListenerSource;
    private int EntityID;
    private String Filter;
    private String FindFieldNames;
    /**
     * With this constructor Filter and FindFieldNames stay null, and doInBackground leaves both
     * out of the request.
     */
    public GetTypeByEntityAsync(Context cxt, int entityID) {
        mContext = cxt;
        OkListenerSource = new ListenerSource();
        FailedListenerSource = new ListenerSource();
        EntityID = entityID;

    }
    public GetTypeByEntityAsync(Context cxt, int entityID,String filter,String findFieldNames) {
        mContext = cxt;
        OkListenerSource = new ListenerSource();
        FailedListenerSource = new ListenerSource();
        EntityID = entityID;
        Filter = filter;
        FindFieldNames = findFieldNames;
    }
    @Override
    protected SoapObject doInBackground(Void... voids) {
        SoapObject result = null;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        params.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        params.put("EntityID", EntityID);
        // Null or empty optional values are omitted from the request rather than sent as empty
        // parameters.
        if(!TextUtils.isEmpty(Filter)){
            params.put("Filter", Filter);
        }
        if(!TextUtils.isEmpty(FindFieldNames)){
            params.put("FindFieldNames", FindFieldNames);
        }
        Log.i("GetTypeByEntityAsync",params.toString());
        try {
            result = ServiceHelper.Invoke("GetTypeByEntity", params, mContext);
        } catch (Exception e) {
            errMsg = e.getMessage();
        }
        return result;
    }

    @Override
    protected void onPostExecute(SoapObject soapObject) {
        String str = "";
        try {

            if (soapObject != null) {
                str = soapObject.getProperty(0).toString();
                Log.i("GetTypeByEntityAsync", str);
            } else {
                // A null response reports errMsg, which is null when the invoke returned nothing
                // without throwing; str stays empty so no parse follows.
                FailedListenerSource.notifyEvent(errMsg);
            }
            if (!TextUtils.isEmpty(str)) {
                try {
                    ResponseResult res = XmlHelper.deResponseResultSerialize(str);
                    if (res.isSuccess() == true) {
                        // Listeners receive the envelope's toString text, not the raw SOAP string.
                        OkListenerSource.notifyEvent(res.toString());
                    } else {
                        FailedListenerSource.notifyEvent(res.getErrorMessage());
                    }

                } catch (Exception e) {
                    // Envelope parse errors and exceptions thrown by listeners are both reported
                    // as toString text.
                    FailedListenerSource.notifyEvent(e.toString());
                }
            }
        } catch (Exception e) {
            FailedListenerSource.notifyEvent(e.toString());
        }
    }
}
