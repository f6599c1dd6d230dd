/*
 * Shows the app's version and a share panel, lets the user send a snapshot of that panel to WeChat
 * or QQ, and checks the server for a newer build. A tap on the refresh text posts message 0 to the
 * main-thread handler, which shows a spinner and starts getupdate on a worker thread. The worker
 * calls a SOAP method, may fall back to oldGetUpdate, and posts 1, 2 or 3 back to the handler.
 * Message 1 opens upgradeDialog, whose choices lead to actualUpgrade, which either installs a
 * downloaded package whose signatures match the running app or starts a background download. The
 * isCheckUpdate, time and forceUpdateApp fields carry state between these steps and across the two
 * threads.
 */
package jeez.pms.mobilesys;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import jeez.pms.bean.SelfInfo;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.chat.utils.LogUtil;
import jeez.pms.chat.utils.MarketUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.ServiceHelper;
import jeez.pms.utils.permission.JeezPermission;
import jeez.pms.utils.permission.PermissionListener;
import jeez.pms.utils.permission.PermissionsUtil;
import jeez.pms.view.AppUpDialog;
import jeez.pms.view.CommonDialog;

import org.ksoap2.serialization.SoapObject;

/**
 * The loadingBar spinner used below belongs to BaseActivity; loading1 creates it once and reuses
 * it, and handler cases 1 to 3 dismiss it.
 */
public class AboutAppActivity1 extends BaseActivity {

    private ImageButton bt_back;
    private TextView titlestring;
    private TextView tv_ref;
    private LinearLayout ly_share;
    private ImageView iv_sheraapp;
    private TextView tv_version;
    /**
     * Built in onCreate and handed both to the QQ share calls and to Tencent.onActivityResultData,
     * so the share result comes back through this same listener.
     */
    IUiListener qqShareListener;

    private LinearLayout share_wx, share_wxz, share_qq, share_qqz;
    /**
     * Static handle on the "Config" preferences, assigned in onCreate; the refresh tap reads
     * IsNonetLogin from it to choose between an update check and an automatic login.
     */
    public static SharedPreferences sp;

    /**
     * Set only by the refresh tap; cases 2 and 3 show their toast only while it is true and then
     * clear it, so each user-started check shows at most one result message.
     */
    private boolean isCheckUpdate;//更新检测标记
    /**
     * Holds the plain AlertDialog built on the fallback path of upgradeDialog.
     */
    private AlertDialog dialog;

    private Uri origUri;
    private int width;
    /**
     * time is filled by handler case 0 just before getupdate and later sent as lastTime by
     * oldGetUpdate.
     */
    private String time, companybannerurl, url, picstr, theLarge;

    Tencent mTencent;
    private Context cxt;
    private IWXAPI wxApi;

