/*
 * Shows the workflows the logged-in user may start and opens the matching entry screen when one is
 * tapped. onCreate reads an optional PROCESS_SERVICE_ID extra, builds the views, registers a
 * receiver for "myundealed" and then calls getServerData. That method queries the SOAP service on
 * a worker thread and posts the result to handler, whose fillData fills ShowWfWorkflowBeans from
 * the full set in AllWfWorkflowBeans. The search box posts what 3 and the cancel button posts what
 * 4, and both refilter the shown list on the UI thread. GotoNewBill maps a bean's DataEntityID to
 * an activity and sets the shared Config workflow fields, which onDestroy resets.
 */
package jeez.pms.mobilesys.work;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.WfWorkflowBean;
import jeez.pms.bean.WfWorkflowBeans;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CheckExamineActivity;
import jeez.pms.mobilesys.CheckWorkActivity;
import jeez.pms.mobilesys.ComplainActivity;
import jeez.pms.mobilesys.DeviceActivity;
import jeez.pms.mobilesys.DeviceMaintainActivity;
import jeez.pms.mobilesys.HousekeeperCommunication.HousekeeperCommunication;
import jeez.pms.mobilesys.LegacyProject.LegacyProjectActivity;
import jeez.pms.mobilesys.MeetingRoomActivity;
import jeez.pms.mobilesys.MeterActivity;
import jeez.pms.mobilesys.Payment.CollectionListActivity;
import jeez.pms.mobilesys.PostRemind.PostRemindActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.VehicleRequestActivity;
import jeez.pms.mobilesys.WhCheckActivity;
import jeez.pms.mobilesys.affix.NewAffixActivity;
import jeez.pms.mobilesys.attendance.AddRePunchBillActivity;
import jeez.pms.mobilesys.attendance.AttendanceActivity;
import jeez.pms.mobilesys.baoxiaodan.FeiyongBaoxiaodanActivity;
import jeez.pms.mobilesys.baoxiaodan.TravelBillActivity;
import jeez.pms.mobilesys.businessmanage.BusinessManageActivity;
import jeez.pms.mobilesys.calendar.NewCalendarActivity;
import jeez.pms.mobilesys.decorateinspect.DecorateInspectActivity;
import jeez.pms.mobilesys.dispatch.OrgSelectActivity;
import jeez.pms.mobilesys.emails.EmailActivity;
import jeez.pms.mobilesys.expressdelivery.ExpressDeliveryCollectionActivity;
import jeez.pms.mobilesys.filetrans.FileTransActivity;
import jeez.pms.mobilesys.inspecproblem.InspectionProblem;
import jeez.pms.mobilesys.inspection.EquipmentBillActivity;
import jeez.pms.mobilesys.inspection.FreeInspectionActivity;
import jeez.pms.mobilesys.journal.SendJournalActivity;
import jeez.pms.mobilesys.knowlege.KnowledgeActivity;
import jeez.pms.mobilesys.licenseborrow.LicenseBorrowActivity;
import jeez.pms.mobilesys.licenseborrow.LicenseReturnActivity;
import jeez.pms.mobilesys.material.NewMaterialBillActivity;
import jeez.pms.mobilesys.message.MessageActivity;
import jeez.pms.mobilesys.outwork.StartOutWorkActivity;
import jeez.pms.mobilesys.overtimeapply.OvertimeApplyActivity;
import jeez.pms.mobilesys.planmanage.AddPlanCompletionActivity;
import jeez.pms.mobilesys.tiaoban.NewTiaoBanActivity;
import jeez.pms.mobilesys.tiaoxiu.NewTiaoxiuActivity;
import jeez.pms.mobilesys.travelapply.NewTravelApplyActivity;
import jeez.pms.mobilesys.undertakecheck.UndertakeCheckListActivity;
import jeez.pms.mobilesys.vacationapply.VacationApplyActivity;
import jeez.pms.mobilesys.worklog.WorkLogActivity;
import jeez.pms.mobilesys.xlistview.XListView;
import jeez.pms.view.ClearEditText;

import org.ksoap2.serialization.SoapObject;

