package jeez.pms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.AffixViewModel;
import jeez.pms.mobilesys.R;

/**
 * Rows of the affix (seal) request list. Each row view is tagged with its AffixViewModel, which
 * the list's click and context menu read back.
 */
public class AffixAdapter extends BaseAdapter {

    private Context mContext;
    public List<AffixViewModel> mSource;

    public AffixAdapter(Context context, List<AffixViewModel> list) {
        this.mContext = context;
        this.mSource = list;
    }

    @Override
    public int getCount() {
        return mSource == null ? 0 : mSource.size();
    }

    @Override
    public Object getItem(int position) {
        return mSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_affix, null);
        }
        AffixViewModel affix = mSource.get(position);
        TextView tvSubject = (TextView) convertView.findViewById(R.id.tv_affix_subject);
        TextView tvTime = (TextView) convertView.findViewById(R.id.tv_affix_time);
        TextView tvOrg = (TextView) convertView.findViewById(R.id.tv_affix_org);
        TextView tvStatus = (TextView) convertView.findViewById(R.id.tv_affix_status);
        tvSubject.setText(affix.getSubject());
        tvTime.setText(affix.getTime());
        tvOrg.setText(affix.getOrgName() + " " + affix.getDeptName());
        tvStatus.setText(affix.getIsDealed() ? "已处理" : "未处理");
        convertView.setTag(affix);
        return convertView;
    }
}
