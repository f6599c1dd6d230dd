/*
 * Shows a paged list of check records fetched from the server and opens a detail screen for the
 * tapped record. Each fetch passes MinID, the TemporaryID of the last record received, so
 * load-more continues after it, while refresh resets MinID to 0 and clears the list. Server
 * callbacks post codes to a handler, which binds the list or shows a message and then always ends
 * the loading bar and the refresh and load-more animations. A "checkendlistRefresh" broadcast
 * triggers the same refresh as a pull-down.
 */
package jeez.pms.mobilesys.undertakecheck;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.adapter.UndertakeListAdapter;
import jeez.pms.asynctask.GetCJCheckPlanHisAsync;
import jeez.pms.bean.UndertakeBean;
import jeez.pms.bean.UndertakeBeans;
import jeez.pms.common.MyEventListener;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.xlistview.XListView;

public class UndertakeCheckEndListActivity extends BaseActivity implements
		XListView.IXListViewListener {
	private ImageButton bt_back;
	private TextView title;
	private UndertakeListAdapter adapter;
	private XListView lv_messagelist;
	private Context cxt;
	private MyBroadCast mMyBroadCast;
	private UndertakeBean selectedItem;
	private int position;
	/**
	 * Accumulates all pages in order; item clicks index into it, so it must stay in step with the
	 * adapter.
	 */
	private List<UndertakeBean> GolabMessageList = new ArrayList<UndertakeBean>();
	/**
	 * Paging cursor: 0 requests the first page; for example, if a page ends with TemporaryID 120,
	 * the next load-more sends 120.
	 */
	private int MinID = 0;
	private LinearLayout layoutl;
	private int EntityID = 462;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_journallist);
		cxt = this;
		CrashHandler.getInstance().init(this);
		this.initview();
		this.setlistener();
		// Hidden until the first page arrives; handler code 2 makes it visible.
		lv_messagelist.setVisibility(View.GONE);
		IntentFilter filter = new IntentFilter();
		filter.addAction("checkendlistRefresh");
		mMyBroadCast = new MyBroadCast();
		this.registerReceiver(mMyBroadCast, filter);
		// The initial load goes through onRefresh, so it also resets MinID and clears the list.
		onRefresh();
	}

	private void initview() {
		lv_messagelist = (XListView) this.findViewById(R.id.country_lvcountry);
		lv_messagelist.setPullLoadEnable(true);
		lv_messagelist.setXListViewListener(this);
		lv_messagelist.setDivider(null);
		title = (TextView) this.findViewById(R.id.titlestring);
		title.setText("装修申请");
		bt_back = (ImageButton) this.findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		layoutl = (LinearLayout) this.findViewById(R.id.layoutl);
		layoutl.setVisibility(View.GONE);
	}

	private void setlistener() {

		lv_messagelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Rows are offset by one in position: position 1 is GolabMessageList element 0.
				UndertakeBean item = GolabMessageList.get(position - 1);
				int billid = item.getID();
				int checktyid = item.getTypeID();
				Intent intent = new Intent(cxt, UndertakeStatusShowActivity.class);
				intent.putExtra("BillID", billid);
				intent.putExtra("CheckTypeID", checktyid);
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

	/**
	 * Codes: 2 binds new rows; 3 and 4 show the text in msg.obj.
	 */
	private Handler handler = new Handler() {
		// 重写handleMessage()方法，此方法在UI线程运行
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				bindList();
				lv_messagelist.setVisibility(View.VISIBLE);
				break;
			case 3:
				String successmsg = (String) msg.obj;
				alert(successmsg);
				break;
			case 4:
				String errormsg = (String) msg.obj;
				alert(errormsg);
				break;
			case 5:
				alert("没有信息");
				break;
			}
			// Runs after every code, so each callback ends the loading bar and both list
			// animations.
			hideLoadingBar();
			lv_messagelist.stopRefresh();
			lv_messagelist.stopLoadMore();
		}
	};

	protected void getserverdata() {
		loading(cxt, "加载中...");

		// MinID is read here at creation time, so it must be set before this call.
		GetCJCheckPlanHisAsync task = new GetCJCheckPlanHisAsync(cxt, MinID);
		task.OkListenerSource.addListener(callbacklistener);
		task.FailedListenerSource.addListener(failedlisener);
		task.execute();
	}

	private MyEventListener callbacklistener = new MyEventListener() {
		@Override
		public void doEvent(Object t, Object e) {
			if (e != null) {
				UndertakeBeans temp = (UndertakeBeans) e;
				// A non-empty page is appended and moves the cursor; an empty page only shows "no
				// more data" and leaves MinID unchanged.
				if (temp != null && temp.getItemList().size() > 0) {
					GolabMessageList.addAll(temp.getItemList());
					MinID = temp.getItemList().get(temp.getItemList().size() - 1)
							.getTemporaryID();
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
		public void doEvent(Object t, Object e) {
			// 网络请求获取数据 失败

			if (e != null) {
				Message msg = handler.obtainMessage();
				msg.what = 4;
				msg.obj = e.toString();
				handler.sendMessage(msg);
			}
		}
	};

	/**
	 * Creates the adapter once over GolabMessageList; later pages only notify it.
	 */
	private void bindList() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new UndertakeListAdapter(cxt,
					R.layout.jz_item_undertake_list, GolabMessageList);
			lv_messagelist.setAdapter(adapter);
		}
	}

	@Override
	protected void onDestroy() {
		// Balances the registerReceiver call in onCreate.
		unregisterReceiver(mMyBroadCast);
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		lv_messagelist.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Resets the cursor and the rows, and notifies the adapter so old rows disappear
				// before the new first page arrives.
				MinID = 0;
				GolabMessageList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				getserverdata();
			}
		}, 200);
	}

	@Override
	public void onLoadMore() {
		// Fetches the page after the current MinID without clearing existing rows.
		lv_messagelist.postDelayed(new Runnable() {
			@Override
			public void run() {
				getserverdata();
			}
		}, 200);
	}

	/**
	 * Any "checkendlistRefresh" broadcast reloads the list from the first page.
	 */
	private class MyBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			onRefresh();
		}
	}

}
