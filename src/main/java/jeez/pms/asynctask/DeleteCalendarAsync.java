/*
 * Asks the SOAP service to delete a calendar entry by ID, sending DbNumber, UserID and the ID
 * under the lowercase key value. It reports the outcome like the other delete tasks: the Boolean
 * from ResponseResult.isSuccess goes to OkListenerSource, and error text goes to
 * FailedListenerSource.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class DeleteCalendarAsync extends AsyncTask<Void, Void, SoapObject>{

	private Context mContext;
	public ListenerSource OkListenerSource;
	public ListenerSource FailedListenerSource;
	private String mSubject,mStartTime,mEndTime;
	private int mID;
	
	public DeleteCalendarAsync(Context context,String subject,String startTime,String endTime,int id) {
		mContext = context;
		mSubject=subject;
		mStartTime=startTime;
		mEndTime=endTime;
		mID=id;
		// Only OkListenerSource is created here. FailedListenerSource stays null unless a caller
		// assigns it, and the null checks below keep an unassigned source from throwing.
		OkListenerSource = new ListenerSource();
	}
	@Override
	protected SoapObject doInBackground(Void... params) {
		SoapObject soapResult = null;
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("DbName",CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
		map.put("UserID",CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
		map.put("value", mID);
		try {
			soapResult = ServiceHelper.Invoke(Config.DELETECALENDAR,map,mContext);
		} catch (Exception ex) {
			// Runs on the worker thread. With the default null FailedListenerSource, a service
			// error is dropped, and onPostExecute then receives null and does nothing.
			if (FailedListenerSource!=null)
				FailedListenerSource.notifyEvent(ex.getMessage());
		}
		return soapResult;
	}

	@Override
	protected void onPostExecute(SoapObject result) {
		if (result != null) {
			String xml = result.getProperty(0).toString();
			parseXml(xml);
		}
	}

	private void parseXml(String xml) {
		if (!TextUtils.isEmpty(xml)) {
			try {
				// Deserialisation errors reach FailedListenerSource as the exception text, but
				// only if a caller assigned one.
				ResponseResult responseResult = XmlHelper.deResponseResultSerialize(xml);
				if(OkListenerSource!=null)
					OkListenerSource.notifyEvent(responseResult.isSuccess());
			} catch (Exception ex) {
				if (FailedListenerSource!=null)
					FailedListenerSource.notifyEvent(ex.toString());
			}
		}
	}

}
