/*
 * Fetches the employees of one department through the SOAP method "GetEmployeeList2ByPage" and
 * delivers them as SortModel objects. The request runs in doInBackground. onPostExecute then reads
 * the XML payload, deserializes it into Employee beans and maps each one to a SortModel. On
 * success OkListenerSource receives a non-empty List<SortModel>. Otherwise FailedListenerSource
 * receives a message string, which is either the no-data text or the exception text.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.Employee;
import jeez.pms.bean.Employees;
import jeez.pms.bean.SortModel;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class DownloadEmployeesByDeptIDAsync extends AsyncTask<Void, Void, SoapObject> {

	private Context mContext;
	/**
	 * Sent as the request's DeptID parameter and also stamped into every SortModel's id, so each
	 * model carries the department id; the employee's own id goes into employeeid.
	 */
	private int DeptID;
	public ListenerSource OkListenerSource = new ListenerSource();
	public ListenerSource FailedListenerSource = new ListenerSource();

	public DownloadEmployeesByDeptIDAsync(Context context, int deptid) {
		mContext = context;
		DeptID = deptid;
	}

	@Override
	protected SoapObject doInBackground(Void... params) {
		SoapObject result = null;
		// DbName comes from the "DbNumber" config key and UserID from the "UserID" config key,
		// both read on the worker thread at request time.
		HashMap<String, Object> getEmployeeParamHashMap = new HashMap<>();
		getEmployeeParamHashMap.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
		getEmployeeParamHashMap.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
		getEmployeeParamHashMap.put("DeptID", DeptID);
		try {
			Log.e("AddressbookActivity2", "GetEmployeeList2ByPage开始请求");
			result = ServiceHelper.Invoke("GetEmployeeList2ByPage", getEmployeeParamHashMap, mContext);
		} catch (Exception e) {
			// This event fires on the worker thread, not the UI thread. result stays null, so
			// onPostExecute returns without sending a second event.
			FailedListenerSource.notifyEvent(e.getMessage());
		}
		return result;
	}

	@Override
	protected void onPostExecute(SoapObject soapObject) {
		String result = "";
		try {
			Log.e("AddressbookActivity2", "GetEmployeeList2ByPage请求成功");
			if (soapObject == null) {
				// A null result sends no event here. An Invoke exception was already reported; a
				// null returned without an exception reaches no listener at all.
				return;
			}
			// The payload is the first property's text. If the object has no properties, the
			// exception is caught below and reported as a failure.
			result = soapObject.getProperty(0).toString();
			if (TextUtils.isEmpty(result)) {
				FailedListenerSource.notifyEvent("暂无数据");
				return;
			}

		} catch (Exception ex) {
			FailedListenerSource.notifyEvent(ex.toString());
			return;
		}
		try {
			if (!TextUtils.isEmpty(result)) {
				try {
					// Three cases all produce the no-data failure rather than an empty success: a
					// null parse result, a null list and an empty list.
					Employees employees = XmlHelper.deEmployeeSerialize(result);
					if (employees == null) {
						FailedListenerSource.notifyEvent("暂无数据");
						return;
					}
					List<Employee> employeelist = employees.getList();
					if (employeelist == null || employeelist.size() == 0) {
						FailedListenerSource.notifyEvent("暂无数据");
						return;
					}

					if (OkListenerSource != null) {
						List<SortModel> sortModels = new ArrayList<>();
						if (employeelist != null && employeelist.size() > 0) {
							for (Employee employee : employeelist) {
								SortModel select = new SortModel();
								select.setId(DeptID);
								// Null or empty text fields become "" so that no SortModel string
								// is null; numeric fields are copied unchanged.
								select.setName(TextUtils.isEmpty(employee.getName()) ? "" : employee.getName());
								select.setEmployeeid(employee.getEmployeeID());
								select.setMobilephone(TextUtils.isEmpty(employee.getMobile()) ? "" : employee.getMobile());
								select.setPost(TextUtils.isEmpty(employee.getPostName()) ? "" : employee.getPostName());
								select.setAccessoriesid(employee.getAccessoryid());
								select.setDepartment(TextUtils.isEmpty(employee.getDeptName()) ? "" : employee.getDeptName());
								select.setPhone(TextUtils.isEmpty(employee.getPhone()) ? "" : employee.getPhone());
								select.setUserid(employee.getUserid());
								select.setSex(employee.getSex());
								select.setOrgId(employee.getOrgID());
								select.setOrg(TextUtils.isEmpty(employee.getOrgName()) ? "" : employee.getOrgName());
								select.setOrgNumber(TextUtils.isEmpty(employee.getOrgNumber()) ? "" : employee.getOrgNumber());
								sortModels.add(select);
							}
							Log.e("AddressbookActivity2", "GetEmployeeList2ByPage解析数据并准备保存" + sortModels.size());
						}
						OkListenerSource.notifyEvent(sortModels);
					}
				} catch (Exception ex) {
					FailedListenerSource.notifyEvent(ex.toString());
				}
			} else {
				if (FailedListenerSource != null) {
					FailedListenerSource.notifyEvent("暂无数据");
				}
			}
		} catch (Exception e) {
			try {
				FailedListenerSource.notifyEvent(e.toString());
			} catch (Exception ex) {
				FailedListenerSource.notifyEvent(ex.toString());
			}
		}
	}

}
