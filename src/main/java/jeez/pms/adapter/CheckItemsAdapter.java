package jeez.pms.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.Issue;
import jeez.pms.bean.ParentItem;
import jeez.pms.bean.UndertakeCheckItem;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.undertakecheck.CheckProblemActivity;
import jeez.pms.mobilesys.undertakecheck.UndertakeCheckActivity;
import jeez.pms.view.MyListView;

/**
 * Items of a handover check bill, grouped by parent item. Each child row shows the item's name,
 * its conclusion and problem types, and its recorded problems (IssueAdapter). While the bill is
 * editable, "新增问题" opens the problem screen for a new problem (issuePosition -1, request code
 * 12), whose result the check screen adds to the item.
 *
 * checktype 0 shows the first check's conclusion and 1 the recheck's. type 2 and 3, and
 * ReadOnly 1, make the bill view-only.
 */
public class CheckItemsAdapter extends BaseExpandableListAdapter {

    public List<ParentItem> list;
    public int type;
    public int ReadOnly;
    public boolean islocal;
    public String checkDate;
    private int checktype;
    private Context context;
    private UndertakeCheckActivity activity;

    public CheckItemsAdapter(List<ParentItem> list, int checktype, int type, Context context,
                             UndertakeCheckActivity activity, boolean islocal, int ReadOnly, String checkDate) {
        this.list = list;
        this.checktype = checktype;
        this.type = type;
        this.context = context;
        this.activity = activity;
        this.islocal = islocal;
        this.ReadOnly = ReadOnly;
        this.checkDate = checkDate;
    }

    private List<UndertakeCheckItem> children(int groupPosition) {
        ParentItem parent = list.get(groupPosition);
        if (parent.getUndertakeCheckItems() == null
                || parent.getUndertakeCheckItems().getUndertakeCheckItems() == null) {
            return new ArrayList<UndertakeCheckItem>();
        }
        return parent.getUndertakeCheckItems().getUndertakeCheckItems();
    }

    private boolean isEditable() {
        // The same rule as IssueAdapter's: read-only bills and types 2 and 3 are view-only.
        return ReadOnly != 1 && type != 2 && type != 3;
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
    public ParentItem getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public UndertakeCheckItem getChild(int groupPosition, int childPosition) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_check_items_child, parent, false);
        }
        final UndertakeCheckItem item = getChild(groupPosition, childPosition);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_check_item_name);
        TextView tvConclusion = (TextView) convertView.findViewById(R.id.tv_check_conclusion);
        TextView tvClassify = (TextView) convertView.findViewById(R.id.tv_ques_classify);
        TextView tvAddIssue = (TextView) convertView.findViewById(R.id.tv_add_issue);
        MyListView lvIssues = (MyListView) convertView.findViewById(R.id.lv_issues);

        tvName.setText(item.getCheckItemName());
        if (checktype == 1) {
            tvConclusion.setText(item.getReConclusionID() == 0 ? "" : "复验结论：" + item.getReConclusionID());
        } else {
            tvConclusion.setText(item.getConclusion());
        }
        tvClassify.setText(item.getQuesClassify());

        List<Issue> issues = item.getIssues() == null ? null : item.getIssues().getIssues();
        lvIssues.setAdapter(new IssueAdapter(context, issues, activity, groupPosition, childPosition, item, this));

        tvAddIssue.setVisibility(isEditable() ? View.VISIBLE : View.GONE);
        tvAddIssue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CheckProblemActivity.class);
                intent.putExtra("quests", item.getQuests());
                intent.putExtra("checkDate", checkDate);
                intent.putExtra("groupPosition", groupPosition);
                intent.putExtra("childPosition", childPosition);
                intent.putExtra("issuePosition", -1);
                intent.putExtra("type", islocal ? type : 3);
                intent.putExtra("local", islocal ? 0 : 1);
                intent.putExtra("phototype", islocal ? 26 : 24);
                intent.putExtra("DetailID", item.getDetailID());
                intent.putExtra("outId", item.getMsgID());
                activity.startActivityForResult(intent, 12);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
