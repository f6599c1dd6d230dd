package jeez.pms.utils;

import android.text.InputFilter;
import android.widget.EditText;

import com.mitevia.common.view.SuperTextBox;

import jeez.pms.mobilesys.R;

/**
 * 限制输入框的最大字数
 */
public class LimitStrLengthUtil {

    public static void limitStrLength(SuperTextBox textBox, int maxLength) {
        EditText content = textBox.findViewById(R.id.et_content);
        content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
    }
}
