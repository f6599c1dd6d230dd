/*
 * Starts a communication by sending a CommunicateUpBean, turned into JSON with Gson, to the
 * StartCommunication SOAP operation in the background. The JSON is built once in the constructor,
 * so changes made to the bean later are not sent. A parsed successful reply sends a fixed
 * confirmation string to OkListenerSource, and a server-side failure or parse exception sends a
 * message to FailedListenerSource. A call that throws notifies FailedListenerSource directly from
 * doInBackground, on the worker thread; onPostExecute then sees null and reports nothing more.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.util.HashMap;

import jeez.pms.bean.CommunicateUpBean;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class SendCommunicateAsycTask extends AsyncTask<Void, Void, SoapObject> {

	private Context mContext;
	public ListenerSource OkListenerSource;
	public ListenerSource FailedListenerSource;
	private CommunicateUpBean mReceiver;
	private String mAccessories;
	
	public SendCommunicateAsycTask(Context context,CommunicateUpBean mReceiver)
	{
		this.mContext = context;
		this.OkListenerSource = new ListenerSource();
		this.FailedListenerSource = new ListenerSource();
		this.mReceiver = mReceiver; 
		Gson gson = new Gson();
		this.mAccessories = gson.toJson(this.mReceiver);
	}
	
	@Override
	protected SoapObject doInBackground(Void... params) {
		HashMap<String, Object> pramas = new HashMap<String, Object>(); 
		pramas.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
		pramas.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
		pramas.put("Value", mAccessories);
		SoapObject result = null;
		try {
			result = ServiceHelper.Invoke("StartCommunication", pramas, mContext);
		} catch (Exception ex) {
			FailedListenerSource.notifyEvent(ex.getMessage());
		}
		 
		return result;
	}

	@Override
	protected void onPostExecute(SoapObject result) {
		String xml = result != null ? result.getProperty(0).toString() : "";
		if(!TextUtils.isEmpty(xml))
		{
			Log.i("xml", xml);
			try{
				ResponseResult mResult = XmlHelper.deResponseResultSerialize(xml);
				// If the deserializer returns null, this line throws, and the catch below sends
				// that exception's text to FailedListenerSource.
				if(mResult.isSuccess())
				{
					if(OkListenerSource != null)
					{
						OkListenerSource.notifyEvent("发送成功");
					}
				}else
				{
					if(FailedListenerSource != null)
					{
						FailedListenerSource.notifyEvent(mResult.getErrorMessage());
					}
				}
			}
			catch(Exception ex)
			{
				if(FailedListenerSource != null)
				{
					FailedListenerSource.notifyEvent(ex.toString());
				}
			}
		}
	}

}
