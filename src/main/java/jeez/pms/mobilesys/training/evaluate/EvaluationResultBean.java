package jeez.pms.mobilesys.training.evaluate;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The answers of one training evaluation, sent as XML (SubmitEvaluationResult, EVRecords).
 */
@Root(name = "EvaluationResult", strict = false)
public class EvaluationResultBean {
    @ElementList(inline = true, required = false, entry = "Item")
    private List<EvaluationItemBean> QuestionList;

    public void setQuestionList(List<EvaluationItemBean> questionList) {
        QuestionList = questionList;
    }

    /**
     * One answered question.
     */
    @Root(name = "Item", strict = false)
    public static class EvaluationItemBean {
        @Element(name = "TrainApplyID", required = false)
        private int TrainApplyID;
        @Element(name = "ContentID", required = false)
        private int ContentID;
        @Element(name = "Answer", required = false)
        private String Answer;

        public EvaluationItemBean(int contentID, String answer) {
            ContentID = contentID;
            Answer = answer;
        }

        public EvaluationItemBean() {
        }

        public void setTrainApplyID(int trainApplyID) {
            TrainApplyID = trainApplyID;
        }
    }
}
