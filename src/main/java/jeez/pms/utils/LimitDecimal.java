package jeez.pms.utils;

import android.text.Editable;
import android.text.InputType;
import android.widget.EditText;

import jeez.pms.listener.TwoDecimalListener;

/**
 * 金额、数量输入的小数位限制
 */
public class LimitDecimal {

    /**
     * 截去第二位以后的小数，"." 开头时补 0
     */
    public static String limitTwoDecimal(String s) {
        return limit(s, 2);
    }

    public static void limitTwoDecimal(Editable s) {
        limitEditable(s, 2);
    }

    public static void limitFourDecimal(Editable s) {
        limitEditable(s, 4);
    }

    public static void limitTwoDecimalForEditText(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.addTextChangedListener(new TwoDecimalListener(editText));
    }

    private static void limitEditable(Editable s, int digits) {
        String limited = limit(s.toString(), digits);
        if (!limited.equals(s.toString())) {
            s.replace(0, s.length(), limited);
        }
    }

    private static String limit(String s, int digits) {
        if (s.startsWith(".")) {
            s = "0" + s;
        }
        int dot = s.indexOf('.');
        if (dot >= 0 && s.length() - dot - 1 > digits) {
            s = s.substring(0, dot + digits + 1);
        }
        return s;
    }
}
