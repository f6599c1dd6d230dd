/*
 * Obtains the scan-code address for advance fee payment for a client code and house ID, through
 * the GetTollYjScanCodeUrl SOAP call. doInBackground builds the request from configuration and the
 * two constructor values, and reports invocation errors directly. onPostExecute unwraps the
 * ResponseResult. It sends the string form to OkListenerSource on success, or the error message to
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
 * 获取预缴收费的扫码地址
 */
public class GetBeforeFeeCodeUrlAsync extends
		AsyncTask<Void, Void, SoapObject> {

	private Context mContext;
	/** 设置结束通知 */
	public ListenerSource OkListenerSource, FailedListenerSource;
	/** clientCode 客户代码 */
	private String ClientCode;
	/** HouseID 房间ID */
	private int HouseId;

	public GetBeforeFeeCodeUrlAsync(Context context, String ClientCode,
			int HouseId) {
		this.mContext = context;
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();
		this.ClientCode = ClientCode;
		this.HouseId = HouseId;
	}

	@Override
	protected SoapObject doInBackground(Void... params) {
		// DbName, int UserID, string ClientCode, int HouseID
		HashMap<String, Object> properties = new HashMap<String, Object>();
		properties.put("DbName",
				CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
		properties.put("UserID",
				CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
		properties.put("ClientCode", ClientCode);
		properties.put("HouseID", HouseId);
		SoapObject soapObject = null;
		try {
			soapObject = ServiceHelper.Invoke("GetTollYjScanCodeUrl",
					properties, mContext);
		} catch (Exception e) {
			// Reported from the background thread; soapObject stays null, so onPostExecute raises
			// nothing more.
			FailedListenerSource.notifyEvent(e.getMessage());
		}

		return soapObject;
	}

	@Override
	protected void onPostExecute(SoapObject result) {
		try {
			String xml = "";
			// With a null result xml stays empty, and this method fires no event because the
			// failure was already reported.
			if (result != null) {
				xml = result.getProperty(0).toString();
			}
			if (!TextUtils.isEmpty(xml)) {
				Log.i("GetTollScanCodeUrl", xml);
				ResponseResult responseResult = null;
				try {
					responseResult = XmlHelper
							.deResponseResultSerialize(xml);
					if (responseResult.isSuccess()) {
						// The success payload is the ResponseResult's string form, delivered as a
						// String rather than as the result object.
						OkListenerSource.notifyEvent(responseResult.toString());
					} else {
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
