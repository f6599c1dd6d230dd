/*
 * Runs any named SOAP method with a parameter map supplied by the caller, then turns a successful
 * reply into an object of type T. doInBackground checks that the map and method name are set and
 * records any exception in error. onPostExecute parses the ResponseResult, deserializes its text
 * into data through XmlHelper.deCommonDataSerialize using clazz, and hands data to
 * oklistenerSource. A server failure, a parse exception or a recorded call error reaches
 * failListenerSource as a message.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

/** @Description:通用获取数据异步任务
 */
public class SuperGetDataAsync<T> extends AsyncTask< Void, Void, SoapObject >
{

	public ListenerSource oklistenerSource;
	public ListenerSource failListenerSource;
	private Context context;
	private HashMap<String, Object> map;
	private String methodName;
	private Class<T> clazz;
	/**
	 * Filled by parseXml just before the ok notification; it stays null if deserialization fails,
	 * and that null is still passed on.
	 */
	private T data;
	private Exception error;
            private static final String TAG = SuperGetDataAsync.class.getSimpleName();
	
	/**
	 * Only the context is set: the map, method name, class and both listener sources stay null, so
	 * doInBackground fails its argument check and onPostExecute has no failure listener to report
	 * to.
	 */
	public SuperGetDataAsync(Context context)
	{
		this.context = context;
	}

	public SuperGetDataAsync(Context context, String soapActionName, HashMap<String, Object> map,Class<T> class1)
	{
		this.context = context;
		this.map = map;
		this.methodName = soapActionName;
		oklistenerSource = new ListenerSource();
		failListenerSource = new ListenerSource();
		clazz=class1;
		
	}

	@Override
	protected SoapObject doInBackground(Void... params)
	{
		SoapObject so = null;
		try
		{
			if (map == null || TextUtils.isEmpty(methodName))
			{
				throw new IllegalArgumentException("方法名或参数没设置");
			}

			so = ServiceHelper.Invoke(methodName, map, context);

		}
		catch (Exception e)
		{
			// This runs on the worker thread, so the failure listener is notified later from
			// onPostExecute on the UI thread.
			error = e;
		}
		return so;
	}
	@Override
	protected void onPostExecute(SoapObject result)
	{
		if (result != null)
		{
			String xml = result.getProperty(0).toString();

			if (!TextUtils.isEmpty(xml))
			{
			    Log.i(TAG, xml);
				try
				{

					ResponseResult rr = XmlHelper.deResponseResultSerialize(xml);
					if (rr.isSuccess())
					{
						// The text handed to the deserializer is rr.toString(), not the raw reply
						// XML.
						parseXml(rr.toString());
						oklistenerSource.notifyEvent(data);
					}
					else
					{
						failListenerSource.notifyEvent(rr.getErrorMessage());
					}
				}
				catch (Exception e)
				{
					// Parse exceptions and a null ResponseResult are printed here, and
					// failListenerSource is told.
					e.printStackTrace();
					failListenerSource.notifyEvent(e.getMessage());
				}

			}
		}
		else if (error != null && failListenerSource != null)
		{
			failListenerSource.notifyEvent(error.getMessage());
		}

		super.onPostExecute(result);
	}

	private void parseXml(String xmlStr)
	{
		try
		{
			if (TextUtils.isEmpty(xmlStr))
			{
				return;
			}
			
			if (clazz == null)
			{
				throw new IllegalArgumentException("不能缺少泛型的字节码对象");
			}

			data = XmlHelper.deCommonDataSerialize(clazz, xmlStr);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	

}
