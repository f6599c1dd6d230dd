/*
 * Fetches one email's content in an AsyncTask whose first execute() argument is the message ID. It
 * sends GetEmailContent with the user, database name and the content flag. On the UI thread it
 * deserializes the reply into a ResponseResult. A successful result is passed whole to the OK
 * listeners with its toString() value stored as the tag, and an unsuccessful one sends its error
 * message to the failed listeners.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

//获取邮件内容的异步
public class DownloadEmailContent extends
		AsyncTask<Integer, Void, SoapObject> {
	private Context mContext;
	public ListenerSource OkListenerSource ;
	public ListenerSource FailedListenerSource ;
	/**
	 * Sent under Config.ISHASCONTENT and fixed by the constructor, though it is public and can be
	 * changed before execute().
	 */
	public boolean mIsHasContent;
	
	public DownloadEmailContent(Context c,boolean isHasContent)
	{
		mContext = c;
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();
		mIsHasContent = isHasContent;
	}
	
	@Override
	protected SoapObject doInBackground(Integer... params) 
	{
		// execute() needs at least one argument; with none, reading params[0] throws
		// ArrayIndexOutOfBoundsException.
		int MessageID = params[0];
		//设置webservice参数
		HashMap<String, Object> map = new HashMap<String, Object>();
    	map.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber")) ;
    	map.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID")) ;
    	map.put("MessageID", MessageID) ;
    	map.put(Config.ISHASCONTENT, mIsHasContent);
    	
		SoapObject object = null;
		try 
		{
			object = ServiceHelper.Invoke("GetEmailContent", map, mContext);
		} 
		catch (Exception e) 
		{
			// Reported from the background thread. object stays null, so onPostExecute finds an
			// empty value and sends nothing more.
			FailedListenerSource.notifyEvent(e.getMessage());
		}
		return object;
	}
	
	@Override
	protected void onPostExecute(SoapObject soapObject) 
	{
		try 
		{
			String value = "";
			if(soapObject != null)
			{
				value = soapObject.getProperty(0).toString();
			}
			if (!TextUtils.isEmpty(value)) 
			{
				try
				{
					ResponseResult mResponseResult = XmlHelper.deResponseResultSerialize(value);

					if(OkListenerSource != null && mResponseResult != null )//tag 为 null 表示没有内容，失败时通知错误信息
					{
						String tag = mResponseResult.toString();
						if(mResponseResult.isSuccess()){
							if(tag==null){
								// A null tag turns the result into a failure, but it still goes to
								// the OK listeners, so they must check isSuccess().
								mResponseResult.setSuccess(false);
								mResponseResult.setErrorMessage("没有内容哦!");
							}
							mResponseResult.setTag(tag);
							OkListenerSource.notifyEvent(mResponseResult);//请调用 mResponseResult.getTag()，获取解析的内容
						}else
							FailedListenerSource.notifyEvent(mResponseResult.getErrorMessage());
					}
				}catch (Exception ex){
					// Deserialization errors are only printed, and no listener is told.
					ex.printStackTrace();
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
