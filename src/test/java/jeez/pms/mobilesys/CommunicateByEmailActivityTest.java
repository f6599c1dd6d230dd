package jeez.pms.mobilesys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.Opinion;

/** Communication about a workflow message, as the opinions view opens it. */
@RunWith(RobolectricTestRunner.class)
public class CommunicateByEmailActivityTest {

    private EmployeeRun run;
    private CommunicateByEmailActivity screen;

    @Before
    public void setUp() throws Exception {
        run = new EmployeeRun();
        List<Opinion> opinions = new ArrayList<Opinion>();
        for (int i = 0; i < 2; i++) {
            Opinion o = new Opinion();
            o.setUserID(21 + i);
            o.setPerson(i == 0 ? "张经理" : "李主管");
            opinions.add(o);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunicateByEmailActivity.class);
        intent.putExtra("opinionList", (Serializable) opinions);
        intent.putExtra("MsgID", 77);
        screen = Robolectric.buildActivity(CommunicateByEmailActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void theTextGoesToThePickedPeopleAndTheCallerIsToldToClose() throws Exception {
        run.server.put("StartCommunication", EmployeeRun.ok(""));
        ((ListView) screen.findViewById(R.id.listview)).setItemChecked(1, true);
        ((EditText) screen.findViewById(R.id.et_content)).setText("请补充报价单");
        screen.findViewById(R.id.btn_send).performClick();

        assertTrue(EmployeeRun.waitFor(screen::isFinishing, 20));
        String json = run.server.calls("StartCommunication").get(0).param("Value");
        assertTrue(json, json.contains("\"MsgID\":77"));
        assertTrue(json, json.contains("\"UserIDs\":\"22\""));
        assertTrue(json, json.contains("请补充报价单"));
        assertEquals("finish", shadowOf(screen).getResultIntent().getStringExtra("Activity"));
    }

    @Test
    public void aReceiverAndATextAreRequired() throws Exception {
        screen.findViewById(R.id.btn_send).performClick();
        assertEquals("请选择沟通对象", ShadowToast.getTextOfLatestToast());
        ((ListView) screen.findViewById(R.id.listview)).setItemChecked(0, true);
        screen.findViewById(R.id.btn_send).performClick();
        assertEquals("请填写沟通内容", ShadowToast.getTextOfLatestToast());
        EmployeeRun.settle();
        assertTrue(run.server.calls("StartCommunication").isEmpty());
    }
}
