package jeez.pms.mobilesys.undertakecheck;

import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jeez.pms.bean.CheckPlanBean;
import jeez.pms.common.DatabaseManager;
import jeez.pms.mobilesys.R;

/**
 * A handover check kept on the device, opened from the offline queue: the bill comes from the
 * device store with what was saved on it.
 */
@RunWith(RobolectricTestRunner.class)
public class UndertakeCheckActivityTest {

    private P12Run run;

    @Before
    public void setUp() throws Exception {
        run = new P12Run();
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // The store outlives a test (DatabaseManager keeps its first helper), so other tests'
        // checks for bill 88 are cleared first.
        db.delete("UndertakeCheck", null, null);
        ContentValues values = new ContentValues();
        values.put("UserID", P12Run.USER);
        values.put("MsgID", 501);
        values.put("BillID", 88);
        values.put("Opinion", "客厅墙面待复查");
        values.put("CheckDate", "2026-12-14");
        values.put("IsSave", 1);
        db.insert("UndertakeCheck", null, values);
        DatabaseManager.getInstance().closeDatabase();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void theStoredBillOpensWithWhatWasSavedOnIt() throws Exception {
        CheckPlanBean plan = new CheckPlanBean();
        plan.setID(88);
        plan.setContentType(-1);
        Intent intent = new Intent(run.app, UndertakeCheckActivity.class);
        intent.putExtra("undertakecheck", plan);
        UndertakeCheckActivity screen = Robolectric.buildActivity(UndertakeCheckActivity.class, intent).setup().get();

        EditText opinion = screen.findViewById(R.id.et_sug);
        assertTrue(P12Run.waitFor(() -> "客厅墙面待复查".equals(opinion.getText().toString()), 10));
    }
}
