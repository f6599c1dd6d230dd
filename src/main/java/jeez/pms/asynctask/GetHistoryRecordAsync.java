/*
 * Loads the work-time definition for a clock-in date from the GetWCHRDutyTimeDefine service.
 * doInBackground sends the configured database name, user ID and date string, and saves any
 * exception's message in errMsg. onPostExecute notifies FailedListenerSource with that message
 * when no result came back. Otherwise it parses the XML and sends the ResponseResult text to
 * OkListenerSource, or its error message to FailedListenerSource.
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

/**
 * 按打卡日期获取上班时间定义
 */
public class GetHistoryRecordAsync extends AsyncTask<Void, Void, SoapObject>
{

	public ListenerSource FailedListenerSource;
	public ListenerSource OkListenerSource;

	/**
	 * Passed unchanged as ClockInTime; no parsing or formatting of the date happens here.
	 */
	private String Date;
	private Context mContext;
	private String errMsg;

	public GetHistoryRecordAsync(Context context, String date)
	{
		this.mContext = context;
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();
		this.Date = date;
	}

	@Override
	protected SoapObject doInBackground(Void... params)
	{
		HashMap<String, Object> pMap = new HashMap<String, Object>();
		pMap.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
		pMap.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
		pMap.put("ClockInTime", Date);
		SoapObject result = null;
		try
		{
			result = ServiceHelper.Invoke("GetWCHRDutyTimeDefine", pMap, mContext);
		} catch (Exception ex)
		{
			errMsg = ex.getMessage();
		}
		return result;
	}

	@Override
	protected void onPostExecute(SoapObject result)
	{
		ResponseResult responseResult;
		try
		{
			String xmlContent = "";
			if (result != null)
				xmlContent = result.getProperty(0).toString();
			else
				FailedListenerSource.notifyEvent(errMsg);
			if (!TextUtils.isEmpty(xmlContent))
			{
				Log.i("GetHistoryRecord", xmlContent);
				try
				{
					responseResult = XmlHelper.deResponseResultSerialize(xmlContent);
					if (responseResult.isSuccess())
					{
						// On success the body text is logged again, after the raw XML logged
						// above.
						Log.i("GetHistoryRecord", responseResult.toString());
						OkListenerSource.notifyEvent(responseResult.toString());
					} else
						FailedListenerSource.notifyEvent(responseResult.getErrorMessage());
				} catch (Exception ex)
				{
					FailedListenerSource.notifyEvent(ex.toString());
				}
			}
		} catch (Exception ex)
		{
			FailedListenerSource.notifyEvent(ex.toString());
		}
	}
}
