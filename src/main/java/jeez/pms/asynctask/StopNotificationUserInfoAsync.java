/*
 * Calls the SOAP "StopNotificationUserInfo" operation with the channel ID, the notification user
 * ID, the push channel ID and a fixed device type, plus the configured database number and user
 * ID. doInBackground prints any exception and returns null, and onPostExecute then sends false to
 * FailedListenerSource. A reply goes to parseXml, which sends true to OkListenerSource on success
 * and false on a server failure. If parsing throws, parseXml sends the exception text to
 * FailedListenerSource.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class StopNotificationUserInfoAsync extends AsyncTask<Void, Void, SoapObject>{

	private Context mContext;
	private String mChannelID;
	private String mNotiUserID;
	public ListenerSource OkListenerSource;
	public ListenerSource FailedListenerSource;
	private int pushID;
	
	public StopNotificationUserInfoAsync(Context context,String ChannelID,String NotiUserID,int pushID) {
		mContext=context;
		mChannelID=ChannelID;
		mNotiUserID=NotiUserID;

		OkListenerSource=new ListenerSource();
		FailedListenerSource=new ListenerSource();
		this.pushID = pushID;
	}
	
	@Override
	protected SoapObject doInBackground(Void... params) {

		HashMap<String,Object> hpap=new HashMap<String,Object>();
		hpap.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
		hpap.put("UserID",CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
		hpap.put(Config.CHANNELID, mChannelID);
		hpap.put(Config.NOTIUSERID, mNotiUserID);
		// The device type is the constant 3 for every request made by this task.
		hpap.put(Config.DEVICETYPE, 3);
		hpap.put(Config.PUSHCHANNELID, pushID);
		SoapObject soMsgCode=null;
		try {
			// The logging sits inside the try, so anything it throws is caught along with a
			// failure of the service call.
			Log.i("channelid", mChannelID);
			Log.i("notiuserid", mNotiUserID);
			soMsgCode=ServiceHelper.Invoke("StopNotificationUserInfo",hpap,mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return soMsgCode;
	}
	
	@Override
	protected void onPostExecute(SoapObject result) {
		if(result!=null){
			// Any exception raised while reading the reply's first property is dropped, and
			// neither listener fires.
			try
			{
				parseXml(result.getProperty(0).toString());
			}catch (Exception e) {
			}
		}
		else {
			if(FailedListenerSource!=null)
				FailedListenerSource.notifyEvent(false);
		}
	}

	private void parseXml(String xml){
		if(!TextUtils.isEmpty(xml)){
			try{
				Log.i("wj", xml);
				if(XmlHelper.deResponseResultSerialize(xml).isSuccess()){
					if (OkListenerSource!=null)
						OkListenerSource.notifyEvent(true);
				}
				else{
					if (FailedListenerSource!=null)
						FailedListenerSource.notifyEvent(false);
				}
			}
			catch (Exception e) {
				if(FailedListenerSource!=null)
					FailedListenerSource.notifyEvent(e.toString());
			}
		}
	}
}
