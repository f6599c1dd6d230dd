package jeez.pms.mobilesys.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Collections;

import jeez.pms.bean.Employee;
import jeez.pms.bean.UIRightDb;
import jeez.pms.bean.UIRightItem;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.DatabaseManager;
import jeez.pms.mobilesys.DeptWorkerActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.WorkerSelectActivity;
import stubs.server.SoapServerStub;

/**
 * 指派 tab of the inspection task home (users with right -1): the ticked bills go to the worker
 * picked in the staff list, whose answer the home receives and hands to the tab.
 */
@RunWith(RobolectricTestRunner.class)
public class EquipmentAssignActivityTest {

    private static final String BILLS = "<Bills>"
            + "<Bill><BillID>5</BillID><MaxID>5</MaxID><Line>一号楼巡检</Line></Bill>"
            + "<Bill><BillID>9</BillID><MaxID>9</MaxID><Line>二号楼巡检</Line><Current><CP>0</CP><CPT>1</CPT><CIX>1</CIX></Current><Points>"
            + "<Point><ShowNo>1</ShowNo><PID>41</PID><PN>二号楼大堂</PN><TY>1</TY></Point>"
            + "<Point><ShowNo>2</ShowNo><PID>42</PID><PN>二号楼天台</PN><TY>1</TY></Point></Points></Bill></Bills>";

    private InspectionRun run;

    @Before
    public void setUp() throws Exception {
        run = new InspectionRun();
        UIRightItem assignRight = new UIRightItem();
        assignRight.setID(-1);
        new UIRightDb("7").insert(Collections.singletonList(assignRight));
        DatabaseManager.getInstance().closeDatabase();
    }

    @After
    public void tearDown() {
        CommonUtils.isXunjianReaasign = false;
        run.stop();
    }

    /**
     * Starts a task home and returns the named tab. Robolectric's Activity keeps its parent in the
     * shadow, so the tab gets the home there, as attach gives it on a device.
     */
    static <T extends Activity> T tab(Class<? extends Activity> home, String tabId) throws Exception {
        InspectionRun.letEmbeddedScreensStart();
        Activity host = Robolectric.buildActivity(home, new Intent(RuntimeEnvironment.getApplication(), home)).setup().get();
        @SuppressWarnings("unchecked")
        T child = (T) ((LocalActivityManager) ReflectionHelpers.getField(host, "manager")).getActivity(tabId);
        shadowOf(child).setParent(host);
        InspectionRun.settle(); // the home opens its last tab 100 ms after starting
        return child;
    }

