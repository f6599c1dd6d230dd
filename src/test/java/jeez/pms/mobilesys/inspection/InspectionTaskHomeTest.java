package jeez.pms.mobilesys.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import jeez.pms.common.Config;
import jeez.pms.mobilesys.R;
import jeez.pms.web.pojo.WebFunctionParams;
import jeez.pms.web.utils.PageUtils;

/**
 * 巡检任务 on the home: the server's API version picks the task home, and the two tabbed homes
 * open on the worker's own tasks, which their embedded 我的 screen fetches from the server. Leaving
 * the task home ends its embedded screens.
 */
@RunWith(RobolectricTestRunner.class)
public class InspectionTaskHomeTest {

    private static final String BILLS = "<Bills>"
            + "<Bill><BillID>5</BillID><MaxID>5</MaxID><Line>一号楼巡检</Line></Bill>"
            + "<Bill><BillID>9</BillID><MaxID>9</MaxID><Line>二号楼巡检</Line></Bill></Bills>";

    private InspectionRun run;

    @Before
    public void setUp() throws Exception {
        run = new InspectionRun();
        InspectionRun.letEmbeddedScreensStart();
    }

    @After
    public void tearDown() {
        run.stop();
        Config.ApiVersion = 0;
    }

    /** 巡检任务 on the web home, as PageUtils routes it for the given server API version. */
    private static Intent openTile(int apiVersion) {
        Config.ApiVersion = apiVersion;
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        WebFunctionParams params = new WebFunctionParams();
        params.setRoute("InspectionTask");
        PageUtils.gotoFuncByWebRoute(home, params);
        return shadowOf(home).getNextStartedActivity();
    }

    private static int rows(ListView list) {
        return list.getAdapter() == null ? -1
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void theServersApiVersionPicksTheHome() {
        Intent oldest = openTile(41107);
        assertEquals(EquipmentBillActivity.class.getName(), oldest.getComponent().getClassName());
        assertTrue(oldest.getBooleanExtra("checkTipsDialog", false));
        assertEquals(EquipmentActivity.class.getName(), openTile(41108).getComponent().getClassName());
        assertEquals(EquipmentActivity.class.getName(), openTile(41110).getComponent().getClassName());
        assertEquals(EquipmentCycleActivity.class.getName(), openTile(41111).getComponent().getClassName());
    }

    @Test
    public void theTabbedHomeOpensOnTheWorkersOwnTasks() throws Exception {
        run.server.put("GetScanBills", BILLS);
        EquipmentActivity home = Robolectric.buildActivity(EquipmentActivity.class, openTile(41108)).setup().get();

        ListView list = home.manager.getActivity("EquipmentMyActivity").findViewById(R.id.country_lvcountry);
        assertTrue(InspectionRun.waitFor(() -> rows(list) == 2, 10));
        assertEquals("3", run.server.calls("GetScanBills").get(0).param("Type"));
        assertEquals(1, EquipmentActivity.currIndex);
    }

    @Test
    public void theCycleHomeOpensOnTheWorkersOwnTasks() throws Exception {
        run.server.put("GetScanBills", BILLS);
        EquipmentCycleActivity home = Robolectric.buildActivity(EquipmentCycleActivity.class, openTile(41111)).setup().get();

        ListView list = home.manager.getActivity("EquipmentMyCycleActivity").findViewById(R.id.country_lvcountry);
        assertTrue(InspectionRun.waitFor(() -> rows(list) == 2, 10));
        assertEquals("3", run.server.calls("GetScanBills").get(0).param("Type"));
        assertEquals(null, run.server.calls("GetScanBills").get(0).param("ScanTypeID"));
    }

    @Test
    public void leavingATabbedHomeWhileItLoadsEndsItsEmbeddedScreens() throws Exception {
        run.server.put("GetScanBills", BILLS);
        ActivityController<EquipmentActivity> home = Robolectric.buildActivity(EquipmentActivity.class, openTile(41108)).setup();
        Activity mine = home.get().manager.getActivity("EquipmentMyActivity");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // 我的 opens and starts loading

        home.get().finish();
        home.pause().stop().destroy();
        InspectionRun.settle(); // the pages' answers come after they closed
        assertTrue(mine.isDestroyed());
    }

    @Test
    public void aTileOfOneScanTypeAsksTheServerForThatTypeOnly() throws Exception {
        run.server.put("GetScanBills", BILLS);
        // as the hospital workbench's 自定义巡检 tiles start the cycle home
        Intent intent = new Intent(run.app, EquipmentCycleActivity.class).putExtra("dataType", "12");
        Robolectric.buildActivity(EquipmentCycleActivity.class, intent).setup();

        assertTrue(InspectionRun.waitFor(() -> !run.server.calls("GetScanBills").isEmpty(), 10));
        assertEquals("12", run.server.calls("GetScanBills").get(0).param("ScanTypeID"));
    }
}
