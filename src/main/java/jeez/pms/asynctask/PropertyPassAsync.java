/*
 * Submits a single string value to the PropertyPass SOAP operation in the background and reports
 * the outcome to one of two listeners. doInBackground adds the stored database number and user ID
 * to the request and keeps any exception message in mErrorMessage instead of throwing. A parsed
 * success sends a fixed confirmation string to OkListenerSource. A server-side failure sends the
 * result's error message to FailedListenerSource, and parse errors send the exception text there
 * too.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class PropertyPassAsync extends AsyncTask<Void, Void, SoapObject>{

	private Context mContext;
	private String Value;
	public ListenerSource OkListenerSource;
	public ListenerSource FailedListenerSource;
	/**
	 * Set only when the call throws; it stays null when the call returns null without throwing, so
	 * the failure listener can then receive null.
	 */
	private String mErrorMessage;
	
	
	public PropertyPassAsync(Context mContext, String value)
	{
		this.mContext = mContext;
		this.OkListenerSource = new ListenerSource();
		this.FailedListenerSource = new ListenerSource();
		this.Value = value;
	}
	
	@SuppressWarnings("null")
	@Override
	protected SoapObject doInBackground(Void... params) {
		HashMap<String, Object> pramas = new HashMap<String, Object>();
		pramas.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
		pramas.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
		pramas.put("Value", Value);
		SoapObject result = null;
		try{
			result = ServiceHelper.Invoke("PropertyPass", pramas, mContext);
		}catch(Exception ex){
			// The message is kept for onPostExecute, which reports it on the UI thread for the
			// null returned afterwards.
			mErrorMessage = ex.getMessage();
		}
		
		return result;
	}

	@Override
	protected void onPostExecute(SoapObject result) {
		try{
			String xml = "";
			if(result != null)
			{
				xml = result.getProperty(0).toString();
			} else {
				FailedListenerSource.notifyEvent(mErrorMessage);
			}
			// A null result leaves xml empty, so it is not parsed.
			if(!TextUtils.isEmpty(xml))
			{
				try{
					ResponseResult mResult = XmlHelper.deResponseResultSerialize(xml);
					// If the deserializer returns null, this call throws a NullPointerException,
					// and the catch below sends that exception's text to FailedListenerSource.
					if(mResult.isSuccess())
					{
						OkListenerSource.notifyEvent("提交成功");
					}else{
						FailedListenerSource.notifyEvent(mResult.getErrorMessage());
					}
				}catch(Exception ex)
				{
					FailedListenerSource.notifyEvent(ex.toString());
				}
			}
		}catch(Exception ex)
		{
			FailedListenerSource.notifyEvent(ex.toString());
		}
	
	}
}
