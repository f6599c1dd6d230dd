/*
 * Fetches initial data for a bill through the BillInitialize SOAP call, for a given customer ID
 * and UI ID. The constructor stores the two IDs. doInBackground sends them as EntityID and
 * UIMainID, together with the configured database and user. onPostExecute unwraps the
 * ResponseResult and passes its string form to OkListenerSource, or its error message to
 * FailedListenerSource.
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
 * 获取单据初始化信息
 */
public class GetBillInitializeAsync extends
		AsyncTask<Void, Void, SoapObject> {

	private Context mContext;
	public ListenerSource OkListenerSource, FailedListenerSource;
	/**
	 * customerID is sent as EntityID and UiID as UIMainID.
	 */
	private int customerID, UiID;

	/**
	 * 获取单据初始化信息
	 * 
	 * @param context
	 * @param customerID
	 *            客户编号
	 * @param intUiID
	 *            单据ID
	 */
	public GetBillInitializeAsync(Context context, int customerID, int intUiID) {
		this.mContext = context;
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();
		this.customerID = customerID;
		this.UiID = intUiID;
	}

	@Override
	protected SoapObject doInBackground(Void... params) {

		HashMap<String, Object> properties = new HashMap<String, Object>();
		properties.put("DbName",
				CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
		properties.put("UserID",
				CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
		properties.put("EntityID", customerID);
		properties.put("UIMainID", UiID);
		SoapObject soapObject = null;
		try {
			soapObject = ServiceHelper.Invoke("BillInitialize", properties,
					mContext);
		} catch (Exception e) {
			// Raised on the background thread; the task then returns null, which onPostExecute
			// passes over without another event.
			FailedListenerSource.notifyEvent(e.getMessage());
		}
		return soapObject;
	}

	@Override
	protected void onPostExecute(SoapObject result) {
		try {
			String xml = "";
			if (result != null) {
				xml = result.getProperty(0).toString();
			}
			if (!TextUtils.isEmpty(xml)) {
				// Logs the raw reply under an empty tag.
				Log.i("", xml);
				ResponseResult responseResult = null;
				try {
					responseResult = XmlHelper
							.deResponseResultSerialize(xml);
					if (responseResult.isSuccess()) {
						// Listeners get the ResponseResult's string form, not a parsed object, and
						// must deserialize it themselves.
						OkListenerSource.notifyEvent(responseResult.toString());
					} else { // 单据初始化失败
						FailedListenerSource.notifyEvent(responseResult
								.getErrorMessage());
					}
				} catch (Exception ex) {
					FailedListenerSource.notifyEvent(ex.toString());
				}
			}
		} catch (Exception e) {
			FailedListenerSource.notifyEvent(e.toString());
		}
	}
}
