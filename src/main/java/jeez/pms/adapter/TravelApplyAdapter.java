/*
 * Binds TravelApply records to list rows showing employee, gangwei, start and end times, their
 * joined range, day count, location, reason and the two amounts.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.TravelApply;
import jeez.pms.mobilesys.R;

public class TravelApplyAdapter extends BaseAdapter {
	private Context mContext;
	public List<TravelApply> mSource;

	public TravelApplyAdapter(Context cxt, List<TravelApply> list) {
		this.mContext = cxt;
		this.mSource = list;
	}

	@Override
	public int getCount() {
		return mSource.size();
	}

	@Override
	public Object getItem(int position) {
		return mSource.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		// Inflates only when no recycled view is given; all ten fields are rewritten below, so no
		// stale text survives.
		if (convertView == null) {
			v = LayoutInflater.from(mContext).inflate(
					R.layout.activity_travel_apply_list_item, null);
		} else {
			v = convertView;
		}

		TextView employee = (TextView) v.findViewById(R.id.tv_travel_employee);
		TextView gangwi = (TextView) v.findViewById(R.id.tv_gangwei);
		TextView startTime = (TextView) v
				.findViewById(R.id.tv_travel_starttime);
		TextView endTime = (TextView) v.findViewById(R.id.tv_travel_endtime);
		TextView days = (TextView) v.findViewById(R.id.tv_travel_days);
		TextView location = (TextView) v.findViewById(R.id.tv_travel_address);
		TextView cause = (TextView) v.findViewById(R.id.tv_travel_cause);
		TextView willCost = (TextView) v.findViewById(R.id.tv_travel_will_cost);
		TextView planCost = (TextView) v
				.findViewById(R.id.tv_travel_plan_cost);
		TextView timeText = (TextView) v.findViewById(R.id.tv_Travel_time);

		TravelApply ta = mSource.get(position);

		// Start and end appear unformatted, joined by ~, in addition to their own fields.
		timeText.setText(new StringBuilder().append(ta.getStartTime())
				.append("~").append(ta.getEndTime()).toString());
		employee.setText(ta.getEmployeeName());

		startTime.setText(ta.getStartTime());
		endTime.setText(ta.getEndTime());
		gangwi.setText(ta.getGangwei());
		// Day count with 天 appended, e.g. 3 becomes 3天.
		days.setText(new StringBuilder().append(ta.getDays()).append("天").toString());
		location.setText(ta.getLocation());
		cause.setText(ta.getReason());
		// Appending an empty string turns each amount into a String, so setText never receives a
		// bare int, which it would treat as a resource id.
		willCost.setText(ta.getPreAmount() + "");
		planCost.setText(ta.getExpectedAmount() + "");

		// The row view carries its record as the tag.
		v.setTag(ta);

		return v;
	}

}
