package jeez.pms.mobilesys.decorateinspect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jeez.pms.common.DatabaseManager;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.undertakecheck.SignedInRun;
import jeez.pms.view.AutoCompleteTextBox;

/**
 * A new decoration inspection, opened as the home's route opens it: without a room that has
 * inspection items nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class DecorateInspectActivityTest {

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
    public void anInspectionWithoutARoomIsNotSent() throws Exception {
        DecorateInspectActivity screen = Robolectric.buildActivity(DecorateInspectActivity.class,
                new Intent(run.app, DecorateInspectActivity.class)).setup().get();

        screen.findViewById(R.id.bt_Send).performClick();
        SignedInRun.waitFor(() -> false, 1);

        assertEquals("您选择的房间没有装修巡查明细，请重新选择", ShadowToast.getTextOfLatestToast());
        assertTrue(run.server.calls("AddFitmentRequest").isEmpty());
    }

    @Test
    public void aRoomPickedFromTheSuggestionsLoadsThatRoomsInspection() throws Exception {
        DatabaseManager.getInstance().openDatabase()
                .execSQL("insert into Room(ID,Number) values (501,'A-101')");
        DatabaseManager.getInstance().closeDatabase();
        DecorateInspectActivity screen = Robolectric.buildActivity(DecorateInspectActivity.class,
                new Intent(run.app, DecorateInspectActivity.class)).setup().get();
        AutoCompleteTextView room = ((AutoCompleteTextBox) screen.findViewById(R.id.auto_room)).getAuto();
        TextView suggestion = new TextView(screen);
        suggestion.setText("A-101");

        room.getOnItemClickListener().onItemClick(null, suggestion, 0, 1);

        assertEquals("501", run.server.awaitCall("GetFitmentInfoByHouseID2", 10000).param("Value"));
    }
}
