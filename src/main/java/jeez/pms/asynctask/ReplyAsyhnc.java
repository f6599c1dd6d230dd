/*
 * Posts a reply to a communication via the ReplyCommunication SOAP operation and, on success,
 * tells the rest of the app to refresh its to-do list. The Boolean task parameters are not read;
 * the message ID and content come from the constructor, and the stored database number and user ID
 * are added. A thrown call is kept in mErrorMessage and reported from onPostExecute, and a
 * server-side failure sends the result's error message. Success posts a WebMessageEvent on the
 * default EventBus before OkListenerSource receives Boolean true.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.bus.WebMessageEvent;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.greenrobot.eventbus.EventBus;
import org.ksoap2.serialization.SoapObject;

public class ReplyAsyhnc extends AsyncTask<Boolean, Void, SoapObject> {
	private Context mContext;
	private int mMsgID;
	private String Content;

	public ListenerSource OkListenerSource;
	public ListenerSource FailedListenerSource;
	private String mErrorMessage;
	
	private static final String tag = "AsyhncApprove";

	public ReplyAsyhnc(Context context,int MsgID,String Content) {
		this.mContext = context;
		this.mMsgID= MsgID;
		this.Content=Content;

		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();
	}
	@Override
	protected SoapObject doInBackground(Boolean... params) {
		HashMap<String, Object> pramas = new HashMap<String, Object>();
		pramas.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
		pramas.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
		pramas.put("MsgID", mMsgID);
		pramas.put("content", Content);
		
		SoapObject result = null;
		try {
			result = ServiceHelper.Invoke("ReplyCommunication", pramas, mContext);
			 
		} catch (Exception ex) {
			// The failure message is kept for onPostExecute, and null is then returned.
			mErrorMessage = ex.getMessage();
		}
		return result;
	}

	@Override
	protected void onPostExecute(SoapObject result) {
		// A null result reports the failed call's message on the UI thread. Nothing is reported
		// when the xml is empty, the response is null or parsing throws. In the last case the
		// exception is only printed.
		if(result!=null){
			String xml = result.getProperty(0).toString();
			if (!TextUtils.isEmpty(xml)) {
				Log.i(tag,xml.toString()+"68");
				try {
					ResponseResult mResult = XmlHelper
							.deResponseResultSerialize(xml);
					if (mResult != null) {
						if (!mResult.isSuccess()) {
							FailedListenerSource.notifyEvent(mResult
									.getErrorMessage());
						} else {
							// Posted before the listener is notified, so EventBus subscribers get
							// the refresh request even if the listener then throws into the catch
							// below.
							EventBus.getDefault().post(
									new WebMessageEvent(
											WebMessageEvent.WebMessageCode.REFRESH_TODO_LIST));
							Log.i(tag,mResult.toString()+"75");
							// isSuccess is always true on this branch, so the listener always
							// receives Boolean.TRUE.
							OkListenerSource.notifyEvent(mResult.isSuccess());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			FailedListenerSource.notifyEvent(mErrorMessage);
		}
		
	}
	}
