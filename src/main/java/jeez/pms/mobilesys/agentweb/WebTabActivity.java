/*
 * Shows a web page as a tab screen on top of BaseWebActivity. preInit reads the intent extras and
 * saved push state before the base class calls the hooks useIndicator, immediateLoadWeb and
 * getUrl. WebMessageEvent objects arrive on the main thread through EventBus and are turned into
 * JavaScript calls into the page. When the page sits in an iframe, the same data goes to the first
 * iframe via postMessage, with a type naming the function. The EventBus subscription and the
 * network observer are both released in onDestroy. Back presses must come twice within 2 seconds
 * before the screen or app is left.
 */
package jeez.pms.mobilesys.agentweb;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.net.URI;
import java.net.URLDecoder;

import jeez.pms.bus.HomeMessageEvent;
import jeez.pms.bus.WebMessageEvent;
import jeez.pms.chat.utils.SharedPrefsUtil;
import jeez.pms.common.CommonHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.net.h5.H5Service;
import jeez.pms.net.interceptor.TokenInterceptor;
import jeez.pms.net.network.NetType;
import jeez.pms.net.network.NetWork;
import jeez.pms.net.network.NetworkManager;
import jeez.pms.utils.net.NetworkUtils;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * WebView作为TAB
 */
public class WebTabActivity extends BaseWebActivity {

    public static final String EXTRA_KEY_URL = "Url";
    public static final String EXTRA_KEY_TITLE_NAME = "titleName";
    public static final String EXTRA_KEY_USE_OFFLINE_PAGE = "UseOfflinePage";
    public static final String EXTRA_KEY_IMMEDIATE_LOAD = "ImmediateLoad";
    public static final String EXTRA_KEY_SYNC_APP_TOKEN = "syncAppToken";
    public static final String EXTRA_KEY_OFFLINE_PAGE_NAME = "OfflinePageName";
    public static final String EXTRA_KEY_CONTROL_BACK_BTN = "controlBackBtn";
    public static final String EXTRA_KEY_TAB_NAME = "tabName";
    /**
     * A value of -1 means no push is pending. It is loaded from preferences in preInit and
     * consumed once in afterInitWeb.
     */
    private int pushExtraType = -1;                   /*储存来自推送消息的通知类型*/
    private String pushExtraID = "";                   /*储存来自推送消息的通知ID*/
    private boolean controlBackBtn = false;
    /**
     * Stays true until the first onPageFinished. It lets the shimmer be stopped only once, and
     * restarted if UPDATE_HOME_URL arrives before any page has finished.
     */
    private boolean isFirstLoadPage = true;  //是否首次加载页面

    private boolean useOfflinePage;  //是否使用离线页面
    private boolean isImmediateLoad;  //是否立即加载Url
    private boolean isSyncAppToken;  // 同步到WebVeiw的token
    private String offlinePageName;  // 离线页面名称
    private String titleName;
    private String tabName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate, from the isSENSORLANDSCAPE flag in the
        // Config preferences. A missing key counts as false, giving portrait.
        AppManager.getAppManager().addActivity(this);
        SharedPreferences MyPf = getSharedPreferences("Config", Context.MODE_PRIVATE);
        boolean isSensorLandscape = MyPf.getBoolean("isSENSORLANDSCAPE", false);
        if (isSensorLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        Log.d("WebView进程崩溃", "WebActivity的onCreate");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("WebView进程崩溃", "WebActivity的onRestart");
    }

    @Override
    protected void preInit() {
        super.preInit();
        //初始化状态栏颜色
        ImmersionBar.with(this).init();
        // Paired with the unregister call in onDestroy; MessageEventBus is the subscriber method
        // this enables.
        EventBus.getDefault().register(this);
        useOfflinePage = getIntent().getBooleanExtra(EXTRA_KEY_USE_OFFLINE_PAGE, false);  //是否使用离线页面
        // Defaults to true, so the URL loads at once unless the caller passes false; the base
        // class reads it through immediateLoadWeb.
        isImmediateLoad = getIntent().getBooleanExtra(EXTRA_KEY_IMMEDIATE_LOAD, true);  //是否立即加载Url
        isSyncAppToken = getIntent().getBooleanExtra(EXTRA_KEY_SYNC_APP_TOKEN, false);  // 同步到WebVeiw的token
        controlBackBtn = getIntent().getBooleanExtra(EXTRA_KEY_CONTROL_BACK_BTN, false);
        titleName = getIntent().getStringExtra(EXTRA_KEY_TITLE_NAME);  //标题文字
        offlinePageName = getIntent().getStringExtra(EXTRA_KEY_OFFLINE_PAGE_NAME);  // 离线页面名称
        tabName = getIntent().getStringExtra(EXTRA_KEY_TAB_NAME);
        // The defaults -1 and "" mean no push jump is waiting.
        pushExtraType = SharedPrefsUtil.getValue(this, "PushExtraType", -1);
        pushExtraID = SharedPrefsUtil.getValue(this, "PushExtraID", "");
    }


