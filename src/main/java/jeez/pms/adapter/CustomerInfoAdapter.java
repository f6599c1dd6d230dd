/*
 * Feeds a pinned-header sectioned list of one customer's details: nine fixed sections, indexed 0
 * to 8, each with a header row and, once loaded and expanded, child rows. Three shared maps drive
 * it: sectionList holds each section's total count, datas holds the rows loaded so far per
 * section, and status holds whether each section is expanded. The caller fills datas and status
 * and refreshes the list; getSectionHeaderView draws titles, counts and arrows, while getItemView
 * builds a fresh row for rooms, family members, repair bills or feedback bills. Phone rows open a
 * call/SMS dialog, and bill rows can broadcast a "loadmore" request for their section.
 */
package jeez.pms.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.HouseBean;
import jeez.pms.bean.Member;
import jeez.pms.bean.ProtestBill;
import jeez.pms.bean.ServiceBill;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.pinnedheaderlistview.SectionedBaseAdapter;
import jeez.pms.view.MyListView;

public class CustomerInfoAdapter extends SectionedBaseAdapter {
	/**
	 * Expanded flag per section index; a missing entry counts as collapsed in both header and item
	 * drawing.
	 */
	public HashMap<Integer,Boolean> status = new HashMap<Integer, Boolean>();
	/**
	 * Rows already loaded per section index; the element type depends on the section (HouseBean
	 * for 5, Member for 6, ServiceBill for 7, ProtestBill for 8), and a missing entry means
	 * nothing is loaded yet.
	 */
	public HashMap<Integer,List> datas = new HashMap<Integer, List>();
	/**
	 * One entry per section, read as that section's total count: it is shown in the header as
	 * "(n)" and cast to Integer in setLoadMoreStatus, and its size fixes the number of sections.
	 */
	public List sectionList;
	private Context context;
	/**
	 * Only its emptiness is checked here, to decide whether section 4's header is shown.
	 */
	private String BzjAddURL="";

	public CustomerInfoAdapter(Context ctx, List list, String BzjAddURL) {
		context = ctx;
		sectionList = list;
		this.BzjAddURL=BzjAddURL;
	}

	@Override
	public Object getItem(int section, int position) {

		// Returns null instead of throwing when the section has not been loaded.
		return datas.get(section) == null ? null : datas.get(section).get(
				position);
	};

	@Override
	public long getItemId(int section, int position) {
		// All rows share id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public int getSectionCount() {
		return sectionList.size();
	}

	@Override
	public int getCountForSection(int section) {
		// Counts loaded rows, not the server total, and is 0 until datas has an entry for the
		// section.
		return datas.get(section) == null ? 0 : datas.get(section).size();
	}

