/*
 * Deletes a mail message on the SOAP service by its MessageID, using the same request and parsing
 * steps as the other delete tasks. OkListenerSource gets the Boolean from
 * ResponseResult.isSuccess, and FailedListenerSource gets an exception message.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class DeleteEmailAsync extends AsyncTask<Void, Void, SoapObject>{
	private Context mContext;
	public ListenerSource OkListenerSource;
	public ListenerSource FailedListenerSource;
	private int mMessageID;
	
	public DeleteEmailAsync(Context context, int messageID) {
		mContext = context;
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();
		mMessageID=messageID;
	}

	@Override
	protected SoapObject doInBackground(Void... params) {
		SoapObject soapResult = null;
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("DbName",CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
		map.put("UserID",CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
		map.put("MessageID", mMessageID);
		try {
			soapResult = ServiceHelper.Invoke(Config.DELETEEMAIL,map,mContext);
		} catch (Exception ex) {
			// This call has no null check, so a caller must not set FailedListenerSource to null.
			// It also runs on the background thread rather than the UI thread.
			FailedListenerSource.notifyEvent(ex.getMessage());
		}
		return soapResult;
	}

	@Override
	protected void onPostExecute(SoapObject result) {
		// After a service error the result is null and this method does nothing, so that failure
		// is reported only from doInBackground.
		if (result != null) {
			String xml = result.getProperty(0).toString();
			parsexml(xml);
		}
	}
	
	private void parsexml(String xml) {
		if (!TextUtils.isEmpty(xml)) {
			try{
				ResponseResult resultBean = XmlHelper.deResponseResultSerialize(xml);
				// An empty xml string notifies neither source, and a parse error goes to
				// FailedListenerSource as exception text.
				if(OkListenerSource!=null)
					OkListenerSource.notifyEvent(resultBean.isSuccess());
			}catch (Exception ex) {
				if (FailedListenerSource!=null)
					FailedListenerSource.notifyEvent(ex.toString());
			}
		}
	}

}
