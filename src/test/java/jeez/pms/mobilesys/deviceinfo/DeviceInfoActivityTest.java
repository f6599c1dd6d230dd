package jeez.pms.mobilesys.deviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import jeez.pms.adapter.DeviceInfoSectionedAdapter;
import jeez.pms.bean.ScanEntity;
import jeez.pms.bean.SysProfile;
import jeez.pms.bean.UIRightDb;
import jeez.pms.bean.UIRightItem;
import jeez.pms.common.UserRightDb;
import jeez.pms.mobilesys.DeviceActivity;
import jeez.pms.mobilesys.JeezApplication;
import jeez.pms.mobilesys.R;
import stubs.server.SoapServerStub;

/** 设备信息: a scanned device or inspection point, and its records section by section. */
@RunWith(RobolectricTestRunner.class)
@Config(application = JeezApplication.class)
public class DeviceInfoActivityTest {

    private static final String COUNTS = "<RelatedCountInfo><MaintainPlanCount>0</MaintainPlanCount>"
            + "<CheckRecordCount>0</CheckRecordCount><MaintainRecordCount>1</MaintainRecordCount>"
            + "<RepairRecordCount>12</RepairRecordCount><ScanRecordCount>0</ScanRecordCount></RelatedCountInfo>";

    private DeviceRun run;

    @Before
    public void setUp() throws Exception {
        run = new DeviceRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private static ScanEntity lift() {
        ScanEntity entity = new ScanEntity();
        entity.setCodeType(1);
        entity.setDeviceID(31);
        entity.setDeviceName("1号电梯");
        entity.setNumber("DT-001");
        entity.setScanCode("SC-DT-001");
        entity.setDeviceType("电梯");
        entity.setRunStatus("运行");
        return entity;
    }

    /** As the homes start it after a scan: the resolved entity under "ScanEntity". */
    private static DeviceInfoActivity open(ScanEntity entity) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ScanEntity", entity);
        intent.putExtras(bundle);
        return Robolectric.buildActivity(DeviceInfoActivity.class, intent).setup().get();
    }

    private static String repairPage(int from, int count) {
        StringBuilder xml = new StringBuilder("<RepairRecord><Count>12</Count>");
        for (int i = from; i < from + count; i++) {
            xml.append("<RepairRecordBill><BeginDate>2026-12-0").append(i % 9 + 1)
                    .append("</BeginDate><FailureType>门机故障").append(i).append("</FailureType>")
                    .append("<FailureContent>开门慢</FailureContent></RepairRecordBill>");
        }
        return DeviceRun.ok(xml.append("</RepairRecord>").toString());
    }

