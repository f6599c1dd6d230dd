/*
 * Fetches scan bills with GetScanBills on a worker thread and passes them to okListenerSource
 * without storing them. The request carries MaxID, Type and Days from the constructor. It also
 * carries a ScanTypeID, read from the static EquipmentCycleActivity.EquipmentdataType, but only
 * when that value is non-empty. parseResult removes ampersands and reports anyType{} as no bills
 * through failedListenerSource; otherwise it hands over the parsed bill list. Any exception is
 * reported with its message.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.EquipmentBill;
import jeez.pms.bean.EquipmentBills;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DebugUtil;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.inspection.EquipmentCycleActivity;

import org.ksoap2.serialization.SoapObject;

public class DownloadInspectionScanBillsAsync {
	private static final String tag = DownloadInspectionScanBillsAsync.class
			.getSimpleName();
	public ListenerSource okListenerSource;
	public ListenerSource failedListenerSource;

	private Context mContext;

	private int Days;

	private int Type;

	private String[] ids;

	/**
	 * Set only by the four-argument constructor.
	 */
	private int MaxID;

	/**
	 * With this constructor, Days, Type and MaxID keep their default of 0 in the request.
	 */
	public DownloadInspectionScanBillsAsync(Context context, String[] ids) {
		this.ids = ids;
		this.mContext = context;
		okListenerSource = new ListenerSource();
		failedListenerSource = new ListenerSource();
	}

	public DownloadInspectionScanBillsAsync(Context context, int days,
			int type, int maxid) {
		Days = days;
		Type = type;
		MaxID = maxid;
		this.mContext = context;
		okListenerSource = new ListenerSource();
		failedListenerSource = new ListenerSource();
	}

	public void start() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					HashMap<String, Object> hashParams = new HashMap<String, Object>();
					hashParams
							.put("DbName", CommonHelper
									.getConfigSingleStringKey(mContext, "DbNumber"));
					hashParams.put("UserID", CommonHelper
							.getConfigSingleIntKey(mContext, "UserID"));
					hashParams.put("MaxID", MaxID);
					hashParams.put("Type", Type);
					// ScanTypeID is left out of the request when the shared type is null or empty.
					if (!TextUtils
							.isEmpty((EquipmentCycleActivity.EquipmentdataType))) {
						hashParams.put("ScanTypeID",
								EquipmentCycleActivity.EquipmentdataType);
					}
					hashParams.put("Days", Days);

					SoapObject soapObject = ServiceHelper.Invoke(
							"GetScanBills", hashParams, mContext);

					parseResult(soapObject);
				} catch (Exception e) {
					failedListenerSource.notifyEvent(e.getMessage());
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void parseResult(SoapObject soapObject) throws Exception {
		DebugUtil.show(tag, "@@" + soapObject.getProperty(0).toString());
		if (soapObject != null) {
			String response = soapObject.getProperty(0).toString();
			// Every '&' is dropped before parsing, so "&amp;" becomes "amp;".
			response = response.replaceAll("&", "");
			DebugUtil.show(tag, response);
			if (!TextUtils.isEmpty(response)) {
				if (response.equals("anyType{}")) {
					failedListenerSource.notifyEvent("沒有巡检单");
				} else {
					EquipmentBills model = XmlHelper
							.deEquipmentBillSerialize(response);
					// A null parse result notifies neither listener.
					if (model != null) {
						List<EquipmentBill> bills = model.getBill();
						// The list is delivered on the worker thread.
						okListenerSource.notifyEvent(bills);
					}
				}
			}
		}
	}

}
