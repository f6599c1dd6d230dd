/*
 * Asks the QueryWftScanPayByToll service whether a scanned-code payment on a fee bill has gone
 * through, and reports the answer through two listener sources. The constructor stores the bill
 * number and confirmation string and creates both sources, so callers register on them before
 * execute(). doInBackground builds the request map and invokes the service. onPostExecute parses
 * the returned XML into a ResponseResult and sends its text to OkListenerSource, or its error
 * message to FailedListenerSource.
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
 * 查询收款单的扫码付款状态
 */
public class GetFeePutCodePayStatuAsync extends AsyncTask<Void, Void, SoapObject> 
{
	/**
	 * Receives plain message strings, both from a call that throws and from a failed or unreadable
	 * response.
	 */
	public ListenerSource FailedListenerSource;
	public ListenerSource OkListenerSource;
	
	private Context mContext;
	private String BillNO;
	private String Billobj;

	public GetFeePutCodePayStatuAsync(Context context, String BillNO, String Billobj) 
	{
		this.mContext = context;
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();
		this.BillNO = BillNO;
		this.Billobj = Billobj;
	}

	@Override
	protected SoapObject doInBackground(Void... params) 
	{
		HashMap<String, Object> pMap = new HashMap<String, Object>();
		pMap.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
		pMap.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
		// 多个单号时只取第一个
		if (BillNO.contains(",")) 
			pMap.put("TollBillNo", BillNO.substring(0, BillNO.indexOf(",")));
		else
			pMap.put("TollBillNo", BillNO);
		
		// PayConfirmStr is sent only when the configured API version is 41300 or above; below that
		// the request carries just the bill number.
		if(Config.ApiVersion >= 41300)
			pMap.put("PayConfirmStr", Billobj);
		
		SoapObject result = null;
		try 
		{
			result = ServiceHelper.Invoke("QueryWftScanPayByToll", pMap, mContext);
		}
		catch (Exception ex) 
		{
			// This notify runs on the background thread. The task then returns null, and
			// onPostExecute sends no second event because xmlContent stays empty.
			FailedListenerSource.notifyEvent(ex.getMessage());
		}
		return result;
	}

	@Override
	protected void onPostExecute(SoapObject result) 
	{
	
		try 
		{
			String xmlContent = "";
			if (result != null) 
				xmlContent = result.getProperty(0).toString();
			// A null result or empty XML notifies neither source, so a caller waiting on a
			// callback gets none.
			if (!TextUtils.isEmpty(xmlContent)) 
			{
				Log.i("QueryWftScanPayByToll", xmlContent);
				ResponseResult responseResult;
				try 
				{
					responseResult = XmlHelper.deResponseResultSerialize(xmlContent);
					if (responseResult.isSuccess()) 
						OkListenerSource.notifyEvent(responseResult.toString());
					else 
						FailedListenerSource.notifyEvent(responseResult.getErrorMessage());
				} 
				catch (Exception ex) 
				{
					FailedListenerSource.notifyEvent(ex.toString());
				}
			}
		}
		catch (Exception ex) 
		{
			FailedListenerSource.notifyEvent(ex.toString());
		}
	}
}
