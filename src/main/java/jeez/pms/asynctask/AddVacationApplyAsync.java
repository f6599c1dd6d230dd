/*
 * Submits a vacation application to the AddVacationApply web service operation on a background
 * thread and reports the outcome through two listener sources. doInBackground builds the request
 * XML from the first VacationApply argument and the flow content values given to the constructor,
 * adds the database number and user ID from configuration, and invokes the service. onPostExecute
 * parses the reply's first property into a ResponseResult. Success goes to listnerSource as the
 * result's string form; failure goes to failListenerSource as its error message.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.VacationApply;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class AddVacationApplyAsync extends AsyncTask<VacationApply, Void, SoapObject> {
	private Context _cxt;
	public ListenerSource listnerSource;
	public ListenerSource failListenerSource;
	
	/**
	 * Flow field values merged into the request XML; the constructor replaces this initial empty
	 * list with the caller's list.
	 */
	private List<FlowInfoContentValue> ContentValueList=new ArrayList<FlowInfoContentValue>();

	public AddVacationApplyAsync(Context cxt,List<FlowInfoContentValue> ft) {
		super();
		this._cxt = cxt;
		listnerSource = new ListenerSource();
		failListenerSource = new ListenerSource();
		this.ContentValueList = ft;
	}

	@Override
	protected SoapObject doInBackground(VacationApply... param) {
		// Only the first argument is read, so execute must be called with at least one
		// VacationApply.
		VacationApply va = param[0];
		String Value = CommonHelper.createVacationApplyXml(va,ContentValueList,true);

		// 此处使用java自动转换int到对象Integer
		SoapObject result = null;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("DbName", CommonHelper.getConfigSingleStringKey(_cxt, "DbNumber"));
		params.put("UserID", CommonHelper.getConfigSingleIntKey(_cxt, "UserID"));
		params.put("Value", Value);
		try {
			result = ServiceHelper.Invoke("AddVacationApply", params, _cxt);
		} catch (Exception e) {
			// On a call exception the message goes to the fail listener from here, and the null
			// result returned below makes onPostExecute add nothing.
			failListenerSource.notifyEvent(e.getMessage());			
		}
		return result;
	}

	@Override
	protected void onPostExecute(SoapObject result) {
		ResponseResult rr=null;
		// A null result or an empty reply string ends here without any notification.
		if (result != null) {
			String xml = result.getProperty(0).toString();
			Log.i("xml", xml);
			if (!TextUtils.isEmpty(xml)) {
		try {
			rr = XmlHelper.deResponseResultSerialize(xml);
			if(rr.isSuccess()){
				if (listnerSource != null) {
					listnerSource.notifyEvent(rr.toString());
				}
			}else{
				if(failListenerSource!=null){
					failListenerSource.notifyEvent(rr.getErrorMessage());
				}
			}
		} catch (Exception e) {
			if(failListenerSource!=null){
				// rr is non-null here only if parsing succeeded and a listener threw, and then its
				// error message is sent; otherwise the exception text is sent.
				failListenerSource.notifyEvent(rr != null ? rr.getErrorMessage() : e.toString());
			}
		}
		}

		}
		
	}

}
