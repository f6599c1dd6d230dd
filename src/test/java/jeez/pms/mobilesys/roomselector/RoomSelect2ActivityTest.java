package jeez.pms.mobilesys.roomselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import jeez.pms.bean.Room;
import jeez.pms.mobilesys.JeezApplication;
import jeez.pms.mobilesys.EmployeeRun;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.roomdevices.RoomDevicesActivity;

/** The room level of the room-devices selector: a building's rooms from the server, a pick opens the room's devices. */
@RunWith(RobolectricTestRunner.class)
@Config(application = JeezApplication.class)
public class RoomSelect2ActivityTest {

    private EmployeeRun run;

    @Before
    public void setUp() throws Exception {
        run = new EmployeeRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Opens the room level as the building level does for building 5. */
    private RoomSelect2Activity openForBuilding5() {
        Activity building = Robolectric.buildActivity(Activity.class).setup().get();
        RoomSelect2Activity.show(building, 0, 0, 5);
        Intent started = shadowOf(building).getNextStartedActivity();
        return Robolectric.buildActivity(RoomSelect2Activity.class, started).setup().get();
    }

    @Test
    public void aPickedRoomOpensItsDevices() throws Exception {
        run.server.put("GetHouses_V2", EmployeeRun.ok("<Rooms><Item><ID>301</ID><Number>1-101</Number><BuildID>5</BuildID></Item>"
                + "<Item><ID>302</ID><Number>1-102</Number><BuildID>5</BuildID></Item></Rooms>"));
        RoomSelect2Activity rooms = openForBuilding5();
        GridView grid = rooms.findViewById(R.id.gv_common);

        assertTrue(EmployeeRun.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2, 20));
        assertTrue(run.server.calls("GetHouses_V2").get(0).param("filter").contains("\"BuildingId\":5"));
        assertEquals("1-102", ((Room) grid.getAdapter().getItem(1)).getNumber());

        grid.performItemClick(null, 1, 1);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(RoomDevicesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(302, next.getIntExtra(RoomDevicesActivity.EXTRA_HOUSE_ID, 0));
        assertTrue(EmployeeRun.waitFor(rooms::isFinishing, 5));
    }

    @Test
    public void theServersRefusalIsShown() throws Exception {
        run.server.put("GetHouses_V2", EmployeeRun.refused("没有该楼栋的权限"));
        openForBuilding5();

        assertTrue(EmployeeRun.waitFor(() -> "没有该楼栋的权限".equals(ShadowToast.getTextOfLatestToast()), 20));
    }

    @Test
    public void clearingASearchTheServerAnsweredShowsAllRoomsAgain() throws Exception {
        run.server.queue("GetHouses_V2", EmployeeRun.ok("<Rooms><Item><ID>301</ID><Number>1-101</Number><BuildID>5</BuildID></Item>"
                + "<Item><ID>302</ID><Number>1-102</Number><BuildID>5</BuildID></Item></Rooms>"),
                EmployeeRun.ok("<Rooms><Item><ID>401</ID><Number>2-201</Number><BuildID>5</BuildID></Item></Rooms>"));
        RoomSelect2Activity rooms = openForBuilding5();
        GridView grid = rooms.findViewById(R.id.gv_common);
        assertTrue(EmployeeRun.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2, 20));

        // no loaded room matches, so the server is asked
        EditText search = (EditText) ((ViewGroup) rooms.findViewById(R.id.sv_common)).getChildAt(1);
        search.setText("2-201");
        assertTrue(EmployeeRun.waitFor(() -> grid.getAdapter().getCount() == 1, 20));
        assertEquals("2-201", ((Room) grid.getAdapter().getItem(0)).getNumber());

        search.setText("");
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("1-101", ((Room) grid.getAdapter().getItem(0)).getNumber());
    }
}
