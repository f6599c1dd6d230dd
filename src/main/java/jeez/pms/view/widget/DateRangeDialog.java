/*
 * Dialog for picking a start and an end date as yyyy-MM-dd strings. setTitle and setDefaultDate
 * must be called before the view is created, because initData reads the title and the dates when
 * the base class inflates the layout. Tapping either date opens a DatePickerDialogFragment preset
 * to the shown value, and its choice updates both the label and startDate or endDate. The confirm
 * button hands the current pair to the listener and closes the dialog, while cancel only closes
 * it.
 */
package jeez.pms.view.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jeez.pms.mobilesys.R;
import jeez.pms.view.calendar.DatePickerDialogFragment;

public class DateRangeDialog extends JeezDialogFragment {


    private TextView tvStartDate, tvEndDate, tvTitle;
    private Button btnEnsure, btnCancel;
    private String startDate, endDate;
    private onDateChangeListener onDateChangeListener;
    private boolean isUseDefaultDate = true;
    private String title;


    @Override
    protected int setDialogView() {
        return R.layout.dialog_date_range;
    }


    @Override
    protected void initData() {

        tvStartDate = (TextView) findViewById(R.id.tv_date_start);
        tvEndDate = (TextView) findViewById(R.id.tv_date_end);

        btnEnsure = (Button) findViewById(R.id.btn_dialog_date_decide);
        btnCancel = (Button) findViewById(R.id.btn_dialog_date_cancel);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // A null title hides the heading row.
        if (title == null) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
        // The tags tell the shared picker callback which field a chosen date belongs to.
        tvStartDate.setTag("start");
        tvEndDate.setTag("end");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        // Unless setDefaultDate ran, this overwrites startDate and endDate each time the view is
        // created; e.g. on the 15th of a month the range runs from the 1st of the previous month
        // to that day.
        if (isUseDefaultDate) {
            // 默认范围：上个月1号至今天
            cal.add(Calendar.MONTH, -1);
            cal.set(Calendar.DAY_OF_MONTH, 1);
            startDate = dateFormat.format(cal.getTime());
            endDate = dateFormat.format(new Date(System.currentTimeMillis()));
        }
        tvStartDate.setText(startDate);
        tvEndDate.setText(endDate);

        tvStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDateDialog(tvStartDate);
            }
        });

        tvEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDateDialog(tvEndDate);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; without one, confirm only dismisses.
                if (onDateChangeListener != null)
                    onDateChangeListener.onDate(startDate, endDate);
                dismiss();
            }
        });
    }

    private void setDateDialog(final TextView textView) {
        DatePickerDialogFragment datePickerDialogFragment = new DatePickerDialogFragment();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            // parse only checks the text against yyyy-MM-dd, and the numbers for the picker come
            // from splitting on dashes. On ParseException the picker opens without a preset date.
            String valueDate = textView.getText().toString().trim();
            simpleDateFormat.parse(valueDate);
            String[] split = valueDate.split("-");
            datePickerDialogFragment.setSelectedDate(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        datePickerDialogFragment.setOnDateChooseListener(new DatePickerDialogFragment.OnDateChooseListener() {
            @Override
            public void onDateChoose(int year, int month, int day) {
                // Month and day are padded to two digits, e.g. 3 becomes 03 while 12 stays, so the
                // string matches the yyyy-MM-dd format that the dialog parses.
                String m = String.valueOf(month);
                String d = String.valueOf(day);
                if (month > 0 && m.length() == 1) {
                    m = "0" + m;
                }
                if (day > 0 && d.length() == 1) {
                    d = "0" + d;
                }
                String date = year + "-" + m + "-" + d;
                textView.setText(date);
                // Tag "start" updates startDate; any other tag updates endDate.
                if (textView.getTag().equals("start")) {
                    startDate = date;
                } else {
                    endDate = date;
                }
            }
        });
        datePickerDialogFragment.show(getFragmentManager(), "DatePickerDialogFragment");
    }

    /**
     * Turns off the built-in range so that initData shows these strings instead; they are not
     * validated.
     */
    public void setDefaultDate(String start, String end) {
        isUseDefaultDate = false;
        startDate = start;
        endDate = end;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public interface onDateChangeListener {
        void onDate(String start, String end);
    }

    public void setOnDateChangeListener(onDateChangeListener onDateChangeListener) {
        this.onDateChangeListener = onDateChangeListener;
    }
}
