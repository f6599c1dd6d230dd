/*
 * Binds TiaoXiu records to list rows showing employee, SQDate, start and end, the joined period,
 * hours, reason, org and dept.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.TiaoXiu;
import jeez.pms.common.CommonHelper;
import jeez.pms.mobilesys.R;

public class TiaoxiuAdapter extends BaseAdapter{

	private Context mContext;
	public List<TiaoXiu> mSource;
	
	public TiaoxiuAdapter(Context cxt, List<TiaoXiu> list){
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
		// All rows report id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		// A recycled row is reused as is; every field below is overwritten, so nothing from its
		// previous item remains.
		if(convertView == null){
			v = LayoutInflater.from(mContext).inflate(R.layout.activity_tiao_xiu_list_item, null);
		}
		else{
			v = convertView;
		}
		
		TextView employee = (TextView)v.findViewById(R.id.tv_tiaoxiu_employee);
		TextView sqDate = (TextView)v.findViewById(R.id.tv_tiaoxiu_sqDate);
		TextView startTime = (TextView)v.findViewById(R.id.tv_tiaoxiu_list_starttime);
		TextView endTime = (TextView)v.findViewById(R.id.tv_tiaoxiu_list_endtime);
		TextView time = (TextView)v.findViewById(R.id.tv_tiaoxiu_time);
		TextView why = (TextView)v.findViewById(R.id.tv_tiaoxiu_why);
		TextView org = (TextView)v.findViewById(R.id.tv_tiaoxiu_org);
		TextView dept = (TextView)v.findViewById(R.id.tv_tiaoxiu_dept);
		TextView datetime = (TextView)v.findViewById(R.id.tv_tiaoxiu_st_time);
		TiaoXiu tx = mSource.get(position);
		employee.setText(tx.getEmployeeName());
		// These three go through CommonHelper.getFormatDate, while the period line below joins the
		// raw start and end values with ~.
		sqDate.setText(CommonHelper.getFormatDate(tx.getSQDate()));
		
		startTime.setText(CommonHelper.getFormatDate(tx.getStartTime()));
		endTime.setText(CommonHelper.getFormatDate(tx.getEndTime()));
		datetime.setText(new StringBuilder().append(tx.getStartTime()).append("~").append(tx.getEndTime()).toString());
		
		
		
		// Hours become text via String.valueOf with 小时 appended, e.g. a value of 8 shows as 8小时.
		time.setText(new StringBuilder().append(String.valueOf(tx.getHours())).append("小时").toString());
		why.setText(tx.getWhyTiaoXiu());
		org.setText(tx.getOrgName());
		dept.setText(tx.getDeptName());
		// The record is stored on the row view as its tag.
		v.setTag(tx);
		return v;
	}

}
