/*
 * Hosts a web page inside an AgentWeb view and connects it to native features: barcode scans,
 * camera photos with optional watermark and server-side number recognition, text recognition,
 * Bluetooth scale weighing, and Bluetooth receipt or label printing. onCreate sets orientation and
 * the title bar from intent extras, then builds the AgentWeb and loads it unless a subclass defers
 * creation to manualInitWeb. Subclasses start a feature through a protected method, which launches
 * another activity or a Bluetooth connection. The result comes back through onActivityResult, the
 * Bluetooth handler or the printer callbacks, and each path ends in a JavaScript call on the page,
 * or in a postMessage to the first iframe when isInIframe is true. Fields such as latch,
 * RecognizeNum and WaterimgData carry state between the camera result, the location callback and
 * the recognition callback.
 */
package jeez.pms.mobilesys.agentweb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.Zxing.CaptureActivity;
import com.gprinter.bean.PrinterDevices;
import com.gprinter.utils.CallbackListener;
import com.gprinter.utils.Command;
import com.gprinter.utils.ConnMethod;
import com.gprinter.utils.LogUtils;
import com.gprinter.utils.SDKUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import jeez.pms.asynctask.GetNotiCountAsync;
import jeez.pms.asynctask.recognize.AsyncImageOcrWeb;
import jeez.pms.bean.NotiCount;
import jeez.pms.bean.PrinterContentBean;
import jeez.pms.bean.SelfInfo;
import jeez.pms.cache.DataHolder;
import jeez.pms.cache.h5.H5ZipManager;
import jeez.pms.camera.JeezCameraActivity;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.chat.utils.ImageUtils;
import jeez.pms.chat.utils.SharedPrefsUtil;
import jeez.pms.chat.utils.ToastUtil;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.JeezApplication;
import jeez.pms.mobilesys.Parameter.AnalysisWeightUtils;
import jeez.pms.mobilesys.Parameter.BlueToothDeviceActivity;
import jeez.pms.mobilesys.Parameter.BluetoothServiceCommon;
import jeez.pms.mobilesys.Parameter.PrintContent;
import jeez.pms.mobilesys.Parameter.Printer;
import jeez.pms.mobilesys.Parameter.ThreadPoolManager;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.agentweb.bean.H5WatermarkData;
import jeez.pms.mobilesys.undertakecheck.UndertakeCheckUtil;
import jeez.pms.shortcutbadger.ShortcutBadger;
import jeez.pms.utils.datetime.JzDatetimeUtils;
import jeez.pms.utils.permission.JeezPermission;
import jeez.pms.utils.permission.PermissionListener;
import jeez.pms.utils.permission.PermissionsUtil;
import jeez.pms.utils.watermark.WatermarkUtils;
import jeez.pms.web.PositionUtils;

import org.json.JSONObject;

/**
 * Base activity for web pages that need native device features; the empty protected methods below
 * are hooks that subclasses override to change loading and page handling. It implements
 * CallbackListener so that connection events from the printer SDK arrive at onSuccess, onFailure
 * and onDisconnect.
 */
public  class BaseWebActivity extends AppCompatActivity implements CallbackListener {
    /**
     * Kept after onCreate so that manualInitWeb can create the AgentWeb later with the same
     * clients, error page and security settings configured there.
     */
    private AgentWeb.CommonBuilder commonBuilder;

    /**
     * Null until onCreate creates it (when immediateLoadWeb returns true) or manualInitWeb does;
     * every JavaScript callback in this class is sent through it.
     */
    protected AgentWeb mAgentWeb;


    private ImageButton ibBack;
    private TextView tvTitleName;
    private FrameLayout flLoadingContainer;

    private LinearLayout mLinearLayout;

    //顶部栏视图
    private View layoutlBar;
    //隐藏顶部栏
    private int IsHiddenNav = 0;
    //返回或关闭
    private boolean canFinishWeb;
    /**
     * Intent extra keys read in onCreate; the IsHiddenNav extra may arrive as either a boolean or
     * an int.
     */
    public static final String EXTRA_KEY_IS_HIDDEN_NAV = "IsHiddenNav";
    public static final String EXTRA_KEY_TITLE_NAME = "titleName";
    public static final String EXTRA_KEY_CAN_FINISH_WEB = "canFinishWeb";

    private String titleName;
    private String mLoadUrl;

    private Context mContext;
    /**
     * Set only by manualInitWeb, when an AgentWeb already exists and H5ZipManager reports a
     * pending H5 update; subclasses read it to decide whether to refresh.
     */
    protected boolean hasUpdateWeb; //是否有H5更新

    //定义一个静态的变量来保存打印机接口的实例
    public static Printer printer;
    /**
     * The printer device description last passed to Printer.connect; onSuccess reads its MAC
     * address so the printer can be connected again without the picker.
     */
    PrinterDevices blueTooth = null;
    /**
     * Filled by PrinterContent, read by print on a worker thread, and cleared only after a send
     * that reports success, so content from a failed send is kept for the next connect.
     */
    private List<PrinterContentBean> PrinterTextlist = new ArrayList<>();//打印内容的集合

    /**
     * Assigned only in PrinterContent; the printer callbacks write the connection state into it,
     * so they rely on PrinterContent having run first in this activity.
     */
    private TextView tv_edit;
    /**
     * Reset to ESC on every PrinterContent call and switched to TSC when the first content group
     * is "2"; it is passed to every new PrinterDevices build.
     */
    Command Comm = Command.ESC;
    /**
     * Label size in millimetres for TSC printing, 50 by 40 by default; a TSC content row of type 0
     * overwrites both values.
     */
    int TSC_W = 50;//TSC标签打印机宽度 单位mm
    int TSC_H = 40;//TSC标签打印机高度 单位mm
    /**
     * True while connecting with the saved printer MAC address, which suppresses the success and
     * failure toasts; both callbacks reset it to false.
     */
    private boolean IsAUTOConnected = false;
    /**
     * Static, so the connected state is shared by every instance of this activity; onFailure,
     * onDisconnect and onDestroy set it back to false.
     */
    public static boolean IsConnected = false;

    /**
     * Hook run in onCreate after setContentView and restoreState but before any view has been
     * looked up.
     */
    protected void preInit() {

    }

    /**
     * Hook run after afterFindView and before the intent extras are read and the AgentWeb is
     * built.
     */
    protected void initH5Info() {
    }

    /**
     * Hook run right after initView, so the title bar, back button and container fields are
     * already set.
     */
    protected void afterFindView() {

    }

    /**
     * URL that onCreate loads when immediateLoadWeb returns true; the default is an empty string.
     */
    public String getUrl() {
        return "";
    }


    /**
     * Return false to leave mAgentWeb null after onCreate and create it later through
     * manualInitWeb with a URL known only then.
     */
    protected boolean immediateLoadWeb() {
        return true;
    }

    /**
     * Chooses between AgentWeb's default progress indicator and no indicator when the builder is
     * set up in onCreate.
     */
    protected boolean useIndicator() {
        return true;
    }

    /**
     * Gates every change to flLoadingContainer's visibility in initView, startShimmer and
     * stopShimmer; when it returns false, startShimmer and stopShimmer do nothing.
     */
    protected boolean useShimmer() {
        return false;
    }

    /**
     * Decides whether the skeleton is already visible when the page opens; it only takes effect
     * when useShimmer also returns true.
     */
    protected boolean enterShowShimmer() {
        return false;
    }

    /**
     * Runs right after the AgentWeb is created, in both onCreate and manualInitWeb, so mAgentWeb
     * can be configured further here.
     */
    protected void afterInitWeb() {
    }


    protected void removeCache() {

    }