    @Override
    protected void afterFindView() {
        super.afterFindView();
        // A null or empty title leaves whatever title the base class already set.
        if (!TextUtils.isEmpty(titleName)) {
            setTitleName(titleName);
        }
    }

    @Override
    protected void afterInitWeb() {
        super.afterInitWeb();
        /*检查有没有来自推送的通知跳转任务*/
        if (pushExtraType != -1 && TextUtils.equals("WorkV2", offlinePageName)) {
            new Handler().postDelayed(() -> {
                /*重置全局的推送跳转变量*/
                SharedPrefsUtil.putValue(this, "PushExtraType", -1);
                SharedPrefsUtil.putValue(this, "PushExtraID", "");
                // For example, type 3 with ID A1 gives pushType "3" and pushBillID "A1". The event
                // is posted sticky, so a subscriber that registers later still receives it.
                String action = pushExtraType + "";   /*转换成字符*/
                HomeMessageEvent event = new HomeMessageEvent(HomeMessageEvent.HomeMessageCode.GO_TO_PUSH_PAGE);
                if (!TextUtils.isEmpty(pushExtraID)) {
                    event.setPushBillID(pushExtraID);
                }
                event.setPushType(action);
                EventBus.getDefault().postSticky(event);
            }, 5000);
        }
    }


    @Override
    protected void initH5Info() {
        super.initH5Info();
    }

    /**
     * Left empty, so visited-history updates trigger nothing in this screen.
     */
    @Override
    protected void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {

    }

