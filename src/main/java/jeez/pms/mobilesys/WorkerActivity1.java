/*
 * Shows the colleague list from the local EmployeeDb, sorted by the first pinyin letter of each
 * name, with a letter sidebar for jumping, a live text filter, pull-to-refresh downloads and a
 * mute-all toggle. onCreate builds the views and then posts message 8, so getdata runs on the
 * handler 200 ms later. getdata either shows the cached rows and starts a background sync, or
 * clears the sync state and starts a first sync. Results from NeedDataSync, the download tasks and
 * the "finishemp" broadcast mostly come back as numbered handler messages. The handler then
 * reloads the table, shows errors, opens the keyboard or applies mute results, while list,
 * SourceDateList and adapter are rebuilt on each reload and shared with the filter and sidebar.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jeez.pms.adapter.WorkerAdapter;
import jeez.pms.asynctask.DownloadEmployeesByPageAsync;
import jeez.pms.asynctask.DownloadNewEmployeeByFiltrationTimeAsync;
import jeez.pms.bean.Employee;
import jeez.pms.bean.SelfInfo;
import jeez.pms.bean.SortModel;
import jeez.pms.chat.service.SetForbidTalkAsyn;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.chat.utils.ToastUtil;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.EmployeeDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.NeedDataSync;
import jeez.pms.common.SyncDb;
import jeez.pms.mobilesys.xlistview.XListView;
import jeez.pms.utils.SoftKeyboardUtil;
import jeez.pms.view.ClearEditText;
import jeez.pms.view.SideBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives pull-to-refresh callbacks from the XListView; pull-to-load is switched off in
 * initViews, so only onRefresh does work.
 */
public class WorkerActivity1 extends BaseActivity implements XListView.IXListViewListener {

	private ClearEditText mClearEditText;
	private WorkerAdapter adapter;
	private CharacterParser characterParser;
	/**
	 * Full sorted row list built from list; filterData always filters from this copy, so an empty
	 * filter can restore everything.
	 */
	private List<SortModel> SourceDateList;
	private PinyinComparator pinyinComparator;
	private Context cxt;
	/**
	 * Registered for the "finishemp" action in onCreate and unregistered in onDestroy.
	 */
	private MyBroadCast1 MyBroadCast1;
	private ImageView im_shead;
	private int UserID;
	private TextView tv_spost;
	private TextView tv_sname;
	private LinearLayout ll_selfinfo;
	private Button search_button;
	private ImageButton bt_back;
	private TextView titlestring;
	private SideBar sideBar;
	private TextView dialog;
	private XListView sortListView;
	/**
	 * Set true when a sync begins preparing and false when it succeeds or fails.
	 */
	private boolean isasync=false;
	/**
	 * Comes from the "param" intent extra, default 0; the value 1 makes a finished load open the
	 * search keyboard 500 ms later.
	 */
	private int param;
	private ScrollView scrollview;
	/**
	 * Raw employee rows from the latest query; the sidebar listener checks it is non-empty before
	 * touching adapter, which is only created when rows exist.
	 */
	private List<Employee> list;
	private int start_index;
	private int end_index;
	private LinearLayout ll_search1;
	private LinearLayout ll_edittext;
	private RelativeLayout rl_title;
	private TextView tv_edit;// 是否禁言
	
	

