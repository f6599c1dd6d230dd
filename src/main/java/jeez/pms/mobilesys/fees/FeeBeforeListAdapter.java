/*
 * Read-only adapter for prepaid balance rows: each call inflates a fresh row showing the toll item
 * name, the house number or "无房间" when it is empty, and the balance prefixed with ¥. The list
 * passed in is held by reference, so removals through getDelete change the caller's list too.
 */
package jeez.pms.mobilesys.fees;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.FeeBeforeItemBean;
import jeez.pms.bean.HomeBean;
import jeez.pms.mobilesys.R;

public class FeeBeforeListAdapter extends BaseAdapter {
	private static final String tag = FeeBeforeListAdapter.class
			.getSimpleName();

	private Context context;

	private List<FeeBeforeItemBean> list = new ArrayList<FeeBeforeItemBean> ();

	public FeeBeforeListAdapter(Context context,List<FeeBeforeItemBean> list){
		this.context=context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public FeeBeforeItemBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void getDelete(HomeBean bean) {
		list.remove(bean);
	}

	/**
	 * Removes by index; a removal that throws, such as an out-of-range index, is ignored and
	 * leaves the list unchanged.
	 */
	public void getDelete(int position)
	{
		try {
			list.remove(position);
		}catch(Exception ex){

		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FeeBeforeItemBean bean = list.get(position);
		View view = LayoutInflater.from(context).inflate(R.layout.jz_item_before_fee_list, null);
		TextView txt_TollItemName = (TextView) view.findViewById(R.id.txt_TollItemName);
		TextView txt_HouseNumber = (TextView) view.findViewById(R.id.txt_HouseNumber);
		TextView txt_BalanceAmount = (TextView) view.findViewById(R.id.txt_BalanceAmount);

		txt_TollItemName.setText(bean.getTollItemName()+"");
		// Null and empty house numbers both show the fallback text.
		if(!TextUtils.isEmpty(bean.getHouseNumber()))
		txt_HouseNumber.setText(bean.getHouseNumber()+"");
		else
			txt_HouseNumber.setText("无房间");
		txt_BalanceAmount.setText("¥"+bean.getBalanceAmount());
		return view;
	}
}
