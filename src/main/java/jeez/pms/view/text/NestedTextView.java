/*
 * Scrollable TextView that, once its text has more lines than maxLines, lets the parent intercept
 * a drag only when the text has already reached the end it is being dragged toward.
 */
package jeez.pms.view.text;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 可判断滚动状态的TextView
 */
public class NestedTextView extends AppCompatTextView {
    boolean linkHit;
    float lastScrollY = 0.0f;

    boolean dontConsumeNonUrlClicks = true;


    public NestedTextView(Context context) {
        this(context, null);
    }

    public NestedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // ScrollingMovementMethod lets the view scroll its own overflowing text; focus is turned
        // off here and again in hasFocusable.
        setMovementMethod(ScrollingMovementMethod.getInstance());
        setFocusable(false);
    }

    /**
     * 手动调整是否父布局是否可以拦截滚动事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int lineCount = getLineCount();
        // Only text longer than maxLines takes part; up, cancel and any other action hand
        // interception back to the parent.
        if (lineCount > getMaxLines()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                lastScrollY = event.getRawY();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Overflow in pixels, which is the largest scrollY: e.g. line height 40, 10 lines
                // and maxLines 4 give 240.
                int ignoreHeight = getLineHeight() * lineCount - getLineHeight() * getMaxLines();
                // Positive when the finger moved up since the last event; raw screen Y is not
                // shifted by the view's own scrolling.
                float mStart = lastScrollY - event.getRawY();
                if (mStart > 0) {
                    // Within 5 px of the bottom the parent may intercept, otherwise the text keeps
                    // the drag; a downward drag releases the parent only at scrollY 0.
                    if (Math.abs(ignoreHeight - getScrollY()) < 5)
                        getParent().requestDisallowInterceptTouchEvent(false);
                    else getParent().requestDisallowInterceptTouchEvent(true);
                } else if (mStart < 0) {
                    if (getScrollY() == 0)
                        getParent().requestDisallowInterceptTouchEvent(false);
                    else getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastScrollY = event.getRawY();
            } else getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean hasFocusable() {
        return false;
    }
}
