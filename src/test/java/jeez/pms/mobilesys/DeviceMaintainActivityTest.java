package jeez.pms.mobilesys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jeez.pms.bean.Accessory;
import jeez.pms.mobilesys.deviceinfo.DeviceRun;
import jeez.pms.view.TextBox;

/** 设备保养: a maintenance plan picked from the plan list, and the maintenance submitted for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = JeezApplication.class)
public class DeviceMaintainActivityTest {

    private static final String PLANS = "<MaintainPlanData><MaintianPlansData><MaintainPlan>"
            + "<EpuipMentPlanDateID>71</EpuipMentPlanDateID><BillNo>BY-001(2026-12-14)</BillNo><MaintianType>月保</MaintianType>"
            + "<EquipmentType>电梯</EquipmentType><MaintianName>电梯月度保养</MaintianName><MsgID>0</MsgID><PlanId>7</PlanId>"
            + "<MaintianTypeID>2</MaintianTypeID><Content>润滑导轨</Content>"
            + "<MaintainEquipmentList><MaintainEquipment><Name>1号电梯</Name><EquipmentArchivesID>31</EquipmentArchivesID>"
            + "<DeviceNum>DT-001</DeviceNum></MaintainEquipment></MaintainEquipmentList>"
            + "<Plans><Plan><EpuipMentPlanDateID>71</EpuipMentPlanDateID><PlanDate>2026-12-14</PlanDate></Plan></Plans>"
            + "</MaintainPlan></MaintianPlansData></MaintainPlanData>";

    private DeviceRun run;

    @Before
    public void setUp() throws Exception {
        run = new DeviceRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private static DeviceMaintainActivity openMaintain() {
        return Robolectric.buildActivity(DeviceMaintainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeviceMaintainActivity.class)).setup().get();
    }

    /** Opens the plan list the way the maintenance screen asked for it and taps its first plan. */
    private static Intent pickFirstPlan(Intent asked) throws Exception {
        PlanDetailsActivity plans = Robolectric.buildActivity(PlanDetailsActivity.class, asked).setup().get();
        ListView list = plans.findViewById(R.id.country_lvcountry);
        assertTrue(DeviceRun.waitFor(() -> list.getChildCount() > 0, 20));
        View row = list.getChildAt(0);
        assertEquals("电梯月度保养", ((TextView) row.findViewById(R.id.tv_maintainname)).getText().toString());
        list.performItemClick(row, 0, 0);
        assertEquals(PlanDetailsActivity.RESULT_CODE, shadowOf(plans).getResultCode());
        return shadowOf(plans).getResultIntent();
    }

    @Test
    public void thePlanListHandsBackTheChosenPlan() throws Exception {
        run.server.put("GetEpuipMaintianPlanV2", PLANS);
        Intent asked = new Intent(RuntimeEnvironment.getApplication(), PlanDetailsActivity.class)
                .putExtra("UseNewEquipmentType", 0);
        PlanDetailsActivity plans = Robolectric.buildActivity(PlanDetailsActivity.class, asked).setup().get();
        ListView list = plans.findViewById(R.id.country_lvcountry);
        assertTrue(DeviceRun.waitFor(() -> list.getChildCount() == 1, 20));
        assertEquals("0", run.server.calls("GetEpuipMaintianPlanV2").get(0).param("MaxId"));

        View row = list.getChildAt(0);
        list.performItemClick(row, 0, 0);
        Intent chosen = shadowOf(plans).getResultIntent();
        assertEquals(7, chosen.getIntExtra("planId", 0));
        assertEquals("BY-001(2026-12-14)", chosen.getStringExtra("plannum"));
        assertEquals(71, chosen.getIntExtra("epuipMentPlanDateID", 0));
    }

    @Test
    public void aMaintenanceIsSubmittedForThePickedPlan() throws Exception {
        run.server.put("GetEpuipMaintianPlanV2", PLANS);
        run.server.put("WorkFlowBeforeSelectedUser", DeviceRun.ok("{\"IsSelected\":false}"));
        run.server.put("CreateEquipmentMaintain", DeviceRun.ok("{\"IsSelected\":false,\"id\":\"77\",\"Return\":\"\"}"));
        DeviceMaintainActivity screen = openMaintain();

        screen.findViewById(R.id.imgbtn_plannum).performClick();
        Intent asked = DeviceRun.nextStarted(screen, 5);
        assertEquals(PlanDetailsActivity.class.getName(), asked.getComponent().getClassName());
        shadowOf(screen).receiveResult(asked, PlanDetailsActivity.RESULT_CODE, pickFirstPlan(asked));
        assertEquals("BY-001", ((TextBox) screen.findViewById(R.id.et_plannum)).getEditText().getText().toString());

        ((TextBox) screen.findViewById(R.id.et_compstatus)).getEditText().setText("已完成");
        // a picture before the maintenance
        screen.findViewById(R.id.stb_before_maintain).findViewById(R.id.et_content).performClick();
        Accessory picture = new Accessory();
        picture.setFileName("before.jpg");
        ArrayList<Accessory> pictures = new ArrayList<>();
        pictures.add(picture);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), 0, new Intent().putExtra("EXTRA_PICTURES", pictures));
        screen.findViewById(R.id.btn_save).performClick();

        assertTrue(DeviceRun.waitFor(screen::isFinishing, 20));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2270392", run.server.calls("WorkFlowBeforeSelectedUser").get(0).param("entityId"));
        String bill = run.server.calls("CreateEquipmentMaintain").get(0).param("Value");
        assertTrue(bill, bill.contains("已完成"));
        assertTrue(bill, bill.matches("(?s).*<StartPicFiles><File>.*before.jpg.*</StartPicFiles>.*") && !bill.contains("<Files>"));
    }

    @Test
    public void aPlanIsRequiredAndARefusalIsShown() throws Exception {
        run.server.put("GetEpuipMaintianPlanV2", PLANS);
        run.server.put("WorkFlowBeforeSelectedUser", DeviceRun.ok("{\"IsSelected\":false}"));
        run.server.put("CreateEquipmentMaintain", DeviceRun.refused("计划已完成"));
        DeviceMaintainActivity screen = openMaintain();
        screen.findViewById(R.id.btn_save).performClick();
        assertEquals("请选择计划号", ShadowToast.getTextOfLatestToast());
        assertTrue(run.server.calls("WorkFlowBeforeSelectedUser").isEmpty());

        screen.findViewById(R.id.imgbtn_plannum).performClick();
        Intent asked = DeviceRun.nextStarted(screen, 5);
        shadowOf(screen).receiveResult(asked, PlanDetailsActivity.RESULT_CODE, pickFirstPlan(asked));
        screen.findViewById(R.id.btn_save).performClick();
        assertTrue(DeviceRun.waitFor(() -> "计划已完成".equals(ShadowToast.getTextOfLatestToast()), 20));
        assertTrue(!screen.isFinishing());
    }
}
