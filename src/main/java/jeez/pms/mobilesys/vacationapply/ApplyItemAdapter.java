/*
 * Shows each VacationItem of a leave application as one row, filling nine text fields, and hides
 * single field rows according to TextBill visibility settings passed in through setTextBill. The
 * settings list starts empty, so every field shows until settings are set. Deleting an entry
 * removes it from the adapter's data list, sends message 11 to the optional Handler so its owner
 * can react, and then redraws the list.
 */
package jeez.pms.mobilesys.vacationapply;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.adapter.SuperListAdapter;
import jeez.pms.adapter.base.DetailBaseAdapter;
import jeez.pms.bean.TextBill;
import jeez.pms.bean.VacationItem;
import jeez.pms.mobilesys.R;

public class ApplyItemAdapter extends DetailBaseAdapter<VacationItem>{
	/**
	 * Only set by the three-argument constructor, so it can be null; delete checks for that before
	 * it sends message 11.
	 */
	private Handler hand;

	/**
	 * setTextBill replaces this reference with the caller's list, and each setUI call reads it
	 * again.
	 */
	private List<TextBill> TextList = new ArrayList<TextBill>();
	public ApplyItemAdapter(Context context, List<VacationItem> data) {
		super(context, data);
	}
	public ApplyItemAdapter(Context context, List<VacationItem> data,Handler hand) {
		super(data);
		this.hand = hand;
	}
	
	public void setTextBill(List<TextBill> textList) {
		// Rows that are already bound keep their current visibility until they are bound again.
		TextList = textList;
	}
	@Override
	protected int getLayoutId() {
		return R.layout.item_vacation_apply;
	}

	@Override
	protected void setUI(SuperListAdapter.ViewHolder holder, VacationItem t, int position,final Context context) {
		TextView tv_leaveitem = (TextView) holder.getItemView(R.id.tv_leaveitem);
		TextView tv_leavelastyear = (TextView) holder.getItemView(R.id.tv_leavelastyear);
		TextView tv_canleavedays = (TextView) holder.getItemView(R.id.tv_canleavedays);
		TextView tv_haveleavedays = (TextView) holder.getItemView(R.id.tv_haveleavedays);
		TextView tv_starttime = (TextView) holder.getItemView(R.id.tv_starttime);
		TextView tv_endtime = (TextView) holder.getItemView(R.id.tv_endtime);
		TextView tv_leavedays = (TextView) holder.getItemView(R.id.tv_leavedays);
		TextView tv_leavehours = (TextView) holder.getItemView(R.id.tv_leavehours);
		TextView tv_reason = (TextView) holder.getItemView(R.id.tv_reason);
		
		tv_leaveitem.setText(t.getLeaveitem());
		tv_leavelastyear.setText(t.getLeavelastyear());
		tv_canleavedays.setText(t.getCanleavedays());
		tv_haveleavedays.setText(t.getHaveleavedays());
		
		tv_starttime.setText(t.getStarttime());
		tv_endtime.setText(t.getEndtime());
		tv_leavedays.setText(t.getLeavedays());
		tv_leavehours.setText(t.getLeavehours());
		tv_reason.setText(t.getLeavereason());
		// For each setting, the first key its name contains picks one ly_ container row, and that
		// row is hidden only when isGONE equals "1"; for example, a name containing
		// "20738663_EndDate" with flag "1" hides ly_endtime. Any other flag value leaves the row
		// as it is, and a name that matches no key is skipped.
		if (TextList.size()>0) {
			for (int i = 0; i < TextList.size(); i++) {
				TextBill textBill = TextList.get(i);
				if (textBill.getBillNme().contains("20738663_FurloughItemID")) {
					if (textBill.getIsGONE().equals("1")) {
						holder.getItemView(R.id.ly_leaveitem).setVisibility(View.GONE);
					}
				}else if (textBill.getBillNme().contains("20738663_LastCanDays")) {
					if (textBill.getIsGONE().equals("1")) {
						holder.getItemView(R.id.ly_leavelastyear).setVisibility(View.GONE);
					}
				}else if (textBill.getBillNme().contains("20738663_CanDays")) {
					if (textBill.getIsGONE().equals("1")) {
						holder.getItemView(R.id.ly_canleavedays).setVisibility(View.GONE);
					}
				}else if (textBill.getBillNme().contains("20738663_AlreadyDays")) {
					if (textBill.getIsGONE().equals("1")) {
						holder.getItemView(R.id.ly_haveleavedays).setVisibility(View.GONE);
					}
				}else if (textBill.getBillNme().contains("20738663_BeginDate")) {
					if (textBill.getIsGONE().equals("1")) {
						holder.getItemView(R.id.ly_starttime).setVisibility(View.GONE);
					}
				}else if (textBill.getBillNme().contains("20738663_EndDate")) {
					if (textBill.getIsGONE().equals("1")) {
						holder.getItemView(R.id.ly_endtime).setVisibility(View.GONE);
					}
				}else if (textBill.getBillNme().contains("20738663_HolidayDays")) {
					if (textBill.getIsGONE().equals("1")) {
						holder.getItemView(R.id.ly_leavedays).setVisibility(View.GONE);
					}
				}else if (textBill.getBillNme().contains("20738663_HolidayHours")) {
					if (textBill.getIsGONE().equals("1")) {
						holder.getItemView(R.id.ly_leavehours).setVisibility(View.GONE);
					}
				}else if (textBill.getBillNme().contains("20738663_Description")) {
					if (textBill.getIsGONE().equals("1")) {
						holder.getItemView(R.id.ly_reason).setVisibility(View.GONE);
					}
				}

			}
			
		}
	}

	@Override
	public void delete(int position) {
		// With a null or empty list, nothing happens and no message is sent. Otherwise the
		// position must be a valid index, because List.remove throws for an index out of range.
		if(data != null && !data.isEmpty()){
			data.remove(position);
			if(hand != null){
				hand.sendEmptyMessage(11);
			}
			// The redraw runs after the handler message is posted.
			notifyDataSetChanged();
		}
	}
	@Override
	public void change(int position) {
	}
	
}
