/*
 * Base for tasks that call one remote service method off the UI thread and report back on it. A
 * subclass supplies the parameter map, the method name and the result class. doInBackground sends
 * the first two through ServiceHelper.Invoke. onPostExecute then unwraps the reply's first
 * property as a ResponseResult and notifies okListenerSource with the parsed data, or
 * failListenerSource with an error message.
 */
package jeez.pms.asynctask.base;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public abstract class SuperAsync<T> extends AsyncTask<Void, Integer, SoapObject> {
	public ListenerSource okListenerSource = new ListenerSource();
	public ListenerSource failListenerSource = new ListenerSource();
	protected Context context;
	protected T data;

	protected SuperAsync(Context context) {
		this.context = context;
	}

	protected abstract HashMap<String,Object> getParam();
	protected abstract Class<?> getClazz();
	protected abstract String getMethodName();
	
	/**
	 * Exceptions, including the missing-argument check, are printed and swallowed, so a failed
	 * call reaches onPostExecute as null.
	 */
	@Override
	protected SoapObject doInBackground(Void... params) {
		SoapObject so = null;
		try {
			HashMap<String,Object> param = getParam();
			String methodName = getMethodName();
			if(param == null || TextUtils.isEmpty(methodName)) {
				throw new IllegalArgumentException("方法名或参数没设置");
			}
			so = ServiceHelper.Invoke(methodName, param, context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return so;
	}

	@Override
	protected void onPostExecute(SoapObject result) {
		super.onPostExecute(result);
		// 为空则网络异常
		if(result != null) {
			String xml = result.getProperty(0).toString();
			// An empty reply returns without notifying either listener.
			if(TextUtils.isEmpty(xml)) {
				return;
			}
			try {
				// 特殊处理：获取服务器时间直接返回原始内容
				String methodName = getMethodName();
				// GetServerTime replies skip ResponseResult parsing and pass the raw XML string to
				// the ok listener.
				if(methodName.equals("GetServerTime") && okListenerSource != null) {
					okListenerSource.notifyEvent(xml);
					return;
				}
				// 正常的xml逻辑
				ResponseResult res = XmlHelper.deResponseResultSerialize(xml);
				if(res.isSuccess()) {
					parseXml(res.toString());
					if(okListenerSource != null) {
						okListenerSource.notifyEvent(data);
					}
				}else {
					// 处理特殊错误
					boolean isDealSpecial = handleErrorByChild(xml);
					if(!isDealSpecial){
						if(okListenerSource != null) {
							failListenerSource.notifyEvent(res.getErrorMessage());
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}else {
			if(okListenerSource != null) {
				failListenerSource.notifyEvent("网络异常");
			}
		}
	}
	
	protected void parseXml(String xml) {
		if(!TextUtils.isEmpty(xml)) {
			try {
				if(getClazz() == null) {
					throw new IllegalArgumentException("不能缺少泛型的字节码对象");
				}
				// If deserialization throws, data keeps its prior value, which is null for a fresh
				// task, and the ok listener still receives it.
				data = (T) XmlHelper.deCommonDataSerialize(getClazz(), xml);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	protected boolean handleErrorByChild(String xml) {
		return false;
	}
}
