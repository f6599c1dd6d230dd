/*
 * Fetches the content of one announcement by ID, given as the first execute argument, through the
 * GetAnnouncesContent SOAP call. The background step reports invocation errors straight to
 * failListenerSource. onPostExecute parses the reply into a ResponseResult and forwards the whole
 * object to listenerSource on success, or its error message to failListenerSource otherwise.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class GetAnnounceContentAsync extends
		AsyncTask<Integer, Void, SoapObject> {
	private Context _cxt;
	public ListenerSource listenerSource;
	public ListenerSource failListenerSource;

	public GetAnnounceContentAsync(Context cxt) {
		this._cxt = cxt;
		listenerSource = new ListenerSource();
		failListenerSource = new ListenerSource();
	}

	@Override
	protected SoapObject doInBackground(Integer... params) {
		// execute must be given at least one Integer: with no arguments this throws
		// ArrayIndexOutOfBoundsException, and a null element fails on unboxing.
		int intAddedRowID = params[0];
		HashMap<String, Object> properties = new HashMap<String, Object>();
		properties.put("DbName",
				CommonHelper.getConfigSingleStringKey(_cxt, "DbNumber"));
		properties.put("UserID",
				CommonHelper.getConfigSingleIntKey(_cxt, "UserID"));
		properties.put("AnnounceID", intAddedRowID);
		SoapObject soapObject = null;
		try {
			soapObject = ServiceHelper.Invoke("GetAnnouncesContent",
					properties, _cxt);
		} catch (Exception e) {
			// This failure event is raised on the background thread, unlike the events from
			// onPostExecute, and the task then returns null.
			failListenerSource.notifyEvent(e.getMessage());
		}
		return soapObject;

	}

	@Override
	protected void onPostExecute(SoapObject result) {
		// A null result or an empty first property raises no event here; a failed call was already
		// reported from doInBackground.
		if (result != null) {
			String xml = result.getProperty(0).toString();
			Log.i("GetAnnounceContentAsync", xml);
			if (!TextUtils.isEmpty(xml)) {
				try {
					ResponseResult responseResult = XmlHelper
							.deResponseResultSerialize(xml);
					if (responseResult.isSuccess()) {
						listenerSource.notifyEvent(responseResult);
					} else {
						failListenerSource.notifyEvent(responseResult
								.getErrorMessage());
					}
				} catch (Exception e) {
					// Parse errors, including a null ResponseResult failing on isSuccess, are sent
					// as text to the failure listener.
					if (failListenerSource != null)
						failListenerSource.notifyEvent(e.toString());
				}
			}
		}

		super.onPostExecute(result);
	}
}
