/*
 * Shows the app's About screen, shares a snapshot of the QR-code panel through WeChat or QQ, and
 * runs the update check and upgrade. The update flow starts at the check-update row, goes through
 * handler message 0 and getupdate's worker thread (CheckAPPVersion, then CheckUpdateForAndroid),
 * and comes back to the main thread as message 1, message 2 or checkUpdateFailed. Message 1 leads
 * to upgradeDialog and then actualUpgrade. actualUpgrade either installs an APK that is already
 * downloaded, after a signature check, or hands off to SoftwareUpgradeUtility. The worker thread
 * and the main thread share forceUpdateApp, isCheckUpdate and the inherited loadingBar.
 */
package jeez.pms.mobilesys;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class AboutAppActivity extends BaseActivity {
    /**
     * Static, and reassigned in every onCreate; the check-update click reads its IsNonetLogin
     * flag.
     */
    public static SharedPreferences sp;
    /**
     * Shown when a background download starts without the forced dialog; handler message 163
     * closes it 6000 ms later.
     */
    private CommonDialog Upgrade6sDialog;
    private ImageButton bt_back;
    private ImageView iv_sheraapp;
    private LinearLayout ly_share;
    private LinearLayout share_wx;
    private LinearLayout share_wxz;
    private LinearLayout share_qq;
    private LinearLayout share_qqz;
    private RelativeLayout ly_ref;
    private RelativeLayout ly_shera;
    private RelativeLayout ly_HisVersion;
    private String picstr;
    private TextView titlestring;
    private TextView tv_version;
    private TextView tv_ref;
    private String url;
    private int width;
    private String theLarge;
    /**
     * True only when the user started the check, so the "latest version" and "check failed" toasts
     * show just for manual checks; each toast resets it to false.
     */
    private boolean isCheckUpdate;
    private Uri origUri;
    private AlertDialog dialog;
    /**
     * Non-cancelable prompt used only when the server demands an update; actualUpgrade dismisses
     * it when a download starts, and the upgrade callback shows it again.
     */
    private CommonDialog forceUpgradeDialog;
    private String companybannerurl;
    private Context cxt;
    Tencent mTencent;

    private IWXAPI wxApi;

    /**
     * Written on getupdate's worker thread before message 1 or the old check is issued, then read
     * on the main thread by upgradeDialog and passed to SoftwareUpgradeUtility.
     */
    private boolean forceUpdateApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before any content is set, so this must stay ahead
        // of setContentView.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.aboutapp);
        CommonHelper.initSystemBar(this);
        // Must be assigned before setlisenter, because the check-update click reads it.
        sp = getSharedPreferences("Config", Context.MODE_PRIVATE);
        AppManager.getAppManager().addActivity(this);
        cxt = this;

        //初始化QQ分享
        mTencent = Tencent.createInstance(getResources().getString(R.string.qq_app_id), this.getApplicationContext());

        // The app id is registered with WeChat here so that the later wxApi.sendReq calls in
        // wechatShare are accepted.
        wxApi = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.wx_app_id));
        wxApi.registerApp(getResources().getString(R.string.wx_app_id));
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        // Views are looked up in initview first, because setlisenter attaches listeners to those
        // fields and would hit nulls otherwise.
        initview();
        setlisenter();
    }

    private void initview() {
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        titlestring = (TextView) findViewById(R.id.titlestring);
        tv_ref = (TextView) findViewById(R.id.tv_ref);
        ly_ref = (RelativeLayout) findViewById(R.id.ly_ref);
        ly_shera = (RelativeLayout) findViewById(R.id.ly_shera);
        ly_HisVersion = (RelativeLayout) findViewById(R.id.ly_HisVersion);
        ly_share = (LinearLayout) findViewById(R.id.ly_share);
        share_wx = (LinearLayout) findViewById(R.id.share_wx);
        share_wxz = (LinearLayout) findViewById(R.id.share_wxz);
        share_qq = (LinearLayout) findViewById(R.id.share_qq);
        share_qqz = (LinearLayout) findViewById(R.id.share_qqz);
        // The WeChat friend-share button is hidden when CommonHelper.pageNameBl reports true for
        // this package name.
        if(CommonHelper.pageNameBl(AboutAppActivity.this,"jeez.HGL.mobilesys")){
            share_wx.setVisibility(View.GONE);
        }
        titlestring.setText("关于");
        tv_version = (TextView) findViewById(R.id.tv_version);
        PackageManager pm = getPackageManager();
        try {
            // Reads versionName from this app's own package. On NameNotFoundException the label
            // keeps its layout default and only a stack trace is printed.
            PackageInfo packageInfo = pm.getPackageInfo(this.getPackageName(), 0);
            String version = packageInfo.versionName;
            tv_version.setText(getString(R.string.app_name) + "    V" + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        iv_sheraapp = (ImageView) findViewById(R.id.iv_sheraapp);


    }

    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    private void setlisenter() {

        bt_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

        //分享
        share_wx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On Android 11 (API R) and later without all-files access, this shows a dialog
                // that can open the system settings page and then abandons the share. The user has
                // to tap again after granting access.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R&&!Environment.isExternalStorageManager()) {
                    new CommonDialog(cxt,
                            "请允许"+getResources().getString(R.string.app_name)+"所有文件访问权限，并勾选，否则该功能将无法正常使用", "取消", "设置"){
                        @Override
                        public void onBtnRightClick() {
                            dismiss();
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
                // The two tip messages go to PermissionsUtil with the storage permissions. The
                // share itself runs only inside permissionGranted, and a denial does nothing.
                PermissionsUtil.TipInfo tip = new PermissionsUtil.TipInfo(
                        "微信分享功能需要存储卡权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。",
                        "微信分享功能需要存储卡权限，没有授权将无法使用。");
                PermissionsUtil.requestPermission(AboutAppActivity.this, new PermissionListener() {
                    @Override
                    public void permissionGranted(String[] permissions) {
                        try {
                            // Renders the ly_share panel to a bitmap and saves it as
                            // QRCode_Share.jpg. wechatShare reloads it from CommonUtils.savePath
                            // plus the same name, so both file names must match.
                            if (CommonUtils.saveBitmap2File(CommonUtils.getViewBitmap(ly_share), "QRCode_Share.jpg")) {
                                if (wxApi.isWXAppInstalled()) {
                                    // Scene 0 selects the WeChat chat session in wechatShare.
                                    wechatShare(0, "QRCode_Share.jpg");
                                } else {
                                    Toast.makeText(AboutAppActivity.this, "没有安装微信", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(AboutAppActivity.this, "获取屏幕截图失败", Toast.LENGTH_LONG).show();
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void permissionDenied(String[] permissions) {


                    }
                }, JeezPermission.storagePermissions, true, tip);

            }
        });

        //分享
        share_wxz.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Moments share: same snapshot as the chat share but scene 1. This path
                    // requests no runtime permission and has no all-files gate.
                    if (CommonUtils.saveBitmap2File(CommonUtils.getViewBitmap(ly_share), "QRCode_Share.jpg")) {
                        if (wxApi.isWXAppInstalled()) {
                            wechatShare(1, "QRCode_Share.jpg");
                        } else {
                            Toast.makeText(AboutAppActivity.this, "没有安装微信", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(AboutAppActivity.this, "获取屏幕截图失败", Toast.LENGTH_LONG).show();
                    }


                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        //分享
        share_qq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R&&!Environment.isExternalStorageManager()) {
                    new CommonDialog(cxt,
                            "请允许"+getResources().getString(R.string.app_name)+"所有文件访问权限，并勾选，否则该功能将无法正常使用", "取消", "设置"){
                        @Override
                        public void onBtnRightClick() {
                            dismiss();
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
                PermissionsUtil.TipInfo tip = new PermissionsUtil.TipInfo(
                        "QQ分享功能需要存储卡权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。",
                        "QQ分享功能需要存储卡权限，没有授权将无法使用。");
                PermissionsUtil.requestPermission(AboutAppActivity.this, new PermissionListener() {
                    @Override
                    public void permissionGranted(String[] permissions) {
                        try {
                            // QQ friend share saves with saveBitmapFile, which takes a context,
                            // while the other shares use saveBitmap2File. share2QQ still builds
                            // the image path from CommonUtils.savePath plus the name.
                            if (CommonUtils.saveBitmapFile(AboutAppActivity.this, CommonUtils.getViewBitmap(ly_share), "QRCode_Share.jpg")) {
                                share2QQ(0, "QRCode_Share.jpg");
                            } else {
                                Toast.makeText(AboutAppActivity.this, "获取屏幕截图失败", Toast.LENGTH_LONG).show();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void permissionDenied(String[] permissions) {
                    }
                }, JeezPermission.storagePermissions, true, tip);
            }
        });

        //分享
        share_qqz.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (CommonUtils.saveBitmap2File(CommonUtils.getViewBitmap(ly_share), "QRCode_Share.jpg")) {
                        // State 1 sends the snapshot to Qzone instead of a QQ chat.
                        share2QQ(1, "QRCode_Share.jpg");
                    } else {
                        Toast.makeText(AboutAppActivity.this, "获取屏幕截图失败", Toast.LENGTH_LONG).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        /**
         * 检测更新
         */
        ly_ref.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignores taps while SoftwareUpgradeUtility reports a download already in
                // progress, so a second check cannot start a competing upgrade.
                if (SoftwareUpgradeUtility.isStartDownload) {
                    return;
                }
                // When IsNonetLogin is false, the check goes through handler message 0; otherwise
                // CommonHelper.AutoLogin is called instead, and no check starts here.
                if (!sp.getBoolean("IsNonetLogin", false)) {
                    isCheckUpdate = true;
                    handler.sendEmptyMessage(0);
                } else {
                    CommonHelper.AutoLogin(AboutAppActivity.this, 5, true);
                }
            }
        });

        ly_shera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent venueDetail = new Intent(getApplicationContext(), AboutAppActivity1.class);
                startActivity(venueDetail);
            }
        });

        ly_HisVersion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent venueDetail = new Intent(getApplicationContext(), HisVersionActivity.class);
                startActivity(venueDetail);
            }
        });
    }

    /**
     * Built with the no-argument constructor in a field initializer, so it runs on the thread that
     * creates the activity, the main thread. Worker-thread results reach the UI through it: 0
     * starts a check, 1 means an update exists, 2 means up to date, 163 closes the download
     * notice.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 检测更新
                case 0:
                    loading1(cxt, "正在检测");
                    // time must be read before getupdate, because oldGetUpdate sends it as the
                    // lastTime parameter.
                    time = CommonHelper.gettime(AboutAppActivity.this);
                    getupdate();
                    break;

                // 更新
                case 1:
                    if (loadingBar != null)
                        loadingBar.dismiss();
                    // An available update is always prompted, even for checks not started by the
                    // user; only the toasts depend on isCheckUpdate.
                    upgradeDialog();

                    break;

                // 最新版本
                case 2:
                    if (loadingBar != null)
                        loadingBar.dismiss();
                    // The "latest version" toast shows only for a user-started check, and the flag
                    // is cleared so it appears once.
                    if (isCheckUpdate) {
                        Toast.makeText(AboutAppActivity.this, "当前版本为最新版本", Toast.LENGTH_LONG).show();
                        isCheckUpdate = false;
                    }

                    break;

                //6秒后关闭后台下载提示
                case 163:
                    if (Upgrade6sDialog != null && Upgrade6sDialog.isShowing()) {
                        Upgrade6sDialog.dismiss();
                    }
                    break;
            }
        }
    };

    private DialogInterface.OnClickListener cancelClick = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    /**
     * Starts actualUpgrade first, then dismisses. The forced dialog routes its button through this
     * listener with forceUpgradeDialog as the dialog.
     */
    private DialogInterface.OnClickListener upgradeClick = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            actualUpgrade();
            dialog.dismiss();
        }
    };

    /**
     * Timestamp from CommonHelper.gettime, set by handler message 0 and consumed by oldGetUpdate.
     */
    private String time;

    /**
     * 升级提示框
     */
    private void upgradeDialog() {
        // Same all-files gate as the share buttons; without that access no upgrade prompt is shown
        // at all.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R&&!Environment.isExternalStorageManager()) {
            new CommonDialog(cxt,
                    "请允许"+getResources().getString(R.string.app_name)+"所有文件访问权限，并勾选，否则该功能将无法正常使用", "取消", "设置"){
                @Override
                public void onBtnRightClick() {
                    dismiss();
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
        // For a forced update, the left button has an empty label and does nothing, and the dialog
        // cannot be cancelled, so the only way out is the upgrade button.
        if (forceUpdateApp) {
            forceUpgradeDialog = new CommonDialog(AboutAppActivity.this, "发现app有新版本，为更好的体验，请更新app，否则影响使用。", "", "版本升级") {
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
            // The store-aware dialog is used only when pageNameBl is true for this package name
            // and MarketUtils maps the upper-cased device brand to a non-empty name. It offers the
            // app store, later, or an in-app upgrade.
            String brand = MarketUtils.getBrandName(Build.BRAND.toUpperCase());
            boolean b = CommonHelper.pageNameBl(this, "jeez.pms.mobilesys");
            if (b && !TextUtils.isEmpty(brand)) {
                AppUpDialog appUpDialog = new AppUpDialog(cxt, "发现新版本，是否更新") {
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
                appUpDialog.show();
            } else {
                // Fallback prompt: the first button runs upgradeClick, the second just dismisses,
                // and touches outside are ignored.
                AlertDialog.Builder builder = new AlertDialog.Builder(AboutAppActivity.this);
                builder.setTitle("软件更新");
                builder.setMessage("发现新版本，是否更新");
                builder.setIcon(R.drawable.info);
                dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.setButton("立即更新", upgradeClick);
                dialog.setButton2("下次再说", cancelClick);
                dialog.show();
            }
        }
    }

    /**
     * Reuses a single ProgressDialog. Its content view is replaced only after show(), and
     * dialog_title is looked up afterwards so the message lands in the custom layout. Dim and
     * alpha of 0.8 darken the background and make the dialog slightly translucent.
     */
    public void loading1(Context act, String message) {
        if (loadingBar == null) {
            loadingBar = new ProgressDialog(act);
        }
        loadingBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingBar.setCanceledOnTouchOutside(false);
        Window window = loadingBar.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.8f;
        lp.alpha = 0.8f;
        window.setAttributes(lp);
        loadingBar.show();
        loadingBar.setContentView(R.layout.dialog_content);
        TextView tv = (TextView) loadingBar.findViewById(R.id.dialog_title);
        tv.setText(message);
    }

    private void getupdate() {
        // When SelfInfo.isAudit is set and the transformed company number equals "testapp", the
        // check reports "up to date" at once without any network call.
        if (SelfInfo.isAudit&&CommonHelper.AAtoaa(CommonHelper.getConfigSingleStringKey(getApplicationContext(), "CompanyNumber")).equals("testapp")) {
            handler.sendEmptyMessage(2);
            return;
        }
        // Both SOAP calls run on this new thread, and every outcome returns to the UI through
        // handler or checkUpdateFailed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> params = new HashMap<String, Object>();
                // Servers with ApiVersion 41302 or higher are asked CheckAPPVersion first; for
                // example, 41301 skips straight to the older CheckUpdateForAndroid call.
                if (Config.ApiVersion>=41302) {
                    params.put("DbName", CommonHelper.getConfigSingleStringKey(AboutAppActivity.this, "DbNumber"));
                    params.put("UserID", CommonHelper.getConfigSingleIntKey(AboutAppActivity.this, "UserID"));
                    try {

                        SoapObject result = ServiceHelper.Invoke("CheckAPPVersion", params, AboutAppActivity.this);
                        if (result != null) {
                            String str = result.getProperty(0).toString();
                            // "anyType{}" is the text ksoap2 gives an empty element. Any other
                            // non-empty reply marks the update as forced; otherwise the older
                            // check runs on this same thread.
                            if (!TextUtils.isEmpty(str) && !TextUtils.equals(str, "anyType{}")) {
                                forceUpdateApp = true;
                                handler.sendEmptyMessage(1);
                            } else {
                                forceUpdateApp = false;
                                oldGetUpdate();
                            }
                        } else {
                            // A null SOAP result counts as a failed check, just like an exception.
                            checkUpdateFailed();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        checkUpdateFailed();
                    }
                } else {
                    oldGetUpdate();
                }
            }
        }).start();
    }

    /**
     * Called only from getupdate's worker thread, so its blocking SOAP call stays off the main
     * thread.
     */
    private void oldGetUpdate() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("lastTime", time);
        try {
            SoapObject result = ServiceHelper.Invoke1("CheckUpdateForAndroid", params, AboutAppActivity.this);
            if (result != null) {
                String str = result.getProperty(0).toString();
                if (!TextUtils.isEmpty(str)) {
                    Log.i("update", str);
                    // The audit check is repeated after a successful reply, so audit builds with
                    // the "testapp" company number are also reported as up to date on this path.
                    if (SelfInfo.isAudit&&CommonHelper.AAtoaa(CommonHelper.getConfigSingleStringKey(getApplicationContext(), "CompanyNumber")).equals("testapp")) {
                        handler.sendEmptyMessage(2);
                        return;
                    }
                    // A reply of exactly "1" means an update exists. Any other non-empty reply
                    // means up to date, and an empty reply ends the check as failed.
                    if (str.equals("1")) {
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                } else {
                    checkUpdateFailed();
                }
            } else {
                checkUpdateFailed();
            }


        } catch (Exception e) {
            e.printStackTrace();
            checkUpdateFailed();
        }
    }

    private void checkUpdateFailed() {
        // Posted to handler because callers run on the worker thread, and dismissing the dialog or
        // showing a Toast needs the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loadingBar != null)
                    loadingBar.dismiss();
                if (isCheckUpdate) {
                    Toast.makeText(AboutAppActivity.this, "检测更新失败", Toast.LENGTH_LONG).show();
                    isCheckUpdate = false;
                }
            }
        });
    }

    /**
     * app更新
     */
    private void actualUpgrade() {
        PermissionsUtil.TipInfo tip = new PermissionsUtil.TipInfo(
                "APP更新功能需要存储卡权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。",
                "APP更新功能需要存储卡权限，没有授权将无法使用。");
        PermissionsUtil.requestPermission(cxt, new PermissionListener() {
            @Override
            public void permissionGranted(String[] permissions) {

                // When the download has already finished, this installs JeezMSP.apk from the
                // Downloads folder of external storage instead of downloading again.
                if (SoftwareUpgradeUtility.APKIsDownload) { //APK下载完成了，直接安装
                    String path1 = Environment.getExternalStorageDirectory()
                            .getAbsolutePath()
                            + File.separator
                            + android.os.Environment.DIRECTORY_DOWNLOADS;
                    String path = path1
                            + File.separator
                            + "JeezMSP.apk";
                    try {
                        final File file = new File(path);
                        // Refuses to launch the installer unless the archive passes
                        // isOwnPackageArchive, and shows a toast instead.
                        if (!isOwnPackageArchive(file)) {
                            Toast.makeText(AboutAppActivity.this, "安装包校验失败", Toast.LENGTH_LONG).show();
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri uri;
                        // From Android N on, a file Uri cannot be handed to another app, so a
                        // content Uri from CommonHelper.getUriForFile is used with read and write
                        // grants; older versions use a plain file Uri.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            uri = CommonHelper.getUriForFile(AboutAppActivity.this, file);
                        } else {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            uri = Uri.fromFile(file);
                        }
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        startActivity(intent);
                        // The current date and time are saved as the last date only after the
                        // installer activity is started; an exception skips this and is only
                        // logged.
                        Config config = new Config();
                        config.setLastDate(getNowDate() + getNowTime());
                        CommonHelper.updateConfig(AboutAppActivity.this, config);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("jeez", e.toString());
                    }
                } else {
                    // When the forced dialog is showing, it is dismissed for the download.
                    // Otherwise a non-cancelable notice appears, and message 163 closes it after
                    // 6000 ms.
                    if (forceUpgradeDialog != null && forceUpgradeDialog.isShowing()) {
                        forceUpgradeDialog.dismiss();
                    } else {
                        Upgrade6sDialog = new CommonDialog(AboutAppActivity.this, "开始后台下载，请勿退出APP，退出APP可能导致下载中断！",
                                "", "") {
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
                        handler.sendEmptyMessageDelayed(163, 6000);
                    }
                    // The download utility gets the current date and time plus the forced flag.
                    // Its hide callback is empty, and its background-download callback starts the
                    // download and then shows forceUpgradeDialog again.
                    SoftwareUpgradeUtility surl = new SoftwareUpgradeUtility(AboutAppActivity.this, getNowDate() + getNowTime(), AboutAppActivity.this);
                    surl.setForceUpdateApp(forceUpdateApp);
                    surl.update(new SoftwareUpgradeUtility.HideCallback() {
                        @Override
                        public void hide() {


                        }
                    });
                    surl.setAppUpgradeCallback(new SoftwareUpgradeUtility.AppUpgradeCallback() {
                        @Override
                        void backgroundDownload() {
                            super.startDownload();
                            forceUpgradeDialog.show();
                        }
                    });
                }
            }

            @Override
            public void permissionDenied(String[] permissions) {

            }
        }, JeezPermission.storagePermissions, true, tip);


    }

    /**
     * Returns true only when the archive parses with signatures, has this app's package name, and
     * its signature array equals the installed one element by element in the same order. A lookup
     * failure or null installed signatures gives false.
     */
    private boolean isOwnPackageArchive(File file) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 微信分享
     */
    private void wechatShare(int scene, String name) {
        WXMediaMessage msg = new WXMediaMessage();
        String imgUrl = CommonUtils.savePath + name;
        System.out.println("imgUrl=" + imgUrl);
        // The image is read back from the file the share click just saved. The 48 by 64 thumbnail
        // is created before the source bitmap is recycled, because createScaledBitmap reads from
        // it.
        Bitmap bmp = BitmapFactory.decodeFile(imgUrl);
        WXImageObject imgObj = new WXImageObject(bmp);
        msg.mediaObject = imgObj;
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 48, 64, true);
        bmp.recycle();
        msg.thumbData = CommonUtils.Bitmap2Bytes(thumbBmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction tag of the request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Scene 0 goes to a chat session; any other value goes to the timeline.
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
    }

    /**
     * QQ分享
     */
    private void share2QQ(int state, String name) {

        // The QQ bundle always gets the local image path; the Qzone bundle is filled only when
        // state is 1, with title, summary, app name and target link.
        Bundle qqParams = new Bundle();
        Bundle qzonParams = new Bundle();
        String imgUrl = CommonUtils.savePath + name;
        System.out.println("imgUrl=" + imgUrl);
        qqParams.putString("imageLocalUrl", imgUrl);
        qqParams.putInt("req_type", 5);
        // State 1 shares to Qzone; any other value shares to a QQ chat. Both report to
        // qqShareListener.
        if (state == 1) {
            /**分享到QQ空间*/
            qzonParams.putString("imageLocalUrl", imgUrl);
            qzonParams.putString("title", "扫码下载APP");
            qzonParams.putString("summary", "扫码下载APP");
            qzonParams.putString("appName", "(" + getResources().getString(R.string.app_name) + ")");
            qzonParams.putString("targetUrl", "http://www.download.example/app.htm");
            mTencent.shareToQzone(AboutAppActivity.this, qzonParams, qqShareListener);
        } else {
            mTencent.shareToQQ(AboutAppActivity.this, qqParams, qqShareListener);
        }
    }

    /**
     * Cancel, success and error results are only logged; the user sees nothing either way.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            LogUtil.e("-----分享取消------");
        }

        @Override
        public void onComplete(Object response) {
            LogUtil.e("-----分享成功------");
        }

        @Override
        public void onError(UiError e) {
            LogUtil.e("-----没安装QQ或分享失败------");
        }
    };

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ share results come back through onActivityResult, and Tencent.onActivityResultData
        // routes them to qqShareListener. Without this call the listener would never fire.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
    }
}
