/*
 * Shows the current user's meeting rooms from the local MeetRoomDb in an XListView and returns the
 * tapped room to the caller. Worker threads and listener callbacks post numbered messages to
 * handler, which does the database reads and list updates on the main thread. Start-up waits 500
 * ms, shows cached rooms, then runs a NeedDataSync and reloads on success. Pull-to-refresh
 * downloads rooms with DownloadMeetRoomAsync and reloads when it finishes.
 */
package jeez.pms.mobilesys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

import jeez.pms.adapter.MeetRoomSelectAdapter;
import jeez.pms.asynctask.DownloadMeetRoomAsync;
import jeez.pms.bean.MeettingRoom;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.MeetRoomDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.NeedDataSync;
import jeez.pms.mobilesys.xlistview.XListView;

public class MeetRoomSelectActivity extends BaseActivity implements XListView.IXListViewListener{
	private MeetRoomSelectAdapter adapter;
	private List<MeettingRoom> list;
	private XListView listView;
	private Context cxt;
	private ImageButton bt_back;
	private TextView tv_confirm;
	private TextView titlestring;
	private int UserID;
	/**
	 * Created while the activity is constructed on the main thread, so messages sent from worker
	 * threads are handled there. Codes: 1 error alert, 2 sync succeeded, 3 initial load, 4 refresh
	 * succeeded, 5 refresh failed.
	 */
	private Handler handler= new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:// 异常
				if (msg.obj != null)
					alert(msg.obj.toString(), true);
				hideLoadingText();
				break;
			case 2:// 同步成功
				MeetRoomDb db1 = new MeetRoomDb();
				list = db1.query(UserID);
				DatabaseManager.getInstance().closeDatabase();
				// An empty result after sync replaces the loading indicator with the "没有数据"
				// message.
				if (list != null && list.size() > 0) {
					adapter = new MeetRoomSelectAdapter(cxt, list);
					listView.setAdapter(adapter);
					hideLoadingText();
				}else{
					hideLoadingText();
					loadingText(cxt,"没有数据");
				}
				break;
			case 3:
				getdata();
				break;
			case 4:
				MeetRoomDb db = new MeetRoomDb();
				list = db.query(UserID);
				DatabaseManager.getInstance().closeDatabase();
				// Unlike case 2, an empty result keeps the previous adapter, and the refresh
				// indicator is stopped either way.
				if (list != null && list.size() > 0) {
					adapter = new MeetRoomSelectAdapter(cxt, list);
					listView.setAdapter(adapter);
				}
				listView.stopRefresh();
				break;
			case 5:
				listView.stopRefresh();
				break;
			default:
				break;
			}
		};
	};
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selectprobtype);
		CommonHelper.initSystemBar(this);
		cxt = this;
		AppManager.getAppManager().addActivity(MeetRoomSelectActivity.this);
		CrashHandler.getInstance().init(this);
		// Read once; every query filters rooms by this id.
		UserID = CommonHelper.getConfigSingleIntKey(cxt, "UserID");
		initViews();
		setlistener();
		loadingText(cxt);
		filldata();
	};

	protected void getdata() {
			MeetRoomDb db = new MeetRoomDb();
			list = db.query(UserID);
			DatabaseManager.getInstance().closeDatabase();
			// Cached rooms are shown at once when present, and sync runs in both branches.
			if (list != null && list.size() > 0) {
				adapter = new MeetRoomSelectAdapter(cxt, list);
				listView.setAdapter(adapter);
				hideLoadingText();
				sync(this);
			} else {
				sync(this);
			}
	}

	protected void sync(Activity activity) {
		NeedDataSync is = new NeedDataSync(cxt);
		is.PrepareListenerSource.addListener(new MyEventListener() {
			
			@Override
			public void doEvent(Object arg0, Object arg1) {
				
			}
		});
		is.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sender, final Object result) {
				if (result != null) {
					// Only a result whose text parses as true triggers the reload; any other value
					// leaves the loading state unchanged.
					if (Boolean.parseBoolean(result.toString())) {
						handler.sendEmptyMessage(2);

					}
				}
			}

		});
		is.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sender, final Object result) {

				// The failure result becomes the message object, and case 1 shows its text when it
				// is not null.
				Message msg = handler.obtainMessage();
				msg.obj = result;
				msg.what = 1;
				handler.sendMessage(msg);
			}
		});
		is.Sync(activity);
	}

	private void setlistener() {
		bt_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicked positions are one higher than indexes into adapter.list, so position 1
				// maps to the first room. The room's id and name go back with result code 1.
				MeettingRoom m = adapter.list.get(position - 1);
				Intent in = new Intent();
				in.putExtra("meetroomid", m.getID());
				in.putExtra("meetroomname", m.getName());
			    setResult(1, in);
				finish();
			}
		});

	}

	private void getmeetroom() {
		DownloadMeetRoomAsync async = new DownloadMeetRoomAsync(cxt);
		async.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sender, Object result) {
				handler.sendEmptyMessage(4);
			}
		});
		async.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sender, Object result) {
				handler.sendEmptyMessage(5);
			}
		});
		async.download();
	}

	private void filldata() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Sleeping on a worker thread delays the first load by 500 ms without blocking
					// the UI; the load itself runs through message 3.
					Thread.sleep(500);
					handler.sendEmptyMessage(3);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void onRefresh() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The download listeners report back through messages 4 and 5, and both stop the
				// refresh indicator.
				getmeetroom();
				
			}
		}).start();
	}

	@Override
	public void onLoadMore() {



	}

	private void initViews() {
		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		titlestring = (TextView) findViewById(R.id.titlestring);
		titlestring.setText("会议室");
		listView = (XListView) findViewById(R.id.country_lvcountry);
		// Load-more is disabled, so onLoadMore has no work to do.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
	}
}