    @Override
    protected void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The back button is managed only when the caller asked for it. It is shown while the
        // WebView has history and hidden on the first page.
        if (this.controlBackBtn) {
            if (!view.canGoBack()) {
                Log.d("WebView", "回到了首页");
                this.setBackBtn(false);
            } else {
                this.setBackBtn(true);
            }
        }
        // Only the first finished page stops the shimmer; later navigations leave it alone.
        if (isFirstLoadPage) {
            isFirstLoadPage = false;
            //加载完主页面停止骨架动画
            stopShimmer();
        }
    }

    @Override
    protected boolean useIndicator() {
        // Offline pages never show the progress indicator; online pages defer to the base class.
        return useOfflinePage ? false : super.useIndicator();
    }

    @Override
    protected boolean immediateLoadWeb() {
        return isImmediateLoad;
    }

    @Override
    public String getUrl() {
        String url = getIntent().getStringExtra(EXTRA_KEY_URL);
        String urlDecode = "";
        try {
            if (TextUtils.isEmpty(url)) {
                url = urlDecode;
            } else {
                url = URLDecoder.decode(url, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "空链接无法打开", Toast.LENGTH_SHORT).show();
            finish();
            url = urlDecode;
        }
        return url;
    }

    /**
     * Registers for later changes, then pushes the current state at once so the page does not wait
     * for a change. It runs when an APP_NETWORK_STATUS event arrives.
     */
    public void registerNetObserver() {
        NetworkManager.getInstance().registerObserver(this);
        boolean isNetWorkAvailable = NetworkUtils.isNetworkAvailable(this);
        String networkName = NetworkUtils.getNetworkTypeName(this);
        networkStatusCallback(isNetWorkAvailable, networkName);
    }

    /**
     * NetworkManager calls this on connectivity changes. CMNET and CMWAP report "4G", WIFI reports
     * "wifi", and NONE reports unavailable with "offline". Any other value passes through the
     * switch as available with an empty name.
     */
    @NetWork(netType = NetType.AUTO)
    public void network(NetType netType) {
        String networName = "";
        boolean isNetWorkAvailable = true;
        switch (netType) {
            case CMNET:
            case CMWAP:
                Log.e("network>>>", "4G");
                networName = "4G";
                break;
            case WIFI:
                Log.e("network>>>", "wifi");
                networName = "wifi";
                break;
            case NONE:
                Log.e("network>>>", "无网络");
                isNetWorkAvailable = false;
                networName = "offline";
                break;
        }
        networkStatusCallback(isNetWorkAvailable, networName);
    }

    private void networkStatusCallback(boolean isNetWorkAvailable, String networName) {
        boolean isIframe = mAgentWeb.isInIframe();
        // Built by concatenation. For true and wifi it gives {"networkAvailable": true,
        // "networkType": "wifi", "networkSpeed": ""}. It holds only double quotes, so it fits
        // inside the single-quoted JS argument.
        String networkJson = "{\"networkAvailable\": " + isNetWorkAvailable + ", \"networkType\": \"" + networName + "\", \"networkSpeed\": \"\"}";
        String jsCall = "javascript:appNetworkCallback('" + networkJson + "')";
        // In the iframe case, the first iframe receives a message whose type names the callback
        // and whose data is the same JSON string; '*' allows any target origin.
        if (isIframe) {
            jsCall = "javascript:document.querySelector('iframe').contentWindow.postMessage({type: 'appNetworkCallback', data: '" + networkJson + "'}, '*')";
        }
        mAgentWeb.getUrlLoader().evaluateJavascript(jsCall, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void MessageEventBus(WebMessageEvent messageEvent) {
        if (messageEvent.getCode() == WebMessageEvent.WebMessageCode.UPDATE_HOME_URL) {
            if (isFirstLoadPage) {
                //如果是首页刚加载就触发了更新WEB,则看看骨架动画加载
                startShimmer();
            }
            if (!TextUtils.isEmpty(offlinePageName)) {
                String pageName = !offlinePageName.startsWith("#") ? "#" + offlinePageName : offlinePageName;
                manualInitWeb(messageEvent.getPageUrl() + pageName, messageEvent.isRebootWebView());
                // When hasUpdateWeb is set, the cache is removed. A tab that is not the home tab
                // named in the event clears the flag and reloads now. The home tab, or a null
                // tabName, keeps the flag for a later RELOAD_WEB_PAGE.
                if (hasUpdateWeb) {
                    //只需删除一次缓存
                    removeCache();
                    String homeTabName = messageEvent.getHomeTabName();
                    if (tabName != null && !TextUtils.equals(tabName, homeTabName)) {
                        hasUpdateWeb = false;
                        reload();
                    }
                }
            }
        } else if (messageEvent.getCode() == WebMessageEvent.WebMessageCode.GO_TO_PUSH_PAGE) {
            /*发送一个消息让H5工作待办页面跳转对应的页面*/
            Log.d("推送测试-7", messageEvent.getRouteName() + "-" + messageEvent.getPushType() + "-" + this.offlinePageName);
            // Only the screen whose offlinePageName equals the event's route name acts. A bill ID
            // is appended to the type, so "3" with A1 becomes "3-A1". Because the event object
            // itself is changed, a second pass over it would give "3-A1-A1", three parts, and be
            // dropped by the next check.
            if (TextUtils.equals(messageEvent.getRouteName(), this.offlinePageName)) {
                if (!TextUtils.isEmpty(messageEvent.getPushBillID())) {
                    messageEvent.setPushType(messageEvent.getPushType() + "-" + messageEvent.getPushBillID());
                }
                if (messageEvent.getPushType().contains("-") && (messageEvent.getPushType().split("-").length > 2)) {
                    return;
                }
                gotoPushBillPage(messageEvent.getPushType());
            }
        } else if (messageEvent.getCode() == WebMessageEvent.WebMessageCode.REFRESH_TODO_LIST) {
            notifyToDoListRefresh(messageEvent);
        } else if (messageEvent.getCode() == WebMessageEvent.WebMessageCode.TO_H5_SCAN) {
            String code = messageEvent.getScanCode();
            boolean isHandledByH5 = messageEvent.isHandledByH5();
            // The scan code is forwarded only when CommonHelper.isFastClick() returns true.
            if (CommonHelper.isFastClick()) {
                //防止快速点击
                toH5Scan(code, isHandledByH5);
            }
        } else if (messageEvent.getCode() == WebMessageEvent.WebMessageCode.APP_NETWORK_STATUS) {
            registerNetObserver();
        } else if (messageEvent.getCode() == WebMessageEvent.WebMessageCode.CHANGE_TAB_CALLBACK) {
            // Empty tab names and empty callback names are ignored rather than sent to the page.
            if (!TextUtils.isEmpty(messageEvent.getHomeTabName())) {
                notifyChangeHomeTab(messageEvent.getHomeTabName());
            }
        } else if (messageEvent.getCode() == WebMessageEvent.WebMessageCode.APP_CALLBACK_BY_NAME) {
            if (!TextUtils.isEmpty(messageEvent.getAppCallbackName())) {
                notifyH5Callback(messageEvent.getAppCallbackName());
            }
        } else if (messageEvent.getCode() == WebMessageEvent.WebMessageCode.UPDATE_USER_INFO) {
            notifyUpdateUserInfo();
        } else if (messageEvent.getCode() == WebMessageEvent.WebMessageCode.EXIT_HNSYCZMJ_H5) {
            exitHnsyczmjH5();
        } else if (messageEvent.getCode() == WebMessageEvent.WebMessageCode.RELOAD_WEB_PAGE) {
            // The reload happens once per set hasUpdateWeb flag; clearing it first makes repeated
            // events no-ops until the flag is set again.
            if (hasUpdateWeb) {
                hasUpdateWeb = false;
                reload();
            }
        }
    }

    //通知H5跳转到推送对应的单据页面
    private void gotoPushBillPage(String pushType) {
        // For example, pushType "3-A1" becomes gotoPushBillPage('3-A1'); the call is skipped when
        // no URL loader is available.
        boolean isIframe = mAgentWeb.isInIframe();
        String jsCall = "javascript:gotoPushBillPage('" + pushType + "')";
        if (isIframe) {
            jsCall = "javascript:document.querySelector('iframe').contentWindow.postMessage({type: 'gotoPushBillPage', data: '" + pushType + "'}, '*')";
        }
        if (mAgentWeb.getUrlLoader() != null) {
            Log.d("推送测试-8", jsCall);
            mAgentWeb.getUrlLoader().evaluateJavascript(jsCall, null);
        }
    }

    /*通知H5刷新待办事项列表*/
    private void notifyToDoListRefresh(WebMessageEvent messageEvent) {
        // actionType comes straight from the event and is passed as the single string argument, or
        // as the message data inside an iframe.
        boolean isIframe = mAgentWeb.isInIframe();
        String actionType = messageEvent.getActionType();
        String jsCall = "javascript:refreshWebTodoList('" + actionType + "')";
        if (isIframe) {
            jsCall = "javascript:document.querySelector('iframe').contentWindow.postMessage({type: 'refreshWebTodoList', data: '" + actionType + "'}, '*')";
        }
        if (mAgentWeb.getUrlLoader() != null) {
            mAgentWeb.getUrlLoader().evaluateJavascript(jsCall, null);
        }
    }

    //发送二维码数据
    private void toH5Scan(String scanCode, boolean isHandledByH5) {
        boolean isIframe = mAgentWeb.isInIframe();
        // Only the scan path escapes its value, because scan codes are arbitrary text that may
        // contain quotes or line breaks.
        String safeCode = escapeJs(scanCode);
        String jscall = "javascript:appScanCodeCallback('" + safeCode + "')";
        // Adding true as a second argument marks the code as handled by H5. The iframe form below
        // replaces it and carries only the code, without that flag.
        if (isHandledByH5) {
            jscall = "javascript:appScanCodeCallback('" + safeCode + "',true)";
        }
        if (isIframe) {
            jscall = "javascript:document.querySelector('iframe').contentWindow.postMessage({type: 'appScanCodeCallback', data: '" + safeCode + "'}, '*')";
        }
        if (mAgentWeb.getUrlLoader() != null) {
            mAgentWeb.getUrlLoader().evaluateJavascript(jscall, null);
        }
    }

    // 转义JS单引号字符串中的特殊字符
    private static String escapeJs(String value) {
        // A null code stays null, which string concatenation then writes as null inside the
        // quotes.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, so the backslashes added for quotes are not doubled
        // again. For example, a'b\c becomes a\'b\\c.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /*如果是H5 通知 切换TAB刷新页面*/
    private void notifyChangeHomeTab(String tab) {
        boolean isIframe = mAgentWeb.isInIframe();
        // Called only for non-empty tab names; the name is the sole argument of
        // changeHomeTabCallback.
        String jsCall = "javascript:changeHomeTabCallback('" + tab + "')";
        if (isIframe) {
            jsCall = "javascript:document.querySelector('iframe').contentWindow.postMessage({type: 'changeHomeTabCallback', data: '" + tab + "'}, '*')";
        }
        if (mAgentWeb.getUrlLoader() != null) {
            mAgentWeb.getUrlLoader().evaluateJavascript(jsCall, null);
        }
    }

    private void notifyH5Callback(String callback) {
        boolean isIframe = mAgentWeb.isInIframe();
        // The event supplies the function name itself, e.g. refresh gives javascript:refresh(). In
        // an iframe, that name becomes the message type with empty data.
        String jsCall = "javascript:" + callback + "()";
        if (isIframe) {
            jsCall = "javascript:document.querySelector('iframe').contentWindow.postMessage({type: '" + callback + "', data: ''}, '*')";
        }
        if (mAgentWeb.getUrlLoader() != null) {
            mAgentWeb.getUrlLoader().evaluateJavascript(jsCall, null);
        }
    }

    private void notifyUpdateUserInfo() {
        boolean isIframe = mAgentWeb.isInIframe();
        // Takes no arguments; the page is only told to refresh its user info.
        String jsCall = "javascript:updateUserInfo()";
        if (isIframe) {
            jsCall = "javascript:document.querySelector('iframe').contentWindow.postMessage({type: 'updateUserInfo', data: ''}, '*')";
        }
        if (mAgentWeb.getUrlLoader() != null) {
            mAgentWeb.getUrlLoader().evaluateJavascript(jsCall, null);
        }
    }

    //退出第三方H5系统
    private void exitHnsyczmjH5() {
        // Reads sid from the page's localStorage. The callback gets the result JSON-encoded, so
        // Gson below turns "\"abc\"" into abc, and a JS null, arriving as null, becomes a null
        // sessionId.
        mAgentWeb.getUrlLoader().evaluateJavascript("(function() { return localStorage.getItem('sid'); })();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String sid) {
                Log.d("LocalStorageItem", sid);
                // Without a configured hnsyczmjHomeUrl, nothing is sent.
                String homeUrl = CommonHelper.getConfigSingleStringKey(WebTabActivity.this, "hnsyczmjHomeUrl");
                if (!TextUtils.isEmpty(homeUrl)) {
                    try {
                        URI uri = new URI(homeUrl);
                        String protocol = uri.getScheme();//协议
                        String sServer = uri.getHost();//地址
                        int port = uri.getPort();//端口
                        String baseUrl = protocol + "://" + sServer + (port != -1 ? (":" + port) : "") + "/";
                        // A new client and Retrofit instance are built for each call;
                        // TokenInterceptor is applied to this request.
                        OkHttpClient client = new OkHttpClient.Builder()
                                .addInterceptor(new TokenInterceptor())
                                .build();
                        Retrofit retrofit = new Retrofit.Builder()
                                .client(client)
                                .baseUrl(baseUrl)
                                .addConverterFactory(GsonConverterFactory.create())
                                .build();
                        H5Service apiService = retrofit.create(H5Service.class);
                        String sessionId = new Gson().fromJson(sid, String.class);
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("sid", sessionId);
                        Call<ResponseBody> call = apiService.logoutHnsyczmjH5(jsonObject);
                        // The request is sent asynchronously, and both the success and the failure
                        // results are ignored.
                        call.enqueue(new retrofit2.Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                Log.d("第三方H5系统", "");
                                if (response.isSuccessful()) {

                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });
    }

    /**
     * Time of the last press that showed the hint. It starts at 0, so the first press always shows
     * the toast.
     */
    private long firstBackTime;

    /**
     * 双击返回键退出程序
     */
    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();
        // For presses at 10000 and 11500 ms, the 1500 ms gap is at most 2000, so the exit path
        // runs. If LoginActivity is still tracked, the whole app exits through AppManager;
        // otherwise normal back handling applies.
        if (secondTime - firstBackTime > 2000) {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            firstBackTime = secondTime;
        } else if (AppManager.haveActivity("LoginActivity")) {
            AppManager.getAppManager().AppExit(this);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected boolean useShimmer() {
        // The skeleton shimmer is always on. onPageFinished and UPDATE_HOME_URL stop and restart
        // it.
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.d("WebView进程崩溃", "WebActivity的onResume");
    }

    @Override
    protected void onDestroy() {
        // Releases the EventBus registration from preInit and the network observer from
        // registerNetObserver.
        super.onDestroy();
        Log.d("WebView进程崩溃", "WebActivity的onDestroy");
        EventBus.getDefault().unregister(this);
        NetworkManager.getInstance().unRegisterObserver(this);
    }
}
