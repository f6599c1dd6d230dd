/*
 * Converts the DispatchEntity given to the constructor into XML and sends it as Value to
 * CreateServiceMobile on a background thread. onPostExecute then parses the reply as a
 * ResponseResult and fires OkListenerSource or FailedListenerSource on the UI thread. Entities
 * passed to execute are ignored. A failed call leaves result null and its message in errMsg, and
 * onPostExecute passes errMsg to FailedListenerSource.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;

import jeez.pms.bean.DispatchEntity;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

/**
 * 保存服务派工到服务端
 */

public class DispatchAsyncService extends AsyncTask<DispatchEntity, Void, SoapObject> {
	public ListenerSource OkListenerSource;
	public ListenerSource FailedListenerSource;
	private Context mContext;
	private DispatchEntity dispatch;
	/**
	 * Stays null when Invoke returns null without throwing, so the failure event then carries
	 * null.
	 */
	private String errMsg = null;

	public DispatchAsyncService(Context context, DispatchEntity dispatch) {
		mContext = context;
		this.dispatch = dispatch;
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();
	}

	@Override
	protected SoapObject doInBackground(DispatchEntity... entitys) {
		// 把DispatchEntity类转换为XML
		String xml = CommonHelper.DispatchToXml(dispatch, 0);
		Log.d("服务派工xml", xml);

		SoapObject result = null;

		// The XML conversion and the config reads run outside the try, so their exceptions never
		// reach FailedListenerSource.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
		hashMap.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
		hashMap.put("Value", xml);

		try {
			result = ServiceHelper.Invoke("CreateServiceMobile", hashMap, mContext);
		} catch (Exception e) {
			// result stays null here, which routes onPostExecute to the else branch with this
			// message.
			errMsg = e.getMessage();
		}

		return result;
	}

	@Override
	protected void onPostExecute(SoapObject result) {

		if (result != null) {
			String resultstring = result.getProperty(0).toString();
			try {
				ResponseResult responseResult = XmlHelper.deResponseResultSerialize(resultstring);
				// On success, listeners receive the ResponseResult's string form rather than the
				// object itself.
				if (responseResult.isSuccess())
					OkListenerSource.notifyEvent(responseResult.toString());
				else
					FailedListenerSource.notifyEvent(responseResult.getErrorMessage());
			} catch (Exception ex) {
				FailedListenerSource.notifyEvent(ex.toString());
			}
		} else {
			// Reached both when the call threw and when Invoke returned null.
			FailedListenerSource.notifyEvent(errMsg);
		}
	}
}
