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

import jeez.pms.bean.CheckPlanBean;
import jeez.pms.common.DatabaseManager;
import jeez.pms.mobilesys.R;

/**
 * 离线队列 from the handover-check list: the checks kept on the device that the server has not
 * handled, each opening as a stored bill.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalUndertakecheckActivityTest {

    private SignedInRun run;

    @Before
    public void setUp() throws Exception {
        run = new SignedInRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private void storedCheck(int msgID, int billID, String subject, int status) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        ContentValues values = new ContentValues();
        values.put("UserID", SignedInRun.USER);
        values.put("MsgID", msgID);
        values.put("BillID", billID);
        values.put("Subject", subject);
        values.put("Sender", "张三");
        values.put("ContentType", -1);
        values.put("Status", status);
        db.insert("UndertakeCheck", null, values);
        DatabaseManager.getInstance().closeDatabase();
    }

    @Test
    public void unhandledChecksAreListedAndOpenAsStoredBills() throws Exception {
        storedCheck(501, 88, "1栋101 接房查验", 0);
        storedCheck(502, 89, "1栋102 接房查验", 3);
        LocalUndertakecheckActivity screen = Robolectric.buildActivity(LocalUndertakecheckActivity.class,
                new Intent(run.app, LocalUndertakecheckActivity.class)).setup().get();

        ListView list = screen.findViewById(R.id.lv_select);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(UndertakeCheckActivity.class.getName(), next.getComponent().getClassName());
        CheckPlanBean plan = (CheckPlanBean) next.getSerializableExtra("undertakecheck");
        assertEquals(88, plan.getID());
        assertEquals(-1, plan.getContentType());
    }
}
