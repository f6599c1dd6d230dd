/*
 * Fetches equipment inspection scan bills on a plain worker thread instead of an AsyncTask, so
 * both listeners are notified on that worker thread. start() builds the request from the
 * configured database and user, MaxID, Type, Days and an optional scan type. It then calls
 * GetClaimOrAssignScanBills and passes the reply to parseResult. parseResult turns the reply into
 * a list of EquipmentBill.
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

public class GetClaimOrAssignScanBillsAsync {

	private static final String tag = GetClaimOrAssignScanBillsAsync.class
			.getSimpleName();
	private Context mContext;
	public ListenerSource okListenerSource;
	public ListenerSource failedListenerSource;
	private int Days;
	private int Type;
	private int MaxID;
	private String[] ids;

	/**
	 * The paging request uses this constructor; days, type and maxId are copied into the fields
	 * that start() sends.
	 */
	public GetClaimOrAssignScanBillsAsync(Context mContext, int days, int type,
			int maxId) {
		Days = days;
		this.Type = type;
		MaxID = maxId;
		this.mContext = mContext;
		okListenerSource = new ListenerSource();
		failedListenerSource = new ListenerSource();
	}

	/**
	 * This constructor leaves Days, Type and MaxID at 0, and start() still sends those zeros.
	 */
	public GetClaimOrAssignScanBillsAsync(Context mContext, String[] ids) {
		this.ids = ids;
		this.mContext = mContext;
		okListenerSource = new ListenerSource();
		failedListenerSource = new ListenerSource();
	}

	public void start() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("DbName", CommonHelper.getConfigSingleStringKey(
							mContext, "DbNumber"));
					map.put("UserID", CommonHelper.getConfigSingleIntKey(
							mContext, "UserID"));
					map.put("MaxID", MaxID);
					map.put("Type", Type);
					// EquipmentdataType is a static field read when the thread runs, so ScanTypeID
					// reflects its value at that moment and is left out when it is empty.
					if (!TextUtils
							.isEmpty(EquipmentCycleActivity.EquipmentdataType)) {
						map.put("ScanTypeID",
								EquipmentCycleActivity.EquipmentdataType);
					}

					map.put("Days", Days);
					SoapObject result = ServiceHelper.Invoke(
							"GetClaimOrAssignScanBills", map, mContext);
					parseResult(result);
				} catch (Exception e) {
					// Any exception from reading config, the service call or parsing is reported
					// by its message.
					failedListenerSource.notifyEvent(e.getMessage());
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void parseResult(SoapObject result) throws Exception {
		DebugUtil.show(tag, "@@" + result.getProperty(0).toString());
		if (result != null) {
			String strMsg = result.getProperty(0).toString();
			DebugUtil.show(tag, strMsg);
			if (!TextUtils.isEmpty(strMsg)) {
				// ksoap2 renders an empty element as the literal anyType{}, which is treated as
				// having no bills.
				if (strMsg.equals("anyType{}")) {
					failedListenerSource.notifyEvent("沒有巡检单");
				} else {
					// Unlike the other tasks, the reply is parsed directly as EquipmentBills with
					// no ResponseResult envelope; a null parse result fires no event.
					EquipmentBills bills = XmlHelper
							.deEquipmentBillSerialize(strMsg);
					if (bills != null) {
						List<EquipmentBill> billList = bills.getBill();
						okListenerSource.notifyEvent(billList);
					}
				}
			}
		}
	}
}
