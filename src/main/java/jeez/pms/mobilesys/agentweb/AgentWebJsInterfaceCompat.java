/*
 * Connects a hybrid web page to the native Android app. Page script calls the @JavascriptInterface
 * methods, which do native work: scanning, watermarking photos, location, local database checks,
 * proxied HTTP posts, sharing and silent re-login. Each result goes back to the page by running
 * script in the AgentWeb's WebView, either on a global page function or, when isInIframe is set
 * (by asyncAppLogin(json)), as a postMessage to the first iframe. Navigation requests are not
 * handled here but posted as HomeMessageEvent objects on EventBus. The activity and AgentWeb are
 * held weakly, and WebView calls are moved onto the UI thread.
 */
package jeez.pms.mobilesys.agentweb;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.Zxing.CaptureActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.mitevia.common.widget.toast.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import jeez.pms.asynctask.DownloadAccessoriesAsync;
import jeez.pms.asynctask.DownloadAccessoryH5Async;
import jeez.pms.bean.FreeInspectionContentModel;
import jeez.pms.bean.InspectionContentModel;
import jeez.pms.bean.MeterEntity;
import jeez.pms.bean.MyWorkItem;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.SelfInfo;
import jeez.pms.bean.device.EquipmentItem;
import jeez.pms.bus.HomeMessageEvent;
import jeez.pms.bus.WebMessageEvent;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.chat.utils.SharedPrefsUtil;
import jeez.pms.chat.utils.ToastUtil;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.DynamicDomainNameParse;
import jeez.pms.common.FreeInspectionDb;
import jeez.pms.common.InspectionDb;
import jeez.pms.common.MeterDb;
import jeez.pms.common.RecheckDB;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.UndertakeCheckDb;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.JeezApplication;
import jeez.pms.mobilesys.LoginActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.TabHosWebActivity;
import jeez.pms.mobilesys.UpdateActiveService;
import jeez.pms.mobilesys.agentweb.bean.H5WatermarkData;
import jeez.pms.mobilesys.undertakecheck.UndertakeCheckUtil;
import jeez.pms.net.h5.H5Service;
import jeez.pms.net.interceptor.TokenInterceptor;
import jeez.pms.net.network.NetStateChangeObserver;
import jeez.pms.net.network.NetStateChangeReceiver;
import jeez.pms.net.network.NetworkManager;
import jeez.pms.net.network.NetworkType;
import jeez.pms.utils.AppUtils;
import jeez.pms.utils.CollectionUtils;
import jeez.pms.utils.datetime.JzDatetimeUtils;
import jeez.pms.utils.json.JsonUtils;
import jeez.pms.utils.net.NetUtils;
import jeez.pms.utils.permission.JeezPermission;
import jeez.pms.utils.permission.PermissionListener;
import jeez.pms.utils.permission.PermissionsUtil;
import jeez.pms.utils.watermark.WatermarkUtils;
import jeez.pms.view.CommonDialog;
import jeez.pms.web.PositionHandler;
import jeez.pms.web.PositionUtils;
import jeez.pms.web.pojo.WebApprovalBillParams;
import jeez.pms.web.pojo.WebFunctionParams;
import jeez.pms.web.pojo.WebProcessBillParams;
import jeez.pms.web.pojo.WebRemindParams;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.commons.text.StringEscapeUtils;
import org.greenrobot.eventbus.EventBus;
import org.ksoap2.serialization.SoapObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AgentWebJsInterfaceCompat {
	/**
	 * Five minutes in milliseconds (5 * 60 * 1000 = 300000), used as both the connect and read
	 * timeout of the server lookup in handleAutoLogin.
	 */
	private static final int TIMEOUT = 5 * 60 * 1000;
	/**
	 * Request code passed to startActivityForResult for every scanner launch below, so the hosting
	 * activity can tell the scan result apart from other results.
	 */
	public final static int SCAN_REQUEST_CODE = 1001;
    private String TAG = getClass().getSimpleName();
	/**
	 * Weak references keep this bridge from holding the AgentWeb and activity alive; get() returns
	 * null once they are collected, and most methods below dereference the result without
	 * checking.
	 */
	private WeakReference<AgentWeb> mReference;
	private WeakReference<Activity> mActivityWeakReference;
	/**
	 * Set by startAppAutoLBS and read by stopAppAutoLBS; a second start call replaces the stored
	 * handler.
	 */
	private PositionHandler positionHandler;
	/**
	 * Created once on the first offline-download failure and then re-shown, so repeated failures
	 * reuse one dialog instead of stacking new ones.
	 */
	Dialog DownloadAccdialog;
	private IWXAPI wxApi;
	private NetStateChangeObserver observer;
	/**
	 * retrofit and h5Service stay null until initRetrofit finds a usable Config.H5BaseUrl;
	 * sendRequestH5Proxy retries the initialisation lazily.
	 */
	private Retrofit retrofit;
	private H5Service h5Service;
	/**
	 * Shared routing flag for every page callback: true sends results as postMessage to the first
	 * iframe, false calls global page functions. Only asyncAppLogin(json) changes it.
	 */
	private boolean isInIframe = false;

	/**
	 * Package-private, so instances are created from this package. The constructor registers this
	 * bridge with NetworkManager and creates the WeChat API client, registering it under the app
	 * id from resources before any share call uses wxApi.
	 */
	AgentWebJsInterfaceCompat(AgentWeb agentWeb, Activity activity) {
		this.mReference = new WeakReference<>(agentWeb);
		this.mActivityWeakReference = new WeakReference<>(activity);
		initRetrofit();
		NetworkManager.getInstance().registerObserver(this);
		wxApi = WXAPIFactory.createWXAPI(mActivityWeakReference.get(), activity.getResources().getString(R.string.wx_app_id));
		wxApi.registerApp(activity.getResources().getString(R.string.wx_app_id));
	}

	/**
	 * Builds the Retrofit client for proxied H5 requests. It returns early, leaving h5Service
	 * null, when the base URL is empty or does not contain "http", because Retrofit rejects a base
	 * URL without a scheme.
	 */
	private void initRetrofit() {
		if (TextUtils.isEmpty(Config.H5BaseUrl) || !Config.H5BaseUrl.contains("http")) {
			return;
		}
		// Each phase gets a 60-second timeout, and TokenInterceptor is attached to every proxied
		// request.
		OkHttpClient client = new OkHttpClient.Builder()
				.connectTimeout(60, TimeUnit.SECONDS)
				.readTimeout(60, TimeUnit.SECONDS)
				.writeTimeout(60, TimeUnit.SECONDS)
				.addInterceptor(new TokenInterceptor())
				.build();
		this.retrofit = new Retrofit.Builder()
				.client(client)
				.baseUrl(Config.H5BaseUrl)
				.addConverterFactory(GsonConverterFactory.create())
				.build();
		this.h5Service = retrofit.create(H5Service.class);
	}

	@JavascriptInterface
	public void uploadFile() {
		uploadFile("*/*");
	}

	@JavascriptInterface
	public void uploadFile(String acceptType) {
		//js调用上传文件
		LogUtils.i(TAG, acceptType + "  " + String.valueOf(mActivityWeakReference.get()) + "  " + String.valueOf(mReference.get()));
		// Returns silently if either weak reference has been cleared, because the chooser needs
		// both the activity and the WebView.
		if (mActivityWeakReference.get() == null || mReference.get() == null) return;
		AgentWebUtils.showFileChooserCompat(mActivityWeakReference.get(), mReference.get().getWebCreator().getWebView(), null, null, mReference.get().getPermissionInterceptor(), null, acceptType, new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				//处理上传之后的回调
				if (mReference.get() != null) {
					// Sends the chooser result to the page function uploadFileResult. Only a
					// String in msg.obj is passed; any other payload becomes null.
					mReference.get().getJsAccessEntrace().quickCallJs("uploadFileResult", msg.obj instanceof String ? ((String) msg.obj) : null);
				}
				return true;
			}
		});

	}

	@JavascriptInterface
	public void ExitActivity(String strReason) {
		// The reason argument is ignored; the hosting activity is simply finished.
		mActivityWeakReference.get().finish();
	}

	@JavascriptInterface
	public void setMessageRefresh(String strReason) {
		// Sets result code 2 for whichever activity started the host, without finishing it.
		mActivityWeakReference.get().setResult(2);

	}

	//扫一扫
	@JavascriptInterface
	public void scanAction(String methodName) {
		// The callback name is stored on the AgentWeb before the scanner starts, so it is already
		// in place when the scan result comes back.
		mReference.get().setMethodName(methodName);
		// The scanner is started only when CommonHelper.isFastClick() returns true.
		if (CommonHelper.isFastClick()) {
			Intent intent = new Intent();
			intent.setClass(mActivityWeakReference.get(), CaptureActivity.class);
			mActivityWeakReference.get().startActivityForResult(intent, SCAN_REQUEST_CODE);
		}
	}

	//扫一扫
	@JavascriptInterface
	public void webSetAppAction(String methodName) {
		mReference.get().setMethodName(methodName);
		if (CommonHelper.isFastClick()) {
			Intent intent = new Intent();
			intent.setClass(mActivityWeakReference.get(), CaptureActivity.class);
			mActivityWeakReference.get().startActivityForResult(intent, SCAN_REQUEST_CODE);
		}
	}

	/**
	 * Like the one-argument overload, but also records needCapture on the AgentWeb. When it is
	 * true, the scanner is asked to open its photographing mode through the
	 * "OpenPollingPhotograph" extra.
	 */
	@JavascriptInterface
	public void webSetAppAction(String methodName, boolean needCapture) {
		mReference.get().setMethodName(methodName);
		mReference.get().setNeedCapture(needCapture);
		if (CommonHelper.isFastClick()) {
			Intent intent = new Intent();
			intent.setClass(mActivityWeakReference.get(), CaptureActivity.class);
			if (needCapture) {
				intent.putExtra("OpenPollingPhotograph", true);
			}
			mActivityWeakReference.get().startActivityForResult(intent, SCAN_REQUEST_CODE);
		}
	}

	/**
	 * Handles only methodName "getCodeImage": it watermarks the last photo stored in
	 * H5WatermarkData with location, time, user and title, then returns it to the page as Base64.
	 * Any other methodName does nothing.
	 */
	@JavascriptInterface
	public void webSetAppAction(String methodName, String title, String username) {
		if (TextUtils.equals(methodName, "getCodeImage")) {
			//H5设置APP图片拍照
			H5WatermarkData instance = H5WatermarkData.getInstance();
			// The photo path is read before reset(), so it comes from the state that existed
			// before this call.
			String originPhotoPath = instance.getOriginPhotoPath();
			instance.reset();
			instance.setTitle(title);
			instance.setUsername(username);
			Activity activity = mActivityWeakReference.get();
			// Work continues inside the position callback, so the watermark always carries
			// whatever lat, lng and address the position lookup returned.
			PositionUtils.getPosition(activity, (lat, lng, address) -> {
				Log.d("定位信息", lat + "，" + lng + "，" + address);
				List<String> photoPath = new ArrayList<>();
				WatermarkUtils.WatermarkInfo info = new WatermarkUtils.WatermarkInfo();
				info.setType(instance.getTag());
				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
				SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm", Locale.getDefault());
				Date now = new Date();
				String date = sdf1.format(now);
				String time = sdf2.format(now);
				// Builds the watermark time line as "<yyyy-MM-dd> | <weekday> <HH:mm>", with the
				// weekday text from JzDatetimeUtils.
				String dateTime = date + " | " + JzDatetimeUtils.getWeekByDate(now) + " " + time;
				info.setTime(dateTime);
				info.setUsername(instance.getUsername());
				info.setHeadline(instance.getTitle());
				info.setRouteName(instance.getRouteName());
				if (!TextUtils.isEmpty(address)) {
					// Drops the province prefix from the address. For "X省Y市Z路" only "Y市Z路" is
					// kept. For an autonomous region the offset is 3 because "自治区" is three
					// characters long.
					if (address.contains("省")) {
						address = address.substring(address.indexOf("省") + 1);
					} else if (address.contains("自治区")) {
						address = address.substring(address.indexOf("自治区") + 3);
					}
					info.setBuilding(address);
				}
				// Coordinates are printed only when both are strictly positive, so a 0,0 result
				// leaves the field unset. For lat 22.5431 and lng 114.0579 the text is
				// "114.057900, 22.543100": longitude comes first, with six decimals and a
				// locale-dependent separator.
				if (lat - 1e-11 > 0 && lng - 1e-11 > 0) {
					String latStr = String.format(Locale.getDefault(), "%.6f", lat);
					String lngStr = String.format(Locale.getDefault(), "%.6f", lng);
					info.setLatLog(lngStr + ", " + latStr);
				}
				String base64 = null;

				// With no stored path, base64 stays null and the page receives the text "null".
				if (originPhotoPath != null) {
					File file = new File(originPhotoPath);
					base64 = UndertakeCheckUtil.encodeFileToBase64(CommonUtils.getUploadTempFile(WatermarkUtils.addWatermark2Uri(activity, Uri.fromFile(file), info), activity));
					if (!TextUtils.isEmpty(base64)) {
						// Newlines are removed because the Base64 text is pasted into a JavaScript
						// string literal, where a raw line break would end the statement early.
						base64 = base64.replaceAll("\n", "");
					}
				}

				WebView webView = mReference.get().getWebCreator().getWebView();
				String finalBase = base64;
				// evaluateJavascript must run on the UI thread, while this code runs in the
				// position callback.
				activity.runOnUiThread(() -> {
					// In an iframe the Base64 is posted with the callback name as the message
					// type. Otherwise the named global function is called. When methodName is
					// empty, appSetCode is used either way.
					if (isInIframe) {
						if (!TextUtils.isEmpty(methodName)) {
							webView.evaluateJavascript("javascript:document.querySelector('iframe').contentWindow.postMessage({type: '" + methodName + "', data: '" + finalBase + "'}, '*')", null);
						} else {
							webView.evaluateJavascript("javascript:document.querySelector('iframe').contentWindow.postMessage({type: 'appSetCode', data: '" + finalBase + "'}, '*')", null);
						}
					} else {
						if (!TextUtils.isEmpty(methodName)) {
							webView.evaluateJavascript("javascript:" + methodName + "(\"" + finalBase + "\")", null);
						} else {
							webView.evaluateJavascript("javascript:appSetCode(\"" + finalBase + "\")", null);
						}
					}
				});
			});
		}
	}

	/**
	 * Full scan setup for photo capture. It records the callback name and capture flag on the
	 * AgentWeb, refills a fresh H5WatermarkData instance with watermark settings, and then starts
	 * the scanner under the same fast-click gate.
	 */
	@JavascriptInterface
	public void webSetAppAction(String methodName, boolean needCapture, String title, String username, String tag) {
		mReference.get().setMethodName(methodName);
		mReference.get().setNeedCapture(needCapture);
		H5WatermarkData instance = H5WatermarkData.getInstance(true);
		instance.setAddWatermark(needCapture);
		instance.setTag(tag);
		instance.setTitle(title);
		instance.setUsername(username);
		if (CommonHelper.isFastClick()) {
			Intent intent = new Intent();
			intent.setClass(mActivityWeakReference.get(), CaptureActivity.class);
			if (needCapture) {
				intent.putExtra("OpenPollingPhotograph", true);
			}
			mActivityWeakReference.get().startActivityForResult(intent, SCAN_REQUEST_CODE);
		}
	}

	/**
	 * Handles only methodName "getInsCodeImage". The image comes from
	 * TabHosWebActivity.captureImgUrl instead of H5WatermarkData; it returns early when that path
	 * is empty. The watermark text comes straight from the arguments.
	 */
	@JavascriptInterface
	public void webSetAppCodeImageAction(String methodName, String title, String username, String tag) {
		if (TextUtils.equals(methodName, "getInsCodeImage")) {
			//H5设置APP图片拍照
			String file = TabHosWebActivity.captureImgUrl;
			if (TextUtils.isEmpty(file)) return;
			Activity activity = mActivityWeakReference.get();
			PositionUtils.getPosition(activity, (lat, lng, address) -> {
				Log.d("定位信息", lat + "，" + lng + "，" + address);
				List<String> photoPath = new ArrayList<>();
				WatermarkUtils.WatermarkInfo info = new WatermarkUtils.WatermarkInfo();
				info.setType(tag);
				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
				SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm", Locale.getDefault());
				Date now = new Date();
				String date = sdf1.format(now);
				String time = sdf2.format(now);
				String dateTime = date + " | " + JzDatetimeUtils.getWeekByDate(now) + " " + time;
				info.setTime(dateTime);
				info.setUsername(username);
				info.setHeadline(title);
				if (!TextUtils.isEmpty(address)) {
					if (address.contains("省")) {
						address = address.substring(address.indexOf("省") + 1);
					} else if (address.contains("自治区")) {
						address = address.substring(address.indexOf("自治区") + 3);
					}
					info.setBuilding(address);
				}
				if (lat - 1e-11 > 0 && lng - 1e-11 > 0) {
					String latStr = String.format(Locale.getDefault(), "%.6f", lat);
					String lngStr = String.format(Locale.getDefault(), "%.6f", lng);
					info.setLatLog(lngStr + ", " + latStr);
				}
				String base64 = null;
				String path = null;
				File file1 = null;
				if (file != null) {
					Uri uri = WatermarkUtils.addWatermark2Uri(activity, Uri.fromFile(new File(file)), info);
					base64 = UndertakeCheckUtil.encodeFileToBase64(CommonUtils.getUploadTempFile(uri, activity));
					if (!TextUtils.isEmpty(base64)) {
						base64 = base64.replaceAll("\n", "");
					}
					// The path of the watermarked copy is kept so the copy can be deleted after
					// its Base64 has been handed to the page.
					path = uri.getPath();
					file1 = new File(path);
				}
				WebView webView = mReference.get().getWebCreator().getWebView();
				String finalBase = base64;
				File finalFile = file1;
				activity.runOnUiThread(() -> {
					if (isInIframe) {
						if (!TextUtils.isEmpty(methodName)) {
							webView.evaluateJavascript("javascript:document.querySelector('iframe').contentWindow.postMessage({type: '" + methodName + "', data: '" + finalBase + "'}, '*')", null);
						} else {
							webView.evaluateJavascript("javascript:document.querySelector('iframe').contentWindow.postMessage({type: 'appSetCode', data: '" + finalBase + "'}, '*')", null);
						}
					} else {
						if (!TextUtils.isEmpty(methodName)) {
							webView.evaluateJavascript("javascript:" + methodName + "(\"" + finalBase + "\")", null);
						} else {
							webView.evaluateJavascript("javascript:appSetCode(\"" + finalBase + "\")", null);
						}
					}
					// The watermarked file is deleted on the UI thread, right after the script
					// call is queued. The delete result is only logged.
					if (finalFile != null) {
						boolean result = finalFile.delete();
						Log.d("图片识别-删除文件", String.valueOf(result));
					}
				});
			});
		}
	}

	/**
	 * Empty print text is ignored. The hosting activity must be a BaseWebActivity; otherwise the
	 * cast throws ClassCastException.
	 */
	@JavascriptInterface
	public void webBluePrintAction(String printStr) {
		if(!TextUtils.isEmpty(printStr)) {
			((BaseWebActivity) mActivityWeakReference.get()).PrinterContent(printStr);
		}
	}

	@JavascriptInterface
	public void webBlueWeighAction() {
		((BaseWebActivity) mActivityWeakReference.get()).WeighContent();
	}

	/**
	 * An AccessoriesID of 0 is treated as "no attachment" and ignored. Otherwise an asynchronous
	 * download is started, and only its failures are reported back here.
	 */
	@JavascriptInterface
	public void websetAppDownloadAccAction(int AccessoriesID,String AccType,String actionID) {
		if(AccessoriesID != 0){
			DownloadAccessoryH5Async mDownloadAccessoryAsync = new DownloadAccessoryH5Async(mActivityWeakReference.get(),AccessoriesID,AccType,actionID);
			mDownloadAccessoryAsync.execute();
			mDownloadAccessoryAsync.FailedListenerSource.addListener((sender, args) -> {
				mActivityWeakReference.get().runOnUiThread(() -> {
					// A failure message that contains the no-network text shows the blocking
					// network dialog. Any other failure message is shown as a short toast, which
					// assumes args is a String.
					if (args.toString().contains("没有连接到网络,请检查网络设置")){
						if(DownloadAccdialog == null){
							DownloadAccdialog = new CommonDialog(mActivityWeakReference.get(), "网络异常，下载离线附件失败", "", "确定") {
								@Override
								public void onBtnRightClick() {
									dismiss();
								}

								@Override
								public void onBtnLeftClick() {
									dismiss();
								}
							};
							DownloadAccdialog.setCancelable(false);
							DownloadAccdialog.setCanceledOnTouchOutside(false);
							DownloadAccdialog.show();
						}else if(!DownloadAccdialog.isShowing()){
							DownloadAccdialog.show();
						}
					}else{
						ToastUtils.showShort(mActivityWeakReference.get(),(String)args);
					}
				});
			});
		}
	}

	//拍照识别
	@JavascriptInterface
	public void webRecognizePhotoAction(String methodName,String title,String username,String entity) {
		// An empty callback name ignores the request. Otherwise recognition runs with the
		// watermark flag always true.
		if (!TextUtils.isEmpty(methodName)) {
			((BaseWebActivity)mActivityWeakReference.get()).cameraToRecognize(methodName,title,username,entity,true);
		}
	}

	/**
	 * 拍照识别
	 *
	 * @param param {
	 *              "needWatermark": true,
	 *              "title": "构件识别",
	 *              "heading": "{\"Key\":\"Value\"}",
	 *              "subheading": "{\"Key\":\"Value\"}",
	 *              "type": "BridgeComponentReplaceRecord"
	 *              }
	 *              needWatermark：是否需要水印
	 *              title：水印标题
	 *              heading：水印上方键值对，可作为扫码信息的补充
	 *              subheading：水印中间键值对，可作为扫码信息的补充
	 *              type：扫码类型
	 */
	@JavascriptInterface
	public void photoRecognition(String param) {
		// Parses the JSON shown above. Missing keys fall back to needWatermark false, title "",
		// and null for heading, subheading and type. Malformed JSON throws out of this bridge
		// call.
		JsonObject object = new Gson().fromJson(param, JsonObject.class);
		boolean needWatermark = object.has("needWatermark") && object.get("needWatermark").getAsBoolean();
		String title = object.has("title") ? object.get("title").getAsString() : "";
		String heading = object.has("heading") ? object.get("heading").getAsString() : null;
		String subheading = object.has("subheading") ? object.get("subheading").getAsString() : null;
		String type = object.has("type") ? object.get("type").getAsString() : null;
		((BaseWebActivity) mActivityWeakReference.get()).cameraToRecognize(title, heading, subheading, type, needWatermark);
	}

	@JavascriptInterface
	public void webRecognizeTextAction(String json) {
		// rectType defaults to 0 when the JSON has no "rectType" key; it is passed on with the
		// line-mode flag false.
		int rectType = 0;
		JsonObject object = new Gson().fromJson(json, JsonObject.class);
		if (object.has("rectType")) {
			rectType = object.get("rectType").getAsInt();
		}
		((BaseWebActivity)mActivityWeakReference.get()).cameraToRecognizeText(false,rectType);
	}

	/**
	 * Same recognizer in line mode (true), always with rectType 0.
	 */
	@JavascriptInterface
	public void webRecognizeTextLineAction() {
		((BaseWebActivity)mActivityWeakReference.get()).cameraToRecognizeText(true,0);
	}

	// js 调用，告诉app 审批成功后的回调方法
	@JavascriptInterface
	public void callAfterApproval() {
		((BaseWebActivity)mActivityWeakReference.get()).setBadgerCount();
	}

	/**
	 * Shares a web page to a WeChat chat. The order is: all-files access check on Android 11+,
	 * storage permission request, then building and sending the message once permission is
	 * granted.
	 */
	@JavascriptInterface
	public void WXShareURL(String title, String description, String Url, String imgUrl) {
		// On Android 11 (R) and later, without all-files access, the user is sent to the system
		// settings page and the method returns. The page has to call it again after access is
		// granted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
			new CommonDialog(mActivityWeakReference.get(), "请允许" + mActivityWeakReference.get().getResources().getString(R.string.app_name) + "所有文件访问权限，并勾选，否则该功能将无法正常使用", "取消", "设置") {
				@Override
				public void onBtnRightClick() {
					dismiss();
					Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
					mActivityWeakReference.get().startActivity(intent);
				}

				@Override
				public void onBtnLeftClick() {
					dismiss();
				}
			}.show();
			return;
		}
		PermissionsUtil.TipInfo info = new PermissionsUtil.TipInfo("分享功能需要存储卡权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。",
				"分享功能需要存储卡权限，没有授权将无法使用。");
		PermissionsUtil.requestPermission(mActivityWeakReference.get(), new PermissionListener() {
					@Override
					public void permissionGranted(String[] permissions) {
						if (wxApi.isWXAppInstalled()) {
							WXWebpageObject webpage = new WXWebpageObject();
							webpage.webpageUrl = Url;
							WXMediaMessage msg = new WXMediaMessage(webpage);
							msg.title = title;
							msg.description = description;
							if (!TextUtils.isEmpty(imgUrl)) {
								try {
									// The thumbnail is downloaded synchronously from imgUrl and
									// scaled to 120x120. On IOException the share still goes out,
									// just without a thumbnail.
									Bitmap bmp = BitmapFactory.decodeStream(new URL(imgUrl).openStream());
									Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 120, true);
									bmp.recycle();
									msg.thumbData = CommonUtils.Bitmap2Bytes(thumbBmp);
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							SendMessageToWX.Req req = new SendMessageToWX.Req();
							// The current time in milliseconds serves as the transaction id of the
							// request.
							req.transaction = String.valueOf(System.currentTimeMillis());
							req.message = msg;
							// WXSceneSession targets a single chat, not the timeline.
							req.scene = SendMessageToWX.Req.WXSceneSession;
							wxApi.sendReq(req);
						} else {
							Toast.makeText(mActivityWeakReference.get(), "没有安装微信", Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void permissionDenied(String[] permissions) {
					}
				}
				, JeezPermission.storagePermissions, true, info);
	}

	/**
	 * Returns the app's versionName to the page through getJeezWorkVersion, in either routing
	 * mode. Any failure is only printed.
	 */
	@JavascriptInterface
	public void getJeezWorkVersion() {
		try {
			Activity activity = mActivityWeakReference.get();
			PackageInfo packageInfo = activity.getPackageManager()
					.getPackageInfo(activity.getPackageName(), 0);
			String version = packageInfo.versionName;
			WebView webView = mReference.get().getWebCreator().getWebView();
			if (isInIframe) {
				// Android calls @JavascriptInterface methods on a WebView background thread, so
				// script injection is posted to the UI thread.
				activity.runOnUiThread(() -> webView.loadUrl("javascript:document.querySelector('iframe').contentWindow.postMessage({type: 'getJeezWorkVersion', data: '" + version + "'}, '*')"));
			} else {
				activity.runOnUiThread(() -> webView.loadUrl("javascript:getJeezWorkVersion(\"" + version + "\")"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tells the page whether offline work is still waiting in the local stores for the current
	 * user. It sends "PutAPPDbStatus" four flags joined by ";", each "1" when pending and "0" when
	 * empty.
	 */
	@JavascriptInterface
	public void GetAPPDbStatus() {
		try {
			Activity activity = mActivityWeakReference.get();
			String userId = String.valueOf(CommonHelper.getConfigSingleIntKey(activity.getApplicationContext(), "UserID"));
			//检查巡查池数据
			InspectionDb insdb = new InspectionDb();
			List<InspectionContentModel> insdbs = insdb.getInspectionContent(Integer.MAX_VALUE, userId);
			String areNotInsDbs = insdbs != null && insdbs.size() > 0 ? "1" : "0";
			//检查自由巡查池数据
			FreeInspectionDb db = new FreeInspectionDb();
			List<FreeInspectionContentModel> allFreeInspectionContentList = db.get50InspectionPoints(userId);
			String areNotFreeInsDbs = allFreeInspectionContentList != null && allFreeInspectionContentList.size() > 0 ? "1" : "0";
			//检查抄表池中数据
			MeterDb meterdb = new MeterDb();
			// The meter query takes the numeric user id, while the other stores take its String
			// form.
			List<MeterEntity> meterentity = meterdb.query(CommonHelper.getConfigSingleIntKey(activity.getApplicationContext(), "UserID"));
			String areNotMeterDbs = meterentity != null && meterentity.size() > 0 ? "1" : "0";
			//检查承接查验池中数据
			UndertakeCheckDb undertakedb = new UndertakeCheckDb();
			List<MyWorkItem> myWorkList = undertakedb.queryUnsubmit(userId);
			boolean undertakeWorkUploading = undertakedb.queryUncompleteByUserID(userId);
			// The undertake-check flag is "1" when there are unsubmitted items or an upload is
			// still incomplete.
			String areNotUnDertakeDbs = myWorkList != null && myWorkList.size() > 0 || undertakeWorkUploading ? "1" : "0";
			//检查复检池数据
			RecheckDB recheckDB = new RecheckDB();
			List allRecheckList = recheckDB.getRecheckIssue(userId, 1);
			// The shared database is closed once all store queries are done.
			DatabaseManager.getInstance().closeDatabase();

			// The fourth flag is "1" when recheck issues exist and otherwise falls back to the
			// undertake-check flag. Inspections pending and nothing else gives "1;0;0;0";
			// undertake work pending as well gives "1;0;0;1".
			String results = areNotInsDbs + ";" + areNotFreeInsDbs + ";" + areNotMeterDbs + ";" + (allRecheckList != null && allRecheckList.size() > 0 ? "1" : areNotUnDertakeDbs);
			WebView webView = mReference.get().getWebCreator().getWebView();
			if (isInIframe) {
				activity.runOnUiThread(() -> webView.loadUrl("javascript:document.querySelector('iframe').contentWindow.postMessage({type: 'PutAPPDbStatus', data: '" + results + "'}, '*')"));
			} else {
				activity.runOnUiThread(() -> webView.loadUrl("javascript:PutAPPDbStatus(\"" + results + "\")"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void requestAppPosition() {
		Activity activity = mActivityWeakReference.get();
		PositionUtils.getPosition(activity, (lat, lng, address) -> {
			String longitude = lng + "-" + lat + "-" + address;
			String url;
			if (isInIframe) {
				url = "javascript:document.querySelector('iframe').contentWindow.postMessage({type: 'getAppPosition', data: '" + longitude + "'}, '*')";
			} else {
				url = "javascript:getAppPosition('" + longitude + "')";
			}
			try {
				Activity activity1 = mActivityWeakReference.get();
				WebView webView = mReference.get().getWebCreator().getWebView();
				activity1.runOnUiThread(() -> webView.loadUrl(url));
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
	}

	/**
	 * Starts continuous location updates. Each update sends "lng-lat" to appAutoLBSCallback until
	 * stopAppAutoLBS stops the stored handler.
	 */
	@JavascriptInterface
	public void startAppAutoLBS() {
		Activity activity = mActivityWeakReference.get();
		positionHandler = PositionUtils.autoPosition(activity, (lat, lng, address) -> {
			String longitude = lng + "-" + lat;
			String url;
			if (isInIframe) {
				url = "javascript:document.querySelector('iframe').contentWindow.postMessage({type: 'appAutoLBSCallback', data: '" + longitude + "'}, '*')";
			} else {
				url = "javascript:appAutoLBSCallback('" + longitude + "')";
			}

			try {
				Activity activity1 = mActivityWeakReference.get();
				WebView webView = mReference.get().getWebCreator().getWebView();
				Log.d("定位回调H5", "回调成功2：" + lat + ", " + lng);
				activity1.runOnUiThread(() -> webView.loadUrl(url));

			} catch (Exception e) {
				e.printStackTrace();
			}
		});
	}

	@JavascriptInterface
	public void stopAppAutoLBS() {
		if (positionHandler != null) {
			positionHandler.stopLocation();
		}
	}

	@JavascriptInterface
	public void getConnectedWifi() {
		Activity activity = mActivityWeakReference.get();
		String wifiName = CommonHelper.getWifiName(activity);
		String BSSID = CommonHelper.getWifiBSSID(activity);
		// Builds {"SSID":<name>,"BSSID":"<bssid>"} by string concatenation. The name is inserted
		// as returned, without quotes added here, while the BSSID is quoted.
		String objectStr = "{\"SSID\":" + wifiName + ",\"BSSID\":\"" + BSSID + "\"}";
		String url;
		if (isInIframe) {
			url = "javascript:document.querySelector('iframe').contentWindow.postMessage({type: 'appWifiCallback', data: '" + objectStr + "'}, '*')";
		} else {
			url = "javascript:appWifiCallback('" + objectStr + "')";
		}
		try {
			WebView webView = mReference.get().getWebCreator().getWebView();
			activity.runOnUiThread(() -> webView.loadUrl(url));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only stores camera settings: a fresh H5WatermarkData instance gets the watermark flag and
	 * any of the optional keys present in data, for later capture code to read. No camera is
	 * opened here.
	 */
	@JavascriptInterface
	public void requestAppCustomCamera(boolean needWatermark, String data) {
		Log.d("H5调用", needWatermark + ", " + data);
		H5WatermarkData instance = H5WatermarkData.getInstance(true);
		instance.setAddWatermark(needWatermark);
		JsonObject object = new Gson().fromJson(data, JsonObject.class);
		if (object.has("watermarkTag")) {
			instance.setTag(object.get("watermarkTag").getAsString());
		}
		if (object.has("watermarkTitle")) {
			instance.setTitle(object.get("watermarkTitle").getAsString());
		}
		if (object.has("watermarkUserName")) {
			instance.setUsername(object.get("watermarkUserName").getAsString());
		}
		if (object.has("wmRouteName")) {
			instance.setRouteName(object.get("wmRouteName").getAsString());
		}
		if (object.has("photosMinNum")) {
			instance.setPhotosMinNum(object.get("photosMinNum").getAsInt());
		}
		if (object.has("photosMaxNum")) {
			instance.setPhotosMaxNum(object.get("photosMaxNum").getAsInt());
		}
	}

	/**
	 * When extra header JSON is given and contains a "headers" object, its values are turned into
	 * strings and stored globally in Config.H5Headers. They stay there for later requests, because
	 * nothing in this class clears them.
	 */
	@JavascriptInterface
	public void sendRequestH5Proxy(String api, String apiType, String json, String headerJson) {
		if (TextUtils.isEmpty(headerJson)) {
			sendRequestH5Proxy(api, apiType, json);
		} else {
			Map<String, Object> objectMap = JsonUtils.jsonToMap(new Gson().fromJson(headerJson, JsonObject.class));
			if (objectMap.containsKey("headers")) {
				Map<String, Object> headersMap = (Map<String, Object>) objectMap.get("headers");
				Map<String, String> headers = CollectionUtils.objectMapToStringMap(headersMap);
				Config.H5Headers = headers;
			}
			sendRequestH5Proxy(api, apiType, json);
		}
	}

	/**
	 * Proxies a page request through the native HTTP client. Only POST, in any letter case, is
	 * handled; other apiType values do nothing and get no callback. The response is returned to a
	 * page function whose name is built from the last path segment of api.
	 */
	@JavascriptInterface
	public void sendRequestH5Proxy(String api, String apiType, String json) {
		if (Objects.equals(apiType.toLowerCase(), "POST".toLowerCase())) {

			Log.d("H5请求", api + ", " + apiType + ", " + json);
			MediaType JSON = MediaType.parse("application/json; charset=utf-8");
			RequestBody requestBody;
			// An empty or null json still produces a request body, with empty content.
			if (!TextUtils.isEmpty(json)) {
				requestBody = RequestBody.create(JSON, json);
			} else {
				requestBody = RequestBody.create(JSON, "");
			}
			String finalApi;
			// The leading slash is removed because Retrofit resolves a path that starts with "/"
			// against the host root, which would drop any path in the base URL.
			if (api.startsWith("/")) {
				finalApi = api.substring(1);
			} else {
				finalApi = api;
			}
			// Retries client setup in case the base URL was not configured when the constructor
			// ran. If it is still missing, the request is dropped.
			if (h5Service == null) {
				initRetrofit();
			}
			if (h5Service == null) {
				return;
			}
			h5Service.getDataByPost(finalApi, requestBody).enqueue(new Callback<ResponseBody>() {
				@Override
				public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
					if (response.isSuccessful()) {
						ResponseBody body = response.body();
						if (body != null) {
							try {
								String resultStr = body.string();
								Log.d("H5请求-成功", resultStr);
								String newToken = "";
								// Login responses are inspected for a new token. When Success is
								// true and Data.Token exists, it is stored both in Config.H5Token
								// and in shared preferences under "h5Token".
								if (finalApi.contains("api/User/SSOLogin")
										|| finalApi.contains("api/User/Login")) {
									JsonObject object = new Gson().fromJson(resultStr, JsonObject.class);
									if (object.has("Success") && object.get("Success").getAsBoolean()) {
										JsonObject dataObject = object.getAsJsonObject("Data");
										if (dataObject != null) {
											JsonElement element = dataObject.get("Token");
											if (element != null) {
												newToken = element.getAsString();
												Config.H5Token = newToken;
												SharedPrefsUtil.putValue(mActivityWeakReference.get(), "h5Token", newToken);
											}
										}
									}
								}
								// The JSON is escaped, and single quotes get a backslash, so the
								// result fits inside the single-quoted script literal below.
								String replaceStr = StringEscapeUtils.escapeJson(resultStr).replace("'", "\\'");
								String[] strings = finalApi.split("/");
								// The callback name comes from the last path segment:
								// "api/User/Login" becomes "Login", which calls appRequestLogin.
								String methodName = strings[strings.length - 1];
								WebView webView = mReference.get().getWebCreator().getWebView();
								// Retrofit on Android delivers callbacks on the main thread, so
								// the WebView is used directly here. In an iframe, the message
								// goes only to the origin of the iframe's src, not to "*".
								if (isInIframe) {
									webView.evaluateJavascript("javascript:(function(f){f.contentWindow.postMessage({type: 'appRequest" + methodName + "', data: '" + replaceStr + "'}, new URL(f.src, location.href).origin);})(document.querySelector('iframe'))", null);
								} else {
									webView.evaluateJavascript("javascript:appRequest" + methodName + "('" + replaceStr + "')", null);
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					} else {
						// A non-2xx reply is wrapped in a failure envelope with ErrorCode 0 and
						// sent to appRequestCallback instead of the per-API function. The error
						// text is escaped twice because it sits inside a JSON string that is
						// itself inside a script string.
						try (ResponseBody errorBody = response.errorBody()) {
							if (errorBody != null) {
								String string = errorBody.string();
								String replaceStr = "{\"Data\":\"\",\"Success\":false,\"ErrorCode\":0,\"ErrorMessage\":\"" + StringEscapeUtils.escapeJson(StringEscapeUtils.escapeJson(string)).replace("'", "\\'") + "\"}";
								WebView webView = mReference.get().getWebCreator().getWebView();
								if (isInIframe) {
									webView.loadUrl("javascript:document.querySelector('iframe').contentWindow.postMessage({type: 'appRequestCallback', data: '" + replaceStr + "'}, '*')");
								} else {
									webView.loadUrl("javascript:appRequestCallback('" + replaceStr + "')");
								}
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(Call<ResponseBody> call, Throwable t) {
					Log.d("H5请求-失败1", t.getMessage());
					// Transport failures always produce the same envelope with ErrorCode 503 and
					// an empty message.
					String replaceStr = "{\"Data\":\"\",\"Success\":false,\"ErrorCode\":503,\"ErrorMessage\":\"\"}";
					WebView webView = mReference.get().getWebCreator().getWebView();
					if (isInIframe) {
						webView.loadUrl("javascript:document.querySelector('iframe').contentWindow.postMessage({type: 'appRequestCallback', data: '" + replaceStr + "'}, '*')");
					} else {
						webView.loadUrl("javascript:appRequestCallback('" + replaceStr + "')");
					}
				}
			});
		}
	}

	@JavascriptInterface
	public void sendAppNetworkRequest() {
		Activity activity = mActivityWeakReference.get();
		// A WebActivity registers its own network observer. A WebTabActivity is asked through an
		// EventBus event. Any other host is ignored.
		if (activity instanceof WebActivity) {
			((WebActivity) activity).registerNetObserver();
		} else if (activity instanceof WebTabActivity) {
			EventBus.getDefault().post(new WebMessageEvent(WebMessageEvent.WebMessageCode.APP_NETWORK_STATUS));
		}
	}

	@JavascriptInterface
	public void openAppTakeVideo(boolean isOpenTakeVideo) {
		// Stored in a global flag that other screens read; nothing else happens here.
		Config.IsH5OutWorkAddVideo = isOpenTakeVideo;
	}

	/**
	 * Opens an attachment, after the same Android 11+ all-files check and storage permission
	 * request as the share methods. The open itself is gated by CommonHelper.isFastClick_500().
	 */
	@JavascriptInterface
	public void jeezAppOpenFile(int AccessoriesID, String FileType, String Filename) {
		Activity activity = mActivityWeakReference.get();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
			new CommonDialog(activity, "请允许" + activity.getResources().getString(R.string.app_name) + "所有文件访问权限，并勾选，否则该功能将无法正常使用", "取消", "设置") {
				@Override
				public void onBtnRightClick() {
					dismiss();
					Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
					activity.startActivity(intent);
				}

				@Override
				public void onBtnLeftClick() {
					dismiss();
				}
			}.show();
			return;
		}
		PermissionsUtil.TipInfo info = new PermissionsUtil.TipInfo("此功能需要存储权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。",
				"此功能需要存储权限，没有授权将无法使用。");
		PermissionsUtil.requestPermission(activity, new PermissionListener() {
					@Override
					public void permissionGranted(String[] permissions) {
						if (CommonHelper.isFastClick_500()) {
							openFile(activity, AccessoriesID, FileType, Filename);
						}
					}

					@Override
					public void permissionDenied(String[] permissions) {
					}
				}
				, JeezPermission.storagePermissions, true, info);
	}

	/**
	 * Looks for a cached copy named "<DbNumber>d<AccessoriesID>.<FileType>" under the cache
	 * folder; for DbNumber "01", id 35 and type "pdf" that is "01d35.pdf". If the copy exists it
	 * is opened directly. Otherwise it is downloaded with a loading dialog that is hidden on
	 * success or failure.
	 */
	private void openFile(Activity activity, int AccessoriesID, String FileType, String Filename) {
		try {
			String fileName = CommonHelper.getConfigSingleStringKey(activity, "DbNumber") + "d" + AccessoriesID;
			String pathFilename = "/sdcard/Jeez-cache/" + fileName + "." + FileType;
			File file = new File(pathFilename);
			if (file.exists()) {
				CommonHelper.openDownload(pathFilename, activity, FileType);
			} else {
				activity.runOnUiThread(() -> loading("加载中"));
				DownloadAccessoriesAsync daAsync = new DownloadAccessoriesAsync(activity, AccessoriesID, Filename, FileType);
				daAsync.OkListenerSource.addListener((o1, o2) -> activity.runOnUiThread(this::hideLoadingBar));
				daAsync.FailedListenerSource.addListener((o1, o2) -> {
					activity.runOnUiThread(this::hideLoadingBar);
					// On failure the download's message is toasted, which assumes it is a String.
					ToastUtils.showShort(activity, (String) o2);
				});
				daAsync.execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void setAppCanPlayVideo(boolean canPlay) {
		CommonHelper.canPlayVideo = canPlay;
	}

	/**
	 * Maps four fixed tab names to home tabs and posts a CHANGE_TAB event carrying the current
	 * iframe flag. Unknown names are ignored.
	 */
	@JavascriptInterface
	public void changeHomeTab(String tabName) {
		if (TextUtils.equals(tabName, "ChangeHomeTab_WorkDesktop")) { //更改Home页选项卡为工作桌面
			HomeMessageEvent event = new HomeMessageEvent(HomeMessageEvent.HomeMessageCode.CHANGE_TAB, HomeMessageEvent.HomeTab.HOME_TAB_WORK_DESKTOP);
			event.setInIframe(isInIframe);
			EventBus.getDefault().post(event);
		} else if (TextUtils.equals(tabName, "ChangeHomeTab_Message")) { //更改Home页选项卡为消息
			HomeMessageEvent event = new HomeMessageEvent(HomeMessageEvent.HomeMessageCode.CHANGE_TAB, HomeMessageEvent.HomeTab.HOME_TAB_MESSAGE);
			event.setInIframe(isInIframe);
			EventBus.getDefault().post(event);
		} else if (TextUtils.equals(tabName, "ChangeHomeTab_My")) { //更改Home页选项卡为我的
			HomeMessageEvent event = new HomeMessageEvent(HomeMessageEvent.HomeMessageCode.CHANGE_TAB, HomeMessageEvent.HomeTab.HOME_TAB_MY);
			event.setInIframe(isInIframe);
			EventBus.getDefault().post(event);
		} else if (TextUtils.equals(tabName, "ChangeHomeTab_StartProcess")) { //更改Home页选项卡为发起流程
			HomeMessageEvent event = new HomeMessageEvent(HomeMessageEvent.HomeMessageCode.CHANGE_TAB, HomeMessageEvent.HomeTab.HOME_TAB_START_PROCESS);
			event.setInIframe(isInIframe);
			EventBus.getDefault().post(event);
		}
	}

	@JavascriptInterface
	public void gotoFunction(String json) {
		// An empty json is ignored. Parsing is not wrapped in a try, so malformed JSON throws out
		// of this call, unlike the two bill methods below.
		if (!TextUtils.isEmpty(json)) {
			Gson gson = new Gson();
			WebFunctionParams webFunctionParams = gson.fromJson(json, WebFunctionParams.class);
			webFunctionParams.getEntityId();
			webFunctionParams.getIconUrl();
			HomeMessageEvent event = new HomeMessageEvent(HomeMessageEvent.HomeMessageCode.GOTO_FUNC);
			event.setFunctionParams(webFunctionParams);
			EventBus.getDefault().post(event);
		}
	}

	@JavascriptInterface
	public void gotoProcessBill(String json) {
		if (!TextUtils.isEmpty(json)) {
			Gson gson = new Gson();
			try {
				WebProcessBillParams processBillParams = gson.fromJson(json, WebProcessBillParams.class);
				HomeMessageEvent event = new HomeMessageEvent(HomeMessageEvent.HomeMessageCode.GO_PROCESS_BILL);
				event.setProcessBillParams(processBillParams);
				EventBus.getDefault().post(event);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@JavascriptInterface
	public void gotoApprovalBill(String json) {
		if (!TextUtils.isEmpty(json)) {
			Gson gson = new Gson();
			try {
				WebApprovalBillParams approvalBillParams = gson.fromJson(json, WebApprovalBillParams.class);
				HomeMessageEvent event = new HomeMessageEvent(HomeMessageEvent.HomeMessageCode.GOTO_APPROVAL_BILL);
				event.setApprovalBillParams(approvalBillParams);
				EventBus.getDefault().post(event);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@JavascriptInterface
	public void performHomeScan() {
		// The flag is reset before the event is posted, so a plain call always leaves scan
		// handling to the native side.
		TabHosWebActivity.isHandledByH5 = false;
		EventBus.getDefault().post(new HomeMessageEvent(HomeMessageEvent.HomeMessageCode.HOME_SCAN));
	}

	@JavascriptInterface
	public void performHomeScan(String json) {
		// Reset first, so a json without "isHandledByH5" behaves like the plain overload.
		TabHosWebActivity.isHandledByH5 = false;
		JsonObject object = new Gson().fromJson(json, JsonObject.class);
		if (object.has("isHandledByH5")) {
			TabHosWebActivity.isHandledByH5 = object.get("isHandledByH5").getAsBoolean();
		}
		EventBus.getDefault().post(new HomeMessageEvent(HomeMessageEvent.HomeMessageCode.HOME_SCAN));
	}

	@JavascriptInterface
	public void invokeHomeScanFun(String json) {
		HomeMessageEvent event = new HomeMessageEvent(HomeMessageEvent.HomeMessageCode.HOME_SCAN_H5);
		// An empty json posts the HOME_SCAN_H5 event without a payload.
		if (!TextUtils.isEmpty(json)) {
			event.setJsonStr(json);
		}
		EventBus.getDefault().post(event);
	}

	/**
	 * Pushes the app's login state to the page. After a WebView crash, the persisted and in-memory
	 * crash flags are cleared and the stored login is resent without logging in again. When not
	 * logged in but online, a silent login runs, which resends the data on success. Otherwise the
	 * stored data is sent at once.
	 */
	@JavascriptInterface
	public void asyncAppLogin() {
		Log.d("WebView进程崩溃", "同步APP登录信息1: " + JeezApplication.isWebCrash + ", " + !TextUtils.isEmpty(SelfInfo.LoginToken) + ", " + SelfInfo.IsLogin);
		if (JeezApplication.isWebCrash) {
			SharedPrefsUtil.putValue(JeezApplication.getContext(), "webCrashStatus", false);
			JeezApplication.isWebCrash = false;
			loginInfoToWeb();
			return;
		}
		if (!SelfInfo.IsLogin && CommonHelper.isConnectNet(AppUtils.getApp())) {
			handleAutoLogin(null);
		} else {
			loginInfoToWeb();
		}
	}

	@JavascriptInterface
	public void asyncAppLogin(String json) {
		JsonObject object = new Gson().fromJson(json, JsonObject.class);
		// This is the only place isInIframe is set. The page should call this overload before
		// other bridges, so that later callbacks use the right routing; the AgentWeb gets the same
		// flag.
		if (object.has("isIframe")) {
			isInIframe = object.get("isIframe").getAsBoolean();
			mReference.get().setInIframe(isInIframe);
		}
		Log.d("WebView进程崩溃", "同步APP登录信息1: " + JeezApplication.isWebCrash + ", " + !TextUtils.isEmpty(SelfInfo.LoginToken) + ", " + SelfInfo.IsLogin);
		if (JeezApplication.isWebCrash) {
			SharedPrefsUtil.putValue(JeezApplication.getContext(), "webCrashStatus", false);
			JeezApplication.isWebCrash = false;
			loginInfoToWeb();
			return;
		}
		if (!SelfInfo.IsLogin && CommonHelper.isConnectNet(AppUtils.getApp())) {
			handleAutoLogin(null);
		} else {
			loginInfoToWeb();
		}
	}

	/**
	 * Forces a silent login even when already logged in, with no result callback.
	 */
	@JavascriptInterface
	public void autoAppLogin() {
		handleAutoLogin(null);
	}

	/**
	 * Sends the login context to appLoginCallback as a hand-built JSON string: API base URL,
	 * token, database number, user id, the EnableNewHome flag as "true" or "false", and the
	 * converted company number.
	 */
	private void loginInfoToWeb() {
		String h5Api = Config.H5BaseUrl;
		// Falls back to the URL saved under "h5api" when the in-memory base URL has not been set
		// yet.
		if (TextUtils.isEmpty(h5Api)) {
			h5Api = SharedPrefsUtil.getValue(JeezApplication.getContext(), "h5api", "");
		}
		String token = CommonHelper.getConfigSingleStringKey(JeezApplication.getContext(), "LoginToken");
		String dbNumber = CommonHelper.getConfigSingleStringKey(JeezApplication.getContext(), "DbNumber");
		String companyNumber = CommonHelper.getConfigSingleStringKey(JeezApplication.getContext(), "CompanyNumber");
		int userid = CommonHelper.getConfigSingleIntKey(JeezApplication.getContext(), "UserID");
		String objectStr = "{\"apiUrl\":\"" + h5Api + "\",\"apiToken\":\"" + token + "\",\"dbNumber\":\"" + dbNumber + "\",\"userID\":\"" + userid + "\",\"EnableNewHome\":\"" + CommonHelper.getConfigSingleboolKey(JeezApplication.getContext(), "EnableNewHome").booleanValue() + "\",\"CompanyNum\":\"" + CommonHelper.AAtoaa(companyNumber) + "\"}";
		WebView webView = mReference.get().getWebCreator().getWebView();
		Activity activity = mActivityWeakReference.get();
		Log.d("WebView进程崩溃", "同步APP登录信息2" + h5Api + ", " + dbNumber + ", " + userid);
		activity.runOnUiThread(() -> {
			if (isInIframe) {
				webView.evaluateJavascript("javascript:(function(f){f.contentWindow.postMessage({type: 'appLoginCallback', data: '" + objectStr + "'}, new URL(f.src, location.href).origin);})(document.querySelector('iframe'))", null);
			} else {
				webView.evaluateJavascript("javascript:appLoginCallback('" + objectStr + "')", null);
			}
		});
	}

	/**
	 * Posts the same HOME_SCAN event as performHomeScan but leaves TabHosWebActivity.isHandledByH5
	 * unchanged.
	 */
	@JavascriptInterface
	public void goWebPageByRouteName(String routeName) {
		EventBus.getDefault().post(new HomeMessageEvent(HomeMessageEvent.HomeMessageCode.HOME_SCAN));
	}

	@JavascriptInterface
	public void hideAppHomeTab(boolean hidden) {
		EventBus.getDefault().post(new HomeMessageEvent(HomeMessageEvent.HomeMessageCode.HIDE_HOME_TAB, hidden));
	}

	@JavascriptInterface
	public void gotoWorkRemind(String remindType, String json) {
		Gson gson = new Gson();
		try {
			WebRemindParams remindParams;

			Type type = null;
			// The Gson type is chosen by remind type: "NewScanBill" and "EpuipMentPlan" carry an
			// Integer, "EquipmentExpire" a list of EquipmentItem, and "ScanUnusual" a String. Any
			// other type leaves type null, so nothing is posted.
			if (TextUtils.equals(remindType, "NewScanBill") || TextUtils.equals(remindType, "EpuipMentPlan")) {
				// 巡检、设备提醒
				type = new TypeToken<WebRemindParams<Integer>>() {
				}.getType();
			} else if (TextUtils.equals(remindType, "EquipmentExpire")) {
				// 设备到期提醒
				type = new TypeToken<WebRemindParams<List<EquipmentItem>>>() {
				}.getType();
			} else if (TextUtils.equals(remindType, "ScanUnusual")) {
				//巡查异常提醒
				type = new TypeToken<WebRemindParams<String>>() {
				}.getType();
			}
			if (type != null) {
				remindParams = gson.fromJson(json, type);
				EventBus.getDefault().post(new HomeMessageEvent(HomeMessageEvent.HomeMessageCode.GO_HOME_REMIND, remindType, remindParams));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same all-files and storage permission gate as WXShareURL. Once permission is granted, the
	 * share-target sheet opens for cont, and shareType decides between link and QR-image sharing.
	 */
	@JavascriptInterface
	public void APPShare(String cont, int shareType) {
		Activity activity = mActivityWeakReference.get();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
			new CommonDialog(activity, "请允许" + activity.getResources().getString(R.string.app_name) + "所有文件访问权限，并勾选，否则该功能将无法正常使用", "取消", "设置") {
				@Override
				public void onBtnRightClick() {
					dismiss();
					Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
					activity.startActivity(intent);
				}

				@Override
				public void onBtnLeftClick() {
					dismiss();
				}
			}.show();
			return;
		}

		PermissionsUtil.TipInfo info = new PermissionsUtil.TipInfo("分享功能需要存储卡权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。",
				"分享功能需要存储卡权限，没有授权将无法使用。");
		PermissionsUtil.requestPermission(activity, new PermissionListener() {
					@Override
					public void permissionGranted(String[] permissions) {
						showFXDialog(cont, shareType);
					}

					@Override
					public void permissionDenied(String[] permissions) {
					}
				}
				, JeezPermission.storagePermissions, true, info);
	}

	/**
	 * Shows a loading dialog while the device lookup by number runs, and hides it on success or
	 * failure. The lookup result itself is not passed to the page.
	 */
	@JavascriptInterface
	public void toAppDeviceInfo(String number) {
		Activity cxt = mActivityWeakReference.get();
		cxt.runOnUiThread(() -> loading("加载中"));
		NetUtils.toDeviceInfoByNumber(cxt, number, new NetUtils.NetCallback() {
			@Override
			public void onSuccess(Object data) {
				cxt.runOnUiThread(() -> hideLoadingBar());
			}

			@Override
			public void onFail(Object data) {
				cxt.runOnUiThread(() -> hideLoadingBar());
			}
		});
	}

	/**
	 * Shared listener for QQ shares; it only logs cancel, success or error.
	 */
	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
			Log.e("onCancel", "-----分享取消------");

		}

		@Override
		public void onComplete(Object response) {
			Log.e("onComplete", "-----分享成功------");
		}

		@Override
		public void onError(UiError e) {
			Log.e("UiError", "-----没安装QQ或分享失败------");
		}
	};

	/**
	 * 分享
	 *
	 * @param cont 链接
	 */
	private void showFXDialog(String cont, int shareType) {
		// Builds a bottom sheet from the photo-choice layout, re-labelling its buttons as the
		// three share targets.
		final Activity activity = mActivityWeakReference.get();
		View view = LayoutInflater.from(activity).inflate(R.layout.photo_choose_dialog, null);
		final Dialog dlg = new Dialog(activity, R.style.transparentFrameWindowStyle);
		dlg.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dlg.getWindow();
		if (window != null) {
			window.setWindowAnimations(R.style.main_menu_animstyle);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.x = 0;
			// Setting y to the display height pushes the dialog to the bottom edge; it is shown
			// full width with content height.
			final int cMakeBottom = window.getWindowManager().getDefaultDisplay().getHeight();
			lp.y = cMakeBottom;
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			dlg.onWindowAttributesChanged(lp);
		}
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();

		Button btn_mobilephone = (Button) view.findViewById(R.id.btn_mobilephone);
		btn_mobilephone.setText("微信好友分享");
		btn_mobilephone.setVisibility(View.VISIBLE);
		Button btn_Group = (Button) view.findViewById(R.id.btn_phone);
		btn_Group.setText("微信朋友圈分享");
		btn_Group.setVisibility(View.VISIBLE);
		TextView text1 = (TextView) view.findViewById(R.id.text1);
		text1.setVisibility(View.VISIBLE);
		Button btn_sharetoQQ = (Button) view.findViewById(R.id.btn_message);
		btn_sharetoQQ.setText("QQ好友分享");
		btn_sharetoQQ.setVisibility(View.VISIBLE);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		// The first button shares to a WeChat chat (scene 0) and the second to the WeChat timeline
		// (scene 1). Each one checks that WeChat is installed, turns any exception into a "share
		// failed" toast, and always dismisses the sheet.
		btn_mobilephone.setOnClickListener(v -> {
			try {
				if (wxApi.isWXAppInstalled()) {
					wechatShare(0, cont, shareType);
				} else {
					Toast.makeText(activity, "没有安装微信", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				ToastUtil.toastShort(activity, "分享失败");
				e.printStackTrace();
			}
			dlg.dismiss();
		});
		btn_Group.setOnClickListener(v -> {
			try {
				if (wxApi.isWXAppInstalled()) {
					wechatShare(1, cont, shareType);
				} else {
					Toast.makeText(activity, "没有安装微信", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				ToastUtil.toastShort(activity, "分享失败");
				e.printStackTrace();
			}
			dlg.dismiss();
		});
		btn_sharetoQQ.setOnClickListener(v -> {
			try {
				share2QQ(cont, shareType);
			} catch (Exception e) {
				ToastUtil.toastShort(activity, "分享失败");
				e.printStackTrace();
			}
			dlg.dismiss();
		});
	}

	/**
	 * QQ分享
	 *
	 * @param content
	 */
	private void share2QQ(String content, int shareType) throws IOException {
		// A new Tencent instance is created for each share, using the QQ app id from resources.
		Activity activity = mActivityWeakReference.get();
		Tencent mTencent = Tencent.createInstance(activity.getResources().getString(R.string.qq_app_id), activity.getApplicationContext());
		final Bundle params = new Bundle();
		// shareType 1 shares a 300x300 QR code of the content, saved as "QRCode_Share.jpg" and
		// sent as a local image with req_type 5. Any other value shares content as a link, titled
		// with the app name.
		if (shareType == 1) {
			final Bitmap bitmap = CommonUtils.createImage(activity, content, 300, 300);
			boolean result = CommonUtils.saveBitmapFile(activity, bitmap, "QRCode_Share.jpg");

			if (result) {
				params.putString("imageLocalUrl", CommonUtils.savePath + "QRCode_Share.jpg");
				params.putInt("req_type", 5);
			} else {
				Toast.makeText(activity, "二维码保存失败", Toast.LENGTH_LONG).show();
			}
		} else {
			params.putString("targetUrl", content);
			params.putString("title", activity.getResources().getString(R.string.app_name));
			params.putString("imageUrl", content);
		}
		mTencent.shareToQQ(activity, params, qqShareListener);
	}

	/**
	 * 微信分享
	 *
	 * @param scene
	 * @param content
	 */
	private void wechatShare(int scene, String content, int shareType) {
		Activity activity = mActivityWeakReference.get();
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = content;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		// shareType 1 replaces the webpage object with a QR image of the content. The thumbnail is
		// scaled to 48x64, and then the full bitmap is recycled, which is safe only because
		// WXImageObject was built from it first. Other values send the link, titled with the app
		// name.
		if (shareType == 1) {
			Bitmap bmp = CommonUtils.createImage(activity, content, 300, 300);
			WXImageObject imgObj = new WXImageObject(bmp);
			msg.mediaObject = imgObj;
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 48, 64, true);
			bmp.recycle();
			msg.thumbData = CommonUtils.Bitmap2Bytes(thumbBmp);
		} else {
			msg.title = activity.getResources().getString(R.string.app_name);
			msg.description = content;
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// Scene 0 maps to a chat. Any other value, such as 1 from the sheet, maps to the timeline.
		req.scene = (scene == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}

	/**
	 * A single progress dialog shared by loading() and hideLoadingBar(), created on first use and
	 * reused afterwards.
	 */
	public ProgressDialog loadingBar = null;

	/**
	 * Shows the shared spinner with the first argument as its text, or "加载中" when none is given.
	 * It does nothing when the activity is finishing or the dialog is already showing, so nested
	 * calls do not stack dialogs.
	 */
	public void loading(String... fromWhere) {
		Activity activity = mActivityWeakReference.get();
		if (activity.isFinishing()) return;
		if (loadingBar == null) {
			loadingBar = new ProgressDialog(activity, ProgressDialog.THEME_HOLO_LIGHT);
		}
		if (loadingBar.isShowing()) {
			return;
		}
		loadingBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingBar.setCanceledOnTouchOutside(false);
		Window window = loadingBar.getWindow();
		if (window != null) {
			WindowManager.LayoutParams params = window.getAttributes();
			// Dims the screen behind the dialog and makes the dialog partly transparent, both at
			// 0.8.
			params.dimAmount = 0.8f;
			params.alpha = 0.8f;
			window.setAttributes(params);
			loadingBar.show();
		}
		// The custom layout is set after show(), and the title view is looked up in it, so
		// dialog_content must contain dialog_title.
		loadingBar.setContentView(R.layout.dialog_content);
		TextView textView = (TextView) loadingBar.findViewById(R.id.dialog_title);
		String[] from = fromWhere;
		if (from.length > 0) {
			textView.setText(from[0]);
		} else {
			textView.setText("加载中");
		}
	}

	public void hideLoadingBar() {
		try {
			// Dismisses only when the dialog is showing and the activity is neither destroyed nor
			// finishing; any exception is swallowed.
			if (loadingBar != null && loadingBar.isShowing() && isValidActivity()) {
				loadingBar.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean isValidActivity() {
		Activity activity = mActivityWeakReference.get();
		return !activity.isDestroyed() && !activity.isFinishing();
	}

	/**
	 * Silent re-login on a background thread. Steps: look up this company's server and database
	 * from the update service, save them, resolve the dynamic domain, then call the MobileLogin
	 * service with the saved credentials. The SelfInfo.IsAutoLogin flag is true while this runs
	 * and is cleared on every exit path shown.
	 */
	private void handleAutoLogin(OnLoginCallback callback) {
		SelfInfo.IsAutoLogin = true;
		Activity activity = mActivityWeakReference.get();
		SharedPreferences config = activity.getSharedPreferences("Config", Context.MODE_PRIVATE);
		String companyNumber = CommonHelper.getConfigSingleStringKey(activity, "CompanyNumber");
		String usernumber = CommonHelper.getConfigSingleStringKey(activity, "UserName");
		Thread thread = new Thread(() -> {
			try {
				String ipUrl = "http://update.vendor.example:8089/OnlineUpdateWeb/IPSet.aspx?CompanyNumber={0}&UserNumber={1}&IsAndroid=1";
				// MessageFormat fills {0} with the company number and {1} with the user number.
				String url = MessageFormat.format(ipUrl, companyNumber, usernumber);
				URL u = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) u.openConnection();
				conn.setConnectTimeout(TIMEOUT);
				conn.setReadTimeout(TIMEOUT);
				if (conn.getResponseCode() == 200) {
					InputStream is = conn.getInputStream();
					BufferedReader br = new BufferedReader(new InputStreamReader(is));
					// Only the first line is read. It is expected to look like
					// "<type>@<url>@<dbname>", where a "FREE" type marks a free edition, stored as
					// "isfree".
					String text = br.readLine();

					if (!TextUtils.isEmpty(text)) {
						boolean isFree = text.startsWith("FREE@");
						String[] texts = text.split("@");
						if (texts.length > 0) {
							String type = texts[0];
							Log.i("flag", type);
							// Types ERR1 to ERR4 send the user to the login screen and abort. The
							// top running task is checked first, so no second LoginActivity is
							// stacked on one already showing.
							if (type.equals("ERR1") || type.equals("ERR2") || type.equals("ERR3") || type.equals("ERR4")) {
								List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
								if (runningTasks != null && runningTasks.size() > 0 && LoginActivity.class.getName().equals(runningTasks.get(0).topActivity.getClassName())) {
									return;
								}
								Intent intent = new Intent(activity, LoginActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								activity.startActivity(intent);
								SelfInfo.IsAutoLogin = false;
								return;
							}
							String url1 = texts[1];
							String dbname = texts[2];
							config.edit().putBoolean("isfree", isFree).apply();
							Config updateconfig = new Config();
							updateconfig.setDbNumber(dbname);
							updateconfig.setCompanyNumber(companyNumber);
							// The database number and company number are saved before the domain
							// lookup, because the login step reads DbNumber back from config.
							CommonHelper.updateConfig(activity, updateconfig);
							//更新url
							String username = CommonHelper.getConfigSingleStringKey(activity, "UserName");
							String userpwd = CommonHelper.getConfigSingleStringKey(activity, "Password");
							DynamicDomainNameParse parse = new DynamicDomainNameParse(activity, url1, username, userpwd);
							parse.connection((url2, username1, userpwd1) -> {
								// The callback runs off the main thread. Looper.prepare() gives it
								// a looper for code that needs one, and Looper.loop() at the end
								// keeps this thread serving messages and returns only when the
								// looper quits.
								Looper.prepare();
								try {
									Config updateConfig1 = new Config();
									updateConfig1.setUrl(url2);
									CommonHelper.updateConfig(activity, updateConfig1);
									String DbNumber = CommonHelper.getConfigSingleStringKey(activity, "DbNumber");
									try {
										// The local database is closed before the login service is
										// called; a failure to close is only printed.
										DatabaseManager.getInstance().closeDatabase();
									} catch (Exception e) {
										e.printStackTrace();
									}
									SoapObject object;
									HashMap<String, Object> paramsMap = new HashMap<>();
									paramsMap.put("DbName", DbNumber);
									// When "IsNeedEncrypt" is set, the user name and password are
									// RSA-encrypted first. If encryption throws, neither is added
									// to the request.
									if (!config.getBoolean("IsNeedEncrypt", false)) {
										paramsMap.put("UserName", username1);
										paramsMap.put("Password", userpwd1);
									} else {
										try {
											username1 = BaseActivity.RSAencrypt(username1);
											userpwd1 = BaseActivity.RSAencrypt(userpwd1);
											paramsMap.put("UserName", username1);
											paramsMap.put("Password", userpwd1);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									// The employee mobile and employee ID are sent only when both
									// are stored.
									if (!TextUtils.isEmpty(CommonHelper.getConfigSingleStringKey(activity, "SYEmployeeMobile")) && !TextUtils.isEmpty(CommonHelper.getConfigSingleStringKey(activity, "SYEmployeeID"))) {
										paramsMap.put("employeeMobile", CommonHelper.getConfigSingleStringKey(activity, "SYEmployeeMobile"));
										paramsMap.put("employeeID", CommonHelper.getConfigSingleStringKey(activity, "SYEmployeeID"));
									}
									paramsMap.put("MobileModel", "Android");
									// The device ID is the pseudo-unique ID, unless that is empty
									// or contains the fixed literal checked here; in that case the
									// saved channel ID is sent instead.
									if (TextUtils.isEmpty(CommonHelper.getUniquePsuedoID(activity)) || CommonHelper.getUniquePsuedoID(activity).contains("ffffffff-f40f-4fed-ffff-ffffef05ac4a")) {
										paramsMap.put("MobileID", CommonHelper.getConfigSingleStringKey(activity, Config.CHANNELID));
									} else {
										paramsMap.put("MobileID", CommonHelper.getUniquePsuedoID(activity));
									}
									paramsMap.put("lastDate", "");
									try {
										Log.d("WebView进程崩溃", "同步APP登录信息3, " + paramsMap.keySet());
										object = ServiceHelper.Invoke("MobileLogin", paramsMap, activity);
										// A null service reply counts as failure. The optional
										// callback is told, and the login screen opens unless it
										// is already on top.
										if (object == null) {
											if (callback != null) {
												callback.onFail();
											}
											List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
											if (runningTasks != null && runningTasks.size() > 0 && LoginActivity.class.getName().equals(runningTasks.get(0).topActivity.getClassName())) {
												return;
											}
											Intent intent = new Intent(activity, LoginActivity.class);
											intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
											activity.startActivity(intent);
										} else {
											String resultXML;
											Object htResult = object.getProperty(0);
											if (htResult != null) {
												resultXML = htResult.toString();
												ResponseResult responseResult;
												responseResult = XmlHelper.deResponseResultSerialize(resultXML);
												Log.d("WebView进程崩溃", "同步APP登录信息4, " + resultXML);
												// On success the user info is initialised from the
												// reply, the update service is started, the
												// no-network login flag is cleared in preferences
												// and memory, "FinishAutoLogin" is broadcast,
												// IsLogin is set, and the new login is pushed to the
												// page.
												if (responseResult.isSuccess()) {
													try {
														String XMLSTR = responseResult.toString();
														CommonHelper.initUserInfo(XmlHelper.deUserLoginSerialize(XMLSTR), activity);
														UpdateActiveService.isStart = true;
														activity.startService(new Intent(activity, UpdateActiveService.class));
														config.edit().putBoolean("IsNonetLogin", false).commit();
														SelfInfo.IsNonetLogin = false;
														Intent intent = new Intent();
														intent.setAction("FinishAutoLogin");
														activity.sendBroadcast(intent);
														SelfInfo.IsAutoLogin = false;
														SelfInfo.IsLogin = true;
														try {
															loginInfoToWeb();
														} catch (Exception e) {
															e.printStackTrace();
															Log.d("WebView进程崩溃", "同步APP登录信息5，" + e.getMessage());
														}
														if (callback != null) {
															callback.onSuccess();
														}
													} catch (Exception e) {
														e.printStackTrace();
														Log.d("WebView进程崩溃", "同步APP登录信息6，" + e.getMessage());
													}
												} else {
													// A reply with isSuccess() false is handled like a
													// null reply: fail callback, then the login screen
													// unless it is already on top.
													if (callback != null) {
														callback.onFail();
													}
													List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
													if (runningTasks != null && runningTasks.size() > 0 && LoginActivity.class.getName().equals(runningTasks.get(0).topActivity.getClassName())) {
														return;
													}
													Intent intent = new Intent(activity, LoginActivity.class);
													intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
													activity.startActivity(intent);
												}
											}
										}
									} catch (NetworkErrorException e) {
										SelfInfo.IsAutoLogin = false;
										e.printStackTrace();
										Log.d("WebView进程崩溃", "同步APP登录信息7" + e.getMessage());
									} catch (Exception e) {
										e.printStackTrace();
										Log.d("WebView进程崩溃", "同步APP登录信息8" + e.getMessage());
									}

								} catch (Exception e) {
									e.printStackTrace();
									Log.d("WebView进程崩溃", "同步APP登录信息9" + e.getMessage());
								} finally {
									SelfInfo.IsAutoLogin = false;
								}
								Looper.loop();
							});
						}
					}
				}
			} catch (Exception e) {
				SelfInfo.IsAutoLogin = false;
				e.printStackTrace();
			}
		});
		thread.start();
	}

	/**
	 * Optional result hook for handleAutoLogin; every use checks it for null first.
	 */
	private interface OnLoginCallback {
		void onSuccess();

		void onFail();
	}

	/**
	 * Registers or unregisters one lazily created observer. Because the same instance is reused,
	 * an unregister call removes exactly what an earlier register added.
	 */
	private void needRegisterNetworkChangeObserver(boolean needRegister) {
		if (observer == null) {
			observer = new NetStateChangeObserver() {
				@Override
				public void onNetDisconnected() {
					Log.d("网络状态", "断网了");
					Activity activity = mActivityWeakReference.get();
					WebView webView = mReference.get().getWebCreator().getWebView();
					String url;
					if (isInIframe) {
						// On disconnect the page receives a fixed payload with networkAvailable
						// "false" and empty type and speed. Reconnection is only logged and not
						// forwarded.
						url = "javascript:document.querySelector('iframe').contentWindow.postMessage({type: 'appNetworkCallback', data: '" + "{\"networkAvailable\": \"false\", \"networkType\": \"\", \"networkSpeed\": \"\"}" + "'}, '*')";
					} else {
						url = "javascript:appNetworkCallback('" + "{\"networkAvailable\": \"false\", \"networkType\": \"\", \"networkSpeed\": \"\"}" + "')";
					}
					activity.runOnUiThread(() -> webView.loadUrl(url));
				}

				@Override
				public void onNetConnected(NetworkType networkType) {
					Log.d("网络状态", networkType.toString());
				}
			};
		}
		if (needRegister) {
			NetStateChangeReceiver.registerObserver(observer);
		} else {
			NetStateChangeReceiver.unregisterObserver(observer);
		}
	}
}
