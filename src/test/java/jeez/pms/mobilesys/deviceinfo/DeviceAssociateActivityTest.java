package jeez.pms.mobilesys.deviceinfo;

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

import java.util.ArrayList;
import java.util.Collections;

import jeez.pms.bean.SelectedValue;
import jeez.pms.bean.device.AssociatedDevice;
import jeez.pms.mobilesys.JeezApplication;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.SelectedDataSourceActivity;

/** 设备关联: a device associated with a work order, as the dispatch screen adds one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = JeezApplication.class)
public class DeviceAssociateActivityTest {

    private DeviceRun run;

    @Before
    public void setUp() throws Exception {
        run = new DeviceRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private static SelectedValue device(String number, String name) {
        SelectedValue value = new SelectedValue();
        value.setNumber(number);
        value.setText(name);
        value.setDeviceNum(number + "-N");
        return value;
    }

    @Test
    public void aPickedDeviceIsHandedBackWithItsFaultAndAnAssociatedOneIsRefused() throws Exception {
        // Add mode, with the numbers the order already has, as DispatchActivity opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceAssociateActivity.class)
                .putStringArrayListExtra(DeviceAssociateActivity.EXTRA_NUMBERS, new ArrayList<>(Collections.singletonList("DT-009")));
        DeviceAssociateActivity screen = Robolectric.buildActivity(DeviceAssociateActivity.class, intent).setup().get();

        screen.findViewById(R.id.tv_edit).performClick();
        assertEquals("设备档案不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.isFinishing());

        screen.findViewById(R.id.stb_device_archives).findViewById(R.id.iv_right_icon).performClick();
        Intent picker = DeviceRun.nextStarted(screen, 5);
        assertEquals(SelectedDataSourceActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("value", device("DT-009", "9号电梯")));
        assertEquals("该设备已选择", ShadowToast.getTextOfLatestToast());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("value", device("DT-001", "1号电梯")));

        ((EditText) screen.findViewById(R.id.stb_fault_situation).findViewById(R.id.et_content)).setText("轿厢异响");
        screen.findViewById(R.id.tv_edit).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        AssociatedDevice associated = result.getParcelableExtra(AssociatedDevice.ASSOCIATED_DEVICE);
        assertEquals("DT-001", associated.getDeviceArchives());
        assertEquals("1号电梯", associated.getDeviceName());
        assertEquals("轿厢异响", associated.getFaultSituation());
        assertEquals(-1, result.getIntExtra(DeviceAssociateActivity.EXTRA_ASSOCIATED_DEVICE_POSITION, 0));
    }
}
