/*
 * Renders a device's record lists as collapsible sections, and its header buttons open the related
 * activities. The caller fills three shared maps: sectionList holds each section's total count,
 * datas holds the items loaded so far for each section, and status holds whether each section is
 * expanded. Item rows are built only for expanded sections, with a row layout chosen by section
 * index (and by codeType for section 0), and setLoadMoreStatus adds a "more" row that asks for
 * further items by broadcast. The setters supply the barcode, equipment number and operation type
 * that the header buttons read when clicked.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.EquipCheckRecordBill;
import jeez.pms.bean.MaintainPlanBill;
import jeez.pms.bean.MaintainRecordBill;
import jeez.pms.bean.RepairRecordBill;
import jeez.pms.bean.ScanRecordBill;
import jeez.pms.mobilesys.DeviceActivity;
import jeez.pms.mobilesys.DeviceMaintainActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.WorkModuleActivity;
import jeez.pms.mobilesys.deviceinfo.DeviceInfoActivity;
import jeez.pms.mobilesys.inspection.FreeInspectionActivity;
import jeez.pms.mobilesys.pinnedheaderlistview.SectionedBaseAdapter;

public class DeviceInfoSectionedAdapter extends SectionedBaseAdapter {

	private Context context;
	/**
	 * Indexed by section number; each entry is cast to Integer and taken as the section's full
	 * record count, which the header shows and load-more compares against, so it must hold at
	 * least as many entries as the highest section index bound.
	 */
	public List sectionList; // list都为每个分区的长度
	/**
	 * Expanded flag per section; a missing key counts as collapsed for both the arrow icon and
	 * item rendering.
	 */
	public HashMap<Integer, Boolean> status = new HashMap<Integer, Boolean>();
	/**
	 * Items loaded so far per section, with the element type fixed by section index: 0 is
	 * MaintainPlanBill when codeType is 1 or ScanRecordBill when codeType is 2, then 1
	 * EquipCheckRecordBill, 2 MaintainRecordBill, 3 RepairRecordBill, 4 ScanRecordBill.
	 */
	public HashMap<Integer, List> datas = new HashMap<Integer, List>();
	/**
	 * Overwritten on every header bind, so it only ever refers to the holder of the header bound
	 * last.
	 */
	public GroupViewHolder groupHolder;
	/**
	 * Selects both the row layout and the header text and button for section 0; 1 means
	 * maintenance plans, 2 means inspection records.
	 */
	private int codeType;
	private String barcode;
	/**
	 * Read at click time by the section 3 button: 2 sends the equipment number, anything else
	 * sends the barcode.
	 */
	private int operationType;
	private String equipmentArchivesNumber;

	public DeviceInfoSectionedAdapter(Context context, List sectionList,
			int codeType) {
		this.context = context;
		this.sectionList = sectionList;
		this.codeType = codeType;

	}

	/**
	 * The header click listeners read this field when clicked rather than capturing it, so calling
	 * a setter later changes what buttons already on screen will send.
	 */
	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public void setOperationType(int operationType) {
		this.operationType = operationType;
	}

	public void setEquipmentArchivesNumber(String equipmentArchivesNumber) {
		this.equipmentArchivesNumber = equipmentArchivesNumber;
	}

	/**
	 * Returns null for a section that has no loaded list yet.
	 */
	@Override
	public Object getItem(int section, int position) {
		return datas.get(section) == null ? null : datas.get(section).get(
				position);
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		return sectionList.size();
	}

	/**
	 * Counts loaded items, not the total in sectionList, so rows grow as more pages are put into
	 * datas.
	 */
	@Override
	public int getCountForSection(int section) {
		return datas.get(section) == null ? 0 : datas.get(section).size();
	}

	/**
	 * Inflates a fresh layout on every call and fills a new holder, picking the layout and bean
	 * type by section index; each branch ends with setLoadMoreStatus so the footer state matches
	 * that row.
	 */
	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		View layout = null;
		ChildViewHolder1 holder = new ChildViewHolder1();
		// Rows are only built for sections whose status entry is true; otherwise layout stays
		// null.
		Boolean b = status.get(section);
		if (b != null && b) {
			// Section 0 has two possible layouts, so its branch also tests codeType; any other
			// codeType leaves layout unset.
			if (section == 0) {
				if (codeType == 1) {
					List<MaintainPlanBill> list = datas.get(section);
					layout = View.inflate(context, R.layout.item_maintain_plan,
							null);
					holder.tv_bill_num1 = (TextView) layout
							.findViewById(R.id.tv_bill_num);
					holder.tv_maintain_type1 = (TextView) layout
							.findViewById(R.id.tv_maintain_type);
					holder.tv_maintain_level1 = (TextView) layout
							.findViewById(R.id.tv_maintain_level);
					holder.tv_maintain_period1 = (TextView) layout
							.findViewById(R.id.tv_maintain_period);
					holder.tv_employee1 = (TextView) layout
							.findViewById(R.id.tv_employee);
					holder.tv_maintain_content1 = (TextView) layout
							.findViewById(R.id.tv_maintain_content);
					holder.ll_more1 = (LinearLayout) layout
							.findViewById(R.id.ll_more);
					holder.tv_more1 = (TextView) layout
							.findViewById(R.id.tv_more);
					holder.ll_pb1 = (LinearLayout) layout
							.findViewById(R.id.ll_pb);

					// Shows the bill number followed by the plan name in parentheses, for example
					// "B01(Pump)".
					holder.tv_bill_num1.setText(list.get(position)
							.getBillNo() + "(" +  list.get(position).getPlanName() +")");
					holder.tv_maintain_type1.setText(list.get(position)
							.getMaintainType());
					holder.tv_maintain_level1.setText(list.get(position)
							.getMaintainLevel());
					holder.tv_maintain_period1.setText(list.get(position)
							.getMaintainPeriod());
					holder.tv_employee1.setText(list.get(position)
							.getEmployee());
					holder.tv_maintain_content1.setText(list.get(position)
							.getContent());
					setLoadMoreStatus(section, position, list,
							holder.ll_more1, holder.tv_more1, holder.ll_pb1);
				} else if (codeType == 2) {
					List<ScanRecordBill> list = datas.get(section);
					layout = View.inflate(context, R.layout.item_scan_record,
							null);
					holder.tv_scan_time5 = (TextView) layout
							.findViewById(R.id.tv_scan_time);
					holder.tv_pointItem_name5 = (TextView) layout
							.findViewById(R.id.tv_pointItem_name);
					holder.tv_employee5 = (TextView) layout
							.findViewById(R.id.tv_employee);
					holder.tv_scan_result5 = (TextView) layout
							.findViewById(R.id.tv_scan_result);
					holder.ll_more5 = (LinearLayout) layout
							.findViewById(R.id.ll_more);
					holder.tv_more5 = (TextView) layout
							.findViewById(R.id.tv_more);
					holder.ll_pb5 = (LinearLayout) layout
							.findViewById(R.id.ll_pb);

					holder.tv_scan_time5.setText(list.get(position).getDate());
					holder.tv_pointItem_name5.setText(list.get(position)
							.getPointItemName());
					holder.tv_employee5.setText(list.get(position)
							.getEmployee());
					// Exception count 0 shows a fixed normal label, -1 a fixed no-result label,
					// and any other value the number plus a suffix, for example 3 becomes "3条异常".
					if (list.get(position).getExceptionCount() == 0) {
						holder.tv_scan_result5.setText("正常");
					} else {
						if (list.get(position).getExceptionCount() == -1) {
							holder.tv_scan_result5.setText("没有巡检结果");
						} else {
							holder.tv_scan_result5.setText(list.get(position)
									.getExceptionCount() + "条异常");
						}
					}
					setLoadMoreStatus(section, position, list,
							holder.ll_more5, holder.tv_more5, holder.ll_pb5);
				}

			} else if (section == 1) {
				List<EquipCheckRecordBill> list = datas.get(section);
				layout = View.inflate(context, R.layout.item_check_record, null);
				holder.tv_employee2 = (TextView) layout
						.findViewById(R.id.tv_employee);
				holder.tv_check_date2 = (TextView) layout
						.findViewById(R.id.tv_check_date);
				holder.tv_period2 = (TextView) layout
						.findViewById(R.id.tv_period);
				holder.tv_result2 = (TextView) layout
						.findViewById(R.id.tv_result);
				holder.tv_check_content2 = (TextView) layout
						.findViewById(R.id.tv_check_content);
				holder.ll_more2 = (LinearLayout) layout
						.findViewById(R.id.ll_more);
				holder.tv_more2 = (TextView) layout.findViewById(R.id.tv_more);
				holder.ll_pb2 = (LinearLayout) layout.findViewById(R.id.ll_pb);

				holder.tv_employee2.setText(list.get(position).getEmployee());
				holder.tv_check_date2
						.setText(list.get(position).getCheckDate());
				holder.tv_period2.setText(list.get(position).getPeriod());
				holder.tv_result2.setText(list.get(position).getResult());
				holder.tv_check_content2.setText(list.get(position)
						.getContent());
				setLoadMoreStatus(section, position, list, holder.ll_more2,
						holder.tv_more2, holder.ll_pb2);
			} else if (section == 2) {
				List<MaintainRecordBill> list = datas.get(section);
				layout = View.inflate(context, R.layout.item_maintain_record,
						null);
				holder.tv_begin_date3 = (TextView) layout
						.findViewById(R.id.tv_begin_date);
				holder.tv_end_date3 = (TextView) layout
						.findViewById(R.id.tv_end_date);
				holder.tv_maintain_content3 = (TextView) layout
						.findViewById(R.id.tv_maintain_content);
				holder.ll_more3 = (LinearLayout) layout
						.findViewById(R.id.ll_more);
				holder.tv_more3 = (TextView) layout.findViewById(R.id.tv_more);
				holder.ll_pb3 = (LinearLayout) layout.findViewById(R.id.ll_pb);

				holder.tv_begin_date3.setText(list.get(position).getBeginDate());
				holder.tv_end_date3.setText(list.get(position).getEndDate());
				holder.tv_maintain_content3.setText(list.get(position)
						.getContent());
				setLoadMoreStatus(section, position, list, holder.ll_more3,
						holder.tv_more3, holder.ll_pb3);
			} else if (section == 3) {
				List<RepairRecordBill> list = datas.get(section);
				layout = View.inflate(context, R.layout.item_repair_record,
						null);
				holder.tv_begin_date4 = (TextView) layout
						.findViewById(R.id.tv_begin_date);
				holder.tv_end_date4 = (TextView) layout
						.findViewById(R.id.tv_end_date);
				holder.tv_failure_type4 = (TextView) layout
						.findViewById(R.id.tv_failure_type);
				holder.tv_repair_content4 = (TextView) layout
						.findViewById(R.id.tv_repair_content);
				holder.ll_more4 = (LinearLayout) layout
						.findViewById(R.id.ll_more);
				holder.tv_more4 = (TextView) layout.findViewById(R.id.tv_more);
				holder.ll_pb4 = (LinearLayout) layout.findViewById(R.id.ll_pb);

				holder.tv_begin_date4.setText(list.get(position).getBeginDate());
				holder.tv_end_date4.setText(list.get(position).getEndDate());
				holder.tv_failure_type4.setText(list.get(position)
						.getFailureType());
				holder.tv_repair_content4.setText(list.get(position)
						.getFailureContent());
				setLoadMoreStatus(section, position, list, holder.ll_more4,
						holder.tv_more4, holder.ll_pb4);
			} else if (section == 4) {
				// Same layout and result-label rules as section 0 when codeType is 2.
				List<ScanRecordBill> list = datas.get(section);
				layout = View.inflate(context, R.layout.item_scan_record, null);
				holder.tv_scan_time5 = (TextView) layout
						.findViewById(R.id.tv_scan_time);
				holder.tv_pointItem_name5 = (TextView) layout
						.findViewById(R.id.tv_pointItem_name);
				holder.tv_employee5 = (TextView) layout
						.findViewById(R.id.tv_employee);
				holder.tv_scan_result5 = (TextView) layout
						.findViewById(R.id.tv_scan_result);
				holder.ll_more5 = (LinearLayout) layout
						.findViewById(R.id.ll_more);
				holder.tv_more5 = (TextView) layout.findViewById(R.id.tv_more);
				holder.ll_pb5 = (LinearLayout) layout.findViewById(R.id.ll_pb);

				holder.tv_scan_time5.setText(list.get(position).getDate());
				holder.tv_pointItem_name5.setText(list.get(position)
						.getPointItemName());
				holder.tv_employee5.setText(list.get(position).getEmployee());
				if (list.get(position).getExceptionCount() == 0) {
					holder.tv_scan_result5.setText("正常");
				} else {
					if (list.get(position).getExceptionCount() == -1) {
						holder.tv_scan_result5.setText("没有巡检结果");
					} else {
						holder.tv_scan_result5.setText(list.get(position)
								.getExceptionCount() + "条异常");
					}
				}

				setLoadMoreStatus(section, position, list, holder.ll_more5,
						holder.tv_more5, holder.ll_pb5);
			}

		}
		return layout;
	}

	/**
	 * Decides whether this row shows the "more" footer and wires the footer to request the next
	 * batch for the section.
	 */
	private void setLoadMoreStatus(final int section, int position,
			final List list, final LinearLayout ll_more, TextView tv_more,
			final LinearLayout ll_pb) {
		// Example: a total of 25 with 10 loaded shows the footer only on position 9; once 25 are
		// loaded, no row shows it.
		if ((list.size()) < (Integer) sectionList.get(section)) { // 说明没有加载全
			if (position == list.size() - 1) {
				ll_more.setVisibility(View.VISIBLE);
			} else {
				ll_more.setVisibility(View.GONE);
			}
		} else { // 说明全部加载完了
			ll_more.setVisibility(View.GONE);
		}
		// Hides the progress bar on every bind, so rebinding after new data arrives clears the
		// loading state set by the click below.
		ll_pb.setVisibility(View.GONE);
		tv_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Swaps the footer for the progress bar, which stays visible until this row is
				// bound again.
				ll_more.setVisibility(View.GONE);
				ll_pb.setVisibility(View.VISIBLE);
				// Sends a broadcast with the "loadmore" action and the section index as the
				// "section" extra; this class neither receives nor handles it.
				Intent intent = new Intent("loadmore");
				intent.putExtra("section", section);
				context.sendBroadcast(intent);
			}
		});
	}

	/**
	 * Binds a section header: the title and button by section index, the arrow by expanded state,
	 * the count from sectionList, and a click listener for the button.
	 */
	@Override
	public View getSectionHeaderView(final int section, View convertView,
			ViewGroup parent) {
		View view = null;
		if (convertView == null) { // convertView为null则重新创建，否则复用
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.item_device_info_group, null);
			// The holder is stored as the view's tag so that a reused convertView can recover its
			// child views without looking them up again.
			groupHolder = new GroupViewHolder();
			groupHolder.iv_jiantou = (ImageView) view
					.findViewById(R.id.iv_jiantou);
			groupHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			groupHolder.tv_num = (TextView) view.findViewById(R.id.tv_num);
			groupHolder.tv_button = (TextView) view.findViewById(R.id.tv_button);
			groupHolder.pb = (ProgressBar) view.findViewById(R.id.pb);

			view.setTag(groupHolder);
		} else {
			view = convertView;
			groupHolder = (GroupViewHolder) view.getTag();
		}
		// Header text and button visibility are set in each numbered case because recycled header
		// views keep whatever a previous section left.
		switch (section) {
		case 0:
			if (codeType == 1) {
				groupHolder.tv_name.setText("设备保养计划");
				groupHolder.tv_button.setVisibility(View.GONE);
			} else if (codeType == 2) {
				groupHolder.tv_name.setText("巡检记录");
				groupHolder.tv_button.setText("去巡检");
				groupHolder.tv_button.setVisibility(View.VISIBLE);
			}
			break;
		case 1:
			groupHolder.tv_name.setText("设备检测记录");
			groupHolder.tv_button.setVisibility(View.GONE);
			break;
		case 2:
			groupHolder.tv_name.setText("设备保养记录");
			groupHolder.tv_button.setText("去保养");
			groupHolder.tv_button.setVisibility(View.VISIBLE);
			break;
		case 3:
			groupHolder.tv_name.setText("设备维修记录");
			groupHolder.tv_button.setText("去维修");
			groupHolder.tv_button.setVisibility(View.VISIBLE);
			break;
		case 4:
			groupHolder.tv_name.setText("巡检记录");
			groupHolder.tv_button.setText("去巡检");
			groupHolder.tv_button.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

		// Chooses one arrow drawable when the section is expanded and another when it is collapsed
		// or has no status entry.
		Boolean b = status.get(section);
		if (b != null) {
			if (b) {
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
		// Shows the section's full total from sectionList, for example "(25)", not how many items
		// have been loaded.
		groupHolder.tv_num.setText("(" + sectionList.get(section)
				+ ")");
		// The listener is replaced on every bind, so a recycled header acts for the section it was
		// bound to last.
		groupHolder.tv_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Section 1 does nothing, and section 0 only acts when codeType is 2; sections 2,
				// 3 and 4 first require both the entity ID and the right in DeviceInfoActivity's
				// static lists, and show a toast and stop otherwise.
				switch (section) {
				case 0:
					if (codeType == 2) {
						intent = new Intent(context,
								FreeInspectionActivity.class);
						intent.putExtra("barcode", barcode);
						context.startActivity(intent);

					}
					break;
				case 1:
					break;
				case 2:
					if (!WorkModuleActivity.isHasEntityID(
							2270392,
							DeviceInfoActivity.entityIDList)
							|| !WorkModuleActivity.isHasRight(
									4155,
									DeviceInfoActivity.uiRightItems)) {
						Toast.makeText(context, "您没有操作设备保养的权限", Toast.LENGTH_SHORT).show();
						break;
					}
					intent = new Intent(context, DeviceMaintainActivity.class);
					// Passes the plan flag together with both the equipment number and the barcode
					// to the maintenance screen.
					intent.putExtra("MentPlan_tip", true);
					intent.putExtra(
							"EQUIPMENTARCHIVESNUMBER",
							equipmentArchivesNumber);
					intent.putExtra("ScanCode", barcode);
					context.startActivity(intent);
					break;
				case 3:
					if (!WorkModuleActivity.isHasEntityID(
							2270395, DeviceInfoActivity.entityIDList)
							|| !WorkModuleActivity.isHasRight(
									4165,
									DeviceInfoActivity.uiRightItems)) {
						Toast.makeText(context, "您没有操作设备维修的权限", Toast.LENGTH_SHORT).show();
						break;
					}
					intent = new Intent(context, DeviceActivity.class);
					// Sends only one identifier, under a different key for each case:
					// "device_number" with the equipment number when operationType is 2, otherwise
					// "BARCODE" with the barcode.
					if (operationType == 2) {
						intent.putExtra("device_number", equipmentArchivesNumber);
					} else {
						intent.putExtra("BARCODE", barcode);
					}
					context.startActivity(intent);
					break;
				case 4:
					if (!WorkModuleActivity
							.isHasEntityID(
									2272322,
									DeviceInfoActivity.entityIDList)
							|| !WorkModuleActivity.isHasRight(
									12973,
									DeviceInfoActivity.uiRightItems)) {
						Toast.makeText(context, "您没有操作巡检的权限", Toast.LENGTH_SHORT)
								.show();
						break;
					}
					intent = new Intent(context, FreeInspectionActivity.class);
					intent.putExtra("barcode", barcode);
					context.startActivity(intent);
					break;

				default:
					break;
				}
			}
		});
		return view;
	}

	/**
	 * Child views of one section header, kept as that header view's tag; pb is looked up but not
	 * used in this class.
	 */
	public static class GroupViewHolder {
		public ImageView iv_jiantou;
		public TextView tv_name;
		public TextView tv_num;
		public TextView tv_button;
		public ProgressBar pb;
	}

	/**
	 * Holds views for every row type at once, with the suffix digit marking the row group; a new
	 * instance is made per item and only the group for that row's section is filled.
	 */
	public static class ChildViewHolder1 {
		TextView tv_bill_num1;
		TextView tv_maintain_type1, tv_maintain_level1, tv_maintain_period1,
				tv_employee1, tv_maintain_content1, tv_more1;
		LinearLayout ll_more1, ll_pb1;
		TextView tv_plan_name1;

		TextView tv_bill_num2, tv_check_date2, tv_period2, tv_result2,
				tv_employee2, tv_check_content2, tv_more2;
		LinearLayout ll_more2, ll_pb2;

		TextView tv_begin_date3, tv_end_date3, tv_maintain_content3, tv_more3;
		LinearLayout ll_more3, ll_pb3;
		
		TextView tv_bill_num3;

		TextView tv_bill_num4, tv_begin_date4, tv_end_date4,
				tv_failure_type4, tv_repair_content4, tv_more4,tv_failure_time4;
		LinearLayout ll_more4, ll_pb4;

		TextView tv_bill_num5, tv_scan_time5, tv_pointItem_name5, tv_employee5,
				tv_scan_result5, tv_more5;
		LinearLayout ll_more5, ll_pb5;
		
	}

}