    /**
     * The orientation is requested from the "Config" preferences before super.onCreate. Then the
     * hooks run in a fixed order: preInit, initView, afterFindView, initH5Info. After that the
     * title bar is configured from the extras and the AgentWeb is built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //横屏控制
        SharedPreferences sharedPreferences1 = getSharedPreferences("Config", MODE_PRIVATE);
        // true asks for sensor landscape, so the screen can turn between both landscape sides;
        // false or a missing key locks the screen to portrait.
        boolean value = sharedPreferences1.getBoolean("isSENSORLANDSCAPE", false);
        if (value) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Reads the WebView crash flag before any hook runs, so subclasses can already check
        // JeezApplication.isWebCrash in preInit.
        restoreState(savedInstanceState);
        //上下文
        this.mContext = BaseWebActivity.this;
        preInit();
        initView();
        afterFindView();
        initH5Info();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // With no extras at all, IsHiddenNav keeps its initial 0 and the bar is shown; with extras
        // but no IsHiddenNav key, the bar is hidden.
        if (bundle != null) {
            //隐藏顶部栏参数可能是Boolean或Integer类型
            Object isHiddenNavObj = bundle.get(EXTRA_KEY_IS_HIDDEN_NAV);
            if (isHiddenNavObj instanceof Boolean) {
                // Boolean extra: true maps to -1 (hidden) and false to 0 (shown).
                IsHiddenNav = (boolean) isHiddenNavObj ? -1 : 0;
            } else if (isHiddenNavObj instanceof Integer) {
                // Integer extra: the value is used as given, and because only exactly 0 shows the
                // bar, an extra of 1 hides it as well. The -1 default is not reached here because
                // the key is present.
                IsHiddenNav = intent.getIntExtra(EXTRA_KEY_IS_HIDDEN_NAV, -1);
            } else if (isHiddenNavObj == null) {
                //没有传递参数过来，默认隐藏头部
                IsHiddenNav = -1;
            }
        }

        // A visible bar also makes the back button visible; a hidden bar leaves the button hidden,
        // as initView set it.
        if (IsHiddenNav == 0) {
            layoutlBar.setVisibility(View.VISIBLE);
            layoutlBar.setBackgroundColor(Color.WHITE);
            setBackBtn(true);
        } else {
            layoutlBar.setVisibility(View.GONE);
        }

        // The title is only replaced when the extra is non-empty; otherwise the text from the
        // layout stays.
        titleName = intent.getStringExtra(EXTRA_KEY_TITLE_NAME);
        if (!TextUtils.isEmpty(titleName)) {
            setTitleName(titleName);
        }
        // When true, the back button finishes the activity even if the WebView still has pages to
        // go back to.
        canFinishWeb = intent.getBooleanExtra(EXTRA_KEY_CAN_FINISH_WEB, false);

        // The logged time covers only building the AgentWeb and starting the load, not the page
        // finishing loading.
        long startTime = System.currentTimeMillis();
        AgentWeb.IndicatorBuilder indicatorBuilder = AgentWeb.with(BaseWebActivity.this)
                .setAgentWebParent(mLinearLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (useIndicator()) {
            commonBuilder = indicatorBuilder.useDefaultIndicator();
        } else {
            commonBuilder = indicatorBuilder.closeIndicator();
        }
        // The error layout replaces the main frame when the page fails; ASK shows a prompt before
        // a link opens another app, and unknown URL schemes are intercepted instead of being
        // passed on.
        commonBuilder.setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setWebLayout(new WebLayout(this))
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl();  //拦截找不到相关页面的Scheme

        // When this returns false, mAgentWeb stays null here and afterInitWeb does not run until
        // manualInitWeb is called.
        if (immediateLoadWeb()) {
            mLoadUrl = getUrl();
            mAgentWeb = commonBuilder.createAgentWeb()
                    .ready()
                    .go(mLoadUrl);
            afterInitWeb();
        }
        long endTime = System.currentTimeMillis();
        Log.d("网页加载时间","首屏时间:"+(endTime-startTime));
    }

    /**
     * The saved state bundle is not used; only the flag that onRenderProcessGone saved to
     * preferences is copied back into JeezApplication.isWebCrash, so a new activity can see that
     * the renderer died earlier.
     */
    private void restoreState(Bundle savedInstanceState) {
        //恢复WebView进程崩溃状态
        JeezApplication.isWebCrash = SharedPrefsUtil.getValue(this, "webCrashStatus", false);
    }

    /**
     * 显示H5骨架加载动画
     */
    protected void startShimmer() {
        // Does nothing unless useShimmer returns true; the null check covers calls made before
        // initView has found the container.
        if (useShimmer()) {
            if (flLoadingContainer != null) {
                flLoadingContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 关闭H5骨架加载动画
     */
    protected void stopShimmer() {
        // Mirror of startShimmer: it hides the skeleton and does nothing unless useShimmer returns
        // true.
        if (useShimmer()) {
            if (flLoadingContainer != null) {
                flLoadingContainer.setVisibility(View.GONE);
            }
        }
    }



    /**
     * Set from the ISJZBGHomeInto extra; when true, initView lays the page out under a system bar
     * it sets up itself.
     */
    private boolean isAppHomeInto = false;
    /**
     * Looks up the title bar, back button, web container and skeleton container. It must run
     * before onCreate touches layoutlBar, so its place in the onCreate order matters.
     */
    private void initView() {
        //从JzbgHomeActivity跳转过来
        isAppHomeInto = getIntent().getBooleanExtra(ISJZBGHomeInto, false);
        // For this entry, the system bar is set up by CommonHelper and topview gets a top margin
        // the height of the status bar, so its content starts below that bar.
        if(isAppHomeInto){
            View topview = findViewById(R.id.topview);
            CommonHelper.initSystemBar2(BaseWebActivity.this);
            //设置状态栏间距
            setStatusBarPadding(topview);
        }
        mLinearLayout = (LinearLayout) this.findViewById(R.id.container);

        //获取顶部栏视图
        layoutlBar = findViewById(R.id.rl_title);
        //获取标题
        tvTitleName = findViewById(R.id.titlestring);
        //返回键
        ibBack = (ImageButton) findViewById(R.id.bt_back);
        // The button starts hidden; onCreate calls setBackBtn(true) only when the title bar is
        // shown.
        ibBack.setImageResource(R.drawable.imageback);
        ibBack.setVisibility(View.GONE);
        // Back press: go back in web history if the page has history and canFinishWeb is false;
        // finish otherwise, including when no URL is loaded yet. If the WebView is null, nothing
        // happens. It reads mAgentWeb, so it relies on the web having been created.
        ibBack.setOnClickListener(view -> {
            WebView webView = mAgentWeb.getWebCreator().getWebView();
            if (webView != null) {
                if (webView.getUrl() != null) {
                    if (webView.canGoBack() && canFinishWeb == false) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                } else finish();
            }
        });

        // Initial visibility: shown only when both useShimmer and enterShowShimmer return true,
        // hidden in every other case.
        flLoadingContainer = findViewById(R.id.flLoadingContainer);
        if (useShimmer() && enterShowShimmer()) {
            flLoadingContainer.setVisibility(View.VISIBLE);
        } else {
            flLoadingContainer.setVisibility(View.GONE);
        }
    }


    /**
     * Reads the platform dimension resource "status_bar_height"; when the resource is not found,
     * getIdentifier returns 0 and the method returns 0.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * 设置状态栏间距
     *
     * @param view
     */
    public static void setStatusBarPadding(View view) {
        // Only on Lollipop and later. The view's layout params are cast to MarginLayoutParams, so
        // its parent must use margin params. The status bar height is applied as a top margin, not
        // as padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            int height = getStatusBarHeight(view.getContext());
            lp.topMargin = height;
            view.setLayoutParams(lp);
        }
    }
    /**
     * Intent extra key read by initView to set isAppHomeInto.
     */
    public static final String ISJZBGHomeInto = "ISJZBGHomeInto";

    /**
     * Fetches notification counts with GetNotiCountAsync, parses the XML reply into a NotiCount
     * and writes its total onto the launcher icon badge.
     */
    protected void setBadgerCount() {
        //角标
        GetNotiCountAsync getNotiCountAsync = new GetNotiCountAsync(getApplication());
        getNotiCountAsync.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object source, Object object) {
                // A null reply or a parse failure leaves notiCount null, so the badge keeps its
                // previous number.
                if (object != null) {
                    NotiCount notiCount = null;
                    try {
                        notiCount = XmlHelper.deNotiCountSerialize(object.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (notiCount != null) {
                        int totalNum = notiCount.getTotalCount();
                        Log.d("badgerCount","totalCount = " + totalNum);
                        Log.d("badgerCount","角标数量 = " + totalNum);
                        ShortcutBadger.applyCount(getApplication(), totalNum);
                    }
                }
            }
        });
        // The failure listener is empty, so a failed request also leaves the badge unchanged.
        getNotiCountAsync.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object source, Object object) {
            }
        });
        getNotiCountAsync.execute();
    }

