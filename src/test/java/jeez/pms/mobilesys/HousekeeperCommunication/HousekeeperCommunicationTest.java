package jeez.pms.mobilesys.HousekeeperCommunication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import jeez.pms.mobilesys.EmployeeRun;
import jeez.pms.mobilesys.R;
import jeez.pms.web.utils.PageUtils;
import stubs.server.StubConfig;

/** The H5 pages of HousekeeperCommunication: their address from the server or the caller, and the jzAndroid bridge. */
@RunWith(RobolectricTestRunner.class)
public class HousekeeperCommunicationTest {

    private EmployeeRun run;

    @Before
    public void setUp() throws Exception {
        run = new EmployeeRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Starts the screen the way the home's module tile of this entity does. */
    private HousekeeperCommunication openTile(int entityId) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PageUtils.gotoFunctionByEntityID(home, entityId);
        Intent started = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(HousekeeperCommunication.class, started).setup().get();
    }

    private static HousekeeperCommunication open(Intent extras) {
        return Robolectric.buildActivity(HousekeeperCommunication.class,
                extras.setClass(RuntimeEnvironment.getApplication(), HousekeeperCommunication.class)).setup().get();
    }

    private static ShadowWebView web(Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.info));
    }

    @Test
    public void theChatTileLoadsThePageTheServerNames() throws Exception {
        run.server.put("GetOnlineChatUrl", EmployeeRun.ok("http://127.0.0.1:9/chat?user=7-deviceType=android"));

        HousekeeperCommunication screen = openTile(R.drawable.ic_gjgt_default);

        assertTrue(EmployeeRun.waitFor(() -> web(screen).getLastLoadedUrl() != null, 10));
        assertEquals("http://127.0.0.1:9/chat?user=7&deviceType=android", web(screen).getLastLoadedUrl());
        assertEquals("7", run.server.calls("GetOnlineChatUrl").get(0).param("UserID"));
        assertTrue(web(screen).getJavascriptInterface("jzAndroid") instanceof HousekeeperCommunication.JZJavaScriptInterface);
    }

    @Test
    public void aRefusalOrAFaultShowsTheMessageAndCloses() throws Exception {
        run.server.put("GetChartUrl", EmployeeRun.refused("未开通驾驶舱"));
        HousekeeperCommunication refused = openTile(R.drawable.ic_gljsc_default);
        assertTrue(EmployeeRun.waitFor(refused::isFinishing, 10));
        assertEquals("未开通驾驶舱", ShadowToast.getTextOfLatestToast());

        run.server.queueFault("GetOnlineChatUrl", "数据库连接失败");
        HousekeeperCommunication fault = openTile(R.drawable.ic_gjgt_default);
        assertTrue(EmployeeRun.waitFor(fault::isFinishing, 10));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("数据库连接失败"));
    }

    @Test
    public void aBillMessageOpensTheBillsPageWithTheServersToken() throws Exception {
        run.server.put("GetJeezH5Info", EmployeeRun.ok("<Data><Url>http://127.0.0.1:9/bill</Url><AccessToken>tk1</AccessToken></Data>"));
        Activity screen = open(new Intent().putExtra("MsgID", 55).putExtra("EntityID", 2270105).putExtra("BillType", 2));

        assertTrue(EmployeeRun.waitFor(() -> web(screen).getLastLoadedUrl() != null, 10));
        assertEquals("http://127.0.0.1:9/bill/#/ThirdPartyLogin?env=7&redirect=dbsp&msgID=55&BillType=2&EntityID=2270105"
                + "&actNum=" + StubConfig.DB_NUMBER + "&token=tk1", web(screen).getLastLoadedUrl());
    }

    @Test
    public void thePagesCallsReachTheApp() throws Exception {
        // as a work module with an H5 address starts it
        HousekeeperCommunication screen = open(new Intent().putExtra("Tital", "品质督查在线").putExtra("Url", "http%3A%2F%2F127.0.0.1%3A9%2Fq%3Fa%3D1"));
        assertEquals("http://127.0.0.1:9/q?a=1", web(screen).getLastLoadedUrl());
        assertEquals("品质督查在线", ((TextView) screen.findViewById(R.id.titlestring)).getText().toString());

        HousekeeperCommunication.JZJavaScriptInterface bridge =
                (HousekeeperCommunication.JZJavaScriptInterface) web(screen).getJavascriptInterface("jzAndroid");
        bridge.getJeezWorkVersion();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:getJeezWorkVersion(\"50202\")", web(screen).getLastLoadedUrl());

        bridge.reloadPage("页面已更新");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, web(screen).getReloadInvocations());

        bridge.ExitActivity("");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aLinkToTheSameSiteOpensInPlaceAndOneToAnotherSiteInTheBrowser() {
        HousekeeperCommunication screen = open(new Intent().putExtra("Tital", "品质督查在线").putExtra("Url", "http://127.0.0.1:9/q"));
        WebView view = screen.findViewById(R.id.info);

        assertTrue(web(screen).getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1:9/q/next"));
        assertEquals("http://127.0.0.1:9/q/next", web(screen).getLastLoadedUrl());

        assertTrue(web(screen).getWebViewClient().shouldOverrideUrlLoading(view, "http://example.org/page"));
        assertEquals("http://127.0.0.1:9/q/next", web(screen).getLastLoadedUrl());
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://example.org/page", browser.getDataString());
    }

    @Test
    public void theProjectTileOpensTheCompanyServersProjectPages() {
        HousekeeperCommunication screen = openTile(R.drawable.ic_gcjs_default);

        assertEquals("http://" + run.server.url() + "/jeezNJProject/ProjectFiles/Project?userID=7", web(screen).getLastLoadedUrl());
        assertEquals("工程建设", ((TextView) screen.findViewById(R.id.titlestring)).getText().toString());
    }

    @Test
    public void aToDoRowsH5LinkWithOneParameterGetsTheBillType() {
        // as MyWorkActivity.gotoDefaultBill opens a to-do row that has an H5 link
        HousekeeperCommunication screen = open(new Intent().putExtra("Tital", "采购申请")
                .putExtra("H5Link", "http://127.0.0.1:9/h5/bill?id=88").putExtra("BillType", 2).putExtra("MsgID", 61));

        assertEquals("http://127.0.0.1:9/h5/bill?id=88&BillType=2", web(screen).getLastLoadedUrl());
    }
}
