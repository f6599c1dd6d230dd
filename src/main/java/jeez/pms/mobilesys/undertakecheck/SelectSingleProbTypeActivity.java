/*
 * Shows a list of problem types read from the local undertake database and lets the user pick
 * exactly one, returning its name and ID to the caller. On start, a background thread waits 500 ms
 * and then posts to the handler, which loads the rows and starts a data sync. A successful sync
 * reloads the rows, and pulling down to refresh downloads problem types and reloads them as well.
 * The handler's message codes carry every background result back to the UI thread. A tap on a row
 * finishes the activity with result code 1.
 */
package jeez.pms.mobilesys.undertakecheck;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

import jeez.pms.adapter.SelectProblemTypeAdapter;
import jeez.pms.asynctask.DownloadProbTypeAsyn;
import jeez.pms.bean.ProblemType;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.NeedDataSync;
import jeez.pms.common.UndertakeBaseDataDb;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.xlistview.XListView;

public class SelectSingleProbTypeActivity extends BaseActivity implements XListView.IXListViewListener {

	private SelectProblemTypeAdapter adapter;
	private Context cxt;
	private XListView sortListView;
	private List<ProblemType> list;
	private int UserID;
	private TextView titlestring;
	private ImageButton bt_back;
	private TextView tv_confirm;

	/**
	 * Name supplied by the caller in the "selectnames" extra; it is handed unchanged to every new
	 * adapter and is replaced by the tapped name.
	 */
	private String selectnames;
	/**
	 * When non-empty, limits the list to the types matched by GetprobtypebyID instead of all types
	 * for UserID.
	 */
	private String quests;
	/**
	 * ID and name of the last tapped type; these are sent back as the "ids" and "names" extras.
	 */
	private int ids;
	private String names;

	/**
	 * Codes: 1 is sync failure, 2 is sync success, 3 is the initial load, 4 is download success, 5
	 * is download failure.
	 */
	private Handler handler = new Handler() {
		// 重写handleMessage()方法，此方法在UI线程运行
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (msg.obj != null) {
					// The failure object's text is shown only when one was passed, but the loading
					// text is hidden either way.
					alert(msg.obj.toString(), true);
				}
				hideLoadingText();
				break;
			case 2:
				getdatabykey();
				if (list != null && list.size() > 0) {
					adapter = new SelectProblemTypeAdapter(cxt, list,
							selectnames);
					sortListView.setAdapter(adapter);
				}
				hideLoadingText();
				break;
			case 3:
				gtdata();
				break;
			case 4:
				getdatabykey();
				if (list != null && list.size() > 0) {
					adapter = new SelectProblemTypeAdapter(cxt, list,
							selectnames);
					sortListView.setAdapter(adapter);
				}
				// Download success rebuilds the adapter from the database, then ends the
				// pull-refresh animation.
				sortListView.stopRefresh();
				break;
			case 5:
				sortListView.stopRefresh();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.selectprobtype);
		CommonHelper.initSystemBar(this);
		cxt = this;
		AppManager.getAppManager().addActivity(this);
		CrashHandler.getInstance().init(this);
		UserID = CommonHelper.getConfigSingleIntKey(cxt, "UserID");
		Intent intent = this.getIntent();
		if (intent != null) {
			selectnames = intent.getStringExtra("selectnames");
			quests = intent.getStringExtra("quests");
		}
		initview();

