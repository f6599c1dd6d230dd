package jeez.pms.mobilesys.opendoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import jeez.pms.mobilesys.EmployeeRun;
import jeez.pms.mobilesys.R;
import jeez.pms.view.CommonDialog;
import stubs.server.SoapServerStub;

/**
 * 手机开门, started by its Intent as the host would: the user's doors come from the company server,
 * a tap opens a door through the door service, and a door the service refuses falls back to Bluetooth.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenDoorActivityTest {

    private EmployeeRun run;

    @Before
    public void setUp() throws Exception {
        run = new EmployeeRun();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private static String door(String name, int model, String number, String mac) {
        return "<DoorListenItemBean><DoorMac>" + mac + "</DoorMac><DoorName>" + name + "</DoorName><DoorModel>"
                + model + "</DoorModel><Number>" + number + "</Number></DoorListenItemBean>";
    }

    private OpenDoorActivity open(String... doors) throws Exception {
        run.server.put("GetBluetoothAddress", EmployeeRun.ok("<DoorListenItemBeans>" + String.join("", doors) + "</DoorListenItemBeans>"));
        OpenDoorActivity screen = Robolectric.buildActivity(OpenDoorActivity.class,
                new Intent(run.app, OpenDoorActivity.class)).setup().get();
        assertTrue(EmployeeRun.waitFor(() -> !run.server.calls("GetBluetoothAddress").isEmpty(), 10));
        EmployeeRun.settle();
        return screen;
    }

    @Test
    public void aListedDoorOpensThroughTheDoorService() throws Exception {
        run.server.put("RemoteOpenDoor", EmployeeRun.ok(""));
        OpenDoorActivity screen = open(door("东门", 7, "D01", ""));
        LinearLayout rows = screen.findViewById(R.id.lydoorlist);
        assertEquals(1, rows.getChildCount());
        assertEquals("东门", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_myhouse)).getText().toString());

        EmployeeRun.tap(rows.getChildAt(0).findViewById(R.id.iv_item_Openhouse));

        assertTrue(EmployeeRun.waitFor(() -> "开门成功".equals(ShadowToast.getTextOfLatestToast()), 10));
        SoapServerStub.Call call = run.server.calls("RemoteOpenDoor").get(0);
        assertEquals("D01", call.param("DoorNumber"));
        assertEquals(String.valueOf(EmployeeRun.USER_ID), call.param("UserID"));
        assertTrue(call.path, call.path.endsWith("DoorMOAsyncservice.asmx"));
    }

    @Test
    public void aRefusedRemoteOpenTurnsToBluetooth() throws Exception {
        run.server.put("RemoteOpenDoor", EmployeeRun.refused("门禁离线"));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        OpenDoorActivity screen = open(door("北门", 11, "D02", "AA:BB:CC:DD:EE:FF"));

        EmployeeRun.tap(((LinearLayout) screen.findViewById(R.id.lydoorlist)).getChildAt(0).findViewById(R.id.iv_item_Openhouse));

        assertTrue(EmployeeRun.waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null, 10));
        Intent turnOn = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, turnOn.getAction());
        shadowOf(screen).receiveResult(turnOn, Activity.RESULT_CANCELED, null);
        assertEquals("您拒绝打开蓝牙,无法通过蓝牙开门", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedServerOnlyDoorReportsTheFailure() throws Exception {
        run.server.put("RemoteOpenDoor", EmployeeRun.refused("门禁离线"));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        OpenDoorActivity screen = open(door("北门", 11, "D02", "AA:BB:CC:DD:EE:FF"), door("东门", 7, "D01", ""));
        LinearLayout rows = screen.findViewById(R.id.lydoorlist);
        EmployeeRun.tap(rows.getChildAt(0).findViewById(R.id.iv_item_Openhouse));
        assertTrue(EmployeeRun.waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null, 10));
        Intent turnOn = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(turnOn, Activity.RESULT_CANCELED, null);

        EmployeeRun.tap(rows.getChildAt(1).findViewById(R.id.iv_item_Openhouse));

        assertTrue(EmployeeRun.waitFor(() -> "开门失败".equals(ShadowToast.getTextOfLatestToast()), 10));
        assertEquals(null, shadowOf(screen).peekNextStartedActivityForResult());
    }

    @Test
    public void noDoorsMeansNoPermissionAndTheScreenCloses() throws Exception {
        OpenDoorActivity screen = open();

        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.btnRightButton.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void oneFaceDoorAddsFaceRegistrationToTheMenu() throws Exception {
        OpenDoorActivity screen = open(door("车库", 5, "D03", ""), door("大堂", 13, "D04", ""));
        assertEquals(2, ((LinearLayout) screen.findViewById(R.id.lydoorlist)).getChildCount());

        screen.findViewById(R.id.btnPhoto).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_phone).performClick();

        assertEquals(DoorFace.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
