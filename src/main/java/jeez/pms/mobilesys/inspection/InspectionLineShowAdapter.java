/*
 * Binds PointItemViewModel entries as rows of an inspection route. Each row has connector lines
 * above and below, a status icon and a locate button. Tapping the locate button posts what=1 with
 * the row position to the supplied handler. The setters change display state that applies when
 * rows are next bound.
 */
package jeez.pms.mobilesys.inspection;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.PointItemViewModel;
import jeez.pms.chat.utils.ToastUtil;
import jeez.pms.mobilesys.R;

public class InspectionLineShowAdapter extends BaseAdapter {

	private Context context;
	private List<PointItemViewModel> pivmList;
	private boolean isAssign;
	/**
	 * When true, names of points with EX==1 get "(异常)" and the locate button is disabled with a
	 * toast on tap.
	 */
	private boolean unusual;
	private static final String tag = InspectionLineShowAdapter.class.getSimpleName();
	/**
	 * ID of the point drawn in red as the current one, unless LineType is 1.
	 */
	private int currentID=0;
	/**
	 * A value of 1 hides both connector lines on every row.
	 */
	private int ScanType = 0;
	private int LineType = 0;
	private Handler handler;

	public InspectionLineShowAdapter(Context context,
			List<PointItemViewModel> pivmList, int currentID, Handler handler, int ScanType, int LineType) {
		super();
		this.context = context;
		this.pivmList = pivmList;
		this.currentID = currentID;
		this.handler = handler;
		this.ScanType = ScanType;
		this.LineType = LineType;
	}

	public void setAssign(boolean isAssign) {
		this.isAssign = isAssign;
	}
	public void setLineType(int LineType) {
		this.LineType = LineType;
	}

	public void setcurrentID(int currentID) {
		this.currentID = currentID;
	}

	public void setUnusual(boolean unusual) {
		this.unusual = unusual;
	}
	@Override
	public int getCount() {
		return pivmList.size();
	}

	@Override
	public Object getItem(int position) {
		return pivmList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.jz_item_inspection_line, null);
		}

		TextView goalNameView = (TextView) convertView
				.findViewById(R.id.tvPoiName);
		ImageView typeImage = (ImageView) convertView
				.findViewById(R.id.ivPoiType);
		View lineTop = convertView.findViewById(R.id.layLineTop);
		View lineBottom = convertView.findViewById(R.id.layLineBottom);
		
		Button button = (Button) convertView.findViewById(R.id.bt_location);
		// The first row has no top line and the last has no bottom line, so a single-row list
		// shows neither.
		if (position == 0) {
			lineTop.setVisibility(View.INVISIBLE);
		} else {
			lineTop.setVisibility(View.VISIBLE);
		}
		if (position == pivmList.size() - 1) {
			lineBottom.setVisibility(View.INVISIBLE);
		} else {
			lineBottom.setVisibility(View.VISIBLE);
		}
		PointItemViewModel pivm = pivmList.get(position);
		if (!TextUtils.isEmpty(pivm.getGoalName())) {
			// The abnormal suffix needs EX==1, unusual set, and
			// EquipmentHistoryListActivity.IsEquipmentHistory false.
			if(pivm.getEX() == 1 && unusual && !EquipmentHistoryListActivity.IsEquipmentHistory){
				goalNameView.setText(pivm.getGoalName() + "(异常)");
			}
			else{
				goalNameView.setText(pivm.getGoalName());
			}
		}
		int itemID = pivm.getID();
		Log.d(tag, "currentID = " + currentID + "itemID = " + itemID);
		
		// Applied after the position checks, so it overrides them.
		if (ScanType ==1){
			lineTop.setVisibility(View.INVISIBLE);
			lineBottom.setVisibility(View.INVISIBLE);
		}

		// PointTY 0 uses device icons and any other value uses point icons. Within each set, a
		// checked point is green even when it is current; an unchecked current point is red when
		// LineType is not 1; anything else is yellow.
		if (pivm.getPointTY() == 0) {
			if (pivm.getIsChecked() == 1) {
				typeImage
						.setImageResource(R.drawable.ic_xunjian_point_device_green);
			} else if(currentID == itemID&&LineType!=1) {
				typeImage
						.setImageResource(R.drawable.ic_xunjian_point_device_red);
			}else {
				typeImage
						.setImageResource(R.drawable.ic_xunjian_point_device_yellow);
			}
		} else {

			if (pivm.getIsChecked() == 1) {
				typeImage
						.setImageResource(R.drawable.ic_xunjian_point_green);
			} else if(currentID == itemID&&LineType!=1) {
				typeImage
						.setImageResource(R.drawable.ic_xunjian_point_red);
			} else {
				typeImage
						.setImageResource(R.drawable.ic_xunjian_point_yellow);
			}
		}
		// Longitude and latitude both 0 count as not yet located, which gives an enabled "定位"
		// button. Any other pair gives a disabled "已定位" button.
		if (pivm.getLongitude() == 0 && pivm.getLatitude() == 0) {
			button.setBackgroundResource(R.drawable.location_bg_seletor);
			button.setText("定位");
			button.setTextColor(context.getResources().getColor(R.color.bluemenu));
			button.setEnabled(true);
		} else {
			button.setBackgroundResource(R.drawable.shape_gray_stroke);
			button.setText("已定位");
			button.setTextColor(context.getResources().getColor(R.color.tgray));
			button.setEnabled(false);
		}
		// An abnormal task overrides the location state and always shows a disabled grey "定位".
		if(unusual){
			button.setBackgroundResource(R.drawable.shape_gray_stroke);
			button.setText("定位");
			button.setTextColor(context.getResources().getColor(R.color.tgray));
			button.setEnabled(false);
		}
		
		
		// A new listener is bound on each call so it captures this row's position. It re-checks
		// unusual before posting what=1 with the position boxed as an Integer.
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if(unusual){
					ToastUtil.toastShort(context, "异常巡检任务，不能定位");
					return;
				}

				Message message = handler.obtainMessage();
				message.what = 1;
				message.obj = position;
				handler.sendMessage(message);

			}
		});
		return convertView;
	}

}
