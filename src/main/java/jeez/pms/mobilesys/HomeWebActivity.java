/*
 * Runs the app's main screen as a TabActivity whose bottom radio buttons switch between hosted tab
 * activities. The desk, message and optional cockpit tabs hold WebTabActivity pages, and the
 * address book and "my" tabs hold native activities. onCreate reads the intent extras, runs the
 * legacy startup in initOldHomePage, builds the tabs in initView, then fetches the offline H5
 * package unless a home URL was passed. The web tabs and this activity talk over EventBus: it
 * posts WebMessageEvent, often sticky, and receives sticky HomeMessageEvent on the main thread to
 * switch tabs, open pages, scan and request permissions. Scan results come back through
 * onActivityResult, are resolved off the main thread, and reach the single Handler, which routes
 * them by code type to native pages or back to the H5 page.
 */
package jeez.pms.mobilesys;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.Zxing.CaptureActivity;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.mitevia.common.widget.toast.ToastUtils;
import com.mitevia.requestmanger.error.RequestException;

import java.io.File;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

import jeez.pms.asynctask.GetNotiCountAsync;
import jeez.pms.asynctask.GetOrgAndDeptAsync;
import jeez.pms.asynctask.GetScanInfoAsync;
import jeez.pms.asynctask.SaveNotificationUserInfoAsync;
import jeez.pms.asynctask.StopNotificationUserInfoAsync;
import jeez.pms.asynctask.dialog.AddWorkOrderListAsync;
import jeez.pms.asynctask.inspection.OccupyScanAsync;
import jeez.pms.bean.BarCodeItems;
import jeez.pms.bean.ConfigurationBean;
import jeez.pms.bean.ConfigurationBeans;
import jeez.pms.bean.DecoBill;
import jeez.pms.bean.DecorateInfo;
import jeez.pms.bean.EquipmentBill;
import jeez.pms.bean.NotiCount;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.ScanEntity;
import jeez.pms.bean.SelfInfo;
import jeez.pms.bean.UIRightDb;
import jeez.pms.bean.UIRightItem;
import jeez.pms.bean.callback.AssignCallback;
import jeez.pms.bean.dialog.MessageItem;
import jeez.pms.bus.HomeMessageEvent;
import jeez.pms.bus.WebMessageEvent;
import jeez.pms.cache.h5.H5CacheManager;
import jeez.pms.cache.h5.H5ZipManager;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.chat.utils.MarketUtils;
import jeez.pms.chat.utils.NotificationUtils;
import jeez.pms.chat.utils.SharedPrefsUtil;
import jeez.pms.chat.utils.TimeUtils;
import jeez.pms.chat.utils.ToastUtil;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.DialogTipsDb;
import jeez.pms.common.InspectionDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.ThirdUrlDb;
import jeez.pms.common.UserRightDb;
import jeez.pms.common.XmlHelper;
import jeez.pms.map.BaiduMapSDKReceiver;
import jeez.pms.mobilesys.HousekeeperCommunication.HousekeeperCommunication;
import jeez.pms.mobilesys.LegacyProject.LegacyProjectActivity;
import jeez.pms.mobilesys.addressbook.AddressbookActivity2;
import jeez.pms.mobilesys.affix.NewAffixActivity;
import jeez.pms.mobilesys.agentweb.WebTabActivity;
import jeez.pms.mobilesys.attendance.AttendanceActivity;
import jeez.pms.mobilesys.baoxiaodan.FeiyongBaoxiaodanActivity;
import jeez.pms.mobilesys.baoxiaodan.TravelBillActivity;
import jeez.pms.mobilesys.businessmanage.BusinessManageActivity;
import jeez.pms.mobilesys.calendar.NewCalendarActivity;
import jeez.pms.mobilesys.decorateinspect.DecorateInspectActivity;
import jeez.pms.mobilesys.deviceinfo.DeviceInfoActivity;
import jeez.pms.mobilesys.deviceinfo.EquipmentExpireActivity;
import jeez.pms.mobilesys.dispatch.DispatchKJActivity;
import jeez.pms.mobilesys.dispatch.OrgSelectActivity;
import jeez.pms.mobilesys.emails.EmailActivity;
import jeez.pms.mobilesys.filetrans.FileTransActivity;
import jeez.pms.mobilesys.inspection.EquipmentActivity;
import jeez.pms.mobilesys.inspection.EquipmentBillActivity;
import jeez.pms.mobilesys.inspection.EquipmentCycleActivity;
import jeez.pms.mobilesys.inspection.FreeInspectionActivity;
import jeez.pms.mobilesys.inspection.InspectionLineShowActivity;
import jeez.pms.mobilesys.inspection.InspectionPointItemActivity;
import jeez.pms.mobilesys.inspection.InspectionScanBillsListActivity;
import jeez.pms.mobilesys.inspection.InspectionScanBillsListCycleActivity;
import jeez.pms.mobilesys.journal.SendJournalActivity;
import jeez.pms.mobilesys.knowlege.KnowledgeActivity;
import jeez.pms.mobilesys.licenseborrow.LicenseBorrowActivity;
import jeez.pms.mobilesys.material.NewMaterialBillActivity;
import jeez.pms.mobilesys.message.MessageActivity;
import jeez.pms.mobilesys.my.MyActivity;
import jeez.pms.mobilesys.outwork.StartOutWorkActivity;
import jeez.pms.mobilesys.overtimeapply.OvertimeApplyActivity;
import jeez.pms.mobilesys.planmanage.AddPlanCompletionActivity;
import jeez.pms.mobilesys.release.GoodsReleaseActivity;
import jeez.pms.mobilesys.tiaoban.NewTiaoBanActivity;
import jeez.pms.mobilesys.tiaoxiu.NewTiaoxiuActivity;
import jeez.pms.mobilesys.training.TrainingActivity;
import jeez.pms.mobilesys.travelapply.NewTravelApplyActivity;
import jeez.pms.mobilesys.undertakecheck.UndertakeCheckListActivity;
import jeez.pms.mobilesys.undertakecheck.UndertakeCheckUtil;
import jeez.pms.mobilesys.vacationapply.VacationApplyActivity;
import jeez.pms.mobilesys.work.MyProcessActivity;
import jeez.pms.mobilesys.worklog.WorkLogActivity;
import jeez.pms.net.entity.FileDownloadEntity;
import jeez.pms.net.http.RetrofitCallback;
import jeez.pms.net.http.RetrofitFileUtils;
import jeez.pms.net.network.NetType;
import jeez.pms.net.network.NetWork;
import jeez.pms.net.network.NetworkManager;
import jeez.pms.shortcutbadger.ShortcutBadger;
import jeez.pms.utils.AppUtils;
import jeez.pms.utils.DebounceManager;
import jeez.pms.utils.file.FileUtils;
import jeez.pms.utils.permission.JeezPermission;
import jeez.pms.utils.permission.PermissionListener;
import jeez.pms.utils.permission.PermissionsUtil;
import jeez.pms.view.AppUpDialog;
import jeez.pms.view.CommonDialog;
import jeez.pms.view.widget.dialog.JzProgressDialog;
import jeez.pms.web.pojo.WebRemindParams;
import jeez.pms.web.utils.PageUtils;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.ksoap2.serialization.SoapObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Stays registered on EventBus and with NetworkManager from onCreate until onDestroy, so
 * HomeMessageEvent posts and network changes reach it only while it is alive.
 */
public class HomeWebActivity extends TabActivity {
    //是否隐藏底部导航栏
    private boolean hideBottomNav;

    //是否加载完登陆离线包
    private boolean loginZipFinish;

    public static final int BILL_FLAG = 0;

    /**
     * Parsed by getScanData from the same XML as the ScanEntity on each non-door scan, so it
     * always reflects the most recent scan answer.
     */
    public BarCodeItems BarCodes;//万能扫一扫中获取到的结构体
    /**
     * Remind type keys that the GO_HOME_REMIND branch of MessageEventBus compares with the event's
     * remind type; each selects one handle method, and any other string does nothing.
     */
    public static final String NewScanBill = "NewScanBill";
    public static final String EpuipMentPlan = "EpuipMentPlan";
    public static final String EquipmentExpire = "EquipmentExpire";
    public static final String ScanUnusual = "ScanUnusual";

    /**
     * Offline page names passed as OfflinePageName to the desk and message web tabs; WorkV2 is
     * also sent as the route name of push pages.
     */
    public static final String BOTTOM_TAB_WORK_V2 = "WorkV2";
    public static final String BOTTOM_TAB_MESSAGE_V2 = "MessageV2";

    /**
     * Intent extra keys read in onCreate; a non-empty homeUrl makes the desk tab load that URL
     * directly and skips the offline package download.
     */
    public static final String EXTRA_KEY_LOGIN_ZIP_FINISH = "loginZipFinish";
    public static final String EXTRA_KEY_HIDE_BOTTOM_NAV = "hideBottomNav";
    public static final String EXTRA_KEY_HOME_URL = "homeUrl";

    /**
     * Copied from the Config preferences in initOldHomePage; the version checks in this class read
     * Config.ApiVersion instead.
     */
    private int ApiVersion = 0;
    /**
     * Stays -1 until the background thread in GetPersionnelRelation sets it to 1 or 0 from the
     * server answer, so -1 means no answer yet.
     */
    public int IsRelation = -1;//判断联系人是否有关联
    /**
     * Spinner created lazily by loading() and reused after that; hideLoadingBar and the handler
     * branches dismiss it, and it is kept apart from zipLoadingBar.
     */
    public ProgressDialog loadingBar;
    private TabHost tabHost;
    /**
     * Entity IDs read from UserRightDb for the current user in initOldHomePage; together with
     * uiRightItems they gate which scan results the handler may open.
     */
    private List<Integer> entityIDList;
    /**
     * The "Config" preferences, opened in initOldHomePage; onResume, setBadgerCount and the
     * notification dialog all read it, so initOldHomePage must run before them.
     */
    public SharedPreferences sp;
    /**
     * Value from CommonHelper.gettime, sent as lastTime by oldGetUpdate.
     */
    private String time;
    private CommonDialog forceUpgradeDialog;
    private CommonDialog Upgrade6sDialog;
    /**
     * Stored by a REQUEST_PERMISSION event and called from onRequestPermissionsResult; only one
     * pending callback is kept, and a second request replaces the first.
     */
    private HomeMessageEvent.PermissionCallback permissionCallback;
    /**
     * Static, so it is shared by every instance; GetExternalConfiguration clears it and refills it
     * with enabled entries on a background thread.
     */
    public static List<ConfigurationBean> ConfigurationList = new ArrayList<>();
    private BaiduMapSDKReceiver mReceiver;
    /**
     * Holds the ScanEntity of the last inspection scan so the claim dialog buttons and the async
     * callbacks can read it after the handler case has returned.
     */
    private ScanEntity scanEntityInspe;//扫描巡检器保存查询结果
    /**
     * Right items from UIRightDb for the current user, loaded in initOldHomePage before initView
     * reads them for the address book tab.
     */
    private List<UIRightItem> uiRightItems;
    /**
     * Raw text of the last home scan, set in onActivityResult; the handler later forwards it to
     * the H5 page or shows it as dialog text.
     */
    private String mScanCode;
    /**
     * Set on the update-check thread before the handler message is sent, and read by upgradeDialog
     * and actualUpgrade to choose the forced flow.
     */
    private boolean forceUpdateApp;//强制升级
    /**
     * Request code that onRequestPermissionsResult requires before it calls permissionCallback, so
     * callers sending REQUEST_PERMISSION events must use this value.
     */
    public static final int REQUEST_PERMISSIONS = 1003;
    /**
     * Handler message codes; the handler also handles the literal values 10 and 163, and a 2 sent
     * by oldGetUpdate only reaches the default branch.
     */
    private static final int HANDLER_CODE_UPDATE_APP_DIALOG = 1;
    private static final int REQUEST_CODE_HOME_SCAN = 1001;
    public static final int REQUEST_CODE_GO_TO_APPROVAL_BILL = 1002;

    private final static int HANDLER_CODE_SCAN_RESULT = 1008;
    private final static int HANDLER_CODE_ERROR_OR_TEXT = 1009;

    //H5离线包相关
    public static boolean testUseLocalZip = false; //本地离线包调试
    private boolean testUseOnlineUrl = false; //测试使用在线h5链接
    private H5CacheManager manager;
    /**
     * Set by realDownloadOfflinePage before the request starts, so its onStart callback knows
     * whether to show the spinner; a company switch sets it false.
     */
    private boolean showProgressDialog;
    /**
     * Set false when downloadOfflinePage starts and true once loadWebPage has posted a local page
     * URL.
     */
    private boolean isShowH5Page;
    /**
     * Separate spinner for the offline package, so hideLoadingBarWithZip and hideLoadingBar each
     * close only their own dialog.
     */
    public ProgressDialog zipLoadingBar;
    private JzProgressDialog progressDialog;
    private boolean localZipH505;
    /**
     * When non-empty, initView points the desk tab at this URL and onCreate skips
     * downloadOfflinePage.
     */
    private String homeUrl;
    /**
     * Pairs HIDE_HOME_TAB events: set when the bar hides, and a reload is posted on the next show
     * only if it was set.
     */
    private boolean isEnterFuncPage; //是否是进入功能页;
    /**
     * Tag of the selected bottom tab, compared with the desk and to-do string resources to pick
     * the web tab name; changeTab does not update it.
     */
    private String currentTabName;

