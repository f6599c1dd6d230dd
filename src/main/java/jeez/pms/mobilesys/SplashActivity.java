/*
 * Runs the launch screen: it decides whether the user can be logged in automatically, and if so
 * logs in against the server and sends them to a home screen; otherwise it opens the guide or the
 * login page. onCreate checks the stored company number and auto-login flag, then starts a
 * database-upgrade thread that posts message 2 to the main-thread handler. From there the steps
 * are: resolve the company's server address (message 3), resolve the domain (message 20),
 * optionally probe whether credentials must be encrypted, then call MobileLogin on a worker
 * thread. A successful reply is parsed into global flags, preferences and local tables before
 * message 0 opens the dashboard. A watchdog thread sends the user to the login page if neither
 * login nor an upgrade prompt happens within about a minute, and every path sets isLoginOk so that
 * watchdog stops.
 */
package jeez.pms.mobilesys;

import android.accounts.NetworkErrorException;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.asynctask.CheckFlashProfileOpenAsync;
import jeez.pms.asynctask.CompanyNumberAsync;
import jeez.pms.bean.MobilePhoneApiBeans;
import jeez.pms.bean.LoginUser;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.SelfInfo;
import jeez.pms.bean.SysProfile;
import jeez.pms.bean.UIRight;
import jeez.pms.bean.UIRightDb;
import jeez.pms.bean.PersonalData;
import jeez.pms.bean.UserLogin;
import jeez.pms.bean.Users;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.chat.utils.MarketUtils;
import jeez.pms.chat.utils.SharedPrefsUtil;
import jeez.pms.common.BussinessUnitDb;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.CustomerDb;
import jeez.pms.common.Database;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.DatabaseUpdate;
import jeez.pms.common.DeptDb;
import jeez.pms.common.DynamicDomainNameParse;
import jeez.pms.common.EmployeeDb;
import jeez.pms.common.GuidDb;
import jeez.pms.common.LoginUsersDb;
import jeez.pms.common.MeterBoxDb;
import jeez.pms.common.MeterListDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.SelfInfoDb;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.SyncDb;
import jeez.pms.common.UserDb;
import jeez.pms.common.UserRightDb;
import jeez.pms.common.XmlHelper;
import jeez.pms.contacts.InterfaceType;
import jeez.pms.net.h5.H5Service;
import jeez.pms.net.interceptor.TokenInterceptor;
import jeez.pms.net.response.H5BaseResponse;
import jeez.pms.utils.AppUtils;
import jeez.pms.utils.app.UpdateUtils;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.ksoap2.serialization.SoapObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SplashActivity extends BaseActivity {

	private final static String tag = "SplashActivity";
    /**
     * Threshold compared with ActivityManager.getMemoryClass(), which is in megabytes. Devices
     * reporting more than 70 get the richer home activities in gotoDashBoard.
     */
    public static final int HPSIZE=70;
    private static final int MSG_CODE_ERROR=32;
	private Context mContext;
	/**
	 * isLoginOk and isUpdate are the only exit conditions of the myTimerListner loop, and they are
	 * written from other threads. gotoDashBoard, gotoLogin and checkUserInfo set isLoginOk;
	 * getupdate sets isUpdate when an upgrade is offered.
	 */
	private boolean isLoginOk = false, isEnableService = false, isUpdate = false;
	/**
	 * Static handle on the "Config" preferences file, assigned in onCreate. The other static state
	 * below is read from it on the offline path.
	 */
	public static SharedPreferences sp;
	private int mUserID, mUserRoleID, heapSize;
	/**
	 * mUserName and mPassword are filled first by the domain-resolution callback and then reloaded
	 * from config inside login. saveUserInfo persists whatever they hold after a successful login.
	 */
	private String mContact, mPhone, mUserName, mPassword, time,mobileId;
	 /**
	  * True when the server is known to expect RSA-encrypted credentials. It is loaded from
	  * preferences at start and set by CheckFlashProfileOpen after a probe; message 20 uses it to
	  * decide whether the probe is still needed.
	  */
	 Boolean IsNeedEncrypt=false;
	/**
	 * Last parsed login response. It is kept so that cancelClick can continue the normal login
	 * with it after the user declines an upgrade.
	 */
	private ResponseResult result;
	/**
	 * False until the guide has been shown. checkUserInfo uses it to choose between GuideActivity
	 * and LoginActivity.
	 */
	private boolean isguide;
    /**
     * Hidden WebView used only to warm a page load for one package variant. It is destroyed in
     * onDestroy.
     */
    WebView preloadwebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("WebView进程崩溃", "SplashActivity-onCreate");
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        CommonHelper.initSystemBar(this);
		// 被带到前台启动时直接关闭
		boolean isCMLauncher = (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0;
		if (isCMLauncher) {
			finish();
			return;
		}
		setContentView(R.layout.activity_splash);
		sp = getSharedPreferences("Config", MODE_PRIVATE);
		mContext = this;
		AppManager.getAppManager().addActivity(this);

        // Stored API versions of 50001 and above switch the SOAP endpoint path before any service
        // call is made. For example, a stored 50000 keeps the default path.
        if(sp.getInt("ApiVersion",0)>=50001){
            Config.SERVER_PATH ="/JeezWeb/JeezAppService.asmx?wsdl";
        }

        IsNeedEncrypt=sp.getBoolean("IsNeedEncrypt",false);

		// From Android N on, this replaces the VM policy with one built from an empty builder.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(builder.build());
		}

		boolean ispush = getIntent().getBooleanExtra("IsPush", false);
		// A launch from a notification records num = 1 in preferences for later screens.
		if (ispush) {
			sp.edit().putInt("num", 1).commit();

		}
		isguide = sp.getBoolean("isguide", false);
		// For these two package names the guide is never shown. The first such launch also marks
		// FirstLogin so that the login page can behave as on a first run.
		if (CommonHelper.pageNameBl(SplashActivity.this, "jeez.xunlong.mobilesys") || CommonHelper.pageNameBl(SplashActivity.this, "jeez.yuxing.mobilesys")) {
			if (isguide == false) {
				sp.edit().putBoolean("FirstLogin", true).commit();
			}
			isguide = true;
		}

		String logintime = getNowDate() + getNowTime();
		String LastLoginTime = CommonHelper.getConfigSingleStringKey(SplashActivity.this, "LoginTime");
		int AutoLoginOutTime = CommonHelper.getConfigSingleIntKey(SplashActivity.this, "AutoLoginOutTime");
		long lsc = CommonHelper.gettimebetween(LastLoginTime, logintime);
		// Forced re-login: when the server-configured timeout in minutes has elapsed since the
		// stored LoginTime, the company number is cleared so checkUserInfo fails and routes to
		// login. Example: with a timeout of 30 and 2,400,000 ms elapsed, 2,400,000/1000/60 = 40 ≥
		// 30, so the company number is wiped. A timeout of 0 or an empty LoginTime disables this.
		if (AutoLoginOutTime > 0 && !TextUtils.isEmpty(LastLoginTime) && Math.round(lsc / 1000 / 60) >= AutoLoginOutTime) {
			CommonHelper.setConfigSingleStringKey(mContext,"CompanyNumber","");
		}


        // 主包名时获取应用市场状态
        if(CommonHelper.pageNameBl(SplashActivity.this,"jeez.pms.mobilesys")){
            // Fire-and-forget request on OkHttp's own thread. A non-empty body is stored in the
            // static MarketUtils.MarketStatusStr; failures are only logged.
            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = new Request.Builder()
                    .url("http://support.vendor.example:8081/AppWeb/appmarketversion.htm")
                    .build();
            okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("WebView进程崩溃", e.getMessage());
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        // body().string() reads the whole response, which happens on OkHttp's
                        // callback thread, not the UI thread.
                        String resultData = response.body().string();
                        if (!TextUtils.isEmpty(resultData)){
                            MarketUtils.MarketStatusStr = resultData;
                        }
                    }
                }
            });
        }

        // Starts the hidden page preload only for this package variant and only when a network
        // connection is present.
        if(CommonHelper.pageNameBl(SplashActivity.this,"jeez.yuxing.mobilesys")&&CommonHelper.isConnectNet(mContext)){// 预加载运维网页
            preloadWebUrl("http://203.0.113.6:8084/JZBG/JZBGWEB/#/WorkV2");
        }


		try {
			CommonUtils.unlockMobileScreen(SplashActivity.this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// checkUserInfo navigates away by itself when auto-login is not possible. Only on true
			// do the watchdog and the database-upgrade thread start.
			if (checkUserInfo()) {

				new Thread(myTimerListner).start();

				// The database schema is upgraded off the main thread. Message 2 is sent even if
				// the upgrade throws, so the login flow always continues.
				new Thread(new Runnable() {
					public void run() {
						try {
							// 处理数据库
							DatabaseUpdate dbupdate = new DatabaseUpdate(mContext);
							dbupdate.update();
						} catch (Exception e) {
							e.printStackTrace();
						}
						handler.sendEmptyMessage(2);
					}
				}).start();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
			// Memory class in megabytes. If this fails heapSize stays 0, so gotoDashBoard picks
			// the low-memory home.
			heapSize = manager.getMemoryClass();

		} catch (Exception e) {
			alert(e.getMessage());
		}

		// Any SMS deep-link values left from an earlier launch are cleared first, so only this
		// launch's link can set them.
		SharedPrefsUtil.putValue(SplashActivity.this,"SMSExtraType","");
		SharedPrefsUtil.putValue(SplashActivity.this,"SMSExtraID","");

		try {
			//获取短信扩展参数值
			Intent intent = getIntent();

			String action = intent.getAction();
			// 通过链接以 ACTION_VIEW 打开时读取参数
			if (Intent.ACTION_VIEW.equals(action)) {
				Uri uri = intent.getData();
				if (uri != null) {
					String smstype = uri.getQueryParameter("type"); //参数1 跳转类型
					String smstask = uri.getQueryParameter("task"); //参数2 任务编号

					// The pair is stored only when a task number is present. A link carrying a
					// type but no task leaves both values empty.
					if(!TextUtils.isEmpty(smstask)){

						SharedPrefsUtil.putValue(SplashActivity.this,"SMSExtraType",smstype);
						SharedPrefsUtil.putValue(SplashActivity.this,"SMSExtraID",smstask);
					}
				}

			}
		} catch (Exception e) {
			alert(e.getMessage());
		}

	}

    private void preloadWebUrl(String url) {
        // 在主线程中预加载网页
        new Handler(Looper.getMainLooper()).post(() -> {
            preloadwebView = new WebView(SplashActivity.this);
            preloadwebView.setVisibility(View.GONE); // 设置为不可见
            WebSettings webSettings = preloadwebView.getSettings();
            webSettings.setJavaScriptEnabled(true); // 启用JavaScript
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // 使用默认缓存模式
            // Software layer rendering for the offscreen view.
            preloadwebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null); // 使用软件渲染
            preloadwebView.loadUrl(url); // 加载需要预加载的URL
            // While true, every navigation path leaves this activity alive, so the preload is not
            // torn down by onDestroy before the page finishes.
            Ispreloadweb = true;
            preloadwebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // 页面加载完成后，应用不在前台则关闭
                    Ispreloadweb = false;
                    if(!UpdateUtils.isAppOnForeground(SplashActivity.this)){
                        finish();
                    }

                }
            });
        });
    }
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("WebView进程崩溃", "SplashActivity-onResume");
	}

	/**
	 * Shared between preloadWebUrl, which sets it, and the navigation methods, which skip finish()
	 * while it is true.
	 */
	boolean Ispreloadweb = false;

	/**
	 * Probes the server's profile before logging in. A non-empty ApiVersion in the reply means
	 * credentials must be RSA-encrypted, and that choice is saved for later launches. Whatever the
	 * outcome, login is called exactly once: from the success listener after parsing, or from the
	 * failure listener.
	 */
	private void CheckFlashProfileOpen(String username, String password) {

		CheckFlashProfileOpenAsync checkFlashProfileOpenAsync = new CheckFlashProfileOpenAsync(mContext);

		checkFlashProfileOpenAsync.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object o, Object result) {
				if (result != null) {
					String xml = result.toString();
					if(!TextUtils.isEmpty(xml)) {
						try {
							MobilePhoneApiBeans sysProfile = XmlHelper.deMobilePhoneApiSerialize(result.toString());
							// An empty or missing ApiVersion records that encryption is off, so
							// the next launch still takes this probe path in message 20.
							if(!TextUtils.isEmpty(sysProfile.getApiVersion())){
								IsNeedEncrypt=true;
								sp.edit().putBoolean("IsNeedEncrypt", true).commit();
							}else{
								sp.edit().putBoolean("IsNeedEncrypt", false).commit();
							}
						} catch (Exception ex) {
							ex.printStackTrace();
							Log.i("CheckFlash()",ex.toString());
						}
					}
				}
				// Called even when the reply is null or unparsable, so a broken probe falls back
				// to whatever IsNeedEncrypt already holds.
				login(username,password);
			}
		});

		checkFlashProfileOpenAsync.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object o, Object o2) {
				login(username,password);
			}
		});

		// 并发执行
		checkFlashProfileOpenAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}
	/**
	 * Builds the MobileLogin SOAP request on a new thread and hands the reply to parseXml.
	 * parseXml then runs callback and initUserInfo on this same worker thread; the navigation
	 * itself happens later on the main thread through the handler.
	 */
	private void login(String username, String password) {
		new Thread(new Runnable() {
			public void run() {

				String dbname = CommonHelper.getConfigSingleStringKey(mContext, "DbNumber");
				mobileId = "";
				try {
					GuidDb guidDb = new GuidDb();
					Log.i("SplashActivity", "获取模块id");
					mobileId = guidDb.getMobileId();
					// The shared database is closed after each access throughout this class, so
					// the next helper opens it again.
					DatabaseManager.getInstance().closeDatabase();
					Log.i("SplashActivity", "获取模块id完成，关闭数据库");
				} catch (Exception e) {
					e.printStackTrace();
				}

				HashMap<String, Object> map = new HashMap<String, Object>();
				// With encryption on, user name, password and database name are all RSA-encrypted.
				// If encryption throws, the UserName and Password entries are left out of the map.
				if (IsNeedEncrypt) {
					try {
						String encryptedName = RSAencrypt(username);
						String encryptedPassword = RSAencrypt(password);
						dbname = RSAencrypt(dbname);
						map.put("UserName", encryptedName);
						map.put("Password", encryptedPassword);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					map.put("UserName", username);
					map.put("Password", password);
				}

				map.put("DbName", dbname);

				// Both employee values must be present; if only one is stored, neither is sent.
				if (!TextUtils.isEmpty(CommonHelper.getConfigSingleStringKey(mContext, "SYEmployeeMobile")) && !TextUtils.isEmpty(CommonHelper.getConfigSingleStringKey(mContext, "SYEmployeeID"))) {
					map.put("employeeMobile", CommonHelper.getConfigSingleStringKey(mContext, "SYEmployeeMobile"));
					map.put("employeeID", CommonHelper.getConfigSingleStringKey(mContext, "SYEmployeeID"));
				}

				map.put("MobileModel", "Android");

				// Uses the device pseudo ID unless it is empty or equals the one fixed value
				// excluded here. In that case the stored channel ID is used if present, and
				// otherwise MobileID is left out.
				if (!TextUtils.isEmpty(CommonHelper.getUniquePsuedoID(mContext)) && !CommonHelper.getUniquePsuedoID(mContext).equals("ffffffff-f40f-4fed-ffff-ffffef05ac4a")) {
					map.put("MobileID", CommonHelper.getUniquePsuedoID(mContext));
				} else {
					if (!TextUtils.isEmpty(CommonHelper.getConfigSingleStringKey(mContext, Config.CHANNELID))) {
						map.put("MobileID", CommonHelper.getConfigSingleStringKey(mContext, Config.CHANNELID));
					}
				}
				map.put("lastDate",time);
				// Reloads the saved credentials, replacing any values set by the domain-resolution
				// callback. saveUserInfo later stores these values.
				mUserName = CommonHelper.getConfigSingleStringKey(mContext, "UserName");
				mPassword = CommonHelper.getConfigSingleStringKey(mContext, "Password");
                // The saved token is placed in static state before the call, so the request can
                // carry it.
                SelfInfo.LoginToken = CommonHelper.getConfigSingleStringKey(mContext, "LoginToken");

				try {
					Log.i("guid1", mobileId);
					// Only the first property of the SOAP reply is used; it holds the response
					// XML.
					SoapObject object = ServiceHelper.Invoke("MobileLogin", map, mContext);
					if (object != null) {
						Object result = object.getProperty(0);
						if (result != null) {
							String xml = result.toString();
							parseXml(xml);

                            saveDialogTipsToLocal(2272322);
						}
					}
				} catch (NetworkErrorException e) {
					// A network failure is treated as offline mode: the stored config is marked
					// offline and the user goes straight to the dashboard with cached data.
					Config config = new Config();
					config.setIsUnderLine(true);
					CommonHelper.updateConfig(mContext, config);
					gotoDashBoard();
				} catch (Exception e) {
					e.printStackTrace();

					// Only failures whose message contains this server-error text trigger message
					// 31 to open the login page. Other failures are only printed, and the watchdog
					// then sends the user to login after its timeout.
					if(e.getMessage() != null && e.getMessage().contains("请求服务器错误")){
						handler.sendEmptyMessage(31);
					}
				}
			}
		}).start();

	}
    /**
     * Created with the no-argument constructor on the main thread, so every message posted from
     * the worker threads is handled on the UI thread. The what codes are: 0 dashboard, 1 upgrade
     * prompt, 2 after the database upgrade, 3 company resolved, 4 error, 5 and 31 login page, 20
     * domain resolved, 30 parse a reply.
     */
    private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 0) {
				gotoDashBoard();
			} else if (msg.what == 1) {
				// The dialog cannot be dismissed by touch or back, so the user must choose one of
				// the two buttons.
				AlertDialog.Builder normalDialog = new AlertDialog.Builder(mContext);
				normalDialog.setTitle("软件更新");
				normalDialog.setMessage("发现新版本，是否升级");
				normalDialog.setIcon(R.drawable.info);
				final AlertDialog dialog = normalDialog.create();
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);

				// The "取消" button continues the login with the stored result; the "确定" button
				// starts the download.
				dialog.setButton("取消", cancelClick);
				dialog.setButton2("确定", upgradeClick);
				dialog.show();
			} else if (msg.what == 2) {

                // Offline start: settings saved by the last online initUserInfo are restored into
                // static state and the dashboard opens without contacting the server.
                if (!CommonHelper.isConnectNet(mContext)) {
                    alert("当前无网络");
                    sp.edit().putBoolean("IsNonetLogin",true).commit();
                    SelfInfo.IsNonetLogin = true;
                    sp.edit().putInt("num", 3).commit();

                    CommonUtils.InspectionUploadPicture = CommonHelper.getConfigSingleIntKey(SplashActivity.this, "InspectionUploadPicture");
                    CommonUtils.InspectionLineErrSumbit = CommonHelper.getConfigSingleIntKey(SplashActivity.this, "InspectionLineErrSumbit");
                    CommonUtils.MeterDecimalQuantity = CommonHelper.getConfigSingleIntKey(SplashActivity.this, "MeterDecimalQuantity");
                    CommonUtils.IsScanAllowJump = CommonHelper.getConfigSingleboolKey(SplashActivity.this,"IsScanAllowJump");
                    CommonUtils.IsOpenPollingPhotograph = CommonHelper.getConfigSingleboolKey(SplashActivity.this,"IsOpenPollingPhotograph");
                    CommonUtils.UseWeiZhiMap=CommonHelper.getConfigSingleboolKey(SplashActivity.this,"UseWeiZhiMap");
                    CommonUtils.EnableNewHome=CommonHelper.getConfigSingleboolKey(SplashActivity.this,"EnableNewHome");
                    CommonUtils.CockpitChartUrl=CommonHelper.getConfigSingleStringKey(SplashActivity.this,"CockpitChartUrl");
                    CommonUtils.H5ApiUrl=CommonHelper.getConfigSingleStringKey(SplashActivity.this,"H5ApiUrl");

					SelfInfo.Name = CommonHelper.getConfigSingleStringKey(SplashActivity.this, "Name");
					SelfInfo.DeptName = CommonHelper.getConfigSingleStringKey(SplashActivity.this, "DeptName");
					SelfInfo.OrgName = CommonHelper.getConfigSingleStringKey(SplashActivity.this, "OrgName");
					// Restored here because gotoDashBoard compares Config.ApiVersion with 50000
					// when choosing the home screen.
					Config.ApiVersion = sp.getInt("ApiVersion", 0);
					gotoDashBoard();
				}
				else {
                    // Online start restores only part of the cached settings; the rest are
                    // replaced by the login response. getCompanyNumber then starts server
                    // resolution.
                    CommonUtils.IsOpenPollingPhotograph = CommonHelper.getConfigSingleboolKey(SplashActivity.this,"IsOpenPollingPhotograph");
                    CommonUtils.UseWeiZhiMap=CommonHelper.getConfigSingleboolKey(SplashActivity.this,"UseWeiZhiMap");
                    CommonUtils.EnableNewHome=CommonHelper.getConfigSingleboolKey(SplashActivity.this,"EnableNewHome");
                    CommonUtils.CockpitChartUrl=CommonHelper.getConfigSingleStringKey(SplashActivity.this,"CockpitChartUrl");
                    CommonUtils.H5ApiUrl=CommonHelper.getConfigSingleStringKey(SplashActivity.this,"H5ApiUrl");
                    SelfInfo.Name = CommonHelper.getConfigSingleStringKey(SplashActivity.this, "Name");
                    SelfInfo.DeptName = CommonHelper.getConfigSingleStringKey(SplashActivity.this, "DeptName");
                    SelfInfo.OrgName = CommonHelper.getConfigSingleStringKey(SplashActivity.this, "OrgName");
                    getCompanyNumber();
                }

			} else if (msg.what == 3) {
				Bundle bundle = msg.getData();
				Config config = new Config();

				String dbname = bundle.getString("dbnumber");
				String url = bundle.getString("url");
				String companynumber = bundle.getString("companynumber");
				boolean isfree = bundle.getBoolean("isfree");


				// The resolved account database and company number are saved first, so the later
				// login reads the right DbNumber from config.
				sp.edit().putBoolean("isfree", isfree).commit();
				config.setDbNumber(dbname);
				config.setCompanyNumber(companynumber);
				CommonHelper.updateConfig(mContext, config);

				String number = CommonHelper.getConfigSingleStringKey(mContext, "UserName");
				String pwd = CommonHelper.getConfigSingleStringKey(mContext, "Password");

				// Resolves the server domain for this company. Its callback stores the address and
				// sends message 20, which leads to the login.
				DynamicDomainNameParse dynamicdomainnameParse = new DynamicDomainNameParse(mContext, url, number,pwd);
				dynamicdomainnameParse.connection(new DynamicDomainNameParse.loginCallback() {

					@Override
					public void callBack(String domainName, String account, String pwd) {
						// 存储当前登录对象的地址
						Config config = new Config();
						config.setUrl(domainName);
						CommonHelper.updateConfig(mContext, config);
                        // 按https设置拼接H5地址
						if (!TextUtils.isEmpty(domainName)) {
							// The H5 base URL is built from the resolved domain, using https when
							// getCompanyNumber found the four-part cached form. getHnsyczmjHomeUrl
							// later uses it as the Retrofit base URL.
							Config.H5BaseUrl = (AppUtils.useHttps ? "https://" : "http://") + domainName + "/JZBG/";
						}

						mUserName = account;
						mPassword = pwd;

						handler.sendEmptyMessage(20);
					}


				});
			} else if (msg.what == 4) {
				// Every error text leads to the login page after the alert. A null error only
				// shows a generic alert and leaves the watchdog to move on.
				if (msg.obj != null) {
					String error = msg.obj.toString();
					alert(error,true);
					if(error.equals("密码不正确") || error.equals("用户名不正确")){
						gotoLogin();
					}
					else if(error.equals("服务器账套管理配置未设置")){
						gotoLogin();
					}
					else{
						gotoLogin();
					}

				} else {
					alert("无法连接服务器，请联系管理员",true);

				}
			} else if (msg.what == 5) {
				//跳转到登录页面
                gotoLogin();
			} else if (msg.what == 20) {

                // Reset first so a value from a previous company does not carry over. It becomes
                // true only when the normalized company number appears in the comma-separated
                // string resource. Example: a list "a,b" with company "b" turns it on.
                ServiceHelper.useDoRequest = false;
                String companyNumber=CommonHelper.getConfigSingleStringKey(mContext,"CompanyNumber");
                String list = mContext.getString(R.string.use_dorequest_company_num);
                String company=CommonHelper.AAtoaa(companyNumber);
                if (!TextUtils.isEmpty(list)){
                    String[] split = list.split(",");
                    for (String s : split) {
                        if (TextUtils.equals(s, company)){
                            ServiceHelper.useDoRequest=true;
                            break;
                        }
                    }
                }

				// When encryption is not yet known to be required, the server is probed first;
				// that probe then calls login. If it is already required, login runs directly with
				// encryption.
				if(!IsNeedEncrypt){
					CheckFlashProfileOpen(mUserName,mPassword);
				}else{
					login(mUserName,mPassword);
				}


			} else if (msg.what == 30) {

				String json = (String) msg.obj;

				if (!TextUtils.isEmpty(json)) {

					try {

						parseXml(json);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == 31) {
				//跳转到登录页面
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
				// For the preload package the splash stays alive while the hidden page is still
				// loading. The same rule is repeated in gotoDashBoard, checkUserInfo and
				// gotoLogin.
				if(CommonHelper.pageNameBl(SplashActivity.this,"jeez.yuxing.mobilesys")){
					if(!Ispreloadweb){
						finish();
					}
				}else {
					finish();
				}
			} else {
				// Fallback for any other what code. It expects msg.obj to hold a message, shows
				// it, and returns to login.
				Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_LONG).show();
				gotoLogin();
			}
		}

	};
	private DialogInterface.OnClickListener upgradeClick = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {

			loading(mContext, "下载中...");

			// The current date and time string is passed to the upgrade utility. The hide callback
			// removes the loading bar started just above.
			SoftwareUpgradeUtility up = new SoftwareUpgradeUtility(mContext, getNowDate() + getNowTime(), SplashActivity.this);
			up.update(new SoftwareUpgradeUtility.HideCallback() {
				@Override
				public void hide() {
					hideLoadingBar();
				}

			});
		}
	};
	private DialogInterface.OnClickListener cancelClick = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			// Declining the upgrade continues exactly as a normal successful login, using the
			// response saved in result.
			callback(result);
		}
	};

	/**
	 * Watchdog: it polls once a second until a login outcome or an upgrade prompt. The check runs
	 * before the increment, so when time reaches 61000 (> 60000) message 5 sends the user to
	 * login, about 61 seconds after start.
	 */
	private Runnable myTimerListner = new Runnable() {
		@Override
		public void run() {
			long time = 0;
			while (isUpdate == false && isLoginOk == false) {
				try {
					Log.i(tag, "过去了：" + time / 1000);
					if (time > 60000 && isLoginOk == false) {
						handler.sendEmptyMessage(5);
						break;
					}
					time = time + 1000;
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}
		}
	};

	private void parseXml(String xmlresult) throws Exception {
		// A successful response goes on to callback. A failure becomes message 4 carrying the
		// server's error text, which the handler shows before opening login.
		result = XmlHelper.deResponseResultSerialize(xmlresult);
		if (result.isSuccess()) {
			callback(result);
		} else {
			Message m = handler.obtainMessage();
			m.what = 4;
			m.obj = result.getErrorMessage();
			handler.sendMessage(m);
		}
	}

	/**
	 * Deserializes the full user payload from the response, applies it, and starts
	 * UpdateActiveService. Even if that throws, the offline flag is cleared and message 0 opens
	 * the dashboard.
	 */
	private void callback(ResponseResult result) {
		try {
			UserLogin user = XmlHelper.deUserLoginSerialize(result.toString());

			initUserInfo(user);

			UpdateActiveService.isStart = true;
			Intent it = new Intent(mContext, UpdateActiveService.class);
			startService(it);

		} catch (Exception e) {
			e.printStackTrace();
		}
		sp.edit().putBoolean("IsNonetLogin",false).commit();
		handler.sendEmptyMessage(0);
	}

	/**
	 * Copies the login response into static state (CommonUtils, SelfInfo, Config), preferences and
	 * local tables. Values needed on an offline start are also written to config, and handler
	 * message 2 reads them back. It runs on whichever thread called callback.
	 */
	private void initUserInfo(UserLogin login) {

		int ts = sp.getInt("TimeStamp", 0);

		// A different server timestamp means the cached master data is stale, so the local tables
		// are wiped before new data is saved.
		if (ts != login.getTimeStamp()) {
			sp.edit().putInt("TimeStamp", login.getTimeStamp()).commit();

			deletedata();
		}
		PersonalData user = login.getUser();
		SysProfile sysProfile = login.getSysProfile();
		UIRight uiRight = login.getUIRight();

		// 基础字段
		CommonUtils.IsSuperTalkEnabled = sysProfile.getIntercomIsEnabled();
		CommonUtils.IsEditPersonalInfo = sysProfile.getIsEditPersonalInfo();
		CommonUtils.intercomDnsPort = sysProfile.getIntercomDnsPort();
		CommonUtils.HoursDay = sysProfile.getHoursDay();
		CommonUtils.IsUseInterOrder = sysProfile.getIsUseInterOrder();
		CommonUtils.LateFeeSubmitMode = sysProfile.getLateFeeSubmitMode();
		CommonUtils.LateFeeSubmitTollItem = sysProfile.getLateFeeSubmitTollItem();
		SelfInfo.LateFeeSummaryMode = sysProfile.getLateFeeSummaryMode();
		CommonUtils.IsScanCheckNull = sysProfile.getIsScanCheckNull();
		CommonUtils.IsCanAlterServiceComments = sysProfile.getIsCanAlterServiceComments();
		CommonUtils.IsScanAllowJump = sysProfile.getIsScanAllowJump();
		// This flag and the others saved with setConfigSingle... are the values that handler
		// message 2 restores when the app starts offline.
		CommonHelper.setConfigSingleboolKey(SplashActivity.this, "IsScanAllowJump", CommonUtils.IsScanAllowJump);
		CommonUtils.IsScanCheckData = sysProfile.getIsScanCheckData();
		CommonUtils.CanAlterServiceComments = sysProfile.getCanAlterServiceComments();
		CommonUtils.isWeiYueJinDamages = sysProfile.isWeiYueJinDamages();
		CommonUtils.isMustInputMaterialUse = sysProfile.isMustInputMaterialUse();
		CommonUtils.isFWPGMustInputMaterial = sysProfile.isFWPGMustInputMaterial();
		CommonUtils.isCBXMMustInputMaterial = sysProfile.isCBXMMustInputMaterial();
		CommonUtils.iseosysInOutBillQtyControl = sysProfile.isIseosysInOutBillQtyControl();
		CommonUtils.isIsworkClassMendProgram = sysProfile.isIsworkClassMendProgram();
		CommonUtils.isXJOpenScan = sysProfile.isXJOpenScan();
		CommonUtils.isEquipMaintainShowFittings = sysProfile.isEquipMaintainShowFittings();
		CommonUtils.isXunjianReaasign = sysProfile.isXunjianReaasign();
		CommonUtils.isBaoYangReaasign = sysProfile.isBaoYangReaasign();
		CommonUtils.isBaoYangMultiSubmit = sysProfile.isBaoYangMultiSubmit();
		CommonUtils.canCheckInUnderDev = sysProfile.isCanCheckInUnderDev();
		CommonUtils.IsVerificationRequired = sysProfile.isVerificationRequired();
		CommonUtils.IsShowMaterialUnitPrice = sysProfile.isShowMaterialUnitPrice();
		CommonUtils.IsServiceDispatchingTheWatermark = sysProfile.isServiceDispatchingTheWatermark();
		CommonUtils.IsMeterReading = sysProfile.isMeterReading();
		CommonUtils.IsNotFlags = sysProfile.isNotFlags();
		CommonUtils.IsShowAdvanceChargeDateTime = sysProfile.isShowAdvanceChargeDateTime();
		CommonUtils.IsUseBluetPrinter = sysProfile.isUseBluetPrinter();
		CommonUtils.IsHideCustomerServiceSuspend = sysProfile.isHideCustomerServiceSuspend();
		CommonUtils.IsReceiveNodeAttachmentRequired = sysProfile.isReceiveNodeAttachmentRequired();
		CommonUtils.IsAutoFillHouseIDcAndDesc = sysProfile.isAutoFillHouseIDcAndDesc();
		CommonUtils.IsFastDispatching = sysProfile.isFastDispatching();
		CommonUtils.IsPreparerFilter = sysProfile.isPreparerFilter();
		CommonUtils.IsCheckGradeTerm = sysProfile.isCheckGradeTerm();
		CommonUtils.IsCashierQR = sysProfile.isCashierQR();
		CommonUtils.IsOpenPollingPhotograph = sysProfile.isOpenPollingPhotograph();
		CommonHelper.setConfigSingleboolKey(SplashActivity.this, "IsOpenPollingPhotograph", CommonUtils.IsOpenPollingPhotograph);

		CommonUtils.DecimalPlaces = sysProfile.getDecimalPlaces();
		CommonUtils.EmployeeListOrderBy = sysProfile.getEmployeeListOrderBy();
		CommonUtils.CustomerNumberUrl = sysProfile.getCustomerNumberUrl();
		CommonUtils.IsShowPayslip = sysProfile.getIsShowPayslip();
		CommonUtils.ScanBillDateSet = sysProfile.getScanBillDateSet();
		CommonUtils.IsOpenSubsectionType = sysProfile.isOpenSubsectionType();
		CommonUtils.IsAllowSendSMS = sysProfile.isAllowSendSMS();
		CommonUtils.IsEnableApproverOrg = sysProfile.isEnableApproverOrg();
		CommonUtils.AgreementVersion = sysProfile.getAgreementVersion();

		CommonUtils.InspectionUploadPicture = sysProfile.getInspectionUploadPicture();
		CommonUtils.InspectionLineErrSumbit = sysProfile.getInspectionLineErrSumbit();
		CommonUtils.CusServiceBeginTimeLock = sysProfile.isCusServiceBeginTimeLock();
		CommonUtils.GoneMeterRead = sysProfile.isGoneMeterRead();
		CommonUtils.MeterImageOcr = sysProfile.isMeterImageOcr();
		CommonUtils.ScanBillImageOcr = sysProfile.isScanBillImageOcr();
		CommonUtils.MeterImageOcrPhoto=sysProfile.isMeterImageOcrPhoto();
		CommonUtils.ScanBillImageOcrPhoto=sysProfile.isScanBillImageOcrPhoto();
		CommonUtils.NewMobileAttendance = sysProfile.isNewMobileAttendance();
		CommonUtils.LeaveDetailsSpecialization = sysProfile.isLeaveDetailsSpecialization();
		CommonUtils.IsFurloughStartDate = sysProfile.isFurloughStartDate();
		CommonUtils.BaoyangTakePhoto = sysProfile.isBaoyangTakePhoto();
		CommonUtils.IsBillTransferOrgRight = sysProfile.isBillTransferOrgRight();
		CommonUtils.FKTXCLH5URL = sysProfile.getFKTXCLH5URL();
		CommonUtils.FYBXDH5URL = sysProfile.getFYBXDH5URL();
		CommonUtils.CLFBXDH5URL = sysProfile.getCLFBXDH5URL();
		CommonUtils.YFDH5URL = sysProfile.getYFDH5URL();
		CommonUtils.YFRKDH5URL = sysProfile.getYFRKDH5URL();
		CommonUtils.YFCKDH5URL = sysProfile.getYFCKDH5URL();
		CommonUtils.SBBYURL = sysProfile.getSBBYURL();
		CommonUtils.SBWXURL = sysProfile.getSBWXURL();
		CommonUtils.ZYXJURL = sysProfile.getZYXJURL();
		CommonUtils.LSFYDURL = sysProfile.getLSFYDURL();

        CommonUtils.GeneralFeeType=sysProfile.isGeneralFeeType();
        CommonUtils.YGHCScanTypeIDs = sysProfile.getYGHCScanTypeIDs();
		CommonUtils.IsCustomerServiceShowSelfCheck  = sysProfile.isCustomerServiceShowSelfCheck();
		CommonUtils.IntervalUpdateOrgAndDept=sysProfile.getIntervalUpdateOrgAndDept();
		CommonUtils.IsdispatchNewOpinions = sysProfile.isCustomerServiceFeedback();
		CommonUtils.IsOtherMonthlyQuery = sysProfile.isOtherMonthlyQuery();

		CommonUtils.IsSaveAddMaintainImage=sysProfile.isSaveAddMaintainImage();
		// The inspection distance never falls below 50. A server value of 30 gives 50, while 80
		// gives 80.
		CommonUtils.InspectionDistance =50;
		if (sysProfile.getInspectionDistance() > 50) {
			CommonUtils.InspectionDistance = sysProfile.getInspectionDistance();
		}
        CommonUtils.UseWeiZhiMap=sysProfile.isUseWeiZhiMap();
		CommonUtils.APPForcedUpgrade = sysProfile.getAPPForcedUpgrade();
        CommonUtils.AppEquipmentSelected = sysProfile.getAppEquipmentSelected();
        CommonUtils.AppOverTimeToInform = sysProfile.getAppOverTimeToInform();
        CommonUtils.EmployeeSelectDisplayType = sysProfile.getEmployeeSelectDisplayType();

        CommonUtils.EnableNewHome = sysProfile.isEnableNewHome();
        CommonUtils.CockpitChartUrl = sysProfile.getCockpitChartUrl();

        CommonUtils.H5ApiUrl = sysProfile.getH5ApiUrl();
        // A trailing slash is appended so relative API paths can be joined to it. For example
        // "x/api" becomes "x/api/".
        if(CommonUtils.H5ApiUrl != null && !CommonUtils.H5ApiUrl.endsWith("/")){
            CommonUtils.H5ApiUrl = CommonUtils.H5ApiUrl + "/";
        }

		CommonUtils.OutWorkAccessoriesType = sysProfile.getOutWorkAccessoriesType();

		CommonUtils.VideoDuration =sysProfile.getVideoDuration();
		// Video duration has a floor of 10: a server value of 5 becomes 10.
		if (sysProfile.getVideoDuration() < 10){
			CommonUtils.VideoDuration =10;
		}
		CommonUtils.IsVideoOutWorkPunch = sysProfile.isVideoOutWorkPunch();
		CommonUtils.VideoOutWorkPunchTips = sysProfile.getVideoOutWorkPunchTips();

		CommonUtils.UseOriginalPageEntitys = sysProfile.getUseOriginalPageEntitys();

		CommonUtils.ServiceTypeDefaultIsNull = sysProfile.isServiceTypeDefaultIsNull();
		CommonUtils.ServiceCloseRelationEquipment = sysProfile.isServiceCloseRelationEquipment();
		CommonUtils.ShareWholeBill = sysProfile.isShareWholeBill();
		CommonUtils.OutstandingFeeCloseOptional = sysProfile.isOutstandingFeeCloseOptional();
		CommonUtils.ServiceDetailedMode = sysProfile.getServiceDetailedMode();
		CommonUtils.ManualAcceptanceTime = sysProfile.isManualAcceptanceTime();
		CommonUtils.CompletionTimeControl = sysProfile.isCompletionTimeControl();

        CommonHelper.setConfigSingleboolKey(SplashActivity.this, "UseWeiZhiMap", CommonUtils.UseWeiZhiMap);
        CommonHelper.setConfigSingleboolKey(SplashActivity.this, "EnableNewHome", CommonUtils.EnableNewHome);
        CommonHelper.setConfigSingleStringKey(SplashActivity.this, "CockpitChartUrl",CommonUtils.CockpitChartUrl);
        CommonHelper.setConfigSingleStringKey(SplashActivity.this, "H5ApiUrl",CommonUtils.H5ApiUrl);

        CommonHelper.setConfigSingleIntKey(SplashActivity.this, "InspectionUploadPicture", CommonUtils.InspectionUploadPicture);
        CommonHelper.setConfigSingleIntKey(SplashActivity.this, "InspectionLineErrSumbit", CommonUtils.InspectionLineErrSumbit);

		sp.edit().putBoolean("IsOpenSubsectionType", CommonUtils.IsOpenSubsectionType).apply();
		// The AES key and IV are held in static Config for this session and also saved to config.
		Config.AESKEY = sysProfile.getAESKEY();
		Config.AESIV = sysProfile.getAESIV();
		CommonHelper.setConfigSingleStringKey(SplashActivity.this, "AESKEY", sysProfile.getAESKEY());
		CommonHelper.setConfigSingleStringKey(SplashActivity.this, "AESIV", sysProfile.getAESIV());


		String ApiVersion = "0";
		if(sysProfile!= null){
			ApiVersion = sysProfile.getApiVersion();
			if(TextUtils.isEmpty(ApiVersion)){
				ApiVersion = "0";
			} else {
				// A version string with a hyphen carries a fractional part. For example "50001-3"
				// gives ApiVersionWithDecimal 50001.3 and integer ApiVersion 50001. An empty
				// string gives 0.
				if (ApiVersion.contains("-")) {
					Config.ApiVersionWithDecimal = Float.parseFloat(ApiVersion.replace("-", "."));

					sp.edit().putString("ApiVersionDecimal", String.valueOf(Config.ApiVersionWithDecimal)).apply();
					ApiVersion = ApiVersion.substring(0, ApiVersion.indexOf("-"));
				}
			}

			int mApiVersion = Integer.parseInt(ApiVersion);
			sp.edit().putInt("ApiVersion", mApiVersion).apply();
			Config.ApiVersion = mApiVersion;

			// The decimal form is filled from the integer only while it is still 0, so a
			// fractional value set earlier stays in place.
			if(Config.ApiVersionWithDecimal == 0f){
				Config.ApiVersionWithDecimal = Config.ApiVersion;
			}
		}

		// The server sends a "close" flag, so the local check flag is its inverse.
		if (sysProfile.isClosePreservationCheck()) {
			CommonUtils.IsPreservationCheck = false;
		} else {
			CommonUtils.IsPreservationCheck = true;
		}
		CommonUtils.MeterDecimalQuantity = sysProfile.getMeterDecimalQuantity();
        CommonHelper.setConfigSingleIntKey(SplashActivity.this, "MeterDecimalQuantity", CommonUtils.MeterDecimalQuantity);

		CommonUtils.IsFinishBack = sysProfile.isFinishBack();

		// LoginTime is written only when empty, so the auto-logout check in onCreate measures from
		// the first stored login, not from this one.
		if(TextUtils.isEmpty(CommonHelper.getConfigSingleStringKey(SplashActivity.this, "LoginTime"))){
            CommonHelper.setConfigSingleStringKey(SplashActivity.this, "LoginTime", getNowDate() + getNowTime());
        }
		CommonHelper.setConfigSingleIntKey(SplashActivity.this, "AutoLoginOutTime", sysProfile.getAutoLoginOutTime());

		// Attendance distance falls back to 50 when the server sends 0 or less. The voice length
		// below likewise falls back to 10.
		if (sysProfile.getKaoqinDistance() > 0) {
			Config.Distance = sysProfile.getKaoqinDistance();
		} else {
			Config.Distance = 50;
		}

		int maxVoiceLength = sysProfile.getVoiceLength();
		if (maxVoiceLength > 0) {
			SharedPrefsUtil.putValue(mContext, "maxVoiceLength", maxVoiceLength);
		} else {
			SharedPrefsUtil.putValue(mContext, "maxVoiceLength", 10);
		}

		mUserID = user.getUserID();
		mContact = user.getName();
		mPhone = user.getPhone();
		mUserRoleID = user.getUserRoleID();
		SelfInfo.UserRole = mUserRoleID;
		Config config = new Config();

		SelfInfo.UserID = user.getUserID();
        SelfInfo.LoginToken = login.getLoginToken();

        String companyNumber = CommonHelper.getConfigSingleStringKey(SplashActivity.this, "CompanyNumber");
        // For two specific company numbers a custom web home URL is prepared. One is fetched
        // synchronously from the H5 service, which needs the base URL set in message 3; the other
        // is a fixed address. gotoDashBoard passes this URL on.
        if(CommonHelper.AAtoaa(companyNumber).equals("hnsyczmj")){
			hnsyczmjHomeUrl = getHnsyczmjHomeUrl();
        }
        else if(CommonHelper.AAtoaa(companyNumber).equals("itsmtest")){
			hnsyczmjHomeUrl = "http://demo.itsm.example:32130/itsm/h5";
        }
		SelfInfo.Name = user.getName();
		SelfInfo.EmployeeNumber = user.getEmployeeNumber();
		SelfInfo.Phone = user.getPhone();
		SelfInfo.Ekey = user.getEkey();
		CommonHelper.setConfigSingleStringKey(getApplicationContext(), "Earkey", user.getEkey());

		SelfInfo.EmployeeID = user.getEmployeeID();
		SelfInfo.DepartmentID = user.getDepartmentID();
		SelfInfo.OrganizationID = user.getOrgID();
		SelfInfo.OrgName = user.getOrgName();
		SelfInfo.DeptName = user.getDeptName();
        CommonHelper.setConfigSingleStringKey(getApplicationContext(), "Name", SelfInfo.Name);
        CommonHelper.setConfigSingleStringKey(getApplicationContext(), "DeptName", SelfInfo.DeptName);
        CommonHelper.setConfigSingleStringKey(getApplicationContext(), "OrgName", SelfInfo.OrgName);
		SelfInfo.Mobile = user.getMobile();
		SelfInfo.GangWei = user.getGangWei();
		SelfInfo.email = user.getEmail();
		SelfInfo.culturedegree = user.getCulturedegree();
		SelfInfo.birthday = user.getBirthday();
		SelfInfo.birthaddress = user.getBirthaddress();
		SelfInfo.address = user.getAddress();
		SelfInfo.ClientID = user.getClientID();
		SelfInfo.HaveService = uiRight.isHasService();
		SelfInfo.HasTollModule = uiRight.getHasTollModule();
		SelfInfo.IsLogin = true;
        CommonHelper.setConfigSingleStringKey(getApplicationContext(), "LoginToken", SelfInfo.LoginToken);
		// Both rights tables for this user are emptied here and filled again below from the new
		// profile and UI rights.
		UserRightDb urdb = new UserRightDb(String.valueOf(mUserID));
		urdb.deleteAll();
		DatabaseManager.getInstance().closeDatabase();
		UIRightDb uidb = new UIRightDb(String.valueOf(mUserID));
		uidb.deleteAll();
		DatabaseManager.getInstance().closeDatabase();
		SelfInfoDb dbHelper = new SelfInfoDb();
		// Stores the user's profile row, including the intercom URL from the response, for offline
		// use.
		dbHelper.add(user.getUserID(), user.getName(), user.getEmployeeNumber(), user.getPhone(), user.getEmployeeID(),
				user.getDepartmentID(), user.getDeptName(), user.getMobile(), user.getGangWei(), user.getEmail(),
				user.getCulturedegree(), user.getBirthday(), user.getBirthaddress(), user.getAddress(), mUserRoleID,
				user.getClientID(), uiRight.isHasService(), sysProfile.getBackOpinion(), user.getOrgID(), user.getOrgName(), login.getIntercomUrl());
		DatabaseManager.getInstance().closeDatabase();

		if (user != null) {
			config.setEmployeeID(user.getEmployeeID());
			config.setContact(mContact);
			config.setDeptName(user.getDeptName());
			config.setDepartmentID(user.getDepartmentID());
			config.setPhone(mPhone);
			config.setUserRoleID(mUserRoleID);
			CommonHelper.updateConfig(mContext, config);
		}

		if (sysProfile != null) {
			// The saved profile rights and input-mode settings are written before the account and
			// user are recorded in the database config.
			UserRightDb db = new UserRightDb(String.valueOf(mUserID));
			db.insert(sysProfile);
			DatabaseManager.getInstance().closeDatabase();
			updateRightInfo(config, sysProfile);
			updateDatabaseinfo(CommonHelper.getConfigSingleStringKey(mContext, "UserName"),
					CommonHelper.getConfigSingleStringKey(mContext, "Password"));

			sp.edit().putInt("ImageUploadLimit", sysProfile.getImageUploadLimit()).commit();
			sp.edit().putInt("UseIssueReCheck", sysProfile.getUseIssueReCheck()).commit();
			sp.edit().putInt("UseMobileKaoQin", sysProfile.getUseMobileKaoQin()).commit();
			sp.edit().putInt("NeedScanTaskLocation", sysProfile.getNeedScanTaskLocation()).commit();
			sp.edit().putInt("UseOAMobilePermission", sysProfile.getUseOAMobilePermission()).commit();
			sp.edit().putInt("UseNewEquipmentType", sysProfile.getUseNewEquipmentType()).apply();
			sp.edit().putInt("NeedServiceEmployee", sysProfile.getNeedServiceEmployee()).commit();
			sp.edit().putInt("ShowEmployeesByTree", sysProfile.getShowEmployeesByTree()).commit();
			sp.edit().putBoolean("IsRecheckMarkPhoto", sysProfile.isRecheckMarkPhoto()).apply();
			sp.edit().putBoolean("IsRecheckQuesClassOne", sysProfile.isRecheckQuesClassOne()).apply();

			InterfaceType.useNewEquipmentType = sysProfile.getUseNewEquipmentType();

			// Repeats the version split using the local ApiVersion from the block above when there
			// is no hyphen. The integer is then committed synchronously rather than applied.
			String apiVersionText = sysProfile.getApiVersion();
			if (!TextUtils.isEmpty(apiVersionText)) {
				if (apiVersionText.contains("-")) {
					Config.ApiVersionWithDecimal = Float.parseFloat(apiVersionText.replace("-", "."));
					sp.edit().putString("ApiVersionDecimal", String.valueOf(Config.ApiVersionWithDecimal)).apply();
					ApiVersion = apiVersionText.substring(0, apiVersionText.indexOf("-"));
				}
			}
			int mApiVersion = Integer.parseInt(ApiVersion);
			sp.edit().putInt("ApiVersion", mApiVersion).commit();
			Config.ApiVersion = mApiVersion;

			if(Config.ApiVersionWithDecimal == 0f){
				Config.ApiVersionWithDecimal = Config.ApiVersion;
			}
		}
		if (uiRight != null) {

			UIRightDb udb = new UIRightDb(String.valueOf(mUserID));
			udb.insert(uiRight.getItem());
			DatabaseManager.getInstance().closeDatabase();
		}

		saveUserInfo();
		// Cached lookup lists are dropped so that later screens load them again for the new login.
		CommonUtils.bankNameList = null;
		CommonUtils.billTypeList = null;
		CommonUtils.moneyTypeList = null;
		CommonUtils.defBankInfo = null;
	}

	/**
	 * Clears every cached master-data table and resets FiltrationTime, so the next sync fetches
	 * everything again. SyncDb is keyed by mUserID as it is when this runs; initUserInfo assigns
	 * the new id only after calling this.
	 */
	protected void deletedata() {
		SyncDb dbsync = new SyncDb(String.valueOf(mUserID));
		dbsync.deleteAll();
		DatabaseManager.getInstance().closeDatabase();

		EmployeeDb empd = new EmployeeDb();
		empd.deleteAll();
		DatabaseManager.getInstance().closeDatabase();

		UserDb udb = new UserDb();
		udb.deleteAll();
		DatabaseManager.getInstance().closeDatabase();

		CommonHelper.setConfigSingleStringKey(mContext, "FiltrationTime", "");
		CustomerDb db = new CustomerDb();
		db.deleteAll();
		DatabaseManager.getInstance().closeDatabase();

		DeptDb ddb = new DeptDb();
		ddb.deleteAll();
		DatabaseManager.getInstance().closeDatabase();

		BussinessUnitDb busdb = new BussinessUnitDb();
		busdb.deleteAll();
		DatabaseManager.getInstance().closeDatabase();

		MeterBoxDb mbox = new MeterBoxDb();
		mbox.deleteAll();
		DatabaseManager.getInstance().closeDatabase();

		MeterListDb mlist = new MeterListDb();
		mlist.deleteAll();
		DatabaseManager.getInstance().closeDatabase();
	}

	/**
	 * Asks the server whether an update is available. A reply of "1" marks isUpdate, which stops
	 * the watchdog, and shows the upgrade prompt. Any other non-empty reply continues with
	 * callback. An empty reply or an exception ends the thread without navigating.
	 */
	private void getupdate(final ResponseResult result) {
		new Thread(new Runnable() {
			public void run() {

				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("lastTime", time);

				try {
					SoapObject object = null;

					object = ServiceHelper.Invoke1("CheckUpdateForAndroid", map, mContext);

					if (object != null) {

						String str = object.getProperty(0).toString();
						if (!TextUtils.isEmpty(str)) {

							Log.i("update", str);
							if (str.equals("1")) {
								isUpdate = true;
								handler.sendEmptyMessage(1);
							} else {
								callback(result);
							}

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Saves credentials and sets isAuto = 1, so checkUserInfo allows auto-login on the next
	 * launch. The user is also added to the list of users who have logged in on this device.
	 */
	private void saveUserInfo() {
		Config config = new Config();
		config.setUserName(mUserName);
		config.setPassword(mPassword);
		config.setUserID(mUserID);
		config.setIsAuto(1);
		config.setIsUnderLine(false);

		CommonHelper.updateConfig(mContext, config);
		String dbname = CommonHelper.getConfigSingleStringKey(mContext, "DbNumber");
		CommonHelper.updateUserFromDbConfig(dbname, mUserName, mPassword, true);

		LoginUsersDb db = new LoginUsersDb();
		LoginUser luse = new LoginUser();
		luse.setUserID(mUserID);
		luse.setUserName(mUserName);
		luse.setTrueName(mContact);
		luse.setPhone(mPhone);
		db.insert(luse);
		DatabaseManager.getInstance().closeDatabase();
	}

	private String hnsyczmjHomeUrl;
	private void gotoDashBoard() {
		Intent intent;
		String companyNumber = CommonHelper.getConfigSingleStringKey(SplashActivity.this, "CompanyNumber");
		isLoginOk = true;
		// Devices with more than 70 MB of memory class get the newer homes. The web-based home
		// needs both the server flag and an API version of 50000 or more; everything else gets
		// TabHostActivity1.
		if (heapSize > HPSIZE) {
            //新版主页
            if (CommonUtils.EnableNewHome && Config.ApiVersion>=50000){
                // Only these two company numbers open the standalone web home, with the URL
                // prepared in initUserInfo and the bottom navigation hidden.
                if (CommonHelper.AAtoaa(companyNumber).equals("hnsyczmj") || CommonHelper.AAtoaa(companyNumber).equals("itsmtest")) {
					intent = new Intent(getApplicationContext(), HomeWebActivity.class);
					System.out.println(hnsyczmjHomeUrl);
					intent.putExtra("homeUrl",hnsyczmjHomeUrl);
					intent.putExtra("hideBottomNav",true);
                }else {
                    intent = new Intent(getApplicationContext(), TabHosWebActivity.class);
                }
            }
            else
            {
                intent = new Intent(getApplicationContext(), TabHosActivity2.class);
                // The classic home always starts with landscape sensing switched off.
                sp.edit().putBoolean("isSENSORLANDSCAPE", false).apply();
            }
		} else {
			intent = new Intent(getApplicationContext(), TabHostActivity1.class);
		}

		startActivity(intent);
		if(CommonHelper.pageNameBl(SplashActivity.this,"jeez.yuxing.mobilesys")){
			if(!Ispreloadweb){
				finish();
			}
		}else {
			finish();
		}
	}
    /**
     * 更新录入方式配置
     */
    private void updateRightInfo(Config config, SysProfile p) {
        config.setDispatchCustomerInputType(p.getCType());
        config.setDeviceInputType(p.getEType());
        config.setMeterInputType(p.getMType());
        config.setIsFirst(true);
        CommonHelper.updateConfig(mContext, config);
    }

    /**
     * 将账套及用户信息写入配置
     */
    private void updateDatabaseinfo(String username, String pass) {
        Database db = new Database();
        db.setDbName(CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));

        Users us = new Users();
        us.setUserName(username);
        us.setPassword(pass);

        List<Users> au = new ArrayList<Users>();
        au.add(us);

        db.setUsers(au);

        CommonHelper.WriteDBToConfig(db);
    }
    /**
     * 检查用户信息
     */
    private boolean checkUserInfo() {
        String companynumber = CommonHelper.getConfigSingleStringKey(mContext, "CompanyNumber");
        boolean isAuto = CommonHelper.getConfigSingleIntKey(mContext, "isAuto") == 1;
        if (TextUtils.isEmpty(companynumber) || !isAuto) {
            isLoginOk = true;
            if (isguide) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                if(CommonHelper.pageNameBl(SplashActivity.this,"jeez.yuxing.mobilesys")){
                    if(!Ispreloadweb){
                        finish();
                    }
                }else {
                    finish();
                }
            } else {
                // These two flags are set before the guide opens, so the screens after it know
                // this is a first run.
                sp.edit().putBoolean("IsWheelBoard", true).commit();
                sp.edit().putBoolean("FirstLogin", true).commit();

                Intent intent = new Intent(mContext, GuideActivity.class);
                startActivity(intent);
                finish();
            }
            return false;
        } else {
            return true;
        }
    }

    private void gotoLogin() {
		Intent intent;
        isLoginOk = true;
        intent = new Intent(mContext, LoginActivity.class);
        startActivity(intent);
        if(CommonHelper.pageNameBl(SplashActivity.this,"jeez.yuxing.mobilesys")){
            if(!Ispreloadweb){
                finish();
            }
        }else {
            finish();
        }
	}

    /**
     * Gets the company's server address and account database, then sends message 3. A cached
     * "@"-separated result is used when present; otherwise it is fetched.
     */
    private void getCompanyNumber() {

        // 配置了协议地址但协议版本未设置时转到登录页
        if(!TextUtils.isEmpty(getString(R.string.AgreementURL))
                && (TextUtils.isEmpty(CommonHelper.getConfigSingleStringKey(mContext,"AgreementVersion"))
                || CommonHelper.getConfigSingleStringKey(mContext, "AgreementVersion").equals("0"))){
            handler.sendEmptyMessageDelayed(5,1000);
            return;
        }

        String companyNumber = CommonHelper.getConfigSingleStringKey(mContext, "CompanyNumber");
        String username =CommonHelper.getConfigSingleStringKey(mContext, "UserName");

        // 判断是否是登录状态
        if (!checkUserInfo())
            return;

        String result = sp.getString("CompanyNumberAsyncResult", "");

        if(!TextUtils.isEmpty(result)){

            // A cached result with four or more parts puts the URL at index 2 and the database at
            // index 3 and turns on https. Fewer parts put them at indexes 1 and 2. For example,
            // "A@B@C@D" gives url C and database D over https, while "A@B@C" gives url B and
            // database C. A "FREE@" prefix marks a free account.
            boolean isFree = result.startsWith("FREE@");
            String[] jsons = result.split("@");
            if(jsons.length>0){
                String dbname;
                String url;
                if(jsons.length>=4){
                    dbname = jsons[3];
                    url = jsons[2];
                    AppUtils.useHttps = true;
                } else {
                    dbname = jsons[2];
                    url = jsons[1];
                }



                Message m = handler.obtainMessage();
                m.what = 3;
                Bundle b = new Bundle();
                b.putString("dbnumber", dbname);
                b.putString("url", url);
                b.putString("companynumber", companyNumber);
                b.putBoolean("isfree", isFree);
                m.setData(b);
                handler.sendMessage(m);
            }
            return;
        }

        CompanyNumberAsync companyNumberAsync = new CompanyNumberAsync(mContext, companyNumber, username, 0);
        companyNumberAsync.mOkCallback = new CompanyNumberAsync.OkCallback() {
            @Override
            public void callback(String result, String url,String dbname,boolean isFree) {
                // ERR1 to ERR3 become message 4 with a readable reason, so the handler alerts and
                // then opens login.
                if (result.equals("ERR1")) {
                    // 超出授权用户数
                    Message m = handler.obtainMessage();
                    m.obj = "超出授权用户数，请联系管理员";
                    m.what = 4;
                    handler.sendMessage(m);
                } else if (result.equals("ERR2")) {
                    // 公司代码未注册
                    Message m = handler.obtainMessage();
                    m.obj = "公司代码未注册，请联系管理员";
                    m.what = 4;
                    handler.sendMessage(m);
                } else if (result.equals("ERR3")) {
                    // 授权已过期，
                    Message m = handler.obtainMessage();
                    m.obj = "授权已过期，请联系管理员";
                    m.what = 4;
                    handler.sendMessage(m);
                }
                else if (result.equals("ERR4")) {
                    // 离线登录  存储公司代码 离线状态
                    Config config = new Config();
                    config.setCompanyNumber(companyNumber);
                    config.setIsUnderLine(true);
                    config.setIsAuto(1);
                    CommonHelper.updateConfig(mContext, config);
                }
                else {

                    Message m = handler.obtainMessage();
                    m.what = 3;
                    Bundle b = new Bundle();
                    b.putString("dbnumber", dbname);
                    b.putString("url", url);
                    b.putString("companynumber", companyNumber);
                    b.putBoolean("isfree", isFree);
                    m.setData(b);
                    handler.sendMessage(m);
                }
            }
        };
        companyNumberAsync.get(companyNumberAsync.mOkCallback);

    }

	@Override
	protected void onDestroy() {
		hideLoadingBar();
		// Removing the activity from AppManager pairs with the addActivity call in onCreate.
		AppManager.removeActivity(this);
		// The preload WebView is not part of any layout, so it is destroyed explicitly here.
		if (preloadwebView != null) {
			preloadwebView.destroy();
			preloadwebView = null;
		}
		super.onDestroy();
	}

    /**
     * Blocking Retrofit call; the caller must be off the main thread, as initUserInfo is on the
     * login worker thread. It uses Config.H5BaseUrl with the token interceptor. On success the
     * returned data is both saved and returned; on any failure or null body it returns an empty
     * string.
     */
    private String getHnsyczmjHomeUrl() {
		String homeUrl = "";
		OkHttpClient okHttpClient = new OkHttpClient.Builder()
				.addInterceptor(new TokenInterceptor())
				.build();
		H5Service client = new Retrofit.Builder().client(okHttpClient).baseUrl(Config.H5BaseUrl).addConverterFactory(GsonConverterFactory.create()).build().create(H5Service.class);
		try {
			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("env","14");
			retrofit2.Response<H5BaseResponse> response = client.getThirdSSOUrl(jsonObject).execute();
			if(response.isSuccessful()){
				H5BaseResponse h5BaseResponse = response.body();
				if(h5BaseResponse != null){
					sp.edit().putString("hnsyczmjHomeUrl",h5BaseResponse.getData()).apply();
					homeUrl = h5BaseResponse.getData();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return homeUrl;
    }
}