public class MyProcessActivity extends BaseActivity implements XListView.IXListViewListener
{
	private Button cancel_button;
	private ClearEditText mClearEditText;
	private WfWorkflowListAdapter Adapter;
	private XListView listview;
	private ImageButton bt_back;
	private SharedPreferences sp;
	private Context cxt;
	private TextView title;
	private TextView tv_title;
	private LinearLayout ll_title;
	private MyBroadCast mMyBroadCast;
	private final int PAGESIZE = 10;
	private final int REQUEST_CODE = 1;
	private int mLastID=0;
	private int mStartIndex=0;
	private boolean isFirstLoading=true;
	private boolean isUp=false;
	private String SearchStr="";
	/**
	 * Holds every workflow from the last successful fetch; search (what 3) and cancel (what 4)
	 * always filter from this full set, never from the shown list.
	 */
	private WfWorkflowBeans AllWfWorkflowBeans =new WfWorkflowBeans();
	/**
	 * Backing list for the adapter built in fillData; later filters clear and refill this same
	 * object instead of replacing it, then call notifyDataSetChanged.
	 */
	private List<WfWorkflowBean> ShowWfWorkflowBeans = new ArrayList<>();
	/**
	 * Scratch list for what 3: it is cleared and rebuilt on each search, then copied into
	 * ShowWfWorkflowBeans.
	 */
	private List<WfWorkflowBean> SearchWfWorkflowBeans = new ArrayList<>();
	private LinearLayout ll_edittext;
	private String content;
	private int suspended;
	private boolean isRefresh;

	/**
	 * Intent extra key; when the extra is present, only workflows whose getProcessServiceID equals
	 * its value are listed or searched.
	 */
	public static final String PROCESS_SERVICE_ID = "PROCESS_SERVICE_ID";

	/**
	 * Null when the launching intent carries no PROCESS_SERVICE_ID extra, and null means no
	 * service-ID filtering anywhere in this class.
	 */
	private String processServiceID;

