/*
 * Shows a list of UndertakeBean entries, one row each, with the organisation and bill number in
 * one field and the date range in a second field.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.UndertakeBean;
import jeez.pms.mobilesys.R;

public class UndertakeListAdapter extends ArrayAdapter<UndertakeBean> {

    private static final String tag = UndertakeListAdapter.class.getSimpleName();

    private Context cxt = null;
    public List<UndertakeBean> list = null;

    public UndertakeListAdapter(Context context, int textViewResourceId, List<UndertakeBean> objects) {
        // The resource id goes to ArrayAdapter, but getView inflates jz_item_undertake_list
        // itself.
        super(context, textViewResourceId, objects);
        this.cxt = context;
        this.list = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh;
        // The holder kept in the view's tag saves the lookups when a row is recycled.
        if (null == convertView) {
            convertView = LayoutInflater.from(cxt).inflate(R.layout.jz_item_undertake_list, null);
            vh = new ViewHolder();
            vh.tvPlanName = (TextView) convertView.findViewById(R.id.tvPlanName);
            vh.tvPlanDate = (TextView) convertView.findViewById(R.id.tvPlanDate);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // The row is filled only when the list is non-null and has entries.
        if (null != list && !list.isEmpty()) {

            UndertakeBean plan = list.get(position);

            // Formats the text as OrgName(BillNo) and BeginDate~EndDate, joining the values
            // exactly as they are returned.
            vh.tvPlanName.setText(plan.getOrgName() + "(" + plan.getBillNo() + ")");
            vh.tvPlanDate.setText(plan.getBeginDate() + "~" + plan.getEndDate());
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView tvPlanName;
        private TextView tvPlanDate;
    }

}
