package jeez.pms.mobilesys.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.attendance.adapter.RePunchDetailAdapter;
import jeez.pms.mobilesys.attendance.bean.RePunchItem;
import jeez.pms.mobilesys.undertakecheck.SignedInRun;

/**
 * Adding punch records to a re-punch bill: the employee's records of the period are listed, and
 * "all" hands back those the bill does not hold yet.
 */
@RunWith(RobolectricTestRunner.class)
public class RePunchDetailListActivityTest {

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
    public void selectedRecordsNotOnTheBillGoBack() throws Exception {
        run.server.put("GetTimeRecordlist", SignedInRun.ok("<RePunchList>"
                + "<List><Id>1</Id><BeginDate>2024-05-01</BeginDate></List>"
                + "<List><Id>2</Id><BeginDate>2024-05-02</BeginDate></List>"
                + "</RePunchList>"));
        Intent intent = new Intent(run.app, RePunchDetailListActivity.class);
        intent.putExtra("employeeId", 9);
        intent.putExtra(RePunchDetailListActivity.EXTRA_START_DATE_TIME, "2024-05-01");
        intent.putExtra(RePunchDetailListActivity.EXTRA_END_DATE_TIME, "2024-05-31");
        intent.putIntegerArrayListExtra(RePunchDetailListActivity.EXTRA_HAS_IDS, new ArrayList<>(Arrays.asList(1)));
        RePunchDetailListActivity screen = Robolectric.buildActivity(RePunchDetailListActivity.class, intent).setup().get();

        ListView list = screen.findViewById(R.id.lv_content);
        assertTrue(SignedInRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10));
        assertEquals("9", run.server.calls("GetTimeRecordlist").get(0).param("EmployeeID"));
        LinearLayout right = screen.findViewById(R.id.ll_right);
        for (int i = 0; i < right.getChildCount(); i++) {
            if (right.getChildAt(i) instanceof TextView && "全选".contentEquals(((TextView) right.getChildAt(i)).getText())) {
                right.getChildAt(i).performClick();
            }
        }
        screen.findViewById(R.id.tv_cehui).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ArrayList<RePunchItem> data = shadowOf(screen).getResultIntent().getParcelableArrayListExtra("data");
        assertEquals(1, data.size());
        assertEquals(2, data.get(0).getId());
    }

    @Test
    public void aReasonTypedInARowStaysWithItsRecordWhenTheRowIsReused() {
        RePunchItem first = new RePunchItem();
        RePunchItem second = new RePunchItem();
        second.setDescription("外出办事");
        RePunchDetailAdapter adapter = new RePunchDetailAdapter(Arrays.asList(first, second), false);
        ListView list = new ListView(run.app);
        View row = adapter.getView(0, null, list);
        EditText reason = row.findViewById(R.id.et_re_punch_reason);
        reason.setText("忘记打卡");

        adapter.getView(1, row, list);

        assertEquals("外出办事", reason.getText().toString());
        assertEquals("忘记打卡", first.getDescription());
    }

    @Test
    public void aFailedLoadIsShown() throws Exception {
        run.server.queueFault("GetTimeRecordlist", "数据库连接失败");
        Intent intent = new Intent(run.app, RePunchDetailListActivity.class);
        intent.putExtra("employeeId", 9);
        intent.putExtra(RePunchDetailListActivity.EXTRA_START_DATE_TIME, "2024-05-01");
        intent.putExtra(RePunchDetailListActivity.EXTRA_END_DATE_TIME, "2024-05-31");
        Robolectric.buildActivity(RePunchDetailListActivity.class, intent).setup();

        assertTrue(SignedInRun.waitFor(() -> "加载数据失败".equals(ShadowToast.getTextOfLatestToast()), 10));
    }
}
