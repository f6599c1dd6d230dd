/*
 * Fetches the attachment list for one attachment ID from the SOAP service and reports the outcome
 * through two listener sources. doInBackground runs off the UI thread: it builds the request from
 * stored configuration plus the constructor arguments, and keeps any invocation error in errMsg.
 * onPostExecute then runs on the UI thread. It unwraps the first property of the reply, checks the
 * ResponseResult success flag and parses the accessory list. OkListenerSource receives a
 * List<Accessory>, and FailedListenerSource receives a message string.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.Accessories;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class GetAccessoriesByIDAsync extends AsyncTask<Void, Void, SoapObject> {

	private Context mContext;
	public ListenerSource OkListenerSource, FailedListenerSource;
	private int accessoriesID;
	/**
	 * Carries the exception message from the background thread to onPostExecute, where it becomes
	 * the failure event when no reply came back; it stays null if Invoke returned null without
	 * throwing.
	 */
	private String errMsg;
	/**
	 * Sent unchanged as the IsOutWork request parameter; false when the two-argument constructor
	 * is used.
	 */
	boolean IsFilter = false;

	/**
	 * 按附件ID获取附件
	 * 
	 * @param context
	 */
	public GetAccessoriesByIDAsync(Context context, int accessoriesID) {
		this.mContext = context;
		this.accessoriesID = accessoriesID;
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();
	}

	/**
	 * 按附件ID获取附件
	 * 
	 * @param context
	 * @param IsFilter 作为 IsOutWork 参数传给服务
	 */
	public GetAccessoriesByIDAsync(Context context, int accessoriesID,
			boolean IsFilter) {
		this.mContext = context;
		this.accessoriesID = accessoriesID;
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();
		this.IsFilter = IsFilter;
	}

	@Override
	protected SoapObject doInBackground(Void... params) {
		// DbName, int UserID, int AccID, bool IsOutWork

		HashMap<String, Object> properties = new HashMap<String, Object>();
		// The map keys are the parameter names of the GetAccessoriesByID call; the database name
		// and user ID come from stored configuration, not from the caller.
		properties.put("DbName",
				CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
		properties.put("UserID",
				CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
		properties.put("AccID", accessoriesID);
		properties.put("IsOutWork", IsFilter);
		SoapObject soapObject = null;
		try {
			soapObject = ServiceHelper.Invoke("GetAccessoriesByID", properties,
					mContext);
		} catch (Exception e) {
			// The exception is not rethrown, so soapObject stays null and onPostExecute takes the
			// failure path with this message.
			errMsg = e.getMessage();
		}
		return soapObject;
	}

	@Override
	protected void onPostExecute(SoapObject result) {
		try {
			String xml = "";
			if (result != null) {
				xml = result.getProperty(0).toString();
			} else {
				// The failure is already reported here; xml stays empty, so the parsing block
				// below is skipped and no second event fires.
				FailedListenerSource.notifyEvent(errMsg);
			}
			if (!TextUtils.isEmpty(xml)) {
				try {
					ResponseResult responseResult = XmlHelper
							.deResponseResultSerialize(xml);
					// The reply is a wrapper: its success flag decides the path, and its string
					// form is what gets parsed as the accessories XML.
					if (responseResult.isSuccess()) {
						Accessories accessories = XmlHelper
								.deAccessoriesSerialize(responseResult
										.toString());
						if (accessories != null) {
							List<Accessory> accessoryList = accessories
									.getAccessoryList();
							// A missing Accessories object and a missing list both report the same
							// 附件为空 message, while an empty but non-null list still goes to
							// OkListenerSource.
							if (accessoryList != null) {
								OkListenerSource.notifyEvent(accessoryList);
							} else {
								FailedListenerSource.notifyEvent("附件为空");
							}
						} else {
							FailedListenerSource.notifyEvent("附件为空");
						}
					} else {
						FailedListenerSource.notifyEvent(responseResult
								.getErrorMessage());
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					FailedListenerSource.notifyEvent(ex.toString());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			FailedListenerSource.notifyEvent(e.toString());
		}
	}

}
