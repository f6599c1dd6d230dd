package jeez.pms.view.calendar;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Date picker dialog. Months are 1 to 12 both in setSelectedDate and in onDateChoose.
 */
public class DatePickerDialogFragment extends DialogFragment {

    protected int mYear, mMonth, mDay;
    private OnDateChooseListener mListener;

    public interface OnDateChooseListener {
        void onDateChoose(int year, int month, int day);
    }

    public DatePickerDialogFragment() {
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH) + 1;
        mDay = c.get(Calendar.DAY_OF_MONTH);
    }

    public void setSelectedDate(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;
    }

    public void setOnDateChooseListener(OnDateChooseListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                setSelectedDate(year, month + 1, dayOfMonth);
                if (mListener != null) {
                    mListener.onDateChoose(year, month + 1, dayOfMonth);
                }
            }
        }, mYear, mMonth - 1, mDay);
    }
}