    private RadioGroup rgBottomNav;
    private FrameLayout flBottomTabContainer;
    private RadioButton rbFunctionDesk;
    private RadioButton rbTodo;
    private RadioButton rbCockpit;
    private RadioButton rbAddressBook;
    private RadioButton rbMy;
    /**
     * Keeps the first onResume, which follows onCreate where the desk tab was just selected, from
     * posting a tab-change callback.
     */
    private boolean isFirstEnter = true;
    /**
     * Kept as a field because setBottomTabContainerVisible re-inits it with a different
     * keyboardEnable value each time the bar shows or hides.
     */
    private ImmersionBar immersionBar;


    /**
     * Passes the RELOAD_WEB_PAGE posts triggered by HIDE_HOME_TAB events through DebounceManager
     * with the window of 500 given here, so quick hide and show pairs do not each reload.
     */
    private final DebounceManager debouncer = new DebounceManager(500);

    /**
     * Startup order matters: views need setContentView, initView needs the rights loaded by
     * initOldHomePage, and the offline download starts only after the tabs exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login but with a network the activity finishes and restarts at SplashActivity;
        // finish() does not end the method, so the setup below still runs before the activity goes
        // away.
        if (!SelfInfo.IsLogin && CommonHelper.isConnectNet(AppUtils.getApp())) {
            finish();
            Intent intent = new Intent(HomeWebActivity.this, SplashActivity.class);
            startActivity(intent);
        }
        // Must precede initView, whose findViewById and getTabHost calls need this layout.
        setContentView(R.layout.activity_tab_hos_web);
        // EventBus hands any stored sticky HomeMessageEvent to MessageEventBus during
        // registration, which is before initView has looked up the radio buttons.
        EventBus.getDefault().register(this);

        // Dark status bar text on white; keyboardEnable starts false and
        // setBottomTabContainerVisible switches it when the bottom bar hides.
        immersionBar = ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .keyboardEnable(false);
        immersionBar.init();


        Intent intent = getIntent();
        if (intent != null) {
            // Both flags default to false when the extras are absent, so a plain launch shows the
            // bottom bar and downloads the package itself.
            loginZipFinish = intent.getBooleanExtra(EXTRA_KEY_LOGIN_ZIP_FINISH, false);
            hideBottomNav = intent.getBooleanExtra(EXTRA_KEY_HIDE_BOTTOM_NAV, false);
            homeUrl = intent.getStringExtra(EXTRA_KEY_HOME_URL);
        }

        localZipH505 = SharedPrefsUtil.getValue(this, "zipH505", false);
        // The stored H5 token is restored first; downloadOfflinePage falls back to the login token
        // only when this is empty.
        Config.H5Token = SharedPrefsUtil.getValue(this, "h5Token", "");
        // Runs before initView because initView reads uiRightItems, which initOldHomePage loads
        // from the local database.
        initOldHomePage();
        initView();

        // With a home URL the desk tab was already set to load it directly in initView, so no
        // offline package is fetched.
        if (TextUtils.isEmpty(homeUrl)) {
            //拉取离线包资源包
            if (testUseOnlineUrl) {
                // Online test mode hands the login token to the web pages and fetches no package.
                Config.H5Token = SelfInfo.LoginToken;
            } else {
                downloadOfflinePage();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted sticky so a web tab receives it even if it subscribes later; onStop posts the
        // same event.
        EventBus.getDefault().postSticky(new WebMessageEvent(WebMessageEvent.WebMessageCode.RELOAD_WEB_PAGE));
        Log.d("WebView进程崩溃", "首页onResume");
        try {
            // On later resumes while the desk tab is current, the desk web page is told again that
            // it is the active tab.
            if (!isFirstEnter && TextUtils.equals(currentTabName, getString(R.string.home_tab_function_desk))) {
                WebMessageEvent webMessageEvent = new WebMessageEvent(WebMessageEvent.WebMessageCode.CHANGE_TAB_CALLBACK);
                webMessageEvent.setHomeTabName("ChangeHomeTab_WorkDesktop");
                EventBus.getDefault().post(webMessageEvent);
            }
            isFirstEnter = false;

            //角标
            if (sp.getBoolean("haveNewUndeal", false)) {
                setBadgerCount();
            }
            // Reset on every resume so the flag starts true whenever the home screen returns.
            Config.NotWfWorkFlowDefID = true;
            CommonHelper.InstallAPK(HomeWebActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("WebView进程崩溃", "首页onSaveInstanceState");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The same sticky reload as in onResume, so the web page reloads when the home screen
        // leaves the foreground as well.
        EventBus.getDefault().postSticky(new WebMessageEvent(WebMessageEvent.WebMessageCode.RELOAD_WEB_PAGE));
    }

    /**
     * Builds the tabs in display order and selects the desk tab; the cockpit and address book tabs
     * are only added when their checks pass, so their tags may not exist in the TabHost.
     */
    private void initView() {
        // TabActivity.getTabHost needs the layout set in onCreate to contain the standard tabhost
        // id.
        tabHost = this.getTabHost();
        flBottomTabContainer = findViewById(R.id.flBottomTabContainer);
        rgBottomNav = findViewById(R.id.rgBottomNav);
        rbFunctionDesk = findViewById(R.id.rbFunctionDesk);
        rbTodo = findViewById(R.id.rbTodo);
        rbCockpit = findViewById(R.id.rbCockpit);
        rbAddressBook = findViewById(R.id.rbAddressBook);
        rbMy = findViewById(R.id.rbMy);

        // With hideBottomNav the container stays gone for the whole life of the activity, because
        // setBottomTabContainerVisible checks the flag again on each call.
        if (hideBottomNav) {
            setBottomTabContainerVisible(View.GONE);
        }

        CommonHelper.getConfigSingleStringKey(this, "DbNumber");
        CommonHelper.getConfigSingleIntKey(this, "UserID");

        //功能台
        String tabTag0 = (String) rbFunctionDesk.getTag();
        TabHost.TabSpec tabSpec0 = tabHost.newTabSpec(tabTag0).setIndicator(tabTag0);
        Intent intent = new Intent(HomeWebActivity.this, WebTabActivity.class);
        if (testUseOnlineUrl) {
            intent.putExtra("Url", "http://192.168.2.68:8080/");
            intent.putExtra("tabName", "ChangeHomeTab_WorkDesktop");
            intent.putExtra("ImmediateLoad", true);
            intent.putExtra("syncAppToken", true);
        } else {
            // The offline desk page is not loaded at once; loadWebPage later posts the package's
            // local index path as a sticky UPDATE_HOME_URL event.
            intent.putExtra("OfflinePageName", BOTTOM_TAB_WORK_V2);
            intent.putExtra("tabName", "ChangeHomeTab_WorkDesktop");
            intent.putExtra("UseOfflinePage", true);
            intent.putExtra("ImmediateLoad", false);
        }
        // These putExtra calls overwrite the values set above, so a home URL wins over both the
        // test and the offline settings.
        if (!TextUtils.isEmpty(homeUrl)) {
            intent.putExtra("Url", homeUrl);
            intent.putExtra("tabName", "ChangeHomeTab_WorkDesktop");
            intent.putExtra("ImmediateLoad", true);
            intent.putExtra("syncAppToken", true);
            intent.putExtra("UseOfflinePage", false);
        }
        tabSpec0.setContent(intent);
        tabHost.addTab(tabSpec0);

        //消息
        String tabTag1 = (String) rbTodo.getTag();
        TabHost.TabSpec tabSpec1 = tabHost.newTabSpec(tabTag1).setIndicator(tabTag1);
        Intent intent1 = new Intent(HomeWebActivity.this, WebTabActivity.class);
        if (testUseOnlineUrl) {
            intent1.putExtra("Url", "http://192.168.2.68:8080/#/MessageV2");
            intent.putExtra("tabName", "ChangeHomeTab_Message");
            intent1.putExtra("ImmediateLoad", true);
            intent1.putExtra("syncAppToken", true);
        } else {
            // Same offline setup as the desk tab but with the MessageV2 page and the message tab
            // name.
            intent1.putExtra("OfflinePageName", BOTTOM_TAB_MESSAGE_V2);
            intent1.putExtra("tabName", "ChangeHomeTab_Message");
            intent1.putExtra("UseOfflinePage", true);
            intent1.putExtra("ImmediateLoad", false);
        }
        tabSpec1.setContent(intent1);
        tabHost.addTab(tabSpec1);

        //驾驶舱
        if (TextUtils.isEmpty(CommonUtils.CockpitChartUrl)) {
            rbCockpit.setVisibility(View.GONE);
        } else {
            rbCockpit.setVisibility(View.VISIBLE);
            String tabTag2 = (String) rbCockpit.getTag();
            TabHost.TabSpec tabSpec2 = tabHost.newTabSpec(tabTag2).setIndicator(tabTag2);
            intent = new Intent(HomeWebActivity.this, WebTabActivity.class);
            intent.putExtra("Url", CommonUtils.CockpitChartUrl);
            intent.putExtra("IsHiddenNav", 0);
            intent.putExtra("titleName", "驾驶舱");
            intent.putExtra("controlBackBtn", true);
            tabSpec2.setContent(intent);
            tabHost.addTab(tabSpec2);
        }
        //通讯录
        if (isHasRight(30555, uiRightItems)) {
            rbAddressBook.setVisibility(View.GONE);
        } else {
            rbAddressBook.setVisibility(View.VISIBLE);

            String tabTag2 = (String) rbAddressBook.getTag();
            TabHost.TabSpec tabSpec2 = tabHost.newTabSpec(tabTag2).setIndicator(tabTag2);
            intent = new Intent(HomeWebActivity.this, AddressbookActivity2.class);
            tabSpec2.setContent(intent);
            tabHost.addTab(tabSpec2);
        }

        //我的
        String tabTag3 = (String) rbMy.getTag();
        TabHost.TabSpec tabSpec3 = tabHost.newTabSpec(tabTag3).setIndicator(tabTag3);
        intent = new Intent(HomeWebActivity.this, MyActivity.class);
        tabSpec3.setContent(intent);
        tabHost.addTab(tabSpec3);

        // Selecting the to-do tab first makes TabHost start its activity now; the desk tab is then
        // selected so it is the one shown. The listeners are attached only afterwards, so these
        // calls post no events.
        changeTab(rbTodo);
        changeTab(rbFunctionDesk);
        // Set by hand because changeTab does not record the current tab.
        currentTabName = getString(R.string.home_tab_function_desk);

        initListener();
    }

