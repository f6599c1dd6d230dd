package jeez.pms.mobilesys.expressdelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jeez.pms.bean.Room;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.undertakecheck.SignedInRun;

/**
 * The room picker of the parcel entering screen: the rooms of the chosen building, one row per
 * customer, and the tapped one goes back with result code 2 as the entering screen reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class SellectRoomActivityTest {

    private SignedInRun run;

    @Before
    public void setUp() throws Exception {
        run = new SignedInRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void theTappedRoomAndCustomerGoBack() throws Exception {
        run.server.put("GetHouses_V2", SignedInRun.ok("<Rooms><Item><ID>11</ID><Number>1-101</Number><Customers>"
                + "<List><Id>5</Id><Name>王五</Name><Type>1</Type></List>"
                + "<List><Id>6</Id><Name>赵六</Name><Type>2</Type></List>"
                + "</Customers></Item></Rooms>"));
        Intent intent = new Intent(run.app, SellectRoomActivity.class);
        intent.putExtra("BuildingID", 3);
        SellectRoomActivity screen = Robolectric.buildActivity(SellectRoomActivity.class, intent).setup().get();

        ListView list = screen.findViewById(R.id.listview);
        assertTrue(SignedInRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10));
        assertTrue(run.server.calls("GetHouses_V2").get(0).param("filter").contains("3"));
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        assertEquals(2, shadowOf(screen).getResultCode());
        Room room = (Room) shadowOf(screen).getResultIntent().getSerializableExtra("Room");
        assertEquals("1-101", room.getNumber());
        assertEquals(2, room.getUserType());
    }
}
