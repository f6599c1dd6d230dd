/*
 * Uploads a value string for one bill of one entity through the AddFiles service, with the
 * configured database number, the current user and a flag. The work runs in doInBackground.
 * onPostExecute reads the first SOAP property as XML and parses a ResponseResult. Success goes to
 * OkListenerSource with the result's string form, and a server failure or parse error goes to
 * FailedListenerSource.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class AddFilesAsync extends AsyncTask<Void,Void,SoapObject>{

	private Context mContext;

	public ListenerSource OkListenerSource;
	public ListenerSource FailedListenerSource;

	private String mValue;
	private int EntityID,BillID;
	private boolean IsSingle;

	public AddFilesAsync(Context context,String value,int entityid,int billid,boolean isSingle){
		mContext = context;
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();
		mValue = value;
		EntityID = entityid;
		BillID = billid;
		IsSingle = isSingle;
	}

	@Override
	protected SoapObject doInBackground(Void... params) {
		HashMap<String,Object> hashMap = new HashMap<String, Object>();
		hashMap.put("DbName", CommonHelper.getConfigSingleStringKey(mContext,"DbNumber"));
		hashMap.put("UserID",CommonHelper.getConfigSingleIntKey(mContext,"UserID"));
		hashMap.put("Value",mValue);
		hashMap.put("EntityID",EntityID);
		hashMap.put("BillID",BillID);
		// The boolean is sent under the name IsSingleCover.
		hashMap.put("IsSingleCover",IsSingle);
		SoapObject soapObject = null;
		try{
			soapObject = ServiceHelper.Invoke("AddFiles",hashMap,mContext);
		}catch(Exception e){
			// Invoke failures notify the failure listener from the worker thread and return null,
			// and the empty reply then keeps onPostExecute silent.
			FailedListenerSource.notifyEvent(e.getMessage());
		}
		return soapObject;
	}

	@Override
	protected void onPostExecute(SoapObject soapObject) {
		try{
			String xml = "";
			if (soapObject != null){
				xml = soapObject.getProperty(0).toString();
			}
			if (!TextUtils.isEmpty(xml)){
				try{
					ResponseResult responseResult = XmlHelper.deResponseResultSerialize(xml);
					if (responseResult.isSuccess()){
						OkListenerSource.notifyEvent(responseResult.toString());
					}else{
						FailedListenerSource.notifyEvent(responseResult.getErrorMessage());
					}
				}catch(Exception e){
					FailedListenerSource.notifyEvent(e.toString());
				}
			}
		}catch(Exception e){
			// The outer catch covers reading the SOAP property itself, such as a reply with no
			// properties.
			FailedListenerSource.notifyEvent(e.toString());
		}
	}
}
