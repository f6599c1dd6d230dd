/*
 * Adapts a list of IdNameBean entries for a spinner, showing each entry's name and exposing its
 * id. getView inflates its rows from the resource given to the constructor. The fixed drop-down
 * layout goes to ArrayAdapter, which builds the drop-down rows from it using the name text that
 * getItem returns.
 */
package jeez.pms.mobilesys.baoxiaodan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import jeez.pms.common.IdNameBean;
import jeez.pms.mobilesys.R;

/**
 * 自定义下拉菜单列表项适配器
 */
public class SpinnerTextViewAdapter extends ArrayAdapter {

	private int rid = 0;
	/** 上下文 */
	private Context cxt;
	/** 数据 */
	private List<IdNameBean> list;

	private int projectCost;

	public SpinnerTextViewAdapter(Context context, int resource,
			List<IdNameBean> objects) {
		super(context, R.layout.jz_item_textview_sp_drop, objects);
		cxt = context;
		list = objects;
		rid = resource;
	}

   public void setProjectCost(int projectCost){
	   this.projectCost=projectCost;
	   notifyDataSetChanged();
	   
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textview;
		if (convertView == null)
			textview = (TextView) LayoutInflater.from(cxt).inflate(rid, null);
		else
			textview = (TextView) convertView;
		IdNameBean item1 = list.get(position);
		textview.setText(item1.getName());
		// The id is stored as the view's tag, so a selection listener can read it without going
		// back to the list.
		textview.setTag(item1.getId());
		return textview;
	}
	
	@Override
	public String getItem(int position) {
		IdNameBean item = list.get(position);
		return item.getName();
	}
	
	@Override
	public long getItemId(int position) {
		IdNameBean item = list.get(position);
		return item.getId();
	}
}
