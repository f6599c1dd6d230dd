package jeez.pms.mobilesys.decorate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jeez.pms.bean.FitmentRequestRoom;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.undertakecheck.SignedInRun;
import jeez.pms.view.TextBox;

/**
 * An acceptance line editor (the room line): the line handed in is shown, and 完成 hands the
 * edited line back.
 */
@RunWith(RobolectricTestRunner.class)
public class AccepRoomActivityTest {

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
    public void theEditedRoomLineIsHandedBack() throws Exception {
        FitmentRequestRoom room = new FitmentRequestRoom();
        room.setCommunity("阳光花园");
        room.setBuild("1栋");
        Intent intent = new Intent(run.app, AccepRoomActivity.class);
        intent.putExtra("Item", room);
        AccepRoomActivity screen = Robolectric.buildActivity(AccepRoomActivity.class, intent).setup().get();
        TextBox community = screen.findViewById(R.id.et_Community);
        assertEquals("阳光花园", community.getText().toString());

        ((TextBox) screen.findViewById(R.id.et_Description)).getEditText().setText("墙面已修补");
        screen.findViewById(R.id.tv_edit).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        FitmentRequestRoom edited = (FitmentRequestRoom) shadowOf(screen).getResultIntent().getSerializableExtra("Item");
        assertEquals("1栋", edited.getBuild());
        assertEquals("墙面已修补", edited.getDescription());
    }

    @Test
    public void theHouseNameIsShownAndHandedBackUnchanged() throws Exception {
        FitmentRequestRoom room = new FitmentRequestRoom();
        room.setHouse("1栋101");
        room.setHouseID("88");
        Intent intent = new Intent(run.app, AccepRoomActivity.class);
        intent.putExtra("Item", room);
        AccepRoomActivity screen = Robolectric.buildActivity(AccepRoomActivity.class, intent).setup().get();
        assertEquals("1栋101", ((TextBox) screen.findViewById(R.id.et_House)).getText().toString());

        screen.findViewById(R.id.tv_edit).performClick();

        FitmentRequestRoom edited = (FitmentRequestRoom) shadowOf(screen).getResultIntent().getSerializableExtra("Item");
        assertEquals("1栋101", edited.getHouse());
        assertEquals("88", edited.getHouseID());
    }
}
