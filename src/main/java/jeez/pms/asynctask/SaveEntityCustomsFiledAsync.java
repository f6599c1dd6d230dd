/*
 * Sends a value string for an entity record and bill to the SaveEntityCustomsFiled SOAP operation
 * in the background. The entity ID, bill ID and value come from public fields set by the
 * constructor. The workflow ID is read from the shared Config.WfWorkFlowDefID when the task runs.
 * doInBackground keeps any exception message for onPostExecute, which reports it to
 * failListenerSource. A parsed reply sends its string form to listnerSource on success, or its
 * error message to failListenerSource otherwise.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.VacationApply;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

/**保存实体表自由字段
 */
public class SaveEntityCustomsFiledAsync extends AsyncTask<VacationApply, Void, SoapObject> 
{
	private Context _cxt;
	public ListenerSource listnerSource;
	public ListenerSource failListenerSource;
	
	/**
	 * These public fields are read in doInBackground, so values changed before execute are the
	 * ones sent.
	 */
	public int EntityID;
	public int BillID;
	public String Value;
	private String mErrorMessage;
	public SaveEntityCustomsFiledAsync(Context context,int EntityID,int BillID, String Value)
	{
		_cxt = context;
		this.listnerSource = new ListenerSource();
		this.failListenerSource = new ListenerSource();
		
		this.EntityID = EntityID;
		this.BillID = BillID;
		this.Value = Value;
	}
	
	/**
	 * The VacationApply arguments passed to execute are not read; the request is built only from
	 * fields and stored config.
	 */
	@Override
	protected SoapObject doInBackground(VacationApply... params) {
		HashMap<String, Object> parmaHashMap = new HashMap<String, Object>();
		parmaHashMap.put("DbName", CommonHelper.getConfigSingleStringKey(_cxt, "DbNumber"));
		parmaHashMap.put("UserID", CommonHelper.getConfigSingleIntKey(_cxt, "UserID"));
		parmaHashMap.put("Value", Value);
		parmaHashMap.put("EntityID", EntityID);
		parmaHashMap.put("WfWorkflowID", Config.WfWorkFlowDefID);
		parmaHashMap.put("BillID",BillID);
		SoapObject result = null;
		try {
			result = ServiceHelper.Invoke("SaveEntityCustomsFiled", parmaHashMap, _cxt);
		} catch (Exception ex) {
			// Kept for onPostExecute, which reports it on the UI thread.
			mErrorMessage = ex.getMessage();
		}
		return result;
	}

	@Override
	protected void onPostExecute(SoapObject result) {
		// A null result reports the failed call's message; empty xml reports nothing to either
		// listener.
		if (result != null) {
			String xml = result.getProperty(0).toString();
			Log.i("xml", xml);
			if (!TextUtils.isEmpty(xml)) {
				ResponseResult response = null;
				try {
					response = XmlHelper.deResponseResultSerialize(xml);
					if (response.isSuccess()) {
						if (listnerSource != null) {
							listnerSource.notifyEvent(response.toString());
						}
					} else {
						if (failListenerSource != null) {
							failListenerSource.notifyEvent(response.getErrorMessage());
						}
					}
				} catch (Exception e) {
					if (failListenerSource != null) {
						// If parsing threw, response is null and the exception text is sent; if a
						// listener call threw after parsing, the response's error message is sent
						// instead, even on the success branch.
						failListenerSource.notifyEvent(response != null ? response.getErrorMessage() : e.toString());
					}
				}
			}
		} else {
			failListenerSource.notifyEvent(mErrorMessage);
		}
	}
}
