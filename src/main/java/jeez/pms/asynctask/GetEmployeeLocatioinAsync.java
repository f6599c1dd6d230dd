/*
 * Fetches one employee's location record from the SOAP service on a background thread and reports
 * the outcome through two public listener sources. doInBackground builds the request from the
 * stored database number, the current user ID and the ID given to the constructor. onPostExecute
 * then parses the reply on the UI thread and notifies either OkListenerSource with the result's
 * string form or FailedListenerSource with an error message.
 */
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
 * 获取员工位置信息
 * 
 */
public class GetEmployeeLocatioinAsync extends
		AsyncTask<Void, Void, SoapObject> {
	public ListenerSource OkListenerSource;
	public ListenerSource FailedListenerSource;
	private Context mContext;
	private int mOutID;
	/**
	 * Written on the background thread and read later in onPostExecute; it stays null when Invoke
	 * returns null without throwing.
	 */
	private String mErrorMsg;

	public GetEmployeeLocatioinAsync(Context context, int id) {
		this.mContext = context;
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();
		mOutID = id;
	}

	@Override
	protected SoapObject doInBackground(Void... param) {
		HashMap<String, Object> hs = new HashMap<String, Object>();
		hs.put("DbName",
				CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
		hs.put("UserID",
				CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
		// The service receives the constructor's employee ID under the generic key "Value".
		hs.put("Value", mOutID);

		SoapObject result = null;
		try {
			result = ServiceHelper.Invoke(Config.GETEMPLOYEELOCATIONBYID, hs,
					mContext);
		} catch (Exception ex) {
			ex.printStackTrace();
			mErrorMsg = ex.getMessage();
		}
		return result;
	}

	@Override
	protected void onPostExecute(SoapObject result) {
		// With a null result the failure listener fires with the call's error message, if any.
		if (result != null) {
			// The first property of the SOAP reply holds the serialized XML response.
			String xml = result.getProperty(0).toString();
			try {
				ResponseResult sr = XmlHelper.deResponseResultSerialize(xml);
				if (sr.isSuccess()) {
					OkListenerSource.notifyEvent(sr.toString());
				} else {
					FailedListenerSource.notifyEvent(sr.getErrorMessage());

				}
			} catch (Exception ex) {
				// Parse failures, such as malformed XML, reach the failure listener as the
				// exception message instead of propagating on the UI thread.
				FailedListenerSource.notifyEvent(ex.getMessage());
			}
		} else {
			FailedListenerSource.notifyEvent(mErrorMsg);
		}
	}
}
