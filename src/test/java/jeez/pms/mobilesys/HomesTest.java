package jeez.pms.mobilesys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jeez.pms.bean.SelfInfo;
import jeez.pms.bean.SysProfile;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.SelfInfoDb;
import jeez.pms.common.UserRightDb;
import jeez.pms.mobilesys.dispatch.OrgSelectActivity;
import jeez.pms.mobilesys.inspection.InspectionRun;
import jeez.pms.mobilesys.my.MyActivity;
import jeez.pms.mobilesys.work.MyWorkActivity;
import jeez.pms.mobilesys.work.WorkActivity;
import stubs.server.StubConfig;

/**
 * The homes that gotoDashBoard() opens: their tabs and what each tab button shows. Leaving the
 * address book tab ends the pages it hosts.
 */
@RunWith(RobolectricTestRunner.class)
public class HomesTest {

    private ShellRun run;
    private Context app;

    @Before
    public void setUp() throws Exception {
        run = new ShellRun();
        app = RuntimeEnvironment.getApplication();
        StubConfig.behindLicenceCheck(app, run.server);
        StubConfig.autoLogin(app, "lilei", "secret");
        StubConfig.prefs(app).edit().putInt("UserID", 7).commit();
        SelfInfo.IsLogin = true;
        // the H5 site as the login sets it from the server's domain
        Config.H5BaseUrl = "http://127.0.0.1:" + run.server.port() + "/JZBG/";
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /**
     * The activity the current tab shows. Robolectric's TabHost keeps the tab specs and launches
     * no embedded activity, so the current spec's content intent is read.
     */
    private static String tabContent(TabActivity home) {
        TabHost.TabSpec spec = shadowOf(home.getTabHost()).getCurrentTabSpec();
        return shadowOf(spec).getContentAsIntent().getComponent().getClassName();
    }

    @Test
    public void theLegacyHomeOpensOnTheToDoListAndSwitchesToTheModuleGrid() throws Exception {
        TabHosActivity2 home = Robolectric.buildActivity(TabHosActivity2.class).setup().get();
        TextView title = home.findViewById(R.id.text1);

        assertEquals(TabHosActivity2.TAB_Work, home.getTabHost().getCurrentTabTag());
        assertEquals(MyWorkActivity.class.getName(), tabContent(home));
        assertEquals("我的工作", title.getText().toString());

        home.findViewById(R.id.radio_button3).performClick();
        assertEquals(TabHosActivity2.TAB_Server, home.getTabHost().getCurrentTabTag());
        assertEquals(WorkModuleActivity.class.getName(), tabContent(home));
        assertEquals("工作", title.getText().toString());
    }

    @Test
    public void theFourTabHomeOpensOnItsFirstTab() throws Exception {
        TabHostActivity home = Robolectric.buildActivity(TabHostActivity.class).setup().get();

        assertEquals(TabHostActivity.TAB_Wechat, home.getTabHost().getCurrentTabTag());
        assertEquals(WorkActivity.class.getName(), tabContent(home));
    }

    @Test
    public void theAddressBookTabOpensOnItsColleaguesUnderTheirOwnLabel() throws Exception {
        InspectionRun.letEmbeddedScreensStart();
        AddressBookActivity book = Robolectric.buildActivity(AddressBookActivity.class).setup().get();
        ViewPager pager = book.findViewById(R.id.viewpage);

        assertSame(book.manager.getActivity("WorkerActivity1").getWindow().getDecorView(),
                ((AddressBookActivity.MyPagerAdapter) pager.getAdapter()).list.get(pager.getCurrentItem()));
        assertEquals("同事", ((TextView) book.findViewById(R.id.text1)).getText().toString());
        assertEquals("部门", ((TextView) book.findViewById(R.id.text2)).getText().toString());
    }

    @Test
    public void leavingTheAddressBookTabEndsItsPages() throws Exception {
        InspectionRun.letEmbeddedScreensStart();
        ActivityController<AddressBookActivity> book = Robolectric.buildActivity(AddressBookActivity.class).setup();
        Activity workers = book.get().manager.getActivity("WorkerActivity1");

        book.get().finish();
        book.pause().stop().destroy();

        assertTrue(workers.isDestroyed());
    }

    @Test
    public void theAddressBookTabListsTheSignedInUsersCustomers() throws Exception {
        InspectionRun.letEmbeddedScreensStart();
        DatabaseManager.getInstance().openDatabase()
                .execSQL("insert into Customers(ID, Name, PingYin, UserID) values(41, '王五', 'wangwu', 7)");
        DatabaseManager.getInstance().closeDatabase();
        // the customers page as the address book tab hosts it (Robolectric gives it no parent)
        ActivityController<CustomerActivity> page = Robolectric.buildActivity(CustomerActivity.class);
        shadowOf(page.get()).setParent(Robolectric.buildActivity(AddressBookActivity.class).setup().get());
        ListView customers = page.setup().get().findViewById(R.id.country_lvcountry);

        app.sendBroadcast(new Intent("customer"));

        assertTrue(ServerRun.waitFor(() -> customers.getAdapter() != null
                && customers.getAdapter().getCount() - customers.getHeaderViewsCount() - customers.getFooterViewsCount() == 1, 10));
    }

    /** Taps the grid's tile of that name; the screen it started. */
    private static String tap(WorkModuleActivity grid, GridView tiles, String name) {
        int position = ((WorkModuleActivity.ItemAdapter) tiles.getAdapter()).getNames().indexOf(name);
        tiles.performItemClick(tiles.getAdapter().getView(position, null, tiles), position, position);
        return shadowOf(grid).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theModuleGridsTilesOpenWhatTheirEntityIdsOpen() throws Exception {
        new SelfInfoDb().add(7, "李雷", "0007", "", 7, 1, "工程部", "", "", "", "", "", "", "", 1, "",
                false, 0, 1, "一期物业", "");
        SysProfile rights = new SysProfile();
        rights.setRight("506,2270395");
        new UserRightDb("7").insert(rights);
        DatabaseManager.getInstance().closeDatabase();
        WorkModuleActivity grid = Robolectric.buildActivity(WorkModuleActivity.class).setup().get();
        GridView services = grid.findViewById(R.id.serviceGridView);

        assertEquals(OrgSelectActivity.class.getName(), tap(grid, services, "服务派工"));
        assertEquals(DeviceActivity.class.getName(), tap(grid, services, "设备维修"));
    }

    @Test
    public void aFreeEditionGetsTheFreeModuleGrid() throws Exception {
        StubConfig.prefs(app).edit().putBoolean("isfree", true).commit();
        TabHosActivity2 home = Robolectric.buildActivity(TabHosActivity2.class).setup().get();

        home.findViewById(R.id.radio_button3).performClick();

        assertEquals(WorkModuleForFreeActviity.class.getName(), tabContent(home));
    }

    @Test
    public void theWebHomeSwitchesTabsByTheirButtons() throws Exception {
        TabHosWebActivity home = Robolectric.buildActivity(TabHosWebActivity.class).setup().get();
        assertEquals(app.getString(R.string.home_tab_function_desk), home.getTabHost().getCurrentTabTag());

        home.findViewById(R.id.rbMy).performClick();

        assertEquals("my", home.getTabHost().getCurrentTabTag());
        assertEquals(MyActivity.class.getName(), tabContent(home));
    }
}
