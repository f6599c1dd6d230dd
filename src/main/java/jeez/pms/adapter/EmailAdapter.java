/*
 * Renders mail work items as list rows, inflating a fresh row on every call without reusing views.
 * Each row shows the sender, or the receiver when the entity ID is -4; an unread dot for unread
 * items whose entity ID is -5; a shortened subject; and a send time formatted by group type. The
 * holder is stored on the row under the R.id.undeal_entity_vh key and the WorkItemInfo as its
 * plain tag, so both can be read back from the view.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import jeez.pms.bean.ContentItem;
import jeez.pms.bean.WorkItemInfo;
import jeez.pms.imageutil.AsyncImageLoader;
import jeez.pms.mobilesys.R;

public class EmailAdapter extends ArrayAdapter<WorkItemInfo> {

	private Context cxt;
	/**
	 * The same list passed to the ArrayAdapter superclass; getView reads items from this field,
	 * not through getItem.
	 */
	public List<WorkItemInfo>list;

	private AsyncImageLoader loader = new AsyncImageLoader();

	public EmailAdapter(Context context, int textViewResourceId,
			List<WorkItemInfo> objects) {
		super(context, textViewResourceId, objects);
		this.cxt = context;
		list = objects;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 加载布局为一个视图
		View view = LayoutInflater.from(cxt).inflate(R.layout.emailitem, null);

		// 在view视图中查找各子组件
		ViewHolder holder = new ViewHolder();

		holder.ivHeader = (ImageView) view.findViewById(R.id.iv_header);
		holder.tv1 = (TextView) view.findViewById(R.id.tv_sender);
		holder.tv2 = (TextView) view.findViewById(R.id.tv_subject);
		holder.tv3 = (TextView) view.findViewById(R.id.tv_content);
		holder.tv4 = (TextView) view.findViewById(R.id.tv_sendtime);
		holder.ivRound=(ImageView)view.findViewById(R.id.iv_round);



		view.setTag(R.id.undeal_entity_vh, holder);
		
		// A null or empty list leaves the row blank. A position past the end is remapped to 0
		// instead of throwing, so position 5 on a 3-item list shows the first item.
		if(list!=null&&!list.isEmpty()){
			if(position>list.size()-1)position=0;
			WorkItemInfo info = list.get(position);
			String sendtime = info.getSendTime();
			if (info.getEntityID()==-4) {
				holder.tv1.setText(info.getReceiver());// 收件人
			} else {
				holder.tv1.setText(info.getSender());// 发件人
			}
			// 未读状态
			if((info.getEntityID()==-5)&&(info.isIsRead()==false)){
				holder.ivRound.setVisibility(View.VISIBLE);
			}else{
				holder.ivRound.setVisibility(View.GONE);
			}
			//主题
			if(info.getSubject()!=null){
				// Subjects longer than 20 characters are cut to their first 15; a 25-character
				// subject shows characters 0 to 14. A null subject leaves the text view as
				// inflated.
				if (info.getSubject().length()>20) {
					holder.tv2.setText(TextUtils.isEmpty(info.getSubject()) ? ""
							: info.getSubject().substring(0, 15));// 主题
				} else {
					holder.tv2.setText(TextUtils.isEmpty(info.getSubject()) ? ""
							: info.getSubject());
				}
			}
			// 获取itemInfo的item集合
			String mainCont = "";
			// Only the first content item's value is taken for the body text.
			List<ContentItem> items = list.get(position).getItems();
			if (items != null && items.size() > 0) {
				 mainCont = items.get(0).getValue();   // 从集合中获取第一项的值
				holder.tv3.setText(TextUtils.isEmpty(mainCont) ? ""
						: mainCont);// 内容部分
				holder.tv3.setVisibility(View.GONE);
			}
			//获取当前年份,判断是不是今年的邮件,今年的邮件时间不显示年份
			Calendar c= Calendar.getInstance();
			 String currentYear=String.valueOf(c.get(Calendar.YEAR));
			// 邮件发送时间
			if(info.getGroupType()==0){
				holder.tv4.setText(sendtime.substring(sendtime.length()-5));		
			}else if(info.getGroupType()==1){
				holder.tv4.setText("昨天"+ sendtime.substring(sendtime.length()-5));	
			}else if(info.getGroupType()==2){
				holder.tv4.setText("前天"+ sendtime.substring(sendtime.length()-5));
			}else if(sendtime.substring(0,3).equals(currentYear)){
				holder.tv4.setText(sendtime.substring(5, 9));	
				}else {
					holder.tv4.setText(sendtime);	
				}
			// 设置tag来让信息实体与view进行绑定
			view.setTag(info);			
				}
		 return view;
		}

	private class ViewHolder {
		private ImageView ivHeader;
		private TextView tv1;
		private TextView tv2;
		private TextView tv3;
		private TextView tv4;
		private ImageView ivRound;
	}

}
