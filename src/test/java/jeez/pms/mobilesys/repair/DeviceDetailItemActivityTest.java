package jeez.pms.mobilesys.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jeez.pms.bean.RepairDetailEquipBean;
import jeez.pms.bean.SelectedValue;
import jeez.pms.mobilesys.JeezApplication;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.SelectedDataSourceActivity;
import jeez.pms.mobilesys.deviceinfo.DeviceRun;
import jeez.pms.view.TextBox;

/** 维修明细设备: a device added to a repair bill's detail, filled from the server by its number. */
@RunWith(RobolectricTestRunner.class)
@Config(application = JeezApplication.class)
public class DeviceDetailItemActivityTest {

    private DeviceRun run;

    @Before
    public void setUp() throws Exception {
        run = new DeviceRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private static String text(DeviceDetailItemActivity screen, int id) {
        return ((TextBox) screen.findViewById(id)).getEditText().getText().toString();
    }

    @Test
    public void aPickedDeviceIsFilledInAndHandedBack() throws Exception {
        run.server.put("GetOneRepairDetailEquip", DeviceRun.ok("<Item><Number>DT-001</Number><TypeName>电梯</TypeName>"
                + "<Guige>1000kg</Guige><Type>GeN2</Type></Item>"));
        // As the repair bill adds a detail device.
        DeviceDetailItemActivity screen = Robolectric.buildActivity(DeviceDetailItemActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeviceDetailItemActivity.class)).setup().get();

        screen.findViewById(R.id.tv_edit).performClick();
        assertEquals("请先选择设备", ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.isFinishing());

        screen.findViewById(R.id.imgbtn_Name).performClick();
        Intent picker = DeviceRun.nextStarted(screen, 5);
        assertEquals(SelectedDataSourceActivity.class.getName(), picker.getComponent().getClassName());
        SelectedValue lift = new SelectedValue();
        lift.setNumber("DT-001");
        lift.setText("1号电梯");
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("value", lift));

        assertTrue(DeviceRun.waitFor(() -> "1000kg".equals(text(screen, R.id.tb_Speci)), 20));
        assertEquals("DT-001", run.server.calls("GetOneRepairDetailEquip").get(0).param("equipNumber"));
        assertEquals("电梯", text(screen, R.id.tb_Type));
        ((TextBox) screen.findViewById(R.id.tb_Desc)).getEditText().setText("已更换钢丝绳");
        screen.findViewById(R.id.tv_edit).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(DeviceDetailItemActivity.RESULT_CODE, shadowOf(screen).getResultCode());
        RepairDetailEquipBean detail = (RepairDetailEquipBean) shadowOf(screen).getResultIntent().getSerializableExtra("DeviceDetail");
        assertEquals("DT-001", detail.getNumber());
        assertEquals("已更换钢丝绳", detail.getDescription());
    }
}
