/*
 * Shows the address-book customer list inside the parent tab activity, sorted by pinyin, with a
 * letter side bar and a filter box. Loading starts from broadcasts: "customer" triggers it only
 * while no data has been seen, and "finishcustomer" triggers it every time. filldata shows loading
 * text, waits one second on a worker thread, then posts message 2 so getdata reads customers from
 * the local database on the UI thread. If local rows exist they are displayed and a NeedDataSync
 * run follows; if there are none, a sync with param 1 runs, and a successful sync posts message 1
 * to redisplay. Pull-to-refresh downloads customers page by page and posts 6 on success or 8 on
 * failure, and the handler hides the loading bar after every message.
 */
package jeez.pms.mobilesys;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jeez.pms.adapter.CustomerAdapter;
import jeez.pms.asynctask.DownloadCustomersByPageAsync;
import jeez.pms.bean.CustomerInfo;
import jeez.pms.bean.SortModel;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.CustomerDb;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.NeedDataSync;
import jeez.pms.mobilesys.xlistview.XListView;
import jeez.pms.view.ClearEditText;
import jeez.pms.view.SideBar;

public class CustomerActivity extends BaseActivity implements
		XListView.IXListViewListener {
	/**
	 * 上下文
	 */
	private Context cxt;
	/**
	 * Holds the rows from the last local query; the side-bar listener checks it before using the
	 * adapter.
	 */
	private List<CustomerInfo> customerInfos;
	private SideBar sideBar;
	private TextView dialog;
	private CustomerAdapter adapter;
	private ClearEditText mClearEditText;
	private MyBroadCast MyBroadCast;
	private MyBroadCast1 MyBroadCast1;
	private LinearLayout ll_edittext;
	private List<CustomerInfo> list = new ArrayList<>();
	private int pagesize = 0;
	private int index = 0;

	/**
	 * 通讯录list
	 */
	private XListView sortListView;

	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * Holds the full sorted list, and filterData always filters from it, so each new search starts
	 * from all customers rather than from the previous result.
	 */
	private List<SortModel> SourceDateList;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;

	/**
	 * havedata becomes true once a local read finds rows or displaydata finds none, and from then
	 * on the "customer" broadcast no longer reloads. haveloadingtext records whether loading text
	 * is shown so that filldata and the sync prepare step do not add a second one.
	 */
	private boolean havedata = false;
	private boolean haveloadingtext = false;
	private boolean issync = false;

	// 当前用户id
	private int UserID;

	private boolean value;
	private int localtotal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.department);
		// cxt is the hosting tab activity, which is used for loading text, the adapter in getdata,
		// and the sync and download helpers.
		cxt = this.getParent();
		UserID = CommonHelper.getConfigSingleIntKey(this, "UserID");
		initViews();
		// Both receivers are registered here and unregistered in onDestroy, so any receiver added
		// here needs a matching unregister there.
		IntentFilter filter = new IntentFilter();
		filter.addAction("customer");
		MyBroadCast = new MyBroadCast();
		registerReceiver(MyBroadCast, filter);

		IntentFilter filter1 = new IntentFilter();
		filter1.addAction("finishcustomer");
		MyBroadCast1 = new MyBroadCast1();
		registerReceiver(MyBroadCast1, filter1);
	}

	private void filldata() {
		// Loading text is shown only before any data exists and only once; the previous text is
		// cleared first.
		if (!havedata) {
			if (!haveloadingtext) {
				hideLoadingText();
				haveloadingtext = true;
				loadingText(cxt);
			}
		}
		// The one-second pause happens off the UI thread, and message 2 brings the database read
		// and view updates back onto the handler's thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
					handler.sendEmptyMessage(2);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Runs on message 1 after a successful sync. When no rows are found, it shows a no-data text
	 * and sets havedata, so later "customer" broadcasts are ignored.
	 */
	protected void displaydata() {
		try {
			CustomerDb customerDb = new CustomerDb();
			customerInfos = customerDb.getCustomerforAddressbook(UserID);
			DatabaseManager.getInstance().closeDatabase();
			if (customerInfos != null && customerInfos.size() > 0) {
				havedata = true;
				Log.i("cyx", "获取客户历史数据");
				SourceDateList = filledData1(customerInfos);
				Collections.sort(SourceDateList, pinyinComparator);
				adapter = new CustomerAdapter(getParent(), SourceDateList);
				sortListView.setAdapter(adapter);
				sideBar.setVisibility(View.VISIBLE);
				ll_edittext.setVisibility(View.VISIBLE);
				hideLoadingText();
				sync(this, 0);
			} else {
				hideLoadingText();
				loadingText(cxt, "没有数据");
				haveloadingtext = true;
				havedata = true;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Attaches prepare, OK and failure listeners to a new NeedDataSync before calling Sync(type).
	 * param 1 means there was no local data, so the prepare step hides the side bar and shows
	 * loading text unless some is already shown. The OK step posts message 1 only when params
	 * parses as boolean true, for example "true" or "TRUE". The failure step forwards params as
	 * message 3.
	 */
	private void sync(final Activity type, final int param) {
		synchronized (cxt) {
			NeedDataSync needDataSync = new NeedDataSync(cxt);
			needDataSync.PrepareListenerSource.addListener(new MyEventListener() {
				@Override
				public void doEvent(Object sender, Object params) {
					issync = true;
					if (param == 1) {
						sideBar.setVisibility(View.GONE);
						hideLoadingText();
						if (!haveloadingtext) {
							loadingText(cxt);
						}
					}
				}
			});
			needDataSync.OkListenerSource.addListener(new MyEventListener() {
				@Override
				public void doEvent(Object sender, Object params) {
					issync = false;
					if (params != null) {
						boolean isOK = Boolean.parseBoolean(params.toString());
						if (isOK) {
							handler.sendEmptyMessage(1);
						}
					}
				}
			});
			needDataSync.FailedListenerSource.addListener(new MyEventListener() {
				@Override
				public void doEvent(Object sender, Object params) {
					issync = false;
					Message msg = handler.obtainMessage();
					msg.obj = params;
					msg.what = 3;
					handler.sendMessage(msg);
				}
			});
			needDataSync.Sync(type);
		}
	}

	/**
	 * Runs on message 2. When the local read is empty, it shows a no-local-data text but leaves
	 * haveloadingtext false, so the sync prepare step replaces that text with loading text before
	 * the param 1 sync runs.
	 */
	private void getdata() {
		try {
			CustomerDb customerDb = new CustomerDb();
			customerInfos = customerDb.getCustomerforAddressbook(UserID);
			DatabaseManager.getInstance().closeDatabase();
			if (customerInfos != null && customerInfos.size() > 0) {
				havedata = true;
				Log.i("cyx", "获取客户历史数据");
				SourceDateList = filledData1(customerInfos);
				Collections.sort(SourceDateList, pinyinComparator);
				adapter = new CustomerAdapter(cxt, SourceDateList);
				sortListView.setAdapter(adapter);
				sideBar.setVisibility(View.VISIBLE);
				ll_edittext.setVisibility(View.VISIBLE);
				hideLoadingText();
				sync(this, 0);
			} else {
				hideLoadingText();
				loadingText(cxt, "本地没有数据");
				haveloadingtext = false;
				sync(this, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {

		ll_edittext = (LinearLayout) findViewById(R.id.ll_edittext);
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		// Converts 12 dp to pixels and truncates the result; at a density of 2.0 this gives 24 px.
		int fontSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		sideBar.setTextSize(fontSize);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if (customerInfos != null && customerInfos.size() > 0) {
					// Jumps to the first row whose section matches the touched letter; -1 means no
					// row has it, and the list stays where it is.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position);
					}
				}
			}
		});
		sortListView = (XListView) findViewById(R.id.country_lvcountry);
		// Load-more is switched off, so only pull-down refresh reaches this listener, through
		// onRefresh.
		sortListView.setPullLoadEnable(false);
		sortListView.setXListViewListener(this);
		// 设置条目点击建监听
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent info = new Intent(CustomerActivity.this,
						CustomerInfoActivity.class);
				// The clicked list position is shifted down by one before indexing the adapter, so
				// list position 1 opens adapter item 0.
				info.putExtra("sortmodel", (SortModel) adapter.getItem(position - 1));
				startActivity(info);
			}
		});

		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {

			// Filters again on every text change.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});

	}

	/**
	 * Runs on the worker thread started by onRefresh, and its results return to the UI thread only
	 * through handler messages 6 and 8.
	 */
	private void getcustomers() {
		DownloadCustomersByPageAsync async = new DownloadCustomersByPageAsync(
				cxt);
		async.download();
		async.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object params) {
				handler.sendEmptyMessage(6);
			}
		});
		async.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object params) {
				Message message = handler.obtainMessage();
				message.what = 8;
				message.obj = params;
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * 为ListView填充数据
	 */
	private List<SortModel> filledData(String[] date) {
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < date.length; i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(date[i]);
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(date[i]);
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * 为ListView填充数据
	 */
	private List<SortModel> filledData1(List<CustomerInfo> date) {
		// Copies each CustomerInfo into a SortModel and takes the sort letter from the stored
		// pinyin. For example, pinyin "zhang" gives "Z", while a null name, empty pinyin or a
		// non-letter start such as "3" gives "#".
		List<SortModel> mSortList = new ArrayList<SortModel>();
		for (int i = 0; i < date.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setId(date.get(i).getID());
			sortModel.setName(date.get(i).getName());
			sortModel.setDepartment(date.get(i).getOrg());
			sortModel.setPost(date.get(i).getCustomertype());
			sortModel.setEmail(date.get(i).getEmail());
			sortModel.setPhone(date.get(i).getPhone());
			sortModel.setMobilephone(date.get(i).getMobilephone());
			sortModel.setAccessoriesid(date.get(i).getPhotoID());
			sortModel.setSex(date.get(i).getSexID());
			sortModel.setCode(date.get(i).getCode());

			String pinyin = "";
			if (date.get(i).getName() != null) {
				pinyin = date.get(i).getPinyin();
				sortModel.setPinyin(pinyin);
			}

			// 取拼音首字母
			String sortString = "";
			if (pinyin.length() > 0)
				sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();

		// An empty filter reuses SourceDateList itself rather than a copy. Otherwise a name
		// matches if it contains the filter exactly or ignoring case, so "li" matches "Li Ming".
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				if (name.indexOf(filterStr.toString()) != -1
						|| name.toLowerCase().indexOf(
								filterStr.toString().toLowerCase()) != -1) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		if (filterDateList != null) {
			Collections.sort(filterDateList, pinyinComparator);
			adapter.updateListView(filterDateList);
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(MyBroadCast);
		unregisterReceiver(MyBroadCast1);
		super.onDestroy();
	}

	// 同步数据线程执行异步任务
	@Override
	public void onRefresh() {
		// The download runs on a new thread so the UI thread is not blocked, and results return
		// through the handler.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				getcustomers();
			}
		});
		thread.start();
	}

	@Override
	public void onLoadMore() {

	}

	private MyEventListener SyncOkListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object params) {
			handler.sendEmptyMessage(1);
		}
	};

	/**
	 * Handles the message codes: 1 redisplays after a sync, 2 reads local data after the filldata
	 * delay, 3 is a sync failure, 6 reloads after a download, and 8 reports a download error.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				displaydata();
				break;
			case 2:
				getdata();
				break;
			case 3:
				hideLoadingText();
				break;
			case 4:
				hideLoadingText();
				break;
			// Rebuilds the adapter from the database without touching havedata or the side bar.
			// stopRefresh sits after the catch, so it also runs if the read throws.
			case 6:
				try {
					CustomerDb customerDb = new CustomerDb();
					customerInfos = customerDb.getCustomerforAddressbook(UserID);
					DatabaseManager.getInstance().closeDatabase();
					if (customerInfos != null && customerInfos.size() > 0) {
						Log.i("cyx", "获取客户历史数据");
						SourceDateList = filledData1(customerInfos);
						Collections.sort(SourceDateList, pinyinComparator);
						adapter = new CustomerAdapter(getParent(), SourceDateList);
						sortListView.setAdapter(adapter);
					}
				} catch (Exception e) {
				}
				sortListView.stopRefresh();
				break;
			case 7:
				sortListView.stopLoadMore();
				break;
			case 8:
				// Expects the download failure params to be a message string. A null value skips
				// the alert, but the refresh spinner is still stopped.
				String result = (String) msg.obj;
				if (result != null) {
					alert(result);
				}
				sortListView.stopRefresh();
				break;
			}
			// Runs after every message, including codes that match no case.
			hideLoadingBar();
		};
	};

	private class MyBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Once data has been seen, this broadcast is ignored.
			if (!havedata) {
				filldata();
			}
		}

	}

	/**
	 * 广播类
	 */
	private class MyBroadCast1 extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads whether or not data has already been seen.
			filldata();
		}

	}

}
