/*
 * Shows the employees of one company or department as a pinyin-sorted list with a letter side bar
 * and a text filter, either for browsing to a detail screen or, when the IsAssign extra is 1, for
 * picking one employee to hand back to the caller. Intent extras read in filldata pick the mode,
 * and getdata then loads either server XML through async tasks or, after a short delay, the local
 * employee database. Async results come back as Message codes to one handler, which turns Employee
 * lists into SortModel rows through filledData1 and rebuilds the WorkerAdapter. Pull-to-refresh
 * downloads employees in full or incrementally and then reloads from the database, and a
 * "finishemp" broadcast reruns getdata.
 */
package jeez.pms.mobilesys;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import jeez.pms.adapter.WorkerAdapter;
import jeez.pms.asynctask.DownloadEmployeesByPageAsync;
import jeez.pms.asynctask.DownloadNewEmployeeByFiltrationTimeAsync;
import jeez.pms.asynctask.GetAssignScanTaskEmployeesAsync;
import jeez.pms.asynctask.GetdeptworkerAsync;
import jeez.pms.bean.Employee;
import jeez.pms.bean.Employees;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.SortModel;
import jeez.pms.chat.service.SetForbidTalkAsyn;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.chat.utils.ToastUtil;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.EmployeeDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.xlistview.XListView;
import jeez.pms.view.ClearEditText;
import jeez.pms.view.SearchView;
import jeez.pms.view.SideBar;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

public class DeptWorkerActivity extends  BaseActivity implements XListView.IXListViewListener {
	
	private int UserID;
	
	private ClearEditText mClearEditText;
	/** 部门的公司ID */
	private int id;
	/** 0是公司id,1是部门id */
	private int type;
	
	/**
	 * Employees last loaded from the server XML or the local database; the side bar and
	 * getdeptworkerheadAsync read it, and findlocaldata leaves it as it was when its query throws.
	 */
	private List<Employee> list;
	
	/** 汉字转换成拼音的类 */
	private CharacterParser characterParser;

	/**
	 * Rows built from list and sorted by pinyinComparator; the adapter shows them, and filterData
	 * always filters from this full list so that earlier filters do not stack.
	 */
	private List<SortModel> SourceDateList;

	/** 根据拼音来排列ListView里面的数据类 */
	private PinyinComparator pinyinComparator;

	private WorkerAdapter adapter;

	private Context cxt;

	private RelativeLayout rl_title;
	/** 扫描使用*/
	private String ScanBillIds;

	private MyBroadCast1 MyBroadCast1;
	
	private XListView sortListView;
	
	private SideBar sideBar;
	
	private TextView dialog;
	
	private TextView titlestring;
	
	private ImageButton bt_back;
	
	/**
	 * 1 means the screen picks one employee and returns it through setResult; any other value
	 * means browse mode.
	 */
	private int IsAssign=0;
	
	private LinearLayout ll_edittext;

	/**  选人的组名搜索 **/
	private SearchView svSearch;
	
	/**
	 * Never read by the code shown.
	 */
	private boolean isclick=false;
	
	private TextView tvAllForbidTalk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Title removal is requested after super.onCreate but before setContentView, because
		// Android rejects window features once content has been set.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.deptworker);
		CommonHelper.initSystemBar(this);
		cxt = this;
		UserID = CommonHelper.getConfigSingleIntKey(DeptWorkerActivity.this,"UserID");
		// initViews must run before filldata and getdata, since both use the views it looks up,
		// and filldata must run before getdata because it sets IsAssign, id and type.
		initViews();
		filldata();
		
		setlistener();
		
		getdata();
		
      	if(CommonUtils.IsSuperTalkEnabled == 1){
			getIsForbidTalkStatus();
		}
		
