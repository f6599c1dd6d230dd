package jeez.pms.mobilesys.agentweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.Zxing.CaptureActivity;
import com.google.gson.Gson;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationManager;
import com.wayz.location.WzLocation;
import com.wayz.location.WzLocationClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import jeez.pms.bus.HomeMessageEvent;
import jeez.pms.bus.WebMessageEvent;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.Config;
import jeez.pms.mobilesys.FlowInfoActivity;
import jeez.pms.mobilesys.EmployeeRun;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.knowlege.KnowledgeActivity;
import jeez.pms.mobilesys.overtimeapply.OvertimeApplyActivity;
import jeez.pms.utils.permission.JeezPermission;
import jeez.pms.web.pojo.WebFunctionParams;
import jeez.pms.web.utils.PageUtils;

/** H5 pages in WebActivity: opened from a module link, the page's calls to the app, back in the page. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private static final String PAGE = "http://127.0.0.1:9/h5/index.html#/work";

    private ActivityController<WebActivity> controller;
    private HomeMessageEvent homeEvent;

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Subscribe
    public void onHomeEvent(HomeMessageEvent event) {
        homeEvent = event;
    }

    /** A module link as the home hands it on: PageUtils starts WebActivity, which loads the link. */
    private WebActivity openLink(String json) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PageUtils.gotoFuncByWebRoute(home, new Gson().fromJson(json, WebFunctionParams.class));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(WebActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static ShadowWebView web(WebActivity screen) {
        return shadowOf(screen.mAgentWeb.getWebCreator().getWebView());
    }

    @Test
    public void aModuleLinkOpensThePageWithItsTitleAndTheBridge() {
        WebActivity screen = openLink("{\"Name\":\"品质督查\",\"Link\":\"" + PAGE + "\",\"IsHiddenNav\":false}");

        assertEquals(PAGE, web(screen).getLastLoadedUrl());
        assertEquals("品质督查", ((TextView) screen.findViewById(R.id.titlestring)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_title).getVisibility());
        assertTrue(web(screen).getJavascriptInterface(AgentWeb.JS_INTERFACE_NAME) instanceof AgentWebJsInterfaceCompat);
    }

    @Test
    public void aScanAskedByThePageGoesBackToThePagesFunction() throws Exception {
        WebActivity screen = openLink("{\"Name\":\"巡检\",\"Link\":\"" + PAGE + "\",\"IsHiddenNav\":true}");
        assertEquals(View.GONE, screen.findViewById(R.id.rl_title).getVisibility());
        AgentWebJsInterfaceCompat bridge = (AgentWebJsInterfaceCompat) web(screen).getJavascriptInterface(AgentWeb.JS_INTERFACE_NAME);

        Thread.sleep(1100); // a click less than a second after another one is ignored
        bridge.scanAction("onScanned");
        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());

        shadowOf(screen).receiveResult(scan.intent, CaptureActivity.RETURN_CODE, new Intent().putExtra("bar_code", "EQ-0042"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onScanned(\"EQ-0042\")", web(screen).getLastLoadedUrl());
    }

    @Test
    public void aFunctionAskedByThePageIsRoutedToItsScreen() {
        WebActivity screen = openLink("{\"Name\":\"工作台\",\"Link\":\"" + PAGE + "\"}");
        AgentWebJsInterfaceCompat bridge = (AgentWebJsInterfaceCompat) web(screen).getJavascriptInterface(AgentWeb.JS_INTERFACE_NAME);

        bridge.gotoFunction("{\"Name\":\"知识库\",\"Route\":\"Repository\"}");
        assertNotNull(homeEvent);
        assertEquals(HomeMessageEvent.HomeMessageCode.GOTO_FUNC, homeEvent.getCode());

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PageUtils.gotoFuncByWebRoute(home, homeEvent.getFunctionParams());
        assertEquals(KnowledgeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        PageUtils.gotoFuncByWebRoute(home, new Gson().fromJson("{\"Route\":\"NoSuchRoute\"}", WebFunctionParams.class));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aReadOnlyToDoAskedByThePageReachesItsBillAsReadOnly() {
        WebActivity screen = openLink("{\"Name\":\"工作台\",\"Link\":\"" + PAGE + "\"}");
        AgentWebJsInterfaceCompat bridge = (AgentWebJsInterfaceCompat) web(screen).getJavascriptInterface(AgentWeb.JS_INTERFACE_NAME);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

        bridge.gotoApprovalBill("{\"ContentType\":\"0\",\"ExtendData\":\"2270783,55\",\"MsgID\":9,\"ReadOnly\":true}");
        assertEquals(HomeMessageEvent.HomeMessageCode.GOTO_APPROVAL_BILL, homeEvent.getCode());
        PageUtils.gotoApprovalBillByH5Info(home, homeEvent.getApprovalBillParams());
        Intent bill = shadowOf(home).getNextStartedActivity();
        assertEquals(OvertimeApplyActivity.class.getName(), bill.getComponent().getClassName());
        assertEquals(1, bill.getIntExtra("ReadOnly", 0));

        // a bill with no screen of its own opens in the general flow form, read-only too
        bridge.gotoApprovalBill("{\"ContentType\":\"0\",\"ExtendData\":\"999,56\",\"MsgID\":10,\"ReadOnly\":true}");
        PageUtils.gotoApprovalBillByH5Info(home, homeEvent.getApprovalBillParams());
        bill = shadowOf(home).getNextStartedActivity();
        assertEquals(FlowInfoActivity.class.getName(), bill.getComponent().getClassName());
        assertEquals(1, bill.getIntExtra("ReadOnly", 0));
    }

    @Test
    public void backGoesBackInThePageWhileItHasHistory() {
        WebActivity screen = openLink("{\"Name\":\"工作台\",\"Link\":\"" + PAGE + "\"}");
        WebView webView = screen.mAgentWeb.getWebCreator().getWebView();

        shadowOf(webView).setCanGoBack(true);
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(screen.isFinishing());

        // no history left: the key goes on to the screen's own back handling
        shadowOf(webView).setCanGoBack(false);
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
    }

    @Test
    public void aRequestThePageSendsThroughTheAppComesBackToIt() throws Exception {
        EmployeeRun run = new EmployeeRun();
        String h5BaseBefore = Config.H5BaseUrl;
        try {
            Config.H5BaseUrl = "http://" + run.server.url() + "/";
            run.server.put("/api/Work/GetTodoList", "{\"Success\":true,\"Data\":[{\"Id\":3}]}");
            run.server.queueFault("/api/Work/Save", "服务异常");
            WebActivity screen = openLink("{\"Name\":\"待办\",\"Link\":\"" + PAGE + "\"}");
            AgentWebJsInterfaceCompat bridge = (AgentWebJsInterfaceCompat) web(screen).getJavascriptInterface(AgentWeb.JS_INTERFACE_NAME);

            bridge.sendRequestH5Proxy("/api/Work/GetTodoList", "POST", "{\"page\":1}");
            assertTrue(EmployeeRun.waitFor(() -> web(screen).getLastEvaluatedJavascript() != null, 10));
            assertEquals("javascript:appRequestGetTodoList('{\\\"Success\\\":true,\\\"Data\\\":[{\\\"Id\\\":3}]}')",
                    web(screen).getLastEvaluatedJavascript());
            assertEquals("{\"page\":1}", run.server.calls("/api/Work/GetTodoList").get(0).body);

            bridge.sendRequestH5Proxy("api/Work/Save", "post", "");
            assertTrue(EmployeeRun.waitFor(() -> web(screen).getLastLoadedUrl().startsWith("javascript:appRequestCallback("), 10));
            assertTrue(web(screen).getLastLoadedUrl().contains("\"Success\":false"));
        } finally {
            Config.H5BaseUrl = h5BaseBefore;
            run.stop();
        }
    }

    @Test
    public void aHomeTabWaitsForTheOfflinePackageThenOpensItsPageInIt() {
        EventBus.getDefault().removeAllStickyEvents();
        // the work tab as the home's tab host starts it
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), WebTabActivity.class)
                .putExtra("OfflinePageName", "WorkV2").putExtra("tabName", "ChangeHomeTab_WorkDesktop")
                .putExtra("UseOfflinePage", true).putExtra("ImmediateLoad", false).putExtra("ISJZBGHomeInto", true);
        ActivityController<WebTabActivity> tabController = Robolectric.buildActivity(WebTabActivity.class, tab).setup();
        try {
            WebTabActivity screen = tabController.get();
            assertNull(screen.mAgentWeb);

            String index = "file:///data/data/jeez.pms.mobilesys/files/mspweb/index.html";
            EventBus.getDefault().postSticky(new WebMessageEvent(WebMessageEvent.WebMessageCode.UPDATE_HOME_URL, index));
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(index + "#WorkV2", shadowOf(screen.mAgentWeb.getWebCreator().getWebView()).getLastLoadedUrl());
        } finally {
            EventBus.getDefault().removeAllStickyEvents();
            tabController.pause().stop().destroy();
        }
    }

    @Test
    public void aFileThePageAsksForIsPickedAndHandedToIt() throws Exception {
        WebActivity screen = openLink("{\"Name\":\"上传\",\"Link\":\"" + PAGE + "\"}");
        AgentWebJsInterfaceCompat bridge = (AgentWebJsInterfaceCompat) web(screen).getJavascriptInterface(AgentWeb.JS_INTERFACE_NAME);
        File picked = new File(screen.getCacheDir(), "note.txt");
        Files.write(picked.toPath(), "abc".getBytes(StandardCharsets.UTF_8));

        bridge.uploadFile("text/plain");
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        assertEquals("text/plain", chooser.intent.getType());

        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("uploadFileResult(" + JSONObject.quote("[{\"fileName\":\"note.txt\",\"fileBase64\":\"YWJj\"}]") + ")",
                web(screen).getLastEvaluatedJavascript());
    }

    @Test
    public void thePositionThePageAsksForComesBackToIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(JeezPermission.locationPermissions);
        TencentLocationManager.setLocation((TencentLocation) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{TencentLocation.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getLatitude": return 22.543096;
                        case "getLongitude": return 114.057865;
                        case "getAddress": return "广东省深圳市福田区";
                        default: return method.getReturnType() == String.class ? "" : null;
                    }
                }));
        try {
            WebActivity screen = openLink("{\"Name\":\"外勤\",\"Link\":\"" + PAGE + "\"}");
            AgentWebJsInterfaceCompat bridge = (AgentWebJsInterfaceCompat) web(screen).getJavascriptInterface(AgentWeb.JS_INTERFACE_NAME);

            bridge.requestAppPosition();
            shadowOf(Looper.getMainLooper()).idle();

            String call = web(screen).getLastLoadedUrl();
            assertTrue(call, call.startsWith("javascript:getAppPosition('114.06") && call.endsWith("-广东省深圳市福田区')"));
        } finally {
            TencentLocationManager.setLocation(null);
        }
    }

    @Test
    public void theAutoPositionThePageStartsOnTheWayzMapStopsWhenItAsks() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(JeezPermission.locationPermissions);
        WzLocation fix = new WzLocation();
        fix.setLatitude(22.543096);
        fix.setLongitude(114.057865);
        WzLocationClient.setLocation(fix);
        CommonUtils.UseWeiZhiMap = true;
        try {
            WebActivity screen = openLink("{\"Name\":\"外勤\",\"Link\":\"" + PAGE + "\"}");
            AgentWebJsInterfaceCompat bridge = (AgentWebJsInterfaceCompat) web(screen).getJavascriptInterface(AgentWeb.JS_INTERFACE_NAME);

            bridge.startAppAutoLBS();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("javascript:appAutoLBSCallback('114.057865-22.543096')", web(screen).getLastLoadedUrl());

            bridge.stopAppAutoLBS();
        } finally {
            CommonUtils.UseWeiZhiMap = false;
            WzLocationClient.setLocation(null);
        }
    }
}
