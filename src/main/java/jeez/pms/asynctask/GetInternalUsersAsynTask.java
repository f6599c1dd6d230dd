/*
 * Downloads the list of internal system users with the GetSysUsers service, sending only the
 * configured database name and user ID. Every parsed outcome goes to listenerSource as a
 * ResponseResult whose tag holds the response text. failListenerSource hears only of a call that
 * threw, and hears it from doInBackground.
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
 * 获取内部职工列表
 */
public class GetInternalUsersAsynTask extends AsyncTask<Void, Void, SoapObject>
{
	public ListenerSource listenerSource;
	public ListenerSource failListenerSource;
	private Context mContext;

	public GetInternalUsersAsynTask(Context context)
	{
		this.mContext = context;
		this.listenerSource = new ListenerSource();
		this.failListenerSource = new ListenerSource();
	}

	@Override
	protected SoapObject doInBackground(Void... params)
	{
		HashMap<String, Object> pMap = new HashMap<String, Object>();
		pMap.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
		pMap.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
		SoapObject result = null;
		try
		{
			result = ServiceHelper.Invoke("GetSysUsers", pMap, mContext);
		} catch (Exception ex)
		{
			// This notify runs on the background thread. The null result then makes onPostExecute
			// skip every event.
			failListenerSource.notifyEvent(ex.getMessage());
		}
		return result;
	}

	@Override
	protected void onPostExecute(SoapObject result)
	{
		if (result != null)
		{
			String xmlContent = result.getProperty(0).toString();
			// The raw XML is logged before the emptiness check, so an empty reply is logged and
			// then notifies nobody.
			Log.i("xml", xmlContent);
			if (!TextUtils.isEmpty(xmlContent))
			{
				ResponseResult responseResult = null;

				try
				{
					responseResult = XmlHelper.deResponseResultSerialize(xmlContent);
					if (listenerSource != null && responseResult != null)
					{
						String str = responseResult.toString();
						Log.i("xml", str);

						// A null body becomes an unsuccessful result with a no-data message rather
						// than a skipped event.
						if (str == null)
						{
							responseResult.setSuccess(false);
							responseResult.setErrorMessage("没有要下载的数据哦!");
						}
						responseResult.setTag(str);
						listenerSource.notifyEvent(responseResult);
					}
				} catch (Exception ex)
				{
					// responseResult is null here when deserializing threw, and listeners then
					// receive null.
					if (listenerSource != null)
					{
						listenerSource.notifyEvent(responseResult);
					}
				}

			}
		}
		super.onPostExecute(result);
	}
}
