/*
 * Fetches equipment scan information for a set of inspection bill IDs on a plain worker thread and
 * delivers the list of EquipmentBill to the success listener. Nothing runs until start() is
 * called, and each call starts a new thread and a new request. parseResult runs on that same
 * thread, so both listeners are notified off the main thread. Any exception from building the
 * request, invoking the service or parsing ends up as a failure notification with the exception
 * message.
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

import org.ksoap2.serialization.SoapObject;

/***
 * 根据巡检单ID获取设备扫描信息
 * 
 */
public class GetEquipScanInfoByBillIDsAsync {
	private static final String tag = GetEquipScanInfoByBillIDsAsync.class
			.getSimpleName();
	public ListenerSource okListenerSource;
	public ListenerSource failedListenerSource;
	private Context mContext;
	private String billids;

	public GetEquipScanInfoByBillIDsAsync(Context context, String ids) {
		billids = ids;
		mContext = context;
		okListenerSource = new ListenerSource();
		failedListenerSource = new ListenerSource();
	}

	public void start() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					HashMap<String, Object> hs = new HashMap<String, Object>();
					hs.put("DbName", CommonHelper.getConfigSingleStringKey(
							mContext, "DbNumber"));
					hs.put("UserID",
							CommonHelper.getConfigSingleIntKey(mContext,
									"UserID"));
					// The caller's ID string is passed through as is; IsException and IsHistory
					// are fixed at 0 on every request.
					hs.put("BillIDs", billids);
					hs.put("IsException", 0);
					hs.put("IsHistory", 0);

					SoapObject result = ServiceHelper.Invoke(
							"GetEquipScanInfoByBillIDs", hs, mContext);
					// Exceptions thrown while parsing propagate to the catch below and become
					// failure notifications.
					parseResult(result);
				} catch (Exception e) {
					failedListenerSource.notifyEvent(e.getMessage());
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void parseResult(SoapObject result) throws Exception {
		DebugUtil.show(tag, "@@" + result.getProperty(0).toString());
		if (result != null) {
			String xml = result.getProperty(0).toString();
			DebugUtil.show(tag, xml);
			if (!TextUtils.isEmpty(xml)) {
				// "anyType{}" is how ksoap2 renders an empty element, so it is reported as having
				// no inspection bills.
				if (xml.equals("anyType{}")) {
					failedListenerSource.notifyEvent("沒有巡检单");
				} else {
					EquipmentBills bills = XmlHelper
							.deEquipmentBillSerialize(xml);
					// A null deserialization result notifies neither listener, leaving the caller
					// waiting.
					if (bills != null) {
						List<EquipmentBill> bill_list = bills.getBill();
						okListenerSource.notifyEvent(bill_list);
					}
				}
			}
		}
	}
}
