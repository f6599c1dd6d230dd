/*
 * Builds server addresses from the stored "Url" config value and calls web-service methods by name
 * with a parameter map, mostly as SOAP 1.1 requests through ksoap2. Invoke, DoorInvoke, Invoke1
 * and CancelArchWeb follow one pattern: check connectivity, sometimes auto-login, build headers,
 * copy the map into a SoapObject named after the method, send it with a 90-second timeout, and
 * return the response body or else the unchanged outgoing request. The static flag useDoRequest is
 * shared state. Once Invoke sets it, every later Invoke call goes through DoRequest, which posts
 * to a REST endpoint and wraps the raw reply so callers read it like a SOAP result.
 */
package jeez.pms.common;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import jeez.pms.bean.SelfInfo;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.json.HashMapSerializer;
import jeez.pms.mobilesys.R;
import jeez.pms.net.interceptor.TokenInterceptor;
import jeez.pms.net.service.DoRequestService;
import jeez.pms.utils.AppUtils;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.ServiceConnection;
import org.xmlpull.v1.XmlPullParserException;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ServiceHelper {

	/**
	 * Public, static and shared by all callers and threads. Nothing in this class clears it once
	 * it is true, because Invoke then returns through DoRequest before it reaches the SOAP path
	 * where the flag is reset.
	 */
	public static boolean useDoRequest = false;
	/*****************************************************************************************
	 * 从配置文件中获取自定义的URL和命名空间
	 ****************************************************************************************/
	public static String getUrl(Context context)// 获取URL
	{
		return "http://"
				+ CommonHelper.getConfigSingleStringKey(context, "Url")
				+ Config.SERVER_PATH;
	}

	/**
	 * https请求接口
	 * 
	 * @param context
	 * @return
	 */
	public static String getUrlWithHttps(Context context) {
		// Same composition as getUrl but with https; Invoke chooses between the two by
		// AppUtils.useHttps.
		return "https://"
				+ CommonHelper.getConfigSingleStringKey(context, "Url")
				+ Config.SERVER_PATH;
	}

	/**
	 * Uses a fixed path instead of Config.SERVER_PATH and is always plain http, so neither the
	 * path change in Invoke nor AppUtils.useHttps affects it.
	 */
	public static String getDoorUrl(Context context)// 获取URL
	{
		return "http://"
				+ CommonHelper.getConfigSingleStringKey(context, "Url")
				+ "/JeezWeb/DoorMOAsyncservice.asmx?wsdl";
	}

	/**
	 * Like getDoorUrl: fixed path, always plain http.
	 */
	public static String getScanOpenDoorUrl(Context context)// 获取URL
	{
		return "http://"
				+ CommonHelper.getConfigSingleStringKey(context, "Url")
				+ "/JeezWeb/DoorCommSyncService.asmx?wsdl";
	}

	/**
	 * The same resource string supplies the "Android-" prefixed AppVer header built in the invoke
	 * methods.
	 */
	public static String getAppVersion(Context context) {
		return context.getResources().getString(
				R.string.jeezMSPVersion);
	}

	/**
	 * The test update address is chosen only when the CompanyNumber value, after
	 * CommonHelper.AAtoaa, equals "testapp". Any other value, including an empty one, selects the
	 * normal update address.
	 */
	public static String getUpdateUrl(Context context) {
		if (CommonHelper.AAtoaa(
				CommonHelper.getConfigSingleStringKey(context, "CompanyNumber"))
				.equals("testapp"))
			return context.getResources().getString(
					R.string.update_url_test);
		else
			return context.getResources().getString(
					R.string.update_url);

	}

	/**
	 * Serves both as the SoapObject namespace and as the SOAPAction prefix, so method "GetX" is
	 * sent with the action namespace + "GetX".
	 */
	public static String getNamespace() {
		return "http://tempuri.org/";
	}

	/*****************************************************************************************
	 * 通过网址访问Web Service服务，参数只要是方法名称和参数列表
	 * 
	 * @param methodName
	 *            方法名称
	 * @throws XmlPullParserException
	 * @throws IOException
	 * @throws NetworkErrorException
	 ****************************************************************************************/
	public static SoapObject Invoke(String methodName, Map<String, Object> properties, Context context) throws Exception {

		// When the flag is set, the connectivity check, auto-login and SOAP headers below are all
		// skipped.
		if(useDoRequest)
			return DoRequest(methodName,properties,context);

		String VER = context.getResources().getString(R.string.jeezMSPVersion);
		String host = CommonHelper.getConfigSingleStringKey(context, "Url");
		// The ApiHost header carries only scheme and host, without SERVER_PATH.
		String apiHost = (AppUtils.useHttps ? "https://" : "http://") + host;
		boolean isConnect = CommonHelper.isConnectNet(context);
		SharedPreferences settings = context.getSharedPreferences("Config",
				Context.MODE_PRIVATE);
		boolean isNonetLogin = settings.getBoolean("IsNonetLogin", false);
		// Auto-login runs only when not already auto-logged in, offline login was used, and the
		// network is up. It comes before the connectivity check, so a disconnected device never
		// triggers it.
		if (!SelfInfo.IsAutoLogin && isNonetLogin && isConnect) {
			CommonHelper.Autologin(context, 0);
		}
		// Thrown before any request is built; callers must handle NetworkErrorException when the
		// device is offline.
		if (!isConnect) {
			throw new NetworkErrorException("没有连接到网络,请检查网络设置");
		}

		/**
		 * 请求头：版本号、语言、主机及登录令牌
		 **/
		List<HeaderProperty> headerArr = new ArrayList<HeaderProperty>();
		try {
			headerArr.add(new HeaderProperty("AppVer", "Android-" + VER));
			headerArr.add(new HeaderProperty("Accept-Language", "zh-CN,zh;q=0.9"));
			headerArr.add(new HeaderProperty("ApiHost", apiHost));

			// Authorization is sent only when a token is present; otherwise the request goes
			// without it.
			if(!TextUtils.isEmpty(SelfInfo.LoginToken))
				headerArr.add(new HeaderProperty("Authorization", SelfInfo.LoginToken));

		} catch (Exception e) {
			e.printStackTrace();
		}

		String soapAction = getNamespace() + methodName;
		SoapObject request = new SoapObject(getNamespace(), methodName);
		// A null or empty map yields a request with no parameters. Parameters are added in the
		// map's iteration order, which for a HashMap is not fixed.
		if (properties != null && properties.size() > 0) {
			Object[] keystr = properties.keySet().toArray();
			for (int i = 0; i < keystr.length; i++) {
				request.addProperty(keystr[i].toString(),
						properties.get(keystr[i]));// 访问服务时传递参数
			}
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		// dotNet makes ksoap2 format the envelope the way .NET ASMX services expect.
		envelope.dotNet = true;
		HttpTransportSE httpTransportSE;
		if(AppUtils.useHttps)
			httpTransportSE= new HttpTransportSE(getUrlWithHttps(context), 90000);
		else
			httpTransportSE= new HttpTransportSE(getUrl(context), 90000);

		try {
			httpTransportSE.call(soapAction, envelope,headerArr);
			// Only when the envelope holds a response does the return value become bodyIn.
			// Otherwise the outgoing request is returned, so a caller can get back an object
			// holding just its own parameters.
			if (envelope.getResponse() != null) {
				request = (SoapObject) envelope.bodyIn;
			}
		} catch (java.io.IOException e) {

			e.printStackTrace();
			ServiceConnection serviceConnection = httpTransportSE.getServiceConnection();
			// Status code and headers come from the connection of the failed call and decide
			// whether to switch to REST.
			int statusCode = serviceConnection.getResponseCode();
			List responseHeaders = serviceConnection.getResponseProperties();
			 // The helper returns "" when there is no Server header, so the nginx test below is
			 // false and no switch happens.
			 String header = HeaderProperty(responseHeaders, "Server");
			//如果Server是nginx，且code为404或405，改用REST接口请求
			if(header.contains("nginx") && (statusCode==404 || statusCode==405))
			{
				// For example, a server whose Server header contains nginx answers 405: the flag
				// is set, and this call and every later Invoke call go through DoRequest.
				useDoRequest = true;
				return DoRequest(methodName,properties,context);
			}

			useDoRequest = false;

			// Matches on the exception text. On a match, Config.SERVER_PATH is replaced so the
			// next call uses that service path, and this call fails with a message asking the user
			// to retry.
			if(e.toString().contains("404"))
			{
				Config.SERVER_PATH = "/JeezWeb/JeezPmsPDAService.asmx?wsdl";
				throw new IOException("请求服务器错误，请重新操作");
			}

			// In offline-login mode the IOException is swallowed and the request object is
			// returned. Otherwise it is logged and reported, then rethrown, with timeouts turned
			// into a generic message.
			if (!isNonetLogin) {
				Log.e("jeez", "错误信息:"+e.getMessage());
				CommonHelper.postErrorMessage("Android" + getUrl(context)
						+ e.getMessage());
				if (e.getMessage().contains("Connection timed out")) {
					throw new IOException("请求服务器错误");
				} else {
					throw new IOException(e.getMessage());
				}

			}
		} catch (org.xmlpull.v1.XmlPullParserException e) {
			// Parse errors are rethrown only outside offline-login mode.
			if (!isNonetLogin) {
				throw new XmlPullParserException(e.getMessage());
			}
		} catch (Exception e) {
			// Any other exception is reported only outside offline-login mode; either way the
			// caller gets back the request object.
			if (!isNonetLogin) {
				CommonHelper.postErrorMessage("Android" + getUrl(context)
						+ e.getMessage());
				return request;
			}
			return request;
		}
		return request;
	}

	/**
	 * 通过REST接口发送请求，结果包装为SoapObject
	 * @param methodName
	 * @param properties
	 * @param context
	 * @return
	 * @throws Exception
	 */
	private static SoapObject DoRequest(String methodName, Map<String, Object> properties, Context context) throws Exception  {
		// 版本号
		String VER = context.getResources().getString(R.string.jeezMSPVersion);
		// 主机
		String host = CommonHelper.getConfigSingleStringKey(context, "Url");
		// 请求头中主机信息
		String apiHost = (AppUtils.useHttps ? "https://" : "http://") + host;

		// 初始化 OkHttpClient 实例，用于发起网络请求
		OkHttpClient httpClient = new OkHttpClient.Builder()
				.connectTimeout(60, TimeUnit.SECONDS) // 连接超时
				.readTimeout(60, TimeUnit.SECONDS) // 读取超时
				.writeTimeout(60, TimeUnit.SECONDS)// 写入超时
				.addInterceptor(new TokenInterceptor(1) //添加拦截器
						.setAppVer("Android-" + VER).setHost(apiHost))
				.build();

		// 构建 Retrofit 实例，用于处理网络请求和数据解析
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(Config.H5BaseUrl) //设置基础 URL
				.addConverterFactory(ScalarsConverterFactory.create()) //添加字符串转换器
				.addConverterFactory(GsonConverterFactory.create()) //添加 JSON 转换器
				.client(httpClient) // 使用自定义的 OkHttpClient
				.build();

		// 获取 DoRequestService 接口的实现
		DoRequestService service = retrofit.create(DoRequestService.class);
		// The body is a JSON object with Method, DataType and Data keys. A new OkHttp client and
		// Retrofit instance were built just above for this call, with base URL Config.H5BaseUrl
		// rather than the configured host.
		Map<String, String> params = new HashMap<>();
		params.put("Method", methodName);
		//服务器需要xml数据
		params.put("DataType", "xml");
		// HashMapSerializer handles HashMap values. HTML escaping is off, so characters such as <
		// and & stay literal. This JSON text is then escaped again as a string value inside the
		// outer JSON.
		String XMLPropertyInfo = new GsonBuilder()
				//注册自定义类型适配器
				.registerTypeAdapter(HashMap.class,new HashMapSerializer())
				//禁用 HTML 转义
				.disableHtmlEscaping()
				//创建Gson实例
				.create()
				//参数转为json字符串
				.toJson(properties);

		params.put("Data",XMLPropertyInfo);
		// 将参数对象转换为 JSON
		String jsonParams = new Gson().toJson(params);
		// 构建 Request Body
		RequestBody body = RequestBody.create(MediaType.get("application/json"), jsonParams);
		// 发送同步请求并获取响应
		Response<String> response = service.doRequest(body).execute();

		// On success the raw string reply is stored under methodName + "Result"; for example
		// "GetList" gives property "GetListResult", the name callers read from a .NET SOAP reply.
		if (response.isSuccessful()) {
			String rawResponse = response.body(); // 获取原始响应字符串

			SoapObject request = new SoapObject(getNamespace(), methodName);
			String methodResult = methodName + "Result";
			request.addProperty(methodResult, rawResponse);

			return request;
		} else {
			// On a failed status, the error body text is thrown as an IOException so the body is
			// closed. The catch below only prints it, so the method falls through to return null.
			System.out.println("请求失败: " + response.code());

			try {
				ResponseBody errorBody = response.errorBody();
				if (errorBody != null) {
					try  {
						// 在这里处理错误信息
						throw new IOException(errorBody.string());
					} catch (Throwable throwable) {
						// Close failures are attached to the original exception as suppressed
						// rather than replacing it.
						try {
							errorBody.close();
						} catch (Throwable throwable1) {
							throwable.addSuppressed(throwable1);
						}

						throw throwable;
					}
				}

				if (errorBody != null) {
					errorBody.close();
				}
			}
			catch (IOException e) {
				// 异常处理
				e.printStackTrace();
			}
		}
		// Callers get null for any unsuccessful HTTP status, while exceptions from execute()
		// itself propagate.
		return null;
	}

	/*****************************************************************************************
	 * 通过网址访问Web Service服务，参数只要是方法名称和参数列表
	 * 
	 * @param methodName
	 *            方法名称
	 * @throws XmlPullParserException
	 * @throws IOException
	 * @throws NetworkErrorException
	 ****************************************************************************************/
	public static SoapObject DoorInvoke(String methodName,
			Map<String, Object> properties, Context context)
			throws Exception {

		// Same flow as Invoke, but always SOAP to the door service address: no ApiHost or
		// Authorization header and no REST fallback.
		boolean isConnect = CommonHelper.isConnectNet(context);
		SharedPreferences settings = context.getSharedPreferences("Config",
				Context.MODE_PRIVATE);
		boolean isNonetLogin = settings.getBoolean("IsNonetLogin", false);
		if (!SelfInfo.IsAutoLogin && isNonetLogin && isConnect) {
			CommonHelper.Autologin(context, 0);
		}
		if (!isConnect) {
			throw new NetworkErrorException("没有连接到网络,请检查网络设置");
		}

		/**
		 * 请求头：版本号、语言
		 **/
		List<HeaderProperty> headerArr = new ArrayList<HeaderProperty>();
		try {
			String VER = context.getResources().getString(
					R.string.jeezMSPVersion);
			headerArr.add(new HeaderProperty("AppVer", "Android-" + VER));
			headerArr.add(new HeaderProperty("Accept-Language", "zh-CN,zh;q=0.9"));

		} catch (Exception e) {
			e.printStackTrace();
		}

		String soapAction = getNamespace() + methodName;
		SoapObject request = new SoapObject(getNamespace(), methodName);
		if (properties != null && properties.size() > 0) {
			Object[] keystr = properties.keySet().toArray();
			for (int i = 0; i < keystr.length; i++) {
				request.addProperty(keystr[i].toString(),
						properties.get(keystr[i]));// 访问服务时传递参数
			}
		}

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;

		// Always plain http, whatever AppUtils.useHttps says.
		HttpTransportSE httpTransportSE = new HttpTransportSE(
				getDoorUrl(context), 90000);
		try {
			httpTransportSE.call(soapAction, envelope,headerArr);
			if (envelope.getResponse() != null) {
				request = (SoapObject) envelope.bodyIn;
			}
		} catch (java.io.IOException e) {

			e.printStackTrace();
			// In offline-login mode IOExceptions are swallowed and the request object is returned.
			if (!isNonetLogin) {
				Log.e("jeez", "错误信息:"+e.getMessage());
				CommonHelper.postErrorMessage("Android" + getDoorUrl(context)
						+ e.getMessage());
				if (e.getMessage().contains("Connection timed out")) {
					throw new IOException("请求服务器错误");
				} else {
					throw new IOException(e.getMessage());
				}

			}
		} catch (org.xmlpull.v1.XmlPullParserException e) {
			if (!isNonetLogin) {
				throw new XmlPullParserException(e.getMessage());
			}
		} catch (Exception e) {
			// Other exceptions are reported only outside offline-login mode; the method then
			// returns the request object.
			if (!isNonetLogin) {
				CommonHelper.postErrorMessage("Android" + getDoorUrl(context)
						+ e.getMessage());
			}
		}
		return request;
	}

	/*****************************************************************************************
	 * 通过网址访问Web Service服务，参数只要是方法名称和参数列表
	 * 
	 * @param methodName
	 *            方法名称
	 * @throws XmlPullParserException
	 * @throws IOException
	 * @throws NetworkErrorException
	 ****************************************************************************************/
	public static SoapObject Invoke1(String methodName,
			Map<String, Object> properties, Context context)
			throws Exception {
		boolean isConnect = CommonHelper.isConnectNet(context);
		SharedPreferences settings = context.getSharedPreferences("Config",
				Context.MODE_PRIVATE);
		boolean isNonetLogin = settings.getBoolean("IsNonetLogin", false);
		// Differs from Invoke: this AutoLogin overload runs whenever offline login is off and the
		// network is up, whatever SelfInfo.IsAutoLogin is.
		if (!isNonetLogin && isConnect) {
			CommonHelper.AutoLogin(context, 0, false);
		}

		if (!isConnect) {

			throw new NetworkErrorException("没有连接到网络,请检查网络设置");
		}

		/**
		 * 请求头：版本号、语言
		 **/
		List<HeaderProperty> headerArr = new ArrayList<HeaderProperty>();
		try {
			String VER = context.getResources().getString(
					R.string.jeezMSPVersion);
			headerArr.add(new HeaderProperty("AppVer", "Android-" + VER));
			headerArr.add(new HeaderProperty("Accept-Language", "zh-CN,zh;q=0.9"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		String soapAction = getNamespace() + methodName;
		SoapObject request = new SoapObject(getNamespace(), methodName);
		if (null != properties && properties.size() > 0) {
			Object[] keystr = properties.keySet().toArray();
			for (int i = 0; i < keystr.length; i++) {
				request.addProperty(keystr[i].toString(),
						properties.get(keystr[i]));// 访问服务时传递参数
			}
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		// 使用更新地址，为空时使用默认地址
		String update_url = getUpdateUrl(context);
		// getUpdateUrl reads a resource; when it is empty the normal service address is used.
		if (TextUtils.isEmpty(update_url))
			update_url = getUrl(context);

		HttpTransportSE httpTransportSE = new HttpTransportSE(update_url, 90000);
		try {
			httpTransportSE.call(soapAction, envelope,headerArr);
			if (envelope.getResponse() != null) {
				request = (SoapObject) envelope.bodyIn;
			}
		} catch (java.io.IOException e) {
			// Unlike Invoke, IO errors here are not reported to the server, and timeouts get a
			// different message.
			if (!isNonetLogin) {
				Log.e("jeez", e.getMessage());
				if (e.getMessage().contains("Connection timed out")) {
					throw new IOException("访问服务器错误");
				} else {
					throw new IOException(e.getMessage());
				}

			}
		} catch (org.xmlpull.v1.XmlPullParserException e) {

			if (!isNonetLogin) {
				throw new XmlPullParserException(e.getMessage());
			}
		} catch (Exception e) {
			// Reported with the update address, even when the call actually used the getUrl
			// fallback.
			if (!isNonetLogin) {
				CommonHelper.postErrorMessage("Android" + getUpdateUrl(context)
						+ e.getMessage());
			}
		}
		return request;
	}

	/*****************************************************************************************
	 * 通过网址访问Web Service服务，参数只要是方法名称和参数列表
	 * 
	 * @param methodName
	 *            方法名称
	 * @param jsonRequest
	 *            参数
	 * @throws XmlPullParserException
	 * @throws IOException
	 * @throws NetworkErrorException
	 ****************************************************************************************/
	public static SoapObject CancelArchWeb(String methodName,
			String jsonRequest, Context context) throws Exception {
		// No auto-login or offline-login handling. One "jsonRequest" parameter is sent without
		// custom headers to CommonUtils.CustomerNumberUrl.
		if (!CommonHelper.isConnectNet(context)) {
			throw new NetworkErrorException("没有连接到网络,请检查网络设置");
		}

		String soapAction = getNamespace() + methodName;
		SoapObject request = new SoapObject(getNamespace(), methodName);
		request.addProperty("jsonRequest", jsonRequest);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		HttpTransportSE httpTransportSE = new HttpTransportSE(
				CommonUtils.CustomerNumberUrl, 90000);
		try {
			httpTransportSE.call(soapAction, envelope);
			if (envelope.getResponse() != null) {
				request = (SoapObject) envelope.bodyIn;

			}
		} catch (java.io.IOException e) {
			e.printStackTrace();
			Log.e("jeez", "错误信息:"+e.getMessage());
			// IO and parse errors are always rethrown here, and timeouts are turned into a generic
			// message.
			if (e.getMessage().contains("Connection timed out")) {
				throw new IOException("请求服务器错误");
			} else {
				throw new IOException(e.getMessage());
			}
		} catch (org.xmlpull.v1.XmlPullParserException e) {
			throw new XmlPullParserException(e.getMessage());

		} catch (Exception e) {
			// Any other exception returns the outgoing request object.
			return request;

		}
		return request;

	}

	/**
	 * 获取指定HeaderProperty的值
	 *
	 * @param headerProperties
	 * @param name
	 * @return
	 */
	private static String HeaderProperty(List headerProperties, String name) {
		// Returns "" for a null or empty list or when no entry matches, so callers can call
		// contains without a null check. Entries that are not HeaderProperty are skipped, keys
		// match exactly and case-sensitively, and the first match wins.
		if (headerProperties == null || headerProperties.size() == 0) {
			return "";
		}
		for (Object c : headerProperties) {
			if (c instanceof HeaderProperty) {
				HeaderProperty cookieHeaderProperty = (HeaderProperty) c;
				if (TextUtils.equals(cookieHeaderProperty.getKey(), name)) {
					return cookieHeaderProperty.getValue();
				}
			}
		}

		return "";
	}

}
