/*
 * Spinner that calls its item-selected listener even when the position being set equals the
 * previous one, which the base Spinner does not report as a change. Each setSelection overload
 * first defers to the superclass, then fires the listener by hand on a repeat, and finally records
 * the position in lastPosition.
 */
package jeez.pms.view.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class RepeatSpinner extends Spinner {
    private static final String TAG = "ybz_spinner";

    public RepeatSpinner(Context context, int mode) {
        super(context, mode);
    }

    public RepeatSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RepeatSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RepeatSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
    }
    /**
     * Starts at 0, so a first call that sets position 0 already counts as a repeat and fires the
     * listener.
     */
    private int lastPosition=0;

    @Override
    public void setSelection(int position, boolean animate) {
        super.setSelection(position, animate);
        if (position == lastPosition) {
            if(getOnItemSelectedListener()!=null) {
                getOnItemSelectedListener().onItemSelected(this, getChildAt(position), position, 0);
            }
        }
        lastPosition=position;
    }

    public void setSelection(int position) {
        super.setSelection(position);
        if (position == lastPosition) {
            if(getOnItemSelectedListener()!=null) {
                getOnItemSelectedListener().onItemSelected(this, getChildAt(position), position, 0);
            }
        }
        lastPosition=position;
    }
}
