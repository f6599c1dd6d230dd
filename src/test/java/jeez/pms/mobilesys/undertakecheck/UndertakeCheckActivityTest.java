package jeez.pms.mobilesys.undertakecheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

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
 * device store with what was saved on it. A to-do check opens from the server with its items.
 */
@RunWith(RobolectricTestRunner.class)
public class UndertakeCheckActivityTest {

    private SignedInRun run;

    @Before
    public void setUp() throws Exception {
        run = new SignedInRun();
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // The store outlives a test (DatabaseManager keeps its first helper), so other tests'
        // checks for bill 88 are cleared first.
        db.delete("UndertakeCheck", null, null);
        ContentValues values = new ContentValues();
        values.put("UserID", SignedInRun.USER);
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
        assertTrue(SignedInRun.waitFor(() -> "客厅墙面待复查".equals(opinion.getText().toString()), 10));
    }

    @Test
    public void aToDoBillShowsItsCheckItemsFromTheServer() throws Exception {
        run.server.put("GetCheckBillByID", SignedInRun.ok("<UndertakeChecks><BillInfo><ID>90</ID><CheckDate>2026-12-14</CheckDate>"
                + "<CheckItems><ParentItem><ParentItemName>客厅</ParentItemName><UndertakeCheckItems>"
                + "<UndertakeCheckItem><DetailID>5</DetailID><CheckItemName>墙面</CheckItemName></UndertakeCheckItem>"
                + "</UndertakeCheckItems></ParentItem></CheckItems></BillInfo></UndertakeChecks>"));
        Intent intent = new Intent(run.app, UndertakeCheckActivity.class);
        intent.putExtra("MsgID", 502);
        intent.putExtra("KID", 90);
        intent.putExtra("Type", 1);
        UndertakeCheckActivity screen = Robolectric.buildActivity(UndertakeCheckActivity.class, intent).setup().get();

        ExpandableListView items = screen.findViewById(R.id.elv_item);
        assertTrue(SignedInRun.waitFor(() -> items.getExpandableListAdapter() != null, 10));
        ExpandableListAdapter adapter = items.getExpandableListAdapter();
        TextView group = adapter.getGroupView(0, true, null, items).findViewById(R.id.tv_parent_item_name);
        TextView child = adapter.getChildView(0, 0, true, null, items).findViewById(R.id.tv_check_item_name);
        assertEquals("客厅", group.getText().toString());
        assertEquals("墙面", child.getText().toString());
    }
}
