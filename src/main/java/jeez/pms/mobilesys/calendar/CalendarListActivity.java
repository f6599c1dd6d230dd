/*
 * Shows the user's calendar entries in a pull-to-refresh list. It fills the list from the local
 * CalendarDb first and, unless offline mode is on, starts a DownloadCalendarsAsync whose success
 * and failure listeners post messages to a Handler. On success the Handler closes whichever
 * refresh indicator is open, re-reads the database, binds the rows and passes them to
 * CalendarServices for reminders. A header pull and a footer pull set paging state before running
 * the same download. Tapping a row may open NewCalendarActivity, and a long press offers deletion,
 * which offline mode refuses for entries with a non-zero ID.
 */
package jeez.pms.mobilesys.calendar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.adapter.CalendarsAdapter;
import jeez.pms.asynctask.DownloadCalendarsAsync;
import jeez.pms.bean.MyCalendar;
import jeez.pms.common.CalendarDb;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.MyEventListener;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.view.PullToRefreshView;

public class CalendarListActivity extends BaseActivity  {
	private PullToRefreshView pullToRefreshView;
	private Context mContext;
	private ListView mListView;
	private CalendarsAdapter mCalendarsAdapter;
	private TextView mTitle;
	private ImageButton bt_back;
	/**
	 * Holds the calendar ID of the last row bound in bindList; a header refresh resets it to 0.
	 */
	private int MinID;
	/**
	 * Size of the list most recently passed to bindList, stored by the assignment inside its
	 * condition.
	 */
	private int mLocalSize;
	/**
	 * Number of footer pulls so far; bindList turns it into a scroll position.
	 */
	private int ClickCount=0;
	private boolean isFirstLoading=true;
	/**
	 * True when the last refresh came from the footer, so the handler knows which indicator to
	 * close.
	 */
	private boolean isUp=true;
	/**
	 * Accumulates every batch that bindList binds while it creates the adapter.
	 */
	private List<MyCalendar> GolabList=new ArrayList<MyCalendar>();
	private final int PAGESIZE=10;
	public static final int REQUESTCODE=0;

