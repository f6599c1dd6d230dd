/*
 * Downloads messages for the current user on a background thread and passes the unwrapped
 * ResponseResult to listenerSource on the UI thread. The request carries the stored DbNumber and
 * UserID plus the id given to the constructor, sent under the MaxMessageId key. A service
 * exception goes to failListenerSource. A parse failure instead goes to listenerSource with
 * whatever response was built so far, which may be null.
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

public class DownloadMessagesAsync extends AsyncTask<Void, Void, SoapObject> {

	private Context _cxt;
	public ListenerSource listenerSource;
	private int mMinID;
	public ListenerSource failListenerSource;

	public DownloadMessagesAsync(Context cxt, int minId) {
		_cxt = cxt;
		listenerSource = new ListenerSource();
		failListenerSource = new ListenerSource();
		mMinID = minId;
	}

	@Override
	protected SoapObject doInBackground(Void... params) {

		HashMap<String, Object> map = new HashMap<String, Object>();
		SoapObject result = null;
		map.put("DbName",
				CommonHelper.getConfigSingleStringKey(_cxt, "DbNumber"));
		map.put("UserID", CommonHelper.getConfigSingleIntKey(_cxt, "UserID"));
		map.put("MaxMessageId", mMinID);

		try {
			result = ServiceHelper
					.Invoke("GetMessages", map,
							_cxt);
		} catch (Exception e) {
			failListenerSource.notifyEvent(e.getMessage());
			result = null;
		}
		return result;
	}

	@Override
	protected void onPostExecute(SoapObject result) {
		if (result != null) {
			ResponseResult response = null;
			String s = result.getProperty(0).toString();
			if (!TextUtils.isEmpty(s)) {
				try {
					response = XmlHelper.deResponseResultSerialize(s);
					if (listenerSource != null && response != null) {
						String resStr = response.toString();
						// A null payload still notifies listeners, but as a response marked
						// unsuccessful with an error message set, and the null string is stored as
						// its tag.
						if (resStr == null) {
							response.setSuccess(false);
							response.setErrorMessage("没有要下载的数据哦!");
						}
						response.setTag(resStr);
						listenerSource.notifyEvent(response);
					}
				}

				catch (Exception e) {
					// If deserializing the reply itself threw, the listener receives null here
					// rather than a response.
					if (listenerSource != null) {
                        listenerSource.notifyEvent(response);
                    }
				}

			}
		}
		super.onPostExecute(result);
	}
}
