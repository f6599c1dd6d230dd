/*
 * Asks the QueryForeJnlScanPayByToll service for the payment state of the given toll item IDs and
 * reports it to two listener sources. doInBackground sends the configured database name, user ID
 * and the IDs, and holds any exception in mError. onPostExecute reports that error first and
 * stops. Otherwise it parses the XML into a ResponseResult and sends its text to OkListenerSource,
 * or its message to FailedListenerSource.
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

public class GetForeJnlScanPayStatuAsync extends AsyncTask<Void, Void, SoapObject> {

	public ListenerSource FailedListenerSource;
	public ListenerSource OkListenerSource;
	private Context mContext;
	private String BillNO;
	private Exception mError;

	public GetForeJnlScanPayStatuAsync(Context context, String BillNO) {
		this.mContext = context;
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();
		this.BillNO = BillNO;
	}

	@Override
	protected SoapObject doInBackground(Void... params) {
		HashMap<String, Object> pMap = new HashMap<String, Object>();
		pMap.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
		pMap.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
		// BillNO is sent unchanged as TollItemIDs, so a comma-separated list travels as one
		// string.
		pMap.put("TollItemIDs", BillNO);
		SoapObject result = null;
		try {
			result = ServiceHelper.Invoke("QueryForeJnlScanPayByToll", pMap, mContext);
		} catch (Exception ex) {
			// Kept here and reported from onPostExecute on the UI thread.
			mError = ex;
		}
		return result;
	}

	@Override
	protected void onPostExecute(SoapObject result) {
		// Checking mError before touching result means a thrown call yields exactly one failure
		// event and no parsing.
		if (mError != null) {
			FailedListenerSource.notifyEvent(mError.getMessage());
			return;
		}
		try {
			String xmlContent = "";
			if (result != null) {
				xmlContent = result.getProperty(0).toString();
			}
			// A null result with no exception, or empty XML, notifies neither source.
			if (!TextUtils.isEmpty(xmlContent)) {
				Log.i("QueryWftScanPay", xmlContent);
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
