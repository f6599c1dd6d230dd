/*
 * Shows the sent box as a paged, pull-to-refresh list of work items and opens the matching detail
 * screen when a row is tapped. getServerData starts a GetWorkDataListAsync task with the current
 * cursor, search text and date range. The task's success and failure listeners post codes to the
 * main-thread handler, which updates the list, stops the pull indicator and shows loading or empty
 * text. Pull-to-refresh, load-more and search reach the network through handler messages 3 and 4,
 * while onCreate and the broadcast receiver call refresh directly. The receiver also lets other
 * screens reload the list or close this one.
 */
package jeez.pms.mobilesys.emails;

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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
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

//发件箱
public class SendBoxActivity extends BaseActivity implements XListView.IXListViewListener {
	private TextView mLoading;

	private final int PAGESIZE = 10;
	/**
	 * Request code passed with every detail screen this list starts for a result.
	 */
	private final int REQUEST_CODE = 1;
	/**
	 * Paging cursor sent to the server: 0 asks for the first page, and after each non-empty page
	 * it becomes the getLastID of the last item received, so load-more continues after it.
	 */
	private int mLastID = 0;
	private XListView listview;
	private int mStartIndex = 0;
	private boolean isFirstLoading = true;
	/**
	 * Set before a reload; the success listener then clears the old rows before adding the new
	 * page and resets it, so a refresh replaces the list while load-more appends.
	 */
	private boolean isRefresh;
	/**
	 * Backing list shared with EmailAdapter; the success listener appends to it and the handler
	 * notifies the adapter.
	 */
	private List<WorkItemInfo> GolabEntityList = new ArrayList<WorkItemInfo>();
	/**
	 * Sent as flag to FlowInfoActivity, and as UNDEAL_FLAG + 1, i.e. 2, as Type to the screens
	 * GotoNewBill opens.
	 */
	public static final int UNDEAL_FLAG = 1;

	/**
	 * Every handler message reads this to choose between stopLoadMore and stopRefresh.
	 */
	private boolean isUp = false;// 判断刷新还是加载标志，默认为false表示正在刷新
	private int mEntityID = 0;
	private LinearLayout ll_title;
	private TextView tv_title;
	private ImageButton bt_back;
	private MyBroadCast mMyBroadCast;
	private Context cxt;

	private SearchView svSearch;
	/**
	 * Search text sent with each request; empty until a search is run.
	 */
	private String SearchSt = "";

	private LinearLayout ly_Time;
	private TextView et_startTime;
	private TextView et_endTime;
	private TextView tv_search;
	/**
	 * Date range sent with each request, in the year-month-day form the pickers write; it stays
	 * empty unless the API version check in initview fills it or a search reads the fields.
	 */
	private String StartTime = "";
	private String EndTime = "";
	private String title;

