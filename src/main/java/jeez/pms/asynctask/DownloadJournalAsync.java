/*
 * Fetches logs with GetLogs as an AsyncTask: the call runs in doInBackground, and the reply is
 * parsed in onPostExecute on the UI thread. MaxMessageId is always 0. A parsed ResponseResult goes
 * to listenerSource with its own string form stored as its tag.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class DownloadJournalAsync extends AsyncTask<Void, Void, SoapObject> {
	private Context _cxt;
	public ListenerSource listenerSource;
	public ListenerSource failListenerSource;

	public DownloadJournalAsync(Context context) {
		_cxt = context;
		listenerSource = new ListenerSource();
		failListenerSource = new ListenerSource();
	}

	@Override
	protected SoapObject doInBackground(Void... params) {
		SoapObject soapObject = null;
		HashMap<String, Object> hashParams = new HashMap<String, Object>();
		String _dbNumber = CommonHelper.getConfigSingleStringKey(_cxt,
				"DbNumber");
		int _userID = CommonHelper.getConfigSingleIntKey(_cxt, "UserID");
		hashParams.put("DbName", _dbNumber);
		hashParams.put("UserID", _userID);
		hashParams.put("MaxMessageId", 0);
		try {
			soapObject = ServiceHelper.Invoke(
					"GetLogs", hashParams, _cxt);

		} catch (Exception e) {
			// A failed call notifies the fail listener from the background thread and returns
			// null, which onPostExecute then skips.
			failListenerSource.notifyEvent(e.getMessage());
		}
		return soapObject;
	}

	@Override
	protected void onPostExecute(SoapObject result) {
		if (result != null) {
			String response = result.getProperty(0).toString();
			// An empty reply notifies no listener.
			if (!TextUtils.isEmpty(response)) {
				ResponseResult resultModel = null;
				try {
					resultModel = XmlHelper
							.deResponseResultSerialize(response);

					if (listenerSource != null && resultModel != null) {
						String data = resultModel.toString();
						// When the string form is null, the model is marked failed with a no-data
						// message but is still sent to listenerSource.
						if (null == data) {
							resultModel.setSuccess(false);
							resultModel.setErrorMessage("没有要下载的数据哦!");
						}
						resultModel.setTag(data);
						listenerSource.notifyEvent(resultModel);
					}
				} catch (Exception e) {
					// A parse error also reaches listenerSource, carrying whatever model was set
					// by then, possibly null.
					if (listenerSource != null) {
						listenerSource.notifyEvent(resultModel);
					}
				}
			}
		}
		super.onPostExecute(result);
	}

}
