package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

/**
 * Fetches a page of announcements below minID (0: the newest), all or only unread ones. The
 * listener gets the ResponseResult, with the Announces XML in its tag.
 */
public class DownloadAnnouncesAsync extends AsyncTask<Void, Void, SoapObject> {
    private Context mContext;
    public ListenerSource listenerSource, failListenerSource;
    private boolean mIsNoReaded;
    private int mMinID;
    private String mErrorMessage;

    public DownloadAnnouncesAsync(Context context, boolean isNoReaded, int minID) {
        mContext = context;
        listenerSource = new ListenerSource();
        failListenerSource = new ListenerSource();
        mIsNoReaded = isNoReaded;
        mMinID = minID;
    }

    @Override
    protected SoapObject doInBackground(Void... params) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        map.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        map.put(Config.ISNOREADED, mIsNoReaded);
        map.put(Config.MAXMESSAGEID, mMinID);
        SoapObject result = null;
        try {
            result = ServiceHelper.Invoke(Config.GETANNOUNCES, map, mContext);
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
