package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.MyCalendar;
import jeez.pms.bean.MyCalendars;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CalendarDb;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

/**
 * Fetches the calendar entries newer than the largest one stored and adds them to CalendarDb.
 * The listener is told when they are stored; the screen then reads CalendarDb.
 */
public class DownloadCalendarsAsync extends AsyncTask<Void, Void, String> {
    private Context mContext;
    public ListenerSource OkListenerSource, FailedListenerSource;
    private String mErrorMessage;

    public DownloadCalendarsAsync(Context context) {
        mContext = context;
        OkListenerSource = new ListenerSource();
        FailedListenerSource = new ListenerSource();
    }

    /**
     * Returns the stored payload, or null with mErrorMessage set.
     */
    @Override
    protected String doInBackground(Void... params) {
        try {
            int maxID = new CalendarDb(mContext).getMaxCalendarID();
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
            map.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
            map.put(Config.MAXMESSAGEID, maxID);
            SoapObject result = ServiceHelper.Invoke(Config.GETCALENDARS, map, mContext);
            ResponseResult responseResult = XmlHelper.deResponseResultSerialize(result.getProperty(0).toString());
            if (!responseResult.isSuccess()) {
                mErrorMessage = responseResult.getErrorMessage();
                return null;
            }
            String xml = responseResult.toString();
            MyCalendars calendars = XmlHelper.deMyCalendarsSerialize(xml);
            if (calendars != null) {
                List<MyCalendar> list = calendars.getCalendars();
                if (list != null && list.size() > 0) {
                    new CalendarDb(mContext).insert(calendars);
                }
            }
            return xml == null ? "" : xml;
        } catch (Exception e) {
            mErrorMessage = e.toString();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null) {
            OkListenerSource.notifyEvent(result);
        } else {
            FailedListenerSource.notifyEvent(mErrorMessage);
        }
    }
}
