/*
 * Lists the issues recorded against one undertake-check item, one row per Issue showing a numbered
 * label and the issue type name. Tapping a row starts CheckProblemActivity for a result and passes
 * it the item's quests and IDs, the group, child and issue positions, and the Issue itself. The
 * "type" mode, the "local" flag and the photo type sent along are chosen from the islocal,
 * ReadOnly, type and checkDate fields of the CheckItemsAdapter given at construction. Those fields
 * are read when a row is tapped, not when the row is built.
 */
package jeez.pms.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.Issue;
import jeez.pms.bean.UndertakeCheckItem;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.undertakecheck.CheckProblemActivity;

public class IssueAdapter extends BaseAdapter {

    private Context context;
    private List<Issue> list;
    private Activity activity;
    private int groupPosition;
    private int childPosition;
    private UndertakeCheckItem undertakeCheck;
    /**
     * Shared with the owning list adapter; its public fields are read inside the click handler, so
     * changes made to them after this adapter is built still reach the started activity.
     */
    private CheckItemsAdapter ItemsAdapter;

    public IssueAdapter(Context context, List<Issue> list, Activity activity, int groupPosition, int childPosition, UndertakeCheckItem undertakeCheck, CheckItemsAdapter itemsAdapter) {
        this.context = context;
        this.list = list;
        this.activity = activity;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.undertakeCheck = undertakeCheck;
        this.ItemsAdapter = itemsAdapter;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Issue getItem(int position) {
        // Returns null for a null or empty list; for a non-empty list, a position out of range
        // throws from List.get.
        if (list != null && list.size() != 0) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so each row gets
        // its own holder and its own click listener.
        View view = View.inflate(context, R.layout.item_issue_undertake_check, null);
        ViewHorder horder = new ViewHorder();
        horder.tv_pro_name = (TextView) view.findViewById(R.id.tv_pro_name);
        horder.tv_pro_num = (TextView) view.findViewById(R.id.tv_pro_num);
        horder.rl_pro = (RelativeLayout) view.findViewById(R.id.rl_pro);
        final Issue issue = list.get(position);
        // The label is the fixed prefix plus the 1-based position, so position 0 shows 问题1.
        horder.tv_pro_num.setText("问题" + (position + 1));
        horder.tv_pro_name.setText(issue.getIssueTypeName());
        horder.rl_pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(context, CheckProblemActivity.class);
                intent1.putExtra("quests", undertakeCheck.getQuests());
                intent1.putExtra("checkDate", ItemsAdapter.checkDate);
                intent1.putExtra("groupPosition", groupPosition);
                intent1.putExtra("childPosition", childPosition);
                intent1.putExtra("issuePosition", position);
                intent1.putExtra("issue", issue);
                if (ItemsAdapter.islocal) {
                    // Read-only mode, or type 2 or 3, sends type 0 in both branches; otherwise a
                    // local item passes its own type through (type 1 stays 1), while a remote item
                    // is sent as 3 below.
                    if (ItemsAdapter.ReadOnly == 1 || ItemsAdapter.type == 2 || ItemsAdapter.type == 3) {
                        intent1.putExtra("type", 0);
                    } else {
                        intent1.putExtra("type", ItemsAdapter.type);
                    }
                    intent1.putExtra("phototype", 26);
                    intent1.putExtra("local", 0);
                } else {
                    if (ItemsAdapter.ReadOnly == 1 || ItemsAdapter.type == 2 || ItemsAdapter.type == 3) {
                        intent1.putExtra("type", 0);
                    } else {
                        intent1.putExtra("type", 3);
                    }
                    intent1.putExtra("local", 1);
                    intent1.putExtra("accessoriesid", 0);
                    intent1.putExtra("phototype", 24);
                    ArrayList<String> pictureurl = null;
                    intent1.putStringArrayListExtra("picstr", pictureurl);
                    intent1.putExtra("ItemPhotos", pictureurl);
                }
                intent1.putExtra("DetailID", undertakeCheck.getDetailID());
                intent1.putExtra("outId", undertakeCheck.getMsgID());
                // Request code 13 lets the hosting activity recognise this result in
                // onActivityResult.
                activity.startActivityForResult(intent1, 13);
            }
        });
        return view;
    }

    class ViewHorder {
        TextView tv_pro_name;
        TextView tv_pro_num;
        RelativeLayout rl_pro;
    }
}