		setlistener();
		filldata();
	}

	/**
	 * Picks the query by whether quests is empty and closes the shared database right after each
	 * query.
	 */
	protected void getdatabykey() {
		if (!TextUtils.isEmpty(quests)) {
			list = new UndertakeBaseDataDb().GetprobtypebyID(quests);
			DatabaseManager.getInstance().closeDatabase();
		} else {
			list = new UndertakeBaseDataDb().queryProType(UserID);
			DatabaseManager.getInstance().closeDatabase();
		}

	}

	private void filldata() {
		loadingText(cxt);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The delay runs off the UI thread; the load itself happens on the UI thread
					// when message 3 arrives.
					Thread.sleep(500);
					handler.sendEmptyMessage(3);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * The sync starts whether or not local rows exist; with no rows the loading text stays until
	 * the sync handler hides it.
	 */
	private void gtdata() {
		getdatabykey();
		if (list != null && list.size() > 0) {
			adapter = new SelectProblemTypeAdapter(cxt, list, selectnames);
			sortListView.setAdapter(adapter);
			this.hideLoadingText();
			sync(this);
		} else {
			sync(this);
		}
	}

	/**
	 * Attaches prepare, success and failure listeners before Sync so that every result reaches the
	 * handler.
	 */
	protected void sync(Activity activity) {
		NeedDataSync p = new NeedDataSync(cxt);
		p.PrepareListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object t, Object e) {
				Log.d("xlk", "here");
				
			}
		});
		p.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object t, Object e) {
				// 同步 成功
				if (e != null) {
					// Only an event value whose text parses as true triggers a reload; any other
					// value is ignored.
					if (Boolean.parseBoolean(e.toString())) {
						handler.sendEmptyMessage(2);
					}
				}
			}
		});
		p.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object t, Object e) {
				// 同步 失败
				Message msg = handler.obtainMessage();
				msg.obj = e;
				msg.what = 1;
				handler.sendMessage(msg);
			}
		});
		p.Sync(activity);

	}

	private void initview() {
		bt_back = (ImageButton) this.findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		titlestring = (TextView) this.findViewById(R.id.titlestring);
		titlestring.setText("选择问题分类");
		tv_confirm = (TextView) this.findViewById(R.id.tv_edit);
		tv_confirm.setText("完成");
		// Hidden, so the normal exit is a row tap or the back button.
		tv_confirm.setVisibility(View.GONE);
		sortListView = (XListView) this.findViewById(R.id.country_lvcountry);
		sortListView.setPullLoadEnable(false);
		sortListView.setXListViewListener(this);

	}

	private void setlistener() {
		bt_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back returns code 1 with no data, so the caller gets no names or ids.
				setResult(1);
				finish();
			}
		});

		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
				checkbox.setChecked(true);
				// Clears every checked flag first so that only one row stays checked.
				for (int i = 0; i < adapter.list.size(); i++) {
					adapter.map.put(i, false);
				}
				// Rows are offset by one in position: tapping position 3 marks map key 2 and reads
				// list element 2.
				adapter.map.put(position - 1, checkbox.isChecked());
				ids = adapter.list.get(position - 1).getID();
				names = adapter.list.get(position - 1).getName();
				adapter.selectnames = names;
				adapter.notifyDataSetChanged();
				Intent intent = new Intent();
				intent.putExtra("names", names);
				intent.putExtra("ids", ids);
				setResult(1, intent);
				finish();
			}
		});

		tv_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no row picked, the activity closes without setting result data.
				if (!TextUtils.isEmpty(names)) {
					Log.i("id", String.valueOf(ids));
					Log.i("name", names);
					Intent intent = new Intent();
					intent.putExtra("names", names);
					intent.putExtra("ids", ids);
					setResult(1, intent);
					finish();
				} else {
					finish();
				}
			}
		});

	}

	/**
	 * The download runs on a new thread because getprobtype blocks until the download listeners
	 * fire.
	 */
	@Override
	public void onRefresh() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				getprobtype();
			}
		}).start();
	}

	@Override
	public void onLoadMore() {
		
	}

	private void getprobtype() {
		// Both listeners only post to the handler, because the download result may arrive off the
		// UI thread.
		DownloadProbTypeAsyn p = new DownloadProbTypeAsyn(cxt);
		p.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object t, Object e) {
				handler.sendEmptyMessage(4);
			}
		});

		p.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object t, Object e) {
				handler.sendEmptyMessage(5);
			}
		});
		p.download();
	}

}
