package jeez.pms.adapter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import jeez.pms.bean.CommonItem;
import jeez.pms.bean.PlanCompletionDetail;
import jeez.pms.mobilesys.R;

/**
 * Task rows of a plan completion report. Each row shows the task and its previous completion,
 * and takes this time's completion text, percentage, completed items, start and end dates and
 * task status. Every shown task is also in saveDetailList, the list the screen checks and sends;
 * with ReadOnly 1 the inputs are disabled.
 *
 * Rows are inflated anew on each call so that no text watcher is left on a recycled row.
 */
public class PlanDetailsAdapter extends BaseAdapter {

    private Context context;
    private List<PlanCompletionDetail> list;
    private List<CommonItem> taskStatusList;
    private int readOnly;

    public PlanDetailsAdapter(Context context, List<PlanCompletionDetail> list, List<CommonItem> taskStatusList,
                              List<PlanCompletionDetail> saveDetailList, int readOnly) {
        this.context = context;
        this.list = list;
        this.taskStatusList = taskStatusList;
        this.readOnly = readOnly;
        for (PlanCompletionDetail detail : list) {
            if (!saveDetailList.contains(detail)) {
                saveDetailList.add(detail);
            }
        }
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public PlanCompletionDetail getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_plan_details, parent, false);
        final PlanCompletionDetail detail = list.get(position);
        boolean editable = readOnly != 1;

        ((TextView) view.findViewById(R.id.tv_task_name)).setText(detail.getNumber() + " " + detail.getName());
        ((TextView) view.findViewById(R.id.tv_task_description)).setText(detail.getTaskDescription());
        ((TextView) view.findViewById(R.id.tv_pre_complete)).setText(
                "上次完成情况：" + nonNull(detail.getPreCompleteInfo()) + "（" + nonNull(detail.getPrePecent()) + "%）");

        bindText(view, R.id.et_current_complete, detail.getCurrentCompleteInfo(), editable, new AfterTextWatcher() {
            @Override
            void changed(String text) {
                detail.setCurrentCompleteInfo(text);
            }
        });
        bindText(view, R.id.et_current_percent, detail.getCurrentPecent(), editable, new AfterTextWatcher() {
            @Override
            void changed(String text) {
                detail.setCurrentPecent(text);
            }
        });
        bindText(view, R.id.et_complete_item, detail.getCompleteItem(), editable, new AfterTextWatcher() {
            @Override
            void changed(String text) {
                detail.setCompleteItem(text);
            }
        });

        final TextView tvStart = (TextView) view.findViewById(R.id.tv_start_date);
        final TextView tvEnd = (TextView) view.findViewById(R.id.tv_end_date);
        tvStart.setText(detail.getStartDate());
        tvEnd.setText(detail.getEndDate());
        tvStart.setEnabled(editable);
        tvEnd.setEnabled(editable);
        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(tvStart, new DateSetter() {
                    @Override
                    public void set(String date) {
                        detail.setStartDate(date);
                    }
                });
            }
        });
        tvEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(tvEnd, new DateSetter() {
                    @Override
                    public void set(String date) {
                        detail.setEndDate(date);
                    }
                });
            }
        });

        bindStatus((Spinner) view.findViewById(R.id.sp_task_status), detail, editable);
        return view;
    }

    private void bindStatus(Spinner spinner, final PlanCompletionDetail detail, boolean editable) {
        final List<CommonItem> statuses = taskStatusList == null ? new ArrayList<CommonItem>() : taskStatusList;
        List<String> names = new ArrayList<String>();
        int selected = -1;
        for (int i = 0; i < statuses.size(); i++) {
            names.add(statuses.get(i).getName());
            if (statuses.get(i).getID() == detail.getPlanTaskStatusID()) {
                selected = i;
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        if (selected >= 0) {
            spinner.setSelection(selected, false);
        }
        spinner.setEnabled(editable && statuses.size() > 0);
        final boolean[] skipInitial = {selected < 0};
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (skipInitial[0]) {
                    skipInitial[0] = false;
                    return;
                }
                detail.setPlanTaskStatusID(statuses.get(position).getID());
                detail.setPlanTaskStatusName(statuses.get(position).getName());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void pickDate(final TextView target, final DateSetter setter) {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                String date = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
                target.setText(date);
                setter.set(date);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private static void bindText(View row, int id, String text, boolean editable, TextWatcher watcher) {
        EditText et = (EditText) row.findViewById(id);
        et.setText(text);
        et.setEnabled(editable);
        et.addTextChangedListener(watcher);
    }

    private static String nonNull(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }

    private interface DateSetter {
        void set(String date);
    }

    private abstract static class AfterTextWatcher implements TextWatcher {
        abstract void changed(String text);

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            changed(s.toString());
        }
    }
}