//*********************************************************************************调用系统相机、磅站称重功能******************************************************************************

    private final int REQUEST_CONNECT_DEVICE = 1001;    //连接蓝牙设备requestcode
    /**
     * REQUEST_CONNECT_DEVICE is also the request code that onActivityResult checks for a scan
     * result; REQUEST_CONNECT_Failed and REC_DATA are the message codes that the Bluetooth service
     * sends to handler.
     */
    private final int REQUEST_ENABLE_BT = 1002;
    private final int REQUEST_CONNECT_Failed = 1003;
    private final int REC_DATA = 1122;

    private BluetoothAdapter mBluetoothAdapter = null; // 蓝牙适配器
    private BluetoothServiceCommon mConnectService = null; // 蓝牙通信服务
    /**
     * MAC address picked in the device list. It is written to the "WeighMacAddress" setting only
     * after a non-zero weight has been read from it.
     */
    String mConnectedDeviceMac = "";

    /**
     * 称重
     **/
    protected void WeighContent() {
        // Clears the last weight. It then asks for location permission without waiting for the
        // answer, because the listener is empty. Next it makes sure Bluetooth is on and connects
        // to the saved scale or opens the device picker.
        current_w = 0.0;
        // Explanation texts that PermissionsUtil shows when location permission is refused.
        PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo("开门功能需要位置权限。\n \n"
                + " 请点击 \"设置\"-\"权限\"-打开所需权限。", "开门功能需要位置权限，没有授权将无法使用。");
        PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {

            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {
            }
        }, JeezPermission.locationPermissions, true, tipInfo);
        /* 确保蓝牙在这台设备上可用，和打开蓝牙*/
        if (mBluetoothAdapter == null) {
            // getDefaultAdapter returns null on a device with no Bluetooth hardware; the adapter
            // is looked up once and then reused.
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        // 如果蓝牙没有打开，提示用户去打开蓝牙
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
            return;
        }
        // One service, bound to handler, is kept for this activity; its messages reach
        // handleMessage below.
        if (mConnectService == null) {
            mConnectService = new BluetoothServiceCommon(handler);
        }
        // A scale that reported a weight before is connected directly from its saved MAC;
        // otherwise the picker opens with DeviceType 2, and the choice comes back as
        // REQUEST_CONNECT_DEVICE.
        String mWeighMacAddress = CommonHelper.getConfigSingleStringKey(mContext, "WeighMacAddress");
        if (!TextUtils.isEmpty(mWeighMacAddress)) {
            BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(mWeighMacAddress);
            // 尝试连接到设备
            mConnectService.connect(device);
        } else {
            Intent serverIntent = new Intent(mContext, BlueToothDeviceActivity.class);
            serverIntent.putExtra("DeviceType", 2);
            startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
        }
    }

    /**
     * 识别调用 栋  户  房间号
     */
    private String Functiontital = "";
    /**
     * State for one camera recognition round: watermark texts, the recognized number, and the
     * base64 photo returned to the page with that number.
     */
    private String Waterheading = "";
    private String Watersubheading = "";
    private String Watertype = "";
    private String RecognizeNum = "";
    private String WaterimgData = "";

    /**
     * When false, the recognition success callback sends the result at once without waiting for
     * the photo branch.
     */
    private boolean needWatermark = true;

    /**
     * Starts a photo recognition round. The watermark settings are stored, the old result is
     * cleared and a new recognizer is built. Then the camera opens, cropping the photo, with
     * compression 70, and it also keeps the original when CommonUtils.MeterImageOcrPhoto is set.
     * The result comes back as REQUEST_CAMERA.
     */
    protected void cameraToRecognize(String functiontital, String waterheading, String watersubheading, String watertype, boolean needwatermark) {
        Functiontital = functiontital;
        Waterheading = waterheading;
        Watersubheading = watersubheading;
        Watertype = watertype;

        RecognizeNum = "";
        // Two counts, one for the recognition result and one for the photo preparation. The page
        // gets appSetRecognizePhoto only when both have counted down, so the number and image are
        // sent together. A new latch each round keeps counts from an earlier round out of this
        // one.
        latch = new CountDownLatch(2);
        needWatermark = needwatermark;
        // Must come after Functiontital is assigned, because initImageRecognizeAsync reads it to
        // pick the recognizer type.
        initImageRecognizeAsync();

        Intent cameraIntent = new Intent(BaseWebActivity.this, JeezCameraActivity.class);
        cameraIntent.putExtra("crop_photo", true);
        cameraIntent.putExtra("compress_num", 70);
        cameraIntent.putExtra("retain_origin_picture", CommonUtils.MeterImageOcrPhoto);
        cameraIntent.putExtra("permission_location", true);
        // "ybcb" gets tips that mention meters; every other function gets the general wording.
        if (functiontital.equals("ybcb")) {
            cameraIntent.putExtra("show_tips", "此拍照识别功能存在一定的识别率问题，请注意核对检查。" +
                    "操作过程中请注意正对拍摄和保持适当距离，建议15~25厘米，尽量避免仪表镜面反光，" +
                    "保持仪表表面干净无污迹，并将所要识别的仪表读数置于上面方框之内。");
        } else {
            cameraIntent.putExtra("show_tips", "此拍照识别功能存在一定的识别率问题，请注意核对检查。" +
                    "操作过程中请注意正对拍摄和保持适当距离，建议15~25厘米，尽量避免镜面反光，保持表面干净无污迹，" +
                    "并将所要识别的读数置于上面方框之内。");
        }
        startActivityForResult(cameraIntent, REQUEST_CAMERA);
    }

    //为了控制图片识别和盖水印之间的顺序
    private CountDownLatch latch;

