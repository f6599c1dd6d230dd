/*
 * Renames a folder on the server through a SOAP call made off the UI thread, then reports the
 * outcome through two listener sources. The constructor captures the folder ID and the new name.
 * doInBackground builds the request from stored config (database number and user ID) plus those
 * values and invokes the service, keeping any exception in mError. onPostExecute runs on the UI
 * thread and either forwards that error or parses the reply's first property as a ResponseResult
 * to choose between the OK and failed listeners.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

/**
 * 修改文件夹名称
 */
public class UpdateFolderNameAsync extends AsyncTask<Void, Void, SoapObject> {
    private Context mContext;
    private int mFolderID;
    private String mName;
    private Exception mError;
    /**
     * Created in the constructor so callers can register handlers before execute; each handler
     * receives a single string argument.
     */
    public ListenerSource OkListenerSource, FailedListenerSource;

    public UpdateFolderNameAsync(Context mContext, int mFolderID, String mName) {
        this.mContext = mContext;
        OkListenerSource = new ListenerSource();
        FailedListenerSource = new ListenerSource();
        this.mFolderID = mFolderID;
        this.mName = mName;
    }

    @Override
    protected SoapObject doInBackground(Void... params) {
        SoapObject result = null;
        HashMap<String, Object> parameterMap = new HashMap<String, Object>();
        parameterMap.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        parameterMap.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        // The new name travels under the generic "Value" key, while the folder ID uses the key
        // from Config.FOLDERID.
        parameterMap.put("Value", mName);
        parameterMap.put(Config.FOLDERID, mFolderID);
        try {
            result = ServiceHelper.Invoke(Config.UPDATEFOLDERNAME, parameterMap, mContext);
        } catch (Exception e) {
            // This runs on the background thread, so the failure is kept here and reported to the
            // listeners from onPostExecute.
            mError = e;
        }

        return result;
    }

    @Override
    protected void onPostExecute(SoapObject result) {
        // Checked first because a failed call leaves result null; without this early return, the
        // failure would fall through to an empty body and no listener would be told.
        if (mError != null) {
            FailedListenerSource.notifyEvent(mError.getMessage());
            return;
        }
        try {
            String responseResultXml = "";
            // A null result with no stored error leaves the body empty, so the branch below is
            // skipped and neither listener fires.
            if (result != null)
                responseResultXml = result.getProperty(0).toString();
            if (!TextUtils.isEmpty(responseResultXml)) {
                try {
                    ResponseResult responseResult = XmlHelper.deResponseResultSerialize(responseResultXml);
                    if (responseResult != null && responseResult.isSuccess()) {
                        // On success the listener gets the ResponseResult's string form, not the
                        // raw XML.
                        String string = responseResult.toString();
                        OkListenerSource.notifyEvent(string);
                    } else {
                        FailedListenerSource.notifyEvent(responseResult.getErrorMessage());
                    }
                } catch (Exception e) {
                    FailedListenerSource.notifyEvent(e.getMessage());
                }
            }
        } catch (Exception e) {
            if (FailedListenerSource != null)
                FailedListenerSource.notifyEvent(e.toString());
        }
    }
}
