package jeez.pms.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import jeez.pms.bean.ContentValue;
import jeez.pms.bean.Device;

@RunWith(RobolectricTestRunner.class)
public class DeviceDbTest {

    @Test
    public void devicesKeptForOfflineUseAreReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        Device device = new Device();
        device.setN("D-001");
        device.setM("Pump");
        device.setP("B1");
        device.setH("QR-9");
        device.setY("7");
        new DeviceDb(context).add(Arrays.asList(device), 3);

        List<Device> devices = new DeviceDb(context).query();

        assertEquals(1, devices.size());
        assertEquals("D-001", devices.get(0).getN());
        assertEquals("QR-9", devices.get(0).getH());
        assertEquals("7", devices.get(0).getY());
    }

    @Test
    public void aMaintainedEquipmentsLabelKeepsItsTextNumber() {
        DatabaseManager.getInstance().openDatabase().execSQL(
                "insert into MaintainEquipment(Number, Name, PlanID, EquipmentArchivesID) values('EQ-07', '水泵', 3, 9)");
        DatabaseManager.getInstance().closeDatabase();

        List<ContentValue> equipment = new DeviceMaintainDb().getMaintainEquipmentByplanId(3);
        DatabaseManager.getInstance().closeDatabase();

        assertEquals("EQ-07-水泵", equipment.get(0).getText());
    }
}
