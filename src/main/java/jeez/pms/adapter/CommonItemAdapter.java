/*
 * Binds CommonItem names into plain text rows. The layout passed as the resource id must have a
 * TextView as its root, because the inflated view is cast straight to TextView. Each row's tag
 * holds the item's ID, and getItem returns the name string rather than the item.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.CommonItem;

/**
 * 适配器 CommonItemAdapter
 * 
 */
public class CommonItemAdapter extends ArrayAdapter {
	Context cxt;

	List<CommonItem> list;

	int rid = 0;

	public CommonItemAdapter(Context context, int textViewResourceId,
			List<CommonItem> list) {
		super(context, textViewResourceId, list);
		cxt = context;
		this.list = list;
		rid = textViewResourceId;
	}

	@Override
	public View getView(int position, View accessionstypeView, ViewGroup parent) {
		if (accessionstypeView == null) {
			// Inflated only when no recycled view is supplied; the cast below throws
			// ClassCastException if the layout root is not a TextView.
			accessionstypeView = LayoutInflater.from(cxt).inflate(rid, null);
		}

		TextView TrueNameView = (TextView) accessionstypeView;
		if (list != null && list.size() > 0) {
			CommonItem contactsModel = list.get(position);
			TrueNameView.setText(contactsModel.getName());
			TrueNameView.setTag(contactsModel.getID());
		}

		return TrueNameView;

	}

	@Override
	public String getItem(int position) {
		// An empty list or a null entry yields an empty string instead of a name.
		if (list != null && list.size() > 0) {
			CommonItem contactsModel = list.get(position);
			if (contactsModel != null)
				return contactsModel.getName();
		}

		return "";
	}

}
