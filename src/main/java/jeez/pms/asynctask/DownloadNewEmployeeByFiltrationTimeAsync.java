/*
 * Incrementally syncs the local employee table with the changes since the saved FiltrationTime
 * setting, on a thread started by download. That thread checks connectivity and the static
 * SelfInfo.isdownemployee flag before calling start. start sends DbNumber, UserID and
 * FiltrationTime to the service and deserializes the Employees reply. For each received employee
 * it deletes the stored row and re-adds it unless the employee is marked deleted. On success it
 * saves the reply's filtration time as the new FiltrationTime, resets CommonHelper.lastOrgListTime
 * and fires OkListenerSource with true.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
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

public class DownloadNewEmployeeByFiltrationTimeAsync {
	private Context mContext;
	public ListenerSource OkListenerSource;
	public ListenerSource FailedListenerSource;
	private int UserID = 0;

	public DownloadNewEmployeeByFiltrationTimeAsync(Context context) {
		mContext = context;
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();
		UserID = CommonHelper.getConfigSingleIntKey(mContext, "UserID");
	}

	public void download() {

		// Both the network check and the busy-flag check run on the new thread, so even the
		// immediate failure events are delivered off the caller's thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (!CommonHelper.isConnectNet(mContext)) {
					if (FailedListenerSource != null) {
                        FailedListenerSource.notifyEvent("没有网络,请检查网络设置");
                    }
				} else {
					if (SelfInfo.isdownemployee) {
						if (FailedListenerSource != null) {
                            FailedListenerSource.notifyEvent(null);
                        }
					} else {
						SelfInfo.isdownemployee = true;
						start();
					}
				}

			}
		}).start();
	}

	private void start() {
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("DbName",
					CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
			map.put("UserID",
					CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
			map.put("filtrationTime", CommonHelper
					.getConfigSingleStringKey(mContext,
							"FiltrationTime"));

			SoapObject result = null;
			// A failed call is only logged. With result null the code skips straight to saving
			// filtrationTime, which is still the empty string, and then reports success.
			try {
				result = ServiceHelper.Invoke("GetNewEmployeeListByfiltrationTime", map,
						mContext);
			} catch (Exception ex) {
				result = null;
				ex.printStackTrace();
			}
			String filtrationTime = "";
				if (result != null) {
					String strResult = result.getProperty(0).toString();
					// Empty, anyType{}, unparsable or empty-list replies return with no event and
					// leave FiltrationTime unchanged; the finally block still clears the busy
					// flag.
					if (TextUtils.isEmpty(strResult)) {
						return;
					} else if (strResult.equals("anyType{}")) {
						return;
					}
					Employees em = null;
					List<Employee> list = null;
					try {
						em = XmlHelper.deEmployeeSerialize(strResult);
						if (em == null) {
							return;
						}
						list = em.getList();
						filtrationTime = em.getFiltrationTime();
						if (list == null || list.size() == 0) {
							return;
						}
					} catch (Exception ex) {
						Log.i("EmployeeDb", ex.toString());
						return;
					}
					if (list != null && list.size() > 0) {
						try {
							EmployeeDb db = new EmployeeDb();
							List<Employee> list2 = new ArrayList<Employee>();
							// replace every received employee; keep only those not marked deleted
							for (Employee em1 : list) {
								if (!em1.getIsDelete()) {
									list2.add(em1);
								}
								db.deleteOne(em1.getEmployeeID());
							}
							// All kept employees are added in one call after every received id has
							// been deleted.
							db.add(list2);
							DatabaseManager.getInstance().closeDatabase();
						} catch (Exception ex) {
							// Database errors go on to the failure listener below, and the new
							// FiltrationTime is not saved, so the same changes are fetched again.
							Log.i("EmployeeDb", ex.toString());
							DatabaseManager.getInstance().closeDatabase();
							throw ex;
						}
					}
				}
				CommonHelper.setConfigSingleStringKey(mContext,
						"FiltrationTime", filtrationTime);
				SelfInfo.isdownemployee = false;
				// lastOrgListTime is reset to 0 only on this success path.
				CommonHelper.lastOrgListTime = 0L;

				if (OkListenerSource != null) {
                    OkListenerSource.notifyEvent(true);
                }

		} catch (Exception e) {
			SelfInfo.isdownemployee = false;
			if (FailedListenerSource != null) {
                FailedListenerSource.notifyEvent(e.getMessage());
            }
		} finally {
			// This clears the flag on every exit from the try, including the early returns above
			// that send no event.
			SelfInfo.isdownemployee = false;
		}
	}
}
