/*
 * Downloads attendance records between a start and an end time, with maxId passed along, and
 * delivers them as an AttendanceData object. doInBackground reads DbName and UserID from
 * configuration and adds the three query values under keys held in Config. It then calls the
 * service method named by Config.GETATTENDANCEDATA. onPostExecute checks the ResponseResult
 * wrapper and hands its string form to parseXml, which deserializes it and notifies
 * oklistenerSource.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.attendance.bean.AttendanceData;

import org.ksoap2.serialization.SoapObject;

/**
 * 获取考勤信息
 */
public class GetAttendanceListDataAsync extends AsyncTask<Void, Void, SoapObject> {
	private static final String TAG = GetAttendanceListDataAsync.class.getSimpleName();
	private Context context;
	private String startTime, endTime;
	private int maxId;
	public ListenerSource oklistenerSource, failListenerSource;

	public GetAttendanceListDataAsync(Context context, String startTime, String endTime, int maxId) {
		this.context = context;
		this.startTime = startTime;
		this.endTime = endTime;
		this.maxId = maxId;
		oklistenerSource = new ListenerSource();
		failListenerSource = new ListenerSource();
	}

	@Override
	protected SoapObject doInBackground(Void... params) {
		HashMap<String, Object> map = new HashMap<>();
		map.put("DbName", CommonHelper.getConfigSingleStringKey(context, "DbNumber"));
		map.put("UserID", CommonHelper.getConfigSingleIntKey(context, "UserID"));
		map.put(Config.ATTENDANCE_STARTTIME, startTime);
		map.put(Config.ATTENDANCE_ENDTIME, endTime);
		// maxId is sent unchanged as an int; the task applies no range check.
		map.put(Config.ATTENDANCE_MAXID, maxId);
		SoapObject soap = null;
		try {
			soap = ServiceHelper.Invoke(Config.GETATTENDANCEDATA, map, context);
		} catch (Exception e) {
			e.printStackTrace();
			if (failListenerSource != null) {
				// This event is raised on the background thread, and the task then returns null,
				// which onPostExecute ignores.
				failListenerSource.notifyEvent(e.getMessage());
			}
		}
		return soap;
	}

	@Override
	protected void onPostExecute(SoapObject result) {
		if (result != null) {
			String xml = result.getProperty(0).toString();
			if (!TextUtils.isEmpty(xml)) {
				Log.i(TAG, xml);
				try {
					ResponseResult response = XmlHelper.deResponseResultSerialize(xml);
					// Only a failure flag in the reply reaches failListenerSource from here; parse
					// exceptions are printed and raise no event.
					if (response.isSuccess()) {
						parseXml(response.toString());
					} else {
						failListenerSource.notifyEvent(response.getErrorMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		super.onPostExecute(result);
	}

	/**
	 * Second parse stage: the inner XML from the ResponseResult becomes AttendanceData. An empty
	 * string, a null result or an exception sends no event.
	 */
	private void parseXml(String xml) {
		if (!TextUtils.isEmpty(xml)) {
			try {
				AttendanceData ad = XmlHelper.deAttendanceDataSerialize(xml);
				if (ad != null) {
					oklistenerSource.notifyEvent(ad);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
