/*
 * Loads one page of equipment repair applications, either by free-text search or by a scanned
 * equipment code. doInBackground chooses the service method and sends MaxID, the search text and
 * the scan code together. onPostExecute passes a successful, non-empty ResponseResult object to
 * listenerSource. Every other outcome after a reply arrives sends the fixed "no more data" message
 * to failListenerSource, so callers cannot tell an empty page from a parse error.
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
 * 获取设备维修申请列表
 * 
 */
public class GetEquipRepairApplyAsync extends
		AsyncTask<Void, Void, SoapObject> {
	private Context _cxt;
	public ListenerSource listenerSource;
	public ListenerSource failListenerSource;
	/**
	 * Sent unchanged as MaxID; the page that comes back depends entirely on the value the caller
	 * supplies.
	 */
	private int MAXID;
	private String SearchSt = "";
	private String ScanCode = "";

	public GetEquipRepairApplyAsync(Context cxt, int maxid, String searchst,
			String scancode) {
		this._cxt = cxt;
		listenerSource = new ListenerSource();
		failListenerSource = new ListenerSource();
		MAXID = maxid;
		SearchSt = searchst;
		ScanCode = scancode;
	}

	@Override
	protected SoapObject doInBackground(Void... params) {
		HashMap<String, Object> services = new HashMap<String, Object>();
		services.put("DbName",
				CommonHelper.getConfigSingleStringKey(_cxt, "DbNumber"));
		services.put("UserID",
				CommonHelper.getConfigSingleIntKey(_cxt, "UserID"));
		services.put("MaxID", MAXID);
		services.put("inputString", SearchSt);
		services.put("ScanCode", ScanCode);

		String method = "GetEquipRepairApply";

		// A non-empty scan code switches to the scan endpoint, but the same parameter map,
		// including inputString and MaxID, is sent to either method.
		if (!TextUtils.isEmpty(ScanCode)) {
			method = "ScanEquipToGetRepairApply";
		}

		SoapObject so = null;
		try {
			so = ServiceHelper.Invoke(method, services, _cxt);
		} catch (Exception ex) {
			// Notified on the worker thread; the null return then makes onPostExecute skip
			// straight to super, so this failure is reported once.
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
						if (sr.isSuccess()) {
							if (!TextUtils.isEmpty(msg)) {
								// The success payload is the ResponseResult itself, with its
								// string form copied into its tag, rather than a plain String.
								sr.setTag(msg);
								listenerSource.notifyEvent(sr);
							} else {
								// A successful result whose string form is empty is treated as the
								// end of the list.
								failListenerSource.notifyEvent("没有更多数据");
							}
						} else {
							failListenerSource.notifyEvent("没有更多数据");
						}
					} else {
						failListenerSource.notifyEvent("没有更多数据");
					}
				} catch (Exception e) {
					failListenerSource.notifyEvent("没有更多数据");
					e.printStackTrace();
				}
			} else {
				failListenerSource.notifyEvent("没有更多数据");
			}
		}
		super.onPostExecute(so);
	}
}
