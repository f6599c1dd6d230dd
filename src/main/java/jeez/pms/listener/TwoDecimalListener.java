package jeez.pms.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import jeez.pms.utils.LimitDecimal;

/**
 * 输入框最多保留两位小数
 */
public class TwoDecimalListener implements TextWatcher {

    public TwoDecimalListener(EditText editText) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        LimitDecimal.limitTwoDecimal(s);
    }
}
