/*
 * Loads the detail of one equipment repair application and reports it as a ResponseResult. Both
 * the repair-apply ID and the equipment number are sent on every request. After a reply arrives,
 * onPostExecute always uses listenerSource, even for a failed result, which it rewrites as
 * unsuccessful with the fixed "no more data" message. failListenerSource fires only when the
 * service call itself throws.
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
 * 根据ID获取设备维修申请详情
 * 
 * 
 */
public class GetEquipRepairDetailAsync extends
		AsyncTask<Void, Void, SoapObject> {
	private Context _cxt;
	public ListenerSource listenerSource;
	public ListenerSource failListenerSource;
	private int ID;
	private String Number;

	public GetEquipRepairDetailAsync(Context cxt, int id, String number) {
		this._cxt = cxt;
		listenerSource = new ListenerSource();
		failListenerSource = new ListenerSource();
		ID = id;
		Number = number;
	}

	@Override
	protected SoapObject doInBackground(Void... params) {
		HashMap<String, Object> services = new HashMap<String, Object>();
		services.put("DbName",
				CommonHelper.getConfigSingleStringKey(_cxt, "DbNumber"));
		services.put("UserID",
				CommonHelper.getConfigSingleIntKey(_cxt, "UserID"));
		// Both identifiers are sent whichever one the caller filled in; the number may be null.
		services.put("RepairApplyID", ID);
		services.put("equipNumber", Number);

		String method = "GetEquipRepairDetail";

		SoapObject so = null;
		try {
			so = ServiceHelper.Invoke(method, services, _cxt);
		} catch (Exception ex) {
			// Runs on the worker thread; the null return then leaves onPostExecute with nothing to
			// report.
			failListenerSource.notifyEvent(ex.getMessage());
		}
		return so;
	}

	@Override
	protected void onPostExecute(SoapObject so) {
		// you may separate this or combined to caller class.
		if (so != null) {
			String xml = so.getProperty(0).toString();
			Log.i("xml", xml);
			if (!TextUtils.isEmpty(xml)) {
				try {
					ResponseResult sr = XmlHelper
							.deResponseResultSerialize(xml);
					if (listenerSource != null && sr != null) {
						String msg = sr.toString();
						Log.i("xml", msg);
						// Listeners must check isSuccess() on the delivered object, because
						// success and failure both arrive through listenerSource.
						if (!sr.isSuccess() || msg == null) {
							sr.setSuccess(false);
							sr.setErrorMessage("没有更多数据");
						}

						sr.setTag(msg);
						listenerSource.notifyEvent(sr);
					}
				} catch (Exception e) {
					// Parse errors are only printed, and no listener is notified.
					e.printStackTrace();
				}
			}

		}
		super.onPostExecute(so);
	}
}
