/*
 * Sends a short text message to one phone number through the SOAP "SendMessage" operation and
 * reports the outcome through OkListenerSource and FailedListenerSource. doInBackground builds the
 * request from the configured database number, the user ID, the content and the phone. Any thrown
 * error is kept in mError so onPostExecute can report it before anything else. Otherwise the
 * reply's first property is parsed as a ResponseResult. A failure passes the server's error
 * message on, and a success passes the boolean true to the ok listener.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class SendMessageAsyhnc extends AsyncTask<Boolean, Void, SoapObject> {

	public ListenerSource OkListenerSource;
	public ListenerSource FailedListenerSource;
	private Context mContext;
	private String Content;
	private String Phone;
	/**
	 * Set only when the service call throws; onPostExecute checks it before it looks at the
	 * result.
	 */
	private Exception mError;
	private static final String tag = "AsyhncApprove";
	
	public SendMessageAsyhnc(Context context, String content,String phone)
	{
		mContext=context;
		Content = content;
		Phone=phone;
		OkListenerSource=new ListenerSource();
		FailedListenerSource=new ListenerSource();
	}
	
	@Override
	protected SoapObject doInBackground(Boolean... params) {
		
		HashMap<String, Object> hpap = new HashMap<String, Object>();
		hpap.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
		hpap.put("UserID",CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
		hpap.put("Value",Content);
		hpap.put("Phone", Phone);
		
		SoapObject so = null;
		try {
			so = ServiceHelper.Invoke("SendMessage", hpap, mContext);
		} catch (Exception e) {
			
			// Kept here and reported from onPostExecute on the UI thread.
			mError = e;
		}
		return so;
	}
	
	@Override
	protected void onPostExecute(SoapObject result) {
		if (mError != null) {
			FailedListenerSource.notifyEvent(mError.getMessage());
			return;
		}
		if (result != null) {
			// Only property 0 of the reply is read; its text is what XmlHelper parses into a
			// ResponseResult.
			String xml = result.getProperty(0).toString();
			
			if (!TextUtils.isEmpty(xml)) {
				Log.i(tag, xml.toString()+"68");
				try{
					ResponseResult rindex=XmlHelper.deResponseResultSerialize(xml);
					// A null parse result is dropped, and neither
					// listener fires.
					if(rindex!=null)
					{
						if(!rindex.isSuccess())
							FailedListenerSource.notifyEvent(rindex.getErrorMessage());
						else {
							Log.i(tag, rindex.toString()+"75");
							// isSuccess() is true in this branch, so the ok listener always
							// receives Boolean true.
							OkListenerSource.notifyEvent(rindex.isSuccess());
						}
							
					}
				}catch (Exception e) {
					FailedListenerSource.notifyEvent(e.getMessage());
				}
			}
		}
	}
}
