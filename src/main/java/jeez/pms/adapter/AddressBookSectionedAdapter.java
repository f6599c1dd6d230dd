/*
 * Shows a phone book grouped by department in a pinned-header list, with one header per entry of
 * sectionList and rows taken from the public datas map (section index to people). The public
 * status map (section index to expanded flag) decides how headers are drawn and whether rows get
 * bound. Both maps start empty and are filled by the caller. Tapping a row's call or SMS button
 * gathers that person's comma-separated numbers into calls or smss. A single number is acted on at
 * once; several open a bottom dialog that lists them through PhoneChooseAdapter.
 */
package jeez.pms.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.SortModel;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.imageutil.AsyncImageLoader;
import jeez.pms.imageutil.CallbackImpl;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.pinnedheaderlistview.SectionedBaseAdapter;
import jeez.pms.utils.FileUtil;

public class AddressBookSectionedAdapter extends SectionedBaseAdapter {

	/**
	 * Holder of the row being bound, reassigned on every getItemView call, so it is only
	 * meaningful during that call; the click listeners rely on the captured section and position,
	 * not on this field.
	 */
	private ChildViewHolder childHolder;
	/**
	 * Used only by setDefaultHeadImg to fetch head images that are not on disk; the CallbackImpl
	 * passed with each request receives the target image view.
	 */
	private AsyncImageLoader loader = new AsyncImageLoader();

	/**
	 * 存储拨打电话的手机号
	 */
	private List<String> calls = new ArrayList<String>();

	/**
	 * 存储发送信息电话号
	 */
	private List<String> smss = new ArrayList<String>();
	/**
	 * Keyed by section index; a missing key counts as collapsed in both the header and the row
	 * views.
	 */
	public HashMap<Integer,Boolean> status = new HashMap<Integer,Boolean>();
	/**
	 * A section with no entry reports zero rows and getItem returns null for it.
	 */
	public HashMap<Integer, List<SortModel>> datas = new HashMap<Integer, List<SortModel>>();
	
	// 存放部门名称
	public List<SortModel> sectionList;
	private Context context;
	// 组布局
	public GroupViewHolder groupHolder;

	/**
	 * The constructor keeps the caller's list by reference, and datas starts empty, so every
	 * section shows zero rows until the caller fills datas.
	 */
	public AddressBookSectionedAdapter(Context context,
			List<SortModel> sectionList) {
		this.context = context;
		this.sectionList = sectionList;
	}
	
	@Override
	public SortModel getItem(int section, int position) {
		// A present section still needs position within its list, or List.get throws.
		return datas.get(section)==null?null:datas.get(section).get(position);
	}
	@Override
	public int getSectionCount() {
		return sectionList.size();
	}

	@Override
	public int getCountForSection(int section) {
		return datas.get(section)==null?0:datas.get(section).size();
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public View getItemView(final int section, final int position, View convertView,
			ViewGroup parent) {
		// Views are inflated and their children looked up only once; recycled views get their
		// holder back from the tag.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.expandable_department_child, null);
			childHolder = new ChildViewHolder();
			childHolder.imhead = (ImageView) convertView
					.findViewById(R.id.imhead);
			childHolder.name = (TextView) convertView
					.findViewById(R.id.title);
			childHolder.tv_department = (TextView) convertView
					.findViewById(R.id.tv_department);
			childHolder.tv_devider = (TextView) convertView
					.findViewById(R.id.tv_devider);
			childHolder.rl_dh = (RelativeLayout) convertView
					.findViewById(R.id.rl_dh);
			childHolder.rl_dx = (RelativeLayout) convertView
					.findViewById(R.id.rl_dx);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildViewHolder) convertView
					.getTag();
		}