	/**
	 * Handler code for a successful fetch; the message obj is the response string that fillData
	 * parses.
	 */
	public static final int UNDEAL_FLAG = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_approval_activity);
		CommonHelper.initSystemBar(this);
		cxt = this;
		sp = getSharedPreferences("Config", Context.MODE_PRIVATE);

		// initIntent must run before getServerData, because fillData and the handler read
		// processServiceID to decide whether to filter.
		initIntent();
		initview();
		setlistener();

		loadingText(cxt);
		
		// The receiver is registered here and unregistered in onDestroy, so the two calls must
		// stay paired.
		IntentFilter filter = new IntentFilter();
		filter.addAction("myundealed");
		mMyBroadCast = new MyBroadCast();
		registerReceiver(mMyBroadCast, filter);
		
		// The result arrives on the handler as UNDEAL_FLAG with the XML, or as what 0
		// with a message to toast.
		getServerData();
	}

	/**
	 * A missing extra leaves processServiceID null, which turns off all service-ID filtering.
	 */
	private void initIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			processServiceID = intent.getStringExtra(PROCESS_SERVICE_ID);
		}
	}

	/**
	 * The search row (ll_edittext) is only made visible by fillData, and only after at least one
	 * workflow is listed.
	 */
	private void initview()
	{

		title = $(TextView.class,R.id.titlestring);
		title.setText("发起流程");

		Button bt_tlist = (Button) findViewById(R.id.bt_tlist);
		bt_tlist.setVisibility(View.GONE);

		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		// Broadcasts "mywork" before finishing, the same as onBackPressed, so both exit paths send
		// the same notice.
		bt_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent("mywork");
				sendBroadcast(intent);
				finish();
			}
		});
		
		listview = (XListView) findViewById(R.id.country_lvcountry);
		// Pull refresh and load more are both turned off, so the XListView callbacks onRefresh and
		// onLoadMore are not triggered by gestures.
		listview.setPullRefreshEnable(false);//下拉刷新
		listview.setPullLoadEnable(false);//上滑加载更多
		listview.setXListViewListener(this);

		ll_edittext=(LinearLayout)findViewById(R.id.ll_edittext);

		sp.getInt("ApiVersion",0);

		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		mClearEditText.setHint("代码/名称");
		// Only IME_ACTION_SEARCH is consumed; any other editor action returns false so the default
		// handling still runs.
		mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				switch (actionId) {
					case EditorInfo.IME_ACTION_SEARCH:
						// 隐藏虚拟键盘
						hideInputSoft(mClearEditText);
						// SearchStr is stored in a field before posting message 3, because the
						// handler reads the field and not the view.
						SearchStr = mClearEditText.getText().toString();
						cancel_button.setVisibility(View.VISIBLE);
						handler.sendEmptyMessage(3);
						return true;
				}
				return false;
			}
		});
		cancel_button = (Button) findViewById(R.id.cancel_button);
		// Cancelling clears SearchStr and the text, then posts 4 to restore the unfiltered (or
		// service-ID-filtered) list.
		cancel_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 隐藏虚拟键盘
				hideInputSoft(mClearEditText);
				SearchStr="";
				mClearEditText.setText("");
				cancel_button.setVisibility(View.GONE);
				handler.sendEmptyMessage(4);
			}
		});
	}

	private void setlistener()
	{
		// 对ListView控件添加列表项点击事件处理
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{

				// Each row's bean comes from the row view's tag; a row without a tag is ignored.
				Object obj = view.getTag();
				if (obj == null)
				{ return; }
				WfWorkflowBean bean = (WfWorkflowBean) obj;
				GotoNewBill(bean);
			}
		});

	}

	@Override
	protected void onResume()
	{
		// Clears focus and hides the soft keyboard every time the screen returns to the
		// foreground.
		mClearEditText.clearFocus();
		hideInputSoft(this);
		super.onResume();
	}

	/**
	 * Runs the network call off the UI thread and reports back only through handler messages, so
	 * no view is touched here.
	 */
	private void getServerData()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				HashMap<String, Object> map = new HashMap<String, Object>();
				// The request carries the configured database number as DbName and the stored user
				// ID, read from config by CommonHelper.
				map.put("DbName",CommonHelper.getConfigSingleStringKey(cxt,
						"DbNumber"));
				map.put("UserID",
						CommonHelper.getConfigSingleIntKey(cxt,"UserID"));
				SoapObject soapObject = null;
				try
				{
					soapObject = ServiceHelper.Invoke(
							"GetWfworkByUserId", map,MyProcessActivity.this);
					// When the service returns null, no message is posted at all and the loading
					// text stays as it is.
					if (soapObject != null)
					{
						String strResult = soapObject.getProperty(0).toString();
						if (!TextUtils.isEmpty(strResult))
						{
							ResponseResult responseResult = XmlHelper.deResponseResultSerialize(strResult);
							// A parsed but unsuccessful response and an empty result string both
							// give the same no-permission toast through what 0.
							if (responseResult.isSuccess())
							{
								Message message = handler.obtainMessage();
								message.obj = responseResult.toString();
								message.what = UNDEAL_FLAG;
								handler.sendMessage(message);
							} else
							{
								Message message = handler.obtainMessage();
								message.obj = "您没有任何流程权限";
								message.what = 0;
								handler.sendMessage(message);
							}
						} else
						{
							Message message = handler.obtainMessage();
							message.obj = "您没有任何流程权限";
							message.what = 0;
							handler.sendMessage(message);
						}
					}
				} catch (Exception e)
				{
					// Any exception, including a parse failure, is turned into its toString text
					// and toasted on the UI thread.
					Message message = handler.obtainMessage();
					message.obj = e.toString();
					message.what = 0;
					handler.sendMessage(message);
				}
			}
		}).start();
	}
	
	/**
	 * Parses the response, narrows it by service ID and appends the result to ShowWfWorkflowBeans
	 * before binding the adapter; parse errors are printed and swallowed, leaving the list as it
	 * was.
	 */
	private void fillData(String result)
	{
		try
		{
			// This replaces the full set that later searches and cancels filter from.
			AllWfWorkflowBeans = XmlHelper.deEquipmentWfWorkflowsSerialize(result);

			// May open a bill and finish the activity as a side effect when exactly one workflow
			// matches.
			List<WfWorkflowBean> matchWithProcessServiceID = matchWithProcessServiceID(AllWfWorkflowBeans
					.getList());
			if (matchWithProcessServiceID != null) {
				ShowWfWorkflowBeans.addAll(matchWithProcessServiceID);
			}

			// An empty result shows a no-permission notice in mLoading and leaves both the adapter
			// and the search row unset.
			if (ShowWfWorkflowBeans == null || ShowWfWorkflowBeans.size() == 0)
			{
				mLoading.setText("您没有任何流程权限！");
			} else
			{
				mLoading.setText("");
				Adapter = new WfWorkflowListAdapter(cxt,
						ShowWfWorkflowBeans);
				listview.setAdapter(Adapter);
				ll_edittext.setVisibility(View.VISIBLE);
			}

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 *
	 * @param allWfWorkflowBeans
	 * @return 如果只匹配到一项，返回列表并跳转单据
	 */
	private List<WfWorkflowBean> matchWithProcessServiceID(
			List<WfWorkflowBean> allWfWorkflowBeans) {
		// Without a service ID the input list is returned as is, with no copy and no jump.
		if (processServiceID == null) {
			return allWfWorkflowBeans;
		}

		if (allWfWorkflowBeans == null) {
			return null;
		}

		// Matching uses TextUtils.equals, so a bean whose service ID is null never matches a
		// non-null processServiceID.
		List<WfWorkflowBean> matchedList = new ArrayList<>();
		for (WfWorkflowBean wfWorkflowBean : allWfWorkflowBeans) {

			if (TextUtils.equals(processServiceID,
					wfWorkflowBean.getProcessServiceID())) {
				matchedList.add(wfWorkflowBean);
			}
		}

		// 如果只匹配到一项，直接跳转单据并关闭界面
		if (matchedList.size() == 1) {
			// Example: with beans whose service IDs are "A", "B", "A" and processServiceID "A",
			// two match and the list is shown; if only one matched, that bill opens and this
			// activity finishes while the list is still returned.
			GotoNewBill(matchedList.get(0));
			finish();
		}
		return matchedList;
	}

	/**
	 * 根据DataEntityID跳转对应的activity
	 * @param wU
	 */
	private void GotoNewBill(WfWorkflowBean wU)
	{
		// This entity ID is refused with a toast before the switch runs, so no intent is started
		// for it.
		if (wU.getDataEntityID()==2272285) {
			Toast.makeText(cxt,"该流程不能在手机端发起",Toast.LENGTH_LONG).show();
			return ;
		}
		Intent intent = new Intent();
		// Matched cases fall through to the common tail, which records the workflow ID in Config
		// and starts the intent; the cases that return early skip that tail.
		switch (wU.getDataEntityID())
		{
			case 510:
				intent.setClass(cxt, ComplainActivity.class);
				break;
			case 621:
				// Cases that build a fresh Intent with a class give the same result as setClass
				// here, because no extras were added yet.
				intent = new Intent(cxt, MeterActivity.class);
				break;
			case 812:
				intent.setClass(cxt, KnowledgeActivity.class);
				break;
			case 901:
				intent.setClass(cxt, MessageActivity.class);
				break;
			case 506:
				intent.setClass(cxt, OrgSelectActivity.class);
				break;
			case 648:   //材料申请单
				intent.setClass(cxt, NewMaterialBillActivity.class);
				break;
			case 697:
				intent.setClass(cxt, EmailActivity.class);
				break;
			case 849:
				intent.setClass(cxt, VehicleRequestActivity.class);
				break;
			case 874:
				intent.setClass(cxt, MeetingRoomActivity.class);
				break;
			case 2270077:
				intent.setClass(cxt, CheckWorkActivity.class);
				break;
			case 2270105:
				intent.setClass(cxt, WhCheckActivity.class);
				break;
			case 2270362:									//业务管理单据
				intent.setClass(cxt, BusinessManageActivity.class);
				break;
			case 2270392:
				intent.setClass(cxt, DeviceMaintainActivity.class);
				break;
			case 2270395:
				intent.setClass(cxt, DeviceActivity.class);
				break;
			case 2270774:
				intent.setClass(cxt, VacationApplyActivity.class);
				break;
			case 2270783:  //加班申请
				intent.setClass(cxt, OvertimeApplyActivity.class);
				break;
			case 2270785:
				intent.setClass(cxt, NewTiaoxiuActivity.class);
				break;
			case 2270950:									//工作日志单据
				intent.setClass(cxt, WorkLogActivity.class);
				break;
			case 2271028:                                 //补打卡申请单
				intent.setClass(cxt, AddRePunchBillActivity.class);
				break;
			case 2271098:                                 //日历
				intent.setClass(cxt, NewCalendarActivity.class);
				break;
			case 2271138:                                 //出差申请单
				intent.setClass(cxt, NewTravelApplyActivity.class);
				break;
			case 2271154:                                 //外出申请
				intent.setClass(cxt, StartOutWorkActivity.class);
				break;
			case 2271156:
				intent.setClass(cxt, NewAffixActivity.class);
				break;
			case 2271876:  //费用报销单
				intent.setClass(cxt, FeiyongBaoxiaodanActivity.class);
				break;
			case 2271904:  //文档传阅单
				intent.setClass(cxt, FileTransActivity.class);
				break;
			case 2271944:									//遗留问题
				intent.setClass(cxt, LegacyProjectActivity.class);
				break;
			case 2271976:                                 //检查整改
				intent.setClass(cxt, CheckExamineActivity.class);
				break;
			case 2272019:
				intent.setClass(cxt, TravelBillActivity.class);
				break;
			case 2272249:
				intent.setClass(cxt, SendJournalActivity.class);
				break;
			case 2272284:
				intent.setClass(cxt, LicenseBorrowActivity.class);
				break;
			case 2272285:
				intent.setClass(cxt, LicenseReturnActivity.class);
				break;
			case 2272322:
				intent.setClass(cxt, EquipmentBillActivity.class);
				break;
			case 2272380:
				intent.setClass(cxt, AttendanceActivity.class);
				break;
			case 2272484:
				intent.setClass(cxt, NewTiaoBanActivity.class);
				break;
			case 2273018:									//承接查验
				intent.setClass(cxt, UndertakeCheckListActivity.class);
				break;
			case 2273125:									//装修巡查
				intent.setClass(cxt, DecorateInspectActivity.class);
				break;
			case 4546543://随机巡检
				intent.setClass(cxt, FreeInspectionActivity.class);
				break;
			case 2274370:
				intent.setClass(cxt, AddPlanCompletionActivity.class);
				break;
			case 2275097://工程建设
				// Both HousekeeperCommunication cases pass the screen title in the "Tital" extra,
				// spelled as the receiving screen reads it.
				intent=new Intent(cxt, HousekeeperCommunication.class);
				intent.putExtra("Tital", "工程建设");
				break;
				case 2274623: //快递交接
					intent.setClass(cxt, ExpressDeliveryCollectionActivity.class);
					break;
				case 2274879:
					intent.setClass(cxt,CollectionListActivity.class);
					break;
				case 2274609://管理驾驶舱
					intent=new Intent(cxt, HousekeeperCommunication.class);
					intent.putExtra("Tital", "管理驾驶舱");
					break;
				case 2274862:
					intent.setClass(cxt, PostRemindActivity.class);
					break;
			// Example: with Config.ApiVersion at 41111 or above, InspectionProblem opens through
			// the common tail; below that, the generic NewFlowInfoActivity opens at once and
			// Config is left unchanged.
			case 2276383://巡检通知单流程
			{
				if (Config.ApiVersion >= 41111) {
					intent.setClass(cxt, InspectionProblem.class);
				} else {
					intent.setClass(cxt, NewFlowInfoActivity.class);
					intent.putExtra("WfWorkflowID", wU.getWfWorkflowID());
					intent.putExtra("EntityID", wU.getDataEntityID());
					startActivity(intent);
					return;
				}
			}
			break;
				default:
					// Any unlisted entity with a non-empty H5Link opens that link in
					// HousekeeperCommunication titled with the workflow name, returning before
					// Config is touched.
					if (!TextUtils.isEmpty(wU.getH5Link())) {
						intent.setClass(cxt,HousekeeperCommunication.class);
						intent.putExtra("Tital", wU.getWfWorkflowName());
						intent.putExtra("H5Link", wU.getH5Link());
						startActivity(intent);
						return;
					}
				// The fallback passes both the workflow ID and entity ID as extras, because the
				// generic screen gets no Config update from the tail.
				intent.setClass(cxt, NewFlowInfoActivity.class);
				intent.putExtra("WfWorkflowID", wU.getWfWorkflowID());
				intent.putExtra("EntityID", wU.getDataEntityID());
				startActivity(intent);
				return;
		}
		// Only switch cases that end in break reach here; NotWfWorkFlowDefID stays false until
		// onDestroy sets it back to true.
		Config.WfWorkFlowDefID = wU.getWfWorkflowID();
		Config.NotWfWorkFlowDefID=false;
		startActivity(intent);
	}

	/**
	 * 消息处理
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Codes 0 and UNDEAL_FLAG come from the worker thread and codes 3 and 4 from the UI
			// listeners; the handler runs all of them on the thread that created it.
			switch (msg.what)
			{
				case UNDEAL_FLAG:
					fillData(msg.obj.toString());
					break;
				case 0:
					Toast.makeText(cxt, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				case 3:
					SearchWfWorkflowBeans.clear();
					for (WfWorkflowBean laborBean : AllWfWorkflowBeans.getList()) {
						// With a service ID, a bean must match the search text and also the
						// service ID; continue then skips the unscoped check below.
						if (processServiceID != null) {
							// Search text and bean fields are both passed through
							// CommonHelper.AAtoaa before contains, so both sides are compared in
							// the same form. Example: SearchStr "01" keeps a bean numbered "WF01"
							// even when its name does not contain it.
							if ((CommonHelper.AAtoaa(laborBean.getWfWorkfloNumber()).contains(CommonHelper.AAtoaa(SearchStr)))
									|| (CommonHelper.AAtoaa(laborBean.getWfWorkflowName()).contains(CommonHelper.AAtoaa(SearchStr)))) {
								if (TextUtils.equals(processServiceID,
										laborBean.getProcessServiceID())) {
									SearchWfWorkflowBeans.add(laborBean);
								}
							}
							continue;
						}
						if ((CommonHelper.AAtoaa(laborBean.getWfWorkfloNumber()).contains(CommonHelper.AAtoaa(SearchStr)))||(CommonHelper.AAtoaa(laborBean.getWfWorkflowName()).contains(CommonHelper.AAtoaa(SearchStr)))) {
							SearchWfWorkflowBeans.add(laborBean);
						}
					}
					// Clearing and refilling the list the adapter was built with keeps the adapter
					// in step without creating a new adapter.
					ShowWfWorkflowBeans.clear();
					ShowWfWorkflowBeans.addAll(SearchWfWorkflowBeans);
					// If fillData never built an adapter, even a non-empty result shows the
					// not-found notice, since there is nothing to refresh.
					if (ShowWfWorkflowBeans == null || ShowWfWorkflowBeans.size() == 0) {
						mLoading.setText("未找到相关流程！");
					} else {
						if (Adapter != null) {
							mLoading.setText("");
							Adapter.notifyDataSetChanged();
						} else {
							mLoading.setText("未找到相关流程！");
						}
					}

					break;
				case 4:
					// Rebuilds the list from the full set with the same service-ID rule fillData
					// applies, but without the single-match jump.
					ShowWfWorkflowBeans.clear();
					if (processServiceID == null) {
						ShowWfWorkflowBeans.addAll(AllWfWorkflowBeans.getList());
					} else {
						for (WfWorkflowBean laborBean : AllWfWorkflowBeans.getList()) {
							if (TextUtils.equals(processServiceID,
									laborBean.getProcessServiceID())) {
								ShowWfWorkflowBeans.add(laborBean);
							}
						}
					}
						// An empty list, or no adapter because the first load found nothing, shows
						// the no-permission notice.
						if (ShowWfWorkflowBeans == null || ShowWfWorkflowBeans.size() == 0) {
							mLoading.setText("您没有任何流程权限！");
						} else {
							if (Adapter != null) {
								mLoading.setText("");
								Adapter.notifyDataSetChanged();
							} else {
							mLoading.setText("您没有任何流程权限！");
							}
						}

					break;
			}
		}
	};

	@Override
	public void onRefresh()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{

			}
		}).start();
	}
	@Override
	public void onLoadMore()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
			}
		}).start();
	}

	/**
	 * Sends the same "mywork" broadcast as the title back button before the default back handling
	 * finishes the activity.
	 */
	@Override
	public void onBackPressed()
	{
		Intent intent=new Intent("mywork");
		sendBroadcast(intent);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy()
	{
		// Resets the shared flag that GotoNewBill clears, so other screens see it set again once
		// this one is gone.
		Config.NotWfWorkFlowDefID=true;
		unregisterReceiver(mMyBroadCast);
		super.onDestroy();
	}
	
	/**
	 * Reacts to "myundealed" only by changing the loading text, and does nothing before mLoading
	 * exists.
	 */
	private class MyBroadCast extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if(mLoading!=null){
				boolean isNonetLogin = cxt.getSharedPreferences("Config", Context.MODE_PRIVATE).getBoolean("IsNonetLogin", false);
				// When IsNonetLogin is true, a message appears only if the device is offline; when
				// it is true and a network is present, the text is left as it is.
				if(isNonetLogin){
					// 判断是否有网络
					if (!CommonHelper.isConnectNet(cxt))
					{
						mLoading.setText("没有网络");
					} 
				}else{
					mLoading.setText("正在努力的加载中...");
				}
			}			
		}
	}
}
