/*
 * Lists approval opinions, each row showing a checkbox, the person, the opinion text, the time, a
 * colored result and a head image. statusArray stores each row's checked state by position; a
 * checkbox tap flips that entry and refreshes the list so rows rebind from it. Head images come
 * from a local cached file first, then from FileUtil by file name, then from the asynchronous
 * loader. The handler applies a bitmap carried in a UserHeader message to its image view.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import jeez.pms.bean.Opinion;
import jeez.pms.common.CommonHelper;
import jeez.pms.contacts.JeezPath;
import jeez.pms.imageutil.AsyncImageLoader;
import jeez.pms.imageutil.CallbackImpl;
import jeez.pms.mobilesys.R;
import jeez.pms.utils.FileUtil;

public class ApproveOpinionAdapter extends BaseAdapter {

	private List<Opinion> list = null;
	private Context context = null;
	private AsyncImageLoader loader = new AsyncImageLoader();
	/**
	 * Sized from the list at construction; positions added later have no entry and read as false.
	 */
	public SparseBooleanArray statusArray;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the adapter; msg.obj
	 * must be a UserHeader.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj != null) {
				UserHeader uh = (UserHeader) msg.obj;
				uh.getIvHeader().setImageBitmap(uh.getBitmap());
			}
		}
	};

	public ApproveOpinionAdapter(List<Opinion> list, Context context) {
		super();
		this.list = list;
		this.context = context;
		// Every opinion starts unchecked.
		statusArray = new SparseBooleanArray(list.size());
		for (int i = 0; i < list.size(); i++) {
			statusArray.put(i, false);
		}
	}

	@Override
	public int getCount() {
		return list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is ignored, so nothing is left over
		// from recycling.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.jz_item_communicate_approve_opinion, null);
		// 设置多选框
		CheckBox mCheckBox = (CheckBox) convertView
				.findViewById(R.id.mCheckBox);
		// EditListener reads this tag to know which row's state to flip.
		mCheckBox.setTag(position);
		mCheckBox.setOnClickListener(new EditListener());

		//设置意见领导头像
		ImageView ivHeader = (ImageView) convertView
				.findViewById(R.id.iv_opinion_header);
		//意见领导职位
		TextView tvDuty = (TextView) convertView.findViewById(R.id.tv_person);
		//意见内容
		TextView tvOpinion = (TextView) convertView
				.findViewById(R.id.tv_opinion);
		//意见时间
		TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
		//审批结果
		TextView tvResult = (TextView) convertView.findViewById(R.id.tv_result);
		//审批结果的线
		TextView tvLine = (TextView) convertView.findViewById(R.id.tv_line);
		Opinion opinion = list.get(position);
		if (opinion != null) {
			// Restores the checkbox from statusArray after each refresh.
			mCheckBox.setChecked(statusArray.get(position));
			tvDuty.setText(opinion.getPerson()+":");
			tvOpinion.setText(opinion.getOpinion());
			tvTime.setText(opinion.getTime());
			tvResult.setText(opinion.getResult());
			// An exact match on one of three result strings selects one of three fixed text
			// colors; any other result keeps the layout's color.
			if(!TextUtils.isEmpty(opinion.getResult())){
				if (opinion.getResult().equals("同意")) {
					tvResult.setTextColor(Color.parseColor("#2a9d5b"));
				}else if(opinion.getResult().equals("不同意")){
					tvResult.setTextColor(Color.parseColor("#ea6067"));
				}else if(opinion.getResult().equals("沟通")){
					tvResult.setTextColor(Color.parseColor("#ffaa00"));
				}
			}
			
			int employeeID = opinion.getEmployeeID();
			// 获取文件路径
			String dbNumber = CommonHelper.getConfigSingleStringKey(context,
					"DbNumber");
			// The path is headImageLocalPath + DbNumber + employee id + ".jhi"; DbNumber "01" with
			// id 42 gives "0142.jhi". imageswangluo1 keeps only the file name.
			String imageswangluo = JeezPath.headImageLocalPath + dbNumber
					+ employeeID + ".jhi";
			String imageswangluo1 = dbNumber + employeeID + ".jhi";
			ivHeader.setTag(employeeID);
			File f = new File(imageswangluo);
			// 获取当前图片是否存在
			if (f.exists()) {
				Bitmap bitmap = null;
				// The stream is never read; failure to open it falls back to setDefaultHeadImg.
				try (FileInputStream fs = new FileInputStream(f);){
					// 获取当前图片情况
					bitmap = CommonHelper.getImageThumbnail(imageswangluo, 200,
							200);
					bitmap = CommonHelper.getRoundedCornerBitmap(bitmap, 100);
					if (bitmap != null) {
						ivHeader.setImageBitmap(bitmap);
					}
				} catch (IOException e1) {
					e1.printStackTrace();
					setDefaultHeadImg(employeeID, imageswangluo1, ivHeader);
				} 
			} else {
				setDefaultHeadImg(employeeID, imageswangluo1, ivHeader);
			}
			// Tags the row with its Opinion so other code can take it from the view.
			convertView.setTag(opinion);
		}
		return convertView;
	}
	
	// 默认头像处理
	private void setDefaultHeadImg(int employeeID, String path, ImageView headImg) {
		// Unlike the address book, there is no placeholder by sex here; if neither FileUtil nor
		// the loader returns an image, the view keeps its layout default until the callback
		// supplies one.
		Bitmap bitmap = FileUtil.getBitmapFromExternal(context, path, 200, 200);
		if (bitmap != null) {
			headImg.setImageBitmap(CommonHelper.getRoundedCornerBitmap(bitmap, 100));
		} else {
			// 设置默认头像
			final CallbackImpl callback = new CallbackImpl(headImg,
					String.valueOf(employeeID));
			final Drawable drawable = loader.loadDrawable(
					String.valueOf(employeeID), 0,
					1, context, callback);
			if (drawable != null) {
				headImg.setImageDrawable(drawable);
			} 
		}
	}
	
	private class EditListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			// Flips the stored state, e.g. false becomes true, then notifyDataSetChanged rebinds
			// every row so the checkbox reads the new value.
			statusArray.put(position, !statusArray.get(position));
			notifyDataSetChanged();
		}
	}

	/**
	 * Pairs a target image view with the bitmap to show in it, as the payload of a handler
	 * message.
	 */
	private class UserHeader {
		private ImageView ivHeader;
		private Bitmap bitmap;

		public ImageView getIvHeader() {
			return ivHeader;
		}

		public void setIvHeader(ImageView ivHeader) {
			this.ivHeader = ivHeader;
		}

		public Bitmap getBitmap() {
			return bitmap;
		}

		public void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

	}
}
