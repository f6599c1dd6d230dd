/*
 * Sends one email through the SOAP "SendEmail" operation on a background thread and reports the
 * outcome through two listener sources. The constructor takes every mail field. doInBackground
 * packs those fields, the configured database number and the user ID into a parameter map.
 * onPostExecute parses the first property of the reply as a ResponseResult. Success fires
 * OkListenerSource with a fixed text, and a server-side failure fires FailedListenerSource with
 * the server's error message.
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

public class SendEmailAsycTask extends AsyncTask<Void, Void, SoapObject>{

	public ListenerSource OkListenerSource;
	public ListenerSource FailedListenerSource;
	
	private Context mContext;
	private int mFlag;
	private String mReceiver;
	private String mInternalCC;
	private int mImportance;
	private String mSubject;
	private String mContent;
	private String mAccessories;
	private int mAccessoryID;
	
	public SendEmailAsycTask(Context context,int flag,String receiver,int Imp,String
			subj,String content,int accID,String Accessories,String InternalCC){
		mContext=context;
		OkListenerSource=new ListenerSource();
		FailedListenerSource=new ListenerSource();
		mFlag=flag;
		mReceiver=receiver;
		mInternalCC=InternalCC;
		mImportance=Imp;
		mSubject=subj;
		mContent=content;
		mAccessories=Accessories;
		mAccessoryID=accID;
	}
	
	@Override
	protected SoapObject doInBackground(Void... params) {

		HashMap<String, Object> hpap = new HashMap<String, Object>();
		hpap.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
		hpap.put("UserID",CommonHelper.getConfigSingleIntKey(mContext, "UserID"));

		hpap.put("flag",mFlag);
		hpap.put("Receiver", mReceiver);
		// InternalCC is sent only when it is non-empty; a null or empty value leaves the key out
		// of the map instead of sending a blank entry.
		if(!TextUtils.isEmpty(mInternalCC))
			hpap.put("InternalCC", mInternalCC);
		hpap.put("importance", mImportance);
		hpap.put("subject", mSubject);
		hpap.put("content", mContent);
		hpap.put("Accessories", mAccessories);
		hpap.put("AccessoryId", mAccessoryID);
			
		SoapObject so = null;
		try {
			// When the call throws, so stays null, so onPostExecute does nothing and the
			// notification raised in this catch is the only report.
			so = ServiceHelper.Invoke("SendEmail", hpap, mContext);
		} catch (Exception e) {

			FailedListenerSource.notifyEvent(e.getMessage());
		}
		return so;
	}

	@Override
	protected void onPostExecute(SoapObject result) {

		// A null result or an empty first property ends the task without notifying either
		// listener.
		if (result != null) {
			String xml = result.getProperty(0).toString();

			if (!TextUtils.isEmpty(xml)) {
				Log.i("xml", xml);
				try {
					ResponseResult rr=XmlHelper.deResponseResultSerialize(xml);
					if(rr.isSuccess()){
						if(OkListenerSource!=null){
							OkListenerSource.notifyEvent("发送成功");
						}
					}
					else
					{
						if(FailedListenerSource!=null)
							FailedListenerSource.notifyEvent(rr.getErrorMessage());
					}
				} catch (Exception e) {
					if (FailedListenerSource != null) {
						FailedListenerSource.notifyEvent(e.toString());
					}
				}
			}
		}
	}
}
