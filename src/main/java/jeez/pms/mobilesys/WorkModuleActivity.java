/*
 * Builds the work screen with two icon grids, one for office functions and one for service
 * functions, each holding only the entries the signed-in user is entitled to. On creation it reads
 * the user's granted entity ids, UI rights and role from local databases. It then picks the older
 * or the newer (API version 40700 and up) filling routines and binds both grids through
 * ItemAdapter, and a 'ConfigurationListOK' broadcast can later append configured link entries and
 * rebind. Every grid cell carries a tag that is either a drawable resource id or a configured link
 * URL. onItemClick routes on that tag to native screens, web pages, a barcode scan, or an offline
 * web package that is downloaded, saved, unzipped and then opened. The icon lists and name lists
 * are parallel and must stay index-aligned, because the adapter and the click handler read both by
 * position.
 */
package jeez.pms.mobilesys;

import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.Zxing.CaptureActivity;
import com.mitevia.common.widget.toast.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

import jeez.pms.asynctask.h5.AsyncGetJeezH5Info;
import jeez.pms.bean.ConfigurationBean;
import jeez.pms.bean.Employee;
import jeez.pms.bean.JeezH5InfoBean;
import jeez.pms.bean.SelfInfo;
import jeez.pms.bean.UIRightDb;
import jeez.pms.bean.UIRightItem;
import jeez.pms.camera.JeezCameraActivity;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.chat.utils.ImageLoadUtils;
import jeez.pms.chat.utils.SharedPrefsUtil;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.EmployeeDb;
import jeez.pms.common.SelfInfoDb;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.ThirdUrlDb;
import jeez.pms.common.UserRightDb;
import jeez.pms.listener.offline.HandleOfflineListener;
import jeez.pms.mobilesys.HousekeeperCommunication.HousekeeperCommunication;
import jeez.pms.mobilesys.agentweb.AgentWebUtils;
import jeez.pms.mobilesys.agentweb.WebActivity;
import jeez.pms.mobilesys.inspection.EquipmentActivity;
import jeez.pms.mobilesys.inspection.EquipmentBillActivity;
import jeez.pms.mobilesys.inspection.EquipmentCycleActivity;
import jeez.pms.mobilesys.inspection.FreeInspectionActivity;
import jeez.pms.mobilesys.undertakecheck.UndertakeCheckListActivity;
import jeez.pms.net.service.FileService;
import jeez.pms.ui.widget.JeezWidgetActivity;
import jeez.pms.utils.net.NetUtils;
import jeez.pms.view.NoScrollGridView;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Hosts both grids and handles their clicks itself. Every list below is filled once during
 * onCreate, plus a possible later broadcast, and the click handler relies on the order those lists
 * were built in.
 */
