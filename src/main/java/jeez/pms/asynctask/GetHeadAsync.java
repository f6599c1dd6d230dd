/*
 * Fetches an employee's head picture by numeric ID from the service named by
 * Config.GETEMPLOYEESHEADBYID. Parse outcomes arrive on listenerSource as a ResponseResult whose
 * tag holds the response text. failListenerSource gets only a message string when no result came
 * back. doInBackground fills the request and records any exception message, and onPostExecute
 * picks the listener by whether result is null.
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

import org.ksoap2.serialization.SoapObject;

/**
 * 根据ID获取职员头像
 */
public class GetHeadAsync extends AsyncTask<Void, Void, SoapObject> {
	public ListenerSource listenerSource;
	public ListenerSource failListenerSource;
	private Context _cxt;
	private int ID;
	/**
	 * Null unless Invoke threw. A null result with no exception therefore passes null to
	 * failListenerSource.
	 */
	private String mErrorMessage;

	public GetHeadAsync(Context cxt, int SNumID) {
		this._cxt = cxt;
		listenerSource = new ListenerSource();
		failListenerSource = new ListenerSource();
		this.ID = SNumID;
	}

	@Override
	protected SoapObject doInBackground(Void... params) {
		HashMap<String, Object> pMap = new HashMap<String, Object>();
		pMap.put("DbName", CommonHelper.getConfigSingleStringKey(_cxt, "DbNumber"));
		pMap.put("UserID", CommonHelper.getConfigSingleIntKey(_cxt, "UserID"));
		pMap.put("Value", ID);
		SoapObject result = null;
		try {
			result = ServiceHelper.Invoke(Config.GETEMPLOYEESHEADBYID, pMap, _cxt);
		} catch (Exception ex) {
			// Only failures of the call itself reach failListenerSource, from onPostExecute on the
			// UI thread. Outcomes of parsing below all go to listenerSource.
			mErrorMessage = ex.getMessage();
		}

		return result;
	}

	@Override
	protected void onPostExecute(SoapObject result) {
		if (result != null) {
			String xmlContent = result.getProperty(0).toString();
			// Empty XML notifies neither listener.
			if (!TextUtils.isEmpty(xmlContent)) {

				ResponseResult responseResult = null;

				try {
					responseResult = XmlHelper.deResponseResultSerialize(xmlContent);
					if (listenerSource != null && responseResult != null) {
						String str = responseResult.toString();
						Log.i("xml", str);

						// When toString() gives null, the result is marked unsuccessful with a
						// no-data message, so listeners still receive an object and must check
						// isSuccess() themselves.
						if (str == null) {
							responseResult.setSuccess(false);
							responseResult.setErrorMessage("没有要下载的数据哦!");
						}
						responseResult.setTag(str);
						listenerSource.notifyEvent(responseResult);
					}
				} catch (Exception ex) {
					// If deserializing threw, responseResult is still null here and listeners
					// receive null. If a later step threw, they get the partly filled object.
					if (listenerSource != null) {
						listenerSource.notifyEvent(responseResult);
					}
				}

			}
		} else {
			failListenerSource.notifyEvent(mErrorMessage);
		}
		super.onPostExecute(result);
	}

}
