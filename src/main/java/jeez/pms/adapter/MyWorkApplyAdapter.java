/*
 * Fills a simpler list row for each WorkItemInfo, with a bold subject, the content, the send time
 * and a type icon chosen by CommonHelper from the entity ID. Rows are reused through a view holder
 * kept under a keyed tag.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.WorkItemInfo;
import jeez.pms.common.CommonHelper;
import jeez.pms.mobilesys.R;

public class MyWorkApplyAdapter extends ArrayAdapter<WorkItemInfo> {
    public List<WorkItemInfo> list;
    private Context cxt;

    public MyWorkApplyAdapter(Context cxt, int textViewResourceId,
                              List<WorkItemInfo> objects) {
        super(cxt, textViewResourceId, objects);
        this.cxt = cxt;
        list = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is stored under the R.id.undeal_entity_vh key because the plain tag is
        // overwritten with the WorkItemInfo below.
        if (convertView == null) {
            convertView = LayoutInflater.from(cxt).inflate(R.layout.my_work_apply_list, null);
            holder = new ViewHolder();
            holder.ivType = ((ImageView) convertView.findViewById(R.id.iv_info_type));
            holder.tv1 = ((TextView) convertView.findViewById(R.id.tv_apply_subject));
            holder.tv2 = ((TextView) convertView.findViewById(R.id.tv_apply_content));
            holder.tv3 = ((TextView) convertView.findViewById(R.id.tv_applytime));
            convertView.setTag(R.id.undeal_entity_vh, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.undeal_entity_vh);
        }
        // With no data, a new or recycled row is returned without being filled.
        if (list == null || list.isEmpty()) {
            return convertView;
        }
        final WorkItemInfo info = list.get(position);
        holder.tv1.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        holder.tv1.setText(info.getSubject());
        holder.tv2.setText(info.getContent());
        holder.tv3.setText(info.getSendTime());
        int entityID = info.getEntityID();
        // CommonHelper sets holder.ivType's image according to entityID.
        CommonHelper.GetItemInfoType(cxt, entityID, holder.ivType);
        convertView.setTag(info);
        return convertView;
    }

    private class ViewHolder {
        private ImageView ivType;
        private TextView tv1, tv2, tv3;

    }
}
