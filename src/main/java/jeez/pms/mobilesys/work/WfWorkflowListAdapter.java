package jeez.pms.mobilesys.work;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.WfWorkflowBean;
import jeez.pms.common.CommonHelper;
import jeez.pms.mobilesys.R;

/**
 * Rows of the workflows the user may start (MyProcessActivity). Each row is tagged with its
 * WfWorkflowBean, which the list's click listener reads back.
 */
public class WfWorkflowListAdapter extends BaseAdapter {
    private Context cxt;
    private List<WfWorkflowBean> list;

    public WfWorkflowListAdapter(Context cxt, List<WfWorkflowBean> list) {
        this.cxt = cxt;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public WfWorkflowBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(cxt).inflate(R.layout.wfworkflow_list_item, parent, false);
        }
        WfWorkflowBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_workflow_name)).setText(bean.getWfWorkflowName());
        ((TextView) convertView.findViewById(R.id.tv_workflow_number)).setText(bean.getWfWorkfloNumber());
        CommonHelper.GetItemInfoType(cxt, bean.getDataEntityID(),
                (ImageView) convertView.findViewById(R.id.iv_info_type));
        convertView.setTag(bean);
        return convertView;
    }
}
