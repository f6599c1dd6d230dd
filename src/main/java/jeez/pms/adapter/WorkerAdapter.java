/*
 * Binds a list of SortModel employees to rows grouped by sort letter. Each row shows a letter
 * header, a name, department and post, an avatar and a phone button. getView calls
 * getSectionForPosition and getPositionForSection to decide whether a row starts its letter group
 * and whether its divider should hide. The avatar comes from a cached file under
 * CommonUtils.savePath; failing that, setDefaultHeadImg tries external storage, then a sex-based
 * placeholder plus an asynchronous load. Tapping the phone button refills the shared calls list
 * through getCallData, then either dials directly or opens the showdialog1 chooser.
 */
package jeez.pms.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.SelfInfo;
import jeez.pms.bean.SortModel;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.imageutil.AsyncImageLoader;
import jeez.pms.imageutil.CallbackImpl;
import jeez.pms.mobilesys.DeptWorkerActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.WorkerActivity1;
import jeez.pms.utils.FileUtil;

public class WorkerAdapter extends BaseAdapter implements SectionIndexer {

	private static final String tag = "WorkerAdapter";

	/**
	 * Rows in display order, held by reference. A letter header appears only at the first index
	 * carrying that letter, so items sharing a letter should be contiguous. Every item needs a
	 * non-empty sort letter because its first char is read.
	 */
	private List<SortModel> list = null;

	private Context mContext;

	/**
	 * Shared by every row's setDefaultHeadImg for asynchronous avatar loads keyed by employee id.
	 */
	private AsyncImageLoader loader = new AsyncImageLoader();
	
	//可以打电话
	private boolean ShowCall = true;

	/**
	 * Scratch list that getCallData clears and refills on each phone tap. showdialog1 receives
	 * this same instance, so its contents reflect only the latest tap.
	 */
	private List<String> calls = new ArrayList<String>() ;
	//super talk 监听器
	private SuperTalkListener talkListener;

