/*
 * Runs one SOAP web-service call off the main thread and reports the outcome to a Handler. Each
 * message carries a code as its what and a string as its obj. doInBackground adds the configured
 * database name and user id to the caller's parameter map and invokes the named method.
 * onPostExecute parses the reply's first property as a ResponseResult. A successful reply with a
 * tag is posted under requestFlag, service failures under 106, and transport or exception failures
 * under 104.
 */
package jeez.pms.mobilesys.baoxiaodan;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 异步请求webservice方法
 */
public class AsynTaskWebService extends AsyncTask<String, Void, SoapObject> {

	private Context cxt; // 上下文
	private String methodName; // webservice方法名
	HashMap<String, Object> map; // 请求参数集合
	private Handler handler;
	/**
	 * This is the what code for successful replies, which lets one Handler tell several requests
	 * apart.
	 */
	private int requestFlag;

	/**
	 * 
	 * @param cxt
	 *            上下文
	 * @param methodName
	 *            webservice方法名
	 * @param map
	 *            请求参数集合
	 */
	public AsynTaskWebService(Context cxt, String methodName,
			HashMap<String, Object> map, Handler handler, int requestFlag) {
		this.cxt = cxt;
		this.methodName = methodName;
		this.map = map;
		this.handler = handler;
		this.requestFlag = requestFlag;
	}

	@Override
	protected SoapObject doInBackground(String... params) {

		try {
			// 设置请求参数，返回请求结果
			map.put("DbName",
					CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
			map.put("UserID",
					CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
			SoapObject so = ServiceHelper.Invoke(methodName, map, cxt);
			return so;
		} catch (XmlPullParserException e) {
			// This message is posted from the background thread. The null return below then makes
			// onPostExecute post a further 104 network message.
			handler.obtainMessage(104, "Xml解析异常").sendToTarget();
		} catch (Exception e) {
			handler.obtainMessage(104, "出现不明异常").sendToTarget();
		}

		return null;
	}

	@Override
	protected void onPostExecute(SoapObject result) {
		if (result != null) {
			// 返回xml字符串
			String serializable = result.getProperty(0).toString();
			// An empty reply string posts no message at all.
			if (!TextUtils.isEmpty(serializable)) {
				try {
					// 解析成ResponseResult对象
					ResponseResult response = XmlHelper
							.deResponseResultSerialize(serializable);
					if (response.isSuccess()) {
						// 根据返回结果的Tag来操作
						if (response.getTag() != null) {
							handler.obtainMessage(
									requestFlag,
									response.toString()).sendToTarget();
						} else {
							handler.obtainMessage(106, "请求失败")
									.sendToTarget();
						}
					} else { 
						// 请求未成功
						handler.obtainMessage(106, response.getErrorMessage())
								.sendToTarget();
					}
				} catch (Exception e) {
					handler.obtainMessage(106, "请求失败").sendToTarget();
					e.printStackTrace();
				}
			} 
		} else {
			handler.obtainMessage(104, "网络通信异常").sendToTarget();
		}
	}
}