    private static DeviceInfoSectionedAdapter sections(DeviceInfoActivity screen) {
        ListView list = screen.findViewById(R.id.lv_device_info);
        return (DeviceInfoSectionedAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** Taps a section's header row; the device card is the list's one header view. */
    private static void tapSection(DeviceInfoActivity screen, int section) {
        ListView list = screen.findViewById(R.id.lv_device_info);
        DeviceInfoSectionedAdapter adapter = sections(screen);
        int position = 1;
        for (int s = 0; s < section; s++) {
            position += 1 + adapter.getCountForSection(s);
        }
        list.performItemClick(null, position, 0);
    }

    private static String text(DeviceInfoActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aScannedDeviceShowsItsRepairRecordsPageByPage() throws Exception {
        run.server.put("GetEquipRelatedCountInfo", DeviceRun.ok(COUNTS));
        run.server.queue("GetRepairRecordByScan", repairPage(0, 10), repairPage(10, 2));
        DeviceInfoActivity screen = open(lift());

        assertEquals("1号电梯", text(screen, R.id.tv_device_name));
        assertEquals("DT-001", text(screen, R.id.tv_device_number));
        DeviceInfoSectionedAdapter adapter = sections(screen);
        assertEquals(5, adapter.getSectionCount());
        assertTrue(DeviceRun.waitFor(() -> "(12)".equals(text(adapter.getSectionHeaderView(3, null, null), R.id.tv_num)), 20));
        assertEquals("31", run.server.calls("GetEquipRelatedCountInfo").get(0).param("Value"));

        tapSection(screen, 3);
        assertTrue(DeviceRun.waitFor(() -> adapter.getCountForSection(3) == 10, 20));
        SoapServerStub.Call first = run.server.calls("GetRepairRecordByScan").get(0);
        assertEquals("SC-DT-001", first.param("Value"));
        assertEquals("1", first.param("PageIndex"));
        View lastRow = adapter.getItemView(3, 9, null, null);
        assertEquals("门机故障9", text(lastRow, R.id.tv_failure_type));
        assertEquals(View.VISIBLE, lastRow.findViewById(R.id.ll_more).getVisibility());

        lastRow.findViewById(R.id.tv_more).performClick();
        assertTrue(DeviceRun.waitFor(() -> adapter.getCountForSection(3) == 12, 20));
        assertEquals("2", run.server.calls("GetRepairRecordByScan").get(1).param("PageIndex"));
        assertEquals(View.GONE, adapter.getItemView(3, 11, null, null).findViewById(R.id.ll_more).getVisibility());

        tapSection(screen, 3);
        assertEquals(0, adapter.getCountForSection(3));
        tapSection(screen, 3);
        assertEquals(12, adapter.getCountForSection(3));
        assertEquals(2, run.server.calls("GetRepairRecordByScan").size());
    }

    @Test
    public void goingToRepairNeedsTheRepairRights() throws Exception {
        new UserRightDb("7").delete();
        run.server.put("GetEquipRelatedCountInfo", DeviceRun.ok(COUNTS));
        DeviceInfoActivity screen = open(lift());
        sections(screen).getSectionHeaderView(3, null, null).findViewById(R.id.tv_button).performClick();
        assertEquals("您没有操作设备维修的权限", ShadowToast.getTextOfLatestToast());
        assertNull(DeviceRun.nextStarted(screen, 1));

        SysProfile profile = new SysProfile();
        profile.setRight("2270395");
        new UserRightDb("7").insert(profile);
        UIRightItem right = new UIRightItem();
        right.setID(4165);
        new UIRightDb("7").insert(Collections.singletonList(right));
        screen = open(lift());
        sections(screen).getSectionHeaderView(3, null, null).findViewById(R.id.tv_button).performClick();
        Intent next = DeviceRun.nextStarted(screen, 5);
        assertEquals(DeviceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SC-DT-001", next.getStringExtra("BARCODE"));
    }

    @Test
    public void aRawCodeIsResolvedFirstAndAPointHasOnlyItsInspections() throws Exception {
        run.server.put("Scan", DeviceRun.ok("<Data><CodeType>2</CodeType><PointID>5</PointID>"
                + "<PointName>水泵房</PointName><LineName>B1巡检线</LineName></Data>"));
        run.server.put("GetPointRelatedCountInfo", DeviceRun.ok("<PointRelatedCount><ScanRecordCount>3</ScanRecordCount></PointRelatedCount>"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceInfoActivity.class)
                .putExtra("ScanCode", "P-5");
        DeviceInfoActivity screen = Robolectric.buildActivity(DeviceInfoActivity.class, intent).setup().get();

        assertTrue(DeviceRun.waitFor(() -> "水泵房".equals(text(screen, R.id.tv_device_name)), 20));
        assertEquals("P-5", run.server.calls("Scan").get(0).param("Value"));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_detail).getVisibility());
        DeviceInfoSectionedAdapter adapter = sections(screen);
        assertEquals(1, adapter.getSectionCount());
        assertTrue(DeviceRun.waitFor(() -> "(3)".equals(text(adapter.getSectionHeaderView(0, null, null), R.id.tv_num)), 20));
        assertEquals("巡检记录", text(adapter.getSectionHeaderView(0, null, null), R.id.tv_name));
        assertEquals("5", run.server.calls("GetPointRelatedCountInfo").get(0).param("Value"));
    }

    @Test
    public void anUnknownCodeAndAFailedPageAreReported() throws Exception {
        run.server.put("Scan", DeviceRun.refused("未找到该条码"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceInfoActivity.class)
                .putExtra("ScanCode", "X-1");
        Robolectric.buildActivity(DeviceInfoActivity.class, intent).setup();
        assertTrue(DeviceRun.waitFor(() -> "未找到该条码".equals(ShadowToast.getTextOfLatestToast()), 20));

        run.server.put("GetEquipRelatedCountInfo", DeviceRun.ok(COUNTS));
        run.server.queueFault("GetMaintainRecordByScan", "数据库连接失败");
        DeviceInfoActivity screen = open(lift());
        DeviceInfoSectionedAdapter adapter = sections(screen);
        assertTrue(DeviceRun.waitFor(() -> "(1)".equals(text(adapter.getSectionHeaderView(2, null, null), R.id.tv_num)), 20));
        tapSection(screen, 2);
        assertTrue(DeviceRun.waitFor(() -> run.server.calls("GetMaintainRecordByScan").size() == 1
                && !"未找到该条码".equals(ShadowToast.getTextOfLatestToast()), 20));
        assertEquals(0, adapter.getCountForSection(2));
    }
}
