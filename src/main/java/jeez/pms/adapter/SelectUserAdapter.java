package jeez.pms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.SortModel;
import jeez.pms.mobilesys.R;

/**
 * Rows of the users picked so far: name, then department and post.
 */
public class SelectUserAdapter extends BaseAdapter {

    private Context context;
    private List<SortModel> list;

    public SelectUserAdapter(Context context, List<SortModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public SortModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_user, parent, false);
        }
        SortModel user = list.get(position);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_user_name);
        TextView tvDept = (TextView) convertView.findViewById(R.id.tv_user_dept);
        tvName.setText(user.getName());
        String dept = user.getDepartment() == null ? "" : user.getDepartment();
        String post = user.getPost() == null ? "" : user.getPost();
        tvDept.setText(dept + (dept.length() > 0 && post.length() > 0 ? " / " : "") + post);
        return convertView;
    }
}
