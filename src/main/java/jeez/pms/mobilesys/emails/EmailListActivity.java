/*
 * Shows a pageable list of mail and pending work items fetched from the server, and opens the
 * matching detail or bill screen when a row is tapped. Network results arrive through two
 * listeners. The success listener appends to the list shared with EmailAdapter; both listeners
 * post codes to the main-thread handler, which hides the loading text, stops the pull gesture and
 * redraws. Refresh, load-more and search all end in getServerData, with mLastID as the paging
 * cursor and isRefresh telling the success listener to clear the list first. When mEntityID is 0
 * the first load waits for an "emailreceive" broadcast, and "emailfinish" closes the screen.
 */
package jeez.pms.mobilesys.emails;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jeez.pms.adapter.EmailAdapter;
import jeez.pms.asynctask.GetWorkDataListAsync;
import jeez.pms.bean.Email;
import jeez.pms.bean.Journal;
import jeez.pms.bean.LicenseBorrow;
import jeez.pms.bean.Undeal;
import jeez.pms.bean.WorkItemInfo;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.MyEventListener;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CheckExamineActivity;
import jeez.pms.mobilesys.CheckWorkActivity;
import jeez.pms.mobilesys.ComplainActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.DeviceActivity;
import jeez.pms.mobilesys.DeviceMaintainActivity;
import jeez.pms.mobilesys.DispatchInfoActivity;
import jeez.pms.mobilesys.FlowInfoActivity;
import jeez.pms.mobilesys.LegacyProject.LegacyProjectActivity;
import jeez.pms.mobilesys.MeetingRoomActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.VehicleRequestActivity;
import jeez.pms.mobilesys.affix.NewAffixActivity;
import jeez.pms.mobilesys.bookborrow.BookBorrowActivity;
import jeez.pms.mobilesys.businessmanage.CustomerTraceListActivity;
import jeez.pms.mobilesys.calendar.NewCalendarActivity;
import jeez.pms.mobilesys.decorate.AcceptanceInfoActivity;
import jeez.pms.mobilesys.decorateinspect.DecorateInspectActivity;
import jeez.pms.mobilesys.filetrans.FileTransActivity;
import jeez.pms.mobilesys.inspecproblem.InspectionProblem;
import jeez.pms.mobilesys.journal.SendJournalActivity;
import jeez.pms.mobilesys.licenseborrow.LicenseBorrowActivity;
import jeez.pms.mobilesys.licenseborrow.LicenseReturnActivity;
import jeez.pms.mobilesys.material.NewMaterialBillActivity;
import jeez.pms.mobilesys.overtimeapply.OvertimeApplyActivity;
import jeez.pms.mobilesys.publicity.PublicityInfoActivity;
import jeez.pms.mobilesys.qualification.QualificationInfoActivity;
import jeez.pms.mobilesys.tiaoxiu.NewTiaoxiuActivity;
import jeez.pms.mobilesys.torch.TorchInfoActivity;
import jeez.pms.mobilesys.travelapply.NewTravelApplyActivity;
import jeez.pms.mobilesys.undertakecheck.UndertakeCheckActivity;
import jeez.pms.mobilesys.vacationapply.VacationApplyActivity;
import jeez.pms.mobilesys.xlistview.XListView;
import jeez.pms.view.SearchView;

/**
 * Implements the XListView pull callbacks; onRefresh and onLoadMore only post handler codes 3 and
 * 4.
 */
