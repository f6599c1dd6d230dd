package jeez.pms.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.ProblemType;
import jeez.pms.mobilesys.R;

/**
 * Problem types with one checkbox each. map holds each row's checked state by position; it
 * starts with the row whose name equals selectnames checked. The screen clears the map and
 * checks the tapped row itself, then refreshes.
 */
public class SelectProblemTypeAdapter extends BaseAdapter {

    private Context context;
    public List<ProblemType> list;
    public HashMap<Integer, Boolean> map = new HashMap<Integer, Boolean>();
    public String selectnames;

    public SelectProblemTypeAdapter(Context context, List<ProblemType> list, String selectnames) {
        this.context = context;
        this.list = list;
        this.selectnames = selectnames;
        for (int i = 0; i < list.size(); i++) {
            map.put(i, !TextUtils.isEmpty(selectnames) && selectnames.equals(list.get(i).getName()));
        }
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public ProblemType getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.probtypeitem, parent, false);
        }
        TextView tvTitle = (TextView) convertView.findViewById(R.id.title);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
        tvTitle.setText(list.get(position).getName());
        Boolean checked = map.get(position);
        checkBox.setChecked(checked != null && checked);
        return convertView;
    }
}
