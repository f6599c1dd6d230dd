/*
 * Asks the SOAP service for the related-record counts of one piece of equipment and reports the
 * parsed ResponseResult to the success or failure listener. The request carries the stored
 * database number, user ID and the equipment ID under "Value". If the call throws, the failure
 * listener is notified from doInBackground and null is returned. onPostExecute then finds no XML
 * and stays silent, so each failure is reported once.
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

/***
 * 根据設備id獲取設備的相關數目信息
 * 
 */
public class GetEquipRelatedCountInfoAsync extends
		AsyncTask<Void, Void, SoapObject> {
	private Context mContext;
	public ListenerSource OkListenerSource;
	public ListenerSource FailedListenerSource;
	private int equipID;

	public GetEquipRelatedCountInfoAsync(Context mContext, int equipID) {
		this.mContext = mContext;
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();
		this.equipID = equipID;
	}

	@Override
	protected SoapObject doInBackground(Void... param) {
		HashMap<String, Object> services = new HashMap<String, Object>();
		services.put("DbName",
				CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
		services.put("UserID",
				CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
		services.put("Value", equipID);
		SoapObject so = null;
		try {
			so = ServiceHelper.Invoke("GetEquipRelatedCountInfo", services,
					mContext);
		} catch (Exception ex) {
			// This notification runs on the worker thread, not the UI thread, so listeners must
			// not touch views directly here.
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
			// A null or empty reply produces no notification at all, so a caller waiting on either
			// listener gets nothing.
			if (!TextUtils.isEmpty(xml)) {
				Log.i("GetEquipRelatedCountInfoAsync", xml);
				try {
					ResponseResult req = XmlHelper
							.deResponseResultSerialize(xml);
					if (req.isSuccess()) {
						OkListenerSource.notifyEvent(req.toString());
					} else {
						FailedListenerSource.notifyEvent(req.getErrorMessage());
					}
				} catch (Exception ex) {
					// ex.toString() is used here, so the message starts with the exception class
					// name, unlike the getMessage() text sent from doInBackground.
					FailedListenerSource.notifyEvent(ex.toString());
				}
			}
		} catch (Exception ex) {
			FailedListenerSource.notifyEvent(ex.toString());
		}
	}
}
