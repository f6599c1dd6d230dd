package jeez.pms.mobilesys.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jeez.pms.mobilesys.EmployeeRun;
import jeez.pms.mobilesys.R;
import jeez.pms.view.TextBox;

/**
 * 考勤补打申请 (opened from the attendance screens' 考勤补打 entry, with no extras): the period's
 * punch records are added through the record list, and the bill goes to the server once the
 * workflow says no approver has to be picked.
 */
@RunWith(RobolectricTestRunner.class)
public class AddRePunchBillActivityTest {

    private EmployeeRun run;

    @Before
    public void setUp() throws Exception {
        run = new EmployeeRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private static AddRePunchBillActivity open() {
        return Robolectric.buildActivity(AddRePunchBillActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddRePunchBillActivity.class)).setup().get();
    }

    private static EditText field(Activity screen, int id) {
        return ((TextBox) screen.findViewById(id)).getEditText();
    }

    @Test
    public void aBillWithItsPunchRecordsIsSubmitted() throws Exception {
        run.server.put("GetTimeRecordlist", EmployeeRun.ok("<RePunchList>"
                + "<List><Id>31</Id><BeginDate>2024-05-02</BeginDate></List></RePunchList>"));
        run.server.put("WorkFlowBeforeSelectedUser", EmployeeRun.ok("{\"IsSelected\":false}"));
        run.server.put("AddWorkClassMend", EmployeeRun.ok("{\"IsSelected\":false,\"id\":\"88\",\"Return\":\"\"}"));
        AddRePunchBillActivity screen = open();

        // 明细 "add": the employee's records of the bill's period, picked and handed back.
        screen.findViewById(R.id.tv_more).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(EmployeeRun.EMPLOYEE_ID, pick.getIntExtra("employeeId", 0));
        assertEquals(field(screen, R.id.et_start_date).getText().toString(),
                pick.getStringExtra(RePunchDetailListActivity.EXTRA_START_DATE_TIME));
        RePunchDetailListActivity records = Robolectric.buildActivity(RePunchDetailListActivity.class, pick).setup().get();
        ListView list = records.findViewById(R.id.lv_content);
        assertTrue(EmployeeRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 10));
        LinearLayout right = records.findViewById(R.id.ll_right);
        for (int i = 0; i < right.getChildCount(); i++) {
            if (right.getChildAt(i) instanceof TextView && "全选".contentEquals(((TextView) right.getChildAt(i)).getText())) {
                right.getChildAt(i).performClick();
            }
        }
        records.findViewById(R.id.tv_cehui).performClick();
        shadowOf(screen).receiveResult(pick, shadowOf(records).getResultCode(), shadowOf(records).getResultIntent());

        field(screen, R.id.et_remark).setText("忘记打卡");
        screen.findViewById(R.id.bt_save).performClick();

        assertTrue(EmployeeRun.waitFor(screen::isFinishing, 10));
        assertTrue(ShadowToast.showedToast("提交成功"));
        String sent = run.server.calls("AddWorkClassMend").get(0).param("Value");
        assertTrue(sent, sent.contains("忘记打卡") && sent.contains("<Id>31</Id>"));
        assertEquals(2, shadowOf(screen).getResultCode());
    }

    @Test
    public void anEmptyStartIsRefused() throws Exception {
        AddRePunchBillActivity screen = open();

        field(screen, R.id.et_start_date).setText("");
        screen.findViewById(R.id.bt_save).performClick();
        EmployeeRun.settle();

        assertEquals("时间格式不对", ShadowToast.getTextOfLatestToast());
        assertTrue(run.server.calls("WorkFlowBeforeSelectedUser").isEmpty());
    }

    @Test
    public void anEndBeforeTheStartIsRefused() throws Exception {
        AddRePunchBillActivity screen = open();

        field(screen, R.id.et_start_date).setText("2024-05-31 00:00");
        field(screen, R.id.et_end_date).setText("2024-05-01 23:59");
        screen.findViewById(R.id.bt_save).performClick();
        EmployeeRun.settle();

        assertEquals("结束日期不能小于开始日期", ShadowToast.getTextOfLatestToast());
        assertTrue(run.server.calls("WorkFlowBeforeSelectedUser").isEmpty());
    }
}
