package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.OutWork;
import jeez.pms.bean.OutWorks;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

/**
 * Fetches the user's outwork records. The listener gets the list of OutWork.
 */
public class DownloadOutWorkAsync extends AsyncTask<Void, Void, SoapObject> {
    private Context mContext;
    public ListenerSource OkListenerSource, FailedListenerSource;
    private String mErrorMessage;

    public DownloadOutWorkAsync(Context context) {
        mContext = context;
        OkListenerSource = new ListenerSource();
        FailedListenerSource = new ListenerSource();
    }

    @Override
    protected SoapObject doInBackground(Void... params) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        map.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        map.put(Config.MAXMESSAGEID, 0);
        SoapObject result = null;
        try {
            result = ServiceHelper.Invoke(Config.GETOUTWORK, map, mContext);
        } catch (Exception e) {
            // Kept for onPostExecute, so the failure reaches the listeners on the UI thread.
            mErrorMessage = e.getMessage();
        }
        return result;
    }

    @Override
    protected void onPostExecute(SoapObject result) {
        if (result == null) {
            FailedListenerSource.notifyEvent(mErrorMessage);
            return;
        }
        try {
            String xml = result.getProperty(0).toString();
            ResponseResult responseResult = XmlHelper.deResponseResultSerialize(xml);
            if (responseResult.isSuccess()) {
                OutWorks outWorks = XmlHelper.deOutWorksSerialize(responseResult.toString());
                List<OutWork> list = outWorks == null ? null : outWorks.getOutWorks();
                OkListenerSource.notifyEvent(list != null ? list : new ArrayList<OutWork>());
            } else {
                FailedListenerSource.notifyEvent(responseResult.getErrorMessage());
            }
        } catch (Exception e) {
            FailedListenerSource.notifyEvent(e.toString());
        }
    }
}
