/*
 * Sends a warehouse bill, given as a JSON string, to the SOAP service and reports the parsed
 * response through two listener sources. doInBackground builds the request from the stored
 * DbNumber and UserID and calls ServiceHelper.Invoke off the UI thread. onPostExecute reads the
 * first reply property as a ResponseResult and notifies OkListenerSource on success or
 * FailedListenerSource otherwise.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class CreateWareHouseBillAsync extends AsyncTask<String, Void, SoapObject> {
	private Context _cxt;
	public ListenerSource OkListenerSource;
	public ListenerSource FailedListenerSource;
	
	public CreateWareHouseBillAsync(Context cxt) {
		_cxt=cxt;
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();
	}

	@Override
	protected SoapObject doInBackground(String... params) {
		// Only the first argument is used, and execute must receive at least one string or this
		// index throws.
		String josnStr=params[0];
		SoapObject soapResult = null;
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("DbName",CommonHelper.getConfigSingleStringKey(_cxt, "DbNumber"));
		map.put("UserID",CommonHelper.getConfigSingleIntKey(_cxt, "UserID"));
		map.put("Value", josnStr);
		try {
			soapResult = ServiceHelper.Invoke(Config.CREATEWAREHOUSEBILL,map,_cxt);
		} catch (Exception ex) {
			// Service errors are only logged. Returning null makes onPostExecute notify the failed
			// listeners with a null ResponseResult.
			Log.e(Config.CREATEWAREHOUSEBILL, ex.toString());
		}
		return soapResult;
	}

	@Override
	protected void onPostExecute(SoapObject result) {
		if (result != null) {
			String xml = result.getProperty(0).toString();
			if (!TextUtils.isEmpty(xml)) {
				ResponseResult responseResult = null;
				try
				{
					responseResult = XmlHelper.deResponseResultSerialize(xml);
					if(responseResult.isSuccess())
					{
						if(OkListenerSource!=null)
							OkListenerSource.notifyEvent(responseResult);
					}
					else
						if(FailedListenerSource!=null)
							FailedListenerSource.notifyEvent(responseResult);
				}
				catch(Exception ex)
				{
					// responseResult may still be null here if deserialisation threw, so failed
					// listeners must accept a null payload. An empty xml string notifies neither
					// source.
					if(FailedListenerSource!=null)
						FailedListenerSource.notifyEvent(responseResult);
				}
				
			}
		} else if(FailedListenerSource!=null) {
			ResponseResult responseResult = null;
			FailedListenerSource.notifyEvent(responseResult);
		}
	}
}
