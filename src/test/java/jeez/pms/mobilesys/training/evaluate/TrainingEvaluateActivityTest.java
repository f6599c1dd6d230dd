package jeez.pms.mobilesys.training.evaluate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.training.TrainingBean;
import jeez.pms.mobilesys.training.TrainingListBean;
import jeez.pms.mobilesys.undertakecheck.SignedInRun;

/**
 * 评价: the record's questions from the server; the given answers go back with the record's id.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingEvaluateActivityTest {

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
    public void theAnswersAreSubmitted() throws Exception {
        TrainingBean record = XmlHelper.deTrainingListBeanSerialize("<TrainingListBean><TrainingBean>"
                + "<IsEvaluate>false</IsEvaluate><TrainApplyID>5</TrainApplyID><CourseName>消防安全</CourseName>"
                + "</TrainingBean></TrainingListBean>").getList().get(0);
        run.server.put("GetEvaluationContent", SignedInRun.ok("<EvaluationBean>"
                + "<ContentBean><ID>11</ID><Type>1</Type><Content>满意吗</Content>"
                + "<Options><Option>满意</Option><Option>不满意</Option></Options></ContentBean>"
                + "<ContentBean><ID>12</ID><Type>2</Type><Content>建议</Content></ContentBean>"
                + "</EvaluationBean>"));
        run.server.put("SubmitEvaluationResult", SignedInRun.ok(""));
        TrainingEvaluateActivity screen = Robolectric.buildActivity(TrainingEvaluateActivity.class,
                new Intent(run.app, TrainingEvaluateActivity.class).putExtra("TrainingBean", record)).setup().get();

        LinearLayout questions = screen.findViewById(R.id.question_wrapper);
        assertTrue(SignedInRun.waitFor(() -> questions.getChildCount() == 2, 10));
        RadioGroup choice = (RadioGroup) ((LinearLayout) questions.getChildAt(0)).getChildAt(1);
        ((RadioButton) choice.getChildAt(0)).setChecked(true);
        ((EditText) ((LinearLayout) questions.getChildAt(1)).getChildAt(1)).setText("多讲案例");
        screen.findViewById(R.id.btn_submit).performClick();

        assertTrue(SignedInRun.waitFor(() -> !run.server.calls("SubmitEvaluationResult").isEmpty(), 10));
        assertEquals("5", run.server.calls("GetEvaluationContent").get(0).param("TrainApplyID"));
        String sent = run.server.calls("SubmitEvaluationResult").get(0).param("EVRecords");
        assertTrue(sent, sent.contains("<ContentID>11</ContentID>") && sent.contains("满意")
                && sent.contains("<ContentID>12</ContentID>") && sent.contains("多讲案例")
                && sent.contains("<TrainApplyID>5</TrainApplyID>"));
    }

    @Test
    public void aFailedLoadIsReported() throws Exception {
        TrainingBean record = XmlHelper.deTrainingListBeanSerialize("<TrainingListBean><TrainingBean>"
                + "<IsEvaluate>false</IsEvaluate><TrainApplyID>5</TrainApplyID><CourseName>消防安全</CourseName>"
                + "</TrainingBean></TrainingListBean>").getList().get(0);
        run.server.queueFault("GetEvaluationContent", "服务器错误");
        Robolectric.buildActivity(TrainingEvaluateActivity.class,
                new Intent(run.app, TrainingEvaluateActivity.class).putExtra("TrainingBean", record)).setup();

        assertTrue(SignedInRun.waitFor(() -> "请求数据失败".equals(ShadowToast.getTextOfLatestToast()), 10));
    }
}
