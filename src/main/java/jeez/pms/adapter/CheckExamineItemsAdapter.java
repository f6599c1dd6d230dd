package jeez.pms.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.ContentValue;
import jeez.pms.bean.ExamineItem;
import jeez.pms.bean.ExamineItems;
import jeez.pms.mobilesys.CheckExamineActivity;
import jeez.pms.mobilesys.R;

/**
 * Items of a quality check bill, grouped by check category. Each child row is one checked item:
 * its content, pass or fail, quality level, should/deducted points, and the problem, result and
 * reform texts. While the bill is editable (ReadOnly 0) the row's inputs write back through
 * CheckExamineActivity's setters, which also keep the bill's total points up to date; a
 * deletable item has a delete button.
 *
 * Rows are inflated anew on each call so that no text watcher is left on a recycled row.
 */
public class CheckExamineItemsAdapter extends BaseExpandableListAdapter {

    private List<ExamineItems> list;
    private List<ContentValue> qualityLevelList;
    private int groupDefaultExpanded;
    private int type;
    private int msgID;
    private Context context;
    private CheckExamineActivity activity;
    private int readOnly;

    public CheckExamineItemsAdapter(List<ExamineItems> list, List<ContentValue> qualityLevelList,
                                    int groupDefaultExpanded, int type, int msgID, Context context,
                                    CheckExamineActivity activity, int readOnly) {
        this.list = list;
        this.qualityLevelList = qualityLevelList;
        this.groupDefaultExpanded = groupDefaultExpanded;
        this.type = type;
        this.msgID = msgID;
        this.context = context;
        this.activity = activity;
        this.readOnly = readOnly;
    }

    public void setQualityLevellist(List<ContentValue> qualityLevelList) {
        this.qualityLevelList = qualityLevelList;
        notifyDataSetChanged();
    }

    public void setReadOnly(int readOnly) {
        this.readOnly = readOnly;
        notifyDataSetChanged();
    }

    private List<ExamineItem> children(int groupPosition) {
        List<ExamineItem> items = list.get(groupPosition).getExamineItem();
        return items == null ? new ArrayList<ExamineItem>() : items;
    }

    @Override
    public int getGroupCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children(groupPosition).size();
    }

    @Override
    public ExamineItems getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public ExamineItem getChild(int groupPosition, int childPosition) {
        return children(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_check_items_group, parent, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_parent_item_name);
        tvName.setText(list.get(groupPosition).getParentItemName());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_check_examine_child, parent, false);
        final ExamineItem item = getChild(groupPosition, childPosition);
        boolean editable = readOnly == 0;

        TextView tvItem = (TextView) view.findViewById(R.id.tv_examine_item);
        tvItem.setText(TextUtils.isEmpty(item.getItem()) ? item.getCheckContTypeName() : item.getItem());

        RadioGroup rgPass = (RadioGroup) view.findViewById(R.id.rg_examine_pass);
        RadioButton rbPass = (RadioButton) view.findViewById(R.id.rb_examine_pass);
        RadioButton rbNoPass = (RadioButton) view.findViewById(R.id.rb_examine_nopass);
        rbPass.setChecked(item.isIsPass());
        rbNoPass.setChecked(!item.isIsPass());
        rbPass.setEnabled(editable);
        rbNoPass.setEnabled(editable);
        rgPass.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                CheckExamineActivity.setItemisPass(groupPosition, childPosition, checkedId == R.id.rb_examine_pass);
            }
        });

        bindQualityLevel((Spinner) view.findViewById(R.id.sp_examine_level), item, groupPosition, childPosition, editable);

        EditText etShould = (EditText) view.findViewById(R.id.et_should_point);
        EditText etDeduct = (EditText) view.findViewById(R.id.et_deduct_point);
        etShould.setText(String.valueOf(item.getShouldPoint()));
        etDeduct.setText(String.valueOf(item.getDeductPoint()));
        etShould.setEnabled(editable);
        etDeduct.setEnabled(editable);
        etShould.addTextChangedListener(new AfterTextWatcher() {
            @Override
            void changed(String text) {
                CheckExamineActivity.setItemShouldPoint(groupPosition, childPosition, parsePoint(text));
            }
        });
        etDeduct.addTextChangedListener(new AfterTextWatcher() {
            @Override
            void changed(String text) {
                CheckExamineActivity.setItemDeductPoint(groupPosition, childPosition, parsePoint(text));
            }
        });

        bindText(view, R.id.et_check_content, item.getCheckContent(), editable, new AfterTextWatcher() {
            @Override
            void changed(String text) {
                item.setCheckContent(text);
            }
        });
        bindText(view, R.id.et_nopass_des, item.getNoPassDes(), editable, new AfterTextWatcher() {
            @Override
            void changed(String text) {
                item.setNoPassDes(text);
            }
        });
        bindText(view, R.id.et_check_result, item.getCheckResult(), editable, new AfterTextWatcher() {
            @Override
            void changed(String text) {
                item.setCheckResult(text);
            }
        });
        bindText(view, R.id.et_reform_content, item.getReformContent(), editable, new AfterTextWatcher() {
            @Override
            void changed(String text) {
                item.setReformContent(text);
            }
        });
        bindText(view, R.id.et_reform_result, item.getReformResult(), editable, new AfterTextWatcher() {
            @Override
            void changed(String text) {
                item.setReformResult(text);
            }
        });

        TextView tvEmployee = (TextView) view.findViewById(R.id.tv_examine_employee);
        tvEmployee.setText(item.getEmployee());

        TextView tvDelete = (TextView) view.findViewById(R.id.tv_examine_delete);
        tvDelete.setVisibility(editable && item.isCanDelete() ? View.VISIBLE : View.GONE);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckExamineActivity.setItemdelete(groupPosition, childPosition);
                CheckExamineActivity.setTotalPoints();
            }
        });
        return view;
    }

    private void bindQualityLevel(Spinner spinner, ExamineItem item, final int groupPosition,
                                  final int childPosition, boolean editable) {
        final List<ContentValue> levels = qualityLevelList == null ? new ArrayList<ContentValue>() : qualityLevelList;
        List<String> names = new ArrayList<String>();
        int selected = -1;
        for (int i = 0; i < levels.size(); i++) {
            names.add(levels.get(i).getText());
            if (levels.get(i).getValue() == item.getZldjID()) {
                selected = i;
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        if (selected >= 0) {
            spinner.setSelection(selected, false);
        }
        spinner.setEnabled(editable && levels.size() > 0);
        final int initial = selected >= 0 ? selected : 0;
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner reports its first selection on layout: only a change is stored.
                if (position != initial) {
                    ContentValue level = levels.get(position);
                    CheckExamineActivity.setItemMassGrade(groupPosition, childPosition, level.getText(), level.getValue());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private static void bindText(View row, int id, String text, boolean editable, TextWatcher watcher) {
        EditText et = (EditText) row.findViewById(id);
        et.setText(text);
        et.setEnabled(editable);
        et.addTextChangedListener(watcher);
    }

    private static float parsePoint(String text) {
        try {
            return TextUtils.isEmpty(text) ? 0 : Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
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