    private EquipmentAssignActivity openAssignTab() throws Exception {
        EquipmentAssignActivity assign = tab(EquipmentActivity.class, "EquipmentAssignActivity");
        assign.getParent().findViewById(R.id.rl2).performClick();
        ListView list = assign.findViewById(R.id.country_lvcountry);
        assertTrue(InspectionRun.waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2, 10));
        return assign;
    }

    private static void tick(EquipmentAssignActivity assign, int row) {
        ListView list = assign.findViewById(R.id.country_lvcountry);
        ((CheckBox) list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list)
                .findViewById(R.id.mCheckBox)).setChecked(true);
    }

    /** The staff list's answer, as DeptWorkerActivity gives it in assign mode. */
    private static void pick(Activity home, int employeeId) {
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(DeptWorkerActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(1, asked.intent.getIntExtra("IsAssign", 0));
        Employee worker = new Employee();
        worker.setEmployeeID(employeeId);
        shadowOf(home).receiveResult(asked.intent, 1, new Intent().putExtra("employee", worker));
    }

    @Test
    public void tickedBillsAreAssignedToThePickedWorker() throws Exception {
        run.server.put("GetScanBills", BILLS);
        run.server.put("AssignScanTask", InspectionRun.ok(""));
        EquipmentAssignActivity assign = openAssignTab();
        assertTrue(run.server.calls("GetScanBills").stream().anyMatch(c -> "2".equals(c.param("Type"))));

        tick(assign, 0);
        tick(assign, 1);
        assign.findViewById(R.id.btn_submit).performClick();
        pick(assign.getParent(), 12);

        assertTrue(InspectionRun.waitFor(() -> !run.server.calls("AssignScanTask").isEmpty(), 10));
        assertEquals("5,9", run.server.calls("AssignScanTask").get(0).param("BillIDs"));
        assertEquals("12", run.server.calls("AssignScanTask").get(0).param("EmployeeID"));
        assertTrue(InspectionRun.waitFor(() -> "指派成功".equals(ShadowToast.getTextOfLatestToast()), 10));
    }

    @Test
    public void nothingTickedAsksForATickAndOpensNoStaffList() throws Exception {
        run.server.put("GetScanBills", BILLS);
        EquipmentAssignActivity assign = openAssignTab();

        assign.findViewById(R.id.btn_submit).performClick();

        assertEquals("请勾选任务后再指派", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(assign.getParent()).getNextStartedActivityForResult());
    }

    @Test
    public void aRefusalIsShownAsTheServerWordsIt() throws Exception {
        run.server.put("GetScanBills", BILLS);
        run.server.put("AssignScanTask", InspectionRun.refused("该员工不在本部门"));
        EquipmentAssignActivity assign = openAssignTab();

        tick(assign, 1);
        assign.findViewById(R.id.btn_submit).performClick();
        pick(assign.getParent(), 12);

        assertTrue(InspectionRun.waitFor(() -> !run.server.calls("AssignScanTask").isEmpty(), 10));
        // The loading dialog comes first: wait for the refusal's own dialog.
        assertTrue(InspectionRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "该员工不在本部门".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 10));
    }

    @Test
    public void aCycleNodeIsAssignedWithAllItsScanBills() throws Exception {
        run.server.put("GetClaimOrAssignScanBills", "<Bills><Bill><BillID>3</BillID><MaxID>3</MaxID>"
                + "<ScanPointName>水泵房</ScanPointName><ScanBillIds>31,32</ScanBillIds><TaskCount>2</TaskCount>"
                + "<DataType>1</DataType></Bill></Bills>");
        run.server.put("AssignScanTask", InspectionRun.ok(""));
        EquipmentAssignCycleActivity assign = tab(EquipmentCycleActivity.class, "EquipmentAssignCycleActivity");
        assign.getParent().findViewById(R.id.rl2).performClick();
        ListView list = assign.findViewById(R.id.country_lvcountry);
        assertTrue(InspectionRun.waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1, 10));
        assertTrue(run.server.calls("GetClaimOrAssignScanBills").stream().anyMatch(c -> "2".equals(c.param("Type"))));

        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.bt_reIns).performClick();
        pick(assign.getParent(), 12);

        assertTrue(InspectionRun.waitFor(() -> !run.server.calls("AssignScanTask").isEmpty(), 10));
        assertEquals("31,32", run.server.calls("AssignScanTask").get(0).param("BillIDs"));
        assertEquals("12", run.server.calls("AssignScanTask").get(0).param("EmployeeID"));
    }

    @Test
    public void myTasksOfADateRangeAreReassignedToThePickedWorker() throws Exception {
        CommonUtils.isXunjianReaasign = true; // as the splash sets it from the server's profile
        run.server.put("GetScanBills", BILLS);
        run.server.put("ReassignScanTask", InspectionRun.ok(""));
        EquipmentMyActivity my = tab(EquipmentActivity.class, "EquipmentMyActivity");

        my.getParent().findViewById(R.id.bt_tlist).performClick();
        InspectionRun.idle();
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.lv_content);
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0); // 指派
        my.getFragmentManager().executePendingTransactions();
        InspectionRun.idle();
        DialogFragment range = (DialogFragment) my.getFragmentManager().findFragmentByTag("DateRangeDialog");
        range.getView().findViewById(R.id.btn_dialog_date_decide).performClick();

        ShadowActivity.IntentForResult asked = shadowOf(my.getParent()).getNextStartedActivityForResult();
        assertEquals(WorkerSelectActivity.class.getName(), asked.intent.getComponent().getClassName());
        Employee worker = new Employee();
        worker.setEmployeeID(12);
        shadowOf(my.getParent()).receiveResult(asked.intent, 1, new Intent().putExtra("employee", worker));

        SoapServerStub.Call call = run.server.awaitCall("ReassignScanTask", 10000);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        assertEquals(today, call.param("dayBegin"));
        assertEquals(today, call.param("dayEnd"));
        assertEquals("12", call.param("AssignerEmployeeIDs"));
        assertEquals(null, call.param("BillID"));
    }

    @Test
    public void tappingABillShowsItsPoints() throws Exception {
        run.server.put("GetScanBills", BILLS);
        EquipmentAssignActivity assign = openAssignTab();
        ListView list = assign.findViewById(R.id.country_lvcountry);
        int row = list.getHeaderViewsCount() + 1;
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);

        Intent opened = shadowOf(assign).getNextStartedActivity();
        assertEquals(InspectionScanLineShowActivity.class.getName(), opened.getComponent().getClassName());
        InspectionScanLineShowActivity points = Robolectric.buildActivity(InspectionScanLineShowActivity.class, opened).setup().get();
        ListView shown = points.findViewById(R.id.lv_free_list);
        assertEquals(2, shown.getAdapter().getCount());
    }
}
