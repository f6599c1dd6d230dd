package jeez.pms.calendarview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jeez.pms.mobilesys.attendance.AttendanceNewActivity;

/**
 * Month grids from a first to a last date, one month a row. Tapping a day in range selects it
 * and broadcasts "HistoryRecordByDate" with the day as "DateTime" (yyyy-MM-dd). In the month of
 * the selected day, the attendance screen's day lists colour the days (normal green, abnormal
 * red, other orange, several records blue).
 */
public class CalendarPickerView extends ListView {

    public static final String ACTION_DATE = "HistoryRecordByDate";

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final List<Calendar> months = new ArrayList<>();
    private Calendar minCal;
    private Calendar maxCal;
    private Calendar selectedCal;
    private final MonthAdapter adapter = new MonthAdapter();

    public CalendarPickerView(Context context) {
        this(context, null);
    }

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setAdapter(adapter);
    }

    /**
     * Shows the months from minDate up to (not including) maxDate.
     */
    public FluentInitializer init(Date minDate, Date maxDate) {
        minCal = Calendar.getInstance();
        minCal.setTime(minDate);
        clearTime(minCal);
        maxCal = Calendar.getInstance();
        maxCal.setTime(maxDate);
        clearTime(maxCal);
        months.clear();
        Calendar month = (Calendar) minCal.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        while (month.before(maxCal)) {
            months.add((Calendar) month.clone());
            month.add(Calendar.MONTH, 1);
        }
        selectedCal = null;
        adapter.notifyDataSetChanged();
        return new FluentInitializer();
    }

    public class FluentInitializer {
        public FluentInitializer withSelectedDate(Date date) {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            clearTime(c);
            selectedCal = c;
            adapter.notifyDataSetChanged();
            for (int i = 0; i < months.size(); i++) {
                if (sameMonth(months.get(i), c)) {
                    setSelection(i);
                    break;
                }
            }
            return this;
        }
    }

    public Date getSelectedDate() {
        return selectedCal == null ? null : selectedCal.getTime();
    }

    private static void clearTime(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    private static boolean sameMonth(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.MONTH) == b.get(Calendar.MONTH);
    }

    private static boolean has(List<Integer> days, int day) {
        return days != null && days.contains(day);
    }

    private int dayColor(Calendar day) {
        if (selectedCal == null || !sameMonth(day, selectedCal)) {
            return Color.TRANSPARENT;
        }
        int d = day.get(Calendar.DAY_OF_MONTH);
        if (has(AttendanceNewActivity.AbnormalArr, d)) {
            return Color.rgb(0xf4, 0xb4, 0xb4);
        }
        if (has(AttendanceNewActivity.ManyArr, d)) {
            return Color.rgb(0xb4, 0xd4, 0xf4);
        }
        if (has(AttendanceNewActivity.OtherArr, d)) {
            return Color.rgb(0xf8, 0xd8, 0xa8);
        }
        if (has(AttendanceNewActivity.NormalArr, d)) {
            return Color.rgb(0xc0, 0xe8, 0xc0);
        }
        return Color.TRANSPARENT;
    }

    private void onDayClick(Calendar day) {
        selectedCal = day;
        adapter.notifyDataSetChanged();
        Intent intent = new Intent(ACTION_DATE);
        intent.putExtra("DateTime", new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(day.getTime()));
        getContext().sendBroadcast(intent);
    }

    private class MonthAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return months.size();
        }

        @Override
        public Object getItem(int position) {
            return months.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context ctx = parent.getContext();
            Calendar month = months.get(position);
            LinearLayout view = new LinearLayout(ctx);
            view.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(ctx);
            title.setGravity(Gravity.CENTER);
            title.setPadding(0, 16, 0, 16);
            title.setTextColor(Color.BLACK);
            title.setText(new SimpleDateFormat("yyyy年MM月", Locale.getDefault()).format(month.getTime()));
            view.addView(title);
            LinearLayout header = newWeekRow(ctx);
            for (String w : WEEK) {
                header.addView(newCell(ctx, w, Color.GRAY));
            }
            view.addView(header);
            Calendar day = (Calendar) month.clone();
            day.add(Calendar.DAY_OF_MONTH, -(day.get(Calendar.DAY_OF_WEEK) - 1));
            for (int week = 0; week < 6; week++) {
                LinearLayout row = newWeekRow(ctx);
                for (int i = 0; i < 7; i++) {
                    final Calendar cellDay = (Calendar) day.clone();
                    boolean inMonth = sameMonth(cellDay, month);
                    TextView cell = newCell(ctx, inMonth ? String.valueOf(cellDay.get(Calendar.DAY_OF_MONTH)) : "",
                            Color.BLACK);
                    if (inMonth) {
                        boolean selectable = !cellDay.before(minCal) && cellDay.before(maxCal);
                        if (selectedCal != null && selectedCal.equals(cellDay)) {
                            cell.setBackgroundColor(Color.rgb(0x33, 0x99, 0xff));
                            cell.setTextColor(Color.WHITE);
                        } else {
                            cell.setBackgroundColor(dayColor(cellDay));
                            cell.setTextColor(selectable ? Color.BLACK : Color.GRAY);
                        }
                        if (selectable) {
                            cell.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onDayClick(cellDay);
                                }
                            });
                        }
                    }
                    row.addView(cell);
                    day.add(Calendar.DAY_OF_MONTH, 1);
                }
                view.addView(row);
                if (!sameMonth(day, month)) {
                    break;
                }
            }
            return view;
        }

        private LinearLayout newWeekRow(Context ctx) {
            LinearLayout row = new LinearLayout(ctx);
            row.setOrientation(LinearLayout.HORIZONTAL);
            return row;
        }

        private TextView newCell(Context ctx, String text, int color) {
            TextView cell = new TextView(ctx);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, 18, 0, 18);
            cell.setText(text);
            cell.setTextColor(color);
            cell.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            return cell;
        }
    }
}
