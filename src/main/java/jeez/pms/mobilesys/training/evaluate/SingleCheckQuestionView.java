package jeez.pms.mobilesys.training.evaluate;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A single-choice question: one radio button an option. An evaluated record shows its answer
 * and can't be changed.
 */
public class SingleCheckQuestionView extends BaseQuestionView {

    private final boolean mEvaluated;
    private RadioGroup mGroup;

    public SingleCheckQuestionView(Context context, boolean isEvaluate) {
        super(context);
        mEvaluated = isEvaluate;
    }

    @Override
    protected void showAnswer(ContentBean bean) {
        mGroup = new RadioGroup(getContext());
        if (bean.getOptions() != null) {
            for (String option : bean.getOptions()) {
                RadioButton button = new RadioButton(getContext());
                button.setId(generateViewId());
                button.setText(option);
                mGroup.addView(button);
                if (option.equals(bean.getAnswer())) {
                    button.setChecked(true);
                }
                button.setEnabled(!mEvaluated);
            }
        }
        addView(mGroup);
    }

    @Override
    public EvaluationResultBean.EvaluationItemBean getData() {
        RadioButton checked = mGroup == null ? null : (RadioButton) mGroup.findViewById(mGroup.getCheckedRadioButtonId());
        if (checked == null) {
            return null;
        }
        return new EvaluationResultBean.EvaluationItemBean(mBean.getID(), checked.getText().toString());
    }
}
