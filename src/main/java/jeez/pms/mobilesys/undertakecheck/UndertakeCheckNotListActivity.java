/*
 * Shows a pull-to-refresh, load-more list of items fetched page by page by GetCJCheckPlanAsync,
 * and opens UndertakeStatusShowActivity for a tapped item. MinID is the paging cursor shared by
 * every fetch. The success listener appends each page to GolabMessageList and moves MinID forward.
 * All outcomes are posted to the handler, which updates the UI and then ends the loading and pull
 * states. A refresh, whether pulled, run at startup or sent as a "checknotlistRefresh" broadcast,
 * resets the cursor and the list before fetching again.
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
import jeez.pms.asynctask.GetCJCheckPlanAsync;
import jeez.pms.bean.UndertakeBean;
import jeez.pms.bean.UndertakeBeans;
import jeez.pms.common.MyEventListener;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.xlistview.XListView;

public class UndertakeCheckNotListActivity extends BaseActivity implements XListView.IXListViewListener{

	private Context cxt;
	private TextView title;
	private LinearLayout layoutl;
	private ImageButton bt_back;
	private XListView lv_messagelist;
	private UndertakeListAdapter adapter;
	private UndertakeBean selectedItem;
	/**
	 * The same list is passed to the adapter when it is created, so appends and clears reach the
	 * screen through notifyDataSetChanged.
	 */
	private List<UndertakeBean> GolabMessageList =new ArrayList<UndertakeBean>();
	/**
	 * Paging cursor: 0 requests the first page, and after each non-empty page it holds the
	 * TemporaryID of that page's last item.
	 */
	private int MinID=0;
	private int position;
	private int EntityID=462;
	private MyBroadCast mMyBroadCast;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_journallist);
		cxt = this;
		CrashHandler.getInstance().init(this);
		initview();
		setlistener();
		// The list stays hidden until the first non-empty page arrives; handler case 2 makes it
		// visible.
		lv_messagelist.setVisibility(View.GONE);
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("checknotlistRefresh");
		mMyBroadCast = new MyBroadCast();
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(mMyBroadCast, mFilter);
		onRefresh();
	}
	private void initview() {
			lv_messagelist= (XListView) findViewById(R.id.country_lvcountry);
			lv_messagelist.setPullLoadEnable(true);
			lv_messagelist.setXListViewListener(this);
			lv_messagelist.setDivider(null);
			title = (TextView) findViewById(R.id.titlestring);
			title.setText("装修申请");
			bt_back= (ImageButton) findViewById(R.id.bt_back);
			bt_back.setImageResource(R.drawable.imageback);
			bt_back.setBackgroundResource(R.drawable.btn_back_bg);
			layoutl=(LinearLayout) findViewById(R.id.layoutl);
			layoutl.setVisibility(View.GONE);
		}
	private void setlistener() {
		lv_messagelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,long id) {
				// The clicked position is one ahead of the list index, so position 1 maps to
				// GolabMessageList.get(0).
				UndertakeBean item = GolabMessageList.get(pos - 1);
				int id2 = item.getID(); 
				int CheckTypeID = item.getTypeID();
				Intent intent = new Intent(cxt, UndertakeStatusShowActivity.class);
				intent.putExtra("BillID", id2);
				intent.putExtra("CheckTypeID", CheckTypeID);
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
	 * Each call fetches the page after the current MinID and attaches fresh listeners to a new
	 * task.
	 */
	protected void getserverdata() {
		loading(cxt, "加载中...");
		GetCJCheckPlanAsync task = new GetCJCheckPlanAsync(cxt, MinID);
		task.OkListenerSource.addListener(callbacklistener);
		task.FailedListenerSource.addListener(failedlisener);
		task.execute();
		
	}
	private Handler handler =new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String returnstr;
			switch (msg.what) {
	        
			case 2:
				bindList();
			    lv_messagelist.setVisibility(View.VISIBLE);
			    break;
			case 3:	
				returnstr = (String) msg.obj;
				alert(returnstr);
				break;
			case 4:	
				returnstr = (String) msg.obj;
				alert(returnstr);
				break;
			case 5:
				alert("没有信息");
				break;
			}
			// Runs after every message code, so the spinner and the pull-to-refresh and load-more
			// states end whatever the outcome.
			hideLoadingBar();
			lv_messagelist.stopRefresh();
			lv_messagelist.stopLoadMore();		
		}
	};
	private MyEventListener callbacklistener =new MyEventListener() {
		@Override
		public void doEvent(Object source, Object data) {
			if (data != null) {
				UndertakeBeans jbs = (UndertakeBeans) data;
				if (jbs != null && jbs.getItemList().size() > 0) {
					GolabMessageList.addAll(jbs.getItemList());
					// Example: if a page ends with an item whose TemporaryID is 57, the next
					// load-more requests the page after 57.
					MinID = jbs.getItemList().get(jbs.getItemList().size()-1).getTemporaryID();
			        Message m = handler.obtainMessage();
			        m.what = 2;
			        handler.sendMessage(m);
				} 
				else {
					// An empty page is reported through case 3 as a "no more data" alert, and the
					// list keeps its current items.
					Message m = handler.obtainMessage();
			        m.what = 3;
			        m.obj = "没有更多数据";
			        handler.sendMessage(m);
				}
			}
		}
	};
	private MyEventListener failedlisener = new MyEventListener() {		
		@Override
		public void doEvent(Object arg0, Object arg1) {
			if (arg1 != null) {
				Message m = handler.obtainMessage();
		        m.what = 4;
		        m.obj = arg1.toString();
		        handler.sendMessage(m);
			}					
		}
	};
	private void bindList() {
		// The first successful page creates the adapter, and later pages only notify it.
		if (adapter != null) { 
			adapter.notifyDataSetChanged();
		} else {	
			adapter = new UndertakeListAdapter(cxt,R.layout.jz_item_undertake_list,GolabMessageList	);
			lv_messagelist.setAdapter(adapter);		
		}
	}
	@Override
	protected void onDestroy() {
		unregisterReceiver(mMyBroadCast);
		super.onDestroy();
	}
	@Override
	public void onRefresh() {
		
		// The 200 ms delayed post runs the reset on the UI thread. Clearing before the fetch makes
		// the new first page replace the old items instead of being appended to them.
		lv_messagelist.postDelayed(new Runnable() {

			@Override
			public void run() {
				MinID=0;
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
		// Unlike onRefresh, this keeps MinID and the list, so the next page is appended.
		lv_messagelist.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				getserverdata();				
			}
		}, 200);
	}
	
	
	private class MyBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			onRefresh();
		}

	}

}