	@Override
	public View getItemView(final int section, int position,
			View convertView, ViewGroup parent) {
		// Stays null unless the section is expanded and is one of 5 to 8; sections 0 to 4 never
		// produce child rows here.
		View view = null;
		// A new holder and a new inflated view are made on every call and convertView is never
		// reused, so nothing carries over between rows.
		ChildViewHolder1 childHolder1 = new ChildViewHolder1();

		Object obj = status.get(section);// 判断各分组的展开状态

		if (obj != null && (Boolean) obj) {

			if (section == 0 || section == 1 || section == 2 || section == 3|| section == 4) {
				

			} else if (section == 5) {// 客户房间
				List<HouseBean> list = (List<HouseBean>) datas.get(section);
				view = View.inflate(context, R.layout.item_customer_room,
						null);
				childHolder1.tv_room_name2 = (TextView) view
						.findViewById(R.id.tv_room_name);
				childHolder1.tv_room_num2 = (TextView) view
						.findViewById(R.id.tv_room_num);
				childHolder1.tv_building_area = (TextView) view
						.findViewById(R.id.tv_building_area);
				HouseBean room = list.get(position);

				childHolder1.tv_room_num2.setText(room.getNumber());
				childHolder1.tv_room_name2.setText(room.getName());
				// A null area hides the whole area line, an empty area keeps it visible but blank,
				// and otherwise the unit is appended, so "85.5" shows as "85.5平方米".
				if(room.getArea()==null){
					view.findViewById(R.id.ll_building_area).setVisibility(View.GONE);
				}else{
					childHolder1.tv_building_area.setText(room.getArea().length()>0?room.getArea()+"平方米":"");
				}
			} else if (section == 6) {
				List<Member> list = (List<Member>) datas.get(section);
				view = View.inflate(context, R.layout.item_family_member, null);
				childHolder1.tv_name3 = (TextView) view
						.findViewById(R.id.tv_name);
				childHolder1.mlv_phone3 = (MyListView) view
						.findViewById(R.id.mlv_phone);
				// The name gets a trailing colon and the phones are listed beside it, one nested
				// row per comma-separated number.
				childHolder1.tv_name3.setText(list.get(position).getName()
						+ ":");
				bind(list.get(position).getPhone(), childHolder1.mlv_phone3);
				childHolder1.mlv_phone3
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Expects the clicked phone row's tag to be the TextView holding
								// its number; the trimmed text is what gets dialled or messaged.
								String phone = ((TextView) view.getTag())
										.getText().toString().trim();
								showDialog(phone);
							}
						});
			}else if(section==7){
				List<ServiceBill> list = (List<ServiceBill>) datas.get(section);

				// Repair bills and feedback bills (section 8) share this layout and holder shape;
				// only the time title and the time field read differ.
				view = View.inflate(context, R.layout.item_service_bill, null);

				childHolder1.tv_time_title4 = (TextView) view.findViewById(R.id.tv_time_title);
				childHolder1.tv_time4 = (TextView) view.findViewById(R.id.tv_time);
				childHolder1.tv_status4 = (TextView) view.findViewById(R.id.tv_status);
				childHolder1.tv_content4 = (TextView) view.findViewById(R.id.tv_content);
				childHolder1.ll_more4= (LinearLayout) view.findViewById(R.id.ll_more);
				childHolder1.tv_more4= (TextView) view.findViewById(R.id.tv_more);
				childHolder1.ll_pb4= (LinearLayout) view.findViewById(R.id.ll_pb);

				childHolder1.tv_time_title4.setText("报修时间 :");
				childHolder1.tv_time4.setText(list.get(position).getRecTime());
				childHolder1.tv_status4.setText(list.get(position).getStatus());
				childHolder1.tv_content4.setText(list.get(position).getContent());
				// Decides whether this row shows the "more" footer and wires that footer to
				// request the next page.
				setLoadMoreStatus(section, position, list,childHolder1.ll_more4,childHolder1.tv_more4,childHolder1.ll_pb4);
			}else if(section==8){
				List<ProtestBill> list = (List<ProtestBill>) datas.get(section);

				view = View.inflate(context, R.layout.item_service_bill, null);

				childHolder1.tv_time_title5 = (TextView) view.findViewById(R.id.tv_time_title);
				childHolder1.tv_time5 = (TextView) view.findViewById(R.id.tv_time);
				childHolder1.tv_status5 = (TextView) view.findViewById(R.id.tv_status);
				childHolder1.tv_content5 = (TextView) view.findViewById(R.id.tv_content);
				childHolder1.ll_more5= (LinearLayout) view.findViewById(R.id.ll_more);
				childHolder1.tv_more5= (TextView) view.findViewById(R.id.tv_more);
				childHolder1.ll_pb5= (LinearLayout) view.findViewById(R.id.ll_pb);

				childHolder1.tv_time_title5.setText("反馈时间 :");
				childHolder1.tv_time5.setText(list.get(position).getProtestTime());
				childHolder1.tv_status5.setText(list.get(position).getStatus());
				childHolder1.tv_content5.setText(list.get(position).getContent());
				setLoadMoreStatus(section, position, list,childHolder1.ll_more5,childHolder1.tv_more5,childHolder1.ll_pb5);
			}
			
		}

		return view;
	}

	@Override
	public View getSectionHeaderView(final int section,
			View convertView, ViewGroup parent) {
		LinearLayout layout = null;
		// A new header stores its holder as tag, and a recycled one gets the holder back from the
		// tag.
		if (convertView == null) {
			LayoutInflater inflator = LayoutInflater.from(context);
			layout = (LinearLayout) inflator.inflate(
					R.layout.item_customer_info_group, null);
			// groupHolder is a shared field overwritten on every call, so it only reflects the
			// header drawn last.
			groupHolder = new GroupViewHolder();
			groupHolder.rl_group = (RelativeLayout) layout
					.findViewById(R.id.rl_group);
			groupHolder.iv_jiantou = (ImageView) layout
					.findViewById(R.id.iv_jiantou);
			groupHolder.tv_name = (TextView) layout
					.findViewById(R.id.tv_name);
			groupHolder.tv_num = (TextView) layout.findViewById(R.id.tv_num);
			groupHolder.v_line = layout.findViewById(R.id.v_line);
			groupHolder.pb = (ProgressBar) layout.findViewById(R.id.pb);
			layout.setTag(groupHolder);
		} else {
			layout = (LinearLayout) convertView;
			groupHolder = (GroupViewHolder) layout.getTag();
		}
		// Visibility is reset first because a recycled header may have been hidden for section 0,
		// 3 or 4 and then reused for another section.
		groupHolder.v_line.setVisibility(View.VISIBLE);
		groupHolder.rl_group.setVisibility(View.VISIBLE);
		groupHolder.tv_num.setVisibility(View.VISIBLE);
		switch (section) {
		case 0:
			groupHolder.tv_name.setText("欠费信息");
			if(!CommonUtils.IsCanAlterServiceComments){//不可以发表服务评价，则欠费信息分组不显示
				groupHolder.v_line.setVisibility(View.GONE);
				groupHolder.rl_group.setVisibility(View.GONE);
			}
			break;
		case 1:
			groupHolder.tv_name.setText("预收款");
			break;
		case 2:
			groupHolder.tv_name.setText("保证金");
			break;
		case 3:
			groupHolder.tv_name.setText("临时收费单");
			// Sections 3 and 4 hide their count and are shown only when their link is set:
			// CommonUtils.LSFYDURL for 3, BzjAddURL for 4.
			groupHolder.tv_num.setVisibility(View.GONE);
			if(TextUtils.isEmpty(CommonUtils.LSFYDURL)){
				groupHolder.v_line.setVisibility(View.GONE);
				groupHolder.rl_group.setVisibility(View.GONE);
			}
			break;
		case 4:
			groupHolder.tv_name.setText("新增保证金");
			groupHolder.tv_num.setVisibility(View.GONE);
			if(TextUtils.isEmpty(BzjAddURL)){
				groupHolder.v_line.setVisibility(View.GONE);
				groupHolder.rl_group.setVisibility(View.GONE);
			}
			break;
		case 5:
			groupHolder.tv_name.setText("客户房间");
			break;
		case 6:
			groupHolder.tv_name.setText("家庭成员");
			break;
		case 7:
			groupHolder.tv_name.setText("报修单");
			break;
		case 8:
			groupHolder.tv_name.setText("客户反馈单");
			break;
		default:
			break;
		}
		// The arrow points down only when the section is marked expanded; false or no entry gives
		// the right-pointing arrow.
		Object obj = status.get(section);
		if (obj != null) {
			if ((Boolean) obj) {// 如果已展开则显示展开图标

				groupHolder.iv_jiantou
						.setImageResource(R.drawable.ic_shixin_jiantou_xia);

			} else {
				groupHolder.iv_jiantou
						.setImageResource(R.drawable.ic_shixin_jiantou_you);
			}

		} else {

			groupHolder.iv_jiantou
					.setImageResource(R.drawable.ic_shixin_jiantou_you);

		}
		// Shows the total from sectionList regardless of how many rows are loaded, so a value of
		// 12 renders "(12)".
		groupHolder.tv_num.setText("(" + sectionList.get(section) + ")");

		return layout;
	}

	public GroupViewHolder groupHolder;

	/**
	 * Splits a comma-joined phone string into one entry per number and attaches a new
	 * PhoneNumAdapter to the nested list; null or empty input gives an empty list. Java's split
	 * drops trailing empty pieces, so "138,139," yields two numbers, while a leading comma yields
	 * an empty first entry.
	 */
	private void bind(String phone, MyListView mlv) {
		List<String> nums = new ArrayList<String>();
		if (!TextUtils.isEmpty(phone)) {// 如果不为空，整理信息加入nums
			if (phone.indexOf(",") > -1) {
				String phones[] = phone.split(",");
				if (phones != null) {
					for (int i = 0; i < phones.length; i++) {
						nums.add(phones[i]);
					}
				}
			} else {
				nums.add(phone);
			}

		}
		PhoneNumAdapter adapter = new PhoneNumAdapter(context, 0, nums);
		mlv.setAdapter(adapter);
	}

	/**
	 * 打电话的提示框
	 */
	private void showDialog(final String phone) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.photo_choose_dialog, null);
		// The window spans the full width and is placed at the display height so it sits at the
		// bottom, and an outside touch closes it.
		final Dialog dialog = new Dialog(context,
				R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = window.getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.FILL_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        final Button btn_mobilephone = (Button) view.findViewById(R.id.btn_mobilephone);
		TextView tv=(TextView)view.findViewById(R.id.text2);
		final Button btn_phone = (Button) view.findViewById(R.id.btn_phone);
		final Button btn_message = (Button) view.findViewById(R.id.btn_message);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		// The shared dialog layout is repurposed: btn_mobilephone becomes "call", btn_message
		// becomes "send SMS", and btn_phone is hidden.
		btn_mobilephone.setText("打电话");
		btn_message.setText("发短信");
		btn_mobilephone.setVisibility(View.VISIBLE);
		tv.setVisibility(View.VISIBLE);
		btn_message.setVisibility(View.VISIBLE);
		btn_phone.setVisibility(View.GONE);

        // Each action dismisses the dialog first, then hands off the number.
        btn_mobilephone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				CommonHelper.CALL_Phone(context, phone);
			}
		});
       btn_message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// An smsto: URI with ACTION_SENDTO opens a messaging app addressed to the number,
				// with an empty body.
				Uri uri = Uri.parse("smsto:"+phone);
				Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
				intent.putExtra("sms_body", "");
				context.startActivity(intent);
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
			
	}

	/**
	 * Holds one row's views; the numeric suffix marks the section family: 2 rooms, 3 family
	 * members, 4 repair bills, 5 feedback bills.
	 */
	public static class ChildViewHolder1 {
		TextView tv_room_name2;// 房间名称
		TextView tv_room_num2;// 房间编号
		TextView tv_building_area;// 面积
		TextView tv_name3;// 姓名
		MyListView mlv_phone3;// 电话号码
		TextView tv_time_title4;// 时间标题
		TextView tv_time4;// 报修时间
		TextView tv_status4;// 状态
		TextView tv_content4;// 内容
		LinearLayout ll_more4;// 点击获取数据的附加布局
		LinearLayout ll_pb4;// 点击获取数据的附加布局
		TextView tv_more4;// 更多 

		TextView tv_time_title5;// 时间标题
		TextView tv_time5;// 反馈时间
		TextView tv_status5;// 状态
		TextView tv_content5;// 内容
		LinearLayout ll_more5;// 点击获取数据的附加布局
		LinearLayout ll_pb5;// 点击获取数据的附加布局
		TextView tv_more5;// 更多
	}

	/**
	 * Views of one section header, kept as the header layout's tag for reuse.
	 */
	static public class GroupViewHolder {

		public RelativeLayout rl_group;// 分组标题栏
		public TextView tv_name;// 标题 , 如房间、家庭成员、报修单
		public TextView tv_num;// 数量
		public View v_line;// 线条
		public ImageView iv_jiantou;// 展开/合上小箭头
		public ProgressBar pb;

	}
	/**
	 * Shows the "more" footer only on the last loaded row, and only when fewer rows are loaded
	 * than the section total in sectionList. Example: a total of 25 with 10 loaded shows it at
	 * position 9 and hides it elsewhere; with 25 loaded it is always hidden. The progress area
	 * always starts hidden.
	 */
	private void setLoadMoreStatus(int section,int position,List list,LinearLayout ll_more,TextView tv_more,LinearLayout ll_pb){

		if(list.size()<(Integer)sectionList.get(section)){//如果服务端的数量大于已经展示的子项
			if (position == list.size() - 1) {//如果position是最后一条，则显示“更多”
				ll_more.setVisibility(View.VISIBLE);
			} else {
				ll_more.setVisibility(View.GONE);
			}
		}else{
			ll_more.setVisibility(View.GONE);
		}
		ll_pb.setVisibility(View.GONE);
		 tv_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Swaps the footer for the progress area and broadcasts a "loadmore" intent
				// carrying the section index; nothing here loads rows, the broadcast is the
				// click's only outcome.
				ll_more.setVisibility(View.GONE);
				ll_pb.setVisibility(View.VISIBLE);
				Intent intent=new Intent("loadmore");
				intent.putExtra("section", section);
				context.sendBroadcast(intent);

			}
		});
	
	}

}
