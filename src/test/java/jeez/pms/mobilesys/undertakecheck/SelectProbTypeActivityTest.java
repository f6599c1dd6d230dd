package jeez.pms.mobilesys.undertakecheck;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jeez.pms.common.DatabaseManager;
import jeez.pms.mobilesys.R;

/**
 * Choosing several problem types for a check item: the item's current types start ticked, taps
 * tick more, and 完成 returns them all with the item's position.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectProbTypeActivityTest {

    private SignedInRun run;

    @Before
    public void setUp() throws Exception {
        run = new SignedInRun();
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        String[][] types = { { "1", "墙面" }, { "2", "地面" }, { "3", "门窗" } };
        for (String[] type : types) {
            ContentValues values = new ContentValues();
            values.put("ID", type[0]);
            values.put("Name", type[1]);
            values.put("UserID", SignedInRun.USER);
            db.insert("ProblemTypes", null, values);
        }
        DatabaseManager.getInstance().closeDatabase();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void theTickedTypesReturnWithTheItemsPosition() throws Exception {
        Intent intent = new Intent(run.app, SelectProbTypeActivity.class);
        intent.putExtra("selectnames", "墙面");
        intent.putExtra("groupPosition", 1);
        intent.putExtra("childPosition", 2);
        SelectProbTypeActivity screen = Robolectric.buildActivity(SelectProbTypeActivity.class, intent).setup().get();

        ListView list = screen.findViewById(R.id.country_lvcountry);
        // position 3 is the third type: the list's header row comes first
        list.performItemClick(null, 3, 3);
        screen.findViewById(R.id.tv_edit).performClick();

        assertEquals(1, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("墙面,门窗", result.getStringExtra("names"));
        assertEquals("1,3", result.getStringExtra("ids"));
        assertEquals(1, result.getIntExtra("groupPosition", 0));
        assertEquals(2, result.getIntExtra("childPosition", 0));
    }
}