		// The receiver registered here is unregistered in onDestroy; each "finishemp" broadcast
		// reloads the list through getdata.
		IntentFilter filter = new IntentFilter();
		filter.addAction("finishemp");
		MyBroadCast1 = new MyBroadCast1();
		this.registerReceiver(MyBroadCast1, filter);
		
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// When the shared IsBack2MessageQueue flag is set, returning to this screen closes it at
		// once instead of showing it again.
		if(CommonUtils.IsBack2MessageQueue){
			finish();
		}
	}
	
	/**
	 * Reads IsHaveRight and IsAllGag from the server JSON and stores the gag state only as the
	 * label text: "解除禁言" when everyone is gagged, "全体禁言" otherwise. The item click and
	 * forbidOrAllowSuperTalk read that text back. Without IsHaveRight nothing changes.
	 */
	protected void parseForbidInfo(String result) {
		try {
			JSONObject json = new JSONObject(result);
			boolean IsHaveRight = json.optBoolean("IsHaveRight");
			if(IsHaveRight){
				if(json.optBoolean("IsAllGag")){//全体禁言
              	  tvAllForbidTalk.setText("解除禁言");
              	  tvAllForbidTalk.setVisibility(View.GONE);
				}else{//不禁言
					tvAllForbidTalk.setText("全体禁言");
					tvAllForbidTalk.setVisibility(View.GONE);
				}
				tvAllForbidTalk.setVisibility(View.VISIBLE);
				tvAllForbidTalk.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
	}

	private void getIsForbidTalkStatus(){
		if (!CommonHelper.IsConnectNet(cxt)) {
			ToastUtil.toastShort(cxt,"没有连接到网络,请检查网络设置");
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The request carries the database number, user, current employee, this screen's
				// group id and the shared group type.
				JSONObject jo = new JSONObject ();
				try {
					jo.put("DbName",CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
					jo.put("UserID",CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
					jo.put("CurEmployeeID",CommonHelper.getConfigSingleIntKey(cxt, Config.EMPLOYEEID));
					jo.put("GroupID", id);
					jo.put("GroupType",CommonUtils.Current_GroupType);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	private void forbidOrAllowSuperTalk(){
		if (!CommonHelper.IsConnectNet(cxt)) { 
			ToastUtil.toastShort(cxt,"没有连接到网络,请检查网络设置");
			return;
		}
		loading(this, "正在提交...");
      // The current label decides the action: "全体禁言" means gag everyone (true), any other text
      // means lift the gag (false).
      boolean issetForbidTalk = "全体禁言".equals(tvAllForbidTalk
      				.getText().toString());
		SetForbidTalkAsyn asyncTast = new SetForbidTalkAsyn(cxt,"SetAllMembersGag",handler,issetForbidTalk);
		loading(cxt, "正在提交数据...");
		// The group id is passed as the task argument, and the handler given to the task receives
		// its replies.
		asyncTast.execute(new Integer[]{id});
	}
	

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				hideLoadingText();
				if (msg.obj!=null) {
					parsexmltolist(msg.obj);
					
				}

				break;
			case 3:
				String Exception = (String) msg.obj;
				alert(Exception);
				hideLoadingText();	
				break;
			case 4:
				String exception = (String) msg.obj;
				alert(exception);
				hideLoadingText();		
				break;
			case 6:
				if (msg.obj!=null) {
					alert(msg.obj.toString());
				}
				hideLoadingText();
				break;
			case 7:
				// Runs the database query on the UI thread, since this message is posted from the
				// delay thread in getdata.
				findlocaldata();
				if (list!=null && list.size()>0) {				
						SourceDateList = filledData1(list);

						// 根据a-z进行排序源数据
						Collections.sort(SourceDateList, pinyinComparator);										
						adapter=new WorkerAdapter(DeptWorkerActivity.this, SourceDateList);
						sortListView.setAdapter(adapter);
						sideBar.setVisibility(View.VISIBLE);
						ll_edittext.setVisibility(View.VISIBLE);
						hideLoadingText();
				

				}else{
					hideLoadingText();
					loadingText(cxt, "没有数据");
				}

				break;
			case 8:
				// Reloads from the database once a full or incremental download has finished; an
				// empty result leaves the old rows on screen, and stopRefresh closes the pull
				// header either way.
				findlocaldata();

				if (list!=null && list.size()>0) {
						SourceDateList = filledData1(list);
						// 根据a-z进行排序源数据
						Collections.sort(SourceDateList, pinyinComparator);
						adapter=new WorkerAdapter(DeptWorkerActivity.this, SourceDateList);
						sortListView.setAdapter(adapter);
						sideBar.setVisibility(View.VISIBLE);
						ll_edittext.setVisibility(View.VISIBLE);
				}
				sortListView.stopRefresh();
				break;
			case 9:
				String err = (String)msg.obj;
				if(err!=null){
					alert(err);			
				}
				sortListView.stopRefresh();
				break;	
				//获取全体禁言状态
			case 103:
				parseForbidInfo(msg.obj.toString());
				break;
			case 104:
				hideLoadingBar();
				ToastUtil.toastShort(DeptWorkerActivity.this, msg.obj.toString());
				break;
			case 105:
				hideLoadingBar();
				//若设置禁言
				if(("全体禁言").equals(tvAllForbidTalk.getText().toString())){
					ToastUtil.toastShort(DeptWorkerActivity.this, "禁言成功");
					tvAllForbidTalk.setText("解除禁言");
					tvAllForbidTalk.setVisibility(View.GONE);
				}else{ //若取消禁言
					ToastUtil.toastShort(DeptWorkerActivity.this, "解除禁言成功");
					tvAllForbidTalk.setText("全体禁言");
					tvAllForbidTalk.setVisibility(View.GONE);
				}
				break;
			}
		}
	};

	/**
	 * 数据库查询
	 */
	protected void findlocaldata() {
		try {
			EmployeeDb gd = new EmployeeDb();
			// type 1 queries by department id and type 0 by organisation id; any other type leaves
			// list unchanged. The database is closed after the query, and exceptions are
			// swallowed.
			if (type==1) {
				list = gd.GetempbydeptID(id);
			} else if (type==0){
				list = gd.GetempbyorgID(id);
			}
			DatabaseManager.getInstance().closeDatabase();	
		} catch (Exception e) {
		}
		
	}

	/**
	 * 解析XML数据
	 */
	protected void parsexmltolist(Object obj) {
		// obj is the Tag of a successful ResponseResult, sent by callbacklistener with code 2.
		String xml = obj.toString();
		if (!TextUtils.isEmpty(xml)) {
			try {
				Log.i("deptworker", xml);
				
				Employees employees= XmlHelper.deEmployeeSerialize(xml);				
				if (employees!=null) {
					list=employees.getList();
					
					if (list!=null && list.size()>0) {												
						SourceDateList = filledData1(list);														
						// 根据a-z进行排序源数据											
						Collections.sort(SourceDateList, pinyinComparator);										
						adapter=new WorkerAdapter(DeptWorkerActivity.this, SourceDateList);
						// In picking mode the adapter's call option is turned off and the filter
						// box stays hidden, matching what filldata set up.
						if (IsAssign ==1) {
							adapter.ShowCall(false);
						}
						sortListView.setAdapter(adapter);
						sideBar.setVisibility(View.VISIBLE);
						if (IsAssign !=1) {
							ll_edittext.setVisibility(View.VISIBLE);
						}
					

						hideLoadingText();

					}else{
						hideLoadingText();
						// An empty employee list shows "没有数据" through the loading text rather than
						// an empty list.
						loadingText(cxt, "没有数据");
					}
										
					

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 获取数据
	 */
	private void getdata() {

		// Picking mode always asks the server and turns off pull-to-refresh and load-more, since
		// refresh reloads only the local database.
		if (IsAssign==1) {
			loadingText(cxt);
			sideBar.setVisibility(View.GONE);
			getserverdata();
			sortListView.setPullRefreshEnable(false);	
			sortListView.setPullLoadEnable(false);	
			return;
		}else {
			loadingText(cxt);
			//获取本地数据
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// The list is read 500 ms later through handler code 7, so the query and
						// adapter setup run on the UI thread after onCreate returns.
						Thread.sleep(500);
						handler.sendEmptyMessage(7);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}												
				}
			}).start();
			

		}
		
		

	}
	
	
	private void getserverdata(){
		
	
	
	// Servers with ApiVersion below 41111 are asked by company or department id; newer ones need
	// ScanBillIds to look up handlers, and without them the handler gets error code 3.
	if (Config.ApiVersion<41111) {
		
	GetdeptworkerAsync task = new GetdeptworkerAsync(cxt, id, type);
	task.listenerSource.addListener(callbacklistener);
	task.failListenerSource.addListener(failedlisener);
	task.execute();
	}else if (!TextUtils.isEmpty(ScanBillIds)){
		//通过单据Id，获取处理人Employee
		GetAssignScanTaskEmployeesAsync task1 = new GetAssignScanTaskEmployeesAsync(cxt, ScanBillIds, type);
		task1.listenerSource.addListener(callbacklistener);
		task1.failListenerSource.addListener(failedlisener);
		task1.execute();
	}else {
		Message message=handler.obtainMessage();
		message.what=3;
		message.obj="获取认领人失败";
		handler.sendMessage(message);
	}
	}
	/**
	 * 获取服务器端最新数据
	 */
	private MyEventListener callbacklistener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object result) {
			if (result != null) {
				ResponseResult re = (ResponseResult) result;
				Message message = handler.obtainMessage();
				if (re.isSuccess()) {
					message.what=2;
					message.obj= re.getTag();
					handler.sendMessage(message);
				} else {
					message.what=3;
					message.obj= re.getErrorMessage();
					handler.sendMessage(message);
				}
			}
		}
	};

	private MyEventListener failedlisener = new MyEventListener() {
		
		@Override
		public void doEvent(Object sender, Object result) {
			// Failures with a null result are dropped in the same way.
			if (result!=null) {
				Message message=handler.obtainMessage();
				message.what=4;
				message.obj=result.toString();
				handler.sendMessage(message);				
			}			
		}
	};
	
	private void setlistener() {
		bt_back.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		tvAllForbidTalk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				forbidOrAllowSuperTalk();
			}
		});
		
		
	}

	/**
	 * 获取新数据
	 */
	private void getemployee(){		
		DownloadEmployeesByPageAsync task = new DownloadEmployeesByPageAsync(cxt);
		// Both download tasks answer through the handler: code 8 on success and code 9 with the
		// failure object on error.
		task.download();
		task.OkListenerSource.addListener(new MyEventListener() {			
			@Override
			public void doEvent(Object sender, Object result) {
				handler.sendEmptyMessage(8);		
			}
		});
		task.FailedListenerSource.addListener(new MyEventListener() {		
			@Override
			public void doEvent(Object sender, Object result) {
				Message msg=handler.obtainMessage();
				msg.what=9;
				msg.obj=result;
				handler.sendMessage(msg);
			}
		});
		
	}
	/**
	 * 增量
	 */
	private void getemployeeBytime(){		
		DownloadNewEmployeeByFiltrationTimeAsync task = new DownloadNewEmployeeByFiltrationTimeAsync(cxt);
		task.download();
		task.OkListenerSource.addListener(new MyEventListener() {			
			@Override
			public void doEvent(Object sender, Object result) {
				handler.sendEmptyMessage(8);		
			}
		});
		task.FailedListenerSource.addListener(new MyEventListener() {		
			@Override
			public void doEvent(Object sender, Object result) {
				Message msg=handler.obtainMessage();
				msg.what=9;
				msg.obj=result;
				handler.sendMessage(msg);
			}
		});
		
	}

	private void filldata() {
		// Missing extras fall back to id 0, type 0 and IsAssign 0, which means a company list in
		// browse mode.
		Intent intent=getIntent();
		if (intent!=null) {
			String outstanding=intent.getStringExtra("deptname");
			id=intent.getIntExtra("id", 0);
			ScanBillIds =intent.getStringExtra("ScanBillIds");
			type=intent.getIntExtra("type",0);
			IsAssign=intent.getIntExtra("IsAssign",0);
			Log.i("id", String.valueOf(id));
			Log.i("type", String.valueOf(type));
			if (outstanding!=null) {
				rl_title.setVisibility(android.view.View.VISIBLE);
				titlestring.setText(outstanding);
				// When ScanBillIds is present the department name is replaced by a fixed title,
				// but only if a deptname extra was given at all.
				if(!TextUtils.isEmpty(ScanBillIds)){
					titlestring.setText("选择职员");
				}				
			}
			// Picking mode swaps the two filter rows for svSearch, so filtering then goes through
			// the SearchView callbacks.
			if (IsAssign==1) {
				findViewById(R.id.ll_edittext).setVisibility(android.view.View.GONE);
				findViewById(R.id.ll_search1).setVisibility(android.view.View.GONE);
				svSearch.setVisibility(android.view.View.VISIBLE);
				
			}
		}
		
	}

	private void initViews() {

		
		ll_edittext = (LinearLayout) findViewById(R.id.ll_edittext);
		rl_title=(RelativeLayout) findViewById(R.id.rl_title);
		titlestring=(TextView) findViewById(R.id.titlestring);
		titlestring.setTextColor(getResources().getColor(R.color.title_text_color));
		titlestring.setSingleLine(true);
		
		
		svSearch=(SearchView) findViewById(R.id.svSearch);
      tvAllForbidTalk = (TextView) findViewById(R.id.tv_edit);
		
		bt_back=(ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar)findViewById(R.id.sidrbar);
		
		// Converts 12 dp to pixels for the side bar letters; at a density of 2.0 that gives 24 px.
		int dimen = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,getResources().getDisplayMetrics());  

		sideBar.setTextSize(dimen);
		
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
				if(list!=null && list.size()>0){
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position);
					}
				}
				

			}
		});

		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {							
				if (IsAssign==1) {//IsAssign为1，选择认领人
					// The click position is shifted down by one before indexing the adapter, so
					// clicked row 1 maps to item 0.
					SortModel model = (SortModel) adapter.getItem(position-1);
					// Copies the identity, organisation and department fields into an Employee and
					// returns it with result code 1 before closing.
					Employee employee=new Employee();
					employee.setName(model.getName());
					employee.setNumber(model.getNumber());					
					employee.setEmployeeID(model.getEmployeeid());
					employee.setUserid(model.getUserid());
					employee.setOrgID(model.getOrgId());
					employee.setOrgName(model.getOrg());
					employee.setOrgNumber(model.getOrgNumber());
					employee.setDeptID(model.getDeptID());
					employee.setDeptName(model.getDepartment());
					Intent intent1=new Intent();
					intent1.putExtra("employee", employee);
					setResult(1,intent1);
					finish();
				}else{
					// Sets the shared group type, 2 for a company list and 3 for a department
					// list, before opening the detail screen.
					if(type==0){
						CommonUtils.Current_GroupType = 2 ;
					}else{
						CommonUtils.Current_GroupType = 3; 
					}
					Intent intent=new Intent(DeptWorkerActivity.this, WorkerInfoActivity.class);
					intent.putExtra("sortmodel", (SortModel) adapter.getItem(position-1));
              // The detail screen is told everyone is gagged when the label currently offers
              // "解除禁言".
              if (("解除禁言")
						.equals(tvAllForbidTalk.getText().toString())) {
		           intent.putExtra("isAllForbidTalk",
				         true);
			}
					startActivity(intent);
				}
				
			}
		});
		
		
		svSearch.setOnSearchTextChange(new SearchView.OnSearchTextChange() {
			
			@Override
			public void search(String content) {
				filterData(content);
			}
			
			@Override
			public void textChange(Editable s) {
			}
			
			@Override
			public void cancel(boolean flag) {
				// Cancelling the search filters with an empty string, which restores the full
				// sorted list.
				filterData("");
			}
		}); 

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		mClearEditText.addTextChangedListener(new TextWatcher() {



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
	 * Builds sort rows from plain names only; a null array gives an empty list.
	 */
	private List<SortModel> filledData(String[] date) {
		List<SortModel> mSortList = new ArrayList<SortModel>();
		
		if(date==null){
			return mSortList;
		}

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

	@SuppressLint("DefaultLocale")
	private List<SortModel> filledData1(List<Employee> list) {
		List<SortModel> mSortList = new ArrayList<SortModel>();
		// Each Employee is copied field by field into a SortModel tagged with this screen's id.
		for (int i = 0; i < list.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setId(id);
			sortModel.setSex(list.get(i).getSex());
			sortModel.setName(list.get(i).getName());
			sortModel.setNumber(list.get(i).getNumber());
			sortModel.setDepartment(list.get(i).getDeptName());
			sortModel.setPost(list.get(i).getGangwei());
			sortModel.setEmail(list.get(i).getEmail());
			sortModel.setPhone(list.get(i).getPhone());// 座机
			sortModel.setMobilephone(list.get(i).getMobile());// 手机
			sortModel.setCulturedegree(list.get(i).getCulturedegree());// 学历
			sortModel.setBirthday(list.get(i).getBirthday());// 出生日期
			sortModel.setBirthaddress(list.get(i).getBirthaddress());// 籍贯
			sortModel.setAddress(list.get(i).getAddress());// 住址
			sortModel.setEmployeeid(list.get(i).getEmployeeID());
			sortModel.setAccessoriesid(list.get(i).getAccessoryid());
			sortModel.setUserid(list.get(i).getUserid());
			sortModel.setUpdatetime(list.get(i).getUpdateTime());
			
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(list.get(i).getName());
			// The sort letter is the first pinyin character in upper case; if characterParser
			// returns "wang" the row files under "W", while an empty result or any non A–Z first
			// character files under "#".
			String sortString = "";
			if (pinyin.length() > 0) {
				sortString = pinyin.substring(0, 1).toUpperCase();
			}

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			// In picking mode employees whose Userid is 0 are left out, so they can never be
			// returned to the caller.
			if (IsAssign ==1) {
				if (list.get(i).getUserid()!=0) {
					mSortList.add(sortModel);
				}
			}else {
				mSortList.add(sortModel);
			}
			
			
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
		// Does nothing until the first load has built both the rows and the adapter.
		if (SourceDateList == null || adapter == null) {
			return;
		}

		if (TextUtils.isEmpty(filterStr)) {
			// An empty filter reuses SourceDateList itself, so the sort below acts on the full
			// list in place.
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				String number = sortModel.getNumber();
				// A row matches when the filter is found in its name or its number, either exactly
				// or ignoring case; for example "li" matches the name "Li Lei" and "a0" matches
				// the number "A001". Names are checked first, so no row is added twice.
				if (name.indexOf(filterStr.toString())!=-1 ||name.toLowerCase().indexOf(filterStr.toString().toLowerCase())!=-1){
					filterDateList.add(sortModel);
				} else if (number.indexOf(filterStr.toString())!=-1 ||number.toLowerCase().indexOf(filterStr.toString().toLowerCase())!=-1){
					filterDateList.add(sortModel);
				}
			}
		}
		if (filterDateList!=null) {
			// 根据a-z进行排序
			Collections.sort(filterDateList, pinyinComparator);
			adapter.updateListView(filterDateList);	
		}		
	
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		this.unregisterReceiver(MyBroadCast1);
		super.onDestroy();
	}
	
	/**
	 * 收到广播后重新加载数据
	 */
	private class MyBroadCast1 extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			getdata();
			
		}

	}
	/** 
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Runs on a worker thread because it queries the database before picking a download.
		new Thread(new Runnable() {
			@Override
			public void run() {
				EmployeeDb db = new EmployeeDb();
				// This local id hides the field id; it holds the largest id stored in the employee
				// table.
				int id = db.getMaxId();
				DatabaseManager.getInstance().closeDatabase();
				// An incremental download needs more than one stored row and a saved
				// FiltrationTime; otherwise every employee is downloaded again.
				if(id>1 && !TextUtils.isEmpty(CommonHelper.getConfigSingleStringKey(cxt, "FiltrationTime"))){
					getemployeeBytime(); //更新增量
				}else{
					getemployee();   //更新全量
				}
			}
		}).start();

	}
	
	@Override
	public void onLoadMore() {
		
	}
	
	/**
	 * 获取职员头像
	 *
	 */
	private class getdeptworkerheadAsync extends AsyncTask<Void, Void, SoapObject> {
		private String msg;
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected SoapObject doInBackground(Void... arg0) {			
			// The request asks for the picture of the first employee in list, so list must be
			// non-empty when the task runs.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
			map.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
			Log.i("employeeid", String.valueOf(list.get(0).getEmployeeID()));
			map.put("Value", list.get(0).getEmployeeID());
			SoapObject result = null;
			try {
				 result = ServiceHelper.Invoke(Config.GETEMPLOYEESHEADBYID, map,cxt);
				 
			} catch (XmlPullParserException e) {
				sendErrorMsg("无法登陆服务器，服务器异常");
			} catch (Exception e) {
				msg = e.getMessage();
			}
			// A null SOAP result reports the exception message if there is one; the parse
			// exception case has already sent its own message.
			if (result == null) {
				hideLoadingBar();
				sendErrorMsg(msg);
			}
			return result;
		}
		@Override
		protected void onPostExecute(SoapObject sb) {
			if (sb != null) {
				// Property 0 holds the response XML; the parsed ResponseResult is only written to
				// the log.
				String res = sb.getProperty(0).toString();
				if (!TextUtils.isEmpty(res)) {
					Log.i("hcyx", res);
				try {
					ResponseResult re = XmlHelper.deResponseResultSerialize(res);
					if (re != null) {
						String xml = re.toString();
						if (xml != null) {
							Log.i("hxml", xml);
	
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		}
	}

}