public class EmailListActivity extends BaseActivity implements XListView.IXListViewListener{
	/**
	 *PAGESIZE 每次请求的数据数量
	 *adapter 适配器
	 *REQUEST_CODE 向其他界面跳转时的请求码
	 *isRefresh 请求更新，同时动态更改网络请求参数
	 * */
	private final int PAGESIZE = 10;	//每次请求的数据数量
	/**
	 * Created on the first fetch in getServerData and bound to GolabEntityList, so every change to
	 * that list must be followed by notifyDataSetChanged on the main thread.
	 */
	private EmailAdapter adapter;
	/**
	 * Sent with every child screen; onActivityResult compares the child's result code, not the
	 * request code, against this value.
	 */
	private final int REQUEST_CODE = 1;	//向其他界面跳转时的请求码
	/**
	 * Set by a refresh so the next successful response replaces the list instead of appending; the
	 * success listener clears it again.
	 */
	private boolean isRefresh;
	/**
	 * 声明XlistView对象和list对象listview：列表
	 * */
	private String title;
	private XListView listview;
	/**
	 * Backing list passed by reference to the adapter, so clearing or appending here changes what
	 * the list view shows after the next redraw.
	 */
	private List<WorkItemInfo> GolabEntityList = new ArrayList<WorkItemInfo>();
	/**
	 * True while a load-more is running, so handler code 0 stops the footer instead of the header.
	 */
	private boolean isUp = false;
	private boolean isFirstLoading = true;
	/**
	 * Paging cursor passed to the server; 0 requests the first page, and the success listener
	 * advances it to the last received item's getLastID().
	 */
	private int mLastID = 0;
	/**
	 * Counts load-more pages and resets to 0 on refresh; the request itself pages by mLastID.
	 */
	private int mStartIndex = 0;
	/**
	 * Full-screen text view created on demand in handler code 0 for the empty-list message; it
	 * stays null until the first empty result.
	 */
	private TextView mLoading;
	/**
	 * Chooses the startup path in onCreate: 0 waits for the mail broadcast, any other value loads
	 * at once.
	 */
	private int mEntityID = 0;
	private LinearLayout ll_title;
	private TextView tv_title;
	private ImageButton bt_back;
	private Context cxt;
	//画面搜索
	private SearchView svSearch;
	/**
	 * Search text and date bounds sent with every request; refresh and load-more reuse whatever
	 * was last stored here.
	 */
	private String SearchSt = "";
	private LinearLayout ly_Time;
	private TextView et_startTime,et_endTime;
	private String StartTime = "";
	private String EndTime = "";
	private TextView tv_search;
	
	/**
	 * Passed as the flag extra to FlowInfoActivity by gotoDefaultBill.
	 */
	public static final int UNDEAL_FLAG = 1;				
	
	/**
	 * Content of the last tapped row, forwarded as the "content" extra by GotoNewBill.
	 */
	private String content;
	
