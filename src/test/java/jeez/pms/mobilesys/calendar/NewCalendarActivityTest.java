package jeez.pms.mobilesys.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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

import java.util.Arrays;

import jeez.pms.bean.Employee;
import jeez.pms.bean.MyCalendar;
import jeez.pms.bean.SortModel;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.DbHelper;
import jeez.pms.common.EmployeeDb;
import jeez.pms.mobilesys.EmployeeRun;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.WorkerSelectActivity;
import stubs.server.SoapServerStub;

/** A calendar entry: new from the day view's hour row, or an invitation opened from my work. */
@RunWith(RobolectricTestRunner.class)
public class NewCalendarActivityTest {

    private EmployeeRun run;
    private Context app;

    @Before
    public void setUp() throws Exception {
        run = new EmployeeRun();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private NewCalendarActivity newEntryAt(String start) {
        Intent intent = new Intent(app, NewCalendarActivity.class);
        intent.putExtra("starttime", start);
        return Robolectric.buildActivity(NewCalendarActivity.class, intent).setup().get();
    }

    private static Employee employee(int id, String name) {
        Employee e = new Employee();
        e.setEmployeeID(id);
        e.setName(name);
        e.setNumber("E" + id);
        return e;
    }

    private static void type(NewCalendarActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Ticks the named employees in the picker the entry starts, confirms, and hands its answer back. */
    private static void pickJoins(NewCalendarActivity screen, String... names) throws Exception {
        screen.findViewById(R.id.tv_joins).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        WorkerSelectActivity picker = Robolectric.buildActivity(WorkerSelectActivity.class, open).setup().get();
        ListView list = picker.findViewById(R.id.country_lvcountry);
        assertTrue(EmployeeRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3, 10));
        for (int row = 1; row < list.getAdapter().getCount(); row++) {
            Object item = list.getAdapter().getItem(row);
            if (item instanceof SortModel && Arrays.asList(names).contains(((SortModel) item).getName())) {
                list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
            }
        }
        picker.findViewById(R.id.tv_edit).performClick();
        shadowOf(screen).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void aNewEntryIsAddedOnTheServerAndTheCalendarIsTold() throws Exception {
        run.server.put("AddCalendar", EmployeeRun.ok(""));
        DatabaseManager.initializeInstance(new DbHelper(app));
        CommonUtils.EmployeeSelectDisplayType = 0;
        new EmployeeDb().insert(Arrays.asList(employee(201, "王五"), employee(202, "赵六"), employee(203, "孙七")));
        DatabaseManager.getInstance().closeDatabase();
        NewCalendarActivity screen = newEntryAt("2026-12-15 09:00");
        assertEquals("2026-12-15 09:00", ((EditText) screen.findViewById(R.id.et_starttime)).getText().toString());
        pickJoins(screen, "王五", "赵六");
        assertEquals("王五;赵六;", ((TextView) screen.findViewById(R.id.tv_joins)).getText().toString());

        type(screen, R.id.et_subject, "周会");
        type(screen, R.id.et_address, "三楼会议室");
        type(screen, R.id.et_endtime, "2026-12-15 10:00");
        screen.findViewById(R.id.btn_save).performClick();

        assertTrue(EmployeeRun.waitFor(screen::isFinishing, 20));
        SoapServerStub.Call call = run.server.calls("AddCalendar").get(0);
        String xml = call.param("Value");
        assertTrue(xml, xml.contains("<Subject>周会</Subject>"));
        assertTrue(xml, xml.contains("<Where>三楼会议室</Where>"));
        assertTrue(xml, xml.contains("<StartDateTime>2026-12-15 09:00</StartDateTime>"));
        assertTrue(xml, xml.contains("<EmployeeID>" + EmployeeRun.EMPLOYEE_ID + "</EmployeeID>"));
        assertTrue(xml, xml.contains("<JoinIds>201;202;</JoinIds>"));
        assertTrue(xml, xml.contains("<Joins>王五;赵六;</Joins>"));
        assertTrue(shadowOf(screen.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "calendar".equals(i.getAction())));
    }

    @Test
    public void subjectAndTimesAreChecked() throws Exception {
        NewCalendarActivity screen = newEntryAt("2026-12-15 09:00");
        screen.findViewById(R.id.btn_save).performClick();
        assertEquals("请填写主题", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_subject, "周会");
        screen.findViewById(R.id.btn_save).performClick();
        assertEquals("请选择开始和结束时间", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_endtime, "2026-12-15 08:00");
        screen.findViewById(R.id.btn_save).performClick();
        assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());

        EmployeeRun.settle();
        assertTrue(run.server.calls().isEmpty());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aRefusalIsShownAndTheEntryStaysOpen() throws Exception {
        run.server.put("AddCalendar", EmployeeRun.refused("时间冲突"));
        NewCalendarActivity screen = newEntryAt("2026-12-15 09:00");
        type(screen, R.id.et_subject, "周会");
        type(screen, R.id.et_endtime, "2026-12-15 10:00");
        screen.findViewById(R.id.btn_save).performClick();

        assertTrue(EmployeeRun.waitFor(() -> "时间冲突".equals(ShadowToast.getTextOfLatestToast()), 20));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void anInvitationFromMyWorkIsOnlyShown() throws Exception {
        MyCalendar calendar = new MyCalendar();
        calendar.setCalendarID(31);
        calendar.setSubject("季度总结");
        calendar.setStartDateTime("2026-12-20 14:00");
        calendar.setEndDateTime("2026-12-20 16:00");
        Intent intent = new Intent(app, NewCalendarActivity.class);
        intent.putExtra("Calendar", calendar);
        intent.putExtra("joins", "张三,李四");
        intent.putExtra("FromMyApprove", true);
        NewCalendarActivity screen = Robolectric.buildActivity(NewCalendarActivity.class, intent).setup().get();

        assertEquals("季度总结", ((EditText) screen.findViewById(R.id.et_subject)).getText().toString());
        assertEquals("张三,李四", ((TextView) screen.findViewById(R.id.tv_joins)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_save).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_delete).getVisibility());
        assertFalse(screen.findViewById(R.id.et_subject).isEnabled());
    }

    @Test
    public void anOwnEntryIsDeletedOnTheServer() throws Exception {
        run.server.put("DeleteCalendar2", EmployeeRun.ok(""));
        MyCalendar calendar = new MyCalendar();
        calendar.setCalendarID(31);
        calendar.setSubject("季度总结");
        calendar.setStartDateTime("2026-12-20 14:00");
        calendar.setEndDateTime("2026-12-20 16:00");
        Intent intent = new Intent(app, NewCalendarActivity.class);
        intent.putExtra("Calendar", calendar);
        NewCalendarActivity screen = Robolectric.buildActivity(NewCalendarActivity.class, intent).setup().get();

        screen.findViewById(R.id.btn_delete).performClick();

        assertTrue(EmployeeRun.waitFor(screen::isFinishing, 20));
        assertEquals("31", run.server.calls("DeleteCalendar2").get(0).param("value"));
    }
}
