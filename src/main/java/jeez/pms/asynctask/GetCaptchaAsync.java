/*
 * Asks the GetCaptcha service, sending only the configured database name, for a captcha string. A
 * non-empty first property of the reply goes unparsed to OkListenerSource. A null or empty reply
 * goes to FailedListenerSource with the error message kept from the background call.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;

import org.ksoap2.serialization.SoapObject;

public class GetCaptchaAsync extends AsyncTask<Void, Void, SoapObject> {

	private Context mContext;
	private Exception mError;
	public ListenerSource OkListenerSource;

	public ListenerSource FailedListenerSource;
	
	public GetCaptchaAsync(Context context){
		this.mContext = context;
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();
	}
	
	@Override
	protected SoapObject doInBackground(Void... params) {
		
		HashMap<String, Object> ProperMap = new HashMap<String, Object>();
		ProperMap.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
		SoapObject soapObject = null;
		try {
			soapObject = ServiceHelper.Invoke("GetCaptcha", ProperMap, mContext);
		} catch (Exception e) {
			// This runs on the background thread. The error is kept and reported once by onPostExecute.
			mError = e;
		}
		return soapObject;
	}
	
	@Override
	protected void onPostExecute(SoapObject result) {
		
		try {
			String strMsg = "";
			if (result!=null) {
				// The reply is not unwrapped through ResponseResult; the raw string of property 0
				// is what listeners receive.
				strMsg=result.getProperty(0).toString();
			}
			if (!TextUtils.isEmpty(strMsg)) {
				Log.i("GetFlashPhone",strMsg);
				OkListenerSource.notifyEvent(strMsg);
			}else{
				// A failed call reports its error message; an empty reply reports an empty message.
				FailedListenerSource.notifyEvent(mError != null ? mError.getMessage() : "");
			}
		} catch (Exception e) {
			// An exception while reading the result or running a listener is reported by its
			// toString() text.
			FailedListenerSource.notifyEvent(e.toString());
		}
		
	}

}
