/*
 * Loads the attachments that belong to one OutWorkID through the GetAccessoriesByOutWorkID SOAP
 * call and hands the result to listeners. The background step sends DbName and UserID from
 * configuration together with the ID, and records any exception text. The UI-thread step unwraps
 * the reply, follows the ResponseResult success flag and parses the accessory list.
 * OkListenerSource gets a List<Accessory>; FailedListenerSource gets a message string, which can
 * be null when the call failed without a message.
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

/**
 * 获取单据附件
 * */
public class GetAccessoriesByOutWorkIDAsync extends
		AsyncTask<Void, Void, SoapObject> {

	private Context mContext;
	public ListenerSource OkListenerSource, FailedListenerSource;
	private int OutWorkID;
	/**
	 * Written in doInBackground and read in onPostExecute; AsyncTask orders these two steps, so no
	 * locking is used.
	 */
	private String errMsg;

	/**
	 * 按 OutWorkID 获取附件
	 * 
	 * @param context
	 */
	public GetAccessoriesByOutWorkIDAsync(Context context, int OutWorkID) {
		this.mContext = context;
		this.OutWorkID = OutWorkID;
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();
	}

	@Override
	protected SoapObject doInBackground(Void... params) {
		// DbName, int UserID, int OutWorkID

		HashMap<String, Object> properties = new HashMap<String, Object>();
		properties.put("DbName",
				CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
		properties.put("UserID",
				CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
		// This request carries only these three parameters; no IsOutWork flag is sent.
		properties.put("OutWorkID", OutWorkID);
		SoapObject soapObject = null;
		try {
			soapObject = ServiceHelper.Invoke("GetAccessoriesByOutWorkID",
					properties, mContext);
		} catch (Exception e) {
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
				// Reports the stored error; xml stays empty, so the parsing below is skipped.
				FailedListenerSource.notifyEvent(errMsg);
			}
			if (!TextUtils.isEmpty(xml)) {
				try {
					ResponseResult responseResult = XmlHelper
							.deResponseResultSerialize(xml);
					if (responseResult.isSuccess()) {
						Accessories accessories = XmlHelper
								.deAccessoriesSerialize(responseResult
										.toString());
						if (accessories != null) {
							List<Accessory> accessoryList = accessories
									.getAccessoryList();
							// A null list is reported as 附件为空, just like a null Accessories
							// object; an empty list counts as success.
							if (accessoryList != null) {
								OkListenerSource.notifyEvent(accessoryList);
							} else {
								FailedListenerSource.notifyEvent("附件为空");
							}
						} else {
							FailedListenerSource.notifyEvent("附件为空");
						}
					} else {
						// On a failure flag the server's error text is forwarded as it is.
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
