/*
 * Shows a list of HouseBean rows, each with a name, an amount followed by 元, and a checkbox whose
 * state comes from boolArray. The constructor marks every position that exists at that moment as
 * checked. Callers may read or change boolArray directly, and getView copies the value for each
 * position into the checkbox whenever that row is drawn.
 */
package jeez.pms.mobilesys.fees;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.HomeBean;
import jeez.pms.bean.HouseBean;
import jeez.pms.mobilesys.R;

public class FeeForeAdapter extends BaseAdapter {
	private static final String tag = FeeForeAdapter.class.getSimpleName();
	private List<HouseBean> list = new ArrayList<HouseBean>();
	private Context context;
	/**
	 * Checked state keyed by list position. SparseBooleanArray.get returns false for a key that
	 * was never put, so positions added to the list after construction show as unchecked.
	 */
	public SparseBooleanArray boolArray = new SparseBooleanArray();

	
	public FeeForeAdapter(Context context, List<HouseBean> list) {
		super();
		this.context = context;
		this.list = list;
		initData();
	}
    private void initData(){
    	// Runs once, against the list size at construction time.
    	for(int i=0;i<list.size();i++){
    		boolArray.put(i, true);
    	}
    }
	public int getCount() {
		return list.size();
	}

	public HouseBean getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public void getDelete(HomeBean homeBean){
		list.remove(homeBean);
	}
	/**
	 * Inflates a fresh row on every call instead of reusing convertView, so nothing carries over
	 * from a previously shown row. The amount string is shown unchanged with 元 appended, and the
	 * time field is cleared and hidden.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		HouseBean bean = list.get(position);

		View view = LayoutInflater.from(context).inflate(
				R.layout.jz_item_arrearage_fee, null);

		TextView txt_Name = (TextView)view.findViewById(R.id.txt_name);
		TextView txt_money_three = (TextView)view.findViewById(R.id.txt_money_three);
		TextView txt_money_four = (TextView)view.findViewById(R.id.txt_money_four);
		TextView txt_time = (TextView)view.findViewById(R.id.txt_time);
		TextView txt1 = (TextView)view.findViewById(R.id.textview);
		CheckBox checkbox = (CheckBox)view.findViewById(R.id.mCheckBox);
		txt_Name.setText("" + bean.getName());

		String  money = bean.getAmount();
		if (money.indexOf(".")>-1) {
			int index=money.indexOf(".");
			String mo1= money.substring(0, index);
			String mo2=money.substring(index, money.length());
		
		}
		txt_money_three.setText("");
		txt_money_four.setText(money+"元");
		txt_time.setText("");
		txt_time.setVisibility(View.GONE);
		// The checkbox only mirrors boolArray here. Nothing in the adapter writes a tap back into
		// the array.
		checkbox.setChecked(boolArray.get(position));
		return view;
	}

}
