package jeez.pms.mobilesys.tiaoxiu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jeez.pms.mobilesys.EmployeeRun;
import jeez.pms.mobilesys.R;
import jeez.pms.view.AutoCompleteTextBox;
import jeez.pms.view.TextBox;

/** A new time-off request split over the overtime records the server offers, sent as AddTiaoxiuSQ. */
@RunWith(RobolectricTestRunner.class)
public class NewTiaoxiuActivityTest {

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

    @Test
    public void aRequestCoveredByOvertimeIsSent() throws Exception {
        String record = "<SourceRecord><KeTiaoxiu>3</KeTiaoxiu><SQDate>2026-12-0%d</SQDate><Howlong>3</Howlong></SourceRecord>";
        run.server.put("GetTiaoxiuRecord", EmployeeRun.ok("<SourceRecords>" + String.format(record, 1)
                + String.format(record, 2) + "</SourceRecords>"));
        run.server.put("WorkFlowBeforeSelectedUser", EmployeeRun.ok("{\"IsSelected\":true,\"UserList\":\"\"}"));
        run.server.put("AddTiaoxiuSQ", EmployeeRun.ok("{\"IsSelected\":false,\"id\":77,\"Return\":\"\"}"));
        NewTiaoxiuActivity off = Robolectric.buildActivity(NewTiaoxiuActivity.class,
                new Intent(app, NewTiaoxiuActivity.class)).setup().get();
        ListView records = (ListView) off.findViewById(R.id.lv_tiaoxiu_record);
        assertTrue(EmployeeRun.waitFor(() -> records.getAdapter() != null && records.getAdapter().getCount() == 2, 20));

        ((AutoCompleteTextBox) off.findViewById(R.id.auto_tiaoxiu_employee)).getAuto().setText("张三");
        ((TextBox) off.findViewById(R.id.et_tiaoxiu_starttime)).setText("2026-12-15 09:00");
        ((TextBox) off.findViewById(R.id.et_tiaoxiu_endtime)).setText("2026-12-15 15:00");
        ((TextBox) off.findViewById(R.id.et_tiaoxiu_hours)).setText("6");
        ((TextBox) off.findViewById(R.id.et_tiaoxiu_why)).setText("家中有事");
        // a photo just taken, as the picture editor hands it back
        File photo = File.createTempFile("off", ".jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        off.onActivityResult(6789, Activity.RESULT_OK, new Intent().putExtra("url", photo.getPath()));
        off.findViewById(R.id.btn_tiaoxiu_Save).performClick();
        // the approvers picked after the server asked for them
        shadowOf(off).receiveResult(EmployeeRun.nextStarted(off, 20), Activity.RESULT_OK, new Intent().putExtra("id", "21;22"));

        assertTrue(EmployeeRun.waitFor(() -> !run.server.calls("AddTiaoxiuSQ").isEmpty(), 20));
        String xml = run.server.calls("AddTiaoxiuSQ").get(0).param("Value");
        assertTrue(xml, xml.contains("家中有事"));
        assertTrue(xml, xml.contains("2026-12-15 09:00"));
        assertTrue(xml, xml.contains("<UserList><![CDATA[21,22]]></UserList>"));
        assertTrue(xml, xml.matches("(?s).*<Files><File>.*<FileData><!\\[CDATA\\[" + Base64.getEncoder().encodeToString(new byte[] {1, 2, 3}) + ".*"));
        // the 6 hours split 3 + 3 over the two records
        String split = "\\s*<SourceRecord>\\s*<KeTiaoxiu>3.0</KeTiaoxiu>\\s*<TiaoxiuTime>3.0</TiaoxiuTime>\\s*<SQDate>2026-12-0";
        assertTrue(xml, xml.matches("(?s).*<SourceRecords[^>]*>" + split + "1</SQDate>.*" + split + "2</SQDate>.*"));
    }
}
