/*
 * Records the end of an out-of-office work item on the server, sending the record ID, current
 * coordinates and a work log through a SOAP call on a background thread. doInBackground builds the
 * request from stored config plus the constructor values and keeps only the exception message if
 * the call throws. onPostExecute parses a non-null reply as a ResponseResult and notifies
 * OkListenerSource or FailedListenerSource. Otherwise it passes the kept message to
 * FailedListenerSource.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class UpdateOutWorkEndTimeAsync extends AsyncTask<Void, Void, SoapObject> {
    /**
     * Log tag taken from the class's simple name.
     */
    private static final String tag = UpdateOutWorkEndTimeAsync.class.getSimpleName();
    private Context mContext;
    private int mID;
    private double mLatitude, mLongitude;
    private String mWorkLog;
    /**
     * Written in doInBackground and read in onPostExecute; stays null if the call returns null
     * without throwing, so the failed listener may receive null.
     */
    private String mErrorMessage;

    public ListenerSource OkListenerSource, FailedListenerSource;

    public UpdateOutWorkEndTimeAsync(Context context, int iD, double latitude, double longitude, String worklog) {
        mContext = context;
        mID = iD;
        this.mLatitude = latitude;
        this.mLongitude = longitude;
        mWorkLog = worklog;
        OkListenerSource = new ListenerSource();
        FailedListenerSource = new ListenerSource();
    }

    @Override
    protected SoapObject doInBackground(Void... params) {
        SoapObject result = null;
        HashMap<String, Object> parameterMap = new HashMap<String, Object>();
        parameterMap.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        parameterMap.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        // The record ID goes under the generic "Value" key.
        parameterMap.put("Value", mID);
        // Coordinates are sent as strings from String.valueOf, so a latitude of 22.5 is sent as
        // "22.5".
        parameterMap.put("Latitude", String.valueOf(mLatitude));
        parameterMap.put("Longitude", String.valueOf(mLongitude));
        parameterMap.put("WorkItem", mWorkLog);
        Log.e("", parameterMap.toString());
        try {
            result = ServiceHelper.Invoke(Config.UPDATEOUTWORKENDTIME, parameterMap, mContext);
        } catch (Exception e) {
            // Kept for onPostExecute, so this failure reaches the listeners on the UI thread.
            mErrorMessage = e.getMessage();
        }

        return result;
    }

    @Override
    protected void onPostExecute(SoapObject result) {
        // A null result reports the call's exception message kept in doInBackground.
        if (result != null) {

            // The reply's first property holds the ResponseResult XML.
            String endXml = result.getProperty(0).toString();
            Log.e("endxml", endXml);
            try {
                ResponseResult responseResult = XmlHelper.deResponseResultSerialize(endXml);
                Log.e(tag, "response:tag=" + responseResult.toString());
                if (responseResult.isSuccess()) {
                    String string = responseResult.toString();
                    OkListenerSource.notifyEvent(string);
                } else {
                    FailedListenerSource.notifyEvent(responseResult.getErrorMessage());
                }
            } catch (Exception e) {
                // Parse errors, and any other exception thrown while reading the ResponseResult,
                // end here and report the exception message, which can itself be null.
                FailedListenerSource.notifyEvent(e.getMessage());
            }
        } else {
            FailedListenerSource.notifyEvent(mErrorMessage);
        }
    }
}
