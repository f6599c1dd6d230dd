/*
 * Requests a scan-to-pay code address for a set of fee items from the GetForeJnlScanCodeUrl
 * service and delivers the reply to listeners. The constructor captures customer, client code,
 * bill items, house and remark. doInBackground sends them with the configured database name and
 * user ID, and keeps any exception in mError instead of notifying. onPostExecute runs on the UI
 * thread and reports mError, or it parses the reply into a ResponseResult and sends that text to
 * OkListenerSource on success.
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

public class GetForeJnlScanCodeUrlAsync extends AsyncTask<Void, Void, SoapObject> {

	public ListenerSource FailedListenerSource;
	public ListenerSource OkListenerSource;
	private Context mContext;
	private String BillNOs;
	private String ClientCode;
	private String mRemark;
	private int HouseId;
	private int CustomerId;
	/**
	 * Set only when Invoke throws; it is read once, in onPostExecute.
	 */
	private Exception mError;

	public GetForeJnlScanCodeUrlAsync(Context context, int NCustomerId, String ClientCode, String BillNOs, int HouseId,
			String Remark) {
		this.mContext = context;
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();
		this.ClientCode = ClientCode;
		this.BillNOs = BillNOs;
		this.HouseId = HouseId;
		CustomerId = NCustomerId;
		mRemark = Remark;
	}

	@Override
	protected SoapObject doInBackground(Void... params) {
		HashMap<String, Object> pMap = new HashMap<String, Object>();
		pMap.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
		pMap.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
		pMap.put("ClientCode", ClientCode);
		// BillNOs goes out whole as TollItems, commas and all, with no splitting here.
		pMap.put("TollItems", BillNOs);
		pMap.put("HouseId", HouseId);
		pMap.put("CustomerId", CustomerId);
		pMap.put("Remark", mRemark);
		SoapObject result = null;
		try {
			result = ServiceHelper.Invoke("GetForeJnlScanCodeUrl", pMap, mContext);
		} catch (Exception ex) {
			// The error is kept here and reported from onPostExecute on the main thread,
			// so there is only one failure event.
			mError = ex;
		}
		return result;
	}

	@Override
	protected void onPostExecute(SoapObject result) {
		try {
			String xmlContent = "";
			// A thrown call leaves result null, so this is its only event. The XML branch below is
			// skipped because xmlContent stays empty.
			if (result == null && mError != null) {
				FailedListenerSource.notifyEvent(mError.getMessage());
			}
			if (result != null) {
				xmlContent = result.getProperty(0).toString();
			}
			// Empty XML, or a null result without an exception, notifies neither listener, so
			// callers get no callback in that case.
			if (!TextUtils.isEmpty(xmlContent)) {
				Log.i("GetTollScanCodeUrl", xmlContent);
				ResponseResult responseResult;
				try {
					responseResult = XmlHelper.deResponseResultSerialize(xmlContent);
					if (responseResult.isSuccess()) {
						OkListenerSource.notifyEvent(responseResult.toString());
					} else {
						FailedListenerSource.notifyEvent(responseResult.getErrorMessage());
					}
				} catch (Exception ex) {
					FailedListenerSource.notifyEvent(ex.toString());
				}
			}
		} catch (Exception ex) {
			FailedListenerSource.notifyEvent(ex.toString());
		}
	}
}
