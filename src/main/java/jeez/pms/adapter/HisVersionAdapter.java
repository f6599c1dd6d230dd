/*
 * Lists version history entries, showing each version string with its notes as a numbered,
 * multi-line list built from the "|"-separated info field. Views are looked up again on every
 * bind, and each row's tag is set to its bean.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.HisVersionBean;
import jeez.pms.mobilesys.R;

public class HisVersionAdapter extends BaseAdapter {

	private Context mContext;
	public List<HisVersionBean> mSource;

	public HisVersionAdapter(Context context, List<HisVersionBean> list) {
		this.mContext = context;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_hisversin_item, null);
		}
		HisVersionBean hisVersionBean = mSource.get(position);
		TextView tv_scan_title = (TextView) convertView.findViewById(R.id.tv_version);
		TextView tv_scan_time = (TextView) convertView.findViewById(R.id.tv_info);
		tv_scan_title.setText(hisVersionBean.getVersion());
		String info = "";
		if (!TextUtils.isEmpty(hisVersionBean.getInfo())) {
			// The pipe is escaped because split takes a regular expression. "Fix login|Add scan"
			// becomes "1、Fix login", a newline, then "2、Add scan". String.split drops trailing
			// empty pieces, and empty or null info leaves the text blank.
			String[] infos = hisVersionBean.getInfo().split("\\|");
			for (int i = 0; i < infos.length; i++) {
				info = info + (i + 1) + "、" + infos[i];
				if (i < infos.length - 1) {
					info = info + "\n";
				}
			}
		}
		tv_scan_time.setText(info);
		// On a recycled row the tag is overwritten with this position's bean.
		convertView.setTag(hisVersionBean);
		return convertView;
	}

}
