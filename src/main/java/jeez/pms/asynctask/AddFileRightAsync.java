/*
 * Sends one id to the server's file-right service on a background thread, together with the
 * configured database number and the current user id. The outcome goes to one of two listener
 * sources. The SOAP reply's first property is read as XML and parsed into a ResponseResult.
 * Success goes to OkListenerSource with the result's string form, and a server-side failure or
 * parse error goes to FailedListenerSource.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class AddFileRightAsync extends AsyncTask<Void,Void,SoapObject> {

	private Context mContext;
	public ListenerSource OkListenerSource;
	public ListenerSource FailedListenerSource;

	/**
	 * Sent as the request's Value parameter.
	 */
	private int mID;

	public AddFileRightAsync(Context context,int id) {
		mContext = context;
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();
		mID = id;
	}

	@Override
	protected SoapObject doInBackground(Void... params) {
		HashMap<String,Object> hashMap = new HashMap<String, Object>();
		hashMap.put("DbName", CommonHelper.getConfigSingleStringKey(mContext,"DbNumber"));
		hashMap.put("UserID",CommonHelper.getConfigSingleIntKey(mContext,"UserID"));
		hashMap.put("Value",mID);
		SoapObject soapObject = null;
		try{
			soapObject = ServiceHelper.Invoke(Config.ADDFILERIGHT,hashMap,mContext);
		}catch(Exception e){
			// A call failure is reported here, on the worker thread, and null is returned, so
			// onPostExecute reports nothing more.
			FailedListenerSource.notifyEvent(e.getMessage());
		}
		return soapObject;
	}

	@Override
	protected void onPostExecute(SoapObject soapObject) {
		try{
			String xml = "";
			if (soapObject != null){
				xml = soapObject.getProperty(0).toString();
			}
			// A missing or empty reply ends the task without notifying either listener.
			if (!TextUtils.isEmpty(xml)){
				ResponseResult responseResult = null;
				try{
					responseResult = XmlHelper.deResponseResultSerialize(xml);
					if (OkListenerSource != null && responseResult != null && responseResult.isSuccess()){
						OkListenerSource.notifyEvent(responseResult.toString());
					}else{
						FailedListenerSource.notifyEvent(responseResult.getErrorMessage());
					}
				}catch(Exception e){
					FailedListenerSource.notifyEvent(e.getMessage());
				}
			}
		}catch(Exception e){
            if (FailedListenerSource != null){
                FailedListenerSource.notifyEvent(e.toString());
            }
		}
	}
}
