package jeez.pms.mobilesys.training.evaluate;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * A question answered in words.
 */
public class QAQuestionView extends BaseQuestionView {

    private EditText mAnswer;

    public QAQuestionView(Context context) {
        super(context);
    }

    @Override
    protected void showAnswer(ContentBean bean) {
        mAnswer = new EditText(getContext());
        mAnswer.setText(bean.getAnswer());
        addView(mAnswer);
    }

    @Override
    public EvaluationResultBean.EvaluationItemBean getData() {
        String answer = mAnswer.getText().toString().trim();
        if (TextUtils.isEmpty(answer)) {
            return null;
        }
        return new EvaluationResultBean.EvaluationItemBean(mBean.getID(), answer);
    }
}
