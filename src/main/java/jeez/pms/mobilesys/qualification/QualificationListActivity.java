/*
 * Shows a paged list of pending application work items, titled by the ApplyType extra, and opens a
 * detail screen for the tapped row. Loading starts in onRefresh. After a one-second delay it
 * resets the MinID cursor, clears GolabMessageList and calls getserverdata. The async task's
 * success listener appends the page, advances MinID and posts to the handler, which binds the
 * adapter and stops the pull indicators. onLoadMore repeats the fetch with the current MinID, so
 * pages accumulate in the same list. A broadcast with action "QualificationList" triggers the same
 * full refresh while the screen is alive.
 */
package jeez.pms.mobilesys.qualification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.asynctask.GetWorkDataListAsync;
import jeez.pms.bean.WorkItemInfo;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.MyEventListener;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.xlistview.XListView;

public class QualificationListActivity extends BaseActivity implements
		XListView.IXListViewListener {

	private XListView lv_messagelist;

	/**
	 * Single backing list shared with the adapter; a refresh clears it and each fetched page is
	 * appended to it.
	 */
	private List<WorkItemInfo> GolabMessageList = new ArrayList<WorkItemInfo>();

	private Context cxt;

	private ImageButton bt_back;

	/**
	 * Paging cursor sent to the server; 0 asks for the first page, and each non-empty page sets it
	 * to the LastID of its final item.
	 */
	private int MinID = 0;

	private ListAdapter adapter;

	private TextView title;

	private WorkItemInfo selectedItem;

	private int EntityID = 0;

	private final int PAGESIZE = 10;// 每页加载的数据条数

	private int position;// 选中的Item

	/**
	 * Read from the intent; the value 2 switches the title, and the value is forwarded to the
	 * detail screen.
	 */
	private int ApplyType = 0;

	private MyBroadCast mMyBroadCast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_journallist);
		CommonHelper.initSystemBar(this); // 设置状态栏
		cxt = this;
		CrashHandler mCrashHandler = CrashHandler.getInstance();
		mCrashHandler.init(this);
		initview();
		setlistener();

		// The list stays hidden until the first page is bound in handler case 2.
		lv_messagelist.setVisibility(View.GONE);
		loadingText(cxt);
		// 注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("QualificationList");
		mMyBroadCast = new MyBroadCast();
		// Registered here and unregistered in onDestroy, so each created instance holds one
		// receiver for its lifetime.
		registerReceiver(mMyBroadCast, filter);
		onRefresh();
	}

	private void initview() {
		Intent intent = getIntent();
		ApplyType = intent.getIntExtra("ApplyType", 0);
		EntityID = intent.getIntExtra("EntityID", 0);
		lv_messagelist = (XListView) findViewById(R.id.country_lvcountry);
		lv_messagelist.setPullLoadEnable(true);
		lv_messagelist.setXListViewListener(this);
		lv_messagelist.setDivider(null);

		Button bt_tlist = (Button) findViewById(R.id.bt_tlist);
		bt_tlist.setVisibility(Button.GONE);

		title = (TextView) findViewById(R.id.titlestring);
		title.setText("资质申办申请");
		if (ApplyType == 2) {
			title.setText("企业服务申请");
		}

		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
	}

	// 设置页面监听
	private void setlistener() {
		lv_messagelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Click positions run one ahead of list indexes, so the first data row arrives as
				// position 1 and maps to GolabMessageList.get(0).
				selectedItem = GolabMessageList.get(position - 1);
				Intent intent = new Intent(cxt, QualificationInfoActivity.class);
				// KID is the second comma-separated field of ExtendData, e.g. "7,25" gives 25; a
				// value with no comma or a non-numeric second field throws before the detail
				// screen starts.
				int KID = Integer.parseInt(selectedItem.getExtendData().split(
						",")[1]);
				intent.putExtra("EntityID", EntityID);
				intent.putExtra("KID", KID);
				intent.putExtra("SourceID", selectedItem.getSourceID());
				intent.putExtra("IsCommunicate", selectedItem.getIsCommunicate());
				intent.putExtra("ReadOnly", selectedItem.getReadOnly());
				intent.putExtra("MsgID", selectedItem.getMsgID());
				intent.putExtra("Type", 1);
				intent.putExtra("ApplyType", ApplyType);
				startActivity(intent);
			}
		});

		bt_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 获取列表数据
	protected void getserverdata() {
		// Requests the page after MinID for this EntityID; the result arrives through the two
		// listeners below, not as a return value.
		GetWorkDataListAsync mAsync = new GetWorkDataListAsync(cxt, MinID, 0,
				EntityID, 0);
		mAsync.OklistenerSource.addListener(callbacklistener);
		mAsync.failListenerSource.addListener(failedlisener);
		mAsync.execute();
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Every message, whatever its code, ends by hiding the loading text and stopping both
			// the refresh and load-more indicators.
			switch (msg.what) {
			case 2:// 绑定数据
				bindList();
				lv_messagelist.setVisibility(View.VISIBLE);
				break;
			// Sent when a fetch returns an empty list, meaning no further page exists.
			case 3:// 没有数据了
				String failedstr3 = (String) msg.obj;
				alert(failedstr3);
				break;
			case 4:// 获取服务失败
				String failedstr1 = (String) msg.obj;
				alert(failedstr1);
				break;
			case 5:// 没有数据
				alert("没有信息");
				break;
			default:
				break;
			}
			hideLoadingText();
			lv_messagelist.stopRefresh();
			lv_messagelist.stopLoadMore();
		}
	};

	@SuppressWarnings("unchecked")
	private MyEventListener callbacklistener = new MyEventListener() {

		@Override
		public void doEvent(Object s, Object result) {
			// A null result posts no message, so the loading indicators are left as they are.
			if (result != null) {
				List<WorkItemInfo> newlist = (List<WorkItemInfo>) result;
				if (newlist != null && newlist.size() > 0) {
					GolabMessageList.addAll(newlist);
					// The last item's LastID becomes the cursor for the next onLoadMore; the
					// adapter is only notified of the appended rows when message 2 is handled.
					MinID = newlist.get(newlist.size() - 1).getLastID();// 取得新列表的最小ID
					Message msg = handler.obtainMessage();
					msg.what = 2;
					handler.sendMessage(msg);
				} else {
					Message msg = handler.obtainMessage();
					msg.what = 3;
					msg.obj = "没有更多数据";
					handler.sendMessage(msg);
				}
			}
		}
	};

	private MyEventListener failedlisener = new MyEventListener() {

		@Override
		public void doEvent(Object s, Object result) {
			if (result != null) {
				Message msg = handler.obtainMessage();
				msg.what = 4;
				// The failure payload's text is what the alert shows.
				msg.obj = result.toString();

				handler.sendMessage(msg);
			}
		}
	};

	@Override
	protected void onDestroy() {
		unregisterReceiver(mMyBroadCast);
		super.onDestroy();
	}

	private class MyBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Resets the loading text if it exists, then reloads from the first page exactly as a
			// pull-to-refresh does.
			if (mLoading != null) {
				mLoading.setText("正在努力的加载中...");
			}
			onRefresh();
		}

	}

	/**
	 * list适配器
	 */
	private void bindList() {
		// The adapter wraps GolabMessageList itself, so after the first bind, appending to that
		// list and notifying is enough.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new ListAdapter(GolabMessageList, cxt);
			lv_messagelist.setAdapter(adapter);
		}
	}

	public class ListAdapter extends BaseAdapter {

		private List<WorkItemInfo> list = null;
		private Context context = null;

		public ListAdapter(List<WorkItemInfo> list, Context context) {
			this.list = list;
			this.context = context;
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
			// A row is inflated only when no recycled view is supplied; all three texts are
			// reassigned on every call so a recycled row shows the current item.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.applyitem, null);
			}

			TextView tv_number = (TextView) convertView
					.findViewById(R.id.tv_number);
			TextView tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);

			TextView tv_status = (TextView) convertView
					.findViewById(R.id.tv_status);

			WorkItemInfo workItemInfo = list.get(position);
			if (workItemInfo != null) {
				tv_number.setText("申请单号："
						+ workItemInfo.getFilterEntityInfo().getBillNO());
				tv_time.setText(workItemInfo.getSendTime());
				// Every row shows the same fixed status label, whatever the item.
				tv_status.setText("待审核");
				convertView.setTag(workItemInfo);
			}
			return convertView;
		}

	}

	@Override
	public void onRefresh() {
		// The reset, clear and notify run inside the delayed task before the fetch, so stale rows
		// are gone before the new first page is appended.
		lv_messagelist.postDelayed(new Runnable() {

			@Override
			public void run() {
				MinID = 0;
				GolabMessageList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				getserverdata();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		// Leaves MinID and the list untouched, so the next page continues from the cursor left by
		// the last non-empty page.
		lv_messagelist.postDelayed(new Runnable() {

			@Override
			public void run() {
				getserverdata();
			}
		}, 1000);
	}
}
