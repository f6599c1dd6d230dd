/*
 * Lists customer follow-up records, one row per CustomerTrace, with a background chosen by the
 * type given at construction. Rows reuse convertView but look up every child view again on each
 * call.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.CustomerTrace;
import jeez.pms.mobilesys.R;

public class CustomerTraceAdapter extends BaseAdapter{

	private Context context;
	/**
	 * 0 gives white rows and 1 gives the background5 drawable; other values leave the background
	 * as the layout or a recycled view had it.
	 */
	private int type;
	/**
	 * Public and read live, so changes to it appear once the list is refreshed.
	 */
	public  List<CustomerTrace> list;
	public CustomerTraceAdapter(List<CustomerTrace> list,Context context,int type){
		this.list=list;
		this.context=context;
		this.type=type;
	}
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is made each call and never stored as the tag, so the view lookups are
		// repeated for every row.
		ViewHolder viewHolder=new ViewHolder();
		CustomerTrace customertrace=list.get(position);
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.customertraceitem, null);
		}		
		viewHolder.tv_date=(TextView)convertView.findViewById(R.id.tv_date);
		viewHolder.tv_item=(TextView)convertView.findViewById(R.id.tv_item);
		viewHolder.tv_feedback=(TextView)convertView.findViewById(R.id.tv_feedback);
		viewHolder.tv_reason=(TextView)convertView.findViewById(R.id.tv_reason);
		viewHolder.tv_demand=(TextView)convertView.findViewById(R.id.tv_demand);
		viewHolder.tv_nexttime=(TextView)convertView.findViewById(R.id.tv_nexttime);
		viewHolder.tv_nextitem=(TextView)convertView.findViewById(R.id.tv_nextitem);
		viewHolder.tv_result=(TextView)convertView.findViewById(R.id.tv_result);
		viewHolder.tv_description=(TextView)convertView.findViewById(R.id.tv_description);
		viewHolder.ll_customertrace=(LinearLayout)convertView.findViewById(R.id.ll_customertrace);
		
		if(type==0){
			viewHolder.ll_customertrace.setBackgroundColor(Color.WHITE);
		}else if(type==1){
			viewHolder.ll_customertrace.setBackgroundResource(R.drawable.background5);
		}
		
		
		// A null entry keeps whatever text a recycled view held; for a non-null entry the record
		// itself, not the holder, becomes the tag.
		if(customertrace!=null){
			viewHolder.tv_date.setText(customertrace.getDate());
			viewHolder.tv_item.setText(customertrace.getItem());
			viewHolder.tv_feedback.setText(customertrace.getFeedback());
			viewHolder.tv_reason.setText(customertrace.getReason());
			viewHolder.tv_demand.setText(customertrace.getDemand());
			viewHolder.tv_nexttime.setText(customertrace.getNexttime());
			viewHolder.tv_nextitem.setText(customertrace.getNextitem());
			viewHolder.tv_result.setText(customertrace.getResult());
			viewHolder.tv_description.setText(customertrace.getDescription());
			convertView.setTag(customertrace);
		}		
		return convertView;
	}

	static class ViewHolder {
		private TextView tv_date;
		private TextView tv_item;
		private TextView tv_feedback;
		private TextView tv_reason;
		private TextView tv_demand;
		private TextView tv_nexttime;
		private TextView tv_nextitem;
		private TextView tv_result;
		private TextView tv_description;
		
		
		private LinearLayout ll_customertrace; 
	}

}
