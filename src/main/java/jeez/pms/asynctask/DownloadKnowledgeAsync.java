/*
 * Fetches the current user's folder tree from the SOAP service on a background thread and hands
 * the parsed list of Tree nodes to OkListenerSource on the UI thread. doInBackground builds the
 * request from the stored DbNumber and UserID settings and calls ServiceHelper.Invoke.
 * onPostExecute reads the first property of the reply, unwraps it through ResponseResult and
 * parses the tree list. Failures are reported as message strings through FailedListenerSource.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.Tree;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class DownloadKnowledgeAsync extends AsyncTask<Void, Void, SoapObject> {

	private Context mContext;
	public ListenerSource OkListenerSource;
	public ListenerSource FailedListenerSource;

	public DownloadKnowledgeAsync(Context context) {
		mContext = context;
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();
	}

	@Override
	protected SoapObject doInBackground(Void... params) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
		map.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
		SoapObject result = null;

		try {
			result = ServiceHelper.Invoke(Config.GETFOLDERS, map, mContext);
		} catch (Exception e) {
			// This failure event is sent from the worker thread, while the parse failures in
			// onPostExecute are sent from the UI thread, so listeners may be called on either
			// thread.
			FailedListenerSource.notifyEvent(e.getMessage());
			result = null;
		}
		return result;
	}

	@Override
	protected void onPostExecute(SoapObject result) {
		try {
			String strResult = "";
			if (result != null) {

				strResult = result.getProperty(0).toString();
			}

			// A null result, whose failure was already reported in doInBackground, or an empty
			// reply produces no event at all.
			if (!TextUtils.isEmpty(strResult)) {
				try {
					ResponseResult response = XmlHelper
							.deResponseResultSerialize(strResult);

					if (OkListenerSource != null && response != null) {
						List<Tree> ls = XmlHelper.deTreesSerialize(
								response.toString()).getTrees();
						OkListenerSource.notifyEvent(ls);
					}
				} catch (Exception e) {
					FailedListenerSource.notifyEvent(e.getMessage());
				}
			}
		} catch (Exception e) {
			if (FailedListenerSource != null) {
				FailedListenerSource.notifyEvent(e.toString());
			}
		}
		
	}
}