	private MyCalendar mCalendar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar_list);
		mContext=this;
		// Order matters: setFeature uses the views found by initView, and it sets the isUnderLine
		// flag that initData checks.
		initView();
		setFeature();
		initData();
	}

	private void initData() {
		getLocalData();
		if(!isUnderLine){
			loading(mContext,"正在加载数据...");
			getServerData();
		}
	}


	private void getServerData() {
		DownloadCalendarsAsync downloadCalendarsAsync=new DownloadCalendarsAsync(mContext);
		downloadCalendarsAsync.OkListenerSource.addListener(okListener);
		downloadCalendarsAsync.FailedListenerSource.addListener(failedListener);
		downloadCalendarsAsync.execute();
	}
	
	private void getLocalData(){
		CalendarDb db=new CalendarDb(mContext);
		List<MyCalendar> mlist=db.query();
		// A non-empty query replaces the adapter's source; an empty or null result only clears an
		// adapter that already exists.
		if(mlist!=null&&mlist.size()!=0){
			if (mCalendarsAdapter == null) {
				mCalendarsAdapter = new CalendarsAdapter(mContext, mlist);
				mListView.setAdapter(mCalendarsAdapter);
			}
			else {
				mCalendarsAdapter.mSource = mlist;
				mCalendarsAdapter.notifyDataSetChanged();
			}
		}else{
			if(mCalendarsAdapter!=null){
				mCalendarsAdapter.mSource.clear();
				mCalendarsAdapter.notifyDataSetChanged();
			}
		}
	}


	private void bindList(List<MyCalendar> mlist){
    	if(mlist!=null&&(mLocalSize=mlist.size())!=0) {
			MinID= mlist.get(mlist.size()-1).getCalendarID();
			GolabList.addAll(mlist);
			if (mCalendarsAdapter == null) {
				mCalendarsAdapter = new CalendarsAdapter(mContext, GolabList);
				mListView.setAdapter(mCalendarsAdapter);
				// When GolabList holds more rows than this batch, the target position is
				// ClickCount followed by the digit 1, so two footer pulls give "21", which is 21.
				// Otherwise, on a refresh, it is size-PAGESIZE+1, so 30 rows give 21.
				int size=GolabList.size();
				if(mLocalSize<size){
					mListView.setSelection(Integer.parseInt(ClickCount+"1"));
				}else if(!isFirstLoading){
					mListView.setSelection(size-PAGESIZE+1);
				}
			}
			else {
				// Once the adapter exists, its source becomes this batch alone and GolabList is
				// not updated.
				mCalendarsAdapter.mSource = mlist;
				mCalendarsAdapter.notifyDataSetChanged();
			}
		}else{
			alert("没有任何数据");
		}
	}

	private MyEventListener okListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object value) {
			// The downloaded value is attached, but case 0 of the handler reads the database
			// instead. Posting moves the work onto the UI thread's Handler.
			Message message=handler.obtainMessage();
			message.what=0;
			message.obj=value;
			handler.sendMessage(message);
		}
	};

	// Failure hides the loading text and closes the refresh indicator (handler's default branch)
	private MyEventListener failedListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object value) {
			Message message=handler.obtainMessage();
			message.what=2;
			handler.sendMessage(message);
		}
	};

	private void setFeature() {
		mTitle.setText(R.string.calendar_list);
		// Reads the offline flag before initData decides whether to download.
		isUnderLine=CommonHelper.getConfigSingleboolKey(mContext, "isUnderLine");
		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// A header pull restarts paging and clears isUp so the handler closes the header
				// indicator.
				MinID=0;
				isUp=false;
				isFirstLoading=false;
				getServerData();
			}
		});
		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				ClickCount+=1;
				isUp=true;
				isFirstLoading=false;
				getServerData();
			}
		});
	}

	private void initView() {

		pullToRefreshView = (PullToRefreshView)this.findViewById(R.id.pulltoreferesh);
		mListView = $(ListView.class, R.id.country_lvcountry);
		mTitle=$(TextView.class, R.id.titlestring);
		bt_back=(ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		mListView.setOnCreateContextMenuListener(contextMenuListener);
		mListView.setOnItemClickListener(itemClickListener);

		bt_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The flag extra defaults to -1; only a positive value opens NewCalendarActivity
				// before this screen finishes.
				int flag=CalendarListActivity.this.getIntent().getIntExtra("flag", -1);
				if(flag>0){
					Intent _intent=new Intent(mContext, NewCalendarActivity.class);
					startActivity(_intent);
				}

				finish();
			}
		});
	}

	private AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The entry comes from the row view's tag, not from the position.
			MyCalendar obj=(MyCalendar) view.getTag();
			Intent intent=new Intent(mContext, NewCalendarActivity.class);
			Bundle b=new Bundle();
			b.putSerializable("Calendar" , obj);
			intent.putExtras(b);
			startActivity(intent);
			finish();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result code equal to 0 reloads the list from the server.
		if(resultCode==REQUESTCODE){
			//刷新数据
			getServerData();
		}
	}

    private void startMyServices(List<MyCalendar> mCalendarList) {
		// The reminder service polls this list and notifies before an entry starts.
		CalendarServices.mCalendarList = mCalendarList;
		startService(new Intent(mContext, CalendarServices.class));
	}
	
    private View.OnCreateContextMenuListener contextMenuListener=new View.OnCreateContextMenuListener() {
		
		@Override
		public void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenu.ContextMenuInfo menuInfo) {
			AdapterView.AdapterContextMenuInfo dcm=(AdapterView.AdapterContextMenuInfo) menuInfo;
			// Remembers the long-pressed entry for onContextItemSelected.
			mCalendar=(MyCalendar)dcm.targetView.getTag();
			// Both items share ID 0 and differ only in order, which is why onContextItemSelected
			// tests getOrder.
			menu.add(0, 0, 0, "删除");
			menu.add(0, 0, 1, "取消");
		}
	};

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if(item.getOrder() == 0){
			if(mCalendar==null){
				return false;
			}
			// Offline, only entries whose ID is 0 may be deleted.
			if(isUnderLine&&mCalendar.getCalendarID()!=0){
				alert("离线不能进行此操作");
				return false;
			}
			delete();
		}
		return super.onContextItemSelected(item);
	}

	private MyEventListener okDeleteListener=new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object value) {
			// The value's text becomes a boolean, so anything other than "true" (in any case)
			// counts as failure. A failure sends a message with no text, and case 1 then shows no
			// alert.
			boolean isOk=Boolean.parseBoolean(value.toString());
			Message message=handler.obtainMessage();
			message.what=1;
			if(isOk){
				message.obj="删除成功";
				getServerData();
			}
			handler.sendMessage(message);
		}
	};
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// This runs for every message, so a failure, which reaches the default branch, also
			// clears the loading text.
			hideLoadingText();
			switch (msg.what) {
			case 0:
				if(isUp){
					pullToRefreshView.onFooterRefreshComplete();
				}else{
					pullToRefreshView.onHeaderRefreshComplete();
				}
				// The list is taken from the database, which the download has already updated, and
				// the same list is then handed to the reminder service.
				CalendarDb db=new CalendarDb(mContext);
				List<MyCalendar> mlist=db.query();
				bindList(mlist);
				startMyServices(mlist);
			    break;
			case 1:
				if(msg.obj!=null){
					alert(msg.obj.toString());
				}
				break;
			default:
				if(isUp){
					pullToRefreshView.onFooterRefreshComplete();
				}else{
					pullToRefreshView.onHeaderRefreshComplete();
				}
				break;
			}
			
		}
	};

	private void delete() {
		if(!isUnderLine){
			// Runs only online and passes the entry's ID to CommonHelper.stopCalendarNotification.
			CommonHelper.stopCalendarNotification(mCalendar.getCalendarID(), mContext);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No items are added, so the options menu has no entries.
		return true;
	}

}
