package jeez.pms.mobilesys.roomdevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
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

import jeez.pms.bean.ScanEntity;
import jeez.pms.bean.SysProfile;
import jeez.pms.bean.UIRightDb;
import jeez.pms.bean.UIRightItem;
import jeez.pms.common.UserRightDb;
import jeez.pms.mobilesys.JeezApplication;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.deviceinfo.DeviceInfoActivity;
import jeez.pms.mobilesys.deviceinfo.DeviceRun;
import jeez.pms.mobilesys.deviceinfo.EquipmentExpireActivity;

/** 房间设备: the devices of a scanned room, grouped, each leading to its device info. */
@RunWith(RobolectricTestRunner.class)
@Config(application = JeezApplication.class)
public class RoomDevicesActivityTest {

    private static final String ROOM = "<Data><HouseNumber>A-101</HouseNumber><OrgName>阳光花园</OrgName>"
            + "<Devices><T><Pinpai>奥的斯</Pinpai><Number>DT-001</Number><Name>1号电梯</Name></T>"
            + "<T><Pinpai>格力</Pinpai><Number>KT-007</Number><Name>客厅空调</Name></T>"
            + "<T><Pinpai>奥的斯</Pinpai><Number>DT-002</Number><Name>2号电梯</Name></T></Devices>"
            + "<RepairRecord><Count>2</Count><Epuipments><Equipment><Number>DT-001</Number><Name>1号电梯</Name></Equipment>"
            + "<Equipment><Number>KT-007</Number><Name>客厅空调</Name></Equipment></Epuipments></RepairRecord>"
            + "<BaoyangRecord><Count>0</Count></BaoyangRecord><ScanRecord><Count>0</Count></ScanRecord></Data>";

    private DeviceRun run;

    @Before
    public void setUp() throws Exception {
        run = new DeviceRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** As the tab home starts it for a scanned room code. */
    private static RoomDevicesActivity open() {
        ScanEntity room = new ScanEntity();
        room.setCodeType(7);
        room.setHouseID(88);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ScanEntity", room);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomDevicesActivity.class).putExtras(bundle);
        return Robolectric.buildActivity(RoomDevicesActivity.class, intent).setup().get();
    }

    private static String text(RoomDevicesActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aRoomsDevicesAreGroupedByBrandAndOpenTheirDeviceInfo() throws Exception {
        run.server.put("GetHouseDeviceDetail", DeviceRun.ok(ROOM));
        run.server.put("Scan", DeviceRun.ok("<Data><CodeType>1</CodeType><DeviceID>31</DeviceID>"
                + "<DeviceName>2号电梯</DeviceName><Number>DT-002</Number></Data>"));
        RoomDevicesActivity screen = open();

        assertTrue(DeviceRun.waitFor(() -> "房间：A-101".equals(text(screen, R.id.tv_room)), 20));
        assertEquals("88", run.server.calls("GetHouseDeviceDetail").get(0).param("HouseID"));
        assertEquals("2", text(screen, R.id.tv_repair_count));
        ExpandableListView devices = screen.findViewById(R.id.elv_devices);
        ExpandableListAdapter groups = devices.getExpandableListAdapter();
        assertEquals(2, groups.getGroupCount());
        assertEquals(2, groups.getChildrenCount(0));

        devices.expandGroup(0);
        int position = devices.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1));
        devices.performItemClick(null, position, 0);

        Intent next = DeviceRun.nextStarted(screen, 20);
        assertEquals(DeviceInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("EXTRA_TYPE", 0));
        assertEquals("DT-002", ((ScanEntity) next.getSerializableExtra("ScanEntity")).getNumber());
        assertEquals("DT-002", run.server.calls("Scan").get(0).param("Number"));
        assertEquals("1", run.server.calls("Scan").get(0).param("Type"));
    }

    @Test
    public void recordListsNeedRightsAndAFailedLoadIsShown() throws Exception {
        new UserRightDb("7").delete();
        run.server.put("GetHouseDeviceDetail", DeviceRun.ok(ROOM));
        RoomDevicesActivity screen = open();
        assertTrue(DeviceRun.waitFor(() -> "2".equals(text(screen, R.id.tv_repair_count)), 20));
        screen.findViewById(R.id.tv_repair_count).performClick();
        assertEquals("您没有设备维修权限", ShadowToast.getTextOfLatestToast());
        assertNull(DeviceRun.nextStarted(screen, 1));

        run.server.reset();
        run.server.put("GetHouseDeviceDetail", DeviceRun.refused("房间不存在"));
        open();
        assertTrue(DeviceRun.waitFor(() -> "房间不存在".equals(ShadowToast.getTextOfLatestToast()), 20));
    }

    @Test
    public void withRepairRightsTheRepairedDevicesAreListedAndOpenTheirInfo() throws Exception {
        SysProfile profile = new SysProfile();
        profile.setRight("2270395");
        new UserRightDb("7").insert(profile);
        UIRightItem right = new UIRightItem();
        right.setID(4165);
        new UIRightDb("7").insert(Collections.singletonList(right));
        run.server.put("GetHouseDeviceDetail", DeviceRun.ok(ROOM));
        run.server.put("Scan", DeviceRun.ok("<Data><CodeType>1</CodeType><DeviceID>41</DeviceID>"
                + "<DeviceName>客厅空调</DeviceName><Number>KT-007</Number></Data>"));
        RoomDevicesActivity screen = open();
        assertTrue(DeviceRun.waitFor(() -> "2".equals(text(screen, R.id.tv_repair_count)), 20));

        screen.findViewById(R.id.tv_repair_count).performClick();
        Intent listed = DeviceRun.nextStarted(screen, 5);
        assertEquals(EquipmentExpireActivity.class.getName(), listed.getComponent().getClassName());
        EquipmentExpireActivity list = Robolectric.buildActivity(EquipmentExpireActivity.class, listed).setup().get();
        ListView devices = list.findViewById(R.id.lv_expire_devices);
        assertEquals(2, devices.getAdapter().getCount());
        assertEquals("客厅空调", devices.getAdapter().getItem(1));

        devices.performItemClick(null, 1, 1);
        Intent next = DeviceRun.nextStarted(list, 20);
        assertEquals(DeviceInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("KT-007", run.server.calls("Scan").get(0).param("Number"));
        assertEquals("客厅空调", ((ScanEntity) next.getSerializableExtra("ScanEntity")).getDeviceName());
    }
}
