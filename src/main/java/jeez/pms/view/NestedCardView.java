/*
 * Card that, on each touch-down, finds the nearest ScrollView ancestor and tells it not to
 * intercept the gesture. Swipes that start on the card then stay with the card instead of
 * scrolling the outer view.
 */
package jeez.pms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ScrollView;

import androidx.cardview.widget.CardView;

public class NestedCardView extends CardView {

    public NestedCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN)// 手指按下
        {
            ViewParent p = recursionViewParent(getParent());// 获取最近的ScrollView父控件
            if (p instanceof ScrollView) {
                p.requestDisallowInterceptTouchEvent(true);// 禁止父控件拦截
            }
            else if (p != null)
            {
                p.requestDisallowInterceptTouchEvent(false);// 允许父控件拦截
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Walks up the parent chain recursively and returns the first ScrollView, or null once the top
     * of the hierarchy is passed.
     */
    private ViewParent recursionViewParent(ViewParent view)
    {
        if(view instanceof ScrollView || view == null)
            return view;
        return recursionViewParent(view.getParent());
    }
}
