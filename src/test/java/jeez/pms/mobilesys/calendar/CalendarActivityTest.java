package jeez.pms.mobilesys.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jeez.pms.calendarview.CalendarPickerView;
import jeez.pms.mobilesys.EmployeeRun;
import jeez.pms.mobilesys.R;

/** The calendar from the H5 home ("DailySchedule"): a day of the month view, its hours, a new entry. */
@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

    private EmployeeRun run;

    @Before
    public void setUp() throws Exception {
        run = new EmployeeRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void aDayOpensItsEntriesAndAnHourStartsANewOne() throws Exception {
        run.server.put("GetCalendarNumber", EmployeeRun.ok("<MyCalendars></MyCalendars>"));
        run.server.put("GetCalendarsByDateTime", EmployeeRun.ok("<MyCalendars><Calendar><ID>31</ID><Subject>季度总结</Subject>"
                + "<StartDateTime>2026-12-15 14:00</StartDateTime><EndDateTime>2026-12-15 16:00</EndDateTime></Calendar></MyCalendars>"));
        Application app = RuntimeEnvironment.getApplication();
        CalendarActivity month = Robolectric.buildActivity(CalendarActivity.class,
                new Intent(app, CalendarActivity.class)).setup().get();
        assertTrue(EmployeeRun.waitFor(() -> !run.server.calls("GetCalendarNumber").isEmpty(), 20));

        // what the month view sends when a day is tapped
        app.sendBroadcast(new Intent(CalendarPickerView.ACTION_DATE).putExtra("DateTime", "2026-12-15"));
        EmployeeRun.settle();
        Intent day = shadowOf(month).getNextStartedActivity();
        assertEquals(CalendarItemsActivity.class.getName(), day.getComponent().getClassName());

        CalendarItemsActivity hours = Robolectric.buildActivity(CalendarItemsActivity.class, day).setup().get();
        assertEquals("2026年12月15日星期二", ((TextView) hours.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(EmployeeRun.waitFor(() -> !run.server.calls("GetCalendarsByDateTime").isEmpty(), 20));
        assertEquals("2026-12-15", run.server.calls("GetCalendarsByDateTime").get(0).param("CalendarDate"));

        ListView rows = (ListView) hours.findViewById(R.id.listview);
        assertTrue(EmployeeRun.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 25, 20));
        View nine = rows.getAdapter().getView(9, null, rows);
        nine.findViewById(R.id.itemcontent).performClick();
        Intent entry = shadowOf(hours).getNextStartedActivity();
        assertEquals(NewCalendarActivity.class.getName(), entry.getComponent().getClassName());
        assertEquals("2026-12-15 09:00", entry.getStringExtra("starttime"));
    }
}
