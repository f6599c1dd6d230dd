package jeez.pms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A ClearEditText in a box; android:hint and android:inputType of the layout apply to it.
 */
public class TextBoxWithClear extends LinearLayout {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private ClearEditText mEditText;

    public TextBoxWithClear(Context context) {
        this(context, null);
    }

    public TextBoxWithClear(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEditText = new ClearEditText(context);
        mEditText.setSingleLine(true);
        if (attrs != null) {
            int hintRes = attrs.getAttributeResourceValue(ANDROID_NS, "hint", 0);
            String hint = hintRes != 0 ? context.getString(hintRes) : attrs.getAttributeValue(ANDROID_NS, "hint");
            if (hint != null) {
                mEditText.setHint(hint);
            }
            int inputType = attrs.getAttributeIntValue(ANDROID_NS, "inputType", -1);
            if (inputType != -1) {
                mEditText.setInputType(inputType);
            }
        }
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText get() {
        return mEditText;
    }
}
