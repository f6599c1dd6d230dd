/*
 * Requests the maintenance detail items that can be recorded for a plan ID, a plan date ID and a
 * string of archive IDs, and delivers them as a parsed MaintainItems object. doInBackground sends
 * these values with the configured database and user to GetArchivesCanRecordedXml and stores any
 * error. onPostExecute parses the first reply property directly with deMaintainItemsSerialize. It
 * does not first unwrap a ResponseResult.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import jeez.pms.bean.MaintainItems;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

/**
 * 获取可记录明细
 */
public class GetArchivesCanRecordedXmlAsync extends
		AsyncTask<Void, Void, SoapObject> {

	private Context mContext;
	public ListenerSource OkListenerSource, FailedListenerSource;
	private String errMsg;
	private int planId;
	private int planDateID;
	/**
	 * Sent as one string under arcids; the task neither splits nor checks it.
	 */
	private String deviceIDs;

	/**
	 * 获取可记录明细
	 * 
	 * @param context
	 */
	public GetArchivesCanRecordedXmlAsync(Context context, int planId,
			int planDateID, String deviceIDs) {
		this.mContext = context;
		this.planId = planId;
		this.planDateID = planDateID;
		this.deviceIDs = deviceIDs;
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();

	}

	@Override
	protected SoapObject doInBackground(Void... params) {

		HashMap<String, Object> properties = new HashMap<String, Object>();
		properties.put("DbName",
				CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
		properties.put("UserID",
				CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
		properties.put("planid", planId);
		properties.put("plandateid", planDateID);
		properties.put("arcids", deviceIDs);
		// Logs the whole request map, user ID included, at debug level before the call.
		Log.d("devtag", properties.toString());
		SoapObject soapObject = null;
		try {
			soapObject = ServiceHelper.Invoke("GetArchivesCanRecordedXml",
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
				// Reports the stored error text; with xml left empty nothing is parsed afterwards.
				FailedListenerSource.notifyEvent(errMsg);
			}
			if (!TextUtils.isEmpty(xml)) {
				Log.i("GetArchivesCanRecordedXmlAsync", xml);
				// Starts as null, so a parse exception fires only the failure event; a parse that
				// returns null raises no event at all.
				MaintainItems maintainItems = null;
				try {
					maintainItems = XmlHelper.deMaintainItemsSerialize(xml);
				} catch (Exception e) {
					e.printStackTrace();
					FailedListenerSource.notifyEvent(e.toString());
				}
				if (maintainItems != null) {
					OkListenerSource.notifyEvent(maintainItems);
				}
			}
		} catch (Exception e) {
			// Catches errors from reading the reply itself, outside the inner parse block.
			e.printStackTrace();
			FailedListenerSource.notifyEvent(e.toString());
		}
	}

}
