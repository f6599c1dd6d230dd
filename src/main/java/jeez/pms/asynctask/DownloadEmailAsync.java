package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.Email;
import jeez.pms.bean.Emails;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

/**
 * 下载邮件列表
 */
public class DownloadEmailAsync extends AsyncTask<Void, Void, SoapObject>
{
	private Context mContext;
	public ListenerSource OkListenerSource ;
	public ListenerSource FailedListenerSource ;
	private boolean mIsNoReaded;//true:获取未读 或 false:获取所有
	private int mMinID;//作为 MaxMessageId 参数传给服务
	private String mErrorMessage;
	
	public DownloadEmailAsync(Context c,boolean isNoReaded,int minID)
	{
		mContext = c;
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();
		mIsNoReaded = isNoReaded;
		mMinID = minID;
	}
	
	@Override
	protected SoapObject doInBackground(Void... params) 
	{
		//设置webservice参数
		HashMap<String, Object> map = new HashMap<String, Object>();
    	map.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber")) ;
    	map.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
    	map.put("MaxMessageId", mMinID);
    	// The key name comes from Config, while the other keys are literal strings.
    	map.put(Config.ISNOREADED, mIsNoReaded);
    	
		SoapObject object = null;
		try 
		{
			object = ServiceHelper.Invoke("GetEmails", map, mContext);
		} 
		catch (Exception e) 
		{
			// object stays null here; the message is kept for onPostExecute, which sends it to the
			// failed listeners on the UI thread.
			mErrorMessage = e.getMessage();
		} 
		return object;
	}
	
	@Override
	protected void onPostExecute(SoapObject soapObject) 
	{
		if(soapObject != null)
		{
			parsexml(soapObject.getProperty(0).toString());
		}
		else
		{
			FailedListenerSource.notifyEvent(mErrorMessage);
		}
	}
	
	//解析邮件列表
	private void parsexml(String value)
	{
		try 
		{
			if (!TextUtils.isEmpty(value)) 
			{
				ResponseResult mResponseResult = XmlHelper.deResponseResultSerialize(value);
				// A null result throws and is reported through the catch as a failure. An
				// unsuccessful result is reported to the failed listeners with its error message.
				if(mResponseResult.isSuccess())
				{
					// The result's string form is what gets parsed as the email list XML.
					String tag = mResponseResult.toString();
					
					List<Email> list = new ArrayList<Email>();
					
					// An empty tag yields success with an empty list. A non-empty tag holding no
					// emails also yields success with an empty list.
					if (!TextUtils.isEmpty(tag)) 
					{
                        Emails emails = XmlHelper.deEmailSerialize(tag);
                        if(emails != null && emails.getList() != null && emails.getList().size() > 0)
                        {
                        	list = emails.getList();
                        }
                        if (OkListenerSource != null) 
                        {
                        	OkListenerSource.notifyEvent(list);
                        }
                    }
					else
					{
						if (OkListenerSource != null) 
						{
							OkListenerSource.notifyEvent(list);
						}
					}
				}
				else
				{
					if (FailedListenerSource != null) 
					{
						FailedListenerSource.notifyEvent(mResponseResult.getErrorMessage());
					}
				}
			}
		}
		catch (Exception e) 
		{
			if (FailedListenerSource != null) 
			{
				FailedListenerSource.notifyEvent(e.toString());
			}
		}
	}
}
