package jeez.pms.mobilesys.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.undertakecheck.SignedInRun;

/**
 * 培训课程: the user's training records from the server, one row each.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingActivityTest {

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
    public void theTrainingsAreListed() throws Exception {
        run.server.put("GetTrainingList", SignedInRun.ok("<TrainingListBean>"
                + "<TrainingBean><IsEvaluate>false</IsEvaluate><TrainApplyID>5</TrainApplyID><BillNo>PX01</BillNo>"
                + "<CourseName>消防安全</CourseName><Teacher>王老师</Teacher><SignTime>2024-05-02</SignTime></TrainingBean>"
                + "</TrainingListBean>"));
        TrainingActivity screen = Robolectric.buildActivity(TrainingActivity.class,
                new Intent(run.app, TrainingActivity.class)).setup().get();

        ListView list = screen.findViewById(R.id.lv_training);
        assertTrue(SignedInRun.waitFor(() -> list.getAdapter().getCount() == 1, 10));
        TextView name = list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1);
        assertEquals("消防安全", name.getText().toString());
        assertEquals(String.valueOf(SignedInRun.USER), run.server.calls("GetTrainingList").get(0).param("UserID"));
    }

    @Test
    public void aServerRefusalIsShown() throws Exception {
        run.server.put("GetTrainingList", "<Result><Success>false</Success><ErrorMessage>无权查看培训</ErrorMessage></Result>");
        Robolectric.buildActivity(TrainingActivity.class, new Intent(run.app, TrainingActivity.class)).setup();

        assertTrue(SignedInRun.waitFor(() -> "无权查看培训".equals(ShadowToast.getTextOfLatestToast()), 10));
    }
}
