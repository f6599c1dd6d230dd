/*
 * Resolves a company number to a server address on a background thread and reports it through
 * OkCallback. get stores the callback and starts run on a new Thread. run either parses a fixed
 * reply for certain company numbers or reads one line from an HTTP GET. In both cases it splits
 * the reply on '@', saves the raw reply in the Config preferences and calls back with status, IP,
 * Port and a free flag. Along the way it writes shared static state: AppUtils.useHttps and, for
 * some numbers, Config.SERVER_PATH.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.MessageFormat;

import jeez.pms.bean.SelfInfo;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.utils.AppUtils;

/*
	 * 服务端返回格式：状态@地址[:端口]@标识，状态为SUCC或FREE
	 * 返回四段时取后两段并启用https
	 * 错误返回ERR1、ERR2、ERR3；本地异常时回调ERR4
	 */

public class CompanyNumberAsync implements Runnable{
	/**
	 * Used as both the connect and the read timeout, so a stalled server can hold the worker
	 * thread for up to 30 seconds per phase before the exception path reports ERR4.
	 */
	private final int REQUEST_TIMEOUT = 30*1000;
	/**
	 * Called on the worker thread started by get, not on the UI thread, so implementations must
	 * post any view updates themselves. result is the status segment or an ERR code, and IP and
	 * Port are null for every ERR code.
	 */
	public interface OkCallback {
		public void callback(String result,String IP,String Port,boolean IsFree);
	}
	private String mNumber;
	/**
	 * Sent as UserNumber in the query; it stays "0" when the constructor gets a null or empty
	 * username.
	 */
	private String mUserName = "0";
	private Context context;
	private int tag;  //1 为外网地址， 2为测试地址
	public OkCallback mOkCallback;

	public CompanyNumberAsync(Context context,String number, String username, int tag) {
		mNumber = number;
		if (!TextUtils.isEmpty(username))
			mUserName = username;
		this.tag = tag;
		this.context=context;
	}

	/**
	 * The callback must be stored before the thread starts because run reads it from this field.
	 * Each call starts another thread running the same lookup.
	 */
	public void get(OkCallback okCallback) {
		mOkCallback = okCallback;
		new Thread(this).start();
	}