	private MyBroadCast mMyBroadCast;
	//下拉刷新数据
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		// The handler is created during field initialisation on the main thread, so it runs on the
		// main looper and all view work happens there. Codes: 0 result ready, 1 show loading and
		// refresh, 2 redraw, 3 reload first page, 4 next page, 6 show failure text, 7 hide list
		// and show loading.
		@Override
		public void handleMessage(Message msg) {
			// Every code first removes the loading overlay and re-enables the list, which codes 3
			// and 4 disable to block taps during a fetch.
			hideLoadingText();
			listview.setEnabled(true);
			listview.setVisibility(View.VISIBLE);
			// isUp picks which pull gesture to close: the footer after load-more, the header
			// otherwise.
			if(isUp)
				listview.stopLoadMore();
			else
				listview.stopRefresh();
			if(msg.what == 0){ 
				if(mEntityID == 0)
					hideLoadingText();
				else {
					mLoading.setVisibility(View.GONE);
				}
				if (mLoading != null)
					mLoading.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
				// Empty result: a centered full-screen text view is added once through
				// addContentView and reused for the no-data message on later empty results.
				if(GolabEntityList.size() == 0){
					if (mLoading == null) {
						mLoading = new TextView(cxt);
						ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
						mLoading.setTextSize(16);
						mLoading.setGravity(Gravity.CENTER);
						addContentView(mLoading, lp);
					}
					mLoading.setVisibility(View.VISIBLE);
					mLoading.setText("没有找到数据！");
				}
			} else if (msg.what == 1){
				// Code 1 is posted from onCreate when mEntityID is not 0.
				loadingText(EmailListActivity.this, "正在努力的加载中...");
				refresh();
			} else if (msg.what == 2){
				adapter.notifyDataSetChanged();
			} else if(msg.what == 3){
				// Code 3 resets the cursor to the first page and marks the fetch as a refresh so
				// the success listener clears the old rows.
				isUp = false;
				mLastID = 0;
				isRefresh = true;
				listview.setEnabled(false);
				getServerData();
			} else if(msg.what == 4){
				isUp = true;
				// Code 4 keeps mLastID, so the server continues after the last row already shown.
				mStartIndex++;
				listview.setEnabled(false);
				getServerData();
			} else if(msg.what == 6){
				// The toast text is the fail listener's payload.
				if(msg.obj != null)
					Toast.makeText(cxt, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				hideLoadingText();
			} else if(msg.what == 7){
				if(mLoading != null){
					mLoading.setVisibility(View.GONE);
				}
				// Code 7 follows code 3 on a search: the list is hidden and the loading text shown
				// until code 0 arrives.
				listview.setVisibility(View.GONE);
				loadingText(EmailListActivity.this, "正在努力的加载中...");
			}
		}
	};
	/**
	 * 函数作用说明：
	 * 	初始化首页界面
	 * 参数及返回值说明：
	 * 	无
	 * */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; requesting a window feature after the content is set
		// throws.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.deptpulltorefresh4);
		cxt = this;
		isUnderLine = CommonHelper.getConfigSingleboolKey(this, "isUnderLine");
		CrashHandler.getInstance().init(this);
		initview();
		setlistener();
		listview.setVisibility(View.GONE);
		// With mEntityID 0 nothing is fetched here: the receiver calls refresh on "emailreceive"
		// and closes the screen on "emailfinish".
		if(mEntityID == 0){
			loadingText(cxt);
			// 注册广播
			IntentFilter filter = new IntentFilter();
			filter.addAction("emailfinish");// 接收邮件结束广播
			filter.addAction("emailreceive");// 开始接收邮件广播
			mMyBroadCast = new MyBroadCast();
			registerReceiver(mMyBroadCast, filter);
		} else {
			// Posting code 1 lets the handler show the loading text and start the first refresh.
			new Thread(new Runnable() {
				@Override
				public void run() {
					handler.sendEmptyMessage(1);
				}
			}).start();
		}
	}
	
	/**
	 * 函数作用说明：
	 * 	初始化主界面布局
	 * 参数及返回值说明：
	 * 	无
	 * */
	private void initview() {
		listview = (XListView) findViewById(R.id.country_lvcountry);
		// Enables the footer so onLoadMore can fire, and routes both pull callbacks to this
		// activity.
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		ll_title = (LinearLayout)findViewById(R.id.layoutl);
		tv_title = (TextView) findViewById(R.id.titlestring);
		bt_back = (ImageButton)findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		//设置标题
		if (!TextUtils.isEmpty(title)) {
			ll_title.setVisibility(View.VISIBLE);
			tv_title.setText(title);
		}
		//设置其退出点击事件
		bt_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		svSearch = (SearchView) findViewById(R.id.svSearch);
		svSearch.setHintText("邮件正文");
		svSearch.setTitle("邮件正文");
		
		//设置查询时间
		ly_Time = (LinearLayout) findViewById(R.id.ly_Time);
		et_startTime = (TextView) findViewById(R.id.et_startTime);
		et_endTime = (TextView) findViewById(R.id.et_endTime);
		tv_search = (TextView) findViewById(R.id.tv_search);
		// The search box and date range are shown only when ApiVersion is 41111 or higher;
		// otherwise the date fields start empty and StartTime and EndTime remain empty.
		if(Config.ApiVersion >= 41111){
			//记录界面，时间选择从1日开始
			svSearch.setVisibility(View.VISIBLE);
			ly_Time.setVisibility(View.VISIBLE);
			//开始时间为上个月1日，结束时间为今天
			et_startTime.setText(getPreviousMonth()+"-01");
			// Spaces are stripped from getNowDate() before it is shown and used as the end bound.
			et_endTime.setText(getNowDate().replace(" ",""));
			StartTime = et_startTime.getText().toString();
			EndTime = et_endTime.getText().toString();
		}
	
		svSearch.setOnSearchTextChange(new SearchView.OnSearchTextChange() {
			
			@Override
			public void search(String kid) {
				// Submitting from the keyboard behaves like tapping tv_search: both dates are
				// required, visible rows are cleared at once, then code 3 starts the reload and
				// code 7 shows the loading state.
				SearchSt = kid;
				StartTime = et_startTime.getText().toString();
				EndTime = et_endTime.getText().toString();
				if(!TextUtils.isEmpty(StartTime) && !TextUtils.isEmpty(EndTime)){
					if (GolabEntityList != null) {
						GolabEntityList.clear();
						if(adapter != null)
							adapter.notifyDataSetChanged();
					}
					handler.sendEmptyMessage(3);
					handler.sendEmptyMessage(7);
				} else {
					alert("请选择开始时间和结束时间");
				}
				
			}
			
			@Override
			public void textChange(Editable confession) {
				
			}
			
			@Override
			public void cancel(boolean isEnterSearch) {
				
			}
		});
		
		et_startTime.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showtimedialog(et_startTime, cxt);
			}
		});
		
		et_endTime.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showtimedialog(et_endTime, cxt);
			}
		});
		
		tv_search.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the box directly, because textChange does nothing and SearchSt otherwise
				// changes only on keyboard submit.
				SearchSt = svSearch.getSearch();
				StartTime = et_startTime.getText().toString();
				EndTime = et_endTime.getText().toString();
				if(!TextUtils.isEmpty(StartTime) && !TextUtils.isEmpty(EndTime)){
					if (GolabEntityList != null) {
						GolabEntityList.clear();
						if(adapter != null)
							adapter.notifyDataSetChanged();
					}
					handler.sendEmptyMessage(3);
					handler.sendEmptyMessage(7);
				} else {
					alert("请选择开始时间和结束时间");
				}
			}
		});
	}
	
	/**
	 * 函数作用说明：
	 * 	设置时间
	 * 参数及返回值说明：
	 * 	无
	 * */
	@SuppressWarnings("deprecation")
	protected AlertDialog showtimedialog(final TextView editText, Context context) {
		// Builds and shows a date dialog that writes the chosen day into editText as
		// year-month-day; the time picker is hidden, so only the date part is used.
		LayoutInflater factory = getLayoutInflater();
		final View textEntryView = factory.inflate(R.layout.dateandtimepicker, (ViewGroup)findViewById(R.id.dialog1));
		final DatePicker datepicker = (DatePicker)textEntryView.findViewById(R.id.datepicker);
		final TimePicker timepicker = (TimePicker)textEntryView.findViewById(R.id.timepicker);
		TextView tv_date = (TextView)textEntryView.findViewById(R.id.tv_date);
		//自定义标题
		TextView tv_title = (TextView) textEntryView.findViewById(R.id.tv_title);
		tv_title.setText("选择日期和时间");
		TextView tv_time = (TextView)textEntryView.findViewById(R.id.tv_time);
		 //获取现在的时间
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		// times is a final array so the picker listeners can write to it; it starts at now, so
		// confirming without touching the picker writes today's date.
		final String times[] = new String[2];
		// Calendar months are zero-based, hence month+1 before formatting.
		times[0] = year+"-"+CommonHelper.doubleFormat(month+1)+"-"+CommonHelper.doubleFormat(day);
		times[1] = CommonHelper.doubleFormat(hour)+":"+CommonHelper.doubleFormat(minute);
		datepicker.init(year, month, day, new OnDateChangedListener() {
			public void onDateChanged(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
				String time = year+"-"+CommonHelper.doubleFormat(monthOfYear+1)+"-"+CommonHelper.doubleFormat(dayOfMonth);
				times[0] = time;
			}
		});
		timepicker.setVisibility(View.GONE);
		timepicker.setIs24HourView(true);
    	//设置为当前的小时和分钟
		timepicker.setCurrentHour(hour);
		timepicker.setCurrentMinute(minute);
		timepicker.setOnTimeChangedListener(new OnTimeChangedListener() {				
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				String time = CommonHelper.doubleFormat(hourOfDay)+":"+CommonHelper.doubleFormat(minute);
				times[1] = time;
			}
		});
		// Returns the dialog that show() has already displayed.
		return new AlertDialog.Builder(context)  
		    .setView(textEntryView)
		    .setPositiveButton("设置", new DialogInterface.OnClickListener() 
		    {  
		               public void onClick(DialogInterface dialog, int whichButton) 
		               {  
		            	   // On confirm the field is set first, then both fields are compared at
		            	   // 00:00; a negative gettimebetween means the end precedes the start,
		            	   // and only the field just edited is cleared.
		            	   editText.setText(times[0]);
		            	   editText.setError(null);
		            	   if(!TextUtils.isEmpty(et_startTime.getText().toString()) && !TextUtils.isEmpty(et_endTime.getText().toString())){
		            		   if(CommonHelper.gettimebetween(et_startTime.getText().toString()+" 00:00", et_endTime.getText().toString()+" 00:00") < 0){
		            			   alert("结束日期不能小于开始日期");
		            			   editText.setText("");
		            		   }
		            	   }
		               }    
		    }).setNegativeButton("取消", null).show();
	}
	
	/**
	 * 从服务器获取邮件列表数据
	 * */
	private void getServerData() {
		Log.i("mk", "获取申请1111");
		// The adapter is created once and bound to GolabEntityList, so later fetches only change
		// the list contents.
		if(adapter == null){
			adapter = new EmailAdapter(cxt, 0, GolabEntityList);
			listview.setAdapter(adapter);
		}
		/**
		 * 查询参数：lastid(当前最后一条数据id)、搜索条件、开始和结束时间
		 * */
		GetWorkDataListAsync getUnfinishedWorkDataAsync = new GetWorkDataListAsync(cxt, mLastID, 2, -5,
				SearchSt, StartTime, EndTime);
		// Each request registers both member listeners: success appends rows and posts code 0,
		// failure posts code 6.
		getUnfinishedWorkDataAsync.OklistenerSource.addListener(OkListenerSource);
		getUnfinishedWorkDataAsync.failListenerSource.addListener(failListenerSource);
		getUnfinishedWorkDataAsync.execute();
	}
	
	/**
	 * 设置列表项的点击监听
	 * */
	private void setlistener() {
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Rows carry their WorkItemInfo as the view tag; untagged rows are ignored.
				Object object = arg1.getTag();
				if(object == null)
					return;
				WorkItemInfo workItemInfo = (WorkItemInfo) object;
				Intent intent = new Intent();
				Bundle b = new Bundle();
				if(workItemInfo !=  null)
					content = workItemInfo.getContent();
				int EntityID = workItemInfo.getEntityID();
				// Routes by entity id; ids without a case fall to default, which treats the entity
				// as an Undeal.
				switch (EntityID) {
				/**
				 * 进入邮件详情（将邮件对象传入下一个activity）
				 * */
				case -4:
					// No break: -4 adds box "1" and then falls through to the -5 email path.
					b.putString("box", "1");
				case -5:
					Email email = (Email) workItemInfo.getEntity();
					email.setImportanceName(email.getImportanceName());
					b.putSerializable("email", email);
					intent.setClass(cxt, EmailDetailsActivity.class);
					intent.putExtras(b);
					startActivityForResult(intent, REQUEST_CODE);
					break;
				case 2272249:
					Journal journal = (Journal) workItemInfo.getEntity();
					b.putSerializable("Journal", journal);
					intent.putExtra("FromMyApprove", true);
					intent.setClass(cxt, SendJournalActivity.class);
					intent.putExtras(b);
					startActivityForResult(intent, REQUEST_CODE);
					break;
				case 2271098:
					//日程信息
					Serializable calendar = (Serializable) workItemInfo.getEntity();
					b.putSerializable("Calendar", calendar);
					b.putBoolean("FromMyApprove", true);
					intent.setClass(cxt, NewCalendarActivity.class);
					intent.putExtras(b);
					startActivityForResult(intent, REQUEST_CODE);
					break;
				case 2272284:
					//证照借用信息
					LicenseBorrow licenseBorrow = (LicenseBorrow) workItemInfo.getEntity();
					// When isIsReturn is true, LicenseBorrowActivity opens by ids with Type 2;
					// otherwise the whole record goes to LicenseReturnActivity.
					if(licenseBorrow.isIsReturn()){
						intent.putExtra("MsgID", licenseBorrow.getMsgID());
						intent.putExtra("KID", licenseBorrow.getID());
						intent.putExtra("SourceID", licenseBorrow.getSourceID());
						intent.putExtra("Type", 2);
						intent.setClass(cxt, LicenseBorrowActivity.class);
						intent.putExtras(b);
						startActivityForResult(intent, REQUEST_CODE);
					} else {
						b.putSerializable("LicenseBorrow", (LicenseBorrow) workItemInfo.getEntity());
						intent.setClass(cxt, LicenseReturnActivity.class);
						intent.putExtras(b);
						startActivityForResult(intent, REQUEST_CODE);
					}
					break;
				default:
					Undeal undeal = (Undeal) workItemInfo.getEntity();
					String extenddata = "";
					if(undeal != null)
						extenddata = undeal.getExtendData();
					// ExtendData holds "entityId,kId"; for example "510,37" gives entityId 510 and
					// kId 37 and opens ComplainActivity through GotoNewBill. It needs two
					// integers, or parseInt or the index throws.
					if(!TextUtils.isEmpty(extenddata)){
						String dd[]= extenddata.split(",");
						int EntityIDs = Integer.parseInt(dd[0]);
						int kids = Integer.parseInt(dd[1]);
						GotoNewBill(undeal.getMsgID(), EntityIDs, kids, undeal.getSourceID(),workItemInfo.getUiMainID());
					} else if(undeal != null) {
						gotoDefaultBill(undeal.getMsgID());
					}
					break;
				}
			}
		});
	}
	
	/**
	 * 查询参数：msgId，entityId，kId，sourceId，uimainid
	 * 
	 * */
	private void GotoNewBill(int msgID, int entityId, int kId, String sourceId,String uimainid) {
		// Every target gets MsgID, KID, SourceID, Type 2 and the tapped row's content; the switch
		// only picks the class and a few extra keys.
		Intent intent = new Intent();
		intent.putExtra("MsgID", msgID);
		intent.putExtra("KID", kId);
		intent.putExtra("SourceID", sourceId);
		intent.putExtra("Type", 2);
		intent.putExtra("content", content);
		// Unmapped ids, and the fallback branches in cases 2276383 and 462, call gotoDefaultBill
		// and return, so startActivityForResult below never runs with an intent that has no class.
		switch (entityId) {
		case 510:
			intent.setClass(cxt, ComplainActivity.class);
			break;
		case 2272285:
			intent.setClass(cxt, LicenseReturnActivity.class);
			break;
		case 874:
			intent.setClass(cxt, MeetingRoomActivity.class);
			break;
		case 875:
			intent.setClass(cxt, BookBorrowActivity.class);
			break;
		case 506:
			intent.setClass(cxt, DispatchInfoActivity.class);
			break;
		case 2271904:
			intent.setClass(cxt, FileTransActivity.class);
			break;
		case 2271976:
			intent.setClass(cxt, CheckExamineActivity.class);
			break;
		case 2270395:
			intent.setClass(cxt, DeviceActivity.class);
			break;
		case 2270392:
			intent.setClass(cxt, DeviceMaintainActivity.class);
			break;
		case 648:
			intent.setClass(cxt, NewMaterialBillActivity.class);
			break;
		case 2273018:
			intent.setClass(cxt, UndertakeCheckActivity.class);
			break;
		case 2273125:
			intent.setClass(cxt, DecorateInspectActivity.class);
			break;
		case 2270362:
			intent.setClass(cxt, CustomerTraceListActivity.class);
			break;
		case 2271944:
			intent.setClass(cxt, LegacyProjectActivity.class);
			break;
		case 2270783:
			intent.setClass(cxt, OvertimeApplyActivity.class);
			break;
		case 2276383:
			if(Config.ApiVersion >= 41111)
				intent.setClass(cxt, InspectionProblem.class);
			else {
				gotoDefaultBill(msgID);
				return ;
			}
			break;			
		case 2271156:
			intent.setClass(cxt, NewAffixActivity.class);
			break;
		case 2270774:
			intent.setClass(cxt, VacationApplyActivity.class);
			break;
		case 2270785:
			intent.setClass(cxt, NewTiaoxiuActivity.class);
			break;
		case 849:
			intent.setClass(cxt, VehicleRequestActivity.class);
			break;
		case 2270077:
			intent.setClass(cxt, CheckWorkActivity.class);
			break;
		case 2271138:
			intent.setClass(cxt, NewTravelApplyActivity.class);
			break;
		case 2275687:
			intent.setClass(cxt, QualificationInfoActivity.class);
			intent.putExtra("ApplyType", 1);
			intent.putExtra("EntityID", 2275687);
			break;
		case 2275689:
			intent.setClass(cxt, QualificationInfoActivity.class);
			intent.putExtra("ApplyType", 2);
			intent.putExtra("EntityID", 2275689);
			break;
		case 2275690:
			intent.setClass(cxt, PublicityInfoActivity.class);
			intent.putExtra("EntityID", 2275690);
			break;
		case 2275700:
			intent.setClass(cxt, TorchInfoActivity.class);
			intent.putExtra("EntityID", 2275700);
			break;
		case 462:
			// Opens AcceptanceInfoActivity only when uimainid is "208"; empty or other values fall
			// back to the flow screen.
			if(TextUtils.isEmpty(uimainid)){
				gotoDefaultBill(msgID);
				return;
			} else if(uimainid.equals("208")){
				intent.setClass(cxt, AcceptanceInfoActivity.class);
				intent.putExtra("EntityID", 462);
			} else {
				gotoDefaultBill(msgID);
				return;
			}
			break;
		default:
			gotoDefaultBill(msgID);
			return ;
		}
		startActivityForResult(intent, REQUEST_CODE);
	}
	
	private void gotoDefaultBill(int msgid){
		Intent intent = new Intent(cxt, FlowInfoActivity.class);
		intent.putExtra("msgId", msgid);
		intent.putExtra("flag", UNDEAL_FLAG);
		// Started through getParent(), so this screen must be hosted inside a parent activity,
		// since getParent() is null otherwise; the result is delivered to the parent, not to this
		// onActivityResult.
		getParent().startActivityForResult(intent, REQUEST_CODE);
	}
	
	/**
	 * 从第一页重新加载列表
	 */
	public void refresh(){
		// Resets to the first page; the old rows are cleared only when the success listener
		// receives the new response.
		isRefresh = true;
		isFirstLoading = true;
		mLastID = 0;
		getServerData();
	}

	@Override
	protected void onDestroy() {
		// The field is null here if "emailfinish" already unregistered the receiver, which avoids
		// a second unregister that would throw.
		if (mMyBroadCast != null) {
			unregisterReceiver(mMyBroadCast);
		}
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a child that calls setResult with 1 makes this list reload; the request code is not
		// checked.
		if (resultCode == REQUEST_CODE) {
			refresh();
		}
	}
	/**
	 * Registered only on the mEntityID 0 path in onCreate.
	 */
	private class MyBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// "emailreceive" updates the loading text if it exists and reloads from the first
			// page.
			if ("emailreceive".equals(action)) {
				if(mLoading != null){
					mLoading.setText("正在努力的加载中...");
				}
				refresh();
			} else if ("emailfinish".equals(action)) {
				// Unregisters and nulls the field before finishing so onDestroy does not
				// unregister it again.
				if(mMyBroadCast != null){
					unregisterReceiver(mMyBroadCast);
					mMyBroadCast = null;
				}
				EmailListActivity.this.finish();
			}
		}
	}

	private MyEventListener OkListenerSource = new MyEventListener() {
		@SuppressWarnings("unchecked")
		@Override
		public void doEvent(Object sender, Object o) {
			if (o != null) {
				// For a refresh the old rows are dropped only now, so a pull-refresh keeps showing
				// them while the request runs.
				if (isRefresh) {
					GolabEntityList.clear();
					isRefresh = false;
					mStartIndex = 0;
				}
				List<WorkItemInfo> tmp = (List<WorkItemInfo>) o;
				GolabEntityList.addAll((List<WorkItemInfo>)o);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.arg1 = tmp.size();
				handler.sendMessage(msg);
				// The cursor moves to the last new row's getLastID(); an empty page leaves it
				// unchanged, so another load-more sends the same cursor.
				if (!tmp.isEmpty())
					mLastID = tmp.get((tmp.size()-1)).getLastID();
			}
		}
	};
	
	private MyEventListener failListenerSource = new MyEventListener() {
		
		@Override
		public void doEvent(Object sender, Object o) {
			// A non-null failure payload is forwarded as code 6 and shown as a toast.
			if (o != null) {
				Message msg2 = handler.obtainMessage();
				msg2.obj = o;
				msg2.what = 6;
				handler.sendMessage(msg2);
			}
		}
	};
	
	@Override
	public void onRefresh() {
		// Both pull callbacks only post a handler code from a short thread; the actual work runs
		// on the main thread when the message is handled.
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(3);
			}
		}).start();
	}

	@Override
	public void onLoadMore() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(4);
			}
		}).start();
	}
	
}
