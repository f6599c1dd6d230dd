package jeez.pms.chat.service;

import android.content.Context;

import org.ksoap2.serialization.SoapObject;

import java.util.HashMap;

import jeez.pms.common.ServiceHelper;

/**
 * Server calls of the chat: they go to the company's SOAP service like every other call.
 */
public class ChatBiz {

	public static SoapObject Invoke(String methodName, HashMap<String, Object> params, Context context) throws Exception {
		return ServiceHelper.Invoke(methodName, params, context);
	}

	/**
	 * Calls a method that takes its parameters as one JSON text ("Value") and answers with JSON text.
	 */
	public static String CallWebService(Context context, String methodName, String json) throws Exception {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("Value", json);
		SoapObject soap = ServiceHelper.Invoke(methodName, params, context);
		return soap == null ? null : soap.getProperty(0).toString();
	}
}
