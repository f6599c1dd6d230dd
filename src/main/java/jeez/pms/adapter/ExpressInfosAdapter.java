/*
 * Binds a list of ExpressInfo records to rows built from the item_express_info layout. getCount
 * and getItem treat a null list as empty. getView looks up the seven TextViews only when it
 * inflates a new row and keeps them in a ViewHolder stored as the row's tag, so a recycled row
 * skips those lookups. Each row shows the company name, the labelled tracking number, a signed or
 * unsigned status with a matching background, the receiver, a time, the address and the remark.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.ExpressInfo;
import jeez.pms.mobilesys.R;

public class ExpressInfosAdapter extends BaseAdapter {

	/**
	 * The list is kept by reference as passed, so changes the caller makes to it show up on the
	 * next refresh.
	 */
	private List<ExpressInfo> list;
	private Context context;

	public ExpressInfosAdapter(Context context, List<ExpressInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view asks getView for nothing.
		return list == null ? 0:list.size();
	}

	@Override
	public ExpressInfo getItem(int position) {
		return list == null ? null:list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a new row gets its views looked up. The holder travels on the row's tag, and the
		// else branch reads it back from a recycled row.
		if (convertView == null){
			convertView = View.inflate(context, R.layout.item_express_info, null);
			holder = new ViewHolder();
			holder.tv_ExComNa = (TextView) convertView.findViewById(R.id.tv_ExComNa);
			holder.tv_express_num = (TextView) convertView.findViewById(R.id.tv_express_num);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			holder.tv_receiver = (TextView) convertView.findViewById(R.id.tv_receiver);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.tv_marker = (TextView) convertView.findViewById(R.id.tv_marker);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		// The company name is written only when it is non-empty and not the literal text "null".
		// Otherwise tv_ExComNa is cleared.
		if (!TextUtils.isEmpty(list.get(position).getExpressRecordCompanyName())&&!list.get(position).getExpressRecordCompanyName().equals("null")) {
			holder.tv_ExComNa.setText(""+list.get(position).getExpressRecordCompanyName());
		}else {
			holder.tv_ExComNa.setText("");
		}
		holder.tv_express_num.setText("快递单号:"+list.get(position).getExpressNo());
		// An empty or null sign time marks the parcel as unsigned: the unsigned label, the "no"
		// background and the creation time are shown. Otherwise the signed label, the "yes"
		// background and the sign time are shown, so both fields are overwritten on a recycled
		// row.
		if (TextUtils.isEmpty(list.get(position).getSignTime())) {
			holder.tv_status.setText("未签收");
			holder.tv_status.setBackgroundResource(R.drawable.bg_training_evaluate_no);
			holder.tv_time.setText(list.get(position).getCreateTime());
		}else {
			holder.tv_status.setText("已签收");
			holder.tv_status.setBackgroundResource(R.drawable.bg_training_evaluate_yes);
			holder.tv_time.setText(list.get(position).getSignTime());
		}
		holder.tv_receiver.setText("收件人:"+list.get(position).getReciever());
		holder.tv_address.setText(list.get(position).getAddress());
		holder.tv_marker.setText(list.get(position).getRemark());
		return convertView;
	}
	
	/**
	 * Holds one row's TextViews, so rebinding a row only sets text and backgrounds.
	 */
	static class ViewHolder {
        TextView tv_status;
        TextView tv_receiver;
        TextView tv_time;
        TextView tv_address;
        TextView tv_ExComNa;
        TextView tv_express_num;
        TextView tv_marker;
    }

}
