/*
 * Replaces the locally stored inspection results with a fresh set from the service method named by
 * Config.GETEQUIPMENTTYPE. download guards against overlapping runs with the static flag
 * SelfInfo.isdowninspectionresult and runs run on a new thread. The XML payload is deserialized as
 * InspectionResultDatas, then its InspectionResultRIS, then the list of InspectionResultRI, and
 * that list is inserted through InspectionDb. Each exit path in run clears the flag before
 * notifying a listener, so a later download can start.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.InspectionResultDatas;
import jeez.pms.bean.InspectionResultRI;
import jeez.pms.bean.InspectionResultRIS;
import jeez.pms.bean.SelfInfo;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.InspectionDb;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class DownloadEquipmentBillResultAsync implements Runnable {

	private Context mContext;
	public ListenerSource OkListenerSource;
	public ListenerSource FailedListenerSource;

	public DownloadEquipmentBillResultAsync(Context context) {
		mContext = context;
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();
	}

	public void download() {
		if (SelfInfo.isdowninspectionresult) {
			if (FailedListenerSource != null) {
				// A null payload signals that a download is already in progress.
				FailedListenerSource.notifyEvent(null);
			}
		} else {
			SelfInfo.isdowninspectionresult = true;
			new Thread(this).start();
		}
	}

	@Override
	public void run() {
		String mResultXml = "";
		SoapObject soapObject;
		try {
			InspectionDb inspectionDb = new InspectionDb();
			// Old results are deleted before the request is sent, so a failed request leaves the
			// table empty.
			inspectionDb.deleteInspectionResult();
			DatabaseManager.getInstance().closeDatabase();

			HashMap<String, Object> map = new HashMap<>();
			map.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
			map.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));

			soapObject = ServiceHelper.Invoke(Config.GETEQUIPMENTTYPE, map, mContext);
		} catch (Exception e) {
			SelfInfo.isdowninspectionresult = false;
			FailedListenerSource.notifyEvent(e.getMessage());
			return;
		}
		if (soapObject != null) {
			try {
				mResultXml = soapObject.getProperty(0).toString();
				// An empty payload, a null parse result or an empty list still reach the success
				// path. In those cases OkListenerSource receives true with nothing inserted.
				if (!TextUtils.isEmpty(mResultXml)) {

					Log.d("devuser", mResultXml);
					InspectionResultDatas inspectionResultDatas = XmlHelper.deInspectionResultDatasUsersSerialize(mResultXml);

					if (inspectionResultDatas != null) {
						InspectionResultRIS inspectionResultRIS = inspectionResultDatas.getInspectionResult();
						if (inspectionResultRIS != null) {
							List<InspectionResultRI> listInspectionResult = inspectionResultRIS.getInspectionResultRI();
							if (listInspectionResult != null && listInspectionResult.size() > 0) {
								new InspectionDb().insertInspectionResult(listInspectionResult);
								DatabaseManager.getInstance().closeDatabase();
							}
						}
					}
				}
				SelfInfo.isdowninspectionresult = false;
				if (OkListenerSource != null) {
					OkListenerSource.notifyEvent(true);
				}
			} catch (Exception e) {
				SelfInfo.isdowninspectionresult = false;
				if (FailedListenerSource != null) {
					FailedListenerSource.notifyEvent(e.getMessage());
				}
			}
		} else {
			SelfInfo.isdowninspectionresult = false;
			if (FailedListenerSource != null) {
				// A null SoapObject sends a null payload, the same value used for the
				// already-running case.
				FailedListenerSource.notifyEvent(null);
			}
		}
	}

}
