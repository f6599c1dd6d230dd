/*
 * Binds Email records to rows showing the subject, a reformatted send time, and either the
 * receiver or the inner names, chosen by the type given at construction.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import jeez.pms.bean.Email;
import jeez.pms.common.CommonHelper;
import jeez.pms.mobilesys.R;

public class SendEmailBoxAdapter extends BaseAdapter {
	private Context mContext;
	public List<Email> mSource;
	/**
	 * A value of 1 appends the receiver after the recipient label; any other value puts the inner
	 * names in the sender field.
	 */
	private int mType;
	
	public SendEmailBoxAdapter(Context cxt, List<Email> list, int type){
		this.mContext = cxt;
		this.mSource = list;
		this.mType = type;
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		if(convertView == null){
			v = LayoutInflater.from(mContext).inflate(R.layout.activity_announce_list, null);
		}
		else{
			v = convertView;
		}
		Email e = mSource.get(position);
		
		TextView subject = (TextView) v.findViewById(R.id.tv_announcename);
		TextView sender = (TextView)v.findViewById(R.id.tv_announceemployee);
		TextView time = (TextView)v.findViewById(R.id.tv_announcetime);
		TextView person = (TextView)v.findViewById(R.id.tv_person);
		String date = e.getSendTime();
		// Tries yyyy-MM-dd HH:mm, then yyyy/MM/dd HH:mm; if both fail, or the time is null, d
		// stays null and the time shows empty.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");  
		Date d = null;
		if(date != null){
			try {
				d = sdf.parse(date);
			} catch (ParseException e2) {
				SimpleDateFormat sdf1=new SimpleDateFormat("yyyy/MM/dd HH:mm");
				try {
					d = sdf1.parse(date);
				} catch (ParseException e1) {
					e1.printStackTrace();
				}  
			}
		}
		String fd = "";
		if(d != null){
		// Date.getYear counts from 1900 and getMonth from 0, hence the offsets; each part goes
		// through CommonHelper.doubleFormat.
		fd = new StringBuilder().append(d.getYear() + 1900).append("-")
				   .append(CommonHelper.doubleFormat(d.getMonth() + 1)).append("-")
				   .append(CommonHelper.doubleFormat(d.getDate())).append(" ")
				   .append(CommonHelper.doubleFormat(d.getHours())).append(":")
				   .append(CommonHelper.doubleFormat(d.getMinutes()))
				   .toString();
		}
		// Resetting the label on each bind keeps the append below from piling onto text left in a
		// recycled view.
		person.setText(R.string.recipient1);
		subject.setText(e.getSubject());
		time.setText(fd);
		if(mType == 1){
			person.append(e.getReceiver());
		}
		else{
			sender.setText(e.getInnerNames());
		}
		v.setTag(e);
		
		return v;
	}

}