    @Override
	public void run() {
		try {
			String cropURLTest = "http://sms.vendor.example:8089/OnLineUpdateWeb/IPSet.aspx?CompanyNumber={0}&UserNumber={1}&IsAndroid=1";
			String cropURLExt = "http://sms.vendor.example/OnLineUpdateWeb/IPSet.aspx?CompanyNumber={0}&UserNumber={1}&IsAndroid=1";
			String cropURLDev = "http://192.168.2.88/jeezweb/ip.aspx";
			
			// The connection below is opened with this URL. {0} receives the company number and
			// {1} the user name; MessageFormat renders a null number as the text null.
			String cropURL = MessageFormat.format(cropURLTest, mNumber, mUserName);

			SharedPreferences sp=context.getSharedPreferences("Config", context.MODE_PRIVATE);
			
			// Reset before every lookup so that a previous four-segment reply does not leave https
			// switched on. Only the server-reply branch sets it back to true.
			AppUtils.useHttps = false;
			URL url = new URL(cropURL);
			// openConnection does not send anything yet. The request goes out only when
			// getResponseCode is called in the final branch, so the fixed-reply branches never
			// touch the network.
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(REQUEST_TIMEOUT);
			connection.setReadTimeout(REQUEST_TIMEOUT);
			
			if (tag == 1)
				cropURL = MessageFormat.format(cropURLExt, mNumber, mUserName);
			else if (tag == 2)
				cropURL = MessageFormat.format(cropURLDev, mNumber, mUserName);

			// Numbers matched here skip the server and parse a fixed reply with the same
			// split-and-callback steps as the network path. Most branches compare the value
			// returned by CommonHelper.AAtoaa, but this one compares mNumber directly, and a null
			// mNumber throws here and ends as ERR4.
			if (mNumber.equals("001")) {
				if (!TextUtils.isEmpty("SUCC@192.168.2.88:80@001")) {
					String[] strArray = "SUCC@192.168.2.88:80@001".split("@");
					if (strArray.length > 0) {
						String result = strArray[0];
						if (result.equals("ERR1") || result.equals("ERR2") || result.equals("ERR3")) {
							mOkCallback.callback(result, null, null, false);
						} else {
							// For a reply of the form status@a:b@c the split yields three parts,
							// so IP receives the whole a:b segment and Port receives c. For
							// example, SUCC@h:80@x gives IP "h:80" and Port "x".
							String IP = strArray[1];
							String Port = strArray[2];
							// commit writes synchronously, which only blocks this worker thread.
							// The stored value is the raw reply string, not the parsed parts.
							sp.edit().putString("CompanyNumberAsyncResult", "SUCC@192.168.2.88:80@001").commit();
							mOkCallback.callback(result, IP, Port, false);
						}
					}
				}

			}else if (mNumber.equals("006") || CommonHelper.AAtoaa(mNumber).equals("itsmtest")) {
				// Starts from one fixed reply and swaps in the second when the name matches, so
				// both numbers share the FREE@ check and the parsing below.
				String a = "SUCC@192.168.2.88:80@006";
				if (CommonHelper.AAtoaa(mNumber).equals("itsmtest"))
					a = "SUCC@tunnel.vendor.example@saas";

				if(!TextUtils.isEmpty(a)){
					boolean isFree = false;
					if (a.startsWith("FREE@")) {
						isFree = true;
					}
					String[] strArray = a.split("@");
					if (strArray.length > 0) {
						String result = strArray[0];
						if (result.equals("ERR1") || result.equals("ERR2") || result.equals("ERR3")) {
							mOkCallback.callback(result, null, null, false);
						} else {
							String IP = strArray[1];
							String Port = strArray[2];
							sp.edit().putString("CompanyNumberAsyncResult", a).commit();
							mOkCallback.callback(result, IP, Port, isFree);
						}
					}
				}

			} else if (CommonHelper.AAtoaa(mNumber).equals("jeezkf") || CommonHelper.AAtoaa(mNumber).equals("ydkf")) {
				if (!TextUtils.isEmpty("SUCC@203.0.113.10:8201@kf")) {
					String[] strArray = "SUCC@203.0.113.10:8201@kf".split("@");
					if (strArray.length > 0) {
						String result = strArray[0];
						if (result.equals("ERR1") || result.equals("ERR2") || result.equals("ERR3")) {
							mOkCallback.callback(result, null, null, false);
						} else {
							String IP = strArray[1];
							String Port = strArray[2];
							sp.edit().putString("CompanyNumberAsyncResult", "SUCC@203.0.113.10:8201@kf").commit();
							mOkCallback.callback(result, IP, Port, false);
						}
					}
				}
			}else if (CommonHelper.AAtoaa(mNumber).equals("jeezkf76") || CommonHelper.AAtoaa(mNumber).equals("ydkf")) {
				// Only the first name in the condition above can reach this branch, because the
				// second is already matched by the preceding branch.
				if (!TextUtils.isEmpty("SUCC@192.168.2.46:870@saas")) {
					String[] strArray = "SUCC@192.168.2.46:870@saas".split("@");
					if (strArray.length > 0) {
						String result = strArray[0];
						if (result.equals("ERR1") || result.equals("ERR2") || result.equals("ERR3")) {
							mOkCallback.callback(result, null, null, false);
						} else {
							String IP = strArray[1];
							String Port = strArray[2];
							sp.edit().putString("CompanyNumberAsyncResult", "SUCC@192.168.2.46:870@saas").commit();
							mOkCallback.callback(result, IP, Port, false);
						}
					}
				}
			} else if (CommonHelper.AAtoaa(mNumber).equals("jeezkf001") ||  CommonHelper.AAtoaa(mNumber).equals("jeezkf59") ||
					CommonHelper.AAtoaa(mNumber).equals("jeezkf130") || CommonHelper.AAtoaa(mNumber).equals("jeezkf63") || CommonHelper.AAtoaa(mNumber).equals("kfdev") || CommonHelper.AAtoaa(mNumber).equals("kftest") || CommonHelper.AAtoaa(mNumber).equals("jeezkf46")) {
				// Default reply for the names in the condition that have no override below
				// (jeezkf001 and jeezkf46). The if-chain then swaps in a different fixed reply for
				// each of the other names.
				String a = "SUCC@192.168.2.118:8080@saas";

				if (CommonHelper.AAtoaa(mNumber).equals("jeezkf59"))
					a = "SUCC@192.168.2.59@saas";
				else if (CommonHelper.AAtoaa(mNumber).equals("jeezkf130"))
					a = "SUCC@192.168.2.130:8088@001";
				else if (CommonHelper.AAtoaa(mNumber).equals("jeezkf63"))
					a = "SUCC@192.168.2.63:888@saas";
				else if(CommonHelper.AAtoaa(mNumber).equals("kfdev")) {
					a = "SUCC@203.0.113.10:860@saas";
				}else if(CommonHelper.AAtoaa(mNumber).equals("kftest")) {
					a = "SUCC@203.0.113.10:870@saas";
				}
				if(!TextUtils.isEmpty(a)){

					boolean isFree = false;
					if (a.startsWith("FREE@")) {
						isFree = true;
					}
					String[] strArray = a.split("@");
					if (strArray.length > 0) {
						String result = strArray[0];
						if (result.equals("ERR1") || result.equals("ERR2") || result.equals("ERR3")) {
							mOkCallback.callback(result, null, null, false);
						} else {
							String IP = strArray[1];
							String Port = strArray[2];
							sp.edit().putString("CompanyNumberAsyncResult", a).commit();
							mOkCallback.callback(result, IP, Port, isFree);
						}
					}
				}
			}else if (CommonHelper.AAtoaa(mNumber).equals("093")) {
				if (!TextUtils.isEmpty("SUCC@192.168.2.93:8089@bzb")) {
					// Sets the global service path before the callback runs, so listeners already
					// see the new path. This class never restores the previous value, so it
					// persists for later lookups in the process.
					Config.SERVER_PATH = "/JeezPmsPDAService.asmx?wsdl";
					String[] strArray = "SUCC@192.168.2.93:8089@bzb".split("@");
					if (strArray.length > 0) {
						String result = strArray[0];
						if (result.equals("ERR1") || result.equals("ERR2") || result.equals("ERR3")) {
							mOkCallback.callback(result, null, null, false);
						} else {
							String IP = strArray[1];
							String Port = strArray[2];
							sp.edit().putString("CompanyNumberAsyncResult", "SUCC@192.168.2.93:8089@bzb").commit();
							mOkCallback.callback(result, IP, Port, false);
						}
					}
				}
			}else if (CommonHelper.AAtoaa(mNumber).equals("201")) {
				if (!TextUtils.isEmpty("SUCC@192.168.2.201:3000@001")) {
					String[] strArray = "SUCC@192.168.2.201:3000@001".split("@");
					if (strArray.length > 0) {
						String result = strArray[0];
						if (result.equals("ERR1") || result.equals("ERR2") || result.equals("ERR3")) {
							mOkCallback.callback(result, null, null, false);
						} else {
							String IP = strArray[1];
							String Port = strArray[2];
							sp.edit().putString("CompanyNumberAsyncResult", "SUCC@192.168.2.201:3000@001").commit();
							mOkCallback.callback(result, IP, Port, false);
						}
					}
				}
			}else if (CommonHelper.AAtoaa(mNumber).equals("jeezkf059")) {
				//192.168.2.59
				if (!TextUtils.isEmpty("SUCC@192.168.2.59@001")) {
					Config.SERVER_PATH = "/JeezWeb/JeezPmsPDAService.asmx?wsdl";
					String[] strArray = "SUCC@192.168.2.59@001".split("@");
					if (strArray.length > 0) {
						String result = strArray[0];
						if (result.equals("ERR1") || result.equals("ERR2") || result.equals("ERR3")) {
							mOkCallback.callback(result, null, null, false);
						} else {
							String IP = strArray[1];
							String Port = strArray[2];
							sp.edit().putString("CompanyNumberAsyncResult", "SUCC@192.168.2.59@001").commit();
							mOkCallback.callback(result, IP, Port, false);
						}
					}
				}

			} else if(CommonHelper.AAtoaa(mNumber).equals("088")) {
				if (!TextUtils.isEmpty("SUCC@dev.vendor.example:8201@kf")) {
					String[] strArray = "SUCC@dev.vendor.example:8201@kf".split("@");
					if (strArray.length > 0) {
						String result = strArray[0];
						if (result.equals("ERR1") || result.equals("ERR2") || result.equals("ERR3")) {
							mOkCallback.callback(result, null, null, false);
						} else {
							String IP = strArray[1];
							String Port = strArray[2];
							sp.edit().putString("CompanyNumberAsyncResult", "SUCC@dev.vendor.example:8201@kf").commit();
							mOkCallback.callback(result, IP, Port, false);
						}
					}
				}
			}else {
				// getResponseCode sends the GET. A connection failure or timeout here goes to the
				// outer catch and becomes ERR4.
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
					// Only the first line of the body is read. An empty or missing line produces
					// no callback at all, so callers cannot count on a callback always arriving.
					final String a = br.readLine();

					if (!TextUtils.isEmpty(a)) {
						boolean isFree = false;
						if (a.startsWith("FREE@")) {
							isFree = true;
						}
						String result;
						String IP;
						String Port;
						// If a non-error status has fewer than three segments, strArray[2] throws
						// and the outer catch reports ERR4 instead.
						String[] strArray = a.split("@");
						if (strArray.length > 0) {
							result = strArray[0];
							if (result.equals("ERR1") || result.equals("ERR2") || result.equals("ERR3")) {
								mOkCallback.callback(result, null, null, false);
							} else {
								//四段返回时取后两段并使用https
								if (strArray.length >= 4) {
									// With more than four segments, parts two and three are still
									// used and the rest are ignored. For example, SUCC@a@h:443@x
									// gives IP "h:443" and Port "x".
									IP = strArray[2];
									Port = strArray[3];
									AppUtils.useHttps = true;
								} else {
									IP = strArray[1];
									Port = strArray[2];
								}

								sp.edit().putString("CompanyNumberAsyncResult", a).commit();
								mOkCallback.callback(result, IP, Port, isFree);
							}
						}
					}
				} else {
					try {
						// A non-200 status makes no callback. The body is forwarded to
						// CommonHelper.postErrorMessage unless SelfInfo.IsNonetLogin is set. For
						// 4xx and 5xx codes getInputStream throws, and the inner catch only prints
						// the trace.
						if (!SelfInfo.IsNonetLogin){
							BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
							CommonHelper.postErrorMessage("Android:服务端错误:"+ br.readLine());
						}
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}

			}
		} catch (Exception e) {
			// Every exception in run ends here, including one thrown by the callback itself, so a
			// listener that throws can be called a second time with ERR4.
			mOkCallback.callback("ERR4", null, null, false);
		}
	}
}
