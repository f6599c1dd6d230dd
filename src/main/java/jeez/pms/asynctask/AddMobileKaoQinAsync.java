/*
 * Posts one mobile clock-in to the AddMobileKaoQin service. The request carries a time machine id,
 * a card number and longitude and latitude, plus the configured database number and current user
 * id. A call failure is kept in errMsg and reported from onPostExecute on the main thread, not
 * from the worker. A reply is parsed from its first SOAP property into a ResponseResult. Success
 * goes to OkListenerSource, while a server error, a parse error or a missing reply goes to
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

public class AddMobileKaoQinAsync extends AsyncTask<Void, Void, SoapObject> {

    private Context mContext;
    public ListenerSource OkListenerSource;
    public ListenerSource FailedListenerSource;
    private int TimeMachineID;
    private String CardNumber;
    private double Longitude;
    private double Latitude;
    /**
     * Holds the message of the exception thrown by Invoke; stays null when the call returned
     * normally.
     */
    private String errMsg;


    public AddMobileKaoQinAsync(Context context,int timeMachineID, String cardNumber, double longitude,
                                double latitude) {
        mContext = context;
        OkListenerSource = new ListenerSource();
        FailedListenerSource = new ListenerSource();
        TimeMachineID = timeMachineID;
        CardNumber = cardNumber;
        Longitude = longitude;
        Latitude = latitude;
    }

    @Override
    protected SoapObject doInBackground(Void... params) {
        HashMap<String, Object> mHashMap = new HashMap<String, Object>();
        mHashMap.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        mHashMap.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        mHashMap.put("TimeMachineID", TimeMachineID);
        mHashMap.put("CardNumber", CardNumber);
        // Coordinates are sent as text through Double.toString, e.g. 113.5 becomes "113.5".
        mHashMap.put("Longitude", Double.toString(Longitude));
        mHashMap.put("Latitude", Double.toString(Latitude));
        Log.d("打卡参数", mHashMap.toString());
        SoapObject mSoapObject = null;
        try {
            mSoapObject = ServiceHelper
                    .Invoke("AddMobileKaoQin", mHashMap, mContext);
        } catch (Exception e) {
            errMsg = e.getMessage();
        }
        return mSoapObject;
    }

    @Override
    protected void onPostExecute(SoapObject result) {
        try {
            String xml = "";
            if (result != null) {
                xml = result.getProperty(0).toString();
            } else {
                // A null result means Invoke threw, so errMsg holds its message, which may itself
                // be null if the exception had none.
                FailedListenerSource.notifyEvent(errMsg);
            }

            if (!TextUtils.isEmpty(xml)) {
                Log.i("AddMobileKaoQinAsync", xml);
                try {
                    ResponseResult responseResult = XmlHelper.deResponseResultSerialize(xml);
                    if (responseResult.isSuccess()) {
                        OkListenerSource.notifyEvent(responseResult.toString());
                    } else {
                        FailedListenerSource.notifyEvent(responseResult.getErrorMessage());
                    }
                } catch (Exception ex) {
                    FailedListenerSource.notifyEvent(ex.toString());
                }
            }
        } catch (Exception ex) {
            FailedListenerSource.notifyEvent(ex.toString());
        }
    }
}