    /**
     * Written on the worker thread: true when CheckAPPVersion returns non-empty text, false before
     * falling back to oldGetUpdate. upgradeDialog reads it to choose the non-cancelable dialog,
     * and actualUpgrade passes it to the downloader.
     */
    private boolean forceUpdateApp;  //强制更新
    /**
     * Created only on the forced path of upgradeDialog; actualUpgrade closes it when a download
     * starts and the download callback shows it again.
     */
    private CommonDialog forceUpgradeDialog;
    /**
     * The download notice from actualUpgrade; handler case 163 closes it about 6 seconds after it
     * appears.
     */
    private CommonDialog Upgrade6sDialog;


    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that creates
     * the activity, the main thread; worker threads post here because dialogs and toasts must be
     * shown on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread. 0 starts a check, 1 shows the upgrade prompt, 2 reports "up
            // to date", 3 reports a failed check, 163 closes the 6-second download notice.
            switch (msg.what) {
                case 0:
                    // The spinner goes up before the work starts so the user sees the check is
                    // running.
                    loading1(AboutAppActivity1.this, "正在检测");
                    // Captured on the main thread before the worker starts, so oldGetUpdate can
                    // read it later from the worker.
                    time = CommonHelper.gettime(AboutAppActivity1.this);
                    getupdate();
                    break;
                case 1:
                    if (loadingBar != null) {
                        loadingBar.dismiss();
                    }
                    upgradeDialog();
                    break;
                case 2:
                    if (loadingBar != null) {
                        loadingBar.dismiss();
                    }
                    if (isCheckUpdate) {
                        Toast.makeText(AboutAppActivity1.this, "当前版本为最新版本", Toast.LENGTH_LONG).show();
                        isCheckUpdate = false;
                    }
                    break;
                case 3:
                    if (loadingBar != null) {
                        loadingBar.dismiss();
                    }
                    if (isCheckUpdate) {
                        Toast.makeText(AboutAppActivity1.this, "检测更新失败", Toast.LENGTH_LONG).show();
                        isCheckUpdate = false;
                    }
                    break;
                case 163:
                    if (Upgrade6sDialog != null && Upgrade6sDialog.isShowing()){
                        Upgrade6sDialog.dismiss();
                    }
                    break;
            }
        }
    };


    /**
     * 取消按钮点击事件
     */
    private DialogInterface.OnClickListener cancelClick = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    /**
     * 升级按钮点击事件
     */
    private DialogInterface.OnClickListener upgradeClick = new DialogInterface.OnClickListener() {
        // Starts the upgrade before closing the dialog; the forced dialog calls this listener with
        // itself and a which value of 1, which this listener does not read.
        @Override
        public void onClick(DialogInterface dialog, int which) {
            actualUpgrade();
            dialog.dismiss();
        }
    };

    /**
     * 升级
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    private void upgradeDialog() {
        // From Android 11 (R) the update needs all-files access; without it the user is sent to
        // the system settings screen and no upgrade prompt appears, so the refresh must be tapped
        // again after access is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            if (!Environment.isExternalStorageManager()){
                CommonDialog dialog = new CommonDialog(cxt,"请允许" +
                        getResources().getString(R.string.app_name) +
                        "所有文件访问权限，并勾选，否则该功能将无法正常使用","取消","设置") {
                    @Override
                    public void onBtnRightClick() {
                        this.dismiss();
                        Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                        startActivity(intent);
                    }

                    @Override
                    public void onBtnLeftClick() {
                        this.dismiss();
                    }
                };
                dialog.show();
                return;
            }
        }
        // Forced path: the dialog has no left text, an empty left handler and cannot be cancelled,
        // so it stays open until the user starts the upgrade.
        if (forceUpdateApp) {
            forceUpgradeDialog=new CommonDialog(this, "发现app有新版本，为更好的体验，请更新app，否则影响使用。", "", "版本升级") {
                @Override
                public void onBtnRightClick() {
                    upgradeClick.onClick(forceUpgradeDialog, 1);
                }

                @Override
                public void onBtnLeftClick() {

                }
            };
            forceUpgradeDialog.setCancelable(false);
            forceUpgradeDialog.setCanceledOnTouchOutside(false);
            forceUpgradeDialog.show();
        } else {
            // The upper-cased device brand is mapped by MarketUtils; a non-empty result together
            // with a passing pageNameBl check offers three choices: open an app store, skip, or
            // download inside the app.
            String brandName = MarketUtils.getBrandName(Build.BRAND.toUpperCase());
            if (CommonHelper.pageNameBl(this, "jeez.pms.mobilesys") && !TextUtils.isEmpty(brandName)) {
                AppUpDialog upDialog = new AppUpDialog(cxt, "发现新版本，是否更新") {
                    @Override
                    public void onBtnToStoreClick() {
                        dismiss();
                        MarketUtils.startMarket(cxt);
                    }

                    @Override
                    public void onBtnNextClick() {
                        dismiss();
                    }

                    @Override
                    public void onBtnOnAppClick() {
                        dismiss();
                        actualUpgrade();
                    }
                };
                upDialog.show();
            } else {
                // Fallback prompt: setButton and setButton2 are the older positive and negative
                // button setters, tied to upgradeClick and cancelClick; outside taps and back
                // presses cannot dismiss it.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("软件更新");
                builder.setMessage("发现新版本，是否更新");
                builder.setIcon(R.drawable.info);
                dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);        //设置弹窗不可取消
                dialog.setCancelable(false);
                dialog.setButton("立即更新", upgradeClick);
                dialog.setButton2("下次再说", cancelClick);
                dialog.show();
            }
        }
    }

    /**
     * Creates the shared spinner on the first call and restyles it on every call. The window is
     * dimmed and made partly transparent (0.8 each). setContentView comes after show(), because
     * showing a ProgressDialog runs its own onCreate, which installs the default layout and would
     * replace a view set earlier.
     */
    public void loading1(Context context, String content) {
        if (loadingBar == null) {
            loadingBar = new ProgressDialog(context);
        }
        loadingBar
                .setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingBar.setCanceledOnTouchOutside(false); //设置提示框不可取消
        Window window = loadingBar.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.8f;
        lp.alpha = 0.8f;
        window.setAttributes(lp);
        loadingBar.show();
        loadingBar.setContentView(R.layout.dialog_content);
        // The title is looked up inside the custom layout, so dialog_content must contain a
        // dialog_title TextView.
        TextView tv = (TextView) loadingBar.findViewById(R.id.dialog_title);
        tv.setText(content);
    }

    /**
     * In audit mode, when the configured company number after AAtoaa equals the fixed test value,
     * the check reports "up to date" at once without calling the server.
     */
    private void getupdate() {
        if (SelfInfo.isAudit && CommonHelper.AAtoaa(CommonHelper.getConfigSingleStringKey(
                getApplicationContext(), "CompanyNumber")).equals("testapp")) {
            handler.sendEmptyMessage(2);
            return;
        }
        // The SOAP calls block on the network, which Android does not allow on the main thread, so
        // both checks run on this worker and report back only through handler messages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //获取app版本 最新版本，若更新内容不为空则强制更新
                HashMap<String, Object> map = new HashMap<String, Object>();
                // Servers whose ApiVersion is 41302 or higher are asked through CheckAPPVersion
                // first; older ones go straight to oldGetUpdate.
                if (Config.ApiVersion >= 41302) {
                    map.put("DbName", CommonHelper.getConfigSingleStringKey(AboutAppActivity1.this, "DbNumber"));
                    map.put("UserID", CommonHelper.getConfigSingleIntKey(AboutAppActivity1.this, "UserID"));
                    try {
                        SoapObject update = ServiceHelper.Invoke("CheckAPPVersion", map, AboutAppActivity1.this);
                        if (update != null) {
                            // Non-empty text means a forced update; "anyType{}" is what ksoap2
                            // returns for an empty value, so it counts as no forced update, the
                            // same as an empty string.
                            String updatestring = update.getProperty(0).toString();
                            if (!TextUtils.isEmpty(updatestring) && !TextUtils.equals(updatestring, "anyType{}")) {
                                // The flag is set before message 1 is posted, so upgradeDialog
                                // already sees true when it runs.
                                forceUpdateApp = true;
                                handler.sendEmptyMessage(1);
                            } else {
                                forceUpdateApp = false;
                                // The older check then runs on this same worker thread, with
                                // forceUpdateApp already cleared.
                                oldGetUpdate();
                            }
                        }
                    } catch (Exception e) {
                        // Any failure, network errors included, ends in message 3, the "check
                        // failed" toast.
                        e.printStackTrace();
                        handler.sendEmptyMessage(3);
                    }
                } else {
                    oldGetUpdate();
                }
            }
        }).start();
    }

    /**
     * Runs on the caller's thread, here the worker, and sends the time captured in case 0 to
     * CheckUpdateForAndroid through Invoke1. A reply of "1" posts message 1, other non-empty text
     * posts 2, and an empty reply posts nothing. The audit test repeats here so the fallback path
     * also reports "up to date" for the test company.
     */
    private void oldGetUpdate() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("lastTime", time);
        try {
            SoapObject update = ServiceHelper.Invoke1("CheckUpdateForAndroid", map, AboutAppActivity1.this);
            if (update != null) {
                String updatestring = update.getProperty(0).toString();
                if (!TextUtils.isEmpty(updatestring)) {
                    Log.i("update", updatestring);
                    if (SelfInfo.isAudit && CommonHelper.AAtoaa(CommonHelper.getConfigSingleStringKey(
                            getApplicationContext(), "CompanyNumber")).equals("testapp")) {
                        handler.sendEmptyMessage(2);
                        return;
                    }
                    if (updatestring.equals("1")) {//需要更新App
                        handler.sendEmptyMessage(1);
                    } else {//最新
                        handler.sendEmptyMessage(2);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * 执行更新
     */
    private void actualUpgrade() {
        // Both outcomes run only after the storage permissions are granted; the tip texts are
        // shown when they are missing, and a denial does nothing further.
        PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo("APP更新功能需要存储卡权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。",
                "APP更新功能需要存储卡权限，没有授权将无法使用。");
        PermissionsUtil.requestPermission(AboutAppActivity1.this, new PermissionListener() {
            @Override
            public void permissionGranted(String[] permission) {
                // The fixed location of the downloaded package under the external storage Download
                // folder; hasSameSignature and the installer intent both use it.
                String apkpath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Download";
                apkpath = apkpath + File.separator + "JeezMSP.apk";
                // The installer opens only when SoftwareUpgradeUtility reports a finished download
                // and that file is signed like this app; otherwise a new download starts.
                if (SoftwareUpgradeUtility.APKIsDownload && hasSameSignature(apkpath)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        //重要代码如果不设置 Android7或7以上不能直接安装
                        File file = new File(apkpath);
                        Uri uri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            uri = CommonHelper.getUriForFile(AboutAppActivity1.this, file);
                        } else {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            uri = Uri.fromFile(file);
                        }
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        startActivity(intent);

                        // After the installer opens, the current date and time are stored as the
                        // last date in the config.
                        Config configfile = new Config();
                        configfile.setLastDate(getNowDate() + getNowTime());
                        CommonHelper.updateConfig(AboutAppActivity1.this, configfile);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("jeez", e.toString());
                    }
                } else {
                    // On the forced path its dialog is closed while downloading; otherwise a
                    // non-cancelable notice asks the user to stay in the app.
                    if (forceUpgradeDialog != null && forceUpgradeDialog.isShowing()) {
                        forceUpgradeDialog.dismiss();
                    } else {
                        Upgrade6sDialog = new CommonDialog(AboutAppActivity1.this, "开始后台下载，请勿退出APP，退出APP可能导致下载中断！", "", "") {
                            @Override
                            public void onBtnLeftClick() {

                            }

                            @Override
                            public void onBtnRightClick() {

                            }
                        };
                        Upgrade6sDialog.setCancelable(false);
                        Upgrade6sDialog.setCanceledOnTouchOutside(false);
                        Upgrade6sDialog.show();
                        // Message 163 posted 6000 ms later closes the notice by itself.
                        handler.sendEmptyMessageDelayed(163, 6000);
                    }
                    // The downloader gets the current date and time and learns whether this update
                    // is forced before update() is called.
                    SoftwareUpgradeUtility upgradeUtility = new SoftwareUpgradeUtility(AboutAppActivity1.this, getNowDate() + getNowTime(), AboutAppActivity1.this);
                    upgradeUtility.setForceUpdateApp(forceUpdateApp);

                    upgradeUtility.update(new SoftwareUpgradeUtility.HideCallback() {
                        @Override
                        public void hide() {

                        }
                    });
                    // When the downloader asks for a background download, the callback starts it
                    // and shows the forced dialog again, so a forced update keeps blocking the
                    // screen while it downloads.
                    upgradeUtility.setAppUpgradeCallback(new SoftwareUpgradeUtility.AppUpgradeCallback() {
                        @Override
                        void backgroundDownload() {
                            super.startDownload();
                            forceUpgradeDialog.show();
                        }
                    });
                }
            }

            @Override
            public void permissionDenied(String[] permission) {

            }
        }, JeezPermission.storagePermissions, true, tipInfo);
    }

    /**
     * Compares the signing sets of the APK file and the installed app as sets, so order does not
     * matter and duplicates collapse. A missing or unreadable file gives a null archive and so
     * false. For example, file signed by {A} and app by {A} gives true; {A, B} against {A} gives
     * false.
     */
    private boolean hasSameSignature(String apkPath) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * Orientation comes from the isSENSORLANDSCAPE preference and is set before super.onCreate and
     * before any layout is inflated.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences spm = getSharedPreferences("Config", MODE_PRIVATE);//获取是否横屏方向
        boolean isSENSOR = spm.getBoolean("isSENSORLANDSCAPE", false);
        if (isSENSOR) {
            // 屏幕方向改变 横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            //屏幕方向改变 竖屏模式
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);                    //隐藏标题
        setContentView(R.layout.aboutapp1);
        CommonHelper.initSystemBar(this);
        sp = getSharedPreferences("Config", MODE_PRIVATE);
        AppManager.getAppManager().addActivity(this);
        cxt = this;
        // The QQ SDK instance is created once here with the app id from resources and used by
        // share2QQ.
        mTencent = Tencent.createInstance(getResources().getString(R.string.qq_app_id), getApplicationContext());
        qqShareListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                LogUtil.e("-----分享成功------");
            }

            @Override
            public void onError(UiError uiError) {
                LogUtil.e("-----没安装QQ或分享失败------");
            }

            @Override
            public void onCancel() {
                LogUtil.e("-----分享取消------");
            }
        };

        // Registering the app id with WeChat must happen before wechatShare sends any request.
        wxApi = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.wx_app_id));
        wxApi.registerApp(getResources().getString(R.string.wx_app_id));
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        // initview must run first because setlisenter attaches listeners to the views it finds.
        initview();
        setlisenter();
    }

    private void initview() {
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        titlestring = (TextView) findViewById(R.id.titlestring);
        tv_ref = (TextView) findViewById(R.id.tv_ref);
        ly_share = (LinearLayout) findViewById(R.id.ly_share);
        share_wx = (LinearLayout) findViewById(R.id.share_wx);
        share_wxz = (LinearLayout) findViewById(R.id.share_wxz);
        share_qq = (LinearLayout) findViewById(R.id.share_qq);
        share_qqz = (LinearLayout) findViewById(R.id.share_qqz);

        // When pageNameBl matches this other package name, the WeChat friend share entry is
        // hidden.
        if (CommonHelper.pageNameBl(this, "jeez.HGL.mobilesys")){
            share_wx.setVisibility(View.GONE);
        }

        titlestring.setText("分享APP");
        tv_version = (TextView) findViewById(R.id.tv_version);
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packInfo = null;
        try {
            // Shows the installed version name; a NameNotFoundException for the app's own package
            // is only printed, leaving the text unchanged.
            packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            String version = packInfo.versionName;
            tv_version.setText("当前版本：V " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        iv_sheraapp = (ImageView) findViewById(R.id.iv_sheraapp);
    }

    @Override
    public void onBackPressed() {
        AboutAppActivity1.this.finish();
        super.onBackPressed();
    }

    private void setlisenter() {
        bt_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AboutAppActivity1.this.finish();
            }
        });

        // WeChat friend share: on Android 11 and above it needs all-files access, then storage
        // permission, and only then renders the ly_share panel to QRCode_Share.jpg and sends it
        // with flag 0.
        share_wx.setOnClickListener(new OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                    if (!Environment.isExternalStorageManager()){
                        CommonDialog dialog = new CommonDialog(cxt,"请允许" +
                                getResources().getString(R.string.app_name) +
                                "所有文件访问权限，并勾选，否则该功能将无法正常使用","取消","设置") {
                            @Override
                            public void onBtnRightClick() {
                                this.dismiss();
                                Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                                startActivity(intent);
                            }

                            @Override
                            public void onBtnLeftClick() {
                                this.dismiss();
                            }
                        };
                        dialog.show();
                        return;
                    }
                }
                PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo("微信分享功能需要存储卡权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。",
                        "微信分享功能需要存储卡权限，没有授权将无法使用。");
                PermissionsUtil.requestPermission(AboutAppActivity1.this, new PermissionListener() {
                    @Override
                    public void permissionGranted(String[] permission) {
                        try {
                            if (CommonUtils.saveBitmap2File(CommonUtils.getViewBitmap(ly_share), "QRCode_Share.jpg")) {
                                if (wxApi.isWXAppInstalled()) {
                                    wechatShare(0, "QRCode_Share.jpg");
                                } else {
                                    Toast.makeText(AboutAppActivity1.this, "没有安装微信", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(AboutAppActivity1.this, "获取屏幕截图失败", Toast.LENGTH_LONG).show();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void permissionDenied(String[] permission) {

                    }
                }, JeezPermission.storagePermissions, true, tipInfo);
            }
        });
        // Moments share (flag 1) does the same snapshot and send but skips the all-files and
        // permission checks.
        share_wxz.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (CommonUtils.saveBitmap2File(CommonUtils.getViewBitmap(ly_share), "QRCode_Share.jpg")) {
                        if (wxApi.isWXAppInstalled()) {
                            wechatShare(1, "QRCode_Share.jpg");
                        } else {
                            Toast.makeText(AboutAppActivity1.this, "没有安装微信", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(AboutAppActivity1.this, "获取屏幕截图失败", Toast.LENGTH_LONG).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        // QQ friend share saves the snapshot with saveBitmapFile, which takes the activity as
        // context, before calling share2QQ with flag 0.
        share_qq.setOnClickListener(new OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                    if (!Environment.isExternalStorageManager()){
                        CommonDialog dialog = new CommonDialog(cxt,"请允许" +
                                getResources().getString(R.string.app_name) +
                                "所有文件访问权限，并勾选，否则该功能将无法正常使用","取消","设置") {
                            @Override
                            public void onBtnRightClick() {
                                this.dismiss();
                                Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                                startActivity(intent);
                            }

                            @Override
                            public void onBtnLeftClick() {
                                this.dismiss();
                            }
                        };
                        dialog.show();
                        return;
                    }
                }
                PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo("QQ分享功能需要存储卡权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。",
                        "QQ分享功能需要存储卡权限，没有授权将无法使用。");
                PermissionsUtil.requestPermission(AboutAppActivity1.this, new PermissionListener() {
                    @Override
                    public void permissionGranted(String[] permission) {
                        try {
                            if (CommonUtils.saveBitmapFile(AboutAppActivity1.this, CommonUtils.getViewBitmap(ly_share), "QRCode_Share.jpg")) {
                                share2QQ(0, "QRCode_Share.jpg");
                            } else {
                                Toast.makeText(AboutAppActivity1.this, "获取屏幕截图失败", Toast.LENGTH_LONG).show();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void permissionDenied(String[] permission) {

                    }
                }, JeezPermission.storagePermissions, true, tipInfo);
            }
        });
        // Qzone share (flag 1) saves with saveBitmap2File and skips the all-files and permission
        // checks.
        share_qqz.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (CommonUtils.saveBitmap2File(CommonUtils.getViewBitmap(ly_share), "QRCode_Share.jpg")) {
                        share2QQ(1, "QRCode_Share.jpg");
                    } else {
                        Toast.makeText(AboutAppActivity1.this, "获取屏幕截图失败", Toast.LENGTH_LONG).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        tv_ref.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored while SoftwareUpgradeUtility reports a download in progress, so
                // two downloads cannot be started from here.
                if (SoftwareUpgradeUtility.isStartDownload) {
                    return;
                }
                // Without IsNonetLogin the check starts through message 0; with it the app runs
                // CommonHelper.AutoLogin with the arguments 5 and true instead.
                if (!sp.getBoolean("IsNonetLogin", false)) {
                    isCheckUpdate = true;
                    handler.sendEmptyMessage(0);
                } else {
                    CommonHelper.AutoLogin(AboutAppActivity1.this, 5, true);
                }
            }
        });
    }

    /**
     * Reads the image back from CommonUtils.savePath plus the file name, so the save step must
     * have written it there. The full bitmap becomes the image object and a 48 by 64 scaled copy
     * becomes the thumbnail; recycle comes only after both have been made from it.
     */
    private void wechatShare(int flag, String fileName) {
        WXMediaMessage msg = new WXMediaMessage();
        String imgUrl = CommonUtils.savePath + fileName;
        System.out.println("imgUrl=" + imgUrl);
        Bitmap bmp = BitmapFactory.decodeFile(imgUrl);
        WXImageObject webpage = new WXImageObject(bmp);
        msg.mediaObject = webpage;
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 48, 64, true);
        bmp.recycle();
        msg.thumbData = CommonUtils.Bitmap2Bytes(thumbBmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its own transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // flag 0 sends to a WeChat chat; any other value posts to Moments.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
    }

    /**
     * flag 1 builds a Qzone post with title, summary, the app name in parentheses and a target
     * page; any other flag sends the local image to a QQ chat with req_type set to 5.
     */
    private void share2QQ(int flag, String fileName) {
        final Bundle params = new Bundle();                             //qq分享
        Bundle zoneParams = new Bundle();                               //qq空间分享
        String imgUrl = CommonUtils.savePath + fileName;
        System.out.println("imgUrl=" + imgUrl);
        params.putString("imageLocalUrl", imgUrl);
        params.putInt("req_type", 5);
        if (flag == 1) {
            zoneParams.putString("imageLocalUrl", imgUrl);
            zoneParams.putString("title", "扫码下载APP");
            zoneParams.putString("summary", "扫码下载APP");
            zoneParams.putString("appName", "(" + getResources().getString(R.string.app_name) + ")");
            zoneParams.putString("targetUrl", "http://downloads.example/mspdown.htm");
            mTencent.shareToQzone(AboutAppActivity1.this, zoneParams, qqShareListener);
        } else {
            mTencent.shareToQQ(AboutAppActivity1.this, params, qqShareListener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The QQ SDK delivers its share result through this activity result, so it is forwarded
        // here to reach qqShareListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
    }
}
