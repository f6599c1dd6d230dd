/*
 * Fetches the employees of one department through the SOAP method "GetEmployeeList2ByPage2" and
 * turns them into SortModel objects. The response is a JSON document rather than XML. The request
 * runs in doInBackground, and onPostExecute parses the response on the UI thread. On success
 * OkListenerSource receives the models. Otherwise FailedListenerSource receives a message: the
 * service's ErrorMessage, exception text, the no-data text, or "" when empty-data prompting is
 * off.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.SortModel;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class DownloadEmployeesByDeptIDAsync2 extends AsyncTask<Void, Void, SoapObject> {

	private Context mContext;
	private int DeptID;
	/**
	 * When false, an empty result sends "" to FailedListenerSource instead of the no-data message.
	 * The caller still gets a failure event but can choose not to show it.
	 */
	private boolean isPromptEmptyData = true;//是否提示空数据
	public ListenerSource OkListenerSource = new ListenerSource();
	public ListenerSource FailedListenerSource = new ListenerSource();

	public DownloadEmployeesByDeptIDAsync2(Context context, int deptid) {
		mContext = context;
		DeptID = deptid;
	}

	public DownloadEmployeesByDeptIDAsync2(Context context, int deptid, boolean isPromptEmptyData) {
		mContext = context;
		DeptID = deptid;
		this.isPromptEmptyData = isPromptEmptyData;
	}

	@Override
	protected SoapObject doInBackground(Void... params) {
		SoapObject result = null;
		HashMap<String, Object> getEmployeeParamHashMap = new HashMap<>();
		getEmployeeParamHashMap.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
		getEmployeeParamHashMap.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
		getEmployeeParamHashMap.put("DeptID", DeptID);
		try {
			Log.e("AddressbookActivity2", "GetEmployeeList2ByPage开始请求");
			// The log tag and text mention GetEmployeeList2ByPage, but the method invoked is
			// GetEmployeeList2ByPage2.
			result = ServiceHelper.Invoke("GetEmployeeList2ByPage2", getEmployeeParamHashMap, mContext);
		} catch (Exception e) {
			// This event fires on the worker thread. result stays null, so onPostExecute returns
			// without another event.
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
				return;
			}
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
					List<SortModel> sortModels = new ArrayList<>();
					// A payload of exactly "anyType{}" skips parsing and leaves sortModels empty.
					// It then ends in the empty-data branch below instead of throwing a JSON
					// error.
					if (!TextUtils.equals(result, "anyType{}")) {
						JSONObject jsonObject = new JSONObject(result);
						// Success is checked only when the key exists; a missing key counts as
						// success. If ErrorMessage is absent, getString throws and the exception
						// text is reported instead.
						if (jsonObject.has("Success") && (!jsonObject.getBoolean("Success"))) {
							String resultstr = jsonObject.getString("ErrorMessage");
							FailedListenerSource.notifyEvent(resultstr);
							return;
						}
						// getJSONArray throws when "Employee" is missing or is not an array. That
						// failure is caught below and reported as exception text.
						JSONArray employeejsonArray = jsonObject.getJSONArray("Employee");
						if (employeejsonArray.length() > 0) {
							for (int i = 0; i < employeejsonArray.length(); i++) {
								JSONObject employeeJson = employeejsonArray.getJSONObject(i);
								SortModel select = new SortModel();
								select.setId(DeptID);
								// optString returns "" and optInt returns 0 for a missing key, so
								// absent fields become "" or 0 instead of throwing.
								select.setName(TextUtils.isEmpty(employeeJson.optString("Name")) ? "" : employeeJson.optString("Name"));
								select.setEmployeeid(employeeJson.optInt("EmployeeID"));
								select.setMobilephone(TextUtils.isEmpty(employeeJson.optString("Mobile")) ? "" : employeeJson.optString("Mobile"));
								select.setPost(TextUtils.isEmpty(employeeJson.optString("PostName")) ? "" : employeeJson.optString("PostName"));
								select.setAccessoriesid(employeeJson.optInt("AccessoriesID"));
								select.setDepartment(TextUtils.isEmpty(employeeJson.optString("DeptName")) ? "" : employeeJson.optString("DeptName"));
								select.setPhone(TextUtils.isEmpty(employeeJson.optString("Phone")) ? "" : employeeJson.optString("Phone"));
								select.setUserid(employeeJson.optInt("UserID"));
								select.setSex(employeeJson.optInt("Sex"));
								select.setOrgId(employeeJson.optInt("OrgID"));
								select.setOrg(TextUtils.isEmpty(employeeJson.optString("OrgName")) ? "" : employeeJson.optString("OrgName"));
								select.setOrgNumber(TextUtils.isEmpty(employeeJson.optString("OrgNumber")) ? "" : employeeJson.optString("OrgNumber"));
								sortModels.add(select);
							}
						}
					}
					Log.e("AddressbookActivity2", "GetEmployeeList2ByPage解析数据并准备保存" + sortModels.size());
					// Example: an empty "Employee" array or an "anyType{}" payload gives size 0.
					// That sends the no-data message, or "" when isPromptEmptyData is false, so
					// OkListenerSource never receives an empty list.
					if (sortModels.size() == 0) {
						if (isPromptEmptyData) {
							FailedListenerSource.notifyEvent("暂无数据");
						} else {
							FailedListenerSource.notifyEvent("");
						}
						return;
					}
					if (OkListenerSource != null) {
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