//*********************************************************************************调用文本识别***********************************************************************************

    //调用相机requestcode
    private final int REQUEST_CAMERA = 2001;

    /**
     * Opens the camera for word or sentence recognition. isLine picks which page callback gets the
     * image, and the photo bytes come back through DataHolder because isReturnImgData is set.
     */
    protected void cameraToRecognizeText(boolean ISLINE, int compressNum) {
        isLine = ISLINE;
        Intent cameraIntent = new Intent(BaseWebActivity.this, JeezCameraActivity.class);
        cameraIntent.putExtra("crop_photo", true);
        cameraIntent.putExtra("compress_num", 100);
        cameraIntent.putExtra("retain_origin_picture", false);
        cameraIntent.putExtra("can_drag_rect", true);
        // Same key as the line three above; the later put replaces the 100, so compressNum is what
        // the camera receives.
        cameraIntent.putExtra("compress_num", compressNum);
        cameraIntent.putExtra("isReturnImgData", true);
        cameraIntent.putExtra("show_tips", "文本识别说明：请正对并尽量靠近要识别的文本，拍照时保持手机平稳。");
        startActivityForResult(cameraIntent, REQUEST_RECOGNIZE_TEXT);
    }

    //文本识别调用相机requestcode
    private final int REQUEST_RECOGNIZE_TEXT = 2002;
    /**
     * Set by cameraToRecognizeText and read in onActivityResult: true sends to
     * appRecognizeTextLineCallback, false to appRecognizeTextCallback.
     */
    private boolean isLine;

    /**
     * Built again by every cameraToRecognize call; onActivityResult runs it once with the base64
     * of the cropped photo when the device is online.
     */
    private AsyncImageOcrWeb asyncImageOcr;

    /**
     * Builds the recognizer whose callbacks show and hide the loading dialog, count down the latch
     * on success and send the result to the page.
     */
    private void initImageRecognizeAsync() {
        asyncImageOcr = new AsyncImageOcrWeb(this, new AsyncImageOcrWeb.ImageRecognizeListener() {
            @Override
            public void start() {
                // Wrapped in try because the dialog is created and shown from inside a recognition
                // callback.
                try {
                    loading("识别中...");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void success(String result, boolean needtitle) {
                hideLoading();
                // A success without needtitle counts as a failed recognition: only a toast
                // appears, and the latch is not counted down.
                if (needtitle) {
                    //设置照片编号等字段
                    RecognizeNum = result;
                    // Example with needWatermark true: if recognition finishes first, the count
                    // goes from 2 to 1 and nothing is sent; the watermark callback later reaches 0
                    // and sends both. If the watermark finished first, this call reaches 0 and
                    // sends.
                    latch.countDown();
                    if (latch.getCount() == 0 || !needWatermark) {
                        // In an iframe the values are built into a JSON text and posted to the
                        // first iframe; otherwise appSetRecognizePhoto is called directly with the
                        // number and the image.
                        if (mAgentWeb.isInIframe()) {
                            String data = "{\"number\":\"" + result + "\",\"imgData\":\"" + WaterimgData + "\"}";
                            mAgentWeb.getUrlLoader().evaluateJavascript("javascript:document.querySelector('iframe').contentWindow.postMessage({type: 'appSetRecognizePhoto', data: '" + data + "'}, '*')", null);
                        } else {
                            mAgentWeb.getUrlLoader().evaluateJavascript("javascript:appSetRecognizePhoto(\"" + result + "\", \"" + WaterimgData + "\")", null);
                        }
                    }
                } else {
                    ToastUtil.toastShort(mContext, "识别失败");
                }
            }

            @Override
            public void fail(String result) {
                hideLoading();
                if (!TextUtils.isEmpty(result)) {
                    ToastUtil.toastShort(mContext, result);
                }
            }
        });
        // Type 1 for "ybcb" and 2 for every other function; it must be set before the task runs.
        if (Functiontital.equals("ybcb")) {
            asyncImageOcr.setType(1);
        } else {
            asyncImageOcr.setType(2);
        }
    }

    /**
     * 对图片识别字符 回calljs
     *
     * @param imgData
     */
    private void handleImageRecognizeText(String imgData) {
        // Sends a base64 image for word recognition to the page. In an iframe it is posted inside
        // a JSON text built by concatenation; otherwise JSONObject.quote turns it into a
        // JavaScript string literal for appRecognizeTextCallback.
        if (mAgentWeb.isInIframe()) {
            String data = "{\"img\":\"" + imgData + "\"}";
            mAgentWeb.getUrlLoader().evaluateJavascript("javascript:document.querySelector('iframe').contentWindow.postMessage({type: 'appRecognizeTextCallback', data: '" + data + "'}, '*')", null);
        } else {
            String javascript = String.format("javascript:appRecognizeTextCallback(%s)", JSONObject.quote(imgData));
            mAgentWeb.getUrlLoader().evaluateJavascript(javascript, null);
        }
    }

    /**
     * 对图片识别句子 回calljs
     *
     * @param imgData
     */
    private void handleImageRecognizeTextLine(String imgData) {
        // Same as handleImageRecognizeText but for sentence recognition, targeting
        // appRecognizeTextLineCallback.
        if (mAgentWeb.isInIframe()) {
            String data = "{\"img\":\"" + imgData + "\"}";
            mAgentWeb.getUrlLoader().evaluateJavascript("javascript:document.querySelector('iframe').contentWindow.postMessage({type: 'appRecognizeTextLineCallback', data: '" + data + "'}, '*')", null);
        } else {
            String javascript = String.format("javascript:appRecognizeTextLineCallback(%s)", JSONObject.quote(imgData));
            mAgentWeb.getUrlLoader().evaluateJavascript(javascript, null);
        }
    }

//*********************************************************************************打印功能***********************************************************************************

    protected void PrinterContent(String printer_content) {
        // Shows the printer state in tv_edit, where a tap opens the printer picker, and parses
        // printer_content into PrinterTextlist. It then prints at once when already connected, or
        // connects first and prints from onSuccess.
        tv_edit = findViewById(R.id.tv_edit);
        printer = Printer.getInstance();

        tv_edit.setTextColor(getResources().getColor(R.color.red_press));
        tv_edit.setText("打印机（未连接）");
        tv_edit.setVisibility(View.VISIBLE);
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blueToothDevices();
            }
        });

        // Each call replaces the previous job and resets to ESC, so no content or mode from the
        // last call remains.
        PrinterTextlist.clear();
        Comm = Command.ESC;

        // Groups are split on "^^" and fields on "@@". ESC example: "1@@Total@@@@2" gives type 1,
        // text "Total", xscal 1 (empty field) and size 2. TSC example:
        // "2^^0@@60@@40^^1@@A@@10@@20" sets a 60 by 40 mm label and adds text "A" at x 10, y 20.
        String[] listgroup = printer_content.split("\\^\\^");
        if (listgroup.length > 0) {
            for (int i = 0; i < listgroup.length; i++) {
                try {
                    // "2" only switches to TSC as the first group; anywhere else it is parsed as
                    // an ordinary row.
                    if(i == 0 && listgroup[i].equals("2")) {
                        Comm = Command.TSC;
                    } else {
                        // split drops trailing empty strings, so "1@@Total@@2@@" has only three
                        // fields; reading listitem[3] then throws, and the catch below skips that
                        // row.
                        String listitem[] = listgroup[i].split("@@");
                        if(Comm == Command.ESC) {
                            PrinterContentBean pcb = new PrinterContentBean();
                            pcb.setType(Integer.parseInt(listitem[0]));
                            pcb.setText(listitem[1]);
                            if (TextUtils.isEmpty(listitem[2])) {
                                pcb.setXscal(1);
                            } else {
                                pcb.setXscal(Integer.parseInt(listitem[2]));
                            }
                            if (TextUtils.isEmpty(listitem[3])) {
                                pcb.setSize(1);
                            } else {
                                pcb.setSize(Integer.parseInt(listitem[3]));
                            }
                            PrinterTextlist.add(pcb);
                        } else if(Comm == Command.TSC) {
                            // In TSC mode a row of type 0 only sets the label width and height and
                            // adds nothing to print.
                            if(Integer.parseInt(listitem[0]) == 0) {
                                TSC_W = Integer.parseInt(listitem[1]);
                                TSC_H = Integer.parseInt(listitem[2]);
                            } else {
                                PrinterContentBean pcb = new PrinterContentBean();
                                pcb.setType(Integer.parseInt(listitem[0]));
                                pcb.setText(listitem[1]);
                                pcb.setXscal(Integer.parseInt(listitem[2]));
                                pcb.setYscal(Integer.parseInt(listitem[3]));
                                PrinterTextlist.add(pcb);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Not connected: a saved MAC connects quietly and onSuccess prints; with no saved MAC, the
        // picker opens with request code 0. Already connected: print runs now using the port's own
        // command mode, not Comm.
        if (!IsConnected) {
            String mPrinterMacAddress = CommonHelper.getConfigSingleStringKey(mContext, "PrinterMacAddress");
            if (!TextUtils.isEmpty(mPrinterMacAddress)) {
                IsAUTOConnected = true;
                blueTooth = new PrinterDevices.Build().setContext(mContext).setConnMethod(ConnMethod.BLUETOOTH).setMacAddress(mPrinterMacAddress).setCommand(Comm).setCallbackListener(this).build();
                Printer.connect(blueTooth);
            } else {
                Toast.makeText(mContext, "请手动操作连接打印机", Toast.LENGTH_SHORT).show();
                blueToothDevices();
            }
        } else {
            if (PrinterTextlist != null && PrinterTextlist.size() > 0) {
                print();
            }
        }
    }

    /**
     * Default error hook: on Android M and later it only logs when the error description is
     * exactly "net::ERR_FILE_NOT_FOUND". The client passes the same WebView for both parameters.
     */
    protected void onReceivedError(WebView view,WebView webView, WebResourceRequest request, WebResourceError error) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            boolean fileExists = TextUtils.equals(error.getDescription(), "net::ERR_FILE_NOT_FOUND");
            if (fileExists){
                Log.d("WebView打印", "文件被清理了");
            }
        }
    }

//*********************************************************************************配置基本信息***********************************************************************************

    protected void setBackBtn(boolean visibility) {
        // Only changes the visibility of the back button; its click behaviour is set in initView.
        if (visibility) {
            ibBack.setVisibility(View.VISIBLE);
        } else {
            ibBack.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the AgentWeb and loads loadUrl when none exists yet or when needCreate forces a new
     * one, with universal access from file URLs allowed. If creation throws, the error is logged
     * and afterInitWeb still runs with mAgentWeb as it was. An existing web is not reloaded; only
     * hasUpdateWeb may be set.
     */
    protected void manualInitWeb(String loadUrl, boolean needCreate) {
        mLoadUrl = loadUrl;
        if (mAgentWeb == null || needCreate) {
            Log.d("WebView进程崩溃-2",needCreate+", "+mAgentWeb);
            try {
                mAgentWeb = commonBuilder
                        .setAllowUniversalAccessFromFileURLs(true)
                        .createAgentWeb()
                        .ready()
                        .go(loadUrl);
            }catch (Exception e){
                e.printStackTrace();
                Log.d("WebView进程崩溃-3",String.valueOf(e.getMessage()));
            }
            afterInitWeb();
        } else {
            if (H5ZipManager.getInstance(this).isHasH5Update()) {
                hasUpdateWeb = true;
            }
        }
    }

    /**
     * Passes true to clearCache, so disk files are cleared as well as memory, before reloading;
     * nothing happens before the web exists.
     */
    protected void reload() {
        if (mAgentWeb != null) {
            mAgentWeb.getUrlLoader().clearCache(true);
            mAgentWeb.getUrlLoader().reload();
        }
    }

//*********************************************************************************生命周期***********************************************************************************


    private AlertDialog mAlertDialog;

    /**
     * The confirm dialog is created once and reused. The negative button only dismisses it, and
     * the positive button dismisses it and finishes the activity.
     */
    private void showDialog() {
        if (mAlertDialog == null)
            mAlertDialog = new AlertDialog.Builder(this)
                    .setMessage("您确定要关闭该页面吗?")
                    .setNegativeButton("再逛逛", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mAlertDialog != null) {
                                mAlertDialog.dismiss();
                            }
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mAlertDialog != null)
                                mAlertDialog.dismiss();
                            finish();
                        }
                    }).create();

        mAlertDialog.show();

    }


    /**
     * AgentWeb gets the key first, for example to step back in web history; the default handling
     * runs only when it does not consume the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mAgentWeb != null && mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pauses the WebView before the activity itself pauses; nothing is forwarded when the web has
     * not been created.
     */
    @Override
    protected void onPause() {
        if (mAgentWeb != null)
            mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mAgentWeb != null)
            mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }


    /**
     * A single dialog reused for every loading message; it is created on the first realLoading
     * call.
     */
    private ProgressDialog loadingBar;

    /**
     * loading
     *
     * @param msg 展示内容
     */
    public void loading(final String msg) {
        if (!isFinishing()) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                realLoading(msg);
            } else {
                this.runOnUiThread(() -> realLoading(msg));
            }
        }
    }

    /**
     * dismiss loading
     */
    public void hideLoading() {
        // Dismisses only when the dialog is showing and the activity is neither finishing nor
        // destroyed; any exception from dismiss is caught and logged.
        try {
            if (loadingBar != null && loadingBar.isShowing() && isValidActivity()) {
                loadingBar.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private boolean isValidActivity() {
        return !isDestroyed() && !isFinishing();
    }

    /**
     * Configures and shows the dialog only when it is not already showing, so a second call while
     * it is visible keeps the first message.
     */
    private void realLoading(String msg) {
        if (loadingBar == null) {
            loadingBar = new ProgressDialog(this);
        }
        if(!loadingBar.isShowing()) {
            loadingBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loadingBar.setCanceledOnTouchOutside(false);

            Window window = loadingBar.getWindow();
            if (window != null) {
                WindowManager.LayoutParams windowManager = window.getAttributes();
                // Dims what is behind the dialog to 0.8 and draws the dialog window itself at 0.8
                // opacity.
                float dimAmount = 0.8F;
                windowManager.dimAmount = dimAmount;
                windowManager.alpha = 0.8F;
                window.setAttributes(windowManager);
            }
            loadingBar.show();
            // Set after show() so that the custom layout replaces the layout the progress dialog
            // puts in place when it is first shown.
            loadingBar.setContentView(R.layout.dialog_content);
            TextView tvTitle = loadingBar.findViewById(R.id.dialog_title);
            // An empty message falls back to the default loading text.
            if (!TextUtils.isEmpty(msg)) {
                tvTitle.setText(msg);
            } else {
                tvTitle.setText("加载中，请稍后!");
            }
        }
    }

    /**
     * Empty messages are ignored; otherwise a long toast is shown on the main thread.
     */
    public void alert(final String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        } else {
            this.runOnUiThread(() -> Toast.makeText(BaseWebActivity.this, message, Toast.LENGTH_LONG).show());
        }
    }

    /**
     * Ignored when the title view has not been found yet or the title is empty, so an empty title
     * never clears an existing one.
     */
    protected void setTitleName(String titleName) {
        if (tvTitleName == null) {
            return;
        }
        if (TextUtils.isEmpty(titleName)) {
            return;
        }
        tvTitleName.setVisibility(View.VISIBLE);
        tvTitleName.setText(titleName);
    }

//*********************************************************************************回调相关***********************************************************************************

    double current_w = 0;

    /**
     * Two separate checks run in turn. First a scan result, recognized by
     * CaptureActivity.RETURN_CODE on request code REQUEST_CONNECT_DEVICE, is sent to the page.
     * Then, for RESULT_OK, the request code picks the printer, scale, Bluetooth, camera or
     * text-recognition path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("Info", "onResult:" + requestCode + " onResult:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == CaptureActivity.RETURN_CODE && requestCode == REQUEST_CONNECT_DEVICE && data != null) {//扫码结果回调
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String barCode = bundle.getString("bar_code");
                // The callback name, the photo request and the iframe mode are read from mAgentWeb
                // at the moment the result arrives.
                String methodName = mAgentWeb.getMethodName();
                boolean needCapture = mAgentWeb.isNeedCapture();
                boolean inIframe = mAgentWeb.isInIframe();
                // Line breaks in the scanned text become HTML breaks; for example "A\nB" is sent
                // as "A<br>B".
                String code = barCode.replaceAll("\n", "<br>");
                // With needCapture, the photo at the "Url" path is sent with the code. The
                // H5WatermarkData flag is cleared before the location request, so one scan is
                // watermarked only once.
                if (needCapture) {
                    String photoPath = bundle.getString("Url");
                    H5WatermarkData watermarkData = H5WatermarkData.getInstance();
                    watermarkData.setOriginPhotoPath(photoPath);
                    Log.d("图片水印", "" + watermarkData.isAddWatermark());
                    if (watermarkData.isAddWatermark()) {
                        watermarkData.setAddWatermark(false);
                        // The watermark needs a location, so building the image and calling the
                        // page both happen inside the location callback.
                        PositionUtils.getPosition(this, (latitude, longitude, location) -> {
                            String building = location;
                            Log.d("定位信息", latitude + "，" + longitude + "，" + location);
                            //加水印
                            WatermarkUtils.WatermarkInfo watermarkInfo = new WatermarkUtils.WatermarkInfo();
                            watermarkInfo.setType(watermarkData.getTag());
                            // The time line has the form "yyyy-MM-dd | weekday HH:mm"; url_time
                            // holds the date part and url_date the clock part.
                            SimpleDateFormat sdf_date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            SimpleDateFormat sdf_time = new SimpleDateFormat("HH:mm", Locale.getDefault());
                            Date date = new Date();
                            String url_time = sdf_date.format(date);
                            String url_date = sdf_time.format(date);
                            watermarkInfo.setTime(url_time + " | " + JzDatetimeUtils.getWeekByDate(date) + " " + url_date);
                            watermarkInfo.setUsername(watermarkData.getUsername());
                            watermarkInfo.setHeadline(watermarkData.getTitle());
                            watermarkInfo.setRouteName(watermarkData.getRouteName());
                            // Everything up to and including the province marker is cut off: text
                            // after "省" is kept from the next character, and "自治区", three
                            // characters long, is skipped with +3.
                            if (!TextUtils.isEmpty(location)) {
                                if (location.contains("省")) {
                                    building = location.substring(location.indexOf("省") + 1);
                                } else if (location.contains("自治区")) {
                                    building = location.substring(location.indexOf("自治区") + 3);
                                }
                                watermarkInfo.setBuilding(building);
                            }
                            // Coordinates are written only when both are above zero, which leaves
                            // out a 0.0 that has no fix; they are given with six decimals,
                            // longitude first.
                            if (latitude - 1e-11 > 0.0 && longitude - 1e-11 > 0.0) {
                                String latitudeText = String.format(Locale.getDefault(), "%.6f", latitude);
                                watermarkInfo.setLatLog(String.format(Locale.getDefault(), "%.6f", longitude) + ", " + latitudeText);
                            }
                            String imgData;
                            if (photoPath != null) {
                                // The watermarked image is copied to an upload temp file and
                                // encoded; line breaks are removed so the base64 text can be
                                // placed inside a JavaScript string.
                                imgData = UndertakeCheckUtil.encodeFileToBase64(CommonUtils.getUploadTempFile(WatermarkUtils.addWatermark2Uri(this,
                                        Uri.fromFile(new File(photoPath)), watermarkInfo), this));
                                if (!TextUtils.isEmpty(imgData)) {
                                    imgData = imgData.replaceAll("\n", "");
                                }
                            } else {
                                imgData = null;
                            }
                            // Iframe mode posts a JSON text in which the code is quoted with
                            // JSONObject.quote and the whole text is quoted again. Otherwise the
                            // page's own method, or appSetCode when none is named, gets the code
                            // and the image as two arguments.
                            if (inIframe) {
                                String dataString = "{\"code\":" + JSONObject.quote(code) + ",\"imgData\":\"" + imgData + "\"}";
                                if (!TextUtils.isEmpty(methodName)) {
                                    mAgentWeb.getUrlLoader().evaluateJavascript("javascript:document.querySelector('iframe').contentWindow.postMessage({type: '" + methodName + "', data: " + JSONObject.quote(dataString) + "}, '*')", null);
                                } else {
                                    mAgentWeb.getUrlLoader().evaluateJavascript("javascript:document.querySelector('iframe').contentWindow.postMessage({type: 'appSetCode', data: " + JSONObject.quote(dataString) + "}, '*')", null);
                                }
                            } else if (!TextUtils.isEmpty(methodName)) {
                                mAgentWeb.getUrlLoader().evaluateJavascript("javascript:" + methodName + "(" + JSONObject.quote(code) + ", \"" + imgData + "\")", null);
                            } else {
                                mAgentWeb.getUrlLoader().evaluateJavascript("javascript:appSetCode(" + JSONObject.quote(code) + ", \"" + imgData + "\")", null);
                            }
                        });
                    } else {
                        // No watermark requested: the photo at photoPath is encoded as it is and
                        // sent the same way as above.
                        String imgData = UndertakeCheckUtil.encodeFileToBase64(photoPath);
                        if (!TextUtils.isEmpty(imgData)) {
                            imgData = imgData.replaceAll("\n", "");
                        }
                        if (inIframe) {
                            String dataString = "{\"code\":" + JSONObject.quote(code) + ",\"imgData\":\"" + imgData + "\"}";
                            if (!TextUtils.isEmpty(methodName)) {
                                mAgentWeb.getUrlLoader().evaluateJavascript("javascript:document.querySelector('iframe').contentWindow.postMessage({type: '" + methodName + "', data: " + JSONObject.quote(dataString) + "}, '*')", null);
                            } else {
                                mAgentWeb.getUrlLoader().evaluateJavascript("javascript:document.querySelector('iframe').contentWindow.postMessage({type: 'appSetCode', data: " + JSONObject.quote(dataString) + "}, '*')", null);
                            }
                        } else if (!TextUtils.isEmpty(methodName)) {
                            mAgentWeb.getUrlLoader().evaluateJavascript("javascript:" + methodName + "(" + JSONObject.quote(code) + ", \"" + imgData + "\")", null);
                        } else {
                            mAgentWeb.getUrlLoader().evaluateJavascript("javascript:appSetCode(" + JSONObject.quote(code) + ", \"" + imgData + "\")", null);
                        }
                    }
                } else {
                    // Scan without a photo: only the code is sent; outside an iframe it goes
                    // through loadUrl instead of evaluateJavascript.
                    if (inIframe) {
                        if (!TextUtils.isEmpty(methodName)) {
                            mAgentWeb.getUrlLoader().evaluateJavascript("javascript:document.querySelector('iframe').contentWindow.postMessage({type: '" + methodName + "', data: " + JSONObject.quote(code) + "}, '*')", null);
                        } else {
                            mAgentWeb.getUrlLoader().evaluateJavascript("javascript:document.querySelector('iframe').contentWindow.postMessage({type: 'appSetCode', data: " + JSONObject.quote(code) + "}, '*')", null);
                        }
                    } else if (!TextUtils.isEmpty(methodName)) {
                        mAgentWeb.getUrlLoader().loadUrl("javascript:" + methodName + "(" + JSONObject.quote(code) + ")");
                    } else {
                        mAgentWeb.getUrlLoader().loadUrl("javascript:appSetCode(" + JSONObject.quote(code) + ")");
                    }
                }
            }
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request code 0 comes from blueToothDevices. A device name that does not contain
                // "Printer" is rejected, while an empty name is accepted. The connection is
                // manual, so IsAUTOConnected is false and the result toasts are shown.
                case 0://打印机
                    String printerAddress = data.getStringExtra("address");
                    String printerName = data.getStringExtra("BlueName");
                    if (!TextUtils.isEmpty(printerName) && !printerName.contains("Printer")) {
                        Toast.makeText(this, "蓝牙类型错误", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //打印机测试
                    byte[] by = printerAddress.getBytes();
                    String str = SDKUtils.bytesToHexString(by);
                    Log.e("Printer", str);
                    IsAUTOConnected = false;
                    blueTooth = new PrinterDevices.Build().setContext(mContext).setConnMethod(ConnMethod.BLUETOOTH).setMacAddress(printerAddress).setCommand(Comm).setCallbackListener(this).build();
                    Printer.connect(blueTooth);
                    break;
                // A device chosen for weighing must have "SPP" in its name when a name is given.
                // The MAC is kept for saving after the first weight, and the connection uses the
                // service created in WeighContent.
                case REQUEST_CONNECT_DEVICE://称重
                    // 当BlueToothDeviceActivity返回與设备连接时
                    // 得到设备的mac地址
                    String address = data.getExtras().getString("address");
                    String blueTypeName = data.getStringExtra("BlueName");
                    if (!TextUtils.isEmpty(blueTypeName) && !blueTypeName.contains("SPP")) {
                        Toast.makeText(this, "蓝牙类型错误", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!TextUtils.isEmpty(address)) {
                        mConnectedDeviceMac = address;
                        // 得到蓝牙设备句柄
                        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
                        // 尝试连接到设备
                        mConnectService.connect(device);
                    }
                    break;
                // Only creates a new service bound to handler; no connection is started, so
                // weighing has to be started again.
                case REQUEST_ENABLE_BT:
                    // 当请求开启蓝牙返回
                    if (resultCode == Activity.RESULT_OK) {
                        // 初始化蓝牙服务
                        mConnectService = new BluetoothServiceCommon(handler);
                    } else {
                        Toast.makeText(this, "拒绝打开蓝牙", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // The cropped photo goes to recognition and the original photo is what the page
                // receives, with a watermark when one is requested.
                case REQUEST_CAMERA:    //调用相机返回 -》磅站、栋  户  房间照片
                    if (data != null) {
                        //裁剪图片
                        Uri resultUri = data.getParcelableExtra("return_picture");
                        if (resultUri != null) {
                            //原始图片
                            Uri originUri = data.getParcelableExtra("return_origin_picture");
                            boolean offline = !CommonHelper.isConnectNet(mContext);
                            // The watermark goes on the original only when the original Uri
                            // exists, CommonUtils.MeterImageOcrPhoto is set and this round asked
                            // for a watermark.
                            boolean watermarkOnOrigin = originUri != null && CommonUtils.MeterImageOcrPhoto && needWatermark;
                            if (watermarkOnOrigin) {//水印加在原始图上
                                if (offline) {
                                    // Offline, recognition never runs, so its count is taken here.
                                    // Example: 2 becomes 1 now, and the location callback takes it
                                    // to 0 and sends the image with an empty number.
                                    latch.countDown();//无网络不识别，由定位回调返回图片
                                }
                                // The location callback can fire more than once; only the first
                                // call builds the watermark and counts down, so the latch is not
                                // counted down twice by one photo.
                                AtomicBoolean callbackCalled = new AtomicBoolean(false);//防止定位回调多次执行
                                PositionUtils.getPosition(mContext, (latitude, longitude, address1) -> {
                                    if (callbackCalled.get()) return;  //防止执行多次
                                    callbackCalled.set(true);
                                    Log.d("定位信息", latitude + "，" + longitude + "，" + address1);
                                    //加水印
                                    WatermarkUtils.WatermarkInfo watermarkInfo = new WatermarkUtils.WatermarkInfo();
                                    watermarkInfo.setType(Watertype);
                                    watermarkInfo.setHeadline(Waterheading);
                                    watermarkInfo.setSubheading(Watersubheading);
                                    SimpleDateFormat sdf_date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                    SimpleDateFormat sdf_time = new SimpleDateFormat("HH:mm", Locale.getDefault());
                                    Date date = new Date();
                                    String url_time = sdf_date.format(date);
                                    String url_date = sdf_time.format(date);
                                    watermarkInfo.setTime(url_time + " | " + JzDatetimeUtils.getWeekByDate(date) + " " + url_date);
                                    watermarkInfo.setUsername(SelfInfo.Name);
                                    // For "xj" and "zyxj" the subheading is shown as the user name
                                    // and the subheading line is left empty; "ybcb" and other
                                    // functions keep the name from SelfInfo.
                                    if (!Functiontital.equals("ybcb")) {
                                        //巡检时副标题作为用户名显示
                                        if (Functiontital.equals("xj") || Functiontital.equals("zyxj")) {
                                            watermarkInfo.setSubheading("");
                                            watermarkInfo.setUsername(Watersubheading);
                                        }
                                    }
                                    // Same province cut as the scan path, but the address is set
                                    // even when empty, and the coordinates below are raw doubles
                                    // with longitude first.
                                    if (!TextUtils.isEmpty(address1)) {
                                        if (address1.contains("省")) {
                                            address1 = address1.substring(address1.indexOf("省") + 1);
                                        } else if (address1.contains("自治区")) {
                                            address1 = address1.substring(address1.indexOf("自治区") + 3);
                                        }
                                    }
                                    watermarkInfo.setBuilding(address1);
                                    watermarkInfo.setLatLog(longitude + ", " + latitude);

                                    // The watermarked image is written to a new Uri, turned into a
                                    // file path by getUrlString and encoded; line breaks are
                                    // stripped so the text fits a JavaScript string.
                                    Uri uri = WatermarkUtils.addWatermark2Uri(this, originUri, watermarkInfo);
                                    String url = getUrlString(uri);
                                    Log.d("水印信息打印", uri + ", " + url);
                                    WaterimgData = UndertakeCheckUtil.encodeFileToBase64(url);
                                    WaterimgData = WaterimgData.replaceAll("\n", "");
                                    latch.countDown();
                                    // Reaching zero here means recognition has already finished,
                                    // or was counted off while offline, so the number and image
                                    // are sent together now.
                                    if (latch.getCount() == 0) {
                                        if (mAgentWeb.isInIframe()) {
                                            String dataString = "{\"number\":\"" + RecognizeNum + "\",\"imgData\":\"" + WaterimgData + "\"}";
                                            mAgentWeb.getUrlLoader().evaluateJavascript("javascript:document.querySelector('iframe').contentWindow.postMessage({type: 'appSetRecognizePhoto', data: '" + dataString + "'}, '*')", null);
                                        } else {
                                            mAgentWeb.getUrlLoader().evaluateJavascript("javascript:appSetRecognizePhoto(\"" + RecognizeNum + "\", \"" + WaterimgData + "\")", null);
                                        }
                                    }
                                });
                            } else {
                                //原图压缩后转base64
                                WaterimgData = ImageUtils.compressUriToBase64(this, originUri, 10);
                                if (WaterimgData != null) {
                                    WaterimgData = WaterimgData.replaceAll("\n", "");
                                }
                                latch.countDown();
                            }
                            //无网络。返回图片回call js
                            if (offline && !watermarkOnOrigin) {
                                if (mAgentWeb.isInIframe()) {
                                    String dataString = "{\"number\":\"" + "" + "\",\"imgData\":\"" + WaterimgData + "\"}";
                                    mAgentWeb.getUrlLoader().evaluateJavascript("javascript:document.querySelector('iframe').contentWindow.postMessage({type: 'appSetRecognizePhoto', data: '" + dataString + "'}, '*')", null);
                                } else {
                                    mAgentWeb.getUrlLoader().evaluateJavascript("javascript:appSetRecognizePhoto(\"" + "" + "\", \"" + WaterimgData + "\")", null);
                                }
                            } else if (!offline) {
                                //识别图片
                                String file = resultUri.getPath();
                                String base64 = UndertakeCheckUtil.encodeFileToBase64(file);
                                //拍照之后删除缓存图片
                                Log.d("图片识别-删除文件", String.valueOf(new File(file).delete()));
                                asyncImageOcr.execute(base64);
                            }
                        }
                    }
                    break;
                case REQUEST_RECOGNIZE_TEXT://调用相机返回->文字、句子识别
                    if (data != null) {
                        // The photo bytes are handed over through DataHolder and removed as they
                        // are read, so a later round cannot pick up this image.
                        byte[] bytes = (byte[]) DataHolder.getInstance().getAndRemove("return_picture");
                        if (bytes == null || bytes.length == 0) {
                            ToastUtil.toastShort(this, "图片识别失败");
                        } else {
                            String imgData = CommonHelper.getBase64ByBytes(bytes);
                            if (isLine) {
                                handleImageRecognizeTextLine(imgData);
                            } else {
                                handleImageRecognizeText(imgData);
                            }
                        }
                    } else {
                        ToastUtil.toastShort(this, "图片识别失败");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Tries three ways of turning the Uri into a file path, in order, using the next one only when
     * the previous gave an empty path. ".jpg" is appended when the path has no file format, for
     * example ".../IMG_1" becomes ".../IMG_1.jpg".
     */
    protected String getUrlString(Uri uri) {
        String filePath = CommonHelper.getAbsolutePathFromNoStandardUri(uri);
        if (CommonHelper.isEmpty(filePath)) {
            filePath = CommonHelper.getAbsoluteImagePath(this, uri);
        }
        if (CommonHelper.isEmpty(filePath)) {
            filePath = CommonHelper.getImagePathFromURI(this, uri);
        }
        return filePath + (CommonHelper.isEmpty(CommonHelper.getFileFormat(filePath)) ? ".jpg" : "");
    }

    // The Handler that gets information back from the BluetoothService
    private Handler handler = new Handler() {

        // Runs on the thread that created the activity. A connect failure reopens the scale
        // picker. A data message is decoded into a weight and sent to the page with appSetWeigh,
        // after which the Bluetooth threads are stopped.
        @Override
        public void handleMessage(Message msg) {
            StringBuffer temp_reg = new StringBuffer();
            super.handleMessage(msg);
            switch (msg.what) {
                case REQUEST_CONNECT_Failed://搜索超时失败
                    Toast.makeText(mContext, "电子秤连接失败，请重新选择设备连接", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(mContext, BlueToothDeviceActivity.class);
                    intent.putExtra("DeviceType", 2);
                    startActivityForResult(intent, REQUEST_CONNECT_DEVICE);
                    break;

                case REC_DATA:
                    // 接收串口发送的数据
                    temp_reg.setLength(0);
                    try {
                        // msg.obj holds the raw bytes and msg.arg1 the number of valid bytes; only
                        // that many are read.
                        byte[] readBuf = (byte[]) msg.obj;
                        char[] c_data = new char[msg.arg1];
                        for (int i = 0; i < msg.arg1; i++) {
                            // Masking with 0xff turns a signed byte into a char from 0 to 255, for
                            // example byte -80 becomes char 176.
                            c_data[i] = (char) (readBuf[i] & 0xff);
                            temp_reg.append(c_data[i]);
                        }
                        current_w = Double.parseDouble(AnalysisWeightUtils.JKanalysisWeight(temp_reg.toString()));
                        // A zero reading is ignored and the connection stays open, so the next
                        // frame from the scale can still give a weight.
                        if (current_w == 0) return;
                        // The MAC is saved only after a non-zero reading. When the connection came
                        // from the saved address, mConnectedDeviceMac is empty and nothing is
                        // written again.
                        if (!TextUtils.isEmpty(mConnectedDeviceMac))
                            CommonHelper.setConfigSingleStringKey(BaseWebActivity.this, "WeighMacAddress", mConnectedDeviceMac);
                        if (mConnectService != null)
                            mConnectService.cancelAllBtThread();
                        mAgentWeb.getUrlLoader().loadUrl("javascript:appSetWeigh(\"" + current_w + "\")");
                    } catch (Exception e) {
                        if (mConnectService != null)
                            mConnectService.cancelAllBtThread();
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };


//*********************************************************************************打印功能***********************************************************************************

    @Override
    public void onSuccess(PrinterDevices printerDevice) {
        // Toast only for a connection made through the picker. The MAC is saved so the next
        // PrinterContent call connects without the picker, and pending content is printed.
        if (!IsAUTOConnected) {
            Toast.makeText(mContext, "打印机连接成功", Toast.LENGTH_SHORT).show();
        }
        IsAUTOConnected = false;
        IsConnected = true;
        tv_edit.setText("打印机（已连接）");
        tv_edit.setTextColor(getResources().getColor(R.color.blue_light));
        String print_Maccode = blueTooth.getMacAddress();
        CommonHelper.setConfigSingleStringKey(mContext, "PrinterMacAddress", print_Maccode);
        if (PrinterTextlist != null && PrinterTextlist.size() > 0) {
            print();
        }
    }

    @Override
    public void onFailure() {
        // Every failure, including a failed quiet connect with the saved MAC, opens the printer
        // picker so another device can be chosen.
        if (!IsAUTOConnected) {
            Toast.makeText(mContext, "打印机连接失败", Toast.LENGTH_SHORT).show();
        }
        blueToothDevices();
        IsAUTOConnected = false;
        IsConnected = false;
        tv_edit.setText("打印机（未连接）");
        tv_edit.setTextColor(getResources().getColor(R.color.red_press));
    }

    @Override
    public void onDisconnect() {
        IsConnected = false;
        tv_edit.setText("打印机（未连接）");
        tv_edit.setTextColor(getResources().getColor(R.color.red_press));
    }

    @Override
    public void onReceive(byte[] bytes) {

    }

    @Override
    public void onConnecting() {
    }

    @Override
    public void onCheckCommand() {
    }

    /**
     * 打印
     */
    public void print() {
        // Sends PrinterTextlist on a pool thread, building a receipt for ESC or a TSC_W by TSC_H
        // mm label for TSC, following the command mode of the open port. On success the list is
        // cleared and the printer closed. A false result keeps the list, and exceptions are shown
        // as toasts on the main thread.
        if (IsConnected) {
            if (Printer.getPortManager() != null) {
                ThreadPoolManager.getInstance().addTask(new Runnable() {
                    @Override
                    public void run() {
                        boolean sendResult = false;
                        try {
                            Command command = Printer.getPortManager().getCommand();
                            if (command == Command.ESC) {
                                sendResult = Printer.getPortManager().writeDataImmediately(PrintContent.getReceiptH5(mContext, PrinterTextlist));
                            } else if (command == Command.TSC) {
                                sendResult = Printer.getPortManager().writeDataImmediately(PrintContent.getLabel(mContext, PrinterTextlist, TSC_W, TSC_H));
                            }
                            if (sendResult) {
                                PrinterTextlist.clear();
                                Printer.close();
                            }
                            LogUtils.e("send result", sendResult);
                        } catch (IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mContext, getString(R.string.print_fail) + e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        } catch (Exception e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mContext, getString(R.string.print_fail) + e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
            }
        }

    }

    /**
     * Opens the device picker with request code 0, which onActivityResult handles as the printer
     * case.
     */
    public void blueToothDevices() {
        Intent serverIntent = new Intent(mContext, BlueToothDeviceActivity.class);
        startActivityForResult(serverIntent, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAgentWeb != null)
            mAgentWeb.getWebLifeCycle().onDestroy();
        IsConnected = false;
        if (printer != null && Printer.getPortManager() != null) {
            Printer.close();
        }
    }


    /**
     * Hook for history updates; the client calls it before its own super call.
     */
    protected void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
    }

    /**
     * Hook for page completion; the client calls it after AgentWeb's own onPageFinished.
     */
    protected void onPageFinished(WebView webView, String url) {
    }


    /**
     * WebViewClient主要帮助WebView处理各种通知、请求事件的
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        // The client passed to AgentWeb in onCreate; it forwards page events to this activity's
        // overridable hooks and records renderer crashes.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i("Info", "BaseWebActivity onPageStarted");
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            BaseWebActivity.this.onPageFinished(view, url);
        }


        @Override
        public void onReceivedError(WebView view,WebResourceRequest request,WebResourceError error) {
            //打印报错
            super.onReceivedError(view, request, error);
            BaseWebActivity.this.onReceivedError(view, view, request, error);
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            Log.d("WebView", "WebView进程崩溃："+JeezApplication.isBackAPP);
            SharedPrefsUtil.putValue(mContext,"webCrashStatus",true);
            //记录WebView进程崩溃状态
            JeezApplication.isWebCrash = true;
            return super.onRenderProcessGone(view, detail);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            BaseWebActivity.this.doUpdateVisitedHistory(view, url, isReload);
            super.doUpdateVisitedHistory(view, url, isReload);
        }
    };

    /**
     * WebChromeClient主要辅助WebView处理Javascript的对话框、网站图标、网站标题以及网页加载进度等
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {


        // The page title is passed to the default handling only; it is never written into
        // tvTitleName.
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

    };


}
