/*
 * Calls the SOAP "SendVerCode" operation, passing the phone number in the static SelfInfo.Mobile
 * and the ID in SelfInfo.EmployeeID together with the configured database number and user ID.
 * onPostExecute hands the reply's first property to parseXml. parseXml reports success as true to
 * OkListenerSource and a server failure as false to FailedListenerSource.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.SelfInfo;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

/**
 * @Description: 发送验证码异步任务
 * 
 */
public class SendVerCodeAsync extends AsyncTask<Void, Void, SoapObject> {

	public ListenerSource OkListenerSource;
	public ListenerSource FailedListenerSource;
	private Context mContext;
	
	
	public SendVerCodeAsync(Context context)
	{
		mContext=context;
		
		OkListenerSource=new ListenerSource();
		FailedListenerSource=new ListenerSource();
	}
	@Override
	protected SoapObject doInBackground(Void... params) {
		
		HashMap<String, Object> hpap = new HashMap<String, Object>();
		hpap.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
		hpap.put("UserID",CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
		
		hpap.put("PhoneNo", SelfInfo.Mobile);
		hpap.put("EmployeeID", SelfInfo.EmployeeID);
		
		SoapObject so = null;
		try {
			so = ServiceHelper.Invoke("SendVerCode", hpap, mContext);
		} catch (Exception e) {

		}
		// A call that throws leaves so null, which onPostExecute reports to FailedListenerSource
		// as false.
		return so;
	}
	
	@Override
	protected void onPostExecute(SoapObject result) {
		if (result != null) {
			try{
				parseXml(result.getProperty(0).toString());
			}catch (Exception e) {
				
			}
		}
		else
		{
			// A failed call and a missing reply both arrive here as null and produce the same
			// false notification, with no error text.
			if(FailedListenerSource!=null)
				FailedListenerSource.notifyEvent(false);
		}
	}
	private void parseXml(String xml) {
		
		if (!TextUtils.isEmpty(xml)) {
			
			try{
				
				ResponseResult rr=XmlHelper.deResponseResultSerialize(xml);
				
				if(rr.isSuccess()){
					
					if(OkListenerSource!=null)
						OkListenerSource.notifyEvent(true);
				}
				else
				{
					if(FailedListenerSource!=null)
						FailedListenerSource.notifyEvent(false);
				}
			}catch (Exception e) {
				
				if(FailedListenerSource!=null)
					FailedListenerSource.notifyEvent(e.toString());
			}
			
		}
		
	}
}
