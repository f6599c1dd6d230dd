package jeez.pms.mobilesys.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.google.Zxing.CaptureActivity;

import jeez.pms.bean.DeviceDetailBean;
import jeez.pms.common.Config;
import jeez.pms.mobilesys.JeezApplication;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.deviceinfo.DeviceRun;

/** 设备维修申请: finding the repair application a repair bill answers, by text or by a device's code. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = JeezApplication.class)
public class DeviceCodeActivityTest {

    private static final String TWO = "<Items>"
            + "<Item><ID>11</ID><BillNO>WXSQ-011</BillNO><Status>待处理</Status><MaxID>11</MaxID><Problem>电梯异响</Problem>"
            + "<Equips><Equip><Name>1号电梯</Name><Number>DT-001</Number></Equip></Equips></Item>"
            + "<Item><ID>12</ID><BillNO>WXSQ-012</BillNO><Status>待处理</Status><MaxID>12</MaxID><Problem>水泵漏水</Problem></Item>"
            + "</Items>";

    private DeviceRun run;

    @Before
    public void setUp() throws Exception {
        run = new DeviceRun();
        Config.ApiVersion = 41111;
    }

    @After
    public void tearDown() {
        Config.ApiVersion = 0;
        run.stop();
    }

    /** As the repair bill opens it from its repair application field. */
    private static DeviceCodeActivity open() {
        return Robolectric.buildActivity(DeviceCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeviceCodeActivity.class)).setup().get();
    }

    private static EditText searchBox(View searchView) {
        ViewGroup group = (ViewGroup) searchView;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof EditText) {
                return (EditText) group.getChildAt(i);
            }
        }
        throw new AssertionError("no search box");
    }

    private static View row(ListView list, int index) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child.getTag() instanceof DeviceDetailBean && index-- == 0) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void anApplicationFoundByTextIsHandedBackWithItsDevice() throws Exception {
        run.server.put("GetEquipRepairApply", DeviceRun.ok(TWO));
        DeviceCodeActivity screen = open();
        ListView list = screen.findViewById(R.id.country_lvcountry);
        assertTrue(DeviceRun.waitFor(() -> row(list, 1) != null, 20));
        assertEquals("WXSQ-011", ((TextView) row(list, 0).findViewById(R.id.txt_No)).getText().toString());

        searchBox(screen.findViewById(R.id.sv_plan_details)).setText("电梯");
        assertTrue(DeviceRun.waitFor(() -> run.server.calls("GetEquipRepairApply").stream()
                .anyMatch(c -> "电梯".equals(c.param("inputString")) && "0".equals(c.param("MaxID"))), 20));
        assertTrue(DeviceRun.waitFor(() -> row(list, 0) != null, 20));

        View first = row(list, 0);
        list.performItemClick(first, list.getPositionForView(first), 0);
        assertTrue(screen.isFinishing());
        assertEquals(DeviceCodeActivity.resultcode, shadowOf(screen).getResultCode());
        DeviceDetailBean chosen = (DeviceDetailBean) shadowOf(screen).getResultIntent().getSerializableExtra("DeviceCode");
        assertEquals("WXSQ-011", chosen.getBillON());
        assertEquals("1号电梯", chosen.getEquipName());
        assertEquals("DT-001", chosen.getEquipNumber());
    }

    @Test
    public void aScannedDeviceListsItsApplications() throws Exception {
        run.server.put("GetEquipRepairApply", DeviceRun.ok("<Items></Items>"));
        run.server.put("ScanEquipToGetRepairApply", DeviceRun.ok("<Data><EquipName>1号电梯</EquipName>" + TWO + "</Data>"));
        DeviceCodeActivity screen = open();

        screen.findViewById(R.id.bt_tlist).performClick();
        Intent capture = DeviceRun.nextStarted(screen, 5);
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        shadowOf(screen).receiveResult(capture, 0, new Intent().putExtra("bar_code", "SC-DT-001"));

        TextView name = screen.findViewById(R.id.tv_codeName);
        assertTrue(DeviceRun.waitFor(() -> "设备档案：1号电梯".equals(name.getText().toString()), 20));
        assertEquals("SC-DT-001", run.server.calls("ScanEquipToGetRepairApply").get(0).param("ScanCode"));
        ListView list = screen.findViewById(R.id.country_lvcountry);
        assertTrue(DeviceRun.waitFor(() -> row(list, 1) != null, 20));
    }

    @Test
    public void aRefusedLookupIsReportedAsNoData() throws Exception {
        run.server.put("GetEquipRepairApply", DeviceRun.refused("没有维修申请权限"));
        DeviceCodeActivity screen = open();
        assertTrue(DeviceRun.waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()), 20));
        assertTrue(!screen.isFinishing());
        assertNull(row(screen.findViewById(R.id.country_lvcountry), 0));
    }
}