	/**
	 * Created without a Looper, so it is bound to the thread that builds the activity, and
	 * background callbacks post here to reach the views. Whatever the case, hideLoadingBar runs
	 * after the switch, so even message 2 hides the bar.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			
			switch (msg.what) {
			case 2:
				break;
			case 3:
				hideLoadingText();
				break;
			case 4:
				// obj is cast straight to String, so senders of message 4 must put text there.
				String result = (String) msg.obj;
				alert(result);
				break;
			case 6:
				if(msg.obj != null)
				{
					alert(msg.obj.toString());
				}
				break;
			case 7:
				displaydata();
				break;
			case 8:
				getdata();
				break;
			case 9:
				hideLoadingBar();
				break;
			// Focusability is restored first because the cancel button turns it off, and
			// showSoftInput acts on a view that holds focus.
			case 10:
				//打开键盘
				mClearEditText.setFocusable(true);
		 	    mClearEditText.setFocusableInTouchMode(true);
		 	    mClearEditText.requestFocus(); 	    
		 	    InputMethodManager inputManager = (InputMethodManager)mClearEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
		 	    inputManager.showSoftInput(mClearEditText, 0);
				
				break;
			// Reload after a successful download (message 11). stopRefresh sits outside the try so
			// the pull header is reset even when the query throws.
			case 11:
				try {
					EmployeeDb edb = new EmployeeDb();
					list = edb.query();
					DatabaseManager.getInstance().closeDatabase();
					if(list!=null&&list.size()>0){
						Log.i("cyx", "获取同事历史数据");
						SourceDateList = filledData1(list);
						Collections.sort(SourceDateList, pinyinComparator);
						adapter = new WorkerAdapter(cxt, SourceDateList);
						sortListView.setAdapter(adapter);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				sortListView.stopRefresh();
				break;
			// Download failure: shows the error text when present and also ends the refresh
			// animation.
			case 12:
				String str = (String) msg.obj;
				if(str!=null){
					alert(str);
				}
				sortListView.stopRefresh();
				break;
				//禁言按钮
			case 103:
				parseForbidInfo(msg.obj.toString());
				break;
			case 104://是否允许超级通话失败
				hideLoadingBar();
				ToastUtil.toastShort(WorkerActivity1.this, msg.obj.toString());
				break;
			// The label chooses which toast to show: while it still reads "全体禁言" the request was a
			// mute, so it flips to "解除禁言", otherwise it flips back. Both branches leave the button
			// hidden.
			case 105://是否允许超级通话成功
				hideLoadingBar();
				if ("全体禁言".equals(tv_edit.getText().toString())) {
					ToastUtil.toastShort(WorkerActivity1.this, "禁言成功");
					tv_edit.setText("解除禁言");
					tv_edit.setVisibility(View.GONE);
       			} else {
       				ToastUtil.toastShort(WorkerActivity1.this, "解除禁言成功");
       				tv_edit.setText("全体禁言");
       				tv_edit.setVisibility(View.GONE);
       			}
				break;
			}
			hideLoadingBar();
		};
	};
	private MyEventListener SyncOkListener = new MyEventListener() {
		public void doEvent(Object sender, Object eventData) {
			handler.sendEmptyMessage(7);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.deptworker);
		CommonHelper.initSystemBar(this);
		cxt = this;
		AppManager.getAppManager().addActivity(this);
		isUnderLine = CommonHelper.getConfigSingleboolKey(this, "isUnderLine");
		UserID = CommonHelper.getConfigSingleIntKey(cxt, "UserID");
		
		Intent intent = getIntent();
		if (intent != null) {
			param = intent.getIntExtra("param", 0);
			Log.i("param", String.valueOf(param));
		}
		initViews();
		loadingText(cxt);
		filldata();
		// Mute status is requested only when IsSuperTalkEnabled equals 1.
		if(CommonUtils.IsSuperTalkEnabled == 1)
			getIsForbidTalkStatus();
		//注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("finishemp");
		MyBroadCast1 = new MyBroadCast1();
		this.registerReceiver(MyBroadCast1, filter);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (CommonUtils.IsBack2MessageQueue) {
			finish();
		}
	}

	/**
	 * The direction comes from the current label: "全体禁言" sends true (mute everyone) and any other
	 * text sends false. The handler passed to the task is the one whose cases 104 and 105 treat
	 * failure and success.
	 */
	private void forbidOrAllowSuperTalk() {
		if (CommonHelper.IsConnectNet(cxt)) {
			loading(this,"正在提交...");
			String status = tv_edit.getText().toString();
			final boolean isForbidTalk;
			if ("全体禁言".equals(status)) {
				isForbidTalk = true;
			}else {
				isForbidTalk = false;
			}
			
			SetForbidTalkAsyn item = new SetForbidTalkAsyn(cxt,"SetAllMembersGag",handler, isForbidTalk);
			loading(cxt, "正在提交数据...");
			item.execute(0);
		} else {
			ToastUtil.toastShort(cxt, "没有连接到网络,请检查网络设置");
		}
	}
	/**
	 * optBoolean returns false for a missing key, so JSON without IsHaveRight leaves the label
	 * untouched. Otherwise the label names the opposite action, "解除禁言" when everyone is muted.
	 * Text that is not JSON is only printed.
	 */
	protected void parseForbidInfo(String json){
		try {
			JSONObject obj = new JSONObject(json);
			boolean IsHaveRight = obj.optBoolean("IsHaveRight");
			if (IsHaveRight) {
				boolean IsAllGag = obj.optBoolean("IsAllGag");
				String text = "";
				if (IsAllGag) {
					text = "解除禁言";
					tv_edit.setText(text);
					tv_edit.setVisibility(View.GONE);
				}else {
					text = "全体禁言";
					tv_edit.setText(text);
					tv_edit.setVisibility(View.GONE);
				}
				tv_edit.setVisibility(View.VISIBLE);
				
				tv_edit.setVisibility(View.GONE);
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Offline, only a toast is shown and no thread is started; otherwise the request fields are
	 * built on a background thread.
	 */
	private void getIsForbidTalkStatus(){
		if (CommonHelper.IsConnectNet(cxt)) {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					JSONObject GetAllMembersGagInfo = new JSONObject();
					try {
						GetAllMembersGagInfo.put("DbName", CommonHelper.getConfigSingleStringKey(cxt,"DbNumber"));
						GetAllMembersGagInfo.put("UserID", CommonHelper.getConfigSingleIntKey(cxt,"UserID"));
						GetAllMembersGagInfo.put("CurEmployeeID",CommonHelper.getConfigSingleIntKey(cxt, Config.EMPLOYEEID));
						GetAllMembersGagInfo.put("GroupID",0);
						GetAllMembersGagInfo.put("GroupType",CommonUtils.Current_GroupType);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			}).start();
		}else {
			ToastUtil.toastShort(cxt, "没有连接到网络,请检查网络设置");
		}
	}

	/**
	 * The 200 ms delay lets onCreate return before the database is read on the handler's thread.
	 */
	private void filldata() {// 请求列表数据
		handler.sendEmptyMessageDelayed(8, 200);
	}

	/**
	 * Runs on message 7 after a sync reports changes. Unlike getdata, it shows the sidebar and
	 * hides the loading text even when the table is empty, and it always starts another sync with
	 * param 0.
	 */
	protected void displaydata() {
		try {
			EmployeeDb edb = new EmployeeDb();
			list = edb.query();
			DatabaseManager.getInstance().closeDatabase();
			if(list!=null&&list.size()>0){
				SourceDateList = filledData1(list);
				Collections.sort(SourceDateList, pinyinComparator);
				adapter = new WorkerAdapter(cxt, SourceDateList);
				sortListView.setAdapter(adapter);
			}
			sideBar.setVisibility(View.VISIBLE);
			hideLoadingText();
			sync(this,0);
			if (param == 1) {
				// TimerTask runs on a timer thread, so it posts message 10 instead of opening the
				// keyboard itself.
				new Timer().schedule(new TimerTask() {
					public void run() { // 要执行的方法
						handler.sendEmptyMessage(10);
					}
				}, 500);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With rows, shows them and syncs with param 0. With none, it deletes sync record "223" and
	 * clears FiltrationTime before syncing with param 1. A later refresh then sees an empty time
	 * and takes the full download path in onRefresh.
	 */
	private void getdata() {
		try {
			EmployeeDb edb = new EmployeeDb();
			list = edb.query();
			DatabaseManager.getInstance().closeDatabase();
			if(list!=null&&list.size()>0){
				Log.i("cyx", "获取同事历史数据");
				SourceDateList = filledData1(list);
				Collections.sort(SourceDateList, pinyinComparator);
				adapter = new WorkerAdapter(cxt, SourceDateList);
				sortListView.setAdapter(adapter);
				sideBar.setVisibility(View.VISIBLE);
				hideLoadingText();
				if (param == 1) {
					new Timer().schedule(new TimerTask() {
						public void run() { // 要执行的方法
							handler.sendEmptyMessage(10);
						}
					}, 500);
				}
				sync(this,0);
			}else{
				SyncDb db = new SyncDb(String.valueOf(CommonHelper.getConfigSingleIntKey(this,"UserID")));
				db.deletebyid("223");
				DatabaseManager.getInstance().closeDatabase();
				CommonHelper.setConfigSingleStringKey(this, "FiltrationTime", "");
				sync(this,1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The param argument shadows the field of the same name. All three listeners are attached
	 * before Sync is called.
	 */
	private void sync(Activity cxt, final int param) {
		NeedDataSync ND = new NeedDataSync(cxt);
		ND.PrepareListenerSource.addListener(new MyEventListener() {
			
			@Override
			public void doEvent(Object sender, Object eventData) {
				WorkerActivity1.this.isasync=true;
				// Only a first-time sync (param 1) hides the sidebar and the search box while
				// preparing.
				if (param == 1) {
					sideBar.setVisibility(View.GONE);
					ll_edittext.setVisibility(View.GONE);
				}
			}
		});
		ND.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object obj, Object arg1) {
				isasync=false;
				if(arg1!=null){
					// parseBoolean yields true only for the text "true", ignoring case; any other
					// value ends the sync without a reload.
					boolean isSync = Boolean.parseBoolean(arg1.toString());
					if(isSync){
						handler.sendEmptyMessage(7);
					}
				}
			}
		});
		ND.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object obj, Object arg1) {
				isasync=false;
				// The error is attached, but case 3 only hides the loading text.
				Message message = handler.obtainMessage();
				message.obj = arg1;
				message.what = 3;
				handler.sendMessage(message);
			}
		});
		ND.Sync(cxt);
	}

	/**
	 * Full download used by onRefresh. Success posts 11, which reloads and sorts the table;
	 * failure posts 12 with the event data as the error text.
	 */
	private void getemployee() {
		DownloadEmployeesByPageAsync DNF = new DownloadEmployeesByPageAsync(cxt);
		DNF.download();	
		DNF.OkListenerSource.addListener(new MyEventListener() {
			
			@Override
			public void doEvent(Object sender, Object eventData) {
				handler.sendEmptyMessage(11);									
			}
		});
		DNF.FailedListenerSource.addListener(new MyEventListener() {
			
			@Override
			public void doEvent(Object sender, Object eventData) {
				Message mg = handler.obtainMessage();
				mg.what = 12;
				mg.obj = eventData;
				handler.sendMessage(mg);					
			}
		});		
	};	
	
	/**
	 * Incremental download, chosen by onRefresh when a FiltrationTime exists; results take the
	 * same 11 and 12 paths as the full download.
	 */
	private void getemployeeBytime() {
		DownloadNewEmployeeByFiltrationTimeAsync DNF = new DownloadNewEmployeeByFiltrationTimeAsync(cxt);
		DNF.download();
		DNF.OkListenerSource.addListener(new MyEventListener() {
			
			@Override
			public void doEvent(Object sender, Object eventData) {
				handler.sendEmptyMessage(11);									
			}
		});
		DNF.FailedListenerSource.addListener(new MyEventListener() {
			
			@Override
			public void doEvent(Object sender, Object eventData) {
				Message mg = handler.obtainMessage();
				mg.what = 12;
				mg.obj = eventData;
				handler.sendMessage(mg);					
			}
		});		
	};
	
	

	/**
	 * Starts with the title and search bar visible and the edit box hidden; the two click
	 * listeners below swap between these states.
	 */
	private void initViews() {
		tv_edit = (TextView) findViewById(R.id.tv_edit);
		tv_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				forbidOrAllowSuperTalk();
			}
		});
		ll_edittext = (LinearLayout) findViewById(R.id.ll_edittext);
		ll_edittext.setVisibility(View.GONE);
		ll_search1 = (LinearLayout) findViewById(R.id.ll_search1);
		ll_search1.setVisibility(View.VISIBLE);
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		rl_title.setVisibility(View.VISIBLE);
		search_button = (Button) findViewById(R.id.search_button);
		bt_back = (ImageButton) findViewById(R.id.bt_back);
	  	bt_back = (ImageButton) findViewById(R.id.bt_back);// 返回
	  	bt_back.setImageResource(R.drawable.imageback);
	  	 bt_back.setBackgroundResource(R.drawable.btn_back_bg);
	  	bt_back.setOnClickListener(new View.OnClickListener() {
	  			public void onClick(View v) {
	  				finish();
	  			}
	  		});
	  	
	  	titlestring = (TextView) findViewById(R.id.titlestring);
		titlestring.setText("同事");

		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		// Converts 12 dp to pixels with the screen density; at density 2.0 that gives 24, and the
		// cast drops any fraction.
		int sidetextsize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,12,this.getResources().getDisplayMetrics());
		sideBar.setTextSize(sidetextsize);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		sortListView = (XListView) findViewById(R.id.country_lvcountry);
		sortListView.setPullLoadEnable(false);
		sortListView.setXListViewListener(this);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if (list != null && list.size() > 0) {
					// getPositionForSection returns -1 when no row starts with that letter, and
					// the list is then left where it is.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position);
					}
				}
			}
		});
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intet = new Intent(WorkerActivity1.this, WorkerInfoActivity.class);
				// position counts the list's header row, so tapping the first employee gives
				// position 1 and item 0.
				SortModel sortmodel = (SortModel) adapter.getItem(position - 1);  // 根据adapter.getItem得到数据源中的数据 
				intet.putExtra("sortmodel",  sortmodel);
				// While the label reads "解除禁言" everyone is muted, and the detail screen is told so
				// through isAllForbidTalk.
				if ("解除禁言".equals(tv_edit.getText().toString())) {
					intet.putExtra("isAllForbidTalk",true);
				}
				startActivityForResult(intet, 2);
			}
		});
		
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		
		// 根据输入框输入值的改变来过滤搜索	
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				
				filterData(s.toString());
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		}); 
		
		mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				
				// The search key only hides the keyboard and returns true to consume the action;
				// other actions return false so default handling runs.
				if(actionId == EditorInfo.IME_ACTION_SEARCH){
					//隐藏键盘
					SoftKeyboardUtil.hideKeyboard(mClearEditText);
					return true;
				}
				
				return false;
			}
		});
		
		// Swaps the title for the edit box and posts 10 to focus it and open the keyboard.
		ll_search1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rl_title.setVisibility(View.GONE);
				ll_search1.setVisibility(View.GONE);
				ll_edittext.setVisibility(View.VISIBLE);
				handler.sendEmptyMessage(10); 
			}
		});
		
		// Setting empty text fires the watcher, which restores the full list, before focus is
		// dropped and the keyboard hidden.
		search_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rl_title.setVisibility(View.VISIBLE);
				mClearEditText.setText("");
				mClearEditText.clearFocus();
				mClearEditText.setFocusable(false);
				ll_search1.setVisibility(View.VISIBLE);
				ll_edittext.setVisibility(View.GONE);
				InputMethodManager imm=(InputMethodManager) mClearEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mClearEditText.getWindowToken(), 0);
			}
		});
	}

	/**
	 * The sort letter is the upper-cased first pinyin character when it is A–Z, else "#"; a pinyin
	 * starting with "z" gives "Z", one starting with a digit gives "#".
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
	 * Copies each Employee into a SortModel and derives its sort letter from the pinyin.
	 */
	private List<SortModel> filledData1(List<Employee> date) {
		List<SortModel> mSortList = new ArrayList<SortModel>();
		for (int i = 0; i < date.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(date.get(i).getName());
			sortModel.setNumber(date.get(i).getNumber());
			sortModel.setDepartment(date.get(i).getDeptName());
			sortModel.setPost(date.get(i).getGangwei());
			sortModel.setPhone(date.get(i).getPhone());
			sortModel.setMobilephone(date.get(i).getMobile());
			sortModel.setEmployeeid(date.get(i).getEmployeeID());
			sortModel.setAccessoriesid(date.get(i).getAccessoryid());
			sortModel.setUserid(date.get(i).getUserid());
			sortModel.setUpdatetime(date.get(i).getUpdateTime());
			sortModel.setSex(date.get(i).getSex());
			sortModel.setNamePY(date.get(i).getNamePY());
			// 汉字转换成拼音
			String pinyin = "";
			if(date.get(i).getName()!= null) {
				// Stored pinyin is used unless it is empty or starts with a space. Then it is
				// computed from the name, falling back to the stored value if the computation
				// returns empty.
				if (TextUtils.isEmpty(date.get(i).getPinyin()) || date.get(i).getPinyin().startsWith(" ") ) {
					pinyin = characterParser.getSellingByPinYin4j(date.get(i).getName());
					if (TextUtils.isEmpty(pinyin))
						pinyin = date.get(i).getPinyin();
				} else {
					pinyin = date.get(i).getPinyin();
				}
				sortModel.setPinyin(pinyin);
			}
			
			String sortString = "";
			
			// A null name leaves pinyin as "", which fails the [A-Z] test and files the row under
			// "#"; stored pinyin "wangwu" files it under "W".
			if(pinyin.length() > 0 ) {
				sortString = pinyin.substring(0, 1).toUpperCase();
			}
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
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else if (SourceDateList != null) {
			filterDateList.clear();
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				String namepy = sortModel.getNamePY();
				String number = sortModel.getNumber();
				// A row matches when the filter occurs in its number, in its name (as typed or
				// ignoring case) or in namePY ignoring case. Typing "li" therefore also matches a
				// name "Li Ming".
				if (number.indexOf(filterStr.toString()) != -1
						|| name.indexOf(filterStr.toString()) != -1 || name.toLowerCase().indexOf(filterStr.toString().toLowerCase()) != -1 
						|| namepy.toLowerCase().contains(filterStr.toLowerCase())) {
					filterDateList.add(sortModel);
				}
			}
		}
		// When nothing matches, the adapter is not updated and the previous rows stay on screen.
		if(filterDateList!=null&&filterDateList.size()>0){
			// 根据a-z进行排序
			Collections.sort(filterDateList, pinyinComparator);
			adapter.updateListView(filterDateList);
		}
	}

	/**
	 * Each "finishemp" broadcast reloads the list, unless SelfInfo.isdownemployee is true.
	 */
	private class MyBroadCast1 extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			
			if(!SelfInfo.isdownemployee){
				filldata();

			}
			
		}

	}
	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy so no broadcast reaches the finishing activity.
		unregisterReceiver(MyBroadCast1);
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				EmployeeDb edb = new EmployeeDb();
				int max = edb.getMaxId();
				DatabaseManager.getInstance().closeDatabase();
				String time = CommonHelper.getConfigSingleStringKey(cxt,"FiltrationTime");
				if (max > 1 && !TextUtils.isEmpty(time)) {
					getemployeeBytime();// 获取增量同事
				} else {
					getemployee();// 获取全部同事数据
				}
			}
		}).start();
	}

	@Override
	public void onLoadMore() {
		
	}


}
