package jeez.pms.mobilesys.filetrans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

import jeez.pms.mobilesys.EmployeeRun;
import jeez.pms.mobilesys.R;
import jeez.pms.view.AutoCompleteTextBox;
import jeez.pms.view.TextBox;
import stubs.server.SoapServerStub;

/** File circulation from the home tile: a new file sent to the server, its attachment, its required fields. */
@RunWith(RobolectricTestRunner.class)
public class FileTransActivityTest {

    private EmployeeRun run;
    private FileTransActivity screen;

    @Before
    public void setUp() throws Exception {
        run = new EmployeeRun();
        screen = Robolectric.buildActivity(FileTransActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FileTransActivity.class)).setup().get();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void aNewFileIsSentForCirculation() throws Exception {
        run.server.put("CreateFileTransView", EmployeeRun.ok("{\"IsSelected\":false,\"id\":4,\"Return\":\"\"}"));
        ((TextBox) screen.findViewById(R.id.et_filename)).setText("年度消防检查通知");
        ((TextBox) screen.findViewById(R.id.et_content)).setText("请各部门传阅");
        ((AutoCompleteTextBox) screen.findViewById(R.id.auto_sender)).getAuto().setText("办公室");
        screen.findViewById(R.id.bt_Send).performClick();

        assertTrue(EmployeeRun.waitFor(() -> !run.server.calls("CreateFileTransView").isEmpty(), 20));
        String xml = run.server.calls("CreateFileTransView").get(0).param("Value");
        assertTrue(xml, xml.contains("年度消防检查通知"));
        assertTrue(xml, xml.contains("请各部门传阅"));
    }

    @Test
    public void anAttachmentIsUploadedAsItsOwnBytes() throws Exception {
        File file = File.createTempFile("notice", ".txt");
        Files.write(file.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        run.server.put("CreateFileTransView", EmployeeRun.ok("{\"IsSelected\":false,\"id\":4,\"Return\":\"\"}"));
        run.server.put("UploadFileTrans", EmployeeRun.ok("12"));
        screen.onActivityResult(6789, Activity.RESULT_OK, new Intent().putExtra("url", file.getPath()));
        ((TextBox) screen.findViewById(R.id.et_filename)).setText("年度消防检查通知");
        ((TextBox) screen.findViewById(R.id.et_content)).setText("请各部门传阅");
        ((AutoCompleteTextBox) screen.findViewById(R.id.auto_sender)).getAuto().setText("办公室");
        screen.findViewById(R.id.bt_Send).performClick();

        assertTrue(EmployeeRun.waitFor(screen::isFinishing, 20));
        List<SoapServerStub.Call> calls = run.server.calls("UploadFileTrans");
        assertEquals(2, calls.size());
        assertEquals("hello", new String(Base64.getDecoder().decode(calls.get(0).param("Base64Str")), StandardCharsets.UTF_8));
        assertEquals("ok", calls.get(1).param("Base64Str"));
        assertEquals("5", calls.get(1).param("Position"));
    }

    @Test
    public void nameAndContentAreRequired() throws Exception {
        screen.findViewById(R.id.bt_Send).performClick();
        assertEquals("请先录入文件名", ShadowToast.getTextOfLatestToast());
        ((TextBox) screen.findViewById(R.id.et_filename)).setText("年度消防检查通知");
        screen.findViewById(R.id.bt_Send).performClick();
        assertEquals("请先录入主要内容", ShadowToast.getTextOfLatestToast());
        EmployeeRun.settle();
        assertTrue(run.server.calls("CreateFileTransView").isEmpty());
    }
}
