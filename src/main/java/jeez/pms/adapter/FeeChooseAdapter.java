/*
 * Shows a single-choice list of HouseBean entries, each with a name label, a checkbox and a
 * divider line. Selection lives in the public checkStatus list, which runs parallel to the house
 * list by index. initData clears every flag, sets the chosen index and refreshes, and getView
 * copies each flag into its row's checkbox. When setShowArea(true) has been called and the area
 * parses to a positive number, the area in square metres is added to the name.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.HomeBean;
import jeez.pms.bean.HouseBean;
import jeez.pms.mobilesys.R;

public class FeeChooseAdapter extends BaseAdapter {
	private Context context;
	private List<HouseBean> list;
	/**
	 * getView reads checkStatus.get(position) for each row, so this list needs an entry for every
	 * index of the house list.
	 */
	public List<Boolean> checkStatus;

	private boolean showArea;
	public FeeChooseAdapter(Context context, List<HouseBean> list, List<Boolean> checkStatus) {
		super();
		this.context = context;
		this.list = list;
		this.checkStatus = checkStatus;
	}
	
	public void setShowArea(boolean show){
        this.showArea = show;
    }
    
    /**
     * checkId must be within 0 to size-1, or the final set throws IndexOutOfBoundsException after
     * all the flags have already been cleared.
     */
    public void initData(int checkId){
        for(int i = 0 ;i< checkStatus.size();i++){
            checkStatus.set(i, false);//将所有checkbox的状态，暂时初始化为false
        }
        checkStatus.set(checkId, true);//将选中的这项的checkbox状态设置为true
        notifyDataSetChanged();
    }

	@Override
	public int getCount() {

        return list.size();
    }


    @Override
    public HouseBean getItem(int position) {
        return list.get(position);
    }

    /**
     * Removes the entry by equality and does not notify the list view, so the caller must call
     * notifyDataSetChanged before the list shows the change.
     */
    public void getDelete(HomeBean homeBean){

        list.remove(homeBean);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
		// No holder is used, so the three views are looked up again on every bind, whether the row
		// is new or recycled.
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_prob_select, null);
		}
		final TextView tv_pro_type = (TextView) view.findViewById(R.id.tv_pro_type);
		final CheckBox cb_pro_item = (CheckBox) view.findViewById(R.id.cb_pro_item);
		final View view_line = view.findViewById(R.id.view_line);
		
		// The checkbox is hidden when the hosting context's toString text contains either activity
		// name. The check is a plain text match.
		if (context.toString().contains("LoginActivity") || context.toString().contains("AttendanceNewActivity")) {
			cb_pro_item.setVisibility(View.INVISIBLE);
		}
		final HouseBean bean = list.get(position);
		tv_pro_type.setTextSize(14);
		try {
			if (bean.getArea()!=null) {
			    // With showArea true, the area "85.5" gives "Name(85.5平方米)". "0" or "-3" gives the
			    // name alone, and "abc" throws NumberFormatException, which the catch handles.
			    if(!(Float.parseFloat(bean.getArea()) <= 0)){
			        tv_pro_type.setText(showArea?bean.getName() + (bean.getArea().length()>0?("(" + bean.getArea() + "平方米)"):""): bean.getName());
                } else {
                    tv_pro_type.setText(bean.getName());
                }
			}else {
				tv_pro_type.setText(bean.getName());
			}
		} catch (Exception e) {
			// area is not a number (e.g. empty): show the name only
			tv_pro_type.setText(bean.getName());
		}
		Boolean isCheck = checkStatus.get(position);
		// A null flag counts as unchecked. Both branches set the checkbox explicitly because a
		// recycled row keeps its previous state.
		if (isCheck != null && isCheck) {
			cb_pro_item.setChecked(true);
		} else {
			cb_pro_item.setChecked(false);
		}
		// Only position 0 hides the divider. The other rows set it visible explicitly, because a
		// recycled row may come from position 0.
		if (position == 0) {
			view_line.setVisibility(View.GONE);
		}else {
			view_line.setVisibility(View.VISIBLE);
		}
		return view;
	}

}
