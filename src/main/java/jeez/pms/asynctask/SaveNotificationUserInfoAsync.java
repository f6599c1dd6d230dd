/*
 * Saves push notification details for the current user with the SOAP service in the background.
 * The request holds the stored database number and user ID, the channel and notification user IDs,
 * a fixed device type of 3, and the push channel number from the constructor. The keys and the
 * operation name are taken from Config. Listeners mostly receive Boolean values: true on a
 * successful reply, false on a failed or missing reply, and the exception text only when parsing
 * throws.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

/**
 * @ClassName:SaveNotificationUserInfoAsync
 * @Description: 保存推送服务所需信息
 */
public class SaveNotificationUserInfoAsync extends AsyncTask<Void, Void, SoapObject> {

	private Context mContext;
	private String mChannelID;
	private String mNotiUserID;
	public ListenerSource OkListenerSource;
	public ListenerSource FailedListenerSource;
	private int pushID;
	public SaveNotificationUserInfoAsync(Context mContext, String channelID,
			String notiUserID, int pushV) {
		this.mContext = mContext;
		mChannelID = channelID;
		mNotiUserID = notiUserID;
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();
		pushID = pushV;
	}

	@SuppressWarnings("null")
	@Override
	protected SoapObject doInBackground(Void... params) {
		HashMap<String, Object> pramas = new HashMap<String, Object>();
		pramas.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
		pramas.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
		pramas.put(Config.CHANNELID, mChannelID);
		pramas.put(Config.NOTIUSERID, mNotiUserID);
		pramas.put(Config.DEVICETYPE, 3);
		pramas.put(Config.PUSHCHANNELID, pushID);
		SoapObject result = null;
		try {
			result = ServiceHelper.Invoke(Config.SAVENOTIFICATIONUSERINFO, pramas, mContext);
		} catch (Exception ex) {

		}

		return result;
	}

	@Override
	protected void onPostExecute(SoapObject result) {
		if(result!=null){
			try{
				parseXml(result.getProperty(0).toString());
			}catch(Exception ex){
			}
		}else
		{
			if(FailedListenerSource!=null){
				FailedListenerSource.notifyEvent(false);
			}
		}
	}

	/**
	 * Empty xml leads to no notification to either listener.
	 */
	private void parseXml(String xml) {
		if (!TextUtils.isEmpty(xml)) {
			try {
				Log.i("JeezZhangjie", xml);
				ResponseResult mResult = XmlHelper
						.deResponseResultSerialize(xml);
				if (mResult.isSuccess()) {	//保存成功
					if (OkListenerSource != null) {
						OkListenerSource.notifyEvent(true);
					}
				} else {	//保存失败
					if (FailedListenerSource != null) {
						FailedListenerSource.notifyEvent(false);
					}
				}
			} catch (Exception ex) {
				if (FailedListenerSource != null) {
					FailedListenerSource.notifyEvent(ex.toString());
				}
			}
		}

	}
}
