/*
 * Asks the server to stop the calendar entry with the given ID through the service method named by
 * Config.STOPCALENDAR. The ID goes in the Value parameter, along with the configured database
 * number and user ID. onPostExecute passes the reply's first property to parseXml, which turns it
 * into a ResponseResult and reports to the listeners.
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

public class StopCalendarAsync extends AsyncTask<Void,Void,SoapObject>{

	private Context mContext;
	private int mID;
	public ListenerSource OkListenerSource;
	public ListenerSource FailedListenerSource;
	
	public StopCalendarAsync(Context context,int ID){
		mContext=context;
		OkListenerSource=new ListenerSource();
		FailedListenerSource=new ListenerSource();
		mID=ID;
	}
	
	@Override
	protected SoapObject doInBackground(Void... params) {
		
		HashMap<String,Object> hpap=new HashMap<String,Object>();
		hpap.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
		hpap.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
		hpap.put("Value", mID);
		
		SoapObject so=null;
		try{
			so=ServiceHelper.Invoke(Config.STOPCALENDAR, hpap, mContext);
		}catch(Exception e)
		{
			// When the call throws, the failure listener gets the exception message here, and
			// onPostExecute then sees null and does nothing.
			FailedListenerSource.notifyEvent(e.getMessage());
		}
		
		return so;
	}

	@Override
	protected void onPostExecute(SoapObject result) {
		
		if(result!=null){
			
			parseXml(result.getProperty(0).toString());
		}
	}
	
	private void parseXml(String xml)
	{
		if(!TextUtils.isEmpty(xml))
		{
			try{
				ResponseResult rr=XmlHelper.deResponseResultSerialize(xml);
				
				if(OkListenerSource!=null)
				{
					// The ok listener receives the parsed isSuccess() value, so a server-side
					// refusal arrives here as false rather than on FailedListenerSource.
					OkListenerSource.notifyEvent(rr.isSuccess());
				}
			}
			catch(Exception e)
			{
				if(FailedListenerSource!=null)
				{
					FailedListenerSource.notifyEvent(e.toString());
				}
			}
		}
	}
}
