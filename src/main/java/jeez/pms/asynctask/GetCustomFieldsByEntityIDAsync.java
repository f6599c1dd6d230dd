/*
 * Requests the custom field definitions for an entity ID from GetCustomFieldsByEntityID. The
 * request also carries the workflow ID from Config and a fixed scan-code field name. On success
 * the envelope's payload string goes unparsed to OkListenerSource; otherwise the server or
 * exception message goes to FailedListenerSource.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class GetCustomFieldsByEntityIDAsync extends AsyncTask<Void, Void, SoapObject>
{
	
	private Context mContext;
	public ListenerSource OkListenerSource;

	public ListenerSource FailedListenerSource;
	private int customerID;
	
	public GetCustomFieldsByEntityIDAsync(Context context,int id){
		this.mContext = context;
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();
		this.customerID = id;
	}
	
	@Override
	protected SoapObject doInBackground(Void... params) {
		
		HashMap<String, Object> ProperMap = new HashMap<String, Object>();
		ProperMap.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
		ProperMap.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
		
		ProperMap.put("EntityID", this.customerID);
		// Config.WfWorkFlowDefID is read when the task runs, so it must be set before execute for
		// the right workflow to be sent.
		ProperMap.put("WfWorkflowID",Config.WfWorkFlowDefID);
		ProperMap.put("scancodeFieldName", "ScanCodeField");
		SoapObject soapObject = null;
		try {
			soapObject = ServiceHelper.Invoke("GetCustomFieldsByEntityID", ProperMap, mContext);
		} catch (Exception e) {
			// This failure event fires on the background thread; the null result then gives
			// onPostExecute an empty string, so it sends nothing more.
			FailedListenerSource.notifyEvent(e.getMessage());
		}
		return soapObject;
	}
	
	@Override
	protected void onPostExecute(SoapObject result) {
		
		try {
			String strMsg = "";
			if (result!=null) {
				strMsg=result.getProperty(0).toString();
			}
			// A null or empty reply fires no event here.
			if (!TextUtils.isEmpty(strMsg)) {
				Log.i("",strMsg);
				try {
					ResponseResult mResponseResult = XmlHelper.deResponseResultSerialize(strMsg);
					if(mResponseResult.isSuccess()){
						// Listeners receive the payload XML as a string and parse it themselves.
						OkListenerSource.notifyEvent(mResponseResult.toString());
					}else{
						FailedListenerSource.notifyEvent(mResponseResult.getErrorMessage());
					}
				} catch (Exception e) {
					// A malformed envelope is reported by the exception's toString() text.
					FailedListenerSource.notifyEvent(e.toString());
				}
			}
		} catch (Exception e) {
			FailedListenerSource.notifyEvent(e.toString());
		}
		
	}
	

}
