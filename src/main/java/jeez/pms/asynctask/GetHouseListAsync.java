/*
 * Lists the houses of one customer through the GetHousesByCustomerID service. It returns the reply
 * text to OkListenerSource, or an error message to FailedListenerSource. The request carries the
 * configured database name, user ID and customer ID. It also carries a history-house flag that
 * depends on which context started the task.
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
 * 获取 指定住户下的房间列表
 * 
 */
public class GetHouseListAsync extends AsyncTask<Void, Void, SoapObject> {

	public ListenerSource FailedListenerSource;
	public ListenerSource OkListenerSource;
	private Context mContext;
	private int customerID;

	public GetHouseListAsync(Context context, int customerID) {
		this.mContext = context;
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();
		this.customerID = customerID;
	}

	@Override
	protected SoapObject doInBackground(Void... params) {
		HashMap<String, Object> pMap = new HashMap<String, Object>();
		pMap.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
		pMap.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
		// The customer ID travels under the generic key Value.
		pMap.put("Value", customerID);
		// 收费列表中同时包含历史房间
		if (mContext.toString().contains("FeeListActivity")) {
			pMap.put("IsIncludeHistoryHouse", true);
		}

		SoapObject result = null;
		try {
			result = ServiceHelper.Invoke("GetHousesByCustomerID", pMap, mContext);
		} catch (Exception ex) {
			// This runs on the background thread. Returning null then makes onPostExecute send
			// nothing more.
			FailedListenerSource.notifyEvent(ex.getMessage());
		}

		return result;
	}

	@Override
	protected void onPostExecute(SoapObject result) {
		try {
			String xmlContent = "";
			if (result != null) {
				xmlContent = result.getProperty(0).toString();
			}
			// A null result or empty XML sends no event.
			if (!TextUtils.isEmpty(xmlContent)) {
				Log.i("GetHousesByCustomerID", xmlContent);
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
