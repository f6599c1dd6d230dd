package jeez.pms.mobilesys.training.evaluate;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One question of a training evaluation: its numbered text, then the answer part of the subclass.
 */
public abstract class BaseQuestionView extends LinearLayout {

    protected ContentBean mBean;
    protected TextView mQuestion;

    public BaseQuestionView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        mQuestion = new TextView(context);
        addView(mQuestion);
    }

    public void setData(ContentBean bean) {
        mBean = bean;
        mQuestion.setText(bean.getNo() + ". " + (bean.getContent() == null ? "" : bean.getContent()));
        showAnswer(bean);
    }

    /** Builds the answer part for the question. */
    protected abstract void showAnswer(ContentBean bean);

    /** The answer given, or null when the question is unanswered. */
    public abstract EvaluationResultBean.EvaluationItemBean getData();
}