	/**
	 * Content of the last tapped item, passed on to the screen GotoNewBill opens.
	 */
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.deptpulltorefresh4);

		cxt = this;
		isUnderLine = CommonHelper.getConfigSingleboolKey(this, "isUnderLine");

		CrashHandler.getInstance().init(this);

		// initview must run before setlistener and refresh, since both use the list view it looks
		// up.
		initview();

		setlistener();

		// The list stays hidden until the first handler message makes it visible again.
		listview.setVisibility(View.GONE);

		if (this.mEntityID == 0)
		{
			loadingText(cxt);// 文字提醒 正在加载

			// Other screens use these actions to trigger a reload or close this one; the receiver
			// is unregistered in onDestroy or when the finish action arrives.
			IntentFilter IntentFilter = new IntentFilter();
			IntentFilter.addAction("emailfinish");
			IntentFilter.addAction("emailout");

			mMyBroadCast = new MyBroadCast();
			registerReceiver(mMyBroadCast, IntentFilter);
		} else {
			new Thread(new Runnable() {
				public void run() {
					handler.sendEmptyMessage(1);
				}
			}).start();
		}
		// Starts the first page load; the result comes back through the listeners and handler
		// message 0.
		refresh();
	}

	private void initview() {
		listview = (XListView) findViewById(R.id.country_lvcountry);
		// Enables pull-to-load-more; the list calls onRefresh and onLoadMore on this activity.
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);

		ll_title = (LinearLayout) findViewById(R.id.layoutl);
		tv_title = (TextView) findViewById(R.id.titlestring);

		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);

		if (!TextUtils.isEmpty(title)) {
			ll_title.setVisibility(View.VISIBLE);
			tv_title.setText(title);
		}

		// 点击事件
		bt_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		svSearch = (SearchView) findViewById(R.id.svSearch);
		svSearch.setHintText("邮件正文");
		svSearch.setTitle("邮件正文");
		ly_Time = (LinearLayout) findViewById(R.id.ly_Time);

		et_startTime = (TextView) findViewById(R.id.et_startTime);
		et_endTime = (TextView) findViewById(R.id.et_endTime);
		tv_search = (TextView) findViewById(R.id.tv_search);
		// At or above this API version the search bar and date row are shown, and the range
		// defaults from the first day of the month string returned by getPreviousMonth to
		// getNowDate with spaces removed; otherwise both range strings stay empty.
		if (Config.ApiVersion >= 41111) {
			svSearch.setVisibility(View.VISIBLE);
			ly_Time.setVisibility(View.VISIBLE);
			et_startTime.setText(getPreviousMonth() + "-01");
			et_endTime.setText(getNowDate().replace(" ", ""));
			StartTime = et_startTime.getText().toString();
			EndTime = et_endTime.getText().toString();
		}
		svSearch.setOnSearchTextChange(new SearchView.OnSearchTextChange() {

			@Override
			public void textChange(Editable arg0) {

			}

			@Override
			public void search(String txt) {
				// A search reads both date fields again because the user may have changed them
				// through the picker since the last request.
				SearchSt = txt;
				StartTime = et_startTime.getText().toString();
				EndTime = et_endTime.getText().toString();
				if (TextUtils.isEmpty(StartTime) || TextUtils.isEmpty(EndTime)) {
					alert("请选择开始时间和结束时间");
				} else {
					// Clearing the rows and notifying the adapter empties the screen at once.
					// Message 3 then resets the cursor and starts the fetch, and message 7, queued
					// right after it, hides the list and shows the loading text until the results'
					// message 0 arrives.
					if (GolabEntityList != null) {
						GolabEntityList.clear();
						if (adapter != null)
							adapter.notifyDataSetChanged();
					}
					handler.sendEmptyMessage(3);
					handler.sendEmptyMessage(7);
				}
			}

			@Override
			public void cancel(boolean arg0) {

			}
		});

		et_startTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showtimedialog(et_startTime, cxt);

			}
		});

		et_endTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showtimedialog(et_endTime, cxt);
			}
		});

		tv_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same flow as a search from the search bar, but the text is read from the view
				// instead of the callback argument.
				SearchSt = svSearch.getSearch();
				StartTime = et_startTime.getText().toString();
				EndTime = et_endTime.getText().toString();
				if (TextUtils.isEmpty(StartTime) || TextUtils.isEmpty(EndTime)) {
					alert("请选择开始时间和结束时间");
				} else {
					if (GolabEntityList != null) {
						GolabEntityList.clear();
						if (adapter != null)
							adapter.notifyDataSetChanged();
					}
					handler.sendEmptyMessage(3);
					handler.sendEmptyMessage(7);
				}
			}
		});
	}

	/**
	 * 显示一个日期选择框
	 */
	protected AlertDialog showtimedialog(final TextView editText, Context context) {
		// The picker view is built fresh on each call and the dialog is shown at once, so the
		// returned dialog is already visible.
		View view = getLayoutInflater().inflate(R.layout.dateandtimepicker, (ViewGroup) findViewById(R.id.dialog1));

		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datepicker);
		final TimePicker timePicker = (TimePicker) view.findViewById(R.id.timepicker);
		final TextView dateText = (TextView) view.findViewById(R.id.tv_date);
		((TextView) view.findViewById(R.id.tv_title)).setText("选择日期");
		final TextView timeText = (TextView) view.findViewById(R.id.tv_time);

		final Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		// dt holds the chosen date and time strings, starting at today and now, zero-padded by
		// doubleFormat; the listeners overwrite them, and only dt[0] is written to the field.
		final String[] dt = new String[2];
		dt[0] = year + "-" + CommonHelper.doubleFormat(month + 1) + "-" + CommonHelper.doubleFormat(day);
		dt[1] = CommonHelper.doubleFormat(hour) + ":" + CommonHelper.doubleFormat(minute);

		datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// DatePicker months start at 0, so monthOfYear + 1 gives the calendar month.
				String date = year + "-" + CommonHelper.doubleFormat(monthOfYear + 1) + "-"
						+ CommonHelper.doubleFormat(dayOfMonth);
				dt[0] = date;
			}
		});

		timePicker.setVisibility(View.GONE); // 时间在此次去掉
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				String time = CommonHelper.doubleFormat(hourOfDay) + ":" + CommonHelper.doubleFormat(minute);
				dt[1] = time;
			}
		});

		return new AlertDialog.Builder(context).setView(view).setPositiveButton("设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The chosen date goes into the field first so the range check below sees it.
				editText.setText(dt[0]);

				editText.setError(null);

				String et1 = et_startTime.getText().toString();
				String et2 = et_endTime.getText().toString();
				// Runs only when both ends are set. A negative gettimebetween result for the two
				// dates at midnight means the end is before the start, so the user is warned and
				// the field just set is cleared; for example, picking an end day earlier than the
				// start leaves the end field empty.
				if (!TextUtils.isEmpty(et_startTime.getText().toString()) && !TextUtils.isEmpty(et_endTime.getText().toString())) {
					if (CommonHelper.gettimebetween(et1 + " 00:00", et2 + " 00:00") < 0) {
						alert("结束日期不能小于开始日期");
						editText.setText("");
					}
				}
			}
		}).setNegativeButton("取消", null).show();
	}

	private EmailAdapter adapter;

	private void getServerData() {
		Log.i("wj", "获取申请2222");
		
		// The adapter is created once over GolabEntityList and reused; later loads only change the
		// list and notify it.
		if(adapter == null)
		{
		adapter = new EmailAdapter(cxt, 0, GolabEntityList);
		listview.setAdapter(adapter);
		}
		// Each call sends the current cursor, search text and date range; the two listeners are
		// registered before execute so the task can report back through them.
		GetWorkDataListAsync task = new GetWorkDataListAsync(cxt, mLastID, 2, -4, SearchSt, StartTime, EndTime);
		task.OklistenerSource.addListener(OkListenerSource);
		task.failListenerSource.addListener(failListenerSource);
		task.execute();
	}

	private MyEventListener OkListenerSource = new MyEventListener() {// 成功获取发件箱
		@SuppressWarnings("unchecked")
		@Override
		public void doEvent(Object source, Object data) {
			// A null result leaves the list unchanged and posts nothing.
			if (data != null) {
				if (isRefresh) {
					GolabEntityList.clear();
					isRefresh = false;
					mStartIndex = 0;
				}
				List<WorkItemInfo> tmpEntityList = (List<WorkItemInfo>) data;
				GolabEntityList.addAll(tmpEntityList);

				// Message 0 makes the handler redraw the list and show the empty text if no rows
				// remain.
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.arg1 = tmpEntityList.size();
				handler.sendMessage(msg);
				// An empty page keeps the old cursor, so the next load-more asks for the same
				// position.
				if (!tmpEntityList.isEmpty()) {
					mLastID = tmpEntityList.get(tmpEntityList.size() - 1).getLastID();
				}
			}
		}
	};

	private MyEventListener failListenerSource = new MyEventListener() {// 获取发件箱失败
		@Override
		public void doEvent(Object source, Object data) {
			// Message 6 shows the failure data as a toast; a null value posts nothing.
			if (data != null) {
				Message msg = handler.obtainMessage();
				msg.obj = data;
				msg.what = 6;
				handler.sendMessage(msg);
			}
		}
	};

	private void setlistener() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int arg2, long arg3) {
				// The row is identified by the WorkItemInfo stored as the row view's tag, not by
				// position; a row without a tag does nothing.
				WorkItemInfo entity = (WorkItemInfo) view.getTag();
				if (entity == null) {
					return;
				}
				WorkItemInfo itemEntitys = entity;
				int entityID = 0;
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				content = "";
				if (itemEntitys != null) {
					content = itemEntitys.getContent();
				}
				entityID = itemEntitys.getEntityID();
				// Routes by the item's entity ID. Case -4 adds box=1 and then falls through into
				// -5, so both open EmailDetailsActivity with the Email entity.
				switch (entityID) {
				case -4:// 邮件
					bundle.putString("box", "1");
				case -5:
					Email undeal = (Email) itemEntitys.getEntity();
					undeal.setImportanceName(undeal.getImportanceName());
					bundle.putSerializable("email", undeal);
					intent.setClass(cxt, EmailDetailsActivity.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, REQUEST_CODE);
					break;
				case 2272284:// 证照借用
					LicenseBorrow itemEntityTmp = (LicenseBorrow) itemEntitys.getEntity();
					// A borrow with isIsReturn set opens LicenseBorrowActivity by its IDs with
					// Type 2; otherwise the whole LicenseBorrow is passed to
					// LicenseReturnActivity.
					if (itemEntityTmp.isIsReturn()) {
						intent.putExtra("MsgID", itemEntityTmp.getMsgID());
						intent.putExtra("KID", itemEntityTmp.getID());
						intent.putExtra("SourceID", itemEntityTmp.getSourceID());
						intent.putExtra("Type", 2);

						intent.setClass(cxt, LicenseBorrowActivity.class);
						intent.putExtras(bundle);
						startActivityForResult(intent, REQUEST_CODE);
					}else{
						bundle.putSerializable("LicenseBorrow", (LicenseBorrow) itemEntitys.getEntity());
						intent.setClass(cxt, LicenseReturnActivity.class);
						intent.putExtras(bundle);
						startActivityForResult(intent, REQUEST_CODE);
					}
					break;
				
				case 2272249:// 日志
					Journal journal = (Journal) itemEntitys.getEntity();
					bundle.putSerializable("Journal", journal);
					intent.putExtra("FromMyApprove", true);
					intent.setClass(cxt, SendJournalActivity.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, REQUEST_CODE);
					break;
				case 2271098:// 工作计划
					Serializable calendar = (Serializable) itemEntitys.getEntity();
					bundle.putSerializable("Calendar", calendar);
					bundle.putBoolean("FromMyApprove", true);
					intent.setClass(cxt, NewCalendarActivity.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, REQUEST_CODE);
					break;
				default:
					// Other IDs are handled as Undeal items. An empty ExtendData opens the generic
					// flow screen; otherwise its first two comma-separated numbers choose the
					// screen and record, so "2270774,15" calls GotoNewBill with entity 2270774 and
					// KID 15, which opens VacationApplyActivity.
					Undeal itemEntity = (Undeal) itemEntitys.getEntity();
					String extendData = "";
					if (itemEntity != null) {
						extendData = itemEntity.getExtendData();
					}
					if (TextUtils.isEmpty(extendData)) {
						gotoDefaultBill(itemEntity.getMsgID());
					} else {
						String[] temp = extendData.split(",");
						int scheduleId = Integer.parseInt(temp[0]);
						int subId = Integer.parseInt(temp[1]);
						GotoNewBill(itemEntity.getMsgID(), scheduleId, subId, itemEntity.getSourceID(), itemEntitys.getUiMainID());
					}
					break;
				}
			}
		});
	}

	private void GotoNewBill(int msgID, int entityID, int KID, String sourceid, String uimainid) {
		// The common extras go on every target; entityID picks the activity class, and a few cases
		// add EntityID or ApplyType.
		Intent intent = new Intent();
		intent.putExtra("MsgID", msgID);
		intent.putExtra("KID", KID);
		intent.putExtra("SourceID", sourceid);
		intent.putExtra("Type", UNDEAL_FLAG + 1);
		intent.putExtra("content", content);
		switch (entityID) {
		case 2273018:// 定责
			intent.setClass(cxt, UndertakeCheckActivity.class);// 定责
			break;
		case 2271904:// 文件办理
			intent.setClass(cxt, FileTransActivity.class);// 文件办理
			break;
		case 2271944:// 遗留项目
			intent.setClass(cxt, LegacyProjectActivity.class);// 遗留项目
			break;
		case 2273125:// 清单
			intent.setClass(cxt, DecorateInspectActivity.class);// 清单
			break;
		case 2270077:// 考勤
			intent.setClass(cxt, CheckWorkActivity.class);// 考勤
			break;
		case 648:// 材料
			intent.setClass(cxt, NewMaterialBillActivity.class);// 材料
			break;
		case 2270392:// 设备保养
			intent.setClass(cxt, DeviceMaintainActivity.class);// 设备保养
			break;
		case 2270395:// 设备盘点
			intent.setClass(cxt, DeviceActivity.class);// 设备盘点
			break;
		case 2270774:// 请假
			intent.setClass(cxt, VacationApplyActivity.class);// 请假
			break;
		case 874:// 会议室(申请）
			intent.setClass(cxt, MeetingRoomActivity.class);// 会议室(申请）
			break;
		case 875:// 图书(借阅)
			intent.setClass(cxt, BookBorrowActivity.class);// 图书(借阅)
			break;
		case 2276383:// 巡检问题(增加)
			// Only servers at or above this API version get the dedicated screen; older ones fall
			// back to the generic flow screen.
			if (Config.ApiVersion >= 41111) {
				intent.setClass(cxt, InspectionProblem.class);// 巡检问题(增加)
			} else {
				gotoDefaultBill(msgID);
				return;
			}
			break;
		case 849:// 派车
			intent.setClass(cxt, VehicleRequestActivity.class);// 派车
			break;
		case 2270785:// 调休
			intent.setClass(cxt, NewTiaoxiuActivity.class);// 调休
			break;
		case 2270783:// 加班申请
			intent.setClass(cxt, OvertimeApplyActivity.class);// 加班申请
			break;
		case 2272285:// 证照归还
			intent.setClass(cxt, LicenseReturnActivity.class);// 证照归还
			break;
		case 2271976:// 审核考核
			intent.setClass(cxt, CheckExamineActivity.class);// 审核考核
			break;
		case 506:// 出车
			intent.setClass(cxt, DispatchInfoActivity.class);// 出车
			break;
		case 510:// 工程投诉
			intent.setClass(cxt, ComplainActivity.class);// 工程投诉
			break;
		case 2271156:// 公文申请
			intent.setClass(cxt, NewAffixActivity.class);// 公文申请
			break;
		case 2270362:// 客户来访
			intent.setClass(cxt, CustomerTraceListActivity.class);// 客户来访
			break;
		case 2271138:// 出差申请
			intent.setClass(cxt, NewTravelApplyActivity.class);// 出差申请
			break;
		case 2275690:// 宣传
			intent.setClass(cxt, PublicityInfoActivity.class);// 宣传
			intent.putExtra("EntityID", 2275690);
			break;
		case 2275687:// 资质申报
			intent.setClass(cxt, QualificationInfoActivity.class);// 资质申报
			intent.putExtra("ApplyType", 1);
			intent.putExtra("EntityID", 2275687);
			break;
		case 2275689:// 资质申报
			intent.setClass(cxt, QualificationInfoActivity.class);// 资质申报
			intent.putExtra("ApplyType", 2);
			intent.putExtra("EntityID", 2275689);
			break;
		case 2275700:// 借火报
			intent.setClass(cxt, TorchInfoActivity.class);// 借火报
			intent.putExtra("EntityID", 2275700);
			break;
		case 462:// 验 收
			// Only the UI main ID "208" gets the acceptance screen. Any other value falls back to
			// the generic flow screen, and the return skips the start below.
			if (!TextUtils.isEmpty(uimainid) && uimainid.equals("208")) {
				intent.setClass(cxt, AcceptanceInfoActivity.class);// 验 收
				intent.putExtra("EntityID", 462);
				break;
			} else {
				gotoDefaultBill(msgID);
				return;
			}
		// Unlisted IDs open the generic flow screen instead; returning avoids starting the intent
		// below, which has no class set.
		default:
			gotoDefaultBill(msgID);
			return;
		}
		// Only cases that set a target class reach this line.
		startActivityForResult(intent, REQUEST_CODE);
	}

	private void gotoDefaultBill(int msgId) {
		// Opens FlowInfoActivity by message ID with flag UNDEAL_FLAG. It is started through the
		// parent activity, so the parent, not this list, receives the result.
		Intent intent = new Intent(cxt, FlowInfoActivity.class);
		intent.putExtra("msgId", msgId);
		intent.putExtra("flag", UNDEAL_FLAG);
		getParent().startActivityForResult(intent, REQUEST_CODE);
	}

	public void refresh() {
		// Resets the cursor and marks a refresh so the next successful page replaces the rows;
		// unlike onRefresh, it calls getServerData directly instead of going through the handler.
		isRefresh = true;
		isFirstLoading = true;
		mLastID = 0;
		getServerData();
	}

	@Override
	protected void onDestroy() {
		// Null when the receiver was never registered or was already removed by the emailfinish
		// action; unregistering the same receiver twice throws.
		if (mMyBroadCast != null)
			unregisterReceiver(mMyBroadCast);
		super.onDestroy();
	}

	/**
	 * Created during field initialisation on the main thread, so messages posted from the
	 * background threads below are handled on the UI thread. Every message first hides the loading
	 * text, re-enables and shows the list, and stops whichever pull indicator isUp names, then
	 * acts on its code.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			hideLoadingText();
			SendBoxActivity.this.listview.setEnabled(true);
			listview.setVisibility(View.VISIBLE);
			if (isUp) {
				SendBoxActivity.this.listview.stopLoadMore();
			} else {
				SendBoxActivity.this.listview.stopRefresh();
			}
			if (msg.what == 0) {
				if (mEntityID == 0)
					hideLoadingText();// 文字提醒 正在加载
				else
					mLoading.setVisibility(View.GONE);// 文字提醒
				if (mLoading != null)
					mLoading.setVisibility(View.GONE);

				adapter.notifyDataSetChanged();
				// An empty list shows a full-screen text view, created once, added over the layout
				// and reused for later empty results.
				if (GolabEntityList.size() == 0) {
					if (mLoading == null) {
						mLoading = new TextView(cxt);
						ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT);
						mLoading.setTextSize(16);
						mLoading.setGravity(Gravity.CENTER);
						addContentView(mLoading, lp);
					}
					mLoading.setVisibility(View.VISIBLE);
					mLoading.setText("没有找到数据！");
				}
			}
			// 显示加载提示并刷新
			else if (msg.what == 1) {
				// Loading Text:正在努力加载中...Start
				loadingText(SendBoxActivity.this, "正在努力的加载中...");
				refresh();
			}
			// 展示更多
			else if (msg.what == 2) {
				adapter.notifyDataSetChanged();
			}
			// 刷新
			else if (msg.what == 3) {
				// A reload: the cursor goes back to 0 and isRefresh makes the success listener
				// replace the rows. The list stays disabled until the reply's message re-enables
				// it.
				isUp = false;
				mLastID = 0;
				isRefresh = true;
				SendBoxActivity.this.listview.setEnabled(false);
				getServerData();
			}
			// 加载更多
			else if (msg.what == 4) {
				// Load-more keeps the cursor from the last page so the server continues after it,
				// and the new rows are appended.
				isUp = true;
				mStartIndex++;
				SendBoxActivity.this.listview.setEnabled(false);
				getServerData();
			}
			// 错误加载后，使用Toast提醒用户，并且消失Loading Text
			else if (msg.what == 6) {
				if (msg.obj != null) {
					Toast.makeText(cxt, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				}
				hideLoadingText();
			} else if (msg.what == 7) {
				// 文字提醒
				if (mLoading != null) {
					mLoading.setVisibility(View.GONE);
				}
				// Hides the list and any empty-result text while a search is loading.
				listview.setVisibility(View.GONE);
				// Loading Text:正在努力加载中...Start
				loadingText(cxt, "正在努力的加载中...");
			}
		}
	};

	private class MyBroadCast extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// Reloads from the first page, showing the loading text in place of any empty-result
			// message.
			if ("emailout".equals(action)) {
				if (mLoading != null)
					mLoading.setText("正在努力的加载中...");
				refresh();
			} else if ("emailfinish".equals(action)) {
				// Nulling the field after unregistering keeps onDestroy from unregistering the
				// receiver again.
				if (mMyBroadCast != null) {
					unregisterReceiver(mMyBroadCast);
					mMyBroadCast = null;
				}
				finish();
			}
		}
	}

	@Override
	public void onRefresh() {
		// XListView pull-down callback; posting from a thread hands the work to the handler's
		// message 3 on the UI thread.
		new Thread(new Runnable() {
			public void run() {
				handler.sendEmptyMessage(3);
			}
		}).start();
	}

	@Override
	public void onLoadMore() {
		// XListView pull-up callback; message 4 keeps the current cursor so the next page is
		// appended.
		new Thread(new Runnable() {
			public void run() {
				handler.sendEmptyMessage(4);
			}
		}).start();
	}


}
