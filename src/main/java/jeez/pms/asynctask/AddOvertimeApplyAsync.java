/*
 * Submits one OvertimeApply, turned into XML by CommonHelper, to the AddJiaBan service with the
 * configured database number and user id. It has a single listener source and passes the
 * ResponseResult object itself, leaving the caller to check isSuccess. The same event fires for
 * success and for a server-side failure.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import jeez.pms.bean.OvertimeApply;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class AddOvertimeApplyAsync extends AsyncTask<OvertimeApply,Void,SoapObject>{

	private Context _cxt;
	
	/**
	 * Gets the parsed ResponseResult, or null when no reply came back or parsing failed before
	 * assigning it.
	 */
	public ListenerSource listnerSource;
	
	public AddOvertimeApplyAsync(Context context){
		_cxt = context;
		listnerSource = new ListenerSource();
	}
	
	@Override
	protected SoapObject doInBackground(OvertimeApply... params) {
		String strValue = CommonHelper.createOvertimeApplyXml(params[0]);
		HashMap<String,Object> hashMap = new HashMap<String, Object>();
		hashMap.put("DbName", CommonHelper.getConfigSingleStringKey(_cxt,"DbNumber"));
		hashMap.put("UserID",CommonHelper.getConfigSingleIntKey(_cxt,"UserID"));
		hashMap.put("Value",strValue);
		SoapObject soapObject = null;
		try{
			// Exceptions leave the result null, and then onPostExecute notifies the listener with null.
			soapObject = ServiceHelper.Invoke("AddJiaBan",hashMap,_cxt);
		}catch(Exception e){
			Log.e("AddOvertimeApplyAsync", "AddJiaBan failed", e);
		}
		return soapObject;
	}

	@Override
	protected void onPostExecute(SoapObject result) {
		if (result != null){
			String xml = result.getProperty(0).toString();
			// An empty first property ends the task without any notification, unlike a missing
			// reply.
			if (!TextUtils.isEmpty(xml)){
				Log.i("xml", xml);
				ResponseResult responseResult = null;
				try {
					responseResult= XmlHelper.deResponseResultSerialize(xml);
					if(!responseResult.isSuccess()){
						if (listnerSource != null){
							listnerSource.notifyEvent(responseResult);
						}
					}else{
						if (listnerSource != null){
							listnerSource.notifyEvent(responseResult);
						}
					}
				} catch (Exception e) {
					if (listnerSource != null){
						// If deserializing threw, responseResult is still null here, so listeners
						// receive null.
						listnerSource.notifyEvent(responseResult);
					}
				}
			}
		}else if (listnerSource != null){
			listnerSource.notifyEvent(null);
		}
	}
}