		// 只有展开的分组才绑定数据
		Boolean flag = status.get(section);
		// A null or false status leaves a recycled view showing whatever it was last bound to.
		if (flag != null && flag) {
			List<SortModel> child = datas.get(section);
			if (child != null) {
				final SortModel person = child.get(position);

				/**
				 * 设置名字
				 */
				childHolder.name.setText(person.getName());

				/**
				 * 设置部门和职位
				 */
				if (!TextUtils.isEmpty(person.getPost())) {
					// For example, department "Sales" with post "Manager" shows "Sales - Manager";
					// an empty post shows the department alone.
					childHolder.tv_department.setText(person.getDepartment() + " - "
							+ person.getPost());
				} else {
					childHolder.tv_department.setText(person.getDepartment());
				}
				// The divider is hidden only under the last row of a section.
				if (position == child.size() - 1) {
					childHolder.tv_devider.setVisibility(View.GONE);
				} else {
					childHolder.tv_devider.setVisibility(View.VISIBLE);
				}
				
				//用户头像加载
				String dbNumber = CommonHelper.getConfigSingleStringKey(context,
						"DbNumber");
				// The cached image path is savePath + DbNumber + employee id + ".jhi"; with
				// DbNumber "01" and id 42 the name is "0142.jhi". imageswangluo1 is the same name
				// without the directory, for the FileUtil fallback.
				String imageswangluo = CommonUtils.savePath + dbNumber
						+ person.getEmployeeid() + ".jhi";
				String imageswangluo1 = dbNumber + person.getEmployeeid() + ".jhi";
				childHolder.imhead.setTag(person.getEmployeeid());
				File f = new File(imageswangluo);
				if (f.exists()) {
					Bitmap bitmap = null;
					// The stream is never read; if opening the file throws, the catch falls back
					// to setDefaultHeadImg.
					try (FileInputStream fs = new FileInputStream(f);){
						// 获取当前图片情况
						bitmap = CommonHelper.getImageThumbnail(imageswangluo, 200, 200);
						// The image is scaled to a 200x200 thumbnail, then rounded with radius
						// 100; if the result is null the view keeps its previous image.
						bitmap = CommonHelper.getRoundedCornerBitmap(bitmap, 100);
						if (bitmap != null) {
							childHolder.imhead.setImageBitmap(bitmap);
						}
					} catch (IOException e1) {
						e1.printStackTrace();
						setDefaultHeadImg(person, imageswangluo1, childHolder.imhead);
					} 
					
				} else {
					setDefaultHeadImg(person, imageswangluo1, childHolder.imhead);
				}
				/**
				 * 设置电话和短信点击事件
				 */
				String phone = person.getMobilephone().trim();
				String tel = person.getPhone().trim();
				// SMS needs a mobile number, while calling accepts either number; INVISIBLE keeps
				// the button's space so the row layout does not shift.
				if (TextUtils.isEmpty(phone)) {
					childHolder.rl_dx.setVisibility(View.INVISIBLE);
				} else {
					childHolder.rl_dx.setVisibility(View.VISIBLE);
					childHolder.rl_dx.setTag(position);
				}
				if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(tel)) {
					childHolder.rl_dh.setVisibility(View.INVISIBLE);
				} else {
					childHolder.rl_dh.setVisibility(View.VISIBLE);
					childHolder.rl_dh.setTag(position);
				}
			}
		}

		// Listeners are set on every bind, even for collapsed sections. They read datas again at
		// tap time. For example, mobile "138,139" and phone "0101" give three numbers and open the
		// chooser.
		childHolder.rl_dh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int clickItem = (Integer) v.getTag();
				List<SortModel> list = datas.get(section);
				// 拿到要拨打电话对象
				getCallData(position, list);
				// Mode 0 tells the chooser to dial.
				if (calls.size() > 1) {
					showdialog(calls, 0);
				} else {
					CommonHelper.CALL_Phone(context, calls.get(0));
				}
			}
		});

		childHolder.rl_dx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int clickItem1 = (Integer) v.getTag();
				List<SortModel> list = datas.get(section);
				// 拿到要发送短信对象
				getSmsData(position, list);
				// Mode 1 tells the chooser to send SMS; a single number opens the SMS composer
				// directly with an smsto: URI and an empty body.
				if (smss.size() > 1) {
					showdialog(smss, 1);
				} else {
					Uri uri = Uri.parse("smsto:" + smss.get(0));
					Intent it = new Intent(Intent.ACTION_SENDTO, uri);
					it.putExtra("sms_body", "");
					context.startActivity(it);
				}
			}
		});


		return convertView;
	
		
	}

	// 默认头像设置
	private void setDefaultHeadImg(final SortModel person,
			String imageswangluo1, ImageView headImg) {
		// Fallback order: a rounded bitmap that FileUtil finds under the bare file name; otherwise
		// a placeholder by sex (2 is female, anything else male). After the placeholder, a nonzero
		// accessory id also asks the loader. A drawable returned at once replaces the placeholder;
		// otherwise the callback can set it later.
		Bitmap bitmap = FileUtil.getBitmapFromExternal(context,
				imageswangluo1, 200, 200);
		if (bitmap != null) {
			headImg.setImageBitmap(CommonHelper
					.getRoundedCornerBitmap(bitmap, 100));
		} else {
			// 判断性别显示不同的默认头像
			if (person.getSex() == 2) {
				headImg.setImageResource(R.drawable.head_female);
			} else {
				headImg.setImageResource(R.drawable.head_male);
			}
			// 读取用户头像
			if (person.getAccessoriesid() != 0) {
				final CallbackImpl callback = new CallbackImpl(headImg,
						String.valueOf(person.getEmployeeid()));
				final Drawable drawable = loader.loadDrawable(
						String.valueOf(person.getEmployeeid()), 0, 1, context, callback);
				if (drawable != null) {
					headImg.setImageDrawable(drawable);
				}
			}
		}
	}
	
	@Override
	public View getSectionHeaderView(final int section, View convertView,
			ViewGroup parent) {
		// Header views are built once and reused through the GroupViewHolder stored as their tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = (LinearLayout) inflater.inflate(
					R.layout.expandable_department_group, null);
			
			groupHolder = new GroupViewHolder();
			groupHolder.iv = (ImageView) convertView
					.findViewById(R.id.iv_jiantou);
			groupHolder.dep_name = (TextView) convertView
					.findViewById(R.id.tv_depart_name);
			groupHolder.num = (TextView) convertView.findViewById(R.id.tv_num);
			// 部门名称小矫正部分
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			int width = dm.widthPixels;
			// The department name is capped at the screen width minus 120 pixels, e.g. 1080 gives
			// 960, leaving room for the arrow and count.
			groupHolder.dep_name.setMaxWidth(width-120);
			groupHolder.divider = convertView.findViewById(R.id.divider);
			convertView.setTag(groupHolder);
		} else {
			convertView = (LinearLayout) convertView;
			groupHolder = (GroupViewHolder) convertView.getTag();
		}
		groupHolder.dep_name.setText(sectionList.get(section).getName());
		
		// Expanded shows the down arrow and the divider; collapsed or absent status shows the
		// right arrow without a divider.
		Boolean flag = status.get(section);
		if (flag != null) {
			if (flag) {
				groupHolder.divider
						.setVisibility(View.VISIBLE);
				groupHolder.iv
						.setImageResource(R.drawable.ic_shixin_jiantou_xia);
			} else {
				groupHolder.iv.setImageResource(R.drawable.ic_shixin_jiantou_you);
				groupHolder.divider
						.setVisibility(View.GONE);
			}
		} else {
			groupHolder.iv.setImageResource(R.drawable.ic_shixin_jiantou_you);
			groupHolder.divider.setVisibility(View.GONE);
		}
		// The count comes from the section model's getChildCount, not from datas, so it shows
		// before that section's rows are loaded; 12 displays as "(12)".
		groupHolder.num.setText("(" + String.valueOf(sectionList.get(section).getChildCount())
				+ ")");
		return convertView;
	}
	

	/**
	 * Filled and reused only by getSectionHeaderView.
	 */
	public static class GroupViewHolder { // 组的holder
		public ImageView iv;
		public TextView dep_name;
		public TextView num;
		public View divider;
	}

	/**
	 * Filled in getItemView when a row view is first inflated.
	 */
	public static class ChildViewHolder { // 孩子的holder
		ImageView imhead;
		TextView name;
		TextView tv_department;
		TextView tv_devider;
		RelativeLayout rl_dh;
		RelativeLayout rl_dx;
	}
	
	/**
	 * 拨打电话的处理
	 * 
	 * @param clickItem 索引位置
	 */
	private void getCallData(int clickItem, List<SortModel> sections) {
		// Clearing first stops numbers from an earlier tap from carrying over. Mobile numbers come
		// first, then the landline. Pieces are not trimmed, and String.split drops trailing empty
		// pieces, so "138," yields one entry.
		calls.clear();
		SortModel model = sections.get(clickItem);
		String phone = model.getMobilephone().trim();
		String tel = model.getPhone().trim();
		if (!TextUtils.isEmpty(phone)) {
			if (phone.contains(",")) {
				String[] strs = phone.split(",");
				for (int i = 0; i < strs.length; i++) {
					calls.add(strs[i]);
				}
			} else {
				calls.add(phone);
			}
		}
		if (!TextUtils.isEmpty(tel)) {
			if (tel.contains(",")) {
				String[] strs = tel.split(",");
				for (int i = 0; i < strs.length; i++) {
					calls.add(strs[i]);
				}
			} else {
				calls.add(tel);
			}
		}
	}

	/**
	 * 发送短信时候的处理
	 * 
	 * @param clickItem 索引位置
	 */
	private void getSmsData(int clickItem, List<SortModel> section) {
		// Only the mobile field is used, with no emptiness check, so an empty mobile adds a single
		// empty entry.
		smss.clear();
		SortModel model = section.get(clickItem);
		String phone = model.getMobilephone().trim();
		if (phone.contains(",")) {
			String[] strs = phone.split(",");
			for (int i = 0; i < strs.length; i++) {
				smss.add(strs[i]);
			}
		} else {
			smss.add(phone);
		}
	}
	
	/**
	 * isCall 0 means dial and 1 means SMS. Window attributes are applied before show(), and the
	 * list and listeners are bound after it. Any choice or the cancel button dismisses the dialog.
	 */
	protected void showdialog(final List<String> strs, final int isCall) {
		View layout = LayoutInflater.from(context).inflate(
				R.layout.phone_choose_dialog, null);
		final Dialog dialog = new Dialog(context,
				R.style.transparentFrameWindowStyle);
		dialog.setContentView(layout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		// Full width with wrapped height, placed at x 0 and y equal to the display height.
		wl.x = 0;
		wl.y = window.getWindowManager().getDefaultDisplay().getHeight();
		// 以下这两句是为了保证按钮可以水平满屏
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		// 设置显示位置
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		ListView lv_phone = (ListView) layout.findViewById(
				R.id.lv_phone);
		PhoneChooseAdapter adapter = new PhoneChooseAdapter(
				context, 0, strs, isCall);
		lv_phone.setAdapter(adapter);
		Button btn_cancel = (Button) layout.findViewById(
				R.id.btn_cancel);
		// 当选择条目的时候
		lv_phone.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list position indexes strs directly, because PhoneChooseAdapter receives the
				// same list.
				if (isCall == 0) {
					CommonHelper.CALL_Phone(context, strs.get(position));
				} else if (isCall == 1) {
					Uri uri = Uri.parse("smsto:" + strs.get(position));
					Intent it = new Intent(Intent.ACTION_SENDTO, uri);
					it.putExtra("sms_body", "");
					context.startActivity(it);
				}
				dialog.dismiss();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}
}
