package jeez.pms.mobilesys.expressdelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.simpleframework.xml.core.Persister;

import jeez.pms.bean.Building;
import jeez.pms.bean.Community;
import jeez.pms.bean.Room;

import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.undertakecheck.SignedInRun;
import jeez.pms.view.TextBox;

/**
 * Entering an unknown parcel: with a receiver and a picked express company the parcel goes to the
 * server and the screen answers 2; without a receiver nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpressDeliveryEnteringActivityTest {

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
    public void theParcelIsSubmittedWithItsCompanyAndReceiver() throws Exception {
        run.server.put("GetTypeByEntity", SignedInRun.ok(
                "<CommonItems><Item><ID>4</ID><Name>顺丰</Name></Item></CommonItems>"));
        run.server.put("SubmitExpressInfo", "<Result><Success>true</Success></Result>");
        Intent intent = new Intent(run.app, ExpressDeliveryEnteringActivity.class);
        intent.putExtra("DeliveryNum", "ZT300");
        ExpressDeliveryEnteringActivity screen = Robolectric.buildActivity(ExpressDeliveryEnteringActivity.class, intent).setup().get();
        assertTrue(SignedInRun.waitFor(() -> screen.findViewById(R.id.txt_ExCom).isEnabled()
                && !run.server.calls("GetTypeByEntity").isEmpty(), 10));

        // The company picker answers with the picked company.
        screen.findViewById(R.id.txt_ExCom).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectedDataExpressComActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(screen).receiveResult(picker, 3, new Intent().putExtra("ExComID", 4).putExtra("ExComName", "顺丰"));

        screen.findViewById(R.id.btn_save).performClick();
        SignedInRun.waitFor(() -> false, 1);
        assertTrue("no receiver, nothing sent", run.server.calls("SubmitExpressInfo").isEmpty());

        ((TextBox) screen.findViewById(R.id.receiver)).setText("赵六");
        screen.findViewById(R.id.btn_save).performClick();
        assertTrue(SignedInRun.waitFor(screen::isFinishing, 10));
        assertEquals(2, shadowOf(screen).getResultCode());
        String value = run.server.calls("SubmitExpressInfo").get(0).param("Value");
        assertTrue(value, value.contains("ZT300") && value.contains("赵六")
                && value.contains("<ExpressRecordCompanyID>4</ExpressRecordCompanyID>"));
    }

    @Test
    public void aRoomWithoutCustomersLeavesTheReceiverEmpty() throws Exception {
        run.server.put("GetTypeByEntity", SignedInRun.ok(
                "<CommonItems><Item><ID>4</ID><Name>顺丰</Name></Item></CommonItems>"));
        Intent intent = new Intent(run.app, ExpressDeliveryEnteringActivity.class);
        intent.putExtra("DeliveryNum", "ZT301");
        ExpressDeliveryEnteringActivity screen = Robolectric.buildActivity(ExpressDeliveryEnteringActivity.class, intent).setup().get();
        Persister xml = new Persister();

        screen.findViewById(R.id.imgbtn_building).performClick();
        Intent buildings = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(buildings, 2, new Intent()
                .putExtra("Building", xml.read(Building.class, "<Building><ID>3</ID><Name>1栋</Name></Building>"))
                .putExtra("Community", xml.read(Community.class, "<Community><ID>1</ID><Name>花园小区</Name></Community>")));
        screen.findViewById(R.id.imgbtn_room).performClick();
        Intent rooms = shadowOf(screen).getNextStartedActivity();
        assertEquals(SellectRoomActivity.class.getName(), rooms.getComponent().getClassName());
        shadowOf(screen).receiveResult(rooms, 2, new Intent()
                .putExtra("Room", xml.read(Room.class, "<Item><ID>5</ID><Number>101</Number></Item>")));

        assertEquals("1栋-101", ((TextBox) screen.findViewById(R.id.address)).getText().toString());
        assertEquals("", ((TextBox) screen.findViewById(R.id.receiver)).getText().toString());
    }
}
