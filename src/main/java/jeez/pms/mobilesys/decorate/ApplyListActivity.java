/*
 * Lists work items as a pageable, pull-to-refresh view and opens FlowInfoActivity for the tapped
 * item. GetWorkDataListAsync pages are appended to GolabMessageList by the success listener, while
 * the failure listener forwards error text. Both listeners post codes to a UI-thread Handler,
 * which rebinds ListAdapter, shows alerts and ends the loading and pull indicators. MinID is the
 * cursor shared across fetches and isRefreshing stops overlapping refreshes. Loading starts only
 * from onRefresh (pull or an "ApplyList" broadcast) or from onLoadMore, never from onCreate.
 */
package jeez.pms.mobilesys.decorate;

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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.asynctask.GetWorkDataListAsync;
import jeez.pms.bean.WorkItemInfo;
import jeez.pms.common.MyEventListener;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.FlowInfoActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.xlistview.XListView;

/**
 * 类描述：装修申请列表
 */
public class ApplyListActivity extends BaseActivity implements XListView.IXListViewListener {

	private XListView lv_messagelist;
	private ImageButton bt_back;
	private TextView title;
	private LinearLayout layoutl;
	private Context cxt;
	private ListAdapter adapter;
	/**
	 * Sent to the fetch task and to the detail screen under "EntityID" and "entityId".
	 */
	private int EntityID = 462;
	/**
	 * The same list object backs ListAdapter, so clearing or appending here changes what the
	 * adapter shows.
	 */
	private List<WorkItemInfo> GolabMessageList = new ArrayList<WorkItemInfo>();
	/**
	 * 0 means fetch from the start; otherwise it holds the LastID of the last item received.
	 */
	private int MinID = 0;
	private WorkItemInfo selectedItem;
	/**
	 * True from onRefresh until a callback clears it; while true, further onRefresh calls return
	 * at once.
	 */
	private boolean isRefreshing;
	private int position;
	/**
	 * Handler what-code matched by the "no information" case.
	 */
	private static final int INT = 5;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_journallist);
		cxt = this;
		CrashHandler.getInstance().init(this);
		initview();
		setlistener();
		// Hidden until a non-empty page reaches handler case 2.
		lv_messagelist.setVisibility(View.GONE);
		IntentFilter mFilter = new IntentFilter();
		// Only broadcasts with this action trigger onRefresh here.
		mFilter.addAction("ApplyList"); // 只有持有相同的action的接受者才能接收此广播
		mMyBroadCast = new MyBroadCast();
		registerReceiver(mMyBroadCast, mFilter);
	}

	private void initview() {
		lv_messagelist = (XListView)this.findViewById(R.id.country_lvcountry);
		// Enables the load-more footer that calls onLoadMore.
		lv_messagelist.setPullLoadEnable(true);
		lv_messagelist.setXListViewListener(this);
		lv_messagelist.setDivider(null);
		title = (TextView)this.findViewById(R.id.titlestring);
		title.setText("装修申请");
		bt_back = (ImageButton)this.findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		layoutl = (LinearLayout)this.findViewById(R.id.layoutl);
		layoutl.setVisibility(View.GONE);
	}

	private void setlistener() {

		lv_messagelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int itemPosition,
					long id) {
				// Click positions are offset by one from the list index: position 1 reads index 0.
				selectedItem = GolabMessageList.get(itemPosition-1);
				Intent intent = new Intent(cxt, FlowInfoActivity.class);
				String mExData = selectedItem.getExtendData();
				// Takes the second comma-separated field of ExtendData, so "3,88" yields KID 88. A
				// value without a comma or with a non-numeric field throws.
				int KID = Integer.parseInt(mExData.split(",")[1]);
				intent.putExtra("EntityID", EntityID);
				intent.putExtra("entityId", EntityID);
				intent.putExtra("KID", KID);
				intent.putExtra("SourceID", selectedItem.getSourceID());
				intent.putExtra("IsCommunicate", selectedItem.getIsCommunicate());
				intent.putExtra("ReadOnly", selectedItem.getReadOnly());
				// The detail screen gets lower-case "msgId" and "type" keys here.
				intent.putExtra("msgId", selectedItem.getMsgID());
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		});
		bt_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ApplyListActivity.this.finish();
			}
		});
	}

	protected void getserverdata() {
		loading(cxt, "加载中...");
		// MinID is 0 after a refresh and the last LastID after earlier pages, so this fetches
		// either the first or the next page.
		GetWorkDataListAsync task = new GetWorkDataListAsync(cxt, MinID, 0,EntityID,0);
		task.OklistenerSource.addListener(this.callbacklistener);
		task.failListenerSource.addListener(this.failedlisener);
		task.execute();
	}

	private MyEventListener callbacklistener = new MyEventListener() {

		@Override
		public void doEvent(Object object, Object arg) {
			// Reset before the result is checked, so an empty page also re-enables refresh.
			isRefreshing =false;
			if (arg != null) {
				List<WorkItemInfo> list = (List<WorkItemInfo>) arg;
				if (list != null && list.size() > 0) {
					GolabMessageList.addAll(list);
					// Advances the cursor to the final item's LastID for the next load-more.
					MinID = list.get(list.size()-1).getLastID();
					Message msg = handler.obtainMessage();
					msg.what = 2;
					handler.sendMessage(msg);
				}else{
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
		public void doEvent(Object object, Object arg) {
			// Also clears the refresh guard; code 4 with the error text is posted only when arg is
			// non-null.
			isRefreshing =false;
			if (arg != null) {
				Message msg = handler.obtainMessage();
				msg.what = 4;
				msg.obj = arg.toString();
				handler.sendMessage(msg);
			}

		}
	};

	/**
	 * Bound to the main thread at construction, so handleMessage may touch views.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				bindList();
				lv_messagelist.setVisibility(View.VISIBLE);
				break;
			case 3: 
				String meg = (String)msg.obj;
				// Alerts show only while DecorateActivity.currIndex is 0.
				if (DecorateActivity.currIndex==0) {
					alert(meg);
				}
				break;
			case INT:
				if (DecorateActivity.currIndex==0) {
					alert("没有信息");
				}
				break;
			case 4: 
				String megs = (String)msg.obj;
				if (DecorateActivity.currIndex==0) {
					alert(megs);
				}
				break;
			}
			// Runs for every code, stopping the loading bar and both pull indicators.
			hideLoadingBar();
			lv_messagelist.stopRefresh();
			lv_messagelist.stopLoadMore();

		}

	};
	/**
	 * 描述：数据加载
	 */
	private void bindList() {

		// The adapter is built once over the shared list; after that, a notify is enough.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new ListAdapter(GolabMessageList, cxt);
			lv_messagelist.setAdapter(adapter);
		}

	}
	private MyBroadCast mMyBroadCast;
	private class MyBroadCast extends BroadcastReceiver {  // 消息更新  

		@Override
		public void onReceive(Context context, Intent intent) {
			onRefresh();
		}
		
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(mMyBroadCast);
		super.onDestroy();
	}


	@Override
	public void onRefresh() {
		if (isRefreshing) {
			return;
		}
		isRefreshing = true;
		// Waits 500 ms, then resets the cursor and empties the list, notifying the adapter before
		// the new fetch starts.
		lv_messagelist.postDelayed(new Runnable() {
			@Override
			public void run() {
				MinID = 0;
				GolabMessageList.clear();
				if (adapter!=null) {
					adapter.notifyDataSetChanged();
				}
				getserverdata();
			}
		}, 500);
	}


	@Override
	public void onLoadMore() {
		// Leaves MinID and rows untouched, so the fetched page is appended.
		lv_messagelist.postDelayed(new Runnable() {
			@Override
			public void run() {

				getserverdata();
			}
		}, 500);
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
		public Object getItem(int index) {

			return list.get(index);
		}

		@Override
		public long getItemId(int index) {

			return index;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {

				// Inflates only when no recycled row is available.
				convertView = LayoutInflater.from(context).inflate(R.layout.applyitem, null);
			}
			TextView number = (TextView) convertView.findViewById(R.id.tv_number);
			TextView time = (TextView) convertView.findViewById(R.id.tv_time);
			TextView status = (TextView) convertView.findViewById(R.id.tv_status);

			WorkItemInfo po = list.get(position);
			if (po!=null) {
				number.setText("申请单号："+po.getFilterEntityInfo().getBillNO());
				time.setText(po.getSendTime());
				// Each row carries the same fixed status label.
				status.setText("待审核");
				convertView.setTag(po);
			}

			return convertView;
		}

	}
}
