/*
 * Shows the equipment for a maintenance plan as checkbox rows and keeps each row's choice in the
 * MaintainEquipment's isSelected flag (1 or 0). CommonUtils.AppEquipmentSelected picks the mode: 1
 * lets rows be toggled on their own, and any other value clears the others on each change and
 * redraws the list. Equipment whose comma-separated epuipMentPlanDateIDs already contains this
 * adapter's plan date ID is disabled, shown in red, and left untouched when selections are
 * cleared.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import jeez.pms.bean.MaintainEquipment;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.Config;
import jeez.pms.mobilesys.R;

/**
 *  装备保养计划新建-设备适配器
 */
public class MaintainDeviceAdapter extends BaseAdapter {
	private Context mContext;
	private List<MaintainEquipment> mList;
	/**
	 * The plan date ID, matched as a string against each item's comma-separated ID list.
	 */
	private int epuipMentPlanDateID;

	public MaintainDeviceAdapter(Context context, List<MaintainEquipment> list,int epuipMentPlanDateID) {
		this.mContext = context;
		this.mList = list;
		this.epuipMentPlanDateID = epuipMentPlanDateID;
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
		convertView = View.inflate(mContext, R.layout.item_maintain_device, null);

		holder.ll_maintain_device = (LinearLayout) convertView.findViewById(R.id.ll_maintain_device);
		holder.cb_device_name = (CheckBox) convertView.findViewById(R.id.cb_device_name);
		holder.tv_device_name = (TextView) convertView.findViewById(R.id.tv_device_name);
		holder.view_line = convertView.findViewById(R.id.view_line);

		// Tapping anywhere on the row flips the checkbox, which in turn runs the change listener
		// below.
		holder.ll_maintain_device.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                if (holder.cb_device_name.isChecked()) {
                    holder.cb_device_name.setChecked(false);
                } else {
                    holder.cb_device_name.setChecked(true);
                }
			}
		});
		// Attached before the first setChecked further down, so binding a row whose inflated
		// checkbox state differs from isSelected also runs this listener.
		holder.cb_device_name.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
				//多选模式
				if(CommonUtils.AppEquipmentSelected == 1) {
					if (checked) {
						equipment.setIsSelected(1);
					} else {
						equipment.setIsSelected(0);
					}
				} else { //单选模式
					// Single mode clears every unlocked item first, then sets this one from the
					// new state and redraws the list so the other rows show as unchecked.
					setDeviceAllSelected(false);
					if (checked) {
						equipment.setIsSelected(1);
					} else {
						equipment.setIsSelected(0);
					}
					notifyDataSetChanged();
				}
			}
		});

		if (equipment.getIsSelected() == 1) {
			holder.cb_device_name.setChecked(true);
		} else {
			holder.cb_device_name.setChecked(false);
		}

		holder.tv_device_name.setText(equipment.getName());

		String epuipMentPlanDateIDs = equipment.getEpuipMentPlanDateIDs();
		//设置选中的不可再选
		if(!TextUtils.isEmpty(epuipMentPlanDateIDs)) {
			// Matching is on exact pieces: "12,35" with ID 35 matches while ID 3 does not, and
			// "12, 35" does not match 35 because of the space.
			List<String> ids = Arrays.asList(epuipMentPlanDateIDs.split(","));
			if (ids.contains(String.valueOf(epuipMentPlanDateID))) {
				CommonUtils.enableListView(convertView, false);
				holder.tv_device_name.setTextColor(mContext.getResources().getColor(com.mitevia.common.R.color.red));
			} else {
				holder.tv_device_name.setTextColor(mContext.getResources().getColor(R.color.edgray));
			}
		}
		return convertView;
	}

	/**
	 * Items already tied to this plan date are skipped, so their flag stays as it is; when
	 * clearing, a Config.ApiVersion of 41300 or more also resets the checked field.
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
		LinearLayout ll_maintain_device;
		CheckBox cb_device_name;
		TextView tv_device_name;
		View view_line;
	}

}
