/*
 * Asks the service for employee data tied to the given bill IDs and type, through the method named
 * by Config.GetAssignScanTaskEmployees, and hands back a ResponseResult. Both outcomes of a parsed
 * reply go to listenerSource. The result carries its own success flag and error message, and its
 * tag holds the payload string. failListenerSource hears only about exceptions thrown by the call
 * itself, and it hears them on the background thread.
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

//获取员工信息
public class GetAssignScanTaskEmployeesAsync extends
		AsyncTask<Void, Void, SoapObject> {
	private Context _cxt;
	public ListenerSource listenerSource;
	public ListenerSource failListenerSource;
	private String IDs;
	private int Type;

	public GetAssignScanTaskEmployeesAsync(Context cxt, String IDs, int Type) {
		this._cxt = cxt;
		listenerSource = new ListenerSource();
		failListenerSource = new ListenerSource();
		this.IDs = IDs;
		this.Type = Type;
	}

	@Override
	protected SoapObject doInBackground(Void... params) {
		HashMap<String, Object> properties = new HashMap<String, Object>();
		properties.put("DbName",
				CommonHelper.getConfigSingleStringKey(_cxt, "DbNumber"));
		properties.put("UserID",
				CommonHelper.getConfigSingleIntKey(_cxt, "UserID"));
		// IDs is sent as one string under BillIDs; the task neither splits nor checks it.
		properties.put("BillIDs", IDs);
		properties.put("Type", Type);
		SoapObject soapObject = null;
		try {
			soapObject = ServiceHelper.Invoke(
					Config.GetAssignScanTaskEmployees, properties, _cxt);
		} catch (Exception e) {
			failListenerSource.notifyEvent(e.getMessage());
		}
		return soapObject;
	}

	@Override
	protected void onPostExecute(SoapObject result) {
		String xml = "";
		ResponseResult responseResult = null;
		if (result != null) {
			xml = result.getProperty(0).toString();
			Log.i("xml", xml);
			if (!TextUtils.isEmpty(xml)) {
				try {
					responseResult = XmlHelper.deResponseResultSerialize(xml);
					if (listenerSource != null) {
						if (responseResult != null) {
							String returnString = responseResult.toString();
							Log.i("xml", returnString);
							// A null payload is turned into a failure inside the same object, with
							// the 没有要下载的数据哦! message, rather than raising a separate failure
							// event.
							if (returnString == null) {
								responseResult.setSuccess(false);
								responseResult.setErrorMessage("没有要下载的数据哦!");
							}
							// Listeners read the payload from the tag, which is null in the
							// rewritten failure case above.
							responseResult.setTag(returnString);
							listenerSource.notifyEvent(responseResult);
						}
					}
				} catch (Exception e) {
					// On a parse error responseResult may still be null, so listeners can receive
					// null and need to check for it.
					if (listenerSource != null)
						listenerSource.notifyEvent(responseResult);
				}
			}

		}
		super.onPostExecute(result);
	}

}
