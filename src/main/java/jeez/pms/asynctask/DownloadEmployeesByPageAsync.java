/*
 * Rebuilds the local employee table by paging through "GetEmployeeList2ByPage" on a plain thread.
 * The static flag SelfInfo.isdownemployee marks a download in progress; a second call while it is
 * set gets a null failure event. start clears the table, then repeatedly requests the rows after
 * the highest stored id and appends each page, until one of the stop conditions is hit. It then
 * saves the last filtration time under "FiltrationTime" and sends true to OkListenerSource. After
 * each EmployeeDb use, DatabaseManager closeDatabase is called.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.Employee;
import jeez.pms.bean.Employees;
import jeez.pms.bean.SelfInfo;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.EmployeeDb;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class DownloadEmployeesByPageAsync {
	public ListenerSource OkListenerSource;
	public ListenerSource FailedListenerSource;

	private Context mContext;
	private int UserID;

	public DownloadEmployeesByPageAsync(Context context) {
		mContext = context;
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();
		UserID = CommonHelper.getConfigSingleIntKey(mContext, "UserID");
	}

	/**
	 * A new thread is started on every call, so both listeners are notified off the UI thread.
	 */
	public void download() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!CommonHelper.isConnectNet(mContext)) {
					if (FailedListenerSource != null) {
						FailedListenerSource.notifyEvent("没有网络,请检查网络设置");
					}
				} else if (SelfInfo.isdownemployee) {
					if (FailedListenerSource != null) {
						// A null payload here means another download is already running, not that
						// an error occurred.
						FailedListenerSource.notifyEvent(null);
					}
				} else {
					SelfInfo.isdownemployee = true;
					start();
				}
			}
		}).start();
	}

	private void start() {
		try {
			EmployeeDb emdb = new EmployeeDb();
			// The table is emptied first, so the first getMaxId reflects an empty table and paging
			// starts from the beginning.
			emdb.deleteAll();// 删除所有数据
			DatabaseManager.getInstance().closeDatabase();
			String filiationTime = ""; // 记录过滤的时间
			try {
				while (true) {
					EmployeeDb db = new EmployeeDb();
					// The highest stored id is sent as Value with ReturnNumber 10000. The loop
					// stops on a request error, an empty or "anyType{}" payload, a null parse
					// result, an empty page, or a parse or storage error.
					int value = db.getMaxId();
					DatabaseManager.getInstance().closeDatabase();

					HashMap<String, Object> getEmployeeParamHashMap = new HashMap<>();
					getEmployeeParamHashMap.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
					getEmployeeParamHashMap.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
					getEmployeeParamHashMap.put("Value", value);
					getEmployeeParamHashMap.put("ReturnNumber", 10000);
					SoapObject soapObject = null;
					try {
						soapObject = ServiceHelper.Invoke("GetEmployeeList2ByPage", getEmployeeParamHashMap, mContext);
					} catch (Exception ex) {
						ex.printStackTrace();
						// Clearing filiationTime makes the post-loop code store an empty
						// FiltrationTime. OkListenerSource still receives true after this break.
						filiationTime = "";
						break;
					}
					if (soapObject != null) {
						String result = soapObject.getProperty(0).toString();
						if (!TextUtils.isEmpty(result) && !result.equals("anyType{}")) {
							try {
								Employees employees = XmlHelper.deEmployeeSerialize(result);
								if (employees != null) {
									List<Employee> employeelist = employees.getList();
									// The value is overwritten on every parsed page, including the
									// empty page that ends the loop. The stored time is therefore
									// the one from the last page parsed.
									filiationTime = employees.getFiltrationTime(); // 保存相关同事最后过滤时间
									if ((employeelist == null || employeelist.size() == 0)) {
										break;
									} else {
										if (employeelist != null && employeelist.size() > 0) {
											EmployeeDb db2 = new EmployeeDb();
											db2.add(employees.getList());
											DatabaseManager.getInstance().closeDatabase();
										}
									}
								} else {
									break;
								}
							} catch (Exception ex) {
								if (FailedListenerSource != null) {
									// After this failure event the loop breaks and the code after
									// it still runs, so this path also sends true to
									// OkListenerSource.
									FailedListenerSource.notifyEvent("下载数据失败");
								}
								filiationTime = "";
								break;
							}
						} else {
							break;
						}
					} else {
						filiationTime = "";
						break;
					}
				}
				// This is saved on every loop exit, including the error paths that blanked it.
				CommonHelper.setConfigSingleStringKey(mContext, "FiltrationTime", filiationTime);
				SelfInfo.isdownemployee = false;
				if (OkListenerSource != null) {
					OkListenerSource.notifyEvent(true);
				}
				EmployeeDb emDb = new EmployeeDb();
				int maxId = emDb.getMaxId();
				DatabaseManager.getInstance().closeDatabase();
				// Example: if the table is empty or its highest id is 1 after downloading,
				// FiltrationTime is reset to "" even when the last page supplied a time.
				if (maxId <= 1) { // 如果获取的有效数据最大的id小于等1，就将更新过滤的时间设为空
					CommonHelper.setConfigSingleStringKey(mContext, "FiltrationTime", "");
				}
			} catch (Exception e) {
				Log.e("ex", e.toString());
				SelfInfo.isdownemployee = false;
				if (FailedListenerSource != null) {
					FailedListenerSource.notifyEvent(e.getMessage());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			SelfInfo.isdownemployee = false;
		}
	}
}
