/*
 * Shows a contact list grouped under letter headers, with each row carrying a name, a department
 * and post line, an avatar and a phone icon. Section lookup relies on the first character of each
 * model's sort letters: getSectionForPosition returns that character's code, and
 * getPositionForSection scans the list for the first row whose upper-cased first character matches
 * it. Avatars are taken from a cached file under /sdcard/Jeez-cache, then from external storage
 * through FileUtil, and finally from a default drawable or the async loader. updateListView swaps
 * in a new list and redraws.
 */
package jeez.pms.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import jeez.pms.bean.SortModel;
import jeez.pms.common.CommonHelper;
import jeez.pms.imageutil.AsyncImageLoader;
import jeez.pms.imageutil.CallbackImpl;
import jeez.pms.mobilesys.R;
import jeez.pms.utils.FileUtil;

public class CustomerAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * Must not be null, since getCount calls size on it directly.
	 */
	private List<SortModel> list = null;
	private Context mContext;
	/**
	 * A single loader is shared by every row's avatar request.
	 */
	private AsyncImageLoader loader = new AsyncImageLoader();

	public CustomerAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		final SortModel mContent = list.get(position);
		// A fresh view is inflated on every call and convertView is ignored, so tv_line starts
		// visible each time; that is why the code below only ever hides it.
		view = LayoutInflater.from(mContext).inflate(R.layout.item, null);
		viewHolder.tvTitle = (TextView) view.findViewById(butterknife.R.id.title);
		viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
		viewHolder.tvPost = (TextView) view.findViewById(R.id.post);
		viewHolder.imPhone = (ImageView) view.findViewById(R.id.phone);
		viewHolder.imHead = (ImageView) view.findViewById(R.id.imhead);
		viewHolder.tv_line = (TextView) view.findViewById(R.id.tv_line);
		viewHolder.ll_content=(RelativeLayout) view.findViewById(R.id.ll_content);
		view.setTag(viewHolder);

		// Section is a character code, for example 'B' gives 66.
		int section = getSectionForPosition(position);

		// 30dp of right padding and 10dp of left padding are converted to pixels; both branches
		// below apply the same padding.
		int Rlp = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 30, mContext.getResources()
						.getDisplayMetrics());
		int Llp = (int) TypedValue.applyDimension(
		TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources()
				.getDisplayMetrics());
		// Only the first row of a section shows the letter header: with sort letters A, B, B,
		// position 2 maps to 66, getPositionForSection(66) returns 1, so its header is hidden.
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
			viewHolder.ll_content.setPadding(Llp, 0, Rlp, 0);
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
			viewHolder.ll_content.setPadding(Llp, 0, Rlp, 0);
		}
		// Hides the divider under a row when the next row starts a new section, so the next header
		// replaces the line; the bound check skips this for the last row.
		int nextSection = position + 1;
		if (nextSection < list.size()) {
			if (nextSection == getPositionForSection(getSectionForPosition(nextSection))) {
				viewHolder.tv_line.setVisibility(View.GONE);
			}
		}
		viewHolder.tvTitle.setText(this.list.get(position).getName());
		// With a post, the line reads department, then "|", then post, with an empty department
		// left blank, giving for example "|Manager". Without a post, only the department is shown.
		if (this.list.get(position).getPost() != null) {
			viewHolder.tvPost.setText((TextUtils.isEmpty(this.list.get(position)
					.getDepartment()) ? "" : this.list.get(position).getDepartment())+ "|"
					+ this.list.get(position).getPost());
		} else {
			viewHolder.tvPost.setText(this.list.get(position).getDepartment());
		}
		
		// The phone icon is hidden only when both the phone and mobile numbers are empty.
		if (TextUtils.isEmpty(this.list.get(position).getPhone())&&TextUtils.isEmpty(this.list.get(position).getMobilephone())) {
			viewHolder.imPhone.setVisibility(View.GONE);
		}else {
			viewHolder.imPhone.setVisibility(View.VISIBLE);
		}
		String DBName =CommonHelper.getConfigSingleStringKey(mContext, "DbNumber");
		// The cache name is DbNumber + "c" + id + ".jhi"; for example DbNumber "db1" with id 7
		// gives /sdcard/Jeez-cache/db1c7.jhi, and the same bare name is used for the fallback
		// lookup.
		String url="/sdcard/Jeez-cache/"+DBName+"c"+ list.get(position).getId()+".jhi";
		final String fileName = DBName+"c"+list.get(position).getId()+".jhi";
		viewHolder.imHead.setTag(list.get(position).getId());
		File file = new File(url);
		if (file.exists()) {

			// The stream only opens the file, so an unreadable file throws IOException and falls
			// back to the default avatar. The bitmap itself is decoded from the path, and a null
			// result leaves the layout's own image in place.
			try (FileInputStream fis = new FileInputStream(file)) {
				Bitmap bitmap = CommonHelper.getImageThumbnail(url, 200,
						200);
				Bitmap BTI = CommonHelper.getRoundedCornerBitmap(bitmap, 100);
				if (BTI != null)
					viewHolder.imHead.setImageBitmap(BTI);
			} catch (IOException e) {
				e.printStackTrace();
				setDefaultHeadImg(mContent, fileName, viewHolder.imHead);
			}
		}else {
			setDefaultHeadImg(mContent,fileName,viewHolder.imHead);
		}
		
		viewHolder.imPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				// The choice dialog appears only when both numbers are present; otherwise
				// CommonHelper.call receives both, one of which is empty.
				if (!TextUtils.isEmpty(mContent.getPhone()) && !TextUtils.isEmpty(mContent.getMobilephone())) {
					showdialog(mContent);
				}else {
					CommonHelper.call(mContent.getPhone(),mContent.getMobilephone(),mContext);
				}
			}
		});
		return view;
	}
	
	/**
	 * Tries the external-storage copy first, then, with no attachment id, a built-in drawable, and
	 * otherwise the async loader.
	 */
	private void setDefaultHeadImg(SortModel mContent,String fileName,ImageView imHead) {
		Bitmap bitmapHead2=FileUtil.getBitmapFromExternal(mContext, fileName, 200, 200);
		if (bitmapHead2 != null) {
			Bitmap BTI = CommonHelper.getRoundedCornerBitmap(bitmapHead2, 100);
			imHead.setImageBitmap(BTI);
		}else{
			// An attachment id of 0 means there is nothing to fetch. A post starting with "单位"
			// gets the customer head, sex 2 gets the female head, and any other value gets the
			// male head.
			if (mContent.getAccessoriesid() == 0) {
				if (mContent.getPost() != null && mContent.getPost().startsWith("单位")) {
					imHead.setImageResource(R.drawable.head_customer);
				} else {
					if (mContent.getSex() == 2) {// 女
						imHead.setImageResource(R.drawable.head_female);
					}else {
						imHead.setImageResource(R.drawable.head_male);
					}
					
				}
			}else {
				CallbackImpl callback = new CallbackImpl(imHead, String.valueOf(mContent.getId()));
				// A non-null return is shown at once; when it is null the image is left to the
				// callback, which was given this view and the contact id.
				Drawable dTmp=loader.loadDrawable(String.valueOf(mContent.getId()), mContent.getAccessoriesid(), 2,mContext, callback);
				
				if (dTmp!=null) {
					imHead.setImageDrawable(dTmp);
				}
			}
		}
	}

	/**
	 * Builds a full-width dialog with separate buttons for the phone and the mobile number and a
	 * cancel button; each call button dismisses the dialog before dialling.
	 */
	protected void showdialog(final SortModel mContent) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.photo_choose_dialog, null);
		final Dialog dialog = new Dialog(mContext,
				R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// 获取Dialog所在Window对象
		Window window = dialog.getWindow();
		// 设置Dialog出现和消失的动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		// 获取LayoutParams
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0; // 设置X坐标原点
		wl.y = window.getWindowManager().getDefaultDisplay().getHeight(); // 设置Y坐标原点

		wl.width = ViewGroup.LayoutParams.FILL_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);

		// Shown before the listeners are attached; this works because the buttons already exist
		// once the content view is set.
		dialog.show();
		Button phoneView = (Button) view.findViewById(R.id.btn_phone);
		TextView text1 = (TextView) view.findViewById(R.id.text1);
		Button mobilephoneView = (Button) view
				.findViewById(R.id.btn_mobilephone);
		TextView text2 = (TextView) view.findViewById(butterknife.R.id.text2);
		Button sendMsg = (Button) view.findViewById(R.id.btn_message);
		Button cancelView = (Button) view.findViewById(R.id.btn_cancel);
		// A button is shown only for a non-null number. Called from getView, both numbers are
		// non-empty, so both call buttons appear.
		if (mContent.getPhone() != null) {
			phoneView.setVisibility(View.VISIBLE);
			phoneView.setText("拨打电话：" + mContent.getPhone());
		}
		if (mContent.getMobilephone() != null) {
			mobilephoneView.setVisibility(View.VISIBLE);
			text2.setVisibility(View.VISIBLE);
			mobilephoneView.setText("拨打电话：" + mContent.getMobilephone());
		}
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				dialog.dismiss();
			}
		});
		phoneView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				dialog.dismiss();
				CommonHelper.CALL_Phone(mContext, mContent.getPhone());
			}
		});
		mobilephoneView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				dialog.dismiss();
				CommonHelper.CALL_Phone(mContext, mContent.getMobilephone());
			}
		});
	}

	static final class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		ImageView imPhone;
		ImageView imHead;
		TextView tvPost;
		TextView tv_line;
		RelativeLayout ll_content;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int section) {
		// A linear scan on every call; getView calls it up to twice per row, so binding cost grows
		// with list length. Every model needs non-empty sort letters, or charAt(0) throws.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		// -1 means no row begins with that section character.
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the raw first character, without upper-casing it.
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * Upper-cases the first character after trimming and returns it if it is A to Z, otherwise
	 * "#"; for example " bob" gives "B" and "9x" gives "#". An empty or all-blank string makes
	 * substring throw.
	 */
	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

}
