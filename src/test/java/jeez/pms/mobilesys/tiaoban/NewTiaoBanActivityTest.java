package jeez.pms.mobilesys.tiaoban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jeez.pms.bean.Employee;
import jeez.pms.mobilesys.EmployeeRun;
import jeez.pms.mobilesys.R;
import jeez.pms.view.AutoCompleteTextBox;
import jeez.pms.view.TextBox;

/** A new shift swap: its line from the line form, handed back, then AddChangeShift. */
@RunWith(RobolectricTestRunner.class)
public class NewTiaoBanActivityTest {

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

    /** The line form as the swap opens it, with an employee picked; its result as handed back. */
    private Intent lineFrom(Intent request) {
        AddTiaoBanItemActivity form = Robolectric.buildActivity(AddTiaoBanItemActivity.class, request).setup().get();
        form.findViewById(R.id.tv_employee).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        Employee e = new Employee();
        e.setEmployeeID(31);
        e.setName("李四");
        shadowOf(form).receiveResult(pick, 1, new Intent().putExtra("employee", e));
        ((EditText) form.findViewById(R.id.et_beforedate)).setText("2026-12-15");
        ((EditText) form.findViewById(R.id.et_before)).setText("早班");
        ((EditText) form.findViewById(R.id.et_afterdate)).setText("2026-12-16");
        form.findViewById(R.id.bt_save).performClick();
        assertEquals(2, shadowOf(form).getResultCode());
        return shadowOf(form).getResultIntent();
    }

    @Test
    public void aSwapWithItsLineIsSent() throws Exception {
        run.server.put("WorkFlowBeforeSelectedUser", EmployeeRun.ok("{\"IsSelected\":false}"));
        run.server.put("AddChangeShift", EmployeeRun.ok("{\"IsSelected\":false,\"id\":91,\"Return\":\"\"}"));
        NewTiaoBanActivity swap = Robolectric.buildActivity(NewTiaoBanActivity.class,
                new Intent(app, NewTiaoBanActivity.class)).setup().get();
        swap.findViewById(R.id.bt_additem).performClick();
        Intent request = shadowOf(swap).getNextStartedActivity();
        assertEquals(AddTiaoBanItemActivity.class.getName(), request.getComponent().getClassName());
        shadowOf(swap).receiveResult(request, 2, lineFrom(request));

        ((AutoCompleteTextBox) swap.findViewById(R.id.auto_org)).getAuto().setText("总部");
        ((TextBox) swap.findViewById(R.id.et_reason)).setText("家中有事");
        File photo = new File(app.getCacheDir(), "swap.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        swap.onActivityResult(NewTiaoBanActivity.IMAGE_TUYA, 0, new Intent().putExtra("url", photo.getPath()));
        swap.findViewById(R.id.btn_Save).performClick();

        assertTrue(EmployeeRun.waitFor(() -> !run.server.calls("AddChangeShift").isEmpty(), 20));
        String xml = run.server.calls("AddChangeShift").get(0).param("Value");
        assertTrue(xml, xml.contains("<Reason>家中有事</Reason>"));
        assertTrue(xml, xml.contains("<BeforeDate>2026-12-15</BeforeDate>"));
        assertTrue(xml, xml.contains("<EmployeeID>31</EmployeeID>"));
        assertTrue(xml, xml.contains("<FileName><![CDATA[swap.jpg]]></FileName>"));
    }
}
