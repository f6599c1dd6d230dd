/*
 * Shows a list of strings as a simple dialog list, with one text row per entry. Each row is
 * inflated fresh from the same layout, and the item ID is simply the row position.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jeez.pms.mobilesys.R;

public class DialogListAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;

	public DialogListAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public String getItem(int position) {
		// Returns null for an empty list; otherwise the position must be in range.
		return list.size() == 0 ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Ignores convertView and inflates a new row every time.
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_listview_dialog, null);
		TextView tv = (TextView) view.findViewById(R.id.tv_item_dialog);
		tv.setText(list.get(position));
		return view;
	}

}
