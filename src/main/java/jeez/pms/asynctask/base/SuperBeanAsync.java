/*
 * Uses the same background call pattern as SuperAsync, but deserializes the reply XML straight
 * into the result class with no ResponseResult check. A non-null result goes to okListenerSource.
 * A missing result or a listener error goes to failListenerSource unless isShowTips returns false.
 * invokeFailed carries an exception from the worker thread to onPostExecute.
 */
package jeez.pms.asynctask.base;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.HashMap;

import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public abstract class SuperBeanAsync<T> extends AsyncTask<Void, Integer, SoapObject> {
	public ListenerSource okListenerSource = new ListenerSource();
	public ListenerSource failListenerSource = new ListenerSource();
	protected Context context;
	public T data;
	/**
	 * Written on the background thread and read on the UI thread, hence volatile. It is true only
	 * when doInBackground caught an exception.
	 */
	private volatile boolean invokeFailed;

	protected SuperBeanAsync(Context context) {
		this.context = context;
	}

	protected abstract HashMap<String,Object> getParam();
	protected abstract Class<?> getClazz();
	protected abstract String getMethodName();
	
	/**
	 * Override this to return false to silence the failure messages for a reply that could not be
	 * read.
	 */
	protected boolean isShowTips() {
		return true;
	}
	
	@Override
	protected SoapObject doInBackground(Void... params) {
		SoapObject so = null;
		try {
			HashMap<String,Object> param = getParam();
			String methodName = getMethodName();
			if(param == null || TextUtils.isEmpty(methodName)) {
				throw new IllegalArgumentException("方法名或参数没设置");
			}
			so = ServiceHelper.Invoke(getMethodName(), getParam(), context);
		} catch (Exception e) {
			e.printStackTrace();
			invokeFailed = true;
		}
		return so;
	}

	@Override
	protected void onPostExecute(SoapObject result) {
		super.onPostExecute(result);
		// 为空则网络异常
		if(result != null) {
			String xml = result.getProperty(0).toString();
			if(TextUtils.isEmpty(xml)){
				return;
			}

			try {
				parseXml(xml);
				// parseXml swallows its own errors, so a failed parse shows up here as null data
				// rather than in the catch below.
				if(data != null) {
					if(okListenerSource != null) {
						okListenerSource.notifyEvent(data);
					}
					
				}else {
					if(failListenerSource != null && isShowTips()) {
						failListenerSource.notifyEvent("获取失败");
					}
				}
			} catch (Exception e) {
				if(failListenerSource != null && isShowTips()) {
					failListenerSource.notifyEvent("解析失败");
				}
				e.printStackTrace();
			}
		} else if(invokeFailed && failListenerSource != null) {
			failListenerSource.notifyEvent("解析失败");
		}
	}
	
	private void parseXml(String xml) {
		if(!TextUtils.isEmpty(xml)) {
			try {
				if(getClazz() == null) {
					throw new IllegalArgumentException("不能缺少泛型的字节码对象");
				}
				data = (T) XmlHelper.deCommonDataSerialize(getClazz(), xml);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
