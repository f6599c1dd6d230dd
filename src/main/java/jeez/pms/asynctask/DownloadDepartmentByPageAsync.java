/*
 * Downloads the department list on a new thread and stores it in the local department table. The
 * static flag SelfInfo.isdowndept is shared across instances and keeps a second download from
 * starting while one is running; in that case the failed listeners get a null payload. start()
 * clears the table and calls GetDepartmentList2 with the database name and user ID. It inserts the
 * parsed departments, updates the user's SelfInfo row through ModifyIsDlDept, and sends true to
 * the OK listeners. Every listener event fires on the worker thread, not the UI thread.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.Dept;
import jeez.pms.bean.Depts;
import jeez.pms.bean.SelfInfo;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.DeptDb;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.SelfInfoDb;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

/**
 * 下载部门数据，获取失败时结束并通知失败
 */
public class DownloadDepartmentByPageAsync {
	private Context mContext;
	/**
	 * Public so that callers can register on these before calling download(); the object is
	 * created in the constructor, so the field is never null unless a caller clears it.
	 */
	public ListenerSource OkListenerSource;
	public ListenerSource FailedListenerSource;
	/**
	 * Read once when the object is built and used only for ModifyIsDlDept; each request re-reads
	 * UserID from the config instead.
	 */
	private int UserID;

	public DownloadDepartmentByPageAsync(Context c) {
		mContext = c;
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();
		UserID = CommonHelper.getConfigSingleIntKey(mContext, "UserID");
	}

	/**
	 * 下载部门
	 */
	public void download() {
		// The network check, the flag check and the download all run on this new thread, so
		// download() returns at once.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (CommonHelper.isConnectNet(mContext)) {
					// 避免重复 下载
					if (SelfInfo.isdowndept) {
						if (FailedListenerSource != null) {
							// A null payload means a department download is already in progress,
							// unlike the no-network case, which sends a text message.
							FailedListenerSource.notifyEvent(null);
						}

					} else {
						// Set before start(), which clears it again on every exit path: success,
						// a null reply and the catch blocks.
						SelfInfo.isdowndept = true;
						start();
					}
				} else {
					if (FailedListenerSource != null) {
						FailedListenerSource.notifyEvent("没有网络,请检查网络设置");
					}
				}
			}
		});
		thread.start();

	}

	/** 下载部门 */
	private void start() {
		try {
			DeptDb deptDb = new DeptDb();
			// The table is emptied before the first request, so a failed or empty reply leaves no
			// departments stored.
			deptDb.deleteAll();
			DatabaseManager.getInstance().closeDatabase();
			int pageIndex = 0;
			try {
				while (true) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("DbName",
							CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
					map.put("UserID",
							CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
					// The counter only labels the log line, for example 0 on the first pass; it is
					// not sent to the service.
					int currPageIndex = pageIndex++;
					Log.i("Department", "第" + currPageIndex + "次获取==>");
					SoapObject object = null;
					try {
						object = ServiceHelper.Invoke("GetDepartmentList2", map,
								mContext);
					} catch (Exception ex) {
						SelfInfo.isdowndept = false;
						if (FailedListenerSource != null) {
							FailedListenerSource.notifyEvent(ex.getMessage());
						}
						return;
					}
					// 未取得返回结果时结束下载
					if (object != null) {
						// A failed request ends the download above, and a null reply ends it below.
						// The first non-null reply always ends the loop at the break below.
						String value = object.getProperty(0).toString();
						Log.i("dept", value);
						// "anyType{}" is what an empty reply element prints as, so it is treated
						// like an empty string: the loop breaks and success is reported with
						// nothing inserted.
						if (!TextUtils.isEmpty(value)
								&& !value.equals("anyType{}")) {
							try {
								Log.i("dept", value);
								Depts po = XmlHelper.deDeptSerialize(value);
								if (po != null) {
									List<Dept> depts = po.getList();
									if (depts != null && depts.size() != 0) {
										int listCount = 0;
										if (depts != null && depts.size() > 0) {
											listCount = po.getList().size();
										}
										if (listCount > 0) {
											// The database is closed after each helper call;
											// ModifyIsDlDept then writes false for the user ID
											// captured in the constructor.
											new DeptDb().insert(po.getList());
											DatabaseManager.getInstance()
													.closeDatabase();
											SelfInfoDb siDb = new SelfInfoDb();
											siDb.ModifyIsDlDept(false, String
													.valueOf(UserID));
											DatabaseManager.getInstance()
													.closeDatabase();
										} else {
											continue;
										}
									}
								}
							} catch (Exception e) {
								SelfInfo.isdowndept = false;
								if (FailedListenerSource != null) {
									FailedListenerSource.notifyEvent(e.getMessage());
								}
								return;
							}
						}
						break;
					} else {
						SelfInfo.isdowndept = false;
						if (FailedListenerSource != null) {
							FailedListenerSource.notifyEvent("请求服务器错误");
						}
						return;
					}
				}
				// Also reached when the reply was empty.
				SelfInfo.isdowndept = false;
				if (OkListenerSource != null) {
					OkListenerSource.notifyEvent(true);
				}
			} catch (Exception e) {
				// Exceptions outside the inner catches clear the flag but notify no listener.
				SelfInfo.isdowndept = false;
			}
		} catch (Exception e) {
			SelfInfo.isdowndept = false;
		}
	}
}