public class WorkModuleActivity extends BaseFragmentActivity implements
        AdapterView.OnItemClickListener {
    /**
     * Set to this activity in onCreate. The adapter, the click handler and the receiver use it to
     * inflate cells, start activities and read resources, so it is null before onCreate runs.
     */
    Context context = null;

    LocalActivityManager manager = null;
    ViewPager pager = null;
    TabHost tabHost = null;

    private int offset = 0;
    private int currIndex = 0;
    private int bmpW;
    private boolean haveservice = true;

    /**
     * Icons for the office grid: riChangList1 followed by riChangList2, built once at the end of
     * the office initialiser. Each value is a drawable resource id that also serves as the click
     * key.
     */
    private List<Integer> officeList = new ArrayList<Integer>();
    /**
     * First block of office entries: field work, overtime, time off, leave and, from 40700, the
     * cockpit. All its names are appended to officeNames before any name from riChangList2, which
     * keeps officeList and officeNames aligned after the two lists are joined.
     */
    private List<Integer> riChangList1 = new ArrayList<Integer>();
    /**
     * Second block of office entries. Each initialiser fills it only while it is empty, so a
     * repeated guarded block adds no duplicates to this list.
     */
    private List<Integer> riChangList2 = new ArrayList<Integer>();
    /**
     * Service grid keys. A value is either a drawable resource id, or a small index into
     * TabHosActivity2.ConfigurationList for configured link entries; ItemAdapter tells the two
     * apart by comparing the value with that list's size.
     */
    private List<Integer> serverList = new ArrayList<>();
    /**
     * Labels for the office grid, parallel to officeList: entry n names icon n.
     */
    private List<String> officeNames = new ArrayList<String>();
    /**
     * Labels for the service grid, parallel to serverList. onItemClick uses
     * serviceNames.get(position) as the title of the page it opens, so every add to serverList
     * must be paired with exactly one add here.
     */
    private List<String> serviceNames = new ArrayList<String>();

    TextView t1, t2;
    /**
     * Both grids use this activity as their item listener, so onItemClick cannot tell them apart
     * by parent and routes only on the cell tag.
     */
    private NoScrollGridView officeGridView;
    private NoScrollGridView serviceGridView;

    private Intent intent;
    private ImageButton bt_set;

    private ImageView iv_gljsc;
    private ImageView iv_saoyisao;

    private HandleOfflineListener offlineListener;
    /**
     * Decoded URL of the last clicked configured link. onActivityResult appends the scanned code
     * to it in the scan flow.
     */
    private String redirectUrl;
    private String redirect;
    /**
     * Hash route of the last clicked configured link. checkAndOpenOfflinePage appends it to the
     * local index page URL, adding a leading '#' when it is missing.
     */
    private String pageParams;

    /**
     * Request code that pairs the barcode scanner launch in onItemClick with its branch in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_SCAN = 1001;

    /**
     * Read from the Config preferences in initUserData. The value 1, together with a user role
     * other than 1, makes the office initialisers require a UI right in addition to the entity id.
     */
    private int UseOAMobilePermission;
    /**
     * User role from SelfInfoDb. Role 1 gets service entries by entity id alone; any other role
     * also needs the matching UI right.
     */
    private int userrole;
    private boolean IsNonetLogin;
    /**
     * UI rights of the signed-in user from UIRightDb, searched by isHasRight. A null or empty list
     * makes every right check false.
     */
    private List<UIRightItem> uiRightItems;
    /**
     * Entity ids granted to the user from UserRightDb, searched by isHasEntityID. A null or empty
     * list hides every entry gated on an entity id.
     */
    private List<Integer> entityIDList;
    private IWXAPI wxApi;
    /**
     * Screen width in pixels, captured once in onCreate. ItemAdapter sizes cells as width/4 and
     * icons as width/16 from it.
     */
    private int width;

    /**
     * The 'Config' preferences file. It is opened in onCreate before initUserData and the
     * initialisers read flags such as ApiVersion, UseOAMobilePermission and UseMobileKaoQin from
     * it.
     */
    private SharedPreferences sp;
    TextView tv_service;
    /**
     * Server API version from preferences. It chooses between the two pairs of initialisers and
     * gates the start-process entry, while the other version checks inside the initialisers and in
     * onItemClick read Config.ApiVersion instead.
     */
    int ApiVersion = 0;

    private boolean isUseTest = false;

    int img_height = 0;
    int img_width = 0;

    /**
     * Set once initServerData40700 has appended configured link entries. The broadcast receiver
     * checks it so the same entries are not appended a second time.
     */
    private boolean IsAddConfigurationList = false;
    /**
     * Handles the 'ConfigurationListOK' broadcast, registered at the end of onCreate and
     * unregistered in onDestroy. It appends any configured link entries to the service grid and
     * rebinds both grids.
     */
    private final BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only 'ConfigurationListOK' is acted on; it is the single action registered in
            // onCreate.
            switch (intent.getAction()) {
                case "ConfigurationListOK":
                    // Entries from the configuration list were already added during onCreate, so
                    // nothing is appended and nothing is rebound.
                    if (IsAddConfigurationList) {
                        return;
                    }
                    // Reads the shared static configuration list filled elsewhere. When it is
                    // still null or empty, only the rebind below happens.
                    if (TabHosActivity2.ConfigurationList != null && TabHosActivity2.ConfigurationList.size() != 0) {
                        for (int i = 0; i < TabHosActivity2.ConfigurationList.size(); i++) {
                            ConfigurationBean configurationBean = TabHosActivity2.ConfigurationList.get(i);
                            // The index i is stored as the key, not a resource id, and ItemAdapter
                            // later reads the logo and request URL of ConfigurationList item i.
                            // For a list of three items, keys 0, 1 and 2 are added after the
                            // existing service entries.
                            serverList.add(i);
                            serviceNames.add(configurationBean.getName());
                        }
                    }
                    // Rebinds both grids with new adapters over the same lists, which also hides
                    // the service title when there are still no service entries.
                    filldata();
                    break;
            }
        }
    };

    /**
     * Order matters here. The preferences must be open before initUserData and the initialisers
     * read them, the user data must be loaded before any right is tested, and filldata must run
     * after initView has found the grids and the lists are built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_workmodule);
        CommonHelper.translucentStatusBar(this, true);

        context = this;

        // The screen width drives all cell and icon sizing in ItemAdapter.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;

        manager = new LocalActivityManager(this, true);
        manager.dispatchCreate(savedInstanceState);
        try {
            AppManager.getAppManager().addActivity(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.Sync(context, this, 2);
        sp = getSharedPreferences("Config", Context.MODE_PRIVATE);
        IsNonetLogin = sp.getBoolean("IsNonetLogin", false);

        // Shows a loading text that filldata hides once the grids are bound.
        loadingText(context);
        initView();
        initUserData();
        //初始化日常，服务数据
        ApiVersion = sp.getInt("ApiVersion", 0);
        // From API version 40700 the newer initialisers are used; they add more entries and, on
        // the service side, also append configured link entries. For example, ApiVersion 40699
        // takes the older pair and 40700 the newer one; a missing key reads as 0 and takes the
        // older pair.
        if (ApiVersion >= 40700) {
            initRiChangData40700();
            initServerData40700();
        } else {
            initRiChangData();
            initServerData();
        }
        // Binds whatever the initialisers produced. An exception inside an initialiser is caught
        // there, so the grids are still bound with the entries added before it.
        filldata();
        wxApi = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.wx_app_id));
        wxApi.registerApp(getResources().getString(R.string.wx_app_id));

        // Registered last, so a broadcast handled here can only arrive after the grids have been
        // found and bound once.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ConfigurationListOK");
        registerReceiver(myReceiver, intentFilter);
    }


    /**
     * Finds the service title and both grids and makes this activity their click listener. It must
     * run before filldata, which dereferences the grids and the title.
     */
    private void initView() {
        tv_service = $(TextView.class, R.id.tv_service);

        iv_gljsc = $(ImageView.class, R.id.iv_gljsc);
        iv_saoyisao = $(ImageView.class, R.id.iv_saoyisao);
        officeGridView = $(NoScrollGridView.class, R.id.officeGridView);
        serviceGridView = $(NoScrollGridView.class, R.id.serviceGridView);
        officeGridView.setOnItemClickListener(this);
        serviceGridView.setOnItemClickListener(this);
    }

    /**
     * 获取登录人员的 userright 权限、日常 、 服务
     */
    private void initUserData() {
        // Loads the three inputs every visibility check uses: granted entity ids, UI rights and
        // the user role. The ids and rights are read for the user id stored under 'UserID', and
        // the shared database is closed after each query.
        int userID = CommonHelper.getConfigSingleIntKey(context, "UserID"); //获取登录人员信息
        UserRightDb userRightDb = new UserRightDb(String.valueOf(userID));

        entityIDList = userRightDb.query();
        DatabaseManager.getInstance().closeDatabase(); // 关闭可能产生的数据库连接
        Log.i("userrightsize", String.valueOf(entityIDList.size()));

        UIRightDb uiRightDb = new UIRightDb(String.valueOf(userID));
        uiRightItems = uiRightDb.query();
        DatabaseManager.getInstance().closeDatabase(); // 关闭可能产生的数据库连接

        SelfInfoDb selfInfoDb = new SelfInfoDb();
        userrole = selfInfoDb.getUserRole(); //获取人员类型信息
        DatabaseManager.getInstance().closeDatabase(); // 关闭可能产生的数据库连接

        // Defaults to 0 when absent, which turns off the stricter right checks in the office
        // initialisers.
        UseOAMobilePermission = sp.getInt("UseOAMobilePermission", 0);
    }

    /**
     * Routes a grid click on the cell's tag, which ItemAdapter sets to either a configured link
     * URL or an Integer resource id; a null tag does nothing. Tags containing 'http' are matched
     * against the configuration list. Everything else is parsed as a resource id and mapped to a
     * native screen, or handed to CommonHelper.AutoLogin.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object tag = view.getTag();
        if (null != tag) {

            intent = new Intent();
            if (tag.toString().contains("http")) { //服务点击传入的为地址那么自启动识别为web页
                // isStart chooses WebActivity over HousekeeperCommunication once the loop ends.
                boolean isStart = false;
                // Finds the configuration whose request URL equals the tag exactly. The loop ends
                // at the first match through break or return; when nothing matches, the link goes
                // to HousekeeperCommunication with the raw tag.
                for (int i = 0; i < TabHosActivity2.ConfigurationList.size(); i++) {
                    ConfigurationBean configurationBean = TabHosActivity2.ConfigurationList.get(i);
                    if (configurationBean.getRequestUrl().equals(tag.toString())) {
                        intent.putExtra("IsHiddenNav", configurationBean.getIsHiddenNav());
                        try {
                            // The tag is URL-decoded before its query and hash are parsed, so
                            // parameters such as redirect are compared in plain text.
                            String requestUrl = URLDecoder.decode(tag.toString(), "UTF-8"); //获取到服务中http链接
                            Map<String, String> urlParam = NetUtils.getParamsByUrl(requestUrl); //获取到参数
                            this.redirectUrl = requestUrl;
                            this.redirect = urlParam.get("redirect");
                            // Saved for checkAndOpenOfflinePage, which appends this hash route to
                            // the local index page.
                            pageParams = NetUtils.getHashPath(requestUrl);
                            // A link whose decoded URL contains one of these three path markers,
                            // or whose configuration has entity id 2275425, opens in WebActivity
                            // with the decoded URL. Any other match goes to
                            // HousekeeperCommunication unless a redirect value below takes over.
                            if (requestUrl.contains("cj-fycj") || requestUrl.contains("cj-cjgdc") || requestUrl.contains("cj-cjgl")) {
                                intent.putExtra("Url", requestUrl);
                                isStart = true;
                            } else if (configurationBean.getEntityId() == 2275425) {
                                intent.putExtra("Url", requestUrl);
                                isStart = true;
                            } else if (TextUtils.equals(urlParam.get("redirect"), "pzdc")) {
                                //检查并打开离线页面
                                boolean b = checkAndOpenOfflinePage();
                                // If the local page was already opened, the package refresh runs
                                // without a loading prompt; otherwise the prompt stays up while
                                // the package is fetched and opened. Either way the method returns
                                // here and starts no other screen.
                                getJeezH5Info(!b);

                                return;
                            } else if (TextUtils.equals(urlParam.get("redirect"), "smhc")) {
                                // Scanning starts only when the configuration allows it, yet the
                                // return happens regardless, so a configuration with redirect
                                // 'smhc' and no scan permission does nothing on click. The scanned
                                // value is handled in onActivityResult using redirectUrl.
                                if (configurationBean.isScan()) {
                                    Intent mIntent = new Intent();
                                    mIntent.setClass(this, CaptureActivity.class);
                                    startActivityForResult(mIntent, REQUEST_CODE_SCAN);
                                }
                                return;
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // Also reached after a decoding failure; isStart then stays false and the
                        // link goes to HousekeeperCommunication.
                        break;
                    }

                }
                // With isStart set, the Url extra already holds the decoded URL. Otherwise the
                // original, undecoded tag is passed as Url, both for unmatched links and for
                // matches that were not special.
                if (isStart) {
                    intent.setClass(context, WebActivity.class);
                } else {
                    intent.setClass(context, HousekeeperCommunication.class);
                    intent.putExtra("Url", tag.toString());
                }
                // The title comes from serviceNames by grid position. It is right only for service
                // grid cells and relies on serverList and serviceNames staying aligned.
                intent.putExtra("Tital", serviceNames.get(position));
                startActivity(intent);
                return;
            }

            // Non-link tags are the Integer resource ids ItemAdapter stored. Each native screen
            // below is started with clear-top and single-top, so an instance already in the task
            // is brought forward instead of stacked.
            int iconId = Integer.parseInt(tag.toString());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (iconId == R.drawable.ic_ybcb_default) {//仪表抄表
                intent.setClass(context, MeterActivity.class);
                startActivity(intent);
            } else if (iconId == R.drawable.ic_xunjian_default) {//巡检
                // Picks the inspection screen by server version: below 41108
                // EquipmentBillActivity, from 41108 to 41110 EquipmentActivity, and from 41111 on
                // EquipmentCycleActivity. For example, version 41109 opens EquipmentActivity.
                if (Config.ApiVersion >= 41108) {
                    if (Config.ApiVersion < 41111) {
                        intent.setClass(context, EquipmentActivity.class);
                    } else {
                        intent.setClass(context, EquipmentCycleActivity.class);
                    }
                } else {
                    intent.setClass(context, EquipmentBillActivity.class);
                }
                // The 'checkTipsDialog' extra is set for every inspection screen, whichever
                // version was chosen.
                intent.putExtra("checkTipsDialog", true);
                startActivity(intent);
            } else if (iconId == R.drawable.ic_zyxj_default) {//自由巡检
                intent.setClass(context, FreeInspectionActivity.class);
                startActivity(intent);
            } else if (iconId == R.drawable.ic_cjcy_default) {//承接查验
                intent.setClass(context, UndertakeCheckListActivity.class);
                startActivity(intent);
            } else if (iconId == R.drawable.ic_zlsb_default) {//智能喷淋
                try {
                    // Launches a separate installed app in a new task, with the extra type '110'.
                    // When that app is not installed the launch intent is null and the click does
                    // nothing; any exception shows a failure toast.
                    Intent launchIntentForPackage = getPackageManager().getLaunchIntentForPackage("com.example.hlk_sw16_mycolud");
                    if (launchIntentForPackage != null) {
                        launchIntentForPackage.putExtra("type", "110");
                        launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(launchIntentForPackage);
                    }
                } catch (Exception ex) {
                    Toast.makeText(context, "跳转第三方应用失败", Toast.LENGTH_LONG).show();
                }
            } else {
                if (isUseTest) {
                    if (iconId == android.R.drawable.sym_contact_card) {
                        Intent mIntent = new Intent();
                        mIntent.setClass(context, HousekeeperCommunication.class);
                        mIntent.putExtra("Tital", "品质督查在线");
                        mIntent.putExtra("Url", "http://192.168.2.76:8099/jzbg/jzbgweb/#/ThirdPartyLogin?redirect=wq&env=7&actnum=bzb&JeezUserID=2000000175");
                        startActivity(mIntent);
                        return;
                    }
                    if (iconId == android.R.drawable.sym_action_chat) {
                        // 新版本录音
                        Intent mIntent = new Intent(this, JeezCameraActivity.class);
                        mIntent.putExtra("isInPhotoMode", false);
                        mIntent.putExtra("local_path", AgentWebUtils.createVideoFile(this).getPath());
                        startActivityForResult(mIntent, 35);

                    } else if (iconId == android.R.drawable.sym_action_call) {
                        Intent mIntent = new Intent();
                        mIntent.setClass(context, WebActivity.class);
                        mIntent.putExtra("IsHiddenNav", true);
                        mIntent.putExtra("Url", "http://192.168.2.68:8081/#/Work");
                        mIntent.putExtra("Tital", "品质督查");
                        startActivity(mIntent);
                    } else if (iconId == android.R.drawable.sym_action_email) {
                        // 自定义录像
                        Intent mIntent = new Intent(this, JeezCameraActivity.class);
                        mIntent.putExtra("take_photo_count", 2);
                        mIntent.putExtra("multiple_photo", true);
                        mIntent.putExtra("editPhoto", true);
                        startActivity(mIntent);
                        return;
                    } else if (iconId == android.R.drawable.sym_def_app_icon) {
                        Intent intent = new Intent(this, JeezWidgetActivity.class);
                        startActivity(intent);
                        return;
                    }
                }
                // Every other icon, including all office grid entries, is handed to
                // CommonHelper.AutoLogin with its resource id, leaving the choice of screen to
                // that method.
                CommonHelper.AutoLogin(context, iconId, true);
            }
        }

    }

    /**
     *  获取h5平台 信息
     * @param isFirstLoading 是否显示加载提示
     */
    private void getJeezH5Info(boolean isFirstLoading) {
        // Fetches the platform info asynchronously through the start, fail and success callbacks.
        // On success it records the API root under 'h5api' and continues into handleOffline; on
        // failure it shows the reason and clears the loading bar.
        new AsyncGetJeezH5Info(this, new AsyncGetJeezH5Info.GetH5InfoListener() {
            @Override
            public void start() {
                // Shown only when no local page was opened first, so an offline page that is
                // already open is refreshed silently.
                if (isFirstLoading) {
                   loading("加载中");
                }
            }

            @Override
            public void fail(String reson) {
                // showToast hides the loading bar first, so a failed info request never leaves the
                // prompt on screen.
                showToast(reson);
            }

            @Override
            public void success(JeezH5InfoBean jeezH5InfoBean) {
                // The root gets a trailing slash because it becomes the Retrofit base URL, which
                // Retrofit rejects without one, and because file paths are appended to it. For
                // example, 'x/api' becomes 'x/api/', while 'x/api/' is left as it is.
                String apiUrl = jeezH5InfoBean.getApiUrl();
                if (!apiUrl.endsWith("/")) {
                    apiUrl += "/"; //后面拼接拼接+zip 完整路径
                }

                if (isUseTest) {
                    SharedPrefsUtil.putValue(WorkModuleActivity.this, "h5api", "http://192.168.2.130:8100/JZBG/");
                } else {
                    SharedPrefsUtil.putValue(WorkModuleActivity.this, "h5api", apiUrl);
                }

                // Continues with the normalised root, so the download uses the same base that was
                // just stored.
                handleOffline(apiUrl, isFirstLoading);
            }
        }).execute();
    }

    /**
     * 获取离线资源包
     * @param useTest h5平台接口地址
     */
    private void handleOffline(String useTest, boolean isFirstLoading) {

        // Downloads the offline web package from the platform root and saves it. The parameter
        // useTest carries the API root passed from getJeezH5Info.
        String url;
        if (isUseTest) {
            url = "http://192.168.2.68:8330/";
        } else {
            url = useTest;
        }
        // Callbacks run on a dedicated single thread rather than the main thread, which is why
        // showToast checks the looper before showing anything.
        FileService fileService = new Retrofit.Builder()
                .baseUrl(url)
                .callbackExecutor(Executors.newSingleThreadExecutor())
                .build()
                .create(FileService.class);

        // The database number is sent with the request; '001' is sent as 'saas' instead, and any
        // other value is sent unchanged.
        String dbNumber = CommonHelper.getConfigSingleStringKey(this, "DbNumber");
        if (TextUtils.equals(dbNumber, "001")) {
            dbNumber = "saas";
        }

        // 判断又没有本地压缩包 如果没有就下载全部
        String path = getFilesDir().getAbsolutePath() + "/mspweb";
        File file = new File(path);
        boolean isDownAllZip;
        // True when no extracted mspweb directory exists yet, so a first run asks the server for
        // the whole package. Once a package has been extracted, the flag is false.
        isDownAllZip = !file.exists();

        Call<ResponseBody> webZipCall;
        if (isUseTest) {
            webZipCall = fileService.downloadMspwebZip();
        } else {
            webZipCall = fileService.downloadMspwebZip(dbNumber, CommonHelper.getConfigSingleIntKey(this, "UserID"), isDownAllZip);
        }
        // enqueue returns at once, and the result is handled on the single-thread callback
        // executor.
        webZipCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A successful response with a body is written to disk and unzipped. A successful
                // response without a body falls back to any page already on disk, and a failed one
                // only shows the HTTP status message.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        zipFileStreamSaveToLocal(response.body());
                    } else {
                        checkAndOpenOfflinePage();
                    }
                } else {
                    String errMsg = response.message();
                    showToast(errMsg);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showToast(t.getMessage());
            }
        });
    }

    /**
     * 将离线压缩包保存到本地
     * @param responseBody 下载的压缩包数据
     */
    private void zipFileStreamSaveToLocal(ResponseBody responseBody) {
        // Writes the package to mspweb.zip in private storage on a new thread, then unzips it and
        // opens the page.
        if (responseBody == null) {
            return;
        }
        // The copy, the unzip and the page opening run in sequence on this one thread, so
        // checkAndOpenOfflinePage and its startActivity are called from it.
        new Thread(() -> {
            InputStream is = responseBody.byteStream();
            try {
                // A stream that reports no available bytes is treated as nothing new, and whatever
                // page is already on disk is opened.
                if (is.available() <= 0) {
                    checkAndOpenOfflinePage();
                    return;
                }
                // openFileOutput with MODE_PRIVATE truncates any earlier mspweb.zip, so only the
                // latest download is kept.
                FileOutputStream fos = openFileOutput("mspweb.zip", MODE_PRIVATE);
                OutputStream os = new BufferedOutputStream(fos);
                try {
                    // Copies up to 8192 bytes per read until read returns -1, so a 20,000-byte
                    // body needs at least three reads.
                    byte[] buffer = new byte[8 * 1024];
                    int read;
                    while ((read = is.read(buffer, 0, buffer.length)) != -1) {
                        os.write(buffer, 0, read);
                    }
                    // The streams are closed before unzipping, so the archive on disk is complete
                    // when zip4j opens it.
                    os.close();
                    is.close();
                    fos.close();
                    // The archive is unzipped only after a complete write; a failed write skips
                    // both the unzip and the page opening.
                    fileDecompression();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A null message makes showToast only hide the loading bar, so a write failure
                    // ends without a message.
                    showToast(null);
                }
            } catch (IOException e) {
                e.printStackTrace();
                showToast(null);
            }
        }).start();
    }

    /**
     * 解压文件
     */
    private void fileDecompression() {
        // Unzips mspweb.zip into the app's files directory and then opens the page.
        // checkAndOpenOfflinePage finds the page only if the archive holds its files under an
        // mspweb folder, giving files/mspweb/index.html.
        try {
            String zipFilePath = getFilesDir().getAbsolutePath() + "/mspweb.zip";
            //压缩文件的路径
            ZipFile zipFile = new ZipFile(zipFilePath);
            //解压目录
            String unzipFilePath = getFilesDir().getAbsolutePath();
            //获取分卷压缩文件列表
            zipFile.getSplitZipFiles();

            //解压全部
            zipFile.extractAll(unzipFilePath);
            //返回一个 ProgressMonitor 实例，该实例可用于在 zip 任务运行时获取某些信息。
            zipFile.getProgressMonitor();
            //解压成功之后
            checkAndOpenOfflinePage();
        } catch (ZipException e) {
            e.printStackTrace();
            // On a bad archive only the loading bar is hidden; no page is opened and no message is
            // shown.
            hideLoadingBar();
        }
    }

    /**
     * 检查离线页面是否存在并打开
     * @return 离线页面存在并已打开时为true
     */
    private boolean checkAndOpenOfflinePage() {
        // Hides the loading bar first, so every path of the download flow that reaches here clears
        // it, whether or not a page exists.
        hideLoadingBar();
        // The existence check uses getFilesDir, while the URL below is built from
        // Config.appPackageName. Both must name the same directory for the page that is opened to
        // be the one that was checked.
        String path = getFilesDir().getAbsolutePath() + "/mspweb/index.html";
        File indexFile = new File(path);
        if (indexFile.exists()) {
            Intent intent = new Intent();
            intent.putExtra("IsHiddenNav", false);
            intent.setClass(context, WebActivity.class);
            // Makes sure the route is a URL fragment: '/Work' becomes '#/Work', while '#/Work' is
            // used unchanged.
            if (!pageParams.startsWith("#")) {
                pageParams = "#" + pageParams;
            }
            // The page is loaded as a file URL with the route as its fragment, for example
            // index.html#/Work.
            intent.putExtra("Url", "file:///data/data/" + Config.appPackageName + "/files/mspweb/index.html" + pageParams);
            // Single-top, so a repeated open while WebActivity is already on top reuses it instead
            // of stacking another copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            return true;
        }
        return false;
    }
    /**
     * 显示toast
     * @param msg 提示内容
     */
    private void showToast(String msg) {
        // Always hides the loading bar, even for an empty message, so callers use showToast(null)
        // to end the loading state without a toast.
        hideLoadingBar();
        if (!TextUtils.isEmpty(msg)) {
            // Download and unzip callbacks arrive on background threads, so the toast is posted to
            // the UI thread when this is not already the main looper.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ToastUtils.showShort(this, msg);
            } else {
                runOnUiThread(() -> {
                    ToastUtils.showShort(this, msg);
                });
            }
        }
    }


    private void testNet(String ipAddress, String domainUrl, String portAfferent) {
    }

    private void JunpWX() {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        req.path = "pages/login/login?username=示例用户&password=YOUR_PASSWORD";
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        wxApi.sendReq(req);
    }

    /**
     * 初始化日常数据
     */
    private void initRiChangData() {
        // Fills the office lists for servers below API 40700. With a role other than 1 and
        // UseOAMobilePermission 1, an entry needs both its entity id and its UI right; otherwise
        // the entity id alone is enough. For example, a role-2 user with entity 2270783 but
        // without right 6505 gets no overtime entry under the strict rule, but would get it under
        // the loose one.
        try {
            // Filled only while empty. Field work is also withheld whenever SelfInfo.isAAR is set,
            // in both branches.
            if (riChangList1 != null && riChangList1.size() == 0) {
                // The strict rule applies only when both conditions hold. Role 1, or
                // UseOAMobilePermission other than 1, takes the loose branch that checks entity
                // ids alone.
                if (!(userrole == 1) && UseOAMobilePermission == 1) {
                    if (isHasEntityID(2271154, entityIDList)) {//外勤
                        if (isHasRight(8587, uiRightItems)) {//外勤
                            if (!SelfInfo.isAAR) {
                                riChangList1.add(R.drawable.ic_waiqin_default);
                                officeNames.add("外勤");
                            }
                        }
                    }
                    if (isHasEntityID(2270783, entityIDList)) {//加班
                        if (isHasRight(6505, uiRightItems)) {//加班申请审核
                            riChangList1.add(R.drawable.ic_jiaban_default);
                            officeNames.add("加班");
                        }
                    }
                    if (isHasEntityID(2270785, entityIDList)) {//调休
                        if (isHasRight(6515, uiRightItems)) {//调休申请审核
                            riChangList1.add(R.drawable.ic_tiaoxiu_default);
                            officeNames.add("调休");
                        }
                    }
                    if (isHasEntityID(2270774, entityIDList)) {//休假
                        if (isHasRight(6444, uiRightItems)) {//休假申请审核
                            riChangList1.add(R.drawable.ic_xiujia_default);
                            officeNames.add("休假");
                        }
                    }
                } else {
                    if (isHasEntityID(2271154, entityIDList)) {//外勤
                        if (!SelfInfo.isAAR) {
                            riChangList1.add(R.drawable.ic_waiqin_default);
                            officeNames.add("外勤");
                        }
                    }
                    if (isHasEntityID(2270783, entityIDList)) {//加班
                        riChangList1.add(R.drawable.ic_jiaban_default);
                        officeNames.add("加班");
                    }
                    if (isHasEntityID(2270785, entityIDList)) {//调休
                        riChangList1.add(R.drawable.ic_tiaoxiu_default);
                        officeNames.add("调休");
                    }
                    if (isHasEntityID(2270774, entityIDList)) {//休假
                        riChangList1.add(R.drawable.ic_xiujia_default);
                        officeNames.add("休假");
                    }
                }
            }
            // The second block follows the same two-branch pattern. Even under the strict rule,
            // mail, schedule, log and SMS need no right here, and mobile attendance depends on the
            // UseMobileKaoQin preference and SelfInfo.isAAR instead.
            if (riChangList2 != null && riChangList2.size() == 0) {
                if (!(userrole == 1) && UseOAMobilePermission == 1) {
                    if (isHasEntityID(697, entityIDList)) {//邮件
                        riChangList2.add(R.drawable.ic_yj_default);
                        officeNames.add("邮件");
                    }
                    if (isHasEntityID(2271904, entityIDList)) {//文件传阅
                        if (isHasRight(10970, uiRightItems)) {//发文管理
                            riChangList2.add(R.drawable.ic_wjcy_default);
                            officeNames.add("文件传阅");
                        }
                    }
                    if (isHasEntityID(2271156, entityIDList)) {//签报
                        if (isHasRight(8618, uiRightItems)) {//签报申请审核
                            riChangList2.add(R.drawable.ic_qb_default);
                            officeNames.add("签报");
                        }
                    }
                    if (isHasEntityID(812, entityIDList)) {//知识库
                        if (isHasRight(10211, uiRightItems)) {//知识库管理
                            riChangList2.add(R.drawable.ic_zsk_default);
                            officeNames.add("知识库");
                        }
                    }
                    if (isHasEntityID(2271098, entityIDList)) {//日程安排
                        riChangList2.add(R.drawable.ic_rcap_default);
                        officeNames.add("日程安排");
                    }
                    if (isHasEntityID(874, entityIDList)) {//会议室申请
                        if (isHasRight(1342, uiRightItems)) {//会议室申请管理
                            riChangList2.add(R.drawable.ic_hysq_default);
                            officeNames.add("会议室申请");
                        }
                    }
                    if (isHasEntityID(2272284, entityIDList)) {//证照借还
                        if (isHasRight(12738, uiRightItems)) {//证照借还操作
                            riChangList2.add(R.drawable.ic_zzgh_default);
                            officeNames.add("证照借还");
                        }
                    }
                    if (isHasEntityID(849, entityIDList)) {//车辆申请
                        if (isHasRight(1332, uiRightItems)) {//车辆申请管理
                            riChangList2.add(R.drawable.ic_clsq_default);
                            officeNames.add("车辆申请");
                        }
                    }
                    if (isHasEntityID(2272249, entityIDList)) {//日志
                        riChangList2.add(R.drawable.ic_rz_default);
                        officeNames.add("日志");
                    }
                    if (isHasEntityID(901, entityIDList)) {//企业短信
                        riChangList2.add(R.drawable.ic_qydx_default);
                        officeNames.add("企业短信");
                    }
                    if (isHasEntityID(2271138, entityIDList)) {//出差
                        if (isHasRight(8523, uiRightItems)) {//出差申请审核
                            riChangList2.add(R.drawable.ic_cc_default);
                            officeNames.add("出差");
                        }
                    }
                    if (isHasEntityID(2272484, entityIDList)) {//调班申请
                        if (isHasRight(13884, uiRightItems)) {//调班申请操作
                            riChangList2.add(R.drawable.ic_tbsq_default);
                            officeNames.add("调班申请");
                        }
                    }
                    if (isHasEntityID(2271876, entityIDList)) {//费用报销
                        if (isHasRight(10909, uiRightItems)) {//报销申请管理
                            riChangList2.add(R.drawable.ic_fybx_default);
                            officeNames.add("费用报销");
                        }
                    }
                    if (isHasEntityID(2272019, entityIDList)) {//差旅费报销
                        if (isHasRight(11550, uiRightItems)) {//报销申请操作
                            riChangList2.add(R.drawable.ic_clfbx_default);
                            officeNames.add("差旅费报销");
                        }
                    }
                    if (isHasEntityID(2272380, entityIDList)) {//移动考勤
                        if (sp.getInt("UseMobileKaoQin", 0) == 1) {
                            if (!SelfInfo.isAAR) {
                                riChangList2.add(R.drawable.ic_ydkq_default);
                                officeNames.add("移动考勤");
                            }
                        }
                    }
                    // The training entry depends on the app name resource equalling the literal
                    // here, not on any right.
                    if (!TextUtils.isEmpty(context.getString(R.string.app_name))) {
                        if (context.getString(R.string.app_name).equals("示例应用")) {
                            riChangList2.add(R.drawable.ic_training_default);
                            officeNames.add("培训");
                        }
                    }

                } else {
                    if (isHasEntityID(697, entityIDList)) {//邮件
                        riChangList2.add(R.drawable.ic_yj_default);
                        officeNames.add("邮件");
                    }
                    if (isHasEntityID(2271904, entityIDList)) {//文件传阅
                        riChangList2.add(R.drawable.ic_wjcy_default);
                        officeNames.add("文件传阅");
                    }
                    if (isHasEntityID(2271156, entityIDList)) {//签报
                        riChangList2.add(R.drawable.ic_qb_default);
                        officeNames.add("签报");
                    }
                    if (isHasEntityID(812, entityIDList)) {//知识库
                        riChangList2.add(R.drawable.ic_zsk_default);
                        officeNames.add("知识库");
                    }
                    if (isHasEntityID(2271098, entityIDList)) {//日程安排
                        riChangList2.add(R.drawable.ic_rcap_default);
                        officeNames.add("日程安排");
                    }
                    if (isHasEntityID(874, entityIDList)) {//会议室申请
                        riChangList2.add(R.drawable.ic_hysq_default);
                        officeNames.add("会议室申请");
                    }
                    if (isHasEntityID(2272284, entityIDList)) {//证照借还
                        riChangList2.add(R.drawable.ic_zzgh_default);
                        officeNames.add("证照借还");
                    }
                    if (isHasEntityID(849, entityIDList)) {//车辆申请
                        riChangList2.add(R.drawable.ic_clsq_default);
                        officeNames.add("车辆申请");
                    }
                    if (isHasEntityID(2272249, entityIDList)) {//日志
                        riChangList2.add(R.drawable.ic_rz_default);
                        officeNames.add("日志");
                    }
                    if (isHasEntityID(901, entityIDList)) {//企业短信
                        riChangList2.add(R.drawable.ic_qydx_default);
                        officeNames.add("企业短信");
                    }
                    if (isHasEntityID(2271138, entityIDList)) {//出差
                        riChangList2.add(R.drawable.ic_cc_default);
                        officeNames.add("出差");
                    }
                    if (isHasEntityID(2272484, entityIDList)) {//调班申请
                        riChangList2.add(R.drawable.ic_tbsq_default);
                        officeNames.add("调班申请");
                    }
                    if (isHasEntityID(2271876, entityIDList)) {//费用报销
                        riChangList2.add(R.drawable.ic_fybx_default);
                        officeNames.add("费用报销");
                    }
                    if (isHasEntityID(2272019, entityIDList)) {//差旅费报销
                        riChangList2.add(R.drawable.ic_clfbx_default);
                        officeNames.add("差旅费报销");
                    }
                    if (isHasEntityID(2272380, entityIDList)) {//移动考勤
                        if (sp.getInt("UseMobileKaoQin", 0) == 1) {
                            if (!SelfInfo.isAAR) {
                                riChangList2.add(R.drawable.ic_ydkq_default);
                                officeNames.add("移动考勤");
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(context.getString(R.string.app_name))) {
                        if (context.getString(R.string.app_name).equals("示例应用")) {
                            riChangList2.add(R.drawable.ic_training_default);
                            officeNames.add("培训");
                        }
                    }

                }
            }
            // Joins list1 and then list2 into officeList. Because all list1 names were appended
            // before any list2 name, position n in officeList matches position n in officeNames.
            // This append is not guarded, so calling the method twice would show every office
            // entry twice.
            officeList.addAll(riChangList1);
            officeList.addAll(riChangList2);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化日常数据
     */
    private void initRiChangData40700() {
        // Office lists for API 40700 and above. Compared with initRiChangData, it adds the cockpit
        // entry, which needs entity and right in both branches, and gates mail, log and SMS on
        // rights under the strict rule. It also gates training on entity 2271718 and right 10328
        // instead of the app name, and appends three more entries after the guarded blocks.
        try {
            if (riChangList1 != null && riChangList1.size() == 0) {
                if (!(userrole == 1) && UseOAMobilePermission == 1) {

                    if (isHasEntityID(2274609, entityIDList)) {//管理驾驶舱
                        if (isHasRight(23225, uiRightItems)) {//更多手机版权限
                            riChangList1.add(R.drawable.ic_gljsc_default);
                            officeNames.add("管理驾驶舱");
                        }
                    }
                    if (isHasEntityID(2271154, entityIDList)) {//外勤
                        if (isHasRight(8587, uiRightItems)) {//外勤
                            if (!SelfInfo.isAAR) {
                                riChangList1.add(R.drawable.ic_waiqin_default);
                                officeNames.add("外勤");
                            }
                        }
                    }
                    if (isHasEntityID(2270783, entityIDList)) {//加班
                        if (isHasRight(6505, uiRightItems)) {//加班申请审核
                            riChangList1.add(R.drawable.ic_jiaban_default);
                            officeNames.add("加班");
                        }
                    }
                    if (isHasEntityID(2270785, entityIDList)) {//调休
                        if (isHasRight(6515, uiRightItems)) {//调休申请审核
                            riChangList1.add(R.drawable.ic_tiaoxiu_default);
                            officeNames.add("调休");
                        }
                    }
                    if (isHasEntityID(2270774, entityIDList)) {//休假
                        if (isHasRight(6444, uiRightItems)) {//休假申请审核
                            riChangList1.add(R.drawable.ic_xiujia_default);
                            officeNames.add("休假");
                        }
                    }
                } else {

                    if (isHasEntityID(2274609, entityIDList)) {//管理驾驶舱
                        if (isHasRight(23225, uiRightItems)) {//更多手机版权限
                            riChangList1.add(R.drawable.ic_gljsc_default);
                            officeNames.add("管理驾驶舱");
                        }
                    }
                    // Unlike the strict branch and the older routine, field work here does not
                    // check SelfInfo.isAAR.
                    if (isHasEntityID(2271154, entityIDList)) {//外勤
                        riChangList1.add(R.drawable.ic_waiqin_default);
                        officeNames.add("外勤");
                    }
                    if (isHasEntityID(2270783, entityIDList)) {//加班
                        riChangList1.add(R.drawable.ic_jiaban_default);
                        officeNames.add("加班");
                    }
                    if (isHasEntityID(2270785, entityIDList)) {//调休
                        riChangList1.add(R.drawable.ic_tiaoxiu_default);
                        officeNames.add("调休");
                    }
                    if (isHasEntityID(2270774, entityIDList)) {//休假
                        riChangList1.add(R.drawable.ic_xiujia_default);
                        officeNames.add("休假");
                    }
                }
            }
            // Under the strict rule only the schedule entry is shown by entity id alone; mobile
            // attendance uses its preference and isAAR checks, and every other entry here also
            // needs its right.
            if (riChangList2 != null && riChangList2.size() == 0) {
                if (!(userrole == 1) && UseOAMobilePermission == 1) {
                    if (isHasEntityID(697, entityIDList)) {//邮件
                        if (isHasRight(22456, uiRightItems)) {//邮件
                            riChangList2.add(R.drawable.ic_yj_default);
                            officeNames.add("邮件");
                        }
                    }
                    if (isHasEntityID(2271904, entityIDList)) {//文件传阅
                        if (isHasRight(10970, uiRightItems)) {//发文管理
                            riChangList2.add(R.drawable.ic_wjcy_default);
                            officeNames.add("文件传阅");
                        }
                    }
                    if (isHasEntityID(2271156, entityIDList)) {//签报
                        if (isHasRight(8618, uiRightItems)) {//签报申请审核
                            riChangList2.add(R.drawable.ic_qb_default);
                            officeNames.add("签报");
                        }
                    }
                    if (isHasEntityID(812, entityIDList)) {//知识库
                        if (isHasRight(10211, uiRightItems)) {//知识库管理
                            riChangList2.add(R.drawable.ic_zsk_default);
                            officeNames.add("知识库");
                        }
                    }
                    if (isHasEntityID(2271098, entityIDList)) {//日程安排
                        riChangList2.add(R.drawable.ic_rcap_default);
                        officeNames.add("日程安排");
                    }
                    if (isHasEntityID(874, entityIDList)) {//会议室申请
                        if (isHasRight(1342, uiRightItems)) {//会议室申请管理
                            riChangList2.add(R.drawable.ic_hysq_default);
                            officeNames.add("会议室申请");
                        }
                    }
                    if (isHasEntityID(2272284, entityIDList)) {//证照借还
                        if (isHasRight(12738, uiRightItems)) {//证照借还操作
                            riChangList2.add(R.drawable.ic_zzgh_default);
                            officeNames.add("证照借还");
                        }
                    }
                    if (isHasEntityID(849, entityIDList)) {//车辆申请
                        if (isHasRight(1332, uiRightItems)) {//车辆申请管理
                            riChangList2.add(R.drawable.ic_clsq_default);
                            officeNames.add("车辆申请");
                        }
                    }
                    if (isHasEntityID(2272249, entityIDList)) {//日志
                        if (isHasRight(12594, uiRightItems)) {//工作日志
                            riChangList2.add(R.drawable.ic_rz_default);
                            officeNames.add("日志");
                        }
                    }
                    if (isHasEntityID(901, entityIDList)) {//企业短信
                        if (isHasRight(6722, uiRightItems)) {//发送操作
                            riChangList2.add(R.drawable.ic_qydx_default);
                            officeNames.add("企业短信");
                        }
                    }
                    if (isHasEntityID(2271138, entityIDList)) {//出差
                        if (isHasRight(8523, uiRightItems)) {//出差申请审核
                            riChangList2.add(R.drawable.ic_cc_default);
                            officeNames.add("出差");
                        }
                    }
                    if (isHasEntityID(2272484, entityIDList)) {//调班申请
                        if (isHasRight(13884, uiRightItems)) {//调班申请操作
                            riChangList2.add(R.drawable.ic_tbsq_default);
                            officeNames.add("调班申请");
                        }
                    }
                    if (isHasEntityID(2271876, entityIDList)) {//费用报销
                        if (isHasRight(10909, uiRightItems)) {//报销申请管理
                            riChangList2.add(R.drawable.ic_fybx_default);
                            officeNames.add("费用报销");
                        }
                    }
                    if (isHasEntityID(2272019, entityIDList)) {//差旅费报销
                        if (isHasRight(11550, uiRightItems)) {//报销申请操作
                            riChangList2.add(R.drawable.ic_clfbx_default);
                            officeNames.add("差旅费报销");
                        }
                    }
                    if (isHasEntityID(2272380, entityIDList)) {//移动考勤
                        if (sp.getInt("UseMobileKaoQin", 0) == 1) {
                            if (!SelfInfo.isAAR) {
                                riChangList2.add(R.drawable.ic_ydkq_default);
                                officeNames.add("移动考勤");
                            }
                        }
                    }
                    if (isHasEntityID(2271718, entityIDList)) {//培训管理
                        if (isHasRight(10328, uiRightItems)) {//培训信息
                            riChangList2.add(R.drawable.ic_training_default);
                            officeNames.add("培训");
                        }
                    }

                } else {

                    if (isHasEntityID(697, entityIDList)) {//邮件
                        riChangList2.add(R.drawable.ic_yj_default);
                        officeNames.add("邮件");
                    }
                    if (isHasEntityID(2271904, entityIDList)) {//文件传阅
                        riChangList2.add(R.drawable.ic_wjcy_default);
                        officeNames.add("文件传阅");
                    }
                    if (isHasEntityID(2271156, entityIDList)) {//签报
                        riChangList2.add(R.drawable.ic_qb_default);
                        officeNames.add("签报");
                    }
                    if (isHasEntityID(812, entityIDList)) {//知识库
                        riChangList2.add(R.drawable.ic_zsk_default);
                        officeNames.add("知识库");
                    }
                    if (isHasEntityID(2271098, entityIDList)) {//日程安排
                        riChangList2.add(R.drawable.ic_rcap_default);
                        officeNames.add("日程安排");
                    }
                    if (isHasEntityID(874, entityIDList)) {//会议室申请
                        riChangList2.add(R.drawable.ic_hysq_default);
                        officeNames.add("会议室申请");
                    }
                    if (isHasEntityID(2272284, entityIDList)) {//证照借还
                        riChangList2.add(R.drawable.ic_zzgh_default);
                        officeNames.add("证照借还");
                    }
                    if (isHasEntityID(849, entityIDList)) {//车辆申请
                        riChangList2.add(R.drawable.ic_clsq_default);
                        officeNames.add("车辆申请");
                    }
                    if (isHasEntityID(2272249, entityIDList)) {//日志
                        riChangList2.add(R.drawable.ic_rz_default);
                        officeNames.add("日志");
                    }
                    if (isHasEntityID(901, entityIDList)) {//企业短信
                        riChangList2.add(R.drawable.ic_qydx_default);
                        officeNames.add("企业短信");
                    }
                    if (isHasEntityID(2271138, entityIDList)) {//出差
                        riChangList2.add(R.drawable.ic_cc_default);
                        officeNames.add("出差");
                    }
                    if (isHasEntityID(2272484, entityIDList)) {//调班申请
                        riChangList2.add(R.drawable.ic_tbsq_default);
                        officeNames.add("调班申请");
                    }
                    if (isHasEntityID(2271876, entityIDList)) {//费用报销
                        riChangList2.add(R.drawable.ic_fybx_default);
                        officeNames.add("费用报销");
                    }
                    if (isHasEntityID(2272019, entityIDList)) {//差旅费报销
                        riChangList2.add(R.drawable.ic_clfbx_default);
                        officeNames.add("差旅费报销");
                    }
                    if (isHasEntityID(2272380, entityIDList)) {//移动考勤
                        if (sp.getInt("UseMobileKaoQin", 0) == 1) {
                            if (!SelfInfo.isAAR) {
                                riChangList2.add(R.drawable.ic_ydkq_default);
                                officeNames.add("移动考勤");
                            }
                        }
                    }
                    if (isHasEntityID(2271718, entityIDList)) {//培训管理
                        if (isHasRight(10328, uiRightItems)) {//培训信息
                            riChangList2.add(R.drawable.ic_training_default);
                            officeNames.add("培训");
                        }
                    }

                }
            }
            // These three entries are added outside the empty-list guards, so they are appended
            // every time the method runs. Instant messaging appears here only when IsRelation is
            // 0; for -1 or 1, the same entity and right put a butler communication entry into the
            // service grid instead.
            if (isHasEntityID(2274893, entityIDList)) {//管家沟通
                if (isHasRight(23212, uiRightItems)) {//管家沟通查询
                    if (TabHosActivity2.IsRelation == 0) {
                        riChangList2.add(R.drawable.ic_gjgt_default);
                        officeNames.add("即时通讯");

                    }
                }
            }
            // The payslip entry needs entity 1004, right 1885 and the CommonUtils.IsShowPayslip
            // flag all at once.
            if(isHasEntityID(1004,entityIDList))
            {
                if(isHasRight(1885,uiRightItems))
                {
                    //手机发工资条
                    if (CommonUtils.IsShowPayslip)
                    {
                        riChangList2.add(R.drawable.ic_gzt_default);
                        officeNames.add("个人工资条");
                    }
                }
            }
            // Reads the preference-based ApiVersion, not Config.ApiVersion: 40900 or above shows
            // the start-process entry, which stays hidden when SelfInfo.isAAR is set.
            if (ApiVersion >= 40900) { //启动流程
                if (!SelfInfo.isAAR) {
                    riChangList2.add(R.drawable.job_fqlc);
                    officeNames.add("发起流程");
                }
            }

            // The entries appended above went into riChangList2 before this point, so the joined
            // icon list still lines up with officeNames.
            officeList.addAll(riChangList1);
            officeList.addAll(riChangList2);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化服务数据
     */
    private void initServerData() {
        // Fills the service grid for servers below API 40700. Role 1 sees every entry whose entity
        // id is granted, while other roles also need the entry's UI right. Configured link entries
        // are not added here; they arrive through the 'ConfigurationListOK' broadcast.
        try {
            // Guarded by emptiness so the entries are added once; link entries appended later by
            // the receiver come after these.
            if (serverList != null && serverList.size() == 0) {
                if (userrole == 1) {
                    // Quick dispatch is inserted just before service dispatch, and only when
                    // CommonUtils.IsFastDispatching is set and Config.ApiVersion is at least
                    // 41103. For example, at 41102 only service dispatch is shown.
                    if (isHasEntityID(506, entityIDList)) {//服务派工
                        if (CommonUtils.IsFastDispatching) {
                            if(Config.ApiVersion>=41103)
                            {
                                serverList.add(R.drawable.ic_kjpg_default);
                                serviceNames.add("快捷派工");
                            }
                        }
                        serverList.add(R.drawable.ic_fwpg_default);
                        serviceNames.add("服务派工");
                    }

                    if (isHasEntityID(621, entityIDList)) {//仪表抄表
                        serverList.add(R.drawable.ic_ybcb_default);
                        serviceNames.add("仪表抄表");
                    }
                    if (isHasEntityID(510, entityIDList)) {//客户反馈
                        serverList.add(R.drawable.ic_toushu_default);
                        serviceNames.add("客户反馈");
                    }
                    // Inspection and free inspection are both gated on entity 2272322, and for
                    // other roles both on right 12973, so a user gets both or neither.
                    if (isHasEntityID(2272322, entityIDList)) {//巡检
                        serverList.add(R.drawable.ic_xunjian_default);
                        serviceNames.add("巡检");
                    }
                    if (isHasEntityID(2276383, entityIDList)) {//巡检整改
                        serverList.add(R.drawable.ic_xunjianproblem_default);
                        serviceNames.add("巡检整改");
                    }

                    if (isHasEntityID(2270392, entityIDList)) {//设备保养
                        serverList.add(R.drawable.ic_sbby_default);
                        serviceNames.add("设备保养");
                    }
                    if (isHasEntityID(2270395, entityIDList)) {//设备维修
                        serverList.add(R.drawable.ic_sbwx_default);
                        serviceNames.add("设备维修");
                    }
                    if (isHasEntityID(2270077, entityIDList)) {//工作检查
                        serverList.add(R.drawable.ic_gzjc_default);
                        serviceNames.add("工作检查");
                    }
                    if (isHasEntityID(2272322, entityIDList)) {//自由巡检
                        serverList.add(R.drawable.ic_zyxj_default);
                        serviceNames.add("自由巡检");
                    }
                    if (isHasEntityID(2270105, entityIDList)) {//盘点
                        serverList.add(R.drawable.ic_pandian_default);
                        serviceNames.add("盘点");
                    }
                    if (isHasEntityID(648, entityIDList)) {//领料单
                        serverList.add(R.drawable.ic_lld_default);
                        serviceNames.add("领料单");
                    }
                    if (isHasEntityID(2271976, entityIDList)) {//考核检查
                        serverList.add(R.drawable.ic_khjc_default);
                        serviceNames.add("考核检查");
                    }

                    if (isHasEntityID(2273125, entityIDList)) {//装修巡查
                        serverList.add(R.drawable.ic_zxxj_default);
                        serviceNames.add("装修巡查");
                    }
                    if (isHasEntityID(2273018, entityIDList)) {//承接查验
                        serverList.add(R.drawable.ic_cjcy_default);
                        serviceNames.add("承接查验");
                    }
                    if (isHasEntityID(2270362, entityIDList)) {//商机管理
                        serverList.add(R.drawable.ic_sjgl_default);
                        serviceNames.add("商机管理");
                    }
                    if (isHasEntityID(2270950, entityIDList)) {//工作日志
                        serverList.add(R.drawable.ic_gzrz_default);
                        serviceNames.add("工作日志");
                    }

                    if (isHasEntityID(2271944, entityIDList)) {//房屋保修
                        serverList.add(R.drawable.ic_fwbx_default);
                        serviceNames.add("房屋保修");
                    }
                    if (isHasEntityID(2274370, entityIDList)) {//计划管理
                        serverList.add(R.drawable.ic_jhgl_default);
                        serviceNames.add("计划管理");
                    }
                    if (!TextUtils.isEmpty(context.getString(R.string.app_name))) {
                        if (context.getString(R.string.app_name).equals("示例应用")) {
                            serverList.add(R.drawable.ic_kdds_default);
                            serviceNames.add("快递代收");
                        }
                    }
                    if (isHasEntityID(9999000, entityIDList)) {//智能喷淋
                        serverList.add(R.drawable.ic_zlsb_default);
                        serviceNames.add("智能喷淋");
                    }
                } else {
                    if (isHasEntityID(506, entityIDList)) {//服务派工
                        if (isHasRight(203, uiRightItems)) {//服务派工操作
                            if (CommonUtils.IsFastDispatching) {
                                if(Config.ApiVersion>=41103)
                                {
                                    serverList.add(R.drawable.ic_kjpg_default);
                                    serviceNames.add("快捷派工");
                                }
                            }
                            serverList.add(R.drawable.ic_fwpg_default);
                            serviceNames.add("服务派工");
                        }
                    }
                    if (isHasEntityID(621, entityIDList)) {//仪表抄表
                        if (isHasRight(264, uiRightItems)) {//仪表抄表操作
                            serverList.add(R.drawable.ic_ybcb_default);
                            serviceNames.add("仪表抄表");
                        }
                    }
                    if (isHasEntityID(510, entityIDList)) {//客户反馈
                        if (isHasRight(175, uiRightItems)) {//投诉建议操作
                            serverList.add(R.drawable.ic_toushu_default);
                            serviceNames.add("客户反馈");
                        }
                    }
                    if (isHasEntityID(2272322, entityIDList)) {//巡检
                        if (isHasRight(12973, uiRightItems)) {//巡检管理
                            serverList.add(R.drawable.ic_xunjian_default);
                            serviceNames.add("巡检");
                        }
                    }
                    if (isHasEntityID(2276383, entityIDList)) {//巡检整改
                        if (isHasRight(28980, uiRightItems)) {//巡检整改
                            // For roles other than 1, inspection rectification also needs
                            // Config.ApiVersion 41111 or above, the same version at which
                            // onItemClick opens EquipmentCycleActivity for inspection. Role 1 has
                            // no version check.
                            if (Config.ApiVersion >= 41111) {
                                serverList.add(R.drawable.ic_xunjianproblem_default);
                                serviceNames.add("巡检整改");
                            }
                        }
                    }

                    if (isHasEntityID(2270392, entityIDList)) {//设备保养
                        if (isHasRight(4155, uiRightItems)) {//设备保养执行
                            serverList.add(R.drawable.ic_sbby_default);
                            serviceNames.add("设备保养");
                        }
                    }
                    if (isHasEntityID(2270395, entityIDList)) {//设备维修
                        if (isHasRight(4165, uiRightItems)) {//设备维修管理
                            serverList.add(R.drawable.ic_sbwx_default);
                            serviceNames.add("设备维修");
                        }
                    }
                    if (isHasEntityID(2270077, entityIDList)) {//工作检查
                        if (isHasRight(2009, uiRightItems)) {//手工录入工作检查
                            serverList.add(R.drawable.ic_gzjc_default);
                            serviceNames.add("工作检查");
                        }
                    }
                    if (isHasEntityID(2272322, entityIDList)) {//自由巡检
                        if (isHasRight(12973, uiRightItems)) {//巡检管理
                            serverList.add(R.drawable.ic_zyxj_default);
                            serviceNames.add("自由巡检");
                        }
                    }
                    if (isHasEntityID(2270105, entityIDList)) {//盘点
                        if (isHasRight(2131, uiRightItems)) {//手工录入盘点
                            serverList.add(R.drawable.ic_pandian_default);
                            serviceNames.add("盘点");
                        }
                    }
                    if (isHasEntityID(648, entityIDList)) {//领料单
                        if (isHasRight(2220, uiRightItems)) {//领料申请
                            serverList.add(R.drawable.ic_lld_default);
                            serviceNames.add("领料单");
                        }
                    }
                    if (isHasEntityID(2271976, entityIDList)) {//考核检查
                        if (isHasRight(11328, uiRightItems)) {//考核检查结果信息
                            serverList.add(R.drawable.ic_khjc_default);
                            serviceNames.add("考核检查");
                        }
                    }

                    if (isHasEntityID(2273125, entityIDList)) {//装修巡查
                        if (isHasRight(16050, uiRightItems)) {//装修巡查信息
                            serverList.add(R.drawable.ic_zxxj_default);
                            serviceNames.add("装修巡查");
                        }
                    }
                    if (isHasEntityID(2273018, entityIDList)) {//承接查验
                        if (isHasRight(15612, uiRightItems)) {//承接查验信息
                            serverList.add(R.drawable.ic_cjcy_default);
                            serviceNames.add("承接查验");
                        }
                    }
                    if (isHasEntityID(2270362, entityIDList)) {//商机管理
                        if (isHasRight(4000, uiRightItems)) {//商机管理信息
                            serverList.add(R.drawable.ic_sjgl_default);
                            serviceNames.add("商机管理");
                        }
                    }
                    if (isHasEntityID(2270950, entityIDList)) {//工作日志
                        if (isHasRight(7350, uiRightItems)) {//工作日志操作
                            serverList.add(R.drawable.ic_gzrz_default);
                            serviceNames.add("工作日志");
                        }
                    }
                    if (isHasEntityID(2271944, entityIDList)) {//房屋保修
                        if (isHasRight(11141, uiRightItems)) {//标段信息查询
                            serverList.add(R.drawable.ic_fwbx_default);
                            serviceNames.add("房屋保修");
                        }
                    }
                    if (isHasEntityID(2274370, entityIDList)) {//计划管理
                        if (isHasRight(21454, uiRightItems)) {//计划管理
                            serverList.add(R.drawable.ic_jhgl_default);
                            serviceNames.add("计划管理");
                        }
                    }
                    if (!TextUtils.isEmpty(context.getString(R.string.app_name))) {
                        if (context.getString(R.string.app_name).equals("示例应用")) {
                            serverList.add(R.drawable.ic_kdds_default);
                            serviceNames.add("快递代收");
                        }
                    }
                    if (isHasEntityID(9999000, entityIDList)) {//智能喷淋
                        if (isHasRight(23225, uiRightItems)) {
                            serverList.add(R.drawable.ic_zlsb_default);
                            serviceNames.add("智能喷淋");
                        }
                    }

                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化服务数据
     */
    private void initServerData40700() {
        // Service grid for API 40700 and above. The role branches mirror initServerData, with
        // express collection now gated on entity 2274623 and right 22969, plus three more entries.
        // After them come entries that need both entity and right for every role, then configured
        // links from TabHosActivity2.ConfigurationList as index keys.
        try {
            if (serverList != null && serverList.size() == 0) {
                if (userrole == 1) {
                    if (isHasEntityID(506, entityIDList)) {//服务派工
                        if (CommonUtils.IsFastDispatching) {
                            if (Config.ApiVersion >= 41103) {
                                serverList.add(R.drawable.ic_kjpg_default);
                                serviceNames.add("快捷派工");
                            }
                        }
                        serverList.add(R.drawable.ic_fwpg_default);
                        serviceNames.add("服务派工");
                    }

                    if (isHasEntityID(621, entityIDList)) {//仪表抄表
                        serverList.add(R.drawable.ic_ybcb_default);
                        serviceNames.add("仪表抄表");
                    }
                    if (isHasEntityID(510, entityIDList)) {//客户反馈
                        serverList.add(R.drawable.ic_toushu_default);
                        serviceNames.add("客户反馈");
                    }
                    if (isHasEntityID(2272322, entityIDList)) {//巡检
                        serverList.add(R.drawable.ic_xunjian_default);
                        serviceNames.add("巡检");
                    }
                    if (isHasEntityID(2276383, entityIDList)) {//巡检整改
                        serverList.add(R.drawable.ic_xunjianproblem_default);
                        serviceNames.add("巡检整改");
                    }

                    if (isHasEntityID(2270392, entityIDList)) {//设备保养
                        serverList.add(R.drawable.ic_sbby_default);
                        serviceNames.add("设备保养");
                    }
                    if (isHasEntityID(2270395, entityIDList)) {//设备维修
                        serverList.add(R.drawable.ic_sbwx_default);
                        serviceNames.add("设备维修");
                    }
                    if (isHasEntityID(2270077, entityIDList)) {//工作检查
                        serverList.add(R.drawable.ic_gzjc_default);
                        serviceNames.add("工作检查");
                    }
                    if (isHasEntityID(2272322, entityIDList)) {//自由巡检
                        serverList.add(R.drawable.ic_zyxj_default);
                        serviceNames.add("自由巡检");
                    }
                    if (isHasEntityID(2270105, entityIDList)) {//盘点
                        serverList.add(R.drawable.ic_pandian_default);
                        serviceNames.add("盘点");
                    }
                    if (isHasEntityID(648, entityIDList)) {//领料单
                        serverList.add(R.drawable.ic_lld_default);
                        serviceNames.add("领料单");
                    }
                    if (isHasEntityID(2271976, entityIDList)) {//考核检查
                        serverList.add(R.drawable.ic_khjc_default);
                        serviceNames.add("考核检查");
                    }

                    if (isHasEntityID(2273125, entityIDList)) {//装修巡查
                        serverList.add(R.drawable.ic_zxxj_default);
                        serviceNames.add("装修巡查");
                    }
                    if (isHasEntityID(2273018, entityIDList)) {//承接查验
                        serverList.add(R.drawable.ic_cjcy_default);
                        serviceNames.add("承接查验");
                    }
                    if (isHasEntityID(2270362, entityIDList)) {//商机管理
                        serverList.add(R.drawable.ic_sjgl_default);
                        serviceNames.add("商机管理");
                    }
                    if (isHasEntityID(2270950, entityIDList)) {//工作日志
                        serverList.add(R.drawable.ic_gzrz_default);
                        serviceNames.add("工作日志");
                    }

                    if (isHasEntityID(2271944, entityIDList)) {//房屋保修
                        serverList.add(R.drawable.ic_fwbx_default);
                        serviceNames.add("房屋保修");
                    }
                    if (isHasEntityID(2274370, entityIDList)) {//计划管理
                        serverList.add(R.drawable.ic_jhgl_default);
                        serviceNames.add("计划管理");
                    }
                    if (isHasEntityID(2274623, entityIDList)) {//快递代收
                        if (isHasRight(22969, uiRightItems)) {//快递代收
                            serverList.add(R.drawable.ic_kdds_default);
                            serviceNames.add("快递代收");
                        }
                    }
                    if (isHasEntityID(2274879, entityIDList)) {//房屋收款
                        if (isHasRight(22970, uiRightItems)) {//房屋收款
                            serverList.add(R.drawable.shoukuan);
                            serviceNames.add("收款记录");
                        }
                    }
                    if (isHasEntityID(2275097, entityIDList)) {//工程建设
                        if (isHasRight(23609, uiRightItems)) {//工程建设
                            serverList.add(R.drawable.ic_gcjs_default);
                            serviceNames.add("工程建设");
                        }
                    }
                    if (isHasEntityID(2275477, entityIDList)) {//访客通行车辆
                        if (isHasRight(24993, uiRightItems)) {
                            serverList.add(R.drawable.ic_fktxcl_default);
                            serviceNames.add("访客通行车辆");
                        }
                    }

                } else {
                    if (isHasEntityID(506, entityIDList)) {//服务派工
                        if (isHasRight(203, uiRightItems)) {//服务派工操作
                            if (CommonUtils.IsFastDispatching) {
                                if (Config.ApiVersion >= 41103) {
                                    serverList.add(R.drawable.ic_kjpg_default);
                                    serviceNames.add("快捷派工");
                                }
                            }
                            serverList.add(R.drawable.ic_fwpg_default);
                            serviceNames.add("服务派工");
                        }
                    }
                    if (isHasEntityID(621, entityIDList)) {//仪表抄表
                        if (isHasRight(264, uiRightItems)) {//仪表抄表操作
                            serverList.add(R.drawable.ic_ybcb_default);
                            serviceNames.add("仪表抄表");
                        }
                    }
                    if (isHasEntityID(510, entityIDList)) {//客户反馈
                        if (isHasRight(175, uiRightItems)) {//投诉建议操作
                            serverList.add(R.drawable.ic_toushu_default);
                            serviceNames.add("客户反馈");
                        }
                    }
                    if (isHasEntityID(2272322, entityIDList)) {//巡检
                        if (isHasRight(12973, uiRightItems)) {//巡检管理
                            serverList.add(R.drawable.ic_xunjian_default);
                            serviceNames.add("巡检");
                        }
                    }
                    if (isHasEntityID(2276383, entityIDList)) {//巡检整改
                        if (isHasRight(28980, uiRightItems)) {//巡检整改
                            if (Config.ApiVersion >= 41111) {
                                serverList.add(R.drawable.ic_xunjianproblem_default);
                                serviceNames.add("巡检整改");
                            }
                        }
                    }

                    if (isHasEntityID(2270392, entityIDList)) {//设备保养
                        if (isHasRight(4155, uiRightItems)) {//设备保养执行
                            serverList.add(R.drawable.ic_sbby_default);
                            serviceNames.add("设备保养");
                        }
                    }
                    if (isHasEntityID(2270395, entityIDList)) {//设备维修
                        if (isHasRight(4165, uiRightItems)) {//设备维修管理
                            serverList.add(R.drawable.ic_sbwx_default);
                            serviceNames.add("设备维修");
                        }
                    }
                    if (isHasEntityID(2270077, entityIDList)) {//工作检查
                        if (isHasRight(2009, uiRightItems)) {//手工录入工作检查
                            serverList.add(R.drawable.ic_gzjc_default);
                            serviceNames.add("工作检查");
                        }
                    }
                    if (isHasEntityID(2272322, entityIDList)) {//自由巡检
                        if (isHasRight(12973, uiRightItems)) {//巡检管理
                            serverList.add(R.drawable.ic_zyxj_default);
                            serviceNames.add("自由巡检");
                        }
                    }
                    if (isHasEntityID(2270105, entityIDList)) {//盘点
                        if (isHasRight(2131, uiRightItems)) {//手工录入盘点
                            serverList.add(R.drawable.ic_pandian_default);
                            serviceNames.add("盘点");
                        }
                    }
                    if (isHasEntityID(648, entityIDList)) {//领料单
                        if (isHasRight(2220, uiRightItems)) {//领料申请
                            serverList.add(R.drawable.ic_lld_default);
                            serviceNames.add("领料单");
                        }
                    }
                    if (isHasEntityID(2271976, entityIDList)) {//考核检查
                        if (isHasRight(11328, uiRightItems)) {//考核检查结果信息
                            serverList.add(R.drawable.ic_khjc_default);
                            serviceNames.add("考核检查");
                        }
                    }

                    if (isHasEntityID(2273125, entityIDList)) {//装修巡查
                        if (isHasRight(16050, uiRightItems)) {//装修巡查信息
                            serverList.add(R.drawable.ic_zxxj_default);
                            serviceNames.add("装修巡查");
                        }
                    }
                    if (isHasEntityID(2273018, entityIDList)) {//承接查验
                        if (isHasRight(15612, uiRightItems)) {//承接查验信息
                            serverList.add(R.drawable.ic_cjcy_default);
                            serviceNames.add("承接查验");
                        }
                    }
                    if (isHasEntityID(2270362, entityIDList)) {//商机管理
                        if (isHasRight(4000, uiRightItems)) {//商机管理信息
                            serverList.add(R.drawable.ic_sjgl_default);
                            serviceNames.add("商机管理");
                        }
                    }
                    if (isHasEntityID(2270950, entityIDList)) {//工作日志
                        if (isHasRight(7350, uiRightItems)) {//工作日志操作
                            serverList.add(R.drawable.ic_gzrz_default);
                            serviceNames.add("工作日志");
                        }
                    }
                    if (isHasEntityID(2271944, entityIDList)) {//房屋保修
                        if (isHasRight(11141, uiRightItems)) {//标段信息查询
                            serverList.add(R.drawable.ic_fwbx_default);
                            serviceNames.add("房屋保修");
                        }
                    }
                    if (isHasEntityID(2274370, entityIDList)) {//计划管理
                        if (isHasRight(21454, uiRightItems)) {//计划管理
                            serverList.add(R.drawable.ic_jhgl_default);
                            serviceNames.add("计划管理");
                        }
                    }
                    if (isHasEntityID(2274623, entityIDList)) {//快递代收
                        if (isHasRight(22969, uiRightItems)) {//快递代收
                            serverList.add(R.drawable.ic_kdds_default);
                            serviceNames.add("快递代收");
                        }
                    }
                    if (isHasEntityID(2274879, entityIDList)) {//房屋收款
                        if (isHasRight(22970, uiRightItems)) {//房屋收款
                            serverList.add(R.drawable.shoukuan);
                            serviceNames.add("收款记录");
                        }
                    }
                    if (isHasEntityID(2275097, entityIDList)) {//工程建设
                        if (isHasRight(23609, uiRightItems)) {//工程建设
                            serverList.add(R.drawable.ic_gcjs_default);
                            serviceNames.add("工程建设");
                        }
                    }
                    if (isHasEntityID(2275477, entityIDList)) {//访客通行车辆
                        if (isHasRight(24993, uiRightItems)) {
                            serverList.add(R.drawable.ic_fktxcl_default);
                            serviceNames.add("访客通行车辆");
                        }
                    }

                }

                if (isHasEntityID(2274893, entityIDList)) {//管家沟通
                    if (isHasRight(23212, uiRightItems)) {//管家沟通查询
                        // Shown for IsRelation -1 or 1. The value 0 puts instant messaging into
                        // the office grid instead, and any other value shows neither.
                        if (TabHosActivity2.IsRelation == -1 || TabHosActivity2.IsRelation == 1) {
                            serverList.add(R.drawable.ic_gjgt_default);
                            serviceNames.add("管家沟通");

                        }
                    }
                }

                // Placed after the role branches, so every role needs both the entity and the
                // right for this and the following entries.
                if (isHasEntityID(9999000, entityIDList)) {//智能喷淋
                    if (isHasRight(23225, uiRightItems)) {
                        serverList.add(R.drawable.ic_zlsb_default);
                        serviceNames.add("智能喷淋");
                    }
                }
                if (isHasEntityID(627, entityIDList)) {
                    if (isHasRight(25758, uiRightItems)) {
                        serverList.add(R.drawable.ic_fjsb_default);
                        serviceNames.add("房间设备");
                    }
                }
                if (isHasEntityID(462, entityIDList)) {//装修申请
                    if (isHasRight(210, uiRightItems)) {
                        serverList.add(R.drawable.ic_zxsq_default);
                        serviceNames.add("装修申请");
                    }
                }
                if (isHasEntityID(2000000007, entityIDList)) {
                    if (isHasRight(2000000111, uiRightItems)) {
                        serverList.add(R.drawable.ic_pzjc_default);
                        serviceNames.add("品质检查");
                    }
                }
                if (isHasEntityID(2275690, entityIDList)) {
                    if (isHasRight(25832, uiRightItems)) {
                        serverList.add(R.drawable.ic_qyxc_default);
                        serviceNames.add("企业宣传申请");
                    }
                }
                if (isHasEntityID(2275700, entityIDList)) {
                    if (isHasRight(25947, uiRightItems)) {
                        serverList.add(R.drawable.ic_hjbsq_default);
                        serviceNames.add("火炬表申请");
                    }
                }
                if (isHasEntityID(2275687, entityIDList)) {
                    if (isHasRight(25772, uiRightItems)) {
                        serverList.add(R.drawable.ic_zzsb_default);
                        serviceNames.add("资质申办申请");
                    }
                }
                if (isHasEntityID(2275689, entityIDList)) {
                    if (isHasRight(25812, uiRightItems)) {
                        serverList.add(R.drawable.ic_qyfw_default);
                        serviceNames.add("企业服务申请");
                    }
                }
                if (isHasEntityID(2276976, entityIDList)) {
                    if (isHasRight(32405, uiRightItems)) {
                        serverList.add(R.drawable.ic_yghx_default);
                        serviceNames.add("医院后勤");
                    }
                }



                if (isUseTest) {
                    serverList.add(android.R.drawable.sym_contact_card);
                    serviceNames.add("品质督查在线");
                    serverList.add(android.R.drawable.sym_action_chat);
                    serviceNames.add("新版录音功能");
                    serverList.add(android.R.drawable.sym_action_call);
                    serviceNames.add("品质督查离线");
                    serverList.add(android.R.drawable.sym_action_email);
                    serviceNames.add("自定义录像");
                    serverList.add(android.R.drawable.sym_def_app_icon);
                    serviceNames.add("UI控件集合");
                }

                // 第三方配置项以其在配置列表中的下标作为标识
                if (TabHosActivity2.ConfigurationList != null && TabHosActivity2.ConfigurationList.size() != 0) {
                    // Each configuration item is added with its list index as key and its name as
                    // label, and the flag stops the broadcast receiver from adding them again. For
                    // example, with two items, keys 0 and 1 follow the last resource-id entry.
                    for (int i = 0; i < TabHosActivity2.ConfigurationList.size(); i++) {
                        ConfigurationBean configurationBean = TabHosActivity2.ConfigurationList.get(i);
                        serverList.add(i);
                        serviceNames.add(configurationBean.getName());
                        IsAddConfigurationList = true;
                    }
                } else {
                    // With no configuration list and no network, one cached configuration for
                    // entity 2276662 is read from ThirdUrlDb and put into the shared list, so it
                    // can still be opened offline.
                    if (!CommonHelper.isConnectNet(this)) {
                        ThirdUrlDb thirdUrlDb = new ThirdUrlDb(this);
                        ConfigurationBean temp = thirdUrlDb.getConfigurationByEntityID(2276662);
                        Log.d("为什么", String.valueOf(temp));
                        thirdUrlDb.close();
                        if (temp != null) {
                            // The cached item is added to the static list that ItemAdapter and
                            // onItemClick read, so it is found there like a downloaded one.
                            TabHosActivity2.ConfigurationList.add(temp);
                            // When the shared list was empty before this add, the cached item sits
                            // at index 0, which is the key stored here.
                            serverList.add(0);
                            serviceNames.add(temp.getName());
                            IsAddConfigurationList = true;
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 填充数据
     */
    private void filldata() {
        // Transparent selectors remove the default press highlight on both grids.
        officeGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The new adapters wrap the live lists rather than copies, so entries added later by the
        // receiver appear when filldata binds again.
        officeGridView.setAdapter(new ItemAdapter(officeList, officeNames));

        serviceGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        serviceGridView.setAdapter(new ItemAdapter(serverList, serviceNames));

        // The service title is hidden when the service grid has no entries at all.
        if (serverList.size() == 0) {
            tv_service.setVisibility(View.GONE);
        } else {
            tv_service.setVisibility(View.VISIBLE);
        }
        // Ends the loading text started in onCreate; it is called again on each broadcast refresh.
        hideLoadingText();
    }

    /**
     * 填充的数据适配器
     */
    public class ItemAdapter extends BaseAdapter {
        /**
         * Icon keys and labels, read in parallel by position. The constructor stores the
         * activity's own list objects, not copies.
         */
        private List<Integer> imgs;
        private List<String> names;

        public ItemAdapter(List<Integer> imgs, List<String> names) {
            this.imgs = imgs;
            this.names = names;
        }

        public List<String> getNames() {
            return names;
        }

        @Override
        public int getCount() {
            // The count comes from the key list only, so names must have at least as many entries,
            // or getView fails on names.get.
            return imgs.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the key: either a resource id or a configuration index.
            return imgs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {


            // Recycled views are reused. The text, image and tag are set again on every bind, so a
            // recycled cell never keeps the previous item's click target.
            if (convertView == null) {
                //如果还没有转换view，就通过layoutInfalter将item的布局转换成view对象
                convertView = View.inflate(context, R.layout.serviceitem, null);

            }

            //获得itemview中的控件对象
            ImageView imageView = (ImageView) convertView.findViewById(R.id.itemimg);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.id.rl);
            // Each cell is a square a quarter of the screen width wide; on a 1080-pixel screen
            // that is 270 by 270 pixels.
            rl.setLayoutParams(new LinearLayout.LayoutParams(width / 4,
                    width / 4));
            tv_name.setText(names.get(position));
            // Keys below the configuration list size are treated as configuration indices, and
            // keys at or above it as resource ids. This works because resource ids are large
            // numbers well above any list index. With three configured items, keys 0 to 2 are
            // links.
            if (TabHosActivity2.ConfigurationList != null && TabHosActivity2.ConfigurationList.size() != 0 && imgs.get(position) < TabHosActivity2.ConfigurationList.size()) {
                Object[] defaultOptions = ImageLoadUtils.initImageLoad(context);

                // Online, the remote logo is loaded. Offline, Glide loads the locally stored logo
                // and uses the default icon when that path is null or loading fails.
                if (CommonHelper.isConnectNet(context)) {
                    ImageLoadUtils.loadImage(defaultOptions, TabHosActivity2.ConfigurationList.get(imgs.get(position)).getLogoUrl(), imageView);
                } else {
                    RequestOptions options = new RequestOptions()
                            .fallback(R.drawable.sptj)
                            .error(R.drawable.sptj);
                    Glide.with(context).load(TabHosActivity2.ConfigurationList.get(imgs.get(position)).getLocalLogoUrl()).apply(options).into(imageView);
                }
                // The tag becomes the configuration's request URL, which onItemClick recognises by
                // the 'http' it contains and matches back to the configuration.
                convertView.setTag(TabHosActivity2.ConfigurationList.get(imgs.get(position)).getRequestUrl());
            } else {
                //根据position获得对应位置的数据，并赋值给相应的控件对象
                imageView.setImageResource(imgs.get(position));
                convertView.setTag(imgs.get(position));//以图标资源id作为标识，点击时据此跳转
            }
            // Icons are a sixteenth of the screen width; 1080 pixels gives 67 by 67 after integer
            // division.
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            lp.height = width / 16;
            lp.width = width / 16;
            imageView.setLayoutParams(lp);

            return convertView;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Undoes the registration made in onCreate. The field is final and assigned at
        // construction, so the check always passes.
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
    }

    /**
     * 根据权限ID，判断用户是否有该操作权限
     *
     * @param entityID 权限值
     * @return true为有权限，false为无权限
     */
    public static boolean isHasRight(int entityID, List<UIRightItem> list) {
        // Linear search for a UI right by id; a null or empty list returns false. For example,
        // with rights [175, 203], asking for 203 returns true and asking for 264 returns false.
        if (list != null && list.size() > 0) {
            for (UIRightItem u : list) {
                if (u.getID() == entityID) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 根据功能EntityID，判断用户是否有该功能权限
     *
     * @param entityID 功能值
     * @return true为有权限，false为无权限
     */
    public static boolean isHasEntityID(int entityID, List<Integer> list) {
        // Linear search for an entity id in the granted list. A null or empty list returns false,
        // so users with no stored rights see only entries that are not gated.
        if (list != null && list.size() > 0) {
            for (int s : list) {
                if (s == entityID) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Set by the first back press and cleared by MyTask two seconds later; a second press while it
     * is set exits.
     */
    private boolean first = false;
    /**
     * One timer serves the whole activity, and each first press schedules a new MyTask on its
     * thread.
     */
    private Timer timer = new Timer();

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Handles back on key-down, including repeats, and always consumes that event, so the
        // default back handling never finishes this activity.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() != KeyEvent.ACTION_UP) {

            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // This local list holds cached employees, not the entity ids of the field with the
                // same name, and it is queried on every back press.
                EmployeeDb employeeDb = new EmployeeDb();
                List<Employee> entityIDList = employeeDb.query();
                DatabaseManager.getInstance().closeDatabase(); // 关闭可能产生的数据库连接
                // With SelfInfo.isAAR set, a single back press finishes the activity without the
                // exit confirmation.
                if (SelfInfo.isAAR) {
                    finish();
                    return true;
                }
                if (first) {
                    // With no cached employees, the second press only finishes this activity and
                    // skips stopping the service and reporting the logout.
                    if (entityIDList == null || entityIDList.size() == 0) {
                        finish();
                        return true;
                    }
                    //在退出独立的子线程停止更新活动状态，不然如果先请求更新活动状态再请求修改状态 会有bug
                    UpdateActiveService.isStart = false;
                    Intent intent = new Intent(context, UpdateActiveService.class);
                    stopService(intent);
                    //更新登录活动状态为未登录
                    updateloginactivestate();
                    // The logout report runs on its own thread, so AppExit is called without
                    // waiting for it to finish.
                    AppManager.getAppManager().AppExit(context);

                } else {
                    first = true;
                    Toast.makeText(this, "再按一次退出", Toast.LENGTH_LONG).show();
                    // Clears first after 2000 ms. Presses 1.5 seconds apart exit, while presses
                    // 2.5 seconds apart only show the hint again.
                    timer.schedule(new MyTask(), 2000);

                }

            }

            // Every back key-down ends here; all other keys and back key-ups go to the default
            // dispatch.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Reports the client as logged out on a background thread: it reads ClientID from SelfInfoDb
     * and calls 'UpdateLoginActiveState' with isLogin false. Any failure is printed and ignored.
     */
    private void updateloginactivestate() {
        new Thread(new Runnable() {
            @SuppressWarnings("static-access")
            @Override
            public void run() {
                try {

                    SelfInfoDb selfInfoDb = new SelfInfoDb();
                    String clientID = selfInfoDb.getClientID();
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("ClientID", clientID);
                    params.put("isLogin", false);
                    ServiceHelper.Invoke("UpdateLoginActiveState", params,
                            context);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Runs on the Timer thread and only clears the double-press flag.
     */
    class MyTask extends TimerTask {

        @Override
        public void run() {
            first = false;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scan request is handled; other request codes are ignored.
        switch (requestCode) {
            case REQUEST_CODE_SCAN:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // The scanner returns its result in the 'bar_code' extra. Nothing happens
                        // if there is no data, no extras or no stored redirectUrl.
                        String scanCode = bundle.getString("bar_code");
                        if (!TextUtils.isEmpty(redirectUrl)) {
                            Intent mIntent = new Intent();
                            // Appends the code as a query parameter: a URL with a query gets
                            // '&scanCode=…', one ending in '?' gets 'scanCode=…', and one without
                            // '?' gets '?scanCode=…'. For example, 'page?a=1' becomes
                            // 'page?a=1&scanCode=X'. The field itself is extended, so it keeps the
                            // code until the next configured-link click replaces it.
                            if (redirectUrl.contains("?") && !redirectUrl.endsWith("?")) {
                                redirectUrl += "&scanCode=" + scanCode;
                            } else if (redirectUrl.contains("?")) {
                                redirectUrl += "scanCode=" + scanCode;
                            } else {
                                redirectUrl += "?scanCode=" + scanCode;
                            }
                            mIntent.putExtra("Url", redirectUrl);
                            mIntent.setClass(context, WebActivity.class);
                            startActivity(mIntent);

                        }
                    }
                }
                break;
        }

    }
}
