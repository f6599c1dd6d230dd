/*
 * Renders a list of strings as a vertical timeline, one row per string, with connector lines drawn
 * above and below each entry.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jeez.pms.mobilesys.R;

public class SigninTrackAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;

    public SigninTrackAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView, which reads the list directly, is only called
        // when the list holds entries.
        return (list == null) ? 0 : list.size();
    }

    @Override
    public String getItem(int position) {
        return (list == null) ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on each call and ignores convertView.
        View view = View.inflate(context, R.layout.track_list_item, null);
        TextView tvLineTop = (TextView) view.findViewById(R.id.tv_line_top);
        TextView tvLineBottom = (TextView) view.findViewById(R.id.tv_line_bottom);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        // The first row hides its top connector and the last row hides its bottom one, so a single
        // entry shows neither; INVISIBLE keeps the space so the text stays aligned.
        if (position == 0) {
            tvLineTop.setVisibility(View.INVISIBLE);
        } else {
            tvLineTop.setVisibility(View.VISIBLE);
        }

        if (position == list.size() - 1) {
            tvLineBottom.setVisibility(View.INVISIBLE);
        } else {
            tvLineBottom.setVisibility(View.VISIBLE);
        }
        Log.i("SigninTrackAdapter", list.get(position));
        tvContent.setText(list.get(position));
        return view;
    }
}