    private void initListener() {
        // Runs on every click, including a click on the button that is already checked, unlike the
        // checked-change listener below which fires only on a real change.
        View.OnClickListener bottomNavOnClick = (v) -> {
            if (!TextUtils.isEmpty((CharSequence) v.getTag())) {
                // Every tab click asks the web pages to refresh the to-do list, whichever tab was
                // clicked.
                EventBus.getDefault().post(new WebMessageEvent(WebMessageEvent.WebMessageCode.REFRESH_TODO_LIST));
                tabHost.setCurrentTabByTag((String) v.getTag());
                // homeTabName stays null for the cockpit, address book and "my" tabs, and the
                // callback event is still posted with null.
                String homeTabName = null;
                if (TextUtils.equals((CharSequence) v.getTag(), getString(R.string.home_tab_function_desk))) {
                    homeTabName = "ChangeHomeTab_WorkDesktop";
                } else if (TextUtils.equals((CharSequence) v.getTag(), getString(R.string.home_tab_to_do))) {
                    homeTabName = "ChangeHomeTab_Message";
                }

                currentTabName = (String) v.getTag();
                WebMessageEvent webMessageEvent = new WebMessageEvent(WebMessageEvent.WebMessageCode.CHANGE_TAB_CALLBACK);
                webMessageEvent.setHomeTabName(homeTabName);
                EventBus.getDefault().post(webMessageEvent);
            }
        };

        rbFunctionDesk.setOnClickListener(bottomNavOnClick);
        rbTodo.setOnClickListener(bottomNavOnClick);
        rbCockpit.setOnClickListener(bottomNavOnClick);
        rbAddressBook.setOnClickListener(bottomNavOnClick);
        rbMy.setOnClickListener(bottomNavOnClick);

        // Any checked change, including one made by changeTab, posts a sticky reload for the web
        // tabs.
        rgBottomNav.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                //数据总线广播，底部tab状态切换
                EventBus.getDefault().postSticky(new WebMessageEvent(WebMessageEvent.WebMessageCode.RELOAD_WEB_PAGE));
            }
        });
    }

    /**
     * Checks the button and switches TabHost to its tag; a null button or one with an empty tag is
     * ignored, and currentTabName is left unchanged.
     */
    private void changeTab(RadioButton rb) {
        if (rb != null) {
            if (!TextUtils.isEmpty((CharSequence) rb.getTag())) {
                rb.setChecked(true);
                tabHost.setCurrentTabByTag((String) rb.getTag());
            }
        }
    }

    /**
     * Opens MyActivity only when the event came from an iframe and the stored company number,
     * passed through CommonHelper.AAtoaa, equals one of two fixed values; otherwise nothing opens,
     * and the caller still returns without switching tabs.
     */
    private void toMyPage(boolean isInIframe) {
        if (isInIframe) {
            String AAAA = CommonHelper.getConfigSingleStringKey(HomeWebActivity.this, "CompanyNumber");
            if (CommonHelper.AAtoaa(AAAA).equals("hnsyczmj") || CommonHelper.AAtoaa(AAAA).equals("itsmtest")) {
                Intent intent = new Intent(HomeWebActivity.this, MyActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Null or empty text shows nothing; on any thread other than the main one the toast is posted
     * through runOnUiThread.
     */
    private void showToast(String s) {
        if (!TextUtils.isEmpty(s)) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ToastUtils.showShort(this, s);
            } else {
                runOnUiThread(() -> ToastUtils.showShort(this, s));
            }
        }
    }

    /**
     * Linear search for an item whose getID equals entityID; a null or empty list gives false.
     * Example: with items 10 and 30555, isHasRight(30555, list) returns true at the second item.
     */
    public boolean isHasRight(int entityID, List<UIRightItem> rightList) {
        if (rightList != null && rightList.size() > 0) {
            for (UIRightItem uiRightItem : rightList) {
                if (uiRightItem.getID() == entityID) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Hands the offline package work to the H5ZipManager instance and reacts through its listener;
     * the page is shown only once a local index path is known.
     */
    private void downloadOfflinePage() {
        isShowH5Page = false;

        // The H5 token falls back to the login token when none was stored.
        if (TextUtils.isEmpty(Config.H5Token)) {
            Config.H5Token = SelfInfo.LoginToken;
        }

        H5ZipManager h5ZipManager = H5ZipManager.getInstance(this);
        h5ZipManager.setH5ManagerListener(new H5ZipManager.H5ManagerListener() {
            @Override
            public void onDownloading() {
                super.onDownloading();
                // A download in progress shows the spinner only during a company switch; a normal
                // launch downloads without it.
                if (CommonUtils.isSwitchCompanyNum) {
                    loadingWithZip("正在加载资源，请稍候");
                }
            }

            @Override
            public void onFinish(boolean isSuccess) {
                super.onFinish(isSuccess);
                // On failure nothing is shown here; a failed download can also be reported through
                // a DOWNLOAD_H5_STATE event handled in MessageEventBus.
                if (isSuccess) {
                    //成功后加载离线包
                    loadWebPage(h5ZipManager.getLocalH5IndexPath());
                }
            }

            @Override
            public void onExistFile(boolean isExistCompressedFile, boolean isExistUnCompressDir) {
                super.onExistFile(isExistCompressedFile, isExistUnCompressDir);
                // Loads the page when the archive exists and either no download is running or a
                // company switch is under way. During a switch it loads only once login has
                // finished; outside a switch it loads at once. Example: archive present, a
                // download running, no switch, so the else branch shows the spinner.
                if (isExistCompressedFile && (!h5ZipManager.isExecuting() || CommonUtils.isSwitchCompanyNum)) {
                    if (h5ZipManager.isLoginFinish()) {
                        loadWebPage(h5ZipManager.getLocalH5IndexPath());
                    } else if (!CommonUtils.isSwitchCompanyNum) {
                        loadWebPage(h5ZipManager.getLocalH5IndexPath());
                    }
                } else {
                    loadingWithZip("正在加载资源，请稍候");
                }
                // Cleared after every check so a later check is not treated as following a
                // finished login.
                h5ZipManager.setLoginFinish(false);
            }
        });

        // When login already finished fetching the package, only the local copy is checked;
        // otherwise the business package is requested.
        if (loginZipFinish) {
            h5ZipManager.checkAndBrowseLocalH5Page();
        } else {
            h5ZipManager.requestBizPkg();
        }
    }

    /**
     * Closes the zip spinner and posts the index path as a sticky UPDATE_HOME_URL event, so a web
     * tab that subscribes later still gets it.
     */
    private void loadWebPage(String h5LocalUrl) {
        hideLoadingBarWithZip();

        isShowH5Page = true;
        WebMessageEvent webMessageEvent = new WebMessageEvent(WebMessageEvent.WebMessageCode.UPDATE_HOME_URL, h5LocalUrl);
        // The tab name is empty unless the desk or to-do tab is current; see getCurHomeTabName.
        webMessageEvent.setHomeTabName(getCurHomeTabName());
        EventBus.getDefault().postSticky(webMessageEvent);
    }

    private void realDownloadOfflinePage(boolean isSwitchCompanyNum) {
        //首页zip下载离线包重复请求
        if (LoginActivity.h5ZipDownloading && !isSwitchCompanyNum) {
            loading("正在加载资源，请稍候");
        }
        // When login has already downloaded the package, the flag is used once and cleared, so
        // only the next call downloads again.
        if (LoginActivity.h5ZipAlreadyDownload) {
            LoginActivity.h5ZipAlreadyDownload = false;
            return;
        }

        if (testUseLocalZip) {//本地离线包测试
            Config.H5BaseUrl = "http://192.168.2.68:8330/";
        }

        // Without a base URL there is no download at all.
        if (TextUtils.isEmpty(Config.H5BaseUrl)) {
            return;
        }

        // Normal calls send an empty last file name and show the spinner; a company switch sends
        // the stored zipLastFileName and shows no spinner.
        String lastFileName = "";
        String localLastFileName = SharedPrefsUtil.getValue(this, "zipLastFileName", "");
        if (isSwitchCompanyNum) {
            showProgressDialog = false;
            lastFileName = localLastFileName;
        } else {
            showProgressDialog = true;
        }
        FileDownloadEntity params;
        if (testUseLocalZip) {
            params = new FileDownloadEntity();
        } else {
            // A DbNumber of "001" is sent as "saas"; any other value is sent unchanged.
            String userNum1 = CommonHelper.getConfigSingleStringKey(this, "DbNumber");
            if (TextUtils.equals(userNum1, "001")) {
                userNum1 = "saas";
            }
            params = new FileDownloadEntity(userNum1, CommonHelper.getConfigSingleIntKey(this, "UserID"), lastFileName, 1);
        }
        RetrofitFileUtils.downloadFile(params, new RetrofitCallback<ResponseBody>() {
            @Override
            public void onStart() {
                super.onStart();
                if (showProgressDialog) {
                    loading("正在加载资源，请稍候");
                }
            }

            @Override
            public void onLoading(long total, long current) {

            }

            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    String fileName = response.headers().get("FileName");
                    if (Config.ApiVersion >= 50100) {
                        manager.zipFileStreamSaveToLocal(response.body(), fileName, 1);
                    } else {
                        manager.zipFileStreamSaveToLocal(response.body(), fileName, 0);
                    }
                } else {
                    // A non-2xx answer shows the response message; the spinner is not closed on
                    // this path.
                    ToastUtils.showToast("报错：" + response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                hideLoadingBar();
                // Unknown host and connection failures only hide the spinner, while other errors
                // also show their message.
                if (!((t instanceof UnknownHostException) || (t instanceof ConnectException))) {
                    ToastUtils.showToast(t.getMessage());
                }
            }
        });
    }

    /**
     * Uses a local H5CacheManager from init, not the manager field. The version sent is the stored
     * zipLastFileNamePart2 or, when that is empty, the string resource; a company switch sends an
     * empty name instead.
     */
    private void downloadFixedResourcePkg() {
        H5CacheManager manager = H5CacheManager.init(this);
        String lastUserNum = CommonHelper.getConfigSingleStringKey(this, "DbNumber");
        if (TextUtils.equals(lastUserNum, "001")) {
            lastUserNum = "saas";
        }
        final String finalDbNum = lastUserNum;
        String localVersionInfoTemp = SharedPrefsUtil.getValue(this, "zipLastFileNamePart2", "");
        final String localVersionInfo;
        if (TextUtils.isEmpty(localVersionInfoTemp)) {
            localVersionInfo = getString(R.string.h5_jz_version_md5);
        } else {
            localVersionInfo = localVersionInfoTemp;
        }
        final String finalLastFileName = CommonUtils.isSwitchCompanyNum ? "" : localVersionInfo;

        //判断固定资源是否存在
        manager.checkFileExit("jz.version.js", new H5CacheManager.OnCheckListener() {
            @Override
            public void onSuccess() {
                manager.downloadFixedResourcePkg(HomeWebActivity.this, finalDbNum, finalLastFileName);
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Parses the door code as "&"-separated key=value pairs and calls the door service on a plain
     * thread, then opens ScanCodeResultActivity on the main thread with result code 1 or 0.
     */
    private void getOpenDoorResult(String mScanCode) {
        String DoorNumber = "", IPAddr = "", Port = "", CodeTime = "";
        String[] strs = mScanCode.split("&");
        if (strs != null && strs.length > 0) {

            for (int j = 0; j < strs.length; j++) {
                String str = strs[j];
                // Keys are matched with contains in this order, and the value is everything after
                // the first "=". Example: "Port=8000" gives "8000"; a piece without "=" gives
                // indexOf -1, so the whole piece becomes the value.
                if (str.contains("DoorNumber")) {
                    DoorNumber = str.substring(str.indexOf("=") + 1, str.length());
                } else if (str.contains("IPAddr")) {
                    IPAddr = str.substring(str.indexOf("=") + 1, str.length());
                } else if (str.contains("Port")) {
                    Port = str.substring(str.indexOf("=") + 1, str.length());
                } else if (str.contains("CodeTime")) {
                    CodeTime = str.substring(str.indexOf("=") + 1, str.length());
                }
            }
        }

        // All four values must be non-empty, otherwise only a fixed toast is shown and no request
        // is made.
        if (!TextUtils.isEmpty(DoorNumber) && !TextUtils.isEmpty(IPAddr) && !TextUtils.isEmpty(Port) && !TextUtils.isEmpty(CodeTime)) {
            final HashMap<String, Object> map_inout = new HashMap<>();
            map_inout.put("DbName", CommonHelper.getConfigSingleStringKey(this, "DbNumber"));
            map_inout.put("UserID", CommonHelper.getConfigSingleIntKey(this, "UserID"));
            map_inout.put("PeopleType", 3);
            map_inout.put("DoorNumber", DoorNumber);
            map_inout.put("IPAddress", IPAddr);
            map_inout.put("Port", Port);
            map_inout.put("CodeTime", CodeTime);
            map_inout.put("CommunityTime", TimeUtils.getTimeNow());
            // DoorInvoke is a blocking SOAP call, so it runs on its own thread and results return
            // through runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SoapObject object = null;
                    try {
                        object = ServiceHelper.DoorInvoke("WsInsScanOpenDoor", map_inout, HomeWebActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A failed call or an empty message opens nothing and shows nothing.
                    if (object != null) {
                        String strMsg = object.getProperty(0).toString();
                        if (!TextUtils.isEmpty(strMsg)) {
                            // The text ksoap2 gives for an empty result is shown as failure code 0
                            // without a message.
                            if (strMsg.equals("anyType{}")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(HomeWebActivity.this, ScanCodeResultActivity.class);
                                        intent.putExtra(ScanCodeResultActivity.INTENT_KEY_RESULT_CODE, 0);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                try {
                                    // A parsed result gives code 1 on success, or code 0 with the
                                    // server's error message when there is one.
                                    ResponseResult result = XmlHelper.deResponseResultSerialize(strMsg);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(HomeWebActivity.this, ScanCodeResultActivity.class);
                                            if (result.isSuccess()) {
                                                intent.putExtra(ScanCodeResultActivity.INTENT_KEY_RESULT_CODE, 1);
                                            } else {
                                                intent.putExtra(ScanCodeResultActivity.INTENT_KEY_RESULT_CODE, 0);
                                                if (!TextUtils.isEmpty(result.getErrorMessage())) {
                                                    intent.putExtra(ScanCodeResultActivity.INTENT_KEY_RESULT_MSG, result.getErrorMessage());
                                                }
                                            }
                                            startActivity(intent);
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(HomeWebActivity.this, ScanCodeResultActivity.class);
                                            intent.putExtra(ScanCodeResultActivity.INTENT_KEY_RESULT_CODE, 0);
                                            startActivity(intent);
                                        }
                                    });
                                }
                            }
                        }
                    }
                }

            }).start();
        } else {
            ToastUtil.toastShort(this, "参数错误");
        }
    }

    /**
     * 获取二维码信息
     */
    private void getScanData(String s) {
        // GetScanInfoAsync looks the code up on the server; the OK listener parses the XML and
        // posts to the handler, and every failure path posts HANDLER_CODE_ERROR_OR_TEXT, which
        // closes the spinner started in onActivityResult.
        GetScanInfoAsync async = new GetScanInfoAsync(this, s, 0);
        async.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object arg) {
                if (arg != null) {
                    String strMsg = arg.toString();
                    Log.d("首页万能扫一扫", strMsg);
                    if (!TextUtils.isEmpty(strMsg)) {
                        try {
                            // The same XML is parsed twice: once as the ScanEntity that the
                            // handler routes, and once as the barcode items kept in BarCodes.
                            ScanEntity scanEntity = XmlHelper.deScanEntitySerialize(strMsg);
                            //扫描结果集
                            BarCodes = XmlHelper.deBarCodeItemsSerialize(strMsg);
                            // Code type 10 carries a decoration bill whose details are attached to
                            // the ScanEntity before the normal hand-off below.
                            if (scanEntity.getCodeType() == 10) {//如果是装修单
                                String decorateStr = "";
                                if (strMsg.contains("<DecoBill>") && strMsg.contains("</DecoBill>")) {
                                    try {
                                        // The text from the opening DecoBill tag up to, but not
                                        // including, the closing tag is cut out, then the XML
                                        // declaration is prepended and the closing tag appended.
                                        // Example: "<a><DecoBill><b/></DecoBill></a>" becomes the
                                        // declaration plus "<DecoBill><b/></DecoBill>".
                                        decorateStr = "<?xml version='1.0' encoding='utf-8'?>" +
                                                strMsg.substring(strMsg.indexOf("<DecoBill>"), strMsg.indexOf("</DecoBill>")) +
                                                "</DecoBill>";
                                        DecoBill decoBill = XmlHelper.deResponseDecoBillSerialize(decorateStr);
                                        if (decoBill.getResult().isSuccess()) {
                                            Log.i("getfitmentinfo", decoBill.getResult().toString());
                                            // A bill without a house ends the scan with this error message.
                                            if (!decoBill.getResult().toString().contains("<HouseNumber>")) {
                                                Message msg = handler.obtainMessage();
                                                msg.what = HANDLER_CODE_ERROR_OR_TEXT;
                                                if (!TextUtils.isEmpty(decoBill.getResult().getErrorMessage())) {
                                                    msg.obj = decoBill.getResult().getErrorMessage();
                                                } else {
                                                    msg.obj = "装修二维码不正确";
                                                }
                                                handler.sendMessage(msg);
                                                return;
                                            }
                                            DecorateInfo decorateInfo = XmlHelper.deDecorateInfoSerialize(decoBill.getResult().toString());
                                            if (decorateInfo != null) {
                                                // The decoration info is attached only with a bill
                                                // number; a sign-in time from the bill, when
                                                // present, replaces the one in the info.
                                                if (!TextUtils.isEmpty(decorateInfo.getBillNo())) {
                                                    if (!TextUtils.isEmpty(decoBill.getSignInTime())) {
                                                        decorateInfo.setSignInTime(decoBill.getSignInTime());
                                                    }
                                                    scanEntity.setDecorate(decorateInfo);
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        // A parse error here is only printed, and the ScanEntity
                                        // still goes to the handler without decoration info.
                                        e.printStackTrace();
                                    }
                                }
                            } else if (scanEntity.getCodeType() == 11) {
                                if (loadingBar != null) {
                                    loadingBar.dismiss();
                                }
                                if (!TextUtils.isEmpty(scanEntity.getValue())) {

                                    Intent intent = new Intent(HomeWebActivity.this, ScanPCloginActivity.class);
                                    intent.putExtra("Value", scanEntity.getValue());
                                    startActivity(intent);
                                } else if (!TextUtils.isEmpty(scanEntity.getErrMsg()) && scanEntity.getErrMsg().contains("二维码已失效")) {
                                    Toast.makeText(HomeWebActivity.this, scanEntity.getErrMsg(), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(HomeWebActivity.this, "未找到相关数据", Toast.LENGTH_SHORT).show();
                                }
                                return;
                            }
                            Message msg = handler.obtainMessage();
                            msg.obj = scanEntity;
                            // Business type 0 goes to the general scan routing; any other value
                            // goes to case 10, the inspection routing.
                            if (scanEntity.getBusinessType() == 0) {
                                msg.what = HANDLER_CODE_SCAN_RESULT;
                                handler.sendMessage(msg);
                            } else {
                                msg.what = 10;
                                handler.sendMessage(msg);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            HomeWebActivity.this.handler.sendEmptyMessage(HANDLER_CODE_ERROR_OR_TEXT);
                        }
                    } else {
                        HomeWebActivity.this.handler.sendEmptyMessage(HANDLER_CODE_ERROR_OR_TEXT);
                    }
                } else {
                    HomeWebActivity.this.handler.sendEmptyMessage(HANDLER_CODE_ERROR_OR_TEXT);
                }
            }
        });
        async.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object arg) {
                // A non-empty failure argument becomes the toast text through msg.obj.
                if (!TextUtils.isEmpty(arg.toString())) {
                    Message msg = handler.obtainMessage();
                    msg.what = HANDLER_CODE_ERROR_OR_TEXT;
                    msg.obj = arg.toString();
                    handler.sendMessage(msg);
                } else {
                    HomeWebActivity.this.handler.sendEmptyMessage(HANDLER_CODE_ERROR_OR_TEXT);
                }
            }
        });
        async.execute();
    }

    //region OldHomePage 旧的HomePage内容

    private void initOldHomePage() {
        // Registers this activity so that the @NetWork-annotated network method receives
        // connection changes until onDestroy unregisters it.
        NetworkManager.getInstance().registerObserver(this);

        initBaiduMap();

        if (CommonUtils.IsNotFlags) {
            // FLAG_SECURE keeps the window out of screenshots and screen recordings while the flag
            // is on.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        sp = getSharedPreferences("Config", Context.MODE_PRIVATE);

        // Writes back the same value it just read, then registers push user info when it is true
        // and stops it when it is false; a missing key counts as false.
        if (sp.getBoolean("isenableservice", false)) {
            sp.edit().putBoolean("isenableservice", true).apply();
            new SaveNotificationUserInfoAsync(HomeWebActivity.this, SelfInfo.PushChannelID, SelfInfo.PushUserID, 3).execute();
        } else {
            sp.edit().putBoolean("isenableservice", false).apply();
            new StopNotificationUserInfoAsync(HomeWebActivity.this, SelfInfo.PushChannelID, SelfInfo.PushUserID, 3).execute();
        }
        int userid = CommonHelper.getConfigSingleIntKey(this, "UserID");
        // The shared database is closed after each query, so every later use must open it again.
        entityIDList = new UserRightDb(String.valueOf(userid)).query();
        DatabaseManager.getInstance().closeDatabase();
        uiRightItems = new UIRightDb(String.valueOf(userid)).query();
        DatabaseManager.getInstance().closeDatabase();
        ApiVersion = sp.getInt("ApiVersion", 0);

        AppManager.getAppManager().addActivity(this);

        time = CommonHelper.gettime(this);
        // Standalone installs check for updates; when SelfInfo.isAAR is set, JumpFunction opens
        // the function named in Config.Function_Name instead.
        if (!SelfInfo.isAAR) {
            getupdate();
        }
        //角标
        setBadgerCount();

        if (SelfInfo.isAAR) {
            JumpFunction();
        }

        boolean isEnabled = NotificationUtils.isNotificationEnabled(this);
        boolean showDialog = sp.getBoolean("SP_SHOW_NOTIFICATION_DIALOG", true);
        // The notification prompt appears only when notifications are off and the user has not
        // chosen the button that stores the "don't ask" flag in showBackDialog.
        if (!isEnabled && showDialog) {
            showBackDialog();
        }

        // When isSaveCamera is false, every start deletes cached jpg and jpeg files under
        // Jeez-cache, clears two stored image lists and runs UndertakeCheckUtil.deleteall.
        if (!sp.getBoolean("isSaveCamera", true)) {
            String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
            File SDPath = new File(sdcard + "/Jeez-cache/");
            CommonHelper.setConfigSingleStringKey(this, "SaveAddMaintainImageList", "");
            CommonHelper.setConfigSingleStringKey(this, "OutWorkStartImageList", "");
            deleteDirWihtFile(SDPath);
            UndertakeCheckUtil.deleteall();
        }
        // The agreement dialog shows only when the agreement URL resource, the stored version and
        // the current version are all non-empty, the stored version is not "0" and it differs from
        // the current one. Example: stored "1", current "2" and LoginShowAgreement false shows the
        // dialog.
        if (!TextUtils.isEmpty(getString(R.string.AgreementURL))) {
            if (!TextUtils.isEmpty(CommonHelper.getConfigSingleStringKey(this, "AgreementVersion"))) {
                if (!TextUtils.isEmpty(CommonUtils.AgreementVersion)) {
                    if (!CommonHelper.getConfigSingleStringKey(this, "AgreementVersion").equals("0")) {
                        if (!CommonHelper.getConfigSingleStringKey(this, "AgreementVersion").equals(CommonUtils.AgreementVersion)) {
                            // When login already showed the agreement, the new version is just
                            // stored; the return also skips the network check and the subsection
                            // flag load below.
                            if (CommonUtils.LoginShowAgreement) {
                                CommonHelper.setConfigSingleStringKey(this, "AgreementVersion", CommonUtils.AgreementVersion);
                                return;
                            }
                            ShowAgreement(CommonUtils.AgreementVersion);
                        }
                    }
                }
            }
        }

        // 是否具有网络
        if (CommonHelper.isConnectNet(AppUtils.getApp())) {
            networkStatusCallback(true, null);
        }

        //分段式关闭功能
        CommonUtils.IsOpenSubsectionType = sp.getBoolean("IsOpenSubsectionType", false);
    }

    /**
     * Wires the agreement dialog built by CommonUtils.showYSXYDialog through its static views, so
     * those views must exist once showYSXYDialog returns; any exception here is only printed.
     */
    private void ShowAgreement(final String Version) {
        try {
            CommonUtils.showYSXYDialog(this, getString(R.string.app_name));
            CommonUtils.tvYHXY.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both the user agreement and the privacy links open the same AgreementURL,
                    // each with its own title.
                    Intent intent = new Intent(getApplicationContext(), HousekeeperCommunication.class);
                    intent.putExtra("Tital", "用户协议");
                    String AgreementURL = getString(R.string.AgreementURL);
                    intent.putExtra("Url", AgreementURL);
                    startActivity(intent);
                }
            });
            CommonUtils.tvYSZC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), HousekeeperCommunication.class);
                    intent.putExtra("Tital", "隐私政策");
                    String AgreementURL = getString(R.string.AgreementURL);
                    intent.putExtra("Url", AgreementURL);
                    startActivity(intent);
                }
            });
            CommonUtils.tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirming stores the accepted version, so the check in initOldHomePage no
                    // longer matches, and broadcasts the "Agreement" action.
                    CommonHelper.setConfigSingleStringKey(HomeWebActivity.this, "AgreementVersion", Version);
                    CommonUtils.dismissInfoNoticeDialog();

                    Intent intent = new Intent("Agreement");
                    sendBroadcast(intent);

                    String AgreementURL = getString(R.string.AgreementURL);
                    if (!TextUtils.isEmpty(AgreementURL)) {
                    }
                }
            });
            // Refusing the agreement closes the home screen.
            CommonUtils.tvCancel.setOnClickListener(view -> {
                CommonUtils.dismissInfoNoticeDialog();
                finish();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recursively deletes only files ending in .jpg or .jpeg and leaves every other file and
     * folder; a folder is removed only when its own name ends that way.
     */
    public void deleteDirWihtFile(File dir) {
        try {
            if (dir == null || !dir.exists() || !dir.isDirectory())
                return;
            // If listFiles returns null for an unreadable folder, the loop throws and the catch
            // ends the work for that folder.
            for (File file : dir.listFiles()) {
                if (file.isFile()) {
                    if (file.getName().endsWith(".jpg") || file.getName().endsWith(".jpeg"))
                        file.delete();
                } else if (file.isDirectory())
                    deleteDirWihtFile(file); // 递归处理子目录
            }
            if (dir.getName().endsWith(".jpg") || dir.getName().endsWith(".jpeg"))
                dir.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 为了能正常使用本应用推送通知功能，请确保开启本应用通知权限，且通知类别中的所有类别通知权限也处于开启状态
     */
    private void showBackDialog() {
        // The left button stores the flag that stops this prompt at later starts; the right button
        // opens the notification settings through NotificationUtils.
        String msg = "为了能正常使用本应用推送通知功能，请确保开启本应用通知权限，且通知类别中的所有类别通知权限也处于开启状态";
        CommonDialog dialog = new CommonDialog(this, msg, "不再提示", "确定") {
            @Override
            public void onBtnLeftClick() {
                dismiss();
                SharedPreferences.Editor edit = sp.edit();
                edit.putBoolean("SP_SHOW_NOTIFICATION_DIALOG", false);
                edit.apply();
            }

            @Override
            public void onBtnRightClick() {
                dismiss();
                NotificationUtils.gotoSet(HomeWebActivity.this);
            }
        };
        dialog.show();
    }

    /**
     * Maps the short code in Config.Function_Name to one activity and starts it; an empty or
     * unknown code starts nothing.
     */
    private void JumpFunction() {
        Intent intent = new Intent();
        if (TextUtils.isEmpty(Config.Function_Name)) {
            return;
        }

        if (Config.Function_Name.equals("wq")) {
            intent.setClass(this, StartOutWorkActivity.class);
        } else if (Config.Function_Name.equals("jb")) {
            intent.setClass(this, OvertimeApplyActivity.class);
        } else if (Config.Function_Name.equals("tx")) {
            intent.setClass(this, NewTiaoxiuActivity.class);
        } else if (Config.Function_Name.equals("xj")) {
            intent.setClass(this, VacationApplyActivity.class);
        } else if (Config.Function_Name.equals("yj")) {
            intent.setClass(this, EmailActivity.class);
        } else if (Config.Function_Name.equals("wjcy")) {
            intent.setClass(this, FileTransActivity.class);
        } else if (Config.Function_Name.equals("qb")) {
            intent.setClass(this, NewAffixActivity.class);
        } else if (Config.Function_Name.equals("zsk")) {
            intent.setClass(this, KnowledgeActivity.class);
        } else if (Config.Function_Name.equals("rcap")) {
            intent.setClass(this, NewCalendarActivity.class);
        } else if (Config.Function_Name.equals("hyssq")) {
            intent.setClass(this, MeetingRoomActivity.class);
        } else if (Config.Function_Name.equals("zzjy")) {
            intent.setClass(this, LicenseBorrowActivity.class);
        } else if (Config.Function_Name.equals("clsq")) {
            intent.setClass(this, VehicleRequestActivity.class);
        } else if (Config.Function_Name.equals("rz")) {
            intent.setClass(this, SendJournalActivity.class);
        } else if (Config.Function_Name.equals("qydx")) {
            intent.setClass(this, MessageActivity.class);
        } else if (Config.Function_Name.equals("cc")) {
            intent.setClass(this, NewTravelApplyActivity.class);
        } else if (Config.Function_Name.equals("tbsq")) {
            intent.setClass(this, NewTiaoBanActivity.class);
        } else if (Config.Function_Name.equals("fybx")) {
            intent.setClass(this, FeiyongBaoxiaodanActivity.class);
        } else if (Config.Function_Name.equals("clfbx")) {
            intent.setClass(this, TravelBillActivity.class);
        } else if (Config.Function_Name.equals("ydkx")) {
            intent.setClass(this, AttendanceActivity.class);
        } else if (Config.Function_Name.equals("px")) {
            // This branch and the meter branch build a new explicit Intent instead of calling
            // setClass, which opens the same activity.
            intent = new Intent(this, TrainingActivity.class);
        } else if (Config.Function_Name.equals("fwpg")) {
            intent.setClass(this, OrgSelectActivity.class);
        } else if (Config.Function_Name.equals("ybcb")) {
            intent = new Intent(this, MeterActivity.class);
        } else if (Config.Function_Name.equals("khts")) {
            intent.setClass(this, ComplainActivity.class);
        } else if (Config.Function_Name.equals("xunjian")) {
            intent.setClass(this, EquipmentBillActivity.class);
        } else if (Config.Function_Name.equals("sbby")) {
            intent.setClass(this, DeviceMaintainActivity.class);
        } else if (Config.Function_Name.equals("sbwx")) {
            intent.setClass(this, DeviceActivity.class);
        } else if (Config.Function_Name.equals("gzjc")) {
            intent.setClass(this, CheckWorkActivity.class);
        } else if (Config.Function_Name.equals("zyxj")) {
            intent.setClass(this, FreeInspectionActivity.class);
        } else if (Config.Function_Name.equals("pd")) {
            intent.setClass(this, WhCheckActivity.class);
        } else if (Config.Function_Name.equals("lld")) {
            intent.setClass(this, NewMaterialBillActivity.class);
        } else if (Config.Function_Name.equals("khjc")) {
            intent.setClass(this, CheckExamineActivity.class);
        } else if (Config.Function_Name.equals("zxxc")) {
            intent.setClass(this, DecorateInspectActivity.class);
        } else if (Config.Function_Name.equals("cjcy")) {
            intent.setClass(this, UndertakeCheckListActivity.class);
        } else if (Config.Function_Name.equals("cjgl")) {
            intent.setClass(this, BusinessManageActivity.class);
        } else if (Config.Function_Name.equals("gzrz")) {
            intent.setClass(this, WorkLogActivity.class);
        } else if (Config.Function_Name.equals("fwbx")) {
            intent.setClass(this, LegacyProjectActivity.class);
        } else if (Config.Function_Name.equals("jhgl")) {
            intent.setClass(this, AddPlanCompletionActivity.class);
        } else {
            return;
        }
        startActivity(intent);
    }

    /**
     * Fetches the unread total; on success it stores the count, clears haveNewUndeal, sets the
     * launcher badge through ShortcutBadger and records the update time. Failures leave everything
     * unchanged.
     */
    public void setBadgerCount() {
        GetNotiCountAsync asy = new GetNotiCountAsync(HomeWebActivity.this);
        asy.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object arg) {
                if (arg != null) {
                    NotiCount notiCount = null;
                    try {
                        notiCount = XmlHelper.deNotiCountSerialize(arg.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (notiCount != null) {
                        int allCount = notiCount.getTotalCount();
                        Log.d("badgerCount", "totalCount = " + allCount);
                        // Each value is written with its own apply, so the three writes are
                        // separate editor commits.
                        sp.edit().putInt("badgerCount", allCount).apply();
                        sp.edit().putBoolean("haveNewUndeal", false).apply();
                        ShortcutBadger.applyCount(HomeWebActivity.this, allCount);
                        long badgeUpdateTime = System.currentTimeMillis();
                        sp.edit().putLong("badgeUpdateTime", badgeUpdateTime).apply();
                    }
                }
            }
        });

        asy.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sendor, Object arg) {

            }
        });
        asy.execute();
    }

    /**
     * Skipped while an app download is in progress; otherwise the update check runs on a new
     * thread because the SOAP calls block.
     */
    private void getupdate() {
        //app下载期间不请求更新
        if (SoftwareUpgradeUtility.isStartDownload) {
            return;
        }

        new Thread(() -> {
            // From API version 41302, CheckAPPVersion runs first: any non-empty answer other than
            // ksoap2's empty text sets the forced flag and shows the dialog, and an empty answer
            // falls back to the older check.
            if (Config.ApiVersion >= 41302) {
                HashMap<String, Object> map_inout = new HashMap<String, Object>();
                map_inout.put("DbName", CommonHelper.getConfigSingleStringKey(HomeWebActivity.this, "DbNumber"));
                map_inout.put("UserID", CommonHelper.getConfigSingleIntKey(HomeWebActivity.this, "UserID"));
                SoapObject object = null;
                try {
                    object = ServiceHelper.Invoke("CheckAPPVersion", map_inout, HomeWebActivity.this);
                    if (object != null) {
                        String strMsg = object.getProperty(0).toString();
                        if (!TextUtils.isEmpty(strMsg) && !TextUtils.equals(strMsg, "anyType{}")) {
                            forceUpdateApp = true;
                            handler.sendEmptyMessage(HANDLER_CODE_UPDATE_APP_DIALOG);
                        } else {
                            forceUpdateApp = false;
                            oldGetUpdate();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                oldGetUpdate();
            }
        }).start();
    }

    /**
     * Runs on the calling background thread; an answer of "1" shows the normal update dialog, and
     * any other non-empty answer sends message 2.
     */
    private void oldGetUpdate() {
        HashMap<String, Object> map_inout = new HashMap<>();
        map_inout.put("lastTime", time);

        SoapObject object = null;
        try {
            object = ServiceHelper.Invoke1("CheckUpdateForAndroid", map_inout, this);
            if (object != null) {
                String strMsg = object.getProperty(0).toString();
                if (!TextUtils.isEmpty(strMsg)) {
                    Log.i("update", strMsg);
                    if (strMsg.equals("1")) {
                        handler.sendEmptyMessage(HANDLER_CODE_UPDATE_APP_DIALOG);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets IsRelation to 1 or 0 on a background thread; a failed call leaves it unchanged.
     */
    private void GetPersionnelRelation() {
        new Thread(() -> {
            HashMap<String, Object> map_inout = new HashMap<>();
            map_inout.put("DbName", CommonHelper.getConfigSingleStringKey(HomeWebActivity.this, "DbNumber"));
            map_inout.put("UserID", CommonHelper.getConfigSingleIntKey(HomeWebActivity.this, "UserID"));

            SoapObject object = null;
            try {
                object = ServiceHelper.Invoke("GetPersionnelRelation", map_inout, HomeWebActivity.this);
                if (object != null) {
                    String strMsg = object.getProperty(0).toString();
                    ResponseResult responseResult = XmlHelper.deResponseResultSerialize(strMsg);
                    if (XmlHelper.dePersionnelRelationSerialize(responseResult.toString()).getConten()) {
                        IsRelation = 1;
                    } else {
                        IsRelation = 0;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Refreshes the static ConfigurationList from the server on a background thread, keeping only
     * entries whose IsEnable is 1, then stores the list and local logo copies.
     */
    private void GetExternalConfiguration() {
        new Thread(() -> {
            HashMap<String, Object> map_inout = new HashMap<>();
            map_inout.put("DbName", CommonHelper.getConfigSingleStringKey(HomeWebActivity.this, "DbNumber"));
            map_inout.put("UserID", CommonHelper.getConfigSingleIntKey(HomeWebActivity.this, "UserID"));
            try {
                SoapObject object = ServiceHelper.Invoke("GetExternalConfiguration", map_inout, HomeWebActivity.this);
                if (object != null) {
                    String strMsg = object.getProperty(0).toString();
                    ResponseResult result = XmlHelper.deResponseResultSerialize(strMsg);
                    Log.d("第三方", strMsg);
                    if (result.isSuccess()) {
                        ConfigurationBeans Configuration = XmlHelper.deConfigurationListSerialize(result.toString());
                        // The list is cleared before a new result is read, so a failed parse below
                        // leaves it empty.
                        ConfigurationList.clear();
                        if (Configuration.getBeanlist().getList().size() != 0) {
                            for (int i = 0; i < Configuration.getBeanlist().getList().size(); i++) {
                                ConfigurationBean bean = Configuration.getBeanlist().getList().get(i);
                                if (bean.getIsEnable() == 1) {
                                    ConfigurationList.add(bean);
                                }
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(result.getErrorMessage())) {
                            // Errors are toasted on the main thread, except messages containing
                            // the fixed file-not-found text.
                            if (!result.getErrorMessage().contains("文件不存在")) {
                                runOnUiThread(() -> Toast.makeText(HomeWebActivity.this, result.getErrorMessage(), Toast.LENGTH_SHORT).show());
                            }
                        }
                    }
                    if (ConfigurationList.size() > 0) {
                        Intent intent1 = new Intent();
                        intent1.setAction("ConfigurationListOK");
                        // Inside the lambda "this" is still the activity, so this is the
                        // activity's broadcast.
                        this.sendBroadcast(intent1);

                        File dir = FileUtils.getDownloadDirectory();
                        for (int i = 0; i < ConfigurationList.size(); i++) {
                            ConfigurationBean bean = ConfigurationList.get(i);
                            try {
                                // Glide's submit().get() blocks until the logo file is ready,
                                // which is why this must stay on the background thread.
                                File smallFile = Glide.with(HomeWebActivity.this).asFile().load(bean.getLogoUrl()).submit().get();
                                if (smallFile != null) {
                                    // Each logo is renamed to WORKICON_<entityId>.jpg in the
                                    // download folder, and that path is stored on the bean.
                                    // Example: entity 42 gives WORKICON_42.jpg.
                                    String smallFileName = "WORKICON_" + bean.getEntityId() + ".jpg";
                                    File newSmallFile = new File(dir, smallFileName);
                                    smallFile.renameTo(newSmallFile);
                                    bean.setLocalLogoUrl(newSmallFile.getPath());
                                }
                            } catch (ExecutionException | InterruptedException e) {
                                e.printStackTrace();
                            }
                            ThirdUrlDb thirdUrlDb = new ThirdUrlDb(HomeWebActivity.this);
                            thirdUrlDb.insert(ConfigurationList);
                            thirdUrlDb.close();
                        }
                    }
                }
            } catch (RequestException e) {
                Log.i("Configuration", e.toString());
                // Only timeouts show the load-failure toast; other request errors are only logged.
                if (e.type == RequestException.ErrorType.TIMEOUT) {
                    runOnUiThread(() -> Toast.makeText(HomeWebActivity.this, "获取动态模块数据失败", Toast.LENGTH_SHORT).show());
                }
            } catch (Exception e) {
                Log.i("Configuration", e.toString());
                if (e.toString().contains("timeout")) {
                    runOnUiThread(() -> Toast.makeText(HomeWebActivity.this, "获取动态模块数据失败", Toast.LENGTH_SHORT).show());
                }
            }
        }).start();
    }

    /**
     * Stores the organisation list and its Gson JSON in CommonUtils statics; a null result or a
     * failure sets the list to null and leaves the JSON unchanged.
     */
    private void getOrgData() {
        GetOrgAndDeptAsync async = new GetOrgAndDeptAsync(this, 1, "");
        async.OkListenerSource.addListener((sender, arg) -> {
            if (arg != null) {
                List list = (List) arg;
                CommonUtils.AddressbookOrgList = list;
                Gson gson = new Gson();
                CommonUtils.OrgListSt = gson.toJson(list);
            } else {
                CommonUtils.AddressbookOrgList = null;
            }
        });

        async.FailedListenerSource.addListener((sendor, arg) -> CommonUtils.AddressbookOrgList = null);
        async.execute();
    }

    /**
     * 网络回调方法
     */
    private void networkStatusCallback(boolean isConn, String networkTypeName) {
        // A disconnect only logs; pending records are submitted only on a connection.
        Log.d("网络变化", isConn + networkTypeName);

        if (isConn) { // 有网络
            // 提交记录
            submitDialogTipsRecord();
        }
    }

    /**
     * 提交记录
     */
    private void submitDialogTipsRecord() {
        // Sends the stored dialog records in one request: number and message come from the last
        // record, and the click times are joined with commas.
        DialogTipsDb dialogTipsDb = new DialogTipsDb(this);
        List<MessageItem> dealReworkMsgItems = dialogTipsDb.queryRecord();
        if (dealReworkMsgItems != null && dealReworkMsgItems.size() > 0) {
            StringBuilder strBuilder = new StringBuilder();
            String number = "";
            String message = "";
            for (MessageItem item : dealReworkMsgItems) {
                number = item.getNumber();
                message = item.getContent();
                strBuilder.append(item.getClickTime()).append(",");
            }
            // Drops the final comma. Example: click times t1 and t2 build "t1,t2," and become
            // "t1,t2".
            strBuilder = new StringBuilder(strBuilder.substring(0, strBuilder.length() - 1));
            AddWorkOrderListAsync async = new AddWorkOrderListAsync(this);
            async.setNumber(number);
            async.setMessage(message);
            async.setAddTimes(strBuilder.toString());
            async.okListenerSource.addListener((o, o1) -> {
                // After success the records are deleted with argument 1 and the database is
                // closed; a failure only closes it.
                dialogTipsDb.delete(1);
                dialogTipsDb.close();
            });
            async.failListenerSource.addListener((o, o1) -> {
                dialogTipsDb.close();
            });
            // Each submission runs on its own new single-thread executor.
            async.executeOnExecutor(Executors.newSingleThreadExecutor());
        }
    }

    /**
     * A count of 1 looks for a matching bill in the local inspection database; counts above 1 go
     * straight to a bill page, and 0 or less opens nothing.
     */
    private void handleNewScanBill(int count, int billid) {
        if (count == 1) {
            List<EquipmentBill> bills = new InspectionDb().getINspectionBillsList();
            // The shared database is closed right after the query.
            DatabaseManager.getInstance().closeDatabase();
            if (bills.size() > 0) {
                EquipmentBill bill = null;
                boolean isExist = false;
                for (EquipmentBill item : bills) {
                    if (item.getBillID() == billid) {
                        isExist = true;
                        bill = item;
                        break;
                    }
                }
                //41108去掉本地情况逻辑
                if (Config.ApiVersion >= 41108) {
                    isExist = false;
                }
                if (isExist) {
                    Intent intent = new Intent(HomeWebActivity.this, InspectionLineShowActivity.class);
                    intent.putExtra("count", count);
                    intent.putExtra("EquipmentBill", bill);
                    intent.putExtra("isStop", false);
                    intent.putExtra("checkTipsDialog", true);
                    startActivity(intent);
                } else {
                    // The bill page depends on the API version: below 41108 EquipmentBillActivity,
                    // from 41108 up to 41110 EquipmentActivity, and from 41111
                    // EquipmentCycleActivity. Example: version 41110 opens EquipmentActivity.
                    Intent intent = new Intent(HomeWebActivity.this, EquipmentBillActivity.class);
                    if (Config.ApiVersion >= 41108) {
                        if (Config.ApiVersion < 41111) {
                            intent = new Intent(HomeWebActivity.this, EquipmentActivity.class);
                        } else {
                            intent = new Intent(HomeWebActivity.this, EquipmentCycleActivity.class);
                        }
                    }
                    intent.putExtra("count", count);
                    intent.putExtra("billID", billid);
                    intent.putExtra("checkTipsDialog", true);
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(HomeWebActivity.this, EquipmentBillActivity.class);
                if (Config.ApiVersion >= 41108) {
                    if (Config.ApiVersion < 41111) {
                        intent = new Intent(HomeWebActivity.this, EquipmentActivity.class);
                    } else {
                        intent = new Intent(HomeWebActivity.this, EquipmentCycleActivity.class);
                    }
                }
                intent.putExtra("count", count);
                intent.putExtra("billID", billid);
                intent.putExtra("checkTipsDialog", true);
                startActivity(intent);
            }
        } else if (count > 1) {
            Intent intent = new Intent(HomeWebActivity.this, EquipmentBillActivity.class);
            if (Config.ApiVersion >= 41108) {
                if (Config.ApiVersion < 41111) {
                    intent = new Intent(HomeWebActivity.this, EquipmentActivity.class);
                } else {
                    intent = new Intent(HomeWebActivity.this, EquipmentCycleActivity.class);
                }
            }
            intent.putExtra("count", count);
            intent.putExtra("billID", billid);
            intent.putExtra("checkTipsDialog", true);
            startActivity(intent);
        }
    }

    private void handleEpuipMentPlan() {
        Intent intent = new Intent(HomeWebActivity.this, DeviceMaintainActivity.class);
        intent.putExtra("MentPlan_tip", true);
        intent.putExtra("checkTipsDialog", true);
        startActivity(intent);
    }

    private void handleEquipmentExpire(Object object) {
        try {
            // The param must be a list of Parcelable items; a cast or intent error is only
            // printed.
            ArrayList datas = (ArrayList) object;
            Intent intent = new Intent(HomeWebActivity.this, EquipmentExpireActivity.class);
            intent.putParcelableArrayListExtra("EXTRA_EXPIRE_DEVICE_DATA", datas);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleScanUnusual(String billApi) {
        EquipmentBillActivity.show(this, billApi);
    }

    /**
     * Skipped once the activity is finishing or destroyed, and any exception from dismiss is
     * printed instead of thrown.
     */
    public void hideLoadingBar() {
        try {
            if (loadingBar != null && loadingBar.isShowing() && isValidActivity()) {
                loadingBar.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideLoadingBarWithZip() {
        try {
            if (zipLoadingBar != null && zipLoadingBar.isShowing() && isValidActivity()) {
                zipLoadingBar.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * True only while the activity is neither destroyed nor finishing.
     */
    private boolean isValidActivity() {
        boolean flag = true;
        flag = !isDestroyed() && !isFinishing();
        return flag;
    }

    private void initBaiduMap() {

    }

    /**
     * Reuses one dialog; the content view is set after show() because ProgressDialog lays out its
     * own content when first shown, which would replace a view set earlier.
     */
    public void loading(String msg) {//等待框
        if (loadingBar == null) {
            loadingBar = new ProgressDialog(this);
        }
        loadingBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingBar.setCanceledOnTouchOutside(false);
        Window window = loadingBar.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // A dim of 0.8 darkens the screen behind, and an alpha of 0.8 makes the dialog
            // slightly see-through.
            lp.dimAmount = 0.8f;// 设置灰色背景色的深度
            lp.alpha = 0.8f;// 透明度
            window.setAttributes(lp);
        }
        loadingBar.show();
        loadingBar.setContentView(R.layout.dialog_content);
        TextView progressText = loadingBar.findViewById(R.id.dialog_title);
        progressText.setText(msg);
    }

    /**
     * Same setup as loading, but on zipLoadingBar so the package spinner and the scan spinner can
     * be closed on their own.
     */
    public void loadingWithZip(String msg) {//等待框
        if (zipLoadingBar == null) {
            zipLoadingBar = new ProgressDialog(this);
        }
        zipLoadingBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        zipLoadingBar.setCanceledOnTouchOutside(false);
        Window window = zipLoadingBar.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0.8f;// 设置灰色背景色的深度
            lp.alpha = 0.8f;// 透明度
            window.setAttributes(lp);
        }
        zipLoadingBar.show();
        zipLoadingBar.setContentView(R.layout.dialog_content);
        TextView progressText = zipLoadingBar.findViewById(R.id.dialog_title);
        progressText.setText(msg);
    }

    /**
     * The forced version has no cancel path: it cannot be cancelled, the left button does nothing,
     * and only the right button upgrades.
     */
    private void upgradeDialog(Context context) {
        if (forceUpdateApp) {
            String msg = "发现app有新版本，为更好的体验，请更新app，否则影响使用。";

            forceUpgradeDialog = new CommonDialog(context, msg, "", "版本升级") {
                @Override
                public void onBtnLeftClick() {
                }

                @Override
                public void onBtnRightClick() {
                    actualUpgrade();
                }
            };
            forceUpgradeDialog.setCancelable(false);
            forceUpgradeDialog.setCanceledOnTouchOutside(false);//按对话框以外的地方不起作用
            forceUpgradeDialog.show();
        } else {
            String targetBrandName = MarketUtils.getBrandName(Build.BRAND.toUpperCase());
            // For this package with a known store for the device brand, the dialog offers in-app
            // update, the app store or later; otherwise it offers later or upgrade now.
            if (CommonHelper.pageNameBl(context, "jeez.pms.mobilesys") && !TextUtils.isEmpty(targetBrandName)) {
                AppUpDialog dialog = new AppUpDialog(context, "发现新版本，是否更新") {
                    @Override
                    public void onBtnOnAppClick() {
                        dismiss();
                        actualUpgrade();
                    }

                    @Override
                    public void onBtnToStoreClick() {
                        dismiss();
                        MarketUtils.startMarket(context);
                    }

                    @Override
                    public void onBtnNextClick() {
                        dismiss();
                    }
                };

                dialog.show();
            } else {
                CommonDialog dialog = new CommonDialog(context, "发现新版本，是否升级", "下次再说", "立即升级") {
                    @Override
                    public void onBtnLeftClick() {
                        dismiss();
                    }

                    @Override
                    public void onBtnRightClick() {
                        dismiss();
                        actualUpgrade();
                    }
                };
                dialog.show();
            }
        }
    }

    private void actualUpgrade() {
        //Android 11 所有文件访问权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                CommonDialog getPermissDialog = new CommonDialog(
                        HomeWebActivity.this,
                        "请允许" + getResources().getString(R.string.app_name) + "所有文件访问权限，并勾选，否则该功能将无法正常使用",
                        "取消", "设置") {
                    @Override
                    public void onBtnLeftClick() {
                        dismiss();
                    }

                    @Override
                    public void onBtnRightClick() {
                        dismiss();
                        Intent intent = new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
                        startActivity(intent);
                    }
                };
                getPermissDialog.show();
                return;
            }
        }

        PermissionsUtil.TipInfo tip = new PermissionsUtil.TipInfo(
                "APP更新功能需要存储卡权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。",
                "APP更新功能需要存储卡权限，没有授权将无法使用。");
        PermissionsUtil.requestPermission(HomeWebActivity.this, new PermissionListener() {
            @Override
            public void permissionGranted(String[] permission) {
                // A showing forced dialog is closed; otherwise a notice dialog without buttons
                // appears, and message 163 closes it after 6000 ms.
                if (forceUpgradeDialog != null && forceUpgradeDialog.isShowing()) {
                    forceUpgradeDialog.dismiss();
                } else {
                    Upgrade6sDialog = new CommonDialog(
                            HomeWebActivity.this,
                            "开始后台下载，请勿退出APP，退出APP可能导致下载中断！",
                            "",
                            "") {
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
                // The label is getNowDate plus getNowTime, and the trailing space in the date
                // pattern separates the two.
                SoftwareUpgradeUtility softwareUpgradeUtility = new SoftwareUpgradeUtility(HomeWebActivity.this, getNowDate() + getNowTime(), HomeWebActivity.this);
                softwareUpgradeUtility.setForceUpdateApp(forceUpdateApp);
                softwareUpgradeUtility.update(new SoftwareUpgradeUtility.HideCallback() {
                    @Override
                    public void hide() {
                    }
                });
                softwareUpgradeUtility.setAppUpgradeCallback(new SoftwareUpgradeUtility.AppUpgradeCallback() {
                    @Override
                    void backgroundDownload() {
                        super.backgroundDownload();
                        // When the download moves to the background, the forced dialog is shown
                        // again if one was created.
                        if (forceUpgradeDialog != null) {
                            forceUpgradeDialog.show();
                        }
                    }
                });
            }

            @Override
            public void permissionDenied(String[] permission) {

            }
        }, JeezPermission.storagePermissions, true, tip);
    }

    /**
     * The trailing space in the pattern separates the date from the time that actualUpgrade
     * appends.
     */
    protected static String getNowDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd ");
        return dateFormat.format(new Date());
    }

    protected static String getNowTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        return dateFormat.format(new Date());
    }

    /**
     * Called by NetworkManager on connection changes; NONE counts as disconnected and every other
     * type, including unlisted ones, as connected.
     */
    @NetWork(netType = NetType.AUTO)
    public void network(NetType type) {
        String networkTypeName = "";
        boolean isConn = false;
        switch (type) {
            case WIFI:
                Log.e("network>>>", "wifi");
                networkTypeName = "wifi";
                isConn = true;
                break;
            case CMNET:
            case CMWAP:
                networkTypeName = "4G";
                isConn = true;
                Log.e("network>>>", "4G");
                break;
            case NONE:
                networkTypeName = "offline";
                Log.e("network>>>", "无网络");
                break;
            default:
                isConn = true;
                break;
        }

        networkStatusCallback(isConn, networkTypeName);
    }

    //endregion

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void MessageEventBus(HomeMessageEvent homeMessageEvent) {
        // Receives sticky home events on the main thread; each code is handled in one branch, and
        // codes without a branch are ignored.
        if (homeMessageEvent.getCode() == HomeMessageEvent.HomeMessageCode.CHANGE_TAB) {
            RadioButton rb = null;
            if (homeMessageEvent.getHomeTab() == HomeMessageEvent.HomeTab.HOME_TAB_WORK_DESKTOP) {
                rb = rbFunctionDesk;
            } else if (homeMessageEvent.getHomeTab() == HomeMessageEvent.HomeTab.HOME_TAB_MESSAGE) {
                rb = rbTodo;
            } else if (homeMessageEvent.getHomeTab() == HomeMessageEvent.HomeTab.HOME_TAB_MY) {
                //切换至我的tab时隐藏键盘
                try {
                    // requireNonNull throws when nothing has focus; the catch only prints, and the
                    // tab switch below still happens.
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                rb = rbMy;
                // From an iframe the tab is not switched; toMyPage may open MyActivity instead.
                if (homeMessageEvent.isInIframe()) {
                    toMyPage(homeMessageEvent.isInIframe());
                    return;
                }
            } else if (homeMessageEvent.getHomeTab() == HomeMessageEvent.HomeTab.HOME_TAB_START_PROCESS) {
                // Starting a process only opens MyProcessActivity; rb stays null, so no tab
                // changes.
                Intent intent = new Intent(HomeWebActivity.this, MyProcessActivity.class);
                startActivity(intent);
            }

            // changeTab fires the group's checked-change listener, which also posts a sticky
            // reload.
            if (rb != null) {
                changeTab(rb);
            }
        } else if (homeMessageEvent.getCode() == HomeMessageEvent.HomeMessageCode.GOTO_FUNC) {
            PageUtils.gotoFuncByWebRoute(this, homeMessageEvent.getFunctionParams());
        } else if (homeMessageEvent.getCode() == HomeMessageEvent.HomeMessageCode.HOME_SCAN) {
            // The scanner result comes back in onActivityResult with REQUEST_CODE_HOME_SCAN.
            Intent i_back = new Intent();
            i_back.setClass(this, CaptureActivity.class);
            startActivityForResult(i_back, REQUEST_CODE_HOME_SCAN);
        } else if (homeMessageEvent.getCode() == HomeMessageEvent.HomeMessageCode.GOTO_APPROVAL_BILL) {
            PageUtils.gotoApprovalBillByH5Info(this, homeMessageEvent.getApprovalBillParams());
        } else if (homeMessageEvent.getCode() == HomeMessageEvent.HomeMessageCode.GO_PROCESS_BILL) {
            PageUtils.gotoProcessBill(this, homeMessageEvent.getProcessBillParams());
        } else if (homeMessageEvent.getCode() == HomeMessageEvent.HomeMessageCode.HIDE_HOME_TAB) {
            boolean isHideHomeTab = homeMessageEvent.isHideHomeTab();
            // The bar state follows the event, unless hideBottomNav keeps it gone.
            setBottomTabContainerVisible(isHideHomeTab ? View.GONE : View.VISIBLE);
            // Hiding always posts a debounced reload and marks entry into a function page; showing
            // reloads only if such an entry was marked, then clears the mark.
            if (isHideHomeTab) {
                debouncer.triggerAction(() -> EventBus.getDefault().postSticky(new WebMessageEvent(WebMessageEvent.WebMessageCode.RELOAD_WEB_PAGE)));
                isEnterFuncPage = true;
            } else {
                if (isEnterFuncPage) {
                    isEnterFuncPage = false;
                    debouncer.triggerAction(() -> EventBus.getDefault().postSticky(new WebMessageEvent(WebMessageEvent.WebMessageCode.RELOAD_WEB_PAGE)));
                }
            }
        } else if (homeMessageEvent.getCode() == HomeMessageEvent.HomeMessageCode.GO_HOME_REMIND) {
            String mType = homeMessageEvent.getRemindType();
            WebRemindParams webRemindParams = homeMessageEvent.getWebRemindParams();
            int count = webRemindParams.getCount();
            int result = -1;
            // The remind type string is first mapped to a number, and that number selects the
            // handler; an unknown type keeps -1 and does nothing.
            switch (mType) {
                case NewScanBill:
                    result = 0;
                    break;
                case EpuipMentPlan:
                    result = 1;
                    break;
                case EquipmentExpire:
                    result = 2;
                    break;
                case ScanUnusual:
                    result = 3;
                    break;
                default:
                    break;
            }
            switch (result) {
                case 0:
                    // The int cast of the param needs it to be an Integer for NewScanBill
                    // reminders.
                    handleNewScanBill(count, (int) webRemindParams.getParam());
                    break;
                case 1:
                    handleEpuipMentPlan();
                    break;
                case 2:
                    handleEquipmentExpire(webRemindParams.getParam());
                    break;
                case 3:
                    handleScanUnusual((String) webRemindParams.getParam());
                    break;
                default:
                    break;

            }
        } else if (homeMessageEvent.getCode() == HomeMessageEvent.HomeMessageCode.GO_TO_PUSH_PAGE) {
            Log.d("推送测试-61","");
            // Push types 6, 9, 10 and 11 open on the desk tab, and all other types on the to-do
            // tab; the tab is switched only when it is not already current.
            if (TextUtils.equals(homeMessageEvent.getPushType(), "6") || TextUtils.equals(homeMessageEvent.getPushType(), "9") ||
              TextUtils.equals(homeMessageEvent.getPushType(), "10") || TextUtils.equals(homeMessageEvent.getPushType(), "11")
            ) { // 工作台
                if (!TextUtils.equals(tabHost.getCurrentTabTag(), rbFunctionDesk.getTag().toString())) {
                    changeTab(rbFunctionDesk);
                }
            } else { // 消息
                if (!TextUtils.equals(tabHost.getCurrentTabTag(), rbTodo.getTag().toString())) {
                    changeTab(rbTodo);
                }
            }
            WebMessageEvent webMessageEvent = new WebMessageEvent(WebMessageEvent.WebMessageCode.GO_TO_PUSH_PAGE);
            webMessageEvent.setPushType(homeMessageEvent.getPushType());
            if (!TextUtils.isEmpty(homeMessageEvent.getPushBillID())) {
                webMessageEvent.setPushBillID(homeMessageEvent.getPushBillID());
            }
            // The push page event always names the WorkV2 route and is posted sticky, so the web
            // tab gets it even if it subscribes after the tab switch.
            webMessageEvent.setRouteName("WorkV2");

            EventBus.getDefault().postSticky(webMessageEvent);
        } else if (homeMessageEvent.getCode() == HomeMessageEvent.HomeMessageCode.REQUEST_PERMISSION) {
            // Below Android M nothing is requested and the callback is not stored, so the caller
            // gets no answer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permissionCallback = homeMessageEvent.getPermissionCallback();
                requestPermissions(homeMessageEvent.getPermissions(), homeMessageEvent.getPermissionRequestCode());
            }
        } else if (homeMessageEvent.getCode() == HomeMessageEvent.HomeMessageCode.DOWNLOAD_H5_STATE) {
            // Success loads the local page the same way as the zip listener; failure shows the
            // error text only when there is one.
            if (homeMessageEvent.isDownloadH5Success()) {
                loadWebPage(homeMessageEvent.getH5LocalUrl());
            } else {
                if (!TextUtils.isEmpty(homeMessageEvent.getErrorMsg())) {
                    Toast.makeText(this, homeMessageEvent.getErrorMsg(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Only for the desk and to-do tabs, and only when the manager exists and reports the offline
     * page missing, is a fresh download started without the company switch mode.
     */
    private void checkLocalPageExist() {
        //检测离线包是否存在
        if (TextUtils.equals(currentTabName, getString(R.string.home_tab_function_desk))
                || TextUtils.equals(currentTabName, getString(R.string.home_tab_to_do))) {

            if (manager != null && !manager.checkOfflinePage()) {
                realDownloadOfflinePage(false);
            }
        }
    }

    // 显示或隐藏底部tab容器
    private void setBottomTabContainerVisible(int visibility) {
        // hideBottomNav overrides any requested visibility and keeps the container gone.
        if (hideBottomNav) {
            flBottomTabContainer.setVisibility(View.GONE);
        } else {
            flBottomTabContainer.setVisibility(visibility);
        }

        // With the bar visible, ImmersionBar's keyboard handling is off; with it hidden, the
        // handling is on.
        if (visibility == View.VISIBLE) {
            immersionBar.keyboardEnable(false).init();
        } else {
            immersionBar.keyboardEnable(true).init();
        }
    }

    /**
     * Maps the current tab to the web tab name used in events: the desk gives
     * ChangeHomeTab_WorkDesktop and to-do gives ChangeHomeTab_Message. Any other tab, such as
     * "my", gives an empty string.
     */
    private String getCurHomeTabName() {
        String curTabName = "";
        if (TextUtils.equals(currentTabName, getString(R.string.home_tab_function_desk))) {
            curTabName = "ChangeHomeTab_WorkDesktop";
        } else if (TextUtils.equals(currentTabName, getString(R.string.home_tab_to_do))) {
            curTabName = "ChangeHomeTab_Message";
        }
        return curTabName;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results with other request codes are ignored, and the stored callback is kept for later
        // calls.
        if (requestCode == REQUEST_PERMISSIONS) {
            if (permissionCallback != null) {
                permissionCallback.callback(permissions, grantResults);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The scanned text comes back in the "bar_code" extra; a door code goes to the door flow
        // without a spinner, and anything else shows the spinner and starts the server lookup.
        if (requestCode == REQUEST_CODE_HOME_SCAN) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    mScanCode = bundle.getString("bar_code");
                    if (mScanCode != null && mScanCode.contains("ScanSelOpenDoor")) { // 说明是扫的门解锁码
                        getOpenDoorResult(mScanCode);
                    } else {
                        loading("加载中...");
                        getScanData(mScanCode);
                    }
                }
            }
        }
    }

    /**
     * Created with the no-argument constructor on the main thread while the activity is built, so
     * every message below runs on the main thread and may touch views.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Closes any scan spinner and shows the update dialog chosen by forceUpdateApp.
                case HANDLER_CODE_UPDATE_APP_DIALOG:
                    if (loadingBar != null) {
                        loadingBar.dismiss();
                    }
                    upgradeDialog(HomeWebActivity.this);
                    break;
                // Inspection scans with a non-zero business type. From API version 50100, unless
                // UseOriginalPageEntitys contains "2272322", the scan code goes to the H5 page;
                // otherwise entity 2272322 and right 12973 are both required.
                case 10:
                    if (loadingBar != null) {
                        loadingBar.dismiss();
                    }
                    boolean bbill1 = false;
                    if (Config.ApiVersion >= 50100 && !CommonUtils.UseOriginalPageEntitys.contains("2272322")) {
                        WebMessageEvent webMessageEvent = new WebMessageEvent(WebMessageEvent.WebMessageCode.TO_H5_SCAN);
                        webMessageEvent.setScanCode(HomeWebActivity.this.mScanCode);
                        EventBus.getDefault().post(webMessageEvent);
                    } else {
                        int entityID = 2272322;
                        if (WorkModuleActivity.isHasEntityID(entityID, entityIDList) && WorkModuleActivity.isHasRight(12973, uiRightItems)) {
                            bbill1 = true;
                        } else {
                            Toast.makeText(HomeWebActivity.this, "您没有操作巡检的权限", Toast.LENGTH_SHORT).show();
                        }

                        if (bbill1) {
                            HomeWebActivity.this.scanEntityInspe = (ScanEntity) msg.obj;
                            // Plain scan bills get the scan code copied onto each bill before the
                            // list page opens; equipment bills open the cycle list only when
                            // ScanListType is 2.
                            if (scanEntityInspe.getScanBills() != null && scanEntityInspe.getScanBills().getScanBill().size() > 0) {
                                for (int i = 0; i < scanEntityInspe.getScanBills().getScanBill().size(); i++) {
                                    scanEntityInspe.getScanBills().getScanBill().get(i).setScanCode(scanEntityInspe.getScanCode());
                                }
                                Intent billintent = new Intent(HomeWebActivity.this, InspectionScanBillsListActivity.class);
                                Bundle billbundle = new Bundle();
                                billbundle.putSerializable("ScanEntity", scanEntityInspe);
                                billintent.putExtras(billbundle);
                                Log.i("TabHosActivity2", "codetype = " + scanEntityInspe.getCodeType());
                                startActivity(billintent);
                            } else if (scanEntityInspe.getEquScanBills() != null && scanEntityInspe.getEquScanBills().getBill() != null && scanEntityInspe.getEquScanBills().getBill().size() > 0 &&
                                    scanEntityInspe.getScanListType() == 2) {
                                try {
                                    Intent billintent = new Intent(HomeWebActivity.this, InspectionScanBillsListCycleActivity.class);
                                    Bundle billbundle = new Bundle();
                                    billbundle.putSerializable("ScanEntity", scanEntityInspe);
                                    billbundle.putString("ScanCode", mScanCode);
                                    billintent.putExtras(billbundle);
                                    startActivity(billintent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // From API version 41108, a scan of type 1 asks first whether to
                                // claim the task, with a different prompt when ScanEmployeeID is
                                // above 0; otherwise the point page opens directly.
                                if (Config.ApiVersion >= 41108 && scanEntityInspe.getScanType() == 1) {
                                    String showTips;
                                    if (scanEntityInspe.getScanEmployeeID() > 0) {
                                        showTips = "存在巡检任务已被认领但未完成，是否要进行认领？";
                                    } else {
                                        showTips = "存在巡检任务未完成，是否进行认领？";
                                    }
                                    CommonDialog commonDialog = new CommonDialog(HomeWebActivity.this, showTips, "否", "是") {
                                        @Override
                                        public void onBtnLeftClick() {
                                            dismiss();
                                            Intent billintent = new Intent(HomeWebActivity.this, InspectionPointItemActivity.class);
                                            Bundle billbundle = new Bundle();
                                            billbundle.putSerializable("ScanEntity", scanEntityInspe);
                                            billbundle.putBoolean("EXTRA_UNUSUAL", true);
                                            billbundle.putBoolean("IsScanBillReadOnly", true); //只读状态
                                            billintent.putExtras(billbundle);
                                            Log.i("TabHosActivity2", "codetype = " + scanEntityInspe.getCodeType());
                                            startActivity(billintent);
                                        }

                                        @Override
                                        public void onBtnRightClick() {
                                            dismiss();
                                            // The claim request is sent only when
                                            // CommonHelper.isFastClick returns true; the point
                                            // page opens in edit mode after the server confirms.
                                            if (CommonHelper.isFastClick()) {
                                                OccupyScanAsync occupyScanAsync = new OccupyScanAsync(HomeWebActivity.this);
                                                occupyScanAsync.setRequestData(String.valueOf(scanEntityInspe.getScanBillID()));
                                                occupyScanAsync.okListenerSource.addListener(new MyEventListener() {
                                                    @Override
                                                    public void doEvent(Object o, Object o1) {
                                                        Toast.makeText(HomeWebActivity.this, "认领成功", Toast.LENGTH_SHORT).show();
                                                        Intent billintent = new Intent(HomeWebActivity.this, InspectionPointItemActivity.class);
                                                        Bundle billbundle = new Bundle();
                                                        billbundle.putSerializable("ScanEntity", scanEntityInspe);
                                                        billintent.putExtras(billbundle);
                                                        Log.i("TabHosActivity2", "codetype = " + scanEntityInspe.getCodeType());
                                                        startActivity(billintent);
                                                    }
                                                });
                                                occupyScanAsync.failListenerSource.addListener(new MyEventListener() {
                                                    @Override
                                                    public void doEvent(Object o, Object o1) {
                                                        // A null failure shows a fixed claim-failed text, a
                                                        // String shows itself and an AssignCallback shows
                                                        // its message; any other type shows an empty toast.
                                                        String msg22 = "";
                                                        if (o1 == null) {
                                                            msg22 = "认领失败";
                                                        } else if (o1 instanceof String) {
                                                            msg22 = o1.toString();
                                                        } else if (o1 instanceof AssignCallback) {
                                                            msg22 = ((AssignCallback) o1).getMessage();
                                                        }
                                                        Toast.makeText(HomeWebActivity.this, msg22, Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                                occupyScanAsync.execute();
                                            }
                                        }
                                    };
                                    commonDialog.setCanceledOnTouchOutside(true);
                                    commonDialog.setCancelable(true);
                                    commonDialog.show();
                                } else {
                                    Intent billintent = new Intent(HomeWebActivity.this, InspectionPointItemActivity.class);
                                    Bundle billbundle = new Bundle();
                                    billbundle.putSerializable("ScanEntity", scanEntityInspe);
                                    billintent.putExtras(billbundle);
                                    Log.i("TabHosActivity2", "codetype = " + scanEntityInspe.getCodeType());
                                    startActivity(billintent);
                                }
                            }
                        }
                    }
                    break;
                // Sent 6000 ms after the background download notice appears, to close that notice
                // if it is still showing.
                case 163:
                    if (Upgrade6sDialog != null && Upgrade6sDialog.isShowing()) {
                        Upgrade6sDialog.dismiss();
                    }
                    break;
                // Business type 0 scans, routed by code type. A route that opens a native page
                // sets bbill and intent; routes that forward to H5 or are refused break out of the
                // switch before the launch block.
                case HANDLER_CODE_SCAN_RESULT: //扫描结果跳转
                    if (loadingBar != null) {
                        loadingBar.dismiss();
                    }
                    ScanEntity scanEntity = (ScanEntity) msg.obj;
                    int codeType = scanEntity.getCodeType();
                    Intent intent = null;
                    boolean bbill = false;
                    // Type 1 goes to H5 from API version 50100, otherwise to DeviceInfoActivity;
                    // type 2 first needs entity 2272322 and right 12973.
                    if (codeType == 1) {
                        if (Config.ApiVersion >= 50100) {
                            WebMessageEvent messageEvent = new WebMessageEvent(WebMessageEvent.WebMessageCode.TO_H5_SCAN);
                            messageEvent.setScanCode(HomeWebActivity.this.mScanCode);
                            EventBus.getDefault().post(messageEvent);
                            break;
                        } else {
                            bbill = true;
                            intent = new Intent(HomeWebActivity.this, DeviceInfoActivity.class);
                        }
                    } else if (codeType == 2) {
                        int entityID = 2272322;
                        if (WorkModuleActivity.isHasEntityID(entityID, entityIDList) && WorkModuleActivity.isHasRight(12973, uiRightItems)) {
                            bbill = true;
                        } else {
                            Toast.makeText(HomeWebActivity.this, "您没有操作巡检的权限", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        if (Config.ApiVersion >= 50100) {
                            WebMessageEvent messageEvent = new WebMessageEvent(WebMessageEvent.WebMessageCode.TO_H5_SCAN);
                            messageEvent.setScanCode(HomeWebActivity.this.mScanCode);
                            EventBus.getDefault().post(messageEvent);
                            break;
                        } else {
                            intent = new Intent(HomeWebActivity.this, DeviceInfoActivity.class);
                        }
                    } else if (codeType == 3 || codeType == 4) {
                        if (Config.ApiVersion >= 50100 && !CommonUtils.UseOriginalPageEntitys.contains("621")) {
                            WebMessageEvent messageEvent = new WebMessageEvent(WebMessageEvent.WebMessageCode.TO_H5_SCAN);
                            messageEvent.setScanCode(HomeWebActivity.this.mScanCode);
                            EventBus.getDefault().post(messageEvent);
                            break;
                        } else {
                            int entityID = 621;
                            if (WorkModuleActivity.isHasEntityID(entityID, entityIDList) && WorkModuleActivity.isHasRight(264, uiRightItems)) {
                                bbill = true;
                            } else {
                                Toast.makeText(HomeWebActivity.this, "您没有操作仪表抄表的权限", Toast.LENGTH_SHORT).show();
                                break;
                            }
                            intent = new Intent(HomeWebActivity.this, MeterActivity.class);
                        }
                    } else if (codeType == 5) { //客户
                        // A customer ID of 0 means no customer was found, and only a toast is
                        // shown.
                        if (scanEntity.getCustomerID() != 0) {
                            bbill = true;
                            intent = new Intent(HomeWebActivity.this, CustomerInfoActivity2.class);
                        } else {
                            Toast.makeText(HomeWebActivity.this, "未找到相关客户信息", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    } else if (codeType == 6) {
                        // Material type 6 follows the same pattern with "648", entity 648 and
                        // right 2220.
                        if (Config.ApiVersion >= 50100 && !CommonUtils.UseOriginalPageEntitys.contains("648")) {
                            WebMessageEvent messageEvent = new WebMessageEvent(WebMessageEvent.WebMessageCode.TO_H5_SCAN);
                            messageEvent.setScanCode(HomeWebActivity.this.mScanCode);
                            EventBus.getDefault().post(messageEvent);
                            break;
                        } else {
                            int entityID = 648;
                            if (WorkModuleActivity.isHasEntityID(entityID, entityIDList) && WorkModuleActivity.isHasRight(2220, uiRightItems)) {
                                bbill = true;
                            } else {
                                Toast.makeText(HomeWebActivity.this, "您没有操作领料单的权限", Toast.LENGTH_SHORT).show();
                                break;
                            }
                            intent = new Intent(HomeWebActivity.this, NewMaterialBillActivity.class);
                        }
                    } else if (codeType == 7) {
                        // Type 7 always goes to H5 but only with entity 627 and right 25758;
                        // without them only a toast is shown.
                        int entityID = 627;
                        if (WorkModuleActivity.isHasEntityID(entityID, entityIDList) && WorkModuleActivity.isHasRight(25758, uiRightItems)) {
                            WebMessageEvent messageEvent = new WebMessageEvent(WebMessageEvent.WebMessageCode.TO_H5_SCAN);
                            messageEvent.setScanCode(HomeWebActivity.this.mScanCode);
                            EventBus.getDefault().post(messageEvent);
                        } else {
                            Toast.makeText(HomeWebActivity.this, "您没有查看房间设备的权限", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    } else if (codeType == 8) {
                        // With no goods release data the break leaves the switch, so bbill being
                        // true opens nothing.
                        bbill = true;
                        if (scanEntity.getGoodsRe() == null) {
                            break;
                        }
                        intent = new Intent(HomeWebActivity.this, GoodsReleaseActivity.class);
                    } else if (codeType == 9) {
                        // Types 9, 10, 12, 14 and 15 always hand the scan code to the H5 page;
                        // code types with no branch, such as 11, set nothing and open nothing.
                        WebMessageEvent messageEvent = new WebMessageEvent(WebMessageEvent.WebMessageCode.TO_H5_SCAN);
                        messageEvent.setScanCode(HomeWebActivity.this.mScanCode);
                        EventBus.getDefault().post(messageEvent);
                        break;
                    } else if (codeType == 10) { //装修单
                        WebMessageEvent messageEvent = new WebMessageEvent(WebMessageEvent.WebMessageCode.TO_H5_SCAN);
                        messageEvent.setScanCode(HomeWebActivity.this.mScanCode);
                        EventBus.getDefault().post(messageEvent);
                        break;
                    } else if (codeType == 12) {
                        WebMessageEvent messageEvent = new WebMessageEvent(WebMessageEvent.WebMessageCode.TO_H5_SCAN);
                        messageEvent.setScanCode(HomeWebActivity.this.mScanCode);
                        EventBus.getDefault().post(messageEvent);
                        break;
                    } else if (codeType == 13) {
                        bbill = true;
                        intent = new Intent(HomeWebActivity.this, DispatchKJActivity.class);
                        intent.putExtra("ServiceAddress", scanEntity.getServiceAddress());
                    } else if (codeType == 14 || codeType == 15) {
                        WebMessageEvent messageEvent = new WebMessageEvent(WebMessageEvent.WebMessageCode.TO_H5_SCAN);
                        messageEvent.setScanCode(HomeWebActivity.this.mScanCode);
                        EventBus.getDefault().post(messageEvent);
                        break;
                    }
                    // Whenever bbill is true here, intent has been set by the same branch; the
                    // ScanEntity is passed as the serializable "ScanEntity" extra.
                    if (bbill) {
                        try {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("ScanEntity", scanEntity);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } catch (Exception e) {
                            Log.i("TabHosActivity2", "Exception = " + e.getMessage());
                        }
                    }
                    break;
                case HANDLER_CODE_ERROR_OR_TEXT:
                    if (loadingBar != null) {
                        loadingBar.dismiss();
                    }
                    // Offline, a network toast is shown whatever the message; online, a scan text
                    // containing both the room and visit-time labels is shown in full in a dialog
                    // instead of an error.
                    if (!CommonHelper.isConnectNet(HomeWebActivity.this)) {
                        Toast.makeText(HomeWebActivity.this, "没有连接到网络,请检查网络设置", Toast.LENGTH_LONG).show();
                    } else {
                        if (!TextUtils.isEmpty(mScanCode) && mScanCode.contains("房间") && mScanCode.contains("来访时间")) {
                            CommonDialog dialog = new CommonDialog(HomeWebActivity.this, mScanCode, "", "确定", true) {
                                @Override
                                public void onBtnLeftClick() {
                                    dismiss();
                                }

                                @Override
                                public void onBtnRightClick() {
                                    dismiss();
                                }
                            };
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        } else {
                            // Otherwise the server's text is shown, or the generic not-found toast
                            // when no text came with the message.
                            if (msg.obj != null) {
                                Toast.makeText(HomeWebActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(HomeWebActivity.this, "未找到相关数据", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }//end switch
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // removeAllStickyEvents clears sticky events of every type on the default EventBus,
            // not only those this activity posted.
            EventBus.getDefault().removeAllStickyEvents();
            EventBus.getDefault().unregister(this);
            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
            }
            NetworkManager.getInstance().unRegisterObserver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