	/**
	 * A single SuperTalkListener serves all rows and finds its row through the view's tag.
	 */
	public WorkerAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
		talkListener=new SuperTalkListener();
	}

	/**
	 * Swaps the backing list by reference and redraws every visible row.
	 */
	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	
	/**
	 * getView reads the flag while binding, so rows pick up the change only when they are next
	 * drawn.
	 */
	public void ShowCall(boolean f){
		ShowCall = f;
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a new row on every call and fills a fresh ViewHolder with its views.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		final SortModel mContent = list.get(position);

		final ViewHolder viewHolder = new ViewHolder();
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.jz_dept_worker_item, null);
		viewHolder.tvTitle = convertView.findViewById( R.id.title);
		viewHolder.tvLetter = convertView.findViewById( R.id.catalog);
		viewHolder.tvPost = convertView.findViewById( R.id.post);
		viewHolder.imPhone =  convertView.findViewById(R.id.phone);
		viewHolder.imHead = convertView.findViewById(R.id.imhead);
		viewHolder.tv_line = convertView.findViewById( R.id.tv_line);
		viewHolder.ll_content= (RelativeLayout) convertView.findViewById(R.id.ll_content) ;
		viewHolder.ivSuperTalk=(ImageView)  convertView.findViewById(R.id.ivSuperTalk) ;


		// The chat icon gets its tag and listener only when the host is one of the two worker
		// activities, the row is not the employee stored under Config.EMPLOYEEID, and
		// CommonUtils.IsSuperTalkEnabled equals 1. The tag holds the row position that
		// SuperTalkListener reads back.
		if (((mContext instanceof DeptWorkerActivity) || (mContext instanceof WorkerActivity1))
				&& (mContent.getEmployeeid() != CommonHelper.getConfigSingleIntKey(mContext, Config.EMPLOYEEID))
				&& CommonUtils.IsSuperTalkEnabled==1) {
			viewHolder.ivSuperTalk.setVisibility(View.GONE);
			viewHolder.ivSuperTalk.setTag(position);
			viewHolder.ivSuperTalk.setOnClickListener(talkListener);

		} else {
			viewHolder.ivSuperTalk.setVisibility(View.GONE);
			// In the other case the phone icon is re-anchored to the parent's right edge, centred
			// vertically, with 10dp padding on every side.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			viewHolder.imPhone.setPadding(CommonUtils.dip2px(mContext,10),CommonUtils.dip2px(mContext,10),CommonUtils.dip2px(mContext,10),CommonUtils.dip2px(mContext,10));
			viewHolder.imPhone.setLayoutParams(lp);
		}
		//根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);
		//如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		int padRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,mContext.getResources().getDisplayMetrics());
		int padleft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,mContext.getResources().getDisplayMetrics());
		// With sort letters A, A, B, rows 0 and 2 are first in their groups and show a header,
		// while row 1 hides its header.
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
			viewHolder.ll_content.setPadding(0, 0, padRight, 0 );
		} else {
				viewHolder.tvLetter.setVisibility(View.GONE);
			viewHolder.ll_content.setPadding(0, 0, padRight, 0 );
		}
		
		// Hides this row's divider when the next row starts a new group, so no line sits above a
		// header. With A, A, B, row 1 hides its divider and row 0 keeps it. The last row has no
		// next row and keeps its divider.
		if((position+1)<list.size()){
			int section2 = getSectionForPosition(position + 1);
			if (position + 1 == getPositionForSection(section2)) {
				viewHolder.tv_line.setVisibility(View.GONE);
			} 
		}

		// When Config.ApiVersion is at least 41100 and a number exists, the number prefixes the
		// name, e.g. number 12 with name Name gives "12-Name".
		if (Config.ApiVersion >= 41100 && !TextUtils.isEmpty(mContent.getNumber())) {
			viewHolder.tvTitle.setText(mContent.getNumber() + "-" + this.list.get(position).getName());
		}else {
			viewHolder.tvTitle.setText(this.list.get(position).getName());
		}

		// Shows "department - post" when both are present, otherwise the department alone. Failing
		// that it falls back to the post, which may be empty.
		if(!TextUtils.isEmpty(mContent.getPost()) && !TextUtils.isEmpty(mContent.getDepartment())){
			viewHolder.tvPost.setText(mContent.getDepartment()+" - "+mContent.getPost());
		}else if(!TextUtils.isEmpty(mContent.getDepartment())){
			viewHolder.tvPost.setText(mContent.getDepartment());
		}else{
			viewHolder.tvPost.setText(mContent.getPost());
		}
		
		// The phone icon shows only when at least one number exists and the row is not
		// SelfInfo.EmployeeID. When ShowCall is false, the check below hides it anyway.
		if(
				(!TextUtils.isEmpty(mContent.getPhone())||!TextUtils.isEmpty(mContent.getMobilephone()))&&
				(mContent.getEmployeeid()!=SelfInfo.EmployeeID)){
			viewHolder.imPhone.setVisibility(View.VISIBLE);
		}else{
			viewHolder.imPhone.setVisibility(View.GONE);
		}
		if (!ShowCall) {
			viewHolder.imPhone.setVisibility(View.GONE);
		}
		
		// The cache name is plain concatenation with no separator, e.g. DbNumber "db1" and id 42
		// give "db142.jhi". filename is the same name without the savePath prefix.
		String DbNumber = CommonHelper.getConfigSingleStringKey(mContext, "DbNumber");
		String savepath = CommonUtils.savePath + DbNumber + mContent.getEmployeeid()
				+ ".jhi";
		String filename = DbNumber + mContent.getEmployeeid() + ".jhi";

		viewHolder.imHead.setTag(mContent.getEmployeeid());

		// Opening the stream sends an unopenable file into the catch, which falls back to
		// setDefaultHeadImg. A cached file is scaled to a 200x200 thumbnail and rounded with
		// radius 100. If bp comes back null, the view keeps the image set by the layout.
		File file = new File(savepath);
		if (file.exists()) {
			try (FileInputStream imgStream = new FileInputStream(file)) {
				Bitmap bp = CommonHelper.getRoundedCornerBitmap(CommonHelper.getImageThumbnail(savepath, 200, 200), 100);
				if (bp != null)
					viewHolder.imHead.setImageBitmap(bp);
			} catch (Exception e) {
				e.printStackTrace();
				setDefaultHeadImg(mContent, filename, viewHolder.imHead);
			}
		} else {
			setDefaultHeadImg(mContent, filename, viewHolder.imHead);
		}


		// getCallData runs on each tap, so the numbers match the tapped item. Several numbers open
		// the chooser in dial mode (isCall 0). One number goes straight to CommonHelper.call,
		// along with the raw landline field.
		viewHolder.imPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getCallData(mContent);
				if (calls.size() > 1) {
					showdialog1(calls, 0);
				} else {
					CommonHelper.call(mContent.getPhone(), calls.get(0), mContext);
				}
			}
		});

		

		return convertView;
	}


	
	/**
	 * Tries the copy named filename in external storage first, rounded like the cache path. If
	 * none is found, it sets a placeholder (sex 2 selects the female head, any other value the
	 * male head). When accessoriesid is nonzero it also starts a load keyed by employee id;
	 * CallbackImpl updates imHead later, and any drawable returned at once is applied immediately.
	 */
	private void setDefaultHeadImg(SortModel mContent, String filename,ImageView imHead) {
		Bitmap bp = FileUtil.getBitmapFromExternal(mContext, filename, 200, 200) ;
		if(bp!=null){
			bp=CommonHelper.getRoundedCornerBitmap(bp, 100) ;
			imHead.setImageBitmap(bp);
		}else{
			if (mContent.getSex() == 2) {
				imHead.setImageResource(R.drawable.head_female);
			} else {
				imHead.setImageResource(R.drawable.head_male);
			}
			if (mContent.getAccessoriesid() != 0) {
				CallbackImpl callbackImpl = new CallbackImpl(imHead,String.valueOf(mContent.getEmployeeid()));
				String url = String.valueOf(mContent.getEmployeeid());
				Drawable bitmap = loader.loadDrawable(url, 0, 1, mContext,callbackImpl) ;
				if (bitmap != null) {
					imHead.setImageDrawable(bitmap);
				}
			}
		}
	}

	/**
	 * Plain container for one row's views; getView builds one per call and never attaches it to
	 * the row view.
	 */
	static final class ViewHolder {
		ImageView imPhone;
		ImageView imHead;
		TextView tvLetter;
		TextView tvTitle;
		TextView tvPost;
		View tv_line;
		RelativeLayout ll_content ;
		ImageView ivSuperTalk;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Returns the first char as an int, e.g. "B" gives 66. A null sort letter throws
		// NullPointerException and an empty one throws StringIndexOutOfBoundsException.
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Linear scan that upper-cases each item's first char and returns the first index equal to
		// section, or -1. getView calls it up to twice per row, so the cost grows with list
		// length.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * 提取英文的首字母，非英文字母用#代替。
	 */
	private String getAlpha(String str) {
		// Trims the input and upper-cases its first character, e.g. "apple" gives "A" and "3x"
		// gives "#". A string that is empty after trimming throws from substring.
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}




	/**
	 * Mobile numbers are added before landline ones. Each field splits on "/" if it contains one,
	 * otherwise on ",". For example "1/2,3" gives "1" and "2,3". Duplicates and blank pieces are
	 * kept as they are.
	 */
	private void getCallData(SortModel mContent) {
		calls.clear();
		String phone = mContent.getMobilephone();
		String call = mContent.getPhone() ;

		if (!TextUtils.isEmpty(phone)) {
			if (phone.contains("/")) {
				String[] pp = phone.split("/");
				for (int i = 0; i < pp.length; i++) {
					calls.add(pp[i]);
				}
			} else if (phone.contains(",")) {
				String[] pp = phone.split(",");
				for (int i = 0; i < pp.length; i++) {
					calls.add(pp[i]);
				}
			} else {
				calls.add(phone);
			}
		}

		if (!TextUtils.isEmpty(call)) {
			if (call.contains("/")) {
				String[] pp = call.split("/");
				for (int i = 0; i < pp.length; i++) {
					calls.add(pp[i]);
				}
			} else if (call.contains(",")) {
				String[] pp = call.split(",");
				for (int i = 0; i < pp.length; i++) {
					calls.add(pp[i]);
				}
			} else {
				calls.add(call);
			}
		}
	}
	/**
	 * Shows a full-width dialog listing nums. Picking an entry dials it when isCall is 0, or opens
	 * an SMS composer addressed to it when isCall is 1; any other value only dismisses the dialog.
	 */
	protected void showdialog1(final List<String> nums,final int isCall) {
		View v1 = LayoutInflater.from(mContext).inflate(
				R.layout.phone_choose_dialog, null);
		final Dialog dlg = new Dialog(mContext,
				R.style.transparentFrameWindowStyle);
		dlg.setContentView(v1, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dlg.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the display height pushes the window toward the bottom of the screen, and
		// the width spans the screen.
		wl.y = window.getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dlg.onWindowAttributesChanged(wl);
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();

		ListView lv = (ListView) v1.findViewById(R.id.lv_phone);
		lv.setAdapter(new PhoneChooseAdapter(mContext, 0, nums, isCall));

		Button btn_cancel = (Button) v1.findViewById(R.id.btn_cancel);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int itemPosition,
									long id) {

				if(isCall == 0)
                {
                    CommonHelper.CALL_Phone(mContext, nums.get(itemPosition));
                }
                else  if(isCall == 1)
                {

                    // ACTION_SENDTO with an smsto: URI targets messaging apps, and the body starts
                    // out empty.
                    Uri uri = Uri.parse("smsto:" + nums.get(itemPosition));
                    Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                    it.putExtra("sms_body", "");
                    mContext.startActivity(it);
                }

				
				dlg.dismiss();
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});

	}

	/**
	 * Each call button appears only when its number is non-null, labelled with that number.
	 * Tapping a button dismisses the dialog before dialling.
	 */
	protected void showdialog(final SortModel mContent) {
		View v1 = LayoutInflater.from(mContext).inflate(
				R.layout.photo_choose_dialog, null);
		final Dialog dlg = new Dialog(mContext,
				R.style.transparentFrameWindowStyle);
		dlg.setContentView(v1, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dlg.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = window.getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dlg.onWindowAttributesChanged(wl);
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();

		Button btn_name = (Button) v1.findViewById(R.id.btn_phone);
		TextView text1 = (TextView) v1.findViewById(R.id.text1);
		Button btn_country = (Button) v1.findViewById(R.id.btn_mobilephone);
		TextView text2 = (TextView) v1.findViewById(R.id.text2);
		Button btn_weblink = (Button) v1.findViewById(R.id.btn_message);
		Button btn_cancel = (Button) v1.findViewById(R.id.btn_cancel);

		if (mContent.getPhone() != null) {
				btn_name.setVisibility(View.VISIBLE);
				btn_name.setText("拨打电话：" + mContent.getPhone());
		}
		if (mContent.getMobilephone() != null) {
			btn_country.setVisibility(View.VISIBLE);
			text2.setVisibility(View.VISIBLE);
			btn_country.setText("拨打电话：" + mContent.getMobilephone());
		}

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});

		btn_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					dlg.dismiss();
					CommonHelper.CALL_Phone(mContext, mContent.getPhone());
			}
		});

		btn_country.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
				CommonHelper.CALL_Phone(mContext, mContent.getMobilephone());
			}
		});
	}


	/**
	 *
	 * super talk 个人消息联系人监听器
	 *
	 */
	class SuperTalkListener implements View.OnClickListener{

		/**
		 * Reads back the position tagged in getView and opens the personal chat for that employee.
		 * It then casts mContext to Activity and finishes it, so the adapter must be built with an
		 * Activity here.
		 */
		public void onClick(View v) {
			int position=(Integer) v.getTag() ;
			CommonUtils.turnToPersonalSuperTalk(mContext,list.get(position).getEmployeeid(),list.get(position).getName());
			((Activity)mContext).finish() ;
		}
	}
}
