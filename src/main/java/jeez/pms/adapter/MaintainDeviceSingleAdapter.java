/*
 * Shows equipment as rows for picking one item: tapping the row or its checkbox clears the other
 * items' isSelected flags, marks the tapped one and reports its position to the optional
 * OnSelectSingleItemListener. The adapter does not redraw itself after a pick, so the checkboxes
 * of other rows change only once the list is redrawn. Items whose epuipMentPlanDateIDs contains
 * this plan date ID are not disabled here, but they keep their flag when the others are cleared.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import jeez.pms.bean.MaintainEquipment;
import jeez.pms.common.Config;
import jeez.pms.mobilesys.R;

/**
 *  装备保养计划新建 -设备适配器
 */
public class MaintainDeviceSingleAdapter extends BaseAdapter {
	private Context mContext;
	private List<MaintainEquipment> mList;
	/**
	 * Optional; when it is null, a pick still updates the data but notifies no one.
	 */
	private OnSelectSingleItemListener listener;

	public OnSelectSingleItemListener getListener() {
		return listener;
	}

	public void setListener(OnSelectSingleItemListener listener) {
		this.listener = listener;
	}

	private int epuipMentPlanDateID;

	public MaintainDeviceSingleAdapter(Context context, List<MaintainEquipment> list, int epuipMentPlanDateID) {
		this.mContext = context;
		this.mList = list;
		this.epuipMentPlanDateID = epuipMentPlanDateID;
	}

	/**
	 * Receives the row position of the equipment that was just marked selected.
	 */
	public interface OnSelectSingleItemListener {
		public void onSelected(int position);
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public MaintainEquipment getItem(int position) {
		if (mList != null && mList.size() != 0) {
			return mList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder = new ViewHolder();
		final MaintainEquipment equipment = mList.get(position);
		convertView = View.inflate(mContext, R.layout.item_maintain_device2, null);

		holder.llDeviceContainer = (LinearLayout) convertView.findViewById(R.id.llDeviceContainer);
		holder.ll_maintain_device = (LinearLayout) convertView.findViewById(R.id.ll_maintain_device);
		holder.cb_device_name = (CheckBox) convertView.findViewById(R.id.cb_device_name);
		holder.tv_device_name = (TextView) convertView.findViewById(R.id.tv_device_name);
		holder.view_line = convertView.findViewById(R.id.view_line);

		holder.ll_maintain_device.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clearing comes first, so the tapped item ends up selected along with only those
				// locked items whose flag was left as it was.
				setDeviceAllSelected(false);
				equipment.setIsSelected(1);
				if(listener != null) {
					listener.onSelected(position);
				}
			}
		});
		// Same handling as a tap on the row, so the checkbox and the row behave alike.
		holder.cb_device_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setDeviceAllSelected(false);
				equipment.setIsSelected(1);
				if(listener != null) {
					listener.onSelected(position);
				}
			}
		});

		// The checkbox shows the flag only as it was at this bind.
		if (equipment.getIsSelected() == 1) {
			holder.cb_device_name.setChecked(true);
		} else {
			holder.cb_device_name.setChecked(false);
		}

		holder.tv_device_name.setText(equipment.getName());
		return convertView;
	}

	/**
	 * Same rule as the multi-select device adapter: locked items are skipped, and clearing also
	 * resets the checked field when Config.ApiVersion is 41300 or more.
	 */
	private void setDeviceAllSelected(boolean selected) {
		for(MaintainEquipment e : mList) {
			String epuipMentPlanDateIDs = e.getEpuipMentPlanDateIDs();
			List<String> ids = null;
			if(!TextUtils.isEmpty(epuipMentPlanDateIDs)) {
				ids = Arrays.asList(epuipMentPlanDateIDs.split(","));
			}
			if(ids != null && ids.contains(String.valueOf(epuipMentPlanDateID))) {
				continue;
			}

			if(selected) {
				e.setIsSelected(1);
			} else {
				if (Config.ApiVersion >= 41300) {
					e.setChecked(false);
				}
				e.setIsSelected(0);
			}
		}
	}

	static class ViewHolder {
		LinearLayout llDeviceContainer;
		LinearLayout ll_maintain_device;
		CheckBox cb_device_name;
		TextView tv_device_name;
		View view_line;
	}
}
