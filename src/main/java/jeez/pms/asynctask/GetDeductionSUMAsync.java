/*
 * Asks GetHydropowerCostStandardCalculation for the deduction computed from a house's deposit and
 * its water and electric readings, all sent as strings with the configured database and user. On
 * success the envelope's payload string goes to listenerSource; a server error or exception
 * message goes to failListenerSource.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class GetDeductionSUMAsync extends AsyncTask<Void, Void, SoapObject> {

	private Context _cxt;
	/**
	 * The four input strings are stored as given and sent unchanged as houseId, deposit,
	 * waterReading and electricReading.
	 */
	private String HouseID;
	private String CashPledge;
	private String Water;
	private String Electric;
	public ListenerSource listenerSource;
	public ListenerSource failListenerSource;
	
	public GetDeductionSUMAsync(Context _cxt,String houseId,String cashPledge,String water,String electric) {
		super();
		this._cxt = _cxt;
		this.HouseID = houseId;
		this.CashPledge = cashPledge;
		this.Water = water;
		this.Electric = electric;
		listenerSource = new ListenerSource();
		failListenerSource = new ListenerSource();
	}
	@Override
	protected SoapObject doInBackground(Void... params) {
		SoapObject result = null;
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("DbName",
				CommonHelper.getConfigSingleStringKey(_cxt, "DbNumber"));
		map.put("UserID", CommonHelper.getConfigSingleIntKey(_cxt, "UserID"));
		map.put("houseId", HouseID);
		map.put("deposit", CashPledge);
		map.put("waterReading", Water);
		map.put("electricReading", Electric);
		try {
			result = ServiceHelper.Invoke("GetHydropowerCostStandardCalculation",
					map, _cxt);
		} catch (Exception e) {
			// This failure event fires on the background thread; the null result then makes
			// onPostExecute skip all handling.
			failListenerSource.notifyEvent(e.getMessage());
		}
		return result;
		
	}
	@Override
	protected void onPostExecute(SoapObject result) {
		
		// A null result or an empty first property fires no event at all.
		if (result != null) {
			String wxml=result.getProperty(0).toString();
			if (!TextUtils.isEmpty(wxml)) {
				Log.i("wxml", wxml);
				ResponseResult fp = null;
				try {
					fp = XmlHelper.deResponseResultSerialize(wxml);
					// If parsing returns null, neither listener is notified.
					if (listenerSource != null && fp != null) {
						String strXml = fp.toString();
						Log.i("xml", strXml);
						if (fp.isSuccess()) {
							listenerSource.notifyEvent(strXml);
						}else{
							failListenerSource.notifyEvent(fp.getErrorMessage());
						}
					}

				} catch (Exception e) {
					// On a parse or processing failure the failure listener receives the exception
					// message.
					if (failListenerSource != null) {
						failListenerSource.notifyEvent(e.getMessage());
					}
				}
			}
		}
		// Calls the AsyncTask base implementation after handling, whatever branch ran.
		super.onPostExecute(result);
	}
}
