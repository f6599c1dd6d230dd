package jeez.pms.view.calendar;

/**
 * Date picker that also carries a preselected time (hour 0-23, minute).
 */
public class DateTimePickerDialogFragment extends DatePickerDialogFragment {

    protected int mHour, mMinute;

    public void setSelectedTime(int hour, int minute) {
        mHour = hour;
        mMinute = minute;
    }
}
