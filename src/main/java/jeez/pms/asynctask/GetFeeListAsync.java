/*
 * Fetches late-fee records for a customer from the service's GetLateFee method and reports the
 * parsed ResponseResult. The HouseID parameter takes one of two forms. It is the caller's
 * comma-separated ID string when one is given and the server API is new enough; otherwise it is
 * the single house ID. onPostExecute notifies OkListenerSource with the result's string form or
 * FailedListenerSource with the error message.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

/**
 * 获取相关费用记录
 * 
 * 
 */
public class GetFeeListAsync extends AsyncTask<Void, Void, SoapObject> {
	public ListenerSource OkListenerSource;
	public ListenerSource FailedListenerSource;
	private Context mContext;
	private int customerID;
	private int houseID;
	private String IDs;

	public GetFeeListAsync(Context context, int customerID, int houseID,
			String IDs) {
		this.mContext = context;
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();
		this.customerID = customerID;
		this.houseID = houseID;
		this.IDs = IDs;
	}

	@Override
	protected SoapObject doInBackground(Void... param) {
		HashMap<String, Object> services = new HashMap<String, Object>();
		services.put("DbName",
				CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
		services.put("UserID",
				CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
		services.put("CustomerID", customerID);
		// The ID list is used only on API version 50001 or above; older servers always get the
		// single integer houseID, even when IDs is set.
		if (!TextUtils.isEmpty(IDs) && Config.ApiVersion >= 50001) {
			// 最后一个去除逗号,
			if (IDs.endsWith(",")) {
				// Only one trailing comma is removed: "12,15," becomes "12,15", while "12,,"
				// becomes "12,".
				String newHouseIDs = IDs;
				newHouseIDs = newHouseIDs.substring(0, newHouseIDs.length() - 1);
				services.put("HouseID", newHouseIDs);
			} else {
				services.put("HouseID", IDs);
			}
		} else {
			// HouseID is an int on this path but a String on the list path, so the same key
			// carries different types.
			services.put("HouseID", houseID);
		}
		
		SoapObject so = null;
		try {
			so = ServiceHelper.Invoke("GetLateFee", services, mContext);
		} catch (Exception ex) {
			// Notified on the worker thread; the null return then makes onPostExecute stay silent.
			FailedListenerSource.notifyEvent(ex.getMessage());
		}
		return so;
	}

	@Override
	protected void onPostExecute(SoapObject so) {
		try {
			String xml = "";
			if (so != null)
				xml = so.getProperty(0).toString();
			if (!TextUtils.isEmpty(xml)) {
				// Empty replies skip parsing and notify neither listener.
				Log.i("GetLateFee", xml);
				try {
					ResponseResult ResponseResult = XmlHelper
							.deResponseResultSerialize(xml);
					if (ResponseResult.isSuccess()) {
						OkListenerSource
								.notifyEvent(ResponseResult.toString());
					} else {
						FailedListenerSource.notifyEvent(ResponseResult
								.getErrorMessage());
					}
				} catch (Exception ex) {
					FailedListenerSource.notifyEvent(ex.toString());
				}
			}
		} catch (Exception ex) {
			// Failures while reading the reply's first property land here as ex.toString().
			FailedListenerSource.notifyEvent(ex.toString());
		}
	}
}
