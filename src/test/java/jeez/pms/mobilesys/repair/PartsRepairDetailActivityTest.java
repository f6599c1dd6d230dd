package jeez.pms.mobilesys.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jeez.pms.bean.parts.Fitting;
import jeez.pms.mobilesys.JeezApplication;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.deviceinfo.DeviceRun;

/** 配件维修明细: a part added to a repair bill, its number, name and quantity required. */
@RunWith(RobolectricTestRunner.class)
@Config(application = JeezApplication.class)
public class PartsRepairDetailActivityTest {

    private DeviceRun run;

    @Before
    public void setUp() throws Exception {
        run = new DeviceRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private static void type(PartsRepairDetailActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id).findViewById(R.id.et_content)).setText(text);
    }

    @Test
    public void aNewPartNeedsItsNumberAndIsHandedBackToTheBill() throws Exception {
        run.server.put("GetBaseInfo", DeviceRun.ok("<NameValueContent><Item><Name>曳引机</Name><Value>4</Value></Item></NameValueContent>"));
        // As the repair bill adds a part (type 1).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PartsRepairDetailActivity.class)
                .putExtra(PartsRepairDetailActivity.EXTRA_TYPE, 1);
        PartsRepairDetailActivity screen = Robolectric.buildActivity(PartsRepairDetailActivity.class, intent).setup().get();
        assertTrue(DeviceRun.waitFor(() -> run.server.calls("GetBaseInfo").stream()
                .anyMatch(c -> "635".equals(c.param("entityID"))), 20));

        screen.findViewById(R.id.tv_edit).performClick();
        assertEquals("编号不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.isFinishing());

        type(screen, R.id.stb_number, "PJ-01");
        type(screen, R.id.stb_name, "钢丝绳");
        type(screen, R.id.stb_quantity, "2");
        screen.findViewById(R.id.tv_edit).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Fitting part = shadowOf(screen).getResultIntent().getParcelableExtra("Fitting");
        assertEquals("PJ-01", part.getNumber());
        assertEquals(2, part.getCount());
        assertEquals(1, part.getType());
    }

    @Test
    public void anEditedPartKeepsItsTypeWhenTheLookupIsRefused() throws Exception {
        run.server.put("GetBaseInfo", DeviceRun.refused("没有权限"));
        Fitting stored = new Fitting();
        stored.setNumber("PJ-02");
        stored.setName("导靴");
        stored.setCount(1);
        stored.setEquipmentTypeId("4");
        stored.setEquipmentTypeName("曳引机");
        // As the repair bill edits its first part.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PartsRepairDetailActivity.class)
                .putExtra(PartsRepairDetailActivity.EXTRA_EQUIPMENT_PARTS, stored)
                .putExtra(PartsRepairDetailActivity.EXTRA_POSITION, 0)
                .putExtra(PartsRepairDetailActivity.EXTRA_TYPE, 2);
        PartsRepairDetailActivity screen = Robolectric.buildActivity(PartsRepairDetailActivity.class, intent).setup().get();
        assertTrue(DeviceRun.waitFor(() -> run.server.calls("GetBaseInfo").size() == 4, 20));
        DeviceRun.settle();

        screen.findViewById(R.id.tv_edit).performClick();

        assertTrue(screen.isFinishing());
        Fitting part = shadowOf(screen).getResultIntent().getParcelableExtra("Fitting");
        assertEquals("4", part.getEquipmentTypeId());
        assertEquals("曳引机", part.getEquipmentTypeName());
    }
}
