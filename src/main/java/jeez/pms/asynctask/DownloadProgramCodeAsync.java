package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

/**
 * Fetches the program codes. The listener gets the ResponseResult, with the ProgramCodes XML in
 * its tag.
 */
public class DownloadProgramCodeAsync extends AsyncTask<Void, Void, SoapObject> {
    private Context mContext;
    public ListenerSource listenerSource, failListenerSource;
    private String mErrorMessage;

    public DownloadProgramCodeAsync(Context context) {
        mContext = context;
        listenerSource = new ListenerSource();
        failListenerSource = new ListenerSource();
    }

    @Override
    protected SoapObject doInBackground(Void... params) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        map.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        SoapObject result = null;
        try {
            result = ServiceHelper.Invoke("GetProgramCode", map, mContext);
        } catch (Exception e) {
            // Kept for onPostExecute, so the failure reaches the listeners on the UI thread.
            mErrorMessage = e.getMessage();
        }
        return result;
    }

    @Override
    protected void onPostExecute(SoapObject result) {
        if (result == null) {
            failListenerSource.notifyEvent(mErrorMessage);
            return;
        }
        try {
            String xml = result.getProperty(0).toString();
            ResponseResult responseResult = XmlHelper.deResponseResultSerialize(xml);
            // The listener reads isSuccess itself; the payload travels in the tag.
            responseResult.setTag(responseResult.toString());
            listenerSource.notifyEvent(responseResult);
        } catch (Exception e) {
            failListenerSource.notifyEvent(e.toString());
        }
    }
}
