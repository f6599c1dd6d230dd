/*
 * Sends an SMS described by a Message bean through the SOAP "SendMessage" operation, taking the
 * content and recipient from the first argument passed to execute. A failed call sets _failed and
 * _error on the worker thread, and onPostExecute checks that flag first and forwards the message
 * to failListenerSource. A received reply is parsed as a ResponseResult. Success passes true to
 * listnerSource, and a server failure passes its error message to failListenerSource.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import jeez.pms.bean.Message;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

/** @Description:发短信任务
 */
public class SendMessageAsync extends AsyncTask<Message, Void, SoapObject> {

	public ListenerSource listnerSource;
	public ListenerSource failListenerSource;
	
	private Context _cxt;
	private boolean _failed;
	private String _error;
	
	public SendMessageAsync(Context context)
	{
	   _cxt=context;
	   listnerSource=new ListenerSource();
	   failListenerSource=new ListenerSource();
	}
	
	@Override
	protected SoapObject doInBackground(Message... params) {
		
		HashMap<String, Object> hpap = new HashMap<String, Object>();
		hpap.put("DbName", CommonHelper.getConfigSingleStringKey(_cxt, "DbNumber"));
		hpap.put("UserID",CommonHelper.getConfigSingleIntKey(_cxt, "UserID"));
		hpap.put("Value", params[0].getContent());
		hpap.put("Phone", params[0].getRecipient());
		
		SoapObject so = null;
		try {
			so = ServiceHelper.Invoke("SendMessage", hpap, _cxt);
		} catch (Exception e) {
			
			// Kept here and delivered in onPostExecute, so listeners run on the UI thread.
			_failed = true;
			_error = e.getMessage();
		}
		return so;
	}
	
	@Override
	protected void onPostExecute(SoapObject result) {
		if (_failed) {
			failListenerSource.notifyEvent(_error);
			return;
		}
		// A null result without _failed, or an empty XML string, finishes without notifying either
		// listener.
		if (result != null) {
			String xml = result.getProperty(0).toString();
			
			Log.i("xml", xml);
			if (!TextUtils.isEmpty(xml)) {
				
				try{
					ResponseResult rr=XmlHelper.deResponseResultSerialize(xml);
					
					if(rr.isSuccess()){
						
						if(listnerSource!=null)
							listnerSource.notifyEvent(rr.isSuccess());
					}
					else
					{
						if(failListenerSource!=null)
							failListenerSource.notifyEvent(rr.getErrorMessage());
					}
				}catch (Exception e) {
					
					if(failListenerSource!=null)
						failListenerSource.notifyEvent(e.getMessage());
				}
			}
		}
	}
}
