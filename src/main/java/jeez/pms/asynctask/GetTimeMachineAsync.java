/*
 * Requests the server's time-machine value, optionally after a 200 ms pause on the worker thread,
 * and passes the unwrapped response text to OkListenerSource. The isSleep flag, true unless the
 * two-argument constructor sets it otherwise, controls that pause. onPostExecute reports a null
 * response with the stored invoke error and otherwise parses the XmlHelper envelope, sending the
 * service's error message to FailedListenerSource when it reports failure.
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

/**
 * 获取时间机器。
 *
 */
public class GetTimeMachineAsync extends AsyncTask<Void, Void, SoapObject> {

	private boolean isSleep = true;
	private Context mContext;
	private String errMsg;
	public ListenerSource OkListenerSource;
	public ListenerSource FailedListenerSource;

	/**
	 * 获取时间机器,休眠200毫秒
	 *
	 * @param cxt
	 */
	public GetTimeMachineAsync(Context cxt) {
		mContext = cxt;
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();

	}

	/**
	 * 获取时间机器。
	 * true:休眠200毫秒
	 * false:不休眠
	 *
	 * @param cxt
	 * @param isSleep
	 */
	public GetTimeMachineAsync(Context cxt, boolean isSleep) {
		mContext = cxt;
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();
		this.isSleep = isSleep;
	}

	@Override
	protected SoapObject doInBackground(Void... voids) {
		SoapObject result = null;

		if (isSleep) {
			//睡眠200毫秒
			try {
				// An interrupt only cuts the pause short; the request is still sent.
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
		params.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
		try {
			result = ServiceHelper.Invoke("GetTimeMachine", params, mContext);

		} catch (Exception e) {
			errMsg = e.getMessage();
		}
		return result;
	}

	@Override
	protected void onPostExecute(SoapObject soapObject) {
		try {

			String str = "";
			if (soapObject != null) {
				str = soapObject.getProperty(0).toString();
			} else {
				// errMsg is null here when the service returned nothing without throwing, and str
				// stays empty so no parse follows.
				FailedListenerSource.notifyEvent(errMsg);
			}
			if (!TextUtils.isEmpty(str)) {
				Log.i("GetTimeMachineAsync", str);
				try {
					ResponseResult rsp = XmlHelper.deResponseResultSerialize(str);
					if (rsp.isSuccess()) {
						Log.i("GetTimeMachineAsync", rsp.toString());
						// Listeners get the envelope's toString text, not the raw SOAP string
						// logged above.
						OkListenerSource.notifyEvent(rsp.toString());
					} else {
						FailedListenerSource.notifyEvent(rsp.getErrorMessage());
					}

				} catch (Exception e) {
					FailedListenerSource.notifyEvent(e.toString());
				}

			}
		} catch (Exception e) {
			FailedListenerSource.notifyEvent(e.toString());
		}

	}
}
