/*
 * Looks up the customers for a room or house through the GetCustomerByHouseID service, with the
 * house ID sent under the key Value alongside the database and user. doInBackground keeps any
 * exception message in errMsg. onPostExecute unwraps the ResponseResult envelope and parses the
 * payload into CustomersByRooms for OkListenerSource. Failures go to FailedListenerSource.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import jeez.pms.bean.CustomersByRooms;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class GetCustomerByHouseIDAsync extends AsyncTask<Void, Void, SoapObject> {

	private Context mContext;
	public ListenerSource OkListenerSource;
	private int houseID;
	private String errMsg;
	public ListenerSource FailedListenerSource;
	public GetCustomerByHouseIDAsync(Context context,int houseID){
		this.mContext = context;
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();
		this.houseID = houseID;
	}
	
	@Override
	protected SoapObject doInBackground(Void... params) {
		HashMap<String, Object> ProperMap = new HashMap<String, Object>();
		ProperMap.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
		ProperMap.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
		ProperMap.put("Value", this.houseID);
		SoapObject soapObject = null;
		try {
				soapObject = ServiceHelper.Invoke("GetCustomerByHouseID", ProperMap, mContext);
		} catch (Exception e) {
			// The exception is swallowed; the null result makes onPostExecute report errMsg.
			errMsg = e.getMessage();
		}
		return soapObject;
	}
	
	@Override
	protected void onPostExecute(SoapObject result) {
		
		try {
			String response = "";
			if (result!=null) {
				response=result.getProperty(0).toString();
			}
			else
			{
				// With a null result, response stays empty, so the parse block below is skipped
				// and this is the only event.
				FailedListenerSource.notifyEvent(errMsg);
			}
			if (!TextUtils.isEmpty(response)) {
				Log.d("GetCustomerByHouseIDAsync", response);
				try {
					ResponseResult mResponseResult = XmlHelper.deResponseResultSerialize(response);
					if(mResponseResult.isSuccess()){
						Log.d("GetCustomerByHouseIDAsync", mResponseResult.toString());
						// A parse failure here lands in the inner catch and is reported by the
						// exception's toString(), not as a success.
						CustomersByRooms customersByRooms = XmlHelper.deCustomersByRoomSerialize(mResponseResult.toString());
						OkListenerSource.notifyEvent(customersByRooms);
					}else{
						FailedListenerSource.notifyEvent(mResponseResult.getErrorMessage());
					}
				} catch (Exception e) {
					FailedListenerSource.notifyEvent(e.toString());
				}
			}
		} catch (Exception e) {
			FailedListenerSource.notifyEvent(e.toString());
		}
		
	}
	

}
