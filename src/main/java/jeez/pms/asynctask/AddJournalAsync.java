/*
 * Submits a single Journal, given as the first execute argument, to the AddLogs service after
 * CommonHelper turns it into XML, adding the configured database number and user id. The reply's
 * first property is parsed into a ResponseResult. listnerSource receives the result's string form
 * on success, and faiListenerSource receives the error message or the exception message otherwise.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.HashMap;

import jeez.pms.bean.Journal;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class AddJournalAsync extends AsyncTask<Journal,Void,SoapObject>{

	private Context _cxt;
	
	public ListenerSource listnerSource;
	public ListenerSource faiListenerSource;
	
	public AddJournalAsync(Context context){
		_cxt = context;
		listnerSource = new ListenerSource();
		faiListenerSource = new ListenerSource();
	}

	@Override
	protected SoapObject doInBackground(Journal... params) {
		// Only the first Journal is sent; execute must be given at least one, or the indexing
		// throws.
		String strValue = CommonHelper.createJournalXml(params[0]);
		HashMap<String,Object> hashMap = new HashMap<String, Object>();
		hashMap.put("DbName", CommonHelper.getConfigSingleStringKey(_cxt,"DbNumber"));
		hashMap.put("UserID",CommonHelper.getConfigSingleIntKey(_cxt,"UserID"));
		hashMap.put("Value",strValue);
		SoapObject soapObject = null;
		try{
			soapObject = ServiceHelper.Invoke("AddLogs",hashMap,_cxt);
		}catch(Exception e){
			// Network or service failures are reported from the worker thread, and the null result
			// then skips onPostExecute's handling.
			faiListenerSource.notifyEvent(e.getMessage());
		}
		return soapObject;
	}

	@Override
	protected void onPostExecute(SoapObject soapObject) {
		if (soapObject != null){
			String xml = soapObject.getProperty(0).toString();
			if (!TextUtils.isEmpty(xml)){
				ResponseResult responseResult = null;
				try {
					responseResult  = XmlHelper.deResponseResultSerialize(xml);
					if (responseResult.isSuccess()){
						if (listnerSource != null){
							listnerSource.notifyEvent(responseResult.toString());
						}
					}else{
						if (faiListenerSource != null){
							faiListenerSource.notifyEvent(responseResult.getErrorMessage());
						}
					}
				} catch (Exception e) {
					if (faiListenerSource != null){
						faiListenerSource.notifyEvent(e.getMessage());
					}
				}
			}
		}
	}
}
