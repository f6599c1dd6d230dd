/*
 * Downloads equipment inspection bills through GetEquipScanInfoForAndroid and stores them in
 * InspectionDb on a worker thread. start() clears the inspection table, then sends Count requests
 * one after another. Each reply goes to parseResult, which inserts the bills and notifies
 * completeListenerSource. The id returned by each insert is kept in ScanBillID and sent as BillID
 * in the next request, so the requests form a chain that starts from 0.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.EquipmentBill;
import jeez.pms.bean.EquipmentBills;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.DebugUtil;
import jeez.pms.common.InspectionDb;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class DownloadInspectionBillAsync {
	public ListenerSource completeListenerSource;
	public ListenerSource failedListenerSource;

	private static final String tag = DownloadInspectionBillAsync.class
	.getSimpleName();
	
	/**
	 * The number of requests start() sends in one run.
	 */
	private final int Count;
	
	/**
	 * Starts at 0 and is updated from each insert, which links one request to the next.
	 */
	private int ScanBillID;

	private Context mContext;

	private int Days;

	private String[] ids;

	public DownloadInspectionBillAsync(Context context,
			String[] ids) {
		// With this constructor Count is 0, so start() clears the table and sends no request.
		Count = 0;
		this.ids = ids;
		this.mContext = context;
		completeListenerSource = new ListenerSource();
		failedListenerSource = new ListenerSource();
	}

	public DownloadInspectionBillAsync(Context context,
			int days,int count) {
		Days = days;
		Count = count;
		this.mContext = context;
		completeListenerSource = new ListenerSource();
		failedListenerSource = new ListenerSource();
	}

	public void start() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				InspectionDb db = new InspectionDb();
				// The table is cleared before the first request, so a run that fails leaves it
				// empty.
				db.deleteAll();
				DatabaseManager.getInstance().closeDatabase();
				try {
					for (int i = 0; i < Count; i++) {
						HashMap<String, Object> hashParams = new HashMap<String, Object>();
						hashParams
								.put("DbName", CommonHelper
										.getConfigSingleStringKey(mContext,
												"DbNumber"));
						hashParams.put("UserID", CommonHelper
								.getConfigSingleIntKey(mContext,
										"UserID"));
						hashParams.put("BillID",ScanBillID);
						hashParams.put("version", "2");
						hashParams.put("Days", Days);
						// Days, version and alreadyInspectEquipID stay the same for the whole run;
						// only BillID changes between requests.
						hashParams.put("alreadyInspectEquipID", 0);

						SoapObject soapObject = ServiceHelper.Invoke(
								"GetEquipScanInfoForAndroid", hashParams,
								mContext);
						parseResult(soapObject);
					}
				} catch (Exception e) {
					// Any exception ends the loop, so the remaining requests are not sent.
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
			DebugUtil.show(tag, response);
			if (!TextUtils.isEmpty(response)) {
				// A reply of exactly anyType{} is treated as no bills and goes to the failure
				// listener.
				if (response.equals("anyType{}")) {
					failedListenerSource.notifyEvent("沒有巡检单");
				} else {
					EquipmentBills model = XmlHelper
							.deEquipmentBillSerialize(response);
					if (model != null) {
						List<EquipmentBill> bills = model.getBill();
						InspectionDb db = new InspectionDb();
						// The insert's return value becomes the BillID for the next pass of the
						// loop.
						ScanBillID = db.insertInspectionBill(bills);
						DatabaseManager.getInstance().closeDatabase();
						// Completion fires once per stored reply, so a run with Count 3 can notify
						// up to three times.
						completeListenerSource.notifyEvent(null);
					}
				}
			}
		}
	}

}
