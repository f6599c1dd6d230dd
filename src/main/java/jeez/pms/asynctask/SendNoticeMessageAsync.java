/*
 * Sends an in-app notice with a fixed subject to a list of users through the SOAP
 * "SendNoticeMessage" operation. The constructor holds the content, the recipient list and the
 * message type. doInBackground adds the configured database number and user ID, calls the service
 * and keeps any exception in mError. onPostExecute reports that error first. Otherwise it parses
 * the reply as a ResponseResult, sending the server error message or parse error to
 * FailedListenerSource, or Boolean true to OkListenerSource on success.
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

public class SendNoticeMessageAsync extends AsyncTask<Boolean, Void, SoapObject>{
	public ListenerSource OkListenerSource;
	public ListenerSource FailedListenerSource;
	private Context mContext;
	private String Content;
	/**
	 * Sent unchanged as the UserList parameter; its format is not checked here.
	 */
	private String UserList;
	private static final String tag = "AsyhncApprove";
	private int MsgType;
	private Exception mError;
	public SendNoticeMessageAsync(Context context, String content,String userlist,int msgtype)
	{
		mContext=context;
		Content = content;
		UserList = userlist;
		MsgType = msgtype;

		OkListenerSource=new ListenerSource();
		FailedListenerSource=new ListenerSource();
	}
	@Override
	protected SoapObject doInBackground(Boolean... params) {
		
		HashMap<String, Object> hpap = new HashMap<String, Object>();
		hpap.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
		hpap.put("UserID",CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
		hpap.put("UserList",UserList);
		hpap.put("MsgType",MsgType);
		hpap.put("Content",Content);
		hpap.put("Subject", "流程催办");
		
		SoapObject so = null;
		try {
			so = ServiceHelper.Invoke("SendNoticeMessage", hpap, mContext);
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
		// When the result is null and no error was recorded, or the XML is empty, neither listener
		// fires.
		if (result != null) {
			String xml = result.getProperty(0).toString();
			
			if (!TextUtils.isEmpty(xml)) {
				Log.i(tag, xml.toString()+"68");
				try{
					ResponseResult rr=XmlHelper.deResponseResultSerialize(xml);
					// Null parse results and parse exceptions notify the failure listener.
					if(rr==null)
						FailedListenerSource.notifyEvent("Invalid response");
					if(rr!=null)
					{
						if(!rr.isSuccess())
							FailedListenerSource.notifyEvent(rr.getErrorMessage());
						else {
							Log.i(tag, rr.toString()+"75");
							OkListenerSource.notifyEvent(rr.isSuccess());
						}
							
					}
				}catch (Exception e) {
					FailedListenerSource.notifyEvent(e.getMessage());
					
				}
			}
		}
	}

}
