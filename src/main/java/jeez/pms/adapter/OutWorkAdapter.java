/*
 * Binds a list of OutWork records to list rows, filling text fields from each record and loading a
 * header image off the UI thread. Each getView starts a thread that calls CommonHelper.gethead.
 * The thread then posts the bitmap, paired with its ImageView in a UserHeader, to the handler,
 * which sets the bitmap on the handler's own thread.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.MessageFormat;
import java.util.List;

import jeez.pms.bean.OutWork;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.mobilesys.R;

public class OutWorkAdapter extends BaseAdapter {
	/**
	 * Created with the adapter on its thread's Looper, so the bitmap is set on that thread;
	 * messages whose obj is null are ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Object obj = msg.obj;

			// 判断对象是否为空
			if (null != obj) {
				// 强制类型转换
				UserHeader userHeader = (UserHeader) obj;
				ImageView iv = userHeader.getIvHeader();
				// 设置图片
				iv.setImageBitmap(userHeader.getBitmap());
			}
		}
	};
	private Context mContext;
	public List<OutWork> mSource;
	/**
	 * Read once from config in the constructor, so every row loads the header image for this same
	 * id rather than one taken from its OutWork.
	 */
	private int mEmployeeeID;

	public OutWorkAdapter(Context cxt, List<OutWork> list) {
		this.mContext = cxt;
		this.mSource = list;
		this.mEmployeeeID = CommonHelper.getConfigSingleIntKey(mContext,
				Config.EMPLOYEEID);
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
		View v;
		if (convertView == null) {
			v = LayoutInflater.from(mContext).inflate(
					R.layout.activity_out_work_list_item, null);
		} else {
			v = convertView;
		}

		TextView employee = (TextView) v.findViewById(R.id.tv_outwork_employee);
		TextView org = (TextView) v.findViewById(R.id.tv_outwork_org);
		TextView dept = (TextView) v.findViewById(R.id.tv_outwork_dept);
		TextView startTime = (TextView) v
				.findViewById(R.id.tv_outwork_starttime);
		TextView endTime = (TextView) v.findViewById(R.id.tv_outwork_endtime);
		TextView eventItem = (TextView) v
				.findViewById(R.id.tv_outwork_eventItem);
		TextView remark = (TextView) v.findViewById(R.id.tv_outwork_remark);
		final ImageView iheader = (ImageView) v.findViewById(R.id.iv_header);
		// 开启一个线程，用于异步加载头像
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Bitmap bitmap = CommonHelper.gethead(mEmployeeeID, mContext);
					// With a null bitmap no message is sent, and the ImageView keeps whatever it
					// showed before.
					if (bitmap != null) {
						// 取得一个消息对象
						Message msg = handler.obtainMessage();
						// 创建一个自定义类型的对象
						UserHeader userHeader = new UserHeader();
						userHeader.setBitmap(bitmap);
						userHeader.setIvHeader(iheader);
						msg.obj = userHeader;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					Log.e("wj", e.toString());
				}
			}
		}).start();
		TextView subject = (TextView) v.findViewById(R.id.tv_unit);
		TextView date = (TextView) v.findViewById(R.id.tv_outwork_date);

		final OutWork ow = mSource.get(position);

		subject.setText(ow.getCustomer());
		employee.setText(ow.getEmployeeName());
		org.setText(ow.getOrgName());
		dept.setText(ow.getDeptName());
		date.setText(ow.getDate());
		viewContent(eventItem, ow);
		// 保存OutWork对象到view中
		v.setTag(ow);

		return v;
	}

	/**
	 * MessageFormat substitutes the six fields in argument order, {0} to {5}, one per labeled
	 * line; a null field prints as null.
	 */
	private void viewContent(TextView tv, OutWork ow) {
		String content = MessageFormat.format(
				"组织机构：{0}\n开始时间：{1}\n结束时间：{2}\n单位：{3}\n地址：{4}\n事由：{5}",
				ow.getOrgName(), ow.getStartTime(), ow.getEndTime(),
				ow.getCustomer(), ow.getPlace(), ow.getEventItem());
		tv.setText(content);
	}

	/**
	 * Pairs a decoded bitmap with the ImageView it is meant for, carried as Message.obj from the
	 * loader thread to the handler.
	 */
	private class UserHeader {
		private ImageView ivHeader;// 图片标签
		private Bitmap bitmap;// 图片对象

		// 取得图片控件
		public ImageView getIvHeader() {
			return ivHeader;
		}

		// 设置图片控件
		public void setIvHeader(ImageView ivHeader) {
			this.ivHeader = ivHeader;
		}

		// 取得图片对象
		public Bitmap getBitmap() {
			return bitmap;
		}

		// 设置图片对象
		public void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
		}
	}
}
