/*
 * Asks the SOAP service to delete the attachment whose ID was given to the constructor, sending
 * DbNumber, UserID and the ID under Value. onPostExecute reads the first reply property as a
 * ResponseResult and passes its isSuccess Boolean to OkListenerSource. FailedListenerSource
 * receives message strings for call or parse errors.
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

public class DeleteAffixAsync  extends AsyncTask<Void, Void, SoapObject>{
	
	private Context mContext;
	public ListenerSource OkListenerSource;
	public ListenerSource FailedListenerSource;
	private int mID;

	public DeleteAffixAsync(Context context,int id) {
		mContext = context;
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();
		mID=id;
	}
	@Override
	protected SoapObject doInBackground(Void... params) {
		SoapObject soapResult = null;
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("DbName",CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
		map.put("UserID",CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
		map.put("Value", mID);
		try {
			soapResult = ServiceHelper.Invoke(Config.DELETEAFFIX,map,mContext);
		} catch (Exception ex) {
			// This notification runs on the background thread, not the UI thread. The null result
			// that follows makes onPostExecute do nothing, so a call failure is reported only
			// here.
			if (FailedListenerSource!=null)
				FailedListenerSource.notifyEvent(ex.getMessage());
		}
		return soapResult;
	}

	@Override
	protected void onPostExecute(SoapObject result) {
		if (result != null) {
			String xml = result.getProperty(0).toString();
			parseXml(xml);
		}
	}

	private void parseXml(String xml) {
		if (!TextUtils.isEmpty(xml)) {
			try {
				ResponseResult responseResult = XmlHelper.deResponseResultSerialize(xml);
				// OkListenerSource gets a Boolean, so both success and a server-side refusal
				// arrive here and listeners must check the value. An empty reply notifies neither
				// source.
				if(OkListenerSource!=null)
					OkListenerSource.notifyEvent(responseResult.isSuccess());
			}catch (Exception ex) {
				if (FailedListenerSource!=null)
					FailedListenerSource.notifyEvent(ex.toString());
			}
		}
	}

}
