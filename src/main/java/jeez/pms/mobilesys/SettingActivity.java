/*
 * A settings screen that shows the app version and policy links, offers cache cleaning and
 * password change, and lets the user log out or log in again. User choices are kept in the
 * "Config" shared preferences held in the static sp. Logout and relogin share one confirm dialog.
 * The isRelogin flag set by the pressed button decides, through a delayed handler message, whether
 * the app returns to login or exits. The photo-saving, landscape and notification switches each
 * confirm with the user or call the server before writing their preference back.
 */
package jeez.pms.mobilesys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import jeez.pms.asynctask.SaveNotificationUserInfoAsync;
import jeez.pms.asynctask.StopNotificationUserInfoAsync;
import jeez.pms.bean.SelfInfo;
import jeez.pms.bus.WebMessageEvent;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.BussinessUnitDb;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.CustomerDb;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.DeptDb;
import jeez.pms.common.EmployeeDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.SelfInfoDb;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.SyncDb;
import jeez.pms.common.UserDb;
import jeez.pms.common.VacationItemDb;
import jeez.pms.mobilesys.HousekeeperCommunication.HousekeeperCommunication;
import jeez.pms.shortcutbadger.ShortcutBadger;
import jeez.pms.slipbutton.OnChangedListener;
import jeez.pms.slipbutton.SlipButton;
import jeez.pms.utils.permission.JeezPermission;
import jeez.pms.utils.permission.PermissionListener;
import jeez.pms.utils.permission.PermissionsUtil;
import jeez.pms.view.CommonDialog;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity{

	private ImageButton bt_back; // 返回
	private TextView titlestring; // 标题
	private LinearLayout rl_changecode;
	private Button bt_relogin;
	private Button bt_exit;
	private View layCleanCache;
	private Context cxt;
	private LinearLayout ly_NJYS;
	/**
	 * Written by the exit button (false) or the relogin button (true) just before dialog() opens,
	 * and read later by handler message 8 to choose between reLoginApp and AppExit.
	 */
	private boolean isRelogin = true;
	/**
	 * Loaded from preference key "isSaveCamera" in initview, defaulting to true when the key was
	 * never written.
	 */
	private boolean isSaveCamera = true;
	/**
	 * Loaded from preference key "isSENSORLANDSCAPE", default false; a change restarts the app
	 * from SplashActivity.
	 */
	private boolean isSENSORLANDSCAPE = false;
	/**
	 * Loaded from preference key "isenableservice", default false; it sets the starting state of
	 * the notification switch.
	 */
	private boolean isEnableService = false;
	private TextView tv_NJuserYS;//用户协议
	private TextView tv_NJYS;//隐私政策
	/**
	 * Created lazily by loading1 and reused on later calls; the notification callbacks dismiss it
	 * once their async task reports back.
	 */
	ProgressDialog loadingBar;
	/**
	 * Static, so it always refers to the preferences fetched by the most recently created
	 * instance; onCreate assigns it before initview reads any switch state.
	 */
	public static SharedPreferences sp;
	private TextView tv_Vision;
	private SlipButton slipBSaveCa;
	private LinearLayout ly_SENSORLANDSCAPE;
	private SlipButton sbSENSORLANDSCAPE;
	private TextView tv_signNum;
	SlipButton sbReceiveMsgNotification;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, otherwise Android
		// throws, so this call has to stay above the layout call.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settting);
		CommonHelper.initSystemBar(this);
		cxt = this;
		sp = getSharedPreferences("Config", Context.MODE_PRIVATE);
		// 加入AppManager进行管理
		AppManager.getAppManager().addActivity(this);
		// initview must run first: setlistener dereferences the buttons and rows that initview
		// looks up.
		initview();
		setlistener();
	}

	/***
	 * set click listener
	 */
	private void setlistener() {
		bt_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		bt_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is set before the dialog opens because the handler reads it only after
				// the user confirms.
				isRelogin = false;
				dialog();
			}
		});
		bt_relogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same dialog as exit; only the flag differs, so message 8 restarts login instead
				// of closing the app.
				isRelogin = true;
				dialog();
			}
		});

		rl_changecode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The change-code row hands off entirely to CommonHelper.AutoLogin with mode 2 and
				// true.
				CommonHelper.AutoLogin(cxt, 2,true);
			}
		});
		layCleanCache.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Android 11+ 需要所有文件访问权限，未授权时引导用户去设置
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
					new CommonDialog(SettingActivity.this, "请允许"+getResources().getString(R.string.app_name)+"所有文件访问权限，并勾选，否则该功能将无法正常使用", "取消", "设置") {
						@Override
						public void onBtnRightClick() {
							dismiss();
							// Opens the system all-files access screen; the click returns without
							// cleaning, so the user must tap the row again after granting.
							Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
							startActivity(intent);
						}

						@Override
						public void onBtnLeftClick() {
							dismiss();
						}
					}.show();
					return;
				}
				// The first text is shown when the user must enable the permission in system
				// settings; the second is shown when it is refused.
				PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo("此功能需要存储卡权限。\n \n " +
						"请点击 \"设置\"-\"权限\"-打开所需权限。",
						"此功能需要存储卡权限，没有授权将无法使用。");
				// The clean-cache dialog opens only after storage permission is granted; a denial
				// leaves the screen unchanged.
				PermissionsUtil.requestPermission(SettingActivity.this, new PermissionListener() {
					@Override
					public void permissionGranted(String[] permissions) {
						CommonUtils.showCleanCacheDialog(SettingActivity.this);
					}

					@Override
					public void permissionDenied(String[] permissions) {
					}
				}, JeezPermission.storagePermissions, true, tipInfo);
			}
		});

	}


	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	/***
	 * delete data after loginout
	 */
	protected void deletedata() {
		EmployeeDb Employeedb = new EmployeeDb();
		CustomerDb Customerdb = new CustomerDb();
		DeptDb Deptdb = new DeptDb();
		BussinessUnitDb bussinessUnitDb = new BussinessUnitDb();
		Employeedb.deleteAll();
		Customerdb.deleteAll();
		Deptdb.deleteAll();
		bussinessUnitDb.deleteAll();
		// The user ID is stored as an int and turned into a string because SyncDb scopes its rows
		// per user.
		String userid = CommonHelper.getConfigSingleIntKey(cxt, "UserID").toString();
		SyncDb syncdb = new SyncDb(userid);
		syncdb.deleteAll();
		DatabaseManager.getInstance().closeDatabase();
	}
	//	退出登录后删除同步数据
	private void deleteSyncData() {
		// Each preference change is committed synchronously, so TimeStamp is 0 and IsNeedEncrypt
		// is false on disk before the tables are cleared.
		sp.edit().putInt("TimeStamp", 0).commit();
		sp.edit().putBoolean("IsNeedEncrypt", false).commit();

		String userid = CommonHelper.getConfigSingleIntKey(cxt, "UserID").toString();
		// Only the result of the first sync-table delete is kept; it decides the retry below,
		// which runs after the database has been closed once.
		boolean flag = new SyncDb(userid).deleteAll();
		new EmployeeDb().deleteAll();
		CommonHelper.setConfigSingleStringKey(cxt, "FiltrationTime", "");
		VacationItemDb vacationItemDb = new VacationItemDb();
		vacationItemDb.deleteAll();
		UserDb userdb = new UserDb();
		userdb.deleteAll();
		DatabaseManager.getInstance().closeDatabase();

		if (!flag) {// 同步数据未成功删除时重试
			new SyncDb(userid).deleteAll();
			DatabaseManager.getInstance().closeDatabase();
		}

	}

	private void deleteLocalFile() {
	}

	public void loading1(Context context, String loadingtitle) {
		// One dialog is reused across calls, so repeated toggles restyle and reshow the same
		// instance.
		if (loadingBar == null) {
			loadingBar = new ProgressDialog(context);
		}
		loadingBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 圆圈风格
		loadingBar.setCanceledOnTouchOutside(false);
		Window window = loadingBar.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Both the background dim and the dialog's own opacity are set to 0.8 on its window
		// attributes.
		lp.dimAmount = 0.8f;
		lp.alpha = 0.8f;
		window.setAttributes(lp);
		loadingBar.show();
		// show() runs the dialog's own setup, which installs its default layout; setting the
		// custom layout afterwards replaces it, so dialog_title can then be found.
		loadingBar.setContentView(R.layout.dialog_content);
		TextView titlestr = (TextView) loadingBar.findViewById(R.id.dialog_title);
		titlestr.setText(loadingtitle);
	}
	/*
	 * create dialog for destroy all activity
	 */
	protected void dialog()
	{
		// The right button ("确定") confirms logout; the left one only closes the dialog.
		new CommonDialog(cxt, "您确定要退出登录吗", "取消", "确定") {
			@Override
			public void onBtnRightClick() {
				dismiss();

//		退出登录的时候 推送的解绑调用停服务的方法
				StopNotificationUserInfoAsync stopInfoAsync = new StopNotificationUserInfoAsync(SettingActivity.this,
						SelfInfo.PushChannelID, SelfInfo.PushUserID, 3);
				stopInfoAsync.execute();

				// The static start flag is cleared along with stopping the service.
				UpdateActiveService.isStart = false;
				SettingActivity.this.stopService(new Intent(SettingActivity.this, UpdateActiveService.class));
				// Reports the logged-out state on a separate thread, so the steps below do not
				// wait for the server.
				updateloginactivestate();
				Config config = new Config();
				// IsAuto is written as 0 through updateConfig, and the stored mobile and employee
				// ID are blanked.
				config.setIsAuto(0);
				CommonHelper.updateConfig(getApplicationContext(), config);
				CommonHelper.setConfigSingleStringKey(cxt, "SYEmployeeMobile", "");
				CommonHelper.setConfigSingleStringKey(cxt, "SYEmployeeID", "");
				CommonUtils.AddressbookOrgList = null;
				//退出前先把本地的LoginToken置为空（此次退出为主动退出，需彻底置为空）
				SelfInfo.LoginToken = "";
				CommonHelper.setConfigSingleStringKey(getApplicationContext(), "LoginToken", SelfInfo.LoginToken);

				// Clears the shared configuration list held statically by TabHosActivity2 and
				// resets the launcher badge count to 0.
				TabHosActivity2.ConfigurationList.clear();
				ShortcutBadger.applyCount(cxt, 0);
				exitHnsyczmjH5();
				// Local data is wiped synchronously on the UI thread before the exit message is
				// queued.
				deleteSyncData();
				// Message 8 is handled 200 ms later; by then every step above has run, and
				// isRelogin picks relogin or exit.
				handler.sendEmptyMessageDelayed(8, 200);
			}

			@Override
			public void onBtnLeftClick() {
				dismiss();
			}
		}.show();
	}

	private void exitHnsyczmjH5 () {
		// Only when the stored CompanyNumber equals this one code is an EXIT_HNSYCZMJ_H5 event
		// posted on the default EventBus; every other company skips it.
		String CompNumber = CommonHelper.getConfigSingleStringKey(cxt, "CompanyNumber");
		if (CompNumber.equals("hnsyczmj")) {
			WebMessageEvent obj = new WebMessageEvent(WebMessageEvent.WebMessageCode.EXIT_HNSYCZMJ_H5);
			EventBus.getDefault().post(obj);
		}
	}

	/**
	 * Created on the UI thread, so its messages run on the main looper, where restarting or
	 * exiting the app is done.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Message 7 exits the app whatever isRelogin holds.
				case 7: {
					AppManager.getAppManager().AppExit(SettingActivity.this);
					break;
				}
				case 8: {
					if (isRelogin){
						AppManager.getAppManager().reLoginApp(cxt);
					}else{
						AppManager.getAppManager().AppExit(SettingActivity.this);
					}
					break;
				}
			}
		}
	};
	protected void updateloginactivestate(){
		// Sends UpdateLoginActiveState with the stored ClientID and isLogin false.
		new Thread(
				new Runnable() {
					public void run() {
						// Any exception is dropped, so logout continues whether or not the server
						// call succeeds.
						try {
							SelfInfoDb selfDb = new SelfInfoDb();
							String ClientID = selfDb.getClientID();
							HashMap<String, Object> paramValuesMap = new HashMap<String, Object>();
							paramValuesMap.put("ClientID",ClientID);
							paramValuesMap.put("isLogin", false);
							ServiceHelper.Invoke("UpdateLoginActiveState", paramValuesMap, cxt);
						} catch (Exception ex) {
						}
					}
				}).start();
	}
	private void initview() {
		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		titlestring = (TextView) findViewById(R.id.titlestring);
		titlestring.setText("设置");
		rl_changecode = (LinearLayout) findViewById(R.id.rl_changecode);
		bt_relogin = (Button) findViewById(R.id.bt_relogin);
		bt_exit = (Button) findViewById(R.id.bt_exit);
		layCleanCache = findViewById(R.id.layCleanCache);
		ly_NJYS = (LinearLayout) findViewById(R.id.ly_NJYS);
		tv_NJuserYS = (TextView) findViewById(R.id.tv_NJuserYS);
		tv_NJuserYS.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		tv_Vision=(TextView)findViewById(R.id.tv_Vision);
		//获取版本号
		PackageManager manager = this.getApplicationContext().getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(this.getApplicationContext().getPackageName(), 0);
			String VersionName = info.versionName;
			tv_Vision.setText("V "+VersionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		tv_signNum = findViewById(R.id.tv_signNum);
		// The sign label is only ever made visible here, when pageNameBl returns true for package
		// "jeez.pms.mobilesys".
		Boolean blFlag = CommonHelper.pageNameBl(this, "jeez.pms.mobilesys");
		if (blFlag) {
			tv_signNum.setVisibility(View.VISIBLE);
		}
//        设置隐私政策
		tv_NJYS = (TextView) findViewById(R.id.tv_NJYS);
		tv_NJYS.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_NJuserYS.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),
						HousekeeperCommunication.class);
				// The target screen reads its title from extra "Tital" and its address from extra
				// "Url".
				intent.putExtra("Tital", "用户协议");
				intent.putExtra("Url",getString(R.string.AgreementURL));
				startActivity(intent);
			}
		});
		tv_NJYS.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),
						HousekeeperCommunication.class);
				intent.putExtra("Tital", "隐私政策");
				intent.putExtra("Url",getString(R.string.AgreementURL));
				startActivity(intent);
			}
		});
//        客户定制
		String mUserAgreementURL = getString(R.string.AgreementURL);
		// The policy row is shown only when the AgreementURL resource is non-empty.
		if (!TextUtils.isEmpty(mUserAgreementURL)){
			ly_NJYS.setVisibility(View.VISIBLE);
		}

//        照片保存到相册
		slipBSaveCa=findViewById(R.id.slipBSaveCa);
		isSaveCamera=sp.getBoolean("isSaveCamera", true);
		slipBSaveCa.setChecked(isSaveCamera);

		// Turning the switch on is saved at once; turning it off needs confirmation first.
		slipBSaveCa.SetOnChangedListener("", new OnChangedListener() {
			@Override
			public void OnChanged(String strName, final boolean checkState) {
				if(!checkState){//关闭保存到相册功能会影响离线任务,弹框提示
					CommonDialog commonDialog = new CommonDialog(cxt, "关闭该功能将会影响离线任务操作，确定要关闭吗？", "确定", "取消") {
						@Override
						public void onBtnLeftClick() {
							dismiss();
							slipBSaveCa.setChecked(checkState);
							sp.edit().putBoolean("isSaveCamera", checkState).apply();
						}

						@Override
						public void onBtnRightClick() {
							dismiss();
							// "取消" puts the switch back on and leaves the stored value unchanged.
							slipBSaveCa.setChecked(true);
						}
					};
					// The dialog cannot be dismissed by back or outside taps, so the switch always
					// ends in the state the user chose.
					commonDialog.setCancelable(false);
					commonDialog.setCanceledOnTouchOutside(false);
					commonDialog.show();
				}else{
					slipBSaveCa.setChecked(checkState);
					sp.edit().putBoolean("isSaveCamera", checkState).apply();
				}
			}
		});


//        横屏模式
		ly_SENSORLANDSCAPE=findViewById(R.id.ly_SENSORLANDSCAPE);
		if(CommonUtils.EnableNewHome&&Config.ApiVersion>=5){
		}
		sbSENSORLANDSCAPE=findViewById(R.id.sbSENSORLANDSCAPE);
		isSENSORLANDSCAPE=sp.getBoolean("isSENSORLANDSCAPE", false);
		sbSENSORLANDSCAPE.setChecked(isSENSORLANDSCAPE);
		sbSENSORLANDSCAPE.SetOnChangedListener("", new OnChangedListener() {
			@Override
			public void OnChanged(String strName, final boolean checkState) {
				// Either direction asks for confirmation, because saving the change restarts the
				// app.
				CommonDialog commonDialog = new CommonDialog(cxt, "修改横屏模式将重启APP，确定要修改吗？", "确定", "取消") {
					@Override
					public void onBtnLeftClick() {
						dismiss();
						sbSENSORLANDSCAPE.setChecked(checkState);
						sp.edit().putBoolean("isSENSORLANDSCAPE", checkState).apply();
						// The new value is stored, then a broadcast with action
						// "isSENSORLANDSCAPE" is sent before all activities close and
						// SplashActivity starts again.
						sendBroadcast(new Intent("isSENSORLANDSCAPE"));
						AppManager.getAppManager().AppExit(SettingActivity.this);
						Intent i=new Intent(getApplicationContext(), SplashActivity.class);
						startActivity(i);
						finish();
					}

					@Override
					public void onBtnRightClick() {
						dismiss();
						// Cancel flips the switch back to its previous state; nothing is stored.
						sbSENSORLANDSCAPE.setChecked(!checkState);
					}
				};
				commonDialog.setCancelable(false);
				commonDialog.setCanceledOnTouchOutside(false);
				commonDialog.show();
			}
		});

//		是否接收消息通知
		sbReceiveMsgNotification = findViewById(R.id.sbReceiveMsgNotification);
		isEnableService = sp.getBoolean("isenableservice", false);
		// The value just read is written back, so the key is stored explicitly even on first run,
		// when the false default was used.
		if (isEnableService) {
			sbReceiveMsgNotification.setChecked(true);
			sp.edit().putBoolean("isenableservice", true).apply();
		} else {
			sbReceiveMsgNotification.setChecked(false);
			sp.edit().putBoolean("isenableservice", false).apply();
		}
		// The spinner shows at once; each server callback dismisses it and sets both the switch
		// and the preference. Success keeps the requested state and failure reverts it. For
		// example, turning it on and failing gives unchecked and false.
		sbReceiveMsgNotification.SetOnChangedListener("", (strName, checkState) -> {
			loading1(SettingActivity.this, "请稍候...");
			if (checkState) {
				SaveNotificationUserInfoAsync pushInfoAsync;
				pushInfoAsync = new SaveNotificationUserInfoAsync(SettingActivity.this, SelfInfo.PushChannelID,
						SelfInfo.PushUserID, 3);
				pushInfoAsync.OkListenerSource.addListener(new MyEventListener() {
					@Override
					public void doEvent(Object sender, Object arg) {
						if (loadingBar != null) {
							loadingBar.dismiss();
						}
						sbReceiveMsgNotification.setChecked(true);
						sp.edit().putBoolean("isenableservice", true).apply();
						Toast.makeText(SettingActivity.this, "设置成功", Toast.LENGTH_LONG).show();
					}
				});
				pushInfoAsync.FailedListenerSource.addListener(new MyEventListener() {
					@Override
					public void doEvent(Object sender, Object arg) {
						if (loadingBar != null) {
							loadingBar.dismiss();
						}
						sbReceiveMsgNotification.setChecked(false);
						sp.edit().putBoolean("isenableservice", false).apply();
						Toast.makeText(SettingActivity.this, "设置失败", Toast.LENGTH_LONG).show();
					}
				});
				pushInfoAsync.execute();
			} else {
				// Turning notifications off unbinds push on the server; a failure puts the switch
				// and preference back to true.
				StopNotificationUserInfoAsync StopInfoAsync = new StopNotificationUserInfoAsync(
						SettingActivity.this, SelfInfo.PushChannelID, SelfInfo.PushUserID, 3);
				StopInfoAsync.OkListenerSource.addListener(new MyEventListener() {
					@Override
					public void doEvent(Object sender, Object arg) {
						if (loadingBar != null) {
							loadingBar.dismiss();
						}
						sbReceiveMsgNotification.setChecked(false);
						sp.edit().putBoolean("isenableservice", false).apply();
						Toast.makeText(SettingActivity.this, "设置成功", Toast.LENGTH_LONG).show();
					}
				});
				StopInfoAsync.FailedListenerSource.addListener(new MyEventListener() {
					@Override
					public void doEvent(Object sender, Object arg) {
						if (loadingBar != null) {
							loadingBar.dismiss();
						}
						sbReceiveMsgNotification.setChecked(true);
						sp.edit().putBoolean("isenableservice", true).apply();
						Toast.makeText(SettingActivity.this, "设置失败", Toast.LENGTH_LONG).show();
					}
				});
				StopInfoAsync.execute();
			}
		});
		sbReceiveMsgNotification.SetOnChangedListener("", (strName, checkState) -> {
			loading1(SettingActivity.this, "请稍候...");
			if (checkState) {
				SaveNotificationUserInfoAsync pushInfoAsync;
				pushInfoAsync = new SaveNotificationUserInfoAsync(SettingActivity.this, SelfInfo.PushChannelID,
						SelfInfo.PushUserID, 3);
				pushInfoAsync.OkListenerSource.addListener(new MyEventListener() {
					@Override
					public void doEvent(Object sender, Object arg) {
						if (loadingBar != null) {
							loadingBar.dismiss();
						}
						sbReceiveMsgNotification.setChecked(true);
						sp.edit().putBoolean("isenableservice", true).apply();
						Toast.makeText(SettingActivity.this, "设置成功", Toast.LENGTH_LONG).show();
					}
				});
				pushInfoAsync.FailedListenerSource.addListener(new MyEventListener() {
					@Override
					public void doEvent(Object sender, Object arg) {
						if (loadingBar != null) {
							loadingBar.dismiss();
						}
						sbReceiveMsgNotification.setChecked(false);
						sp.edit().putBoolean("isenableservice", false).apply();
						Toast.makeText(SettingActivity.this, "设置失败", Toast.LENGTH_LONG).show();
					}
				});
				pushInfoAsync.execute();
			} else {
				StopNotificationUserInfoAsync StopInfoAsync = new StopNotificationUserInfoAsync(
						SettingActivity.this, SelfInfo.PushChannelID, SelfInfo.PushUserID, 3);
				StopInfoAsync.OkListenerSource.addListener(new MyEventListener() {
					@Override
					public void doEvent(Object sender, Object arg) {
						if (loadingBar != null) {
							loadingBar.dismiss();
						}
						sbReceiveMsgNotification.setChecked(false);
						sp.edit().putBoolean("isenableservice", false).apply();
						Toast.makeText(SettingActivity.this, "设置成功", Toast.LENGTH_LONG).show();
					}
				});
				StopInfoAsync.FailedListenerSource.addListener(new MyEventListener() {
					@Override
					public void doEvent(Object sender, Object arg) {
						if (loadingBar != null) {
							loadingBar.dismiss();
						}
						sbReceiveMsgNotification.setChecked(true);
						sp.edit().putBoolean("isenableservice", true).apply();
						Toast.makeText(SettingActivity.this, "设置失败", Toast.LENGTH_LONG).show();
					}
				});
				StopInfoAsync.execute();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

}
