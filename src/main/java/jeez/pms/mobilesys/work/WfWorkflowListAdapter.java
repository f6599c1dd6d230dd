package jeez.pms.mobilesys.work;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.WfWorkflowBean;

/**
 * Rows of MyProcessActivity's workflow list: name, then number and type. Each row's tag is its
 * WfWorkflowBean, which the list's click handler reads.
 */
public class WfWorkflowListAdapter extends BaseAdapter {

    private final Context context;
    private final List<WfWorkflowBean> list;

    public WfWorkflowListAdapter(Context context, List<WfWorkflowBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        WfWorkflowBean bean = list.get(position);
        TextView name = (TextView) convertView.findViewById(android.R.id.text1);
        TextView info = (TextView) convertView.findViewById(android.R.id.text2);
        name.setText(bean.getWfWorkflowName());
        String type = bean.getWfWorkflowType() == null ? "" : bean.getWfWorkflowType();
        info.setText(bean.getWfWorkfloNumber() + "  " + type);
        convertView.setTag(bean);
        return convertView;
    }
}
