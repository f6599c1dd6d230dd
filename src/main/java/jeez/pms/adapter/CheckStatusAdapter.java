/*
 * Shows check-plan items as square tiles, four to a row, each with a status image and a text
 * label. The constructor measures the real screen width once and stores the tile size. getView
 * reuses recycled rows through ViewHolder and picks the image from one of two drawable families
 * according to checkType, which is taken from the constructor's resource id argument. Mode 1 draws
 * house images labelled with the house number; any other value draws device images labelled with
 * the device.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.CheckPlanBean;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.mobilesys.R;

public class CheckStatusAdapter extends ArrayAdapter<CheckPlanBean> {
	private static final String tag = CheckStatusAdapter.class.getSimpleName();

	private Context cxt;
	
	/**
	 * Same list reference that is handed to ArrayAdapter, but getCount and getItem read this
	 * field, so assigning a new list here changes what is shown without ArrayAdapter knowing.
	 */
	public List<CheckPlanBean> list;
	

	private int checkType;
	private int itemWidth;

	public CheckStatusAdapter(Context context, int textViewResourceId,
			List<CheckPlanBean> objects) {
		super(context, textViewResourceId, objects);
		cxt = context;
		list = objects;
		// The resource id is also passed to super, and here it doubles as the mode flag: 1 selects
		// houses, anything else selects devices.
		this.checkType = textViewResourceId;
		
		Display disPlay = ((WindowManager) cxt.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        Point size = new Point();
        // getRealSize reports the full display size without subtracting system bars, so itemWidth
        // is based on the whole physical width.
        disPlay.getRealSize(size);

        int screenWidth = size.x;
		// four items per row, 50dp of horizontal spacing in total
		this.itemWidth = (screenWidth-CommonUtils.dip2px(cxt, 50))/4;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is never asked to bind one.
		return list == null ? 0 : list.size();
	}

	@Override
	public CheckPlanBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(cxt).inflate(R.layout.jz_item_check_status_show, null);
			holder.tvCheckAddress = (TextView) convertView.findViewById(R.id.tvCheckAddress);
			holder.ivCheckType = (ImageView) convertView.findViewById(R.id.ivCheckType);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.id.rl);
		// Applied on every bind, recycled or new, so each tile is always itemWidth by itemWidth.
		rl.setLayoutParams(new LinearLayout.LayoutParams(this.itemWidth, this.itemWidth));

		if (list != null && !list.isEmpty()) {
			CheckPlanBean model = list.get(position);
			int status = model.getStatus();
			if (checkType == 1) {
				// Status values outside 0 to 5 set no image, so a recycled tile keeps whatever
				// image its previous row had.
				if (status == 0) {
					holder.ivCheckType.setImageResource(R.drawable.chayan_fangzi_yellow);
				} else if (status == 1) {
					holder.ivCheckType.setImageResource(R.drawable.chayan_fangzi_red);
				} else if (status == 2) {
					holder.ivCheckType.setImageResource(R.drawable.chayan_fangzi_blue);
				} else if (status == 3) {
					holder.ivCheckType.setImageResource(R.drawable.chayan_fangzi_green);
				}else if (status == 4) {
					holder.ivCheckType.setImageResource(R.drawable.chayan_fangzi_weitijiao);
				}else if (status == 5) {
					holder.ivCheckType.setImageResource(R.drawable.chayan_fangzi_yzg);
				}
				holder.tvCheckAddress.setText(model.getHouseNumber());
			} else {
				// Every checkType other than 1 takes the device branch.
				if (status == 0) {
					holder.ivCheckType.setImageResource(R.drawable.chayan_shebei_yellow);
				} else if (status == 1) {
					holder.ivCheckType.setImageResource(R.drawable.chayan_shebei_red);
				} else if (status == 2) {
					holder.ivCheckType.setImageResource(R.drawable.chayan_shebei_blue);
				} else if (status == 3) {
					holder.ivCheckType.setImageResource(R.drawable.chayan_shebei_green);
				}else if (status == 4) {
					holder.ivCheckType.setImageResource(R.drawable.chayan_shebei_weitijiao);
				}else if (status == 5) {
					holder.ivCheckType.setImageResource(R.drawable.chayan_shebei_yzg);
				}
				holder.tvCheckAddress.setText(model.getDevice());
			}		
		}

		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
    static class ViewHolder {
        TextView tvCheckAddress;
        ImageView ivCheckType;
    }
    
    

}
