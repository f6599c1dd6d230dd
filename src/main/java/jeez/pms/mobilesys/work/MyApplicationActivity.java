/*
 * Shows a pull-to-refresh, paged list of work items from the server and routes a tapped item to
 * the matching bill screen. The list covers either one entity type (EntityID extra) or a dispatch
 * filter (ScreenData extra). onRefresh and onLoadMore post message 4 or 5 to the main-thread
 * handler, which resets or advances the paging state and calls getServerData. The async task
 * reports back through OkListenerSource or failListenerSource, which post message 0 or 6 to redraw
 * or stop the list. Paging state (mLastID, mStartIndex, isRefresh, isUp) and the accumulated
 * GolabEntityList are shared by all these steps. Item clicks store the chosen item in
 * H5workItemInfo, content and suspended before GotoNewBill or gotoDefaultBill read them.
 */
package jeez.pms.mobilesys.work;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.adapter.MyWorkAdapter;
import jeez.pms.asynctask.GetServiceTableListAsync;
import jeez.pms.asynctask.GetWorkDataListAsync;
import jeez.pms.bean.DispatchScreenData;
import jeez.pms.bean.Email;
import jeez.pms.bean.LicenseBorrow;
import jeez.pms.bean.Undeal;
import jeez.pms.bean.WorkItemInfo;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.MyEventListener;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CheckExamineActivity;
import jeez.pms.mobilesys.CheckWorkActivity;
import jeez.pms.mobilesys.ComplainActivity;
import jeez.pms.mobilesys.DeviceActivity;
import jeez.pms.mobilesys.DeviceMaintainActivity;
import jeez.pms.mobilesys.DispatchInfoActivity;
import jeez.pms.mobilesys.FlowInfoActivity;
import jeez.pms.mobilesys.HousekeeperCommunication.HousekeeperCommunication;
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
import jeez.pms.mobilesys.dispatch.DispatchScreenLIst2Activity;
import jeez.pms.mobilesys.dispatch.DispatchScreenLIstActivity;
import jeez.pms.mobilesys.emails.EmailDetailsActivity;
import jeez.pms.mobilesys.filetrans.FileTransActivity;
import jeez.pms.mobilesys.inspecproblem.InspectionProblem;
import jeez.pms.mobilesys.journal.SendJournalActivity;
import jeez.pms.mobilesys.licenseborrow.LicenseBorrowActivity;
import jeez.pms.mobilesys.licenseborrow.LicenseReturnActivity;
import jeez.pms.mobilesys.material.NewMaterialBillActivity;
import jeez.pms.mobilesys.outwork.StartOutWorkActivity;
import jeez.pms.mobilesys.overtimeapply.OvertimeApplyActivity;
import jeez.pms.mobilesys.planmanage.AddPlanCompletionActivity;
import jeez.pms.mobilesys.publicity.PublicityInfoActivity;
import jeez.pms.mobilesys.qualification.QualificationInfoActivity;
import jeez.pms.mobilesys.tiaoban.NewTiaoBanActivity;
import jeez.pms.mobilesys.tiaoxiu.NewTiaoxiuActivity;
import jeez.pms.mobilesys.torch.TorchInfoActivity;
import jeez.pms.mobilesys.travelapply.NewTravelApplyActivity;
import jeez.pms.mobilesys.undertakecheck.UndertakeCheckActivity;
import jeez.pms.mobilesys.vacationapply.VacationApplyActivity;
import jeez.pms.mobilesys.worklog.WorkLogActivity;
import jeez.pms.mobilesys.xlistview.XListView;

/**
 * 在这个类中有两个入口
 * 
 * 1、我的审批、转签审批 ; 2、所有申请(即派工单过滤显示)
 * 			EntityID != 0 时按类型加载 ; ScreenData != null 时按筛选条件加载
 *			参数通过 intent 传入
 */
public class MyApplicationActivity extends BaseActivity implements XListView.IXListViewListener{	
	/**
	 * KEY : 是否可以跳转到H5页面
	 */
	public static final String EXTRA_KEY_CAN_GO_TO_H5 = "canGotoH5";
	
	private Context cxt;
	private MyWorkAdapter adapter;
	private ImageButton bt_back;
	private  TextView mLoading;
	private XListView listview;
	/**
	 * Filter from the intent or from the filter screen's result; when non-null, getServerData uses
	 * GetServiceTableListAsync and initview shows the filter button.
	 */
	private DispatchScreenData ScreenData;
	private LinearLayout ll_title;	
	private  String  title;
	private TextView  tv_title;
	/** 判断请求 */
	private boolean isRefresh;	
    /**
     * Bundle key under which Config.ApiVersion is saved and restored, so the version-dependent
     * routing below still has a value after the activity is recreated.
     */
    private final String STATE_KEY_API_VERSION = "ApiVersion";
    /** 每一页显示数量 */
    private final int PAGESIZE = 10;
    /** 判断来之哪儿 */
    public static final  int UNDEAL_FLAG = 1;
    /** 页面请求码 */
    private final int REQUEST_CODE = 1;
    /**
     * Result for this code reloads the list only when the returned intent carries success=true.
     */
    private final int REQUEST_CODE_OUTWORK = 2001;  //外出签到页面   强制刷新

	/** 筛选页面请求码 */
	private final int SELECTED_SCREEN = 5;
	/**
	 * Filter button; hidden unless the activity was opened with ScreenData.
	 */
	private Button bt_tlist;
	/** 最后一条数据的ID */
	private int mLastID = 0;
	/** 页（索引） */
	private int mStartIndex = 0;
	/** 第一次加载 */
	private boolean isFirstLoading = true;
	/**
	 * All rows loaded so far across pages; cleared on refresh and handed to each new adapter built
	 * in message 0.
	 */
	private List<WorkItemInfo> GolabEntityList=new ArrayList<>();
	/**
	 * True while the pending request is a load-more, so messages 0 and 6 stop the footer instead
	 * of the header.
	 */
	private boolean isUp =false;	
	/**
	 * When false, gotoDefaultBill never opens an item's H5 link and uses the flow screen instead.
	 */
	private boolean canGotoH5 = true;
	/** 获取EntityID */
	private  int mEntityID = 0;
	/**
	 * Registered only when mEntityID is 0, and onDestroy unregisters it under the same condition.
	 */
	private  MyBroadCast  mMyBroadCast;
	
	//handler 处理们
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg){
			//4 == 刷新
			if (msg.what == 4) {
				// Refresh starts again from cursor 0, and isRefresh makes the success listener
				// clear the rows before adding the new page.
				isUp = false;
				mLastID = 0;
				isRefresh = true;
				// The list stays disabled until message 0 or 6 re-enables it.
				listview.setEnabled(false);
				// Rows exist only after an earlier success, which also created the adapter, so
				// adapter is non-null inside this block.
				if (GolabEntityList != null&& GolabEntityList.size() > 0) {
					if (mLoading != null) {
						mLoading.setText("正在努力的加载中...");
						mLoading.setVisibility(View.VISIBLE);
					}
					GolabEntityList.clear();	
					// The rows were just cleared, so the adapter is told at once and the list does
					// not keep drawing stale items while the request runs.
					adapter.notifyDataSetChanged(); //这行必须要
				}
				Log.d("派工单过滤1", "获取申请");
				getServerData();
			} else if (msg.what == 5)  {  //5 == loadmore 
				// mStartIndex counts extra pages shown; mLastID still holds the cursor taken from
				// the last page, so the next page continues after it.
				isUp = true;
				mStartIndex++;
				listview.setEnabled(false);
				Log.d("派工单过滤2", "获取申请");
				getServerData();
			} else if (msg.what == 6) {  //更多数据不存在
				// Failure or end of data: the message text comes from failListenerSource.
				if (msg.obj != null) {
					Toast.makeText(cxt, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				}					
				if (mLoading != null) {
					if (!mLoading.getText().equals("")) {
						mLoading.setVisibility(View.GONE);
					}
				}
				hideLoadingText();
				listview.setEnabled(true);
				// isUp tells which pull gesture is pending, so only that indicator is stopped.
				if (isUp) {
					listview.stopLoadMore();
				} else {
					listview.stopRefresh();
				}
		 	    isRefresh = false; 
			} else {
				// Messages 0 and 1 land here; the pull indicators are stopped first in both cases.
				hideLoadingText();
				listview.setEnabled(true);
				if (isUp) {
					listview.stopLoadMore();
				} else {
					listview.stopRefresh();
				}
				if (msg.what == 0) {  //0
					try {
						// In entity mode mLoading is the overlay built by message 1, so it is
						// hidden directly; otherwise the base class's loading text is hidden.
						if (mEntityID == 0)
							hideLoadingText();
						else
							mLoading.setVisibility(View.GONE);
						int count = 0;
						if (GolabEntityList != null && GolabEntityList.size() > 0) {
							// A new adapter is set on every success, which resets the scroll
							// position; the setSelection calls below restore a useful position.
							adapter = new MyWorkAdapter(cxt,true, 0, GolabEntityList);
							listview.setAdapter(adapter);
							count = GolabEntityList.size();
						}
						if (count == 0) {
							// In the mode without an entity type this class never built mLoading,
							// so the empty-list overlay is created here on first need.
							if (mLoading == null) {
								mLoading = new TextView(cxt);
								ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(
										ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
								mLoading.setTextSize(16);
								mLoading.setGravity(Gravity.CENTER);
								addContentView(mLoading, mLayoutParams);
							}
							mLoading.setVisibility(View.VISIBLE);
							mLoading.setText("没有找到数据！");
						} else {
							// arg1 is the size of the page just received; when it is smaller than
							// the total, a later page was appended and the view jumps to its
							// start, e.g. mStartIndex 1 with PAGESIZE 10 selects position 11.
							if (msg.arg1 < count) {
								listview.setSelection(mStartIndex * PAGESIZE + 1);
							} else {
								if (isFirstLoading == false){
									listview.setSelection((count - PAGESIZE) + 1);	
								}							
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msg.what == 1) {  
					// Entity mode only: build the centered loading overlay over the layout, then
					// fetch the first page with refresh.
					mLoading = new TextView(cxt);
					mLoading.setText("正在努力的加载中...");
					ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
					mLoading.setTextSize(16);
					mLoading.setGravity(Gravity.CENTER);
					addContentView(mLoading, mLayoutParams);
					refresh();
				}
			}
			
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call stays ahead of it.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myapplication);
		if (savedInstanceState != null) {
			// Restores the API version stored by onSaveInstanceState; without a saved state the
			// current value is kept.
			Config.ApiVersion = savedInstanceState.getInt(STATE_KEY_API_VERSION, Config.ApiVersion);
		}
		CommonHelper.initSystemBar(this);
		cxt = this;	
		AppManager.getAppManager().addActivity(this);
		// The extras are read before initview because initview uses ScreenData and title.
		Intent intent = getIntent();
		if (intent != null) {	
			mEntityID = intent.getIntExtra("EntityID", 0);
			title = intent.getStringExtra("Title");		
			ScreenData = (DispatchScreenData) intent.getSerializableExtra("ScreenData");
			canGotoH5 = intent.getBooleanExtra(EXTRA_KEY_CAN_GO_TO_H5, true);
		}
		initview();
		setlistener();
		
		// List mode shows the base loading text, listens for the "myapprove" broadcast to reload,
		// then refreshes through onRefresh below; entity mode lets message 1 build its overlay and
		// call refresh directly.
		if (mEntityID == 0) {    //  没有类型
			loadingText(cxt);
			IntentFilter filter = new IntentFilter();
			filter.addAction("myapprove");
			MyBroadCast myBroadCast = new MyBroadCast();
			registerReceiver(myBroadCast, filter);
			this.mMyBroadCast = myBroadCast;
		} else {
			new Thread(new Runnable() {
				public void run() {
					handler.sendEmptyMessage(1);
				}
			}).start();			
		}
		if(mEntityID == 0){
			onRefresh();
		}		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	    outState.putInt(STATE_KEY_API_VERSION, Config.ApiVersion);
	}

	private void initview() {
		listview = (XListView) findViewById(R.id.country_lvcountry);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		ll_title = (LinearLayout) findViewById(R.id.layoutl);
		tv_title = (TextView) findViewById(R.id.titlestring);
		bt_tlist = (Button) findViewById(R.id.bt_tlist);
		bt_tlist.setVisibility(View.GONE);
		// The filter button exists only in filter mode and reopens the filter screen with the
		// current filter.
		if (ScreenData != null) {
			bt_tlist.setVisibility(View.VISIBLE);
			Drawable drawable = getResources().getDrawable(R.drawable.search);
			bt_tlist.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
			bt_tlist.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = null;
					// API version 41302 and above use the newer filter screen.
					if (Config.ApiVersion >= 41302) {
						intent = new Intent(cxt,DispatchScreenLIst2Activity.class);
					} else {
						intent = new Intent(cxt,DispatchScreenLIstActivity.class);
					}
					// The filter screen is opened for entity 506 with a title that defaults to
					// 所有工单; its result comes back under SELECTED_SCREEN.
					intent.putExtra("EntityID", 506);
					intent.putExtra("ScreenData", ScreenData);
					if (!TextUtils.isEmpty(title)) {
						intent.putExtra("Title", title);
					} else {
						intent.putExtra("Title", "所有工单");
					}
					startActivityForResult(intent,SELECTED_SCREEN);
				}
			});
		}				
		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		if (!TextUtils.isEmpty(title)){
			ll_title.setVisibility(View.VISIBLE);
			tv_title.setText(title);
		}
		bt_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 获取服务器数据
	 */
	private void getServerData() {
		// Both tasks take mLastID as the paging cursor, 0 meaning the first page, and report
		// through the same two listener fields.
		try {
			if (ScreenData != null) {
				  GetServiceTableListAsync async = new GetServiceTableListAsync(cxt, mLastID, ScreenData);
	            	async.OklistenerSource.addListener(this.OkListenerSource);
	            	async.failListenerSource.addListener(this.failListenerSource);
	            	async.execute();
				
			} else {
				 GetWorkDataListAsync async = new GetWorkDataListAsync(cxt, mLastID, 2,mEntityID);
	                async.OklistenerSource.addListener(OkListenerSource);
	                async.failListenerSource.addListener(failListenerSource);
	                async.execute();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setlistener() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			    // Rows without a WorkItemInfo tag are ignored.
			    Object tag = view.getTag();
			    if(tag ==null){
			    	return;
			    }
				WorkItemInfo workItemInfo = (WorkItemInfo) tag;
				// Saved for GotoNewBill and gotoDefaultBill, which read the item's approval
				// status, H5 link and subject from this field.
				H5workItemInfo = workItemInfo;
				Intent intent = new Intent();
				Bundle bundle = new Bundle();	
				if (workItemInfo != null) {
					content = workItemInfo.getContent();
					suspended = workItemInfo.getSuspended();
				}
				switch (workItemInfo.getEntityID()) {
				// -4 adds box=1 and then falls through to -5, so both open the email detail
				// screen.
				case -4:
					bundle.putString("box", "1");
				case -5:
					Email email = (Email) workItemInfo.getEntity();
					email.setImportanceName(email.getImportanceName());
					bundle.putSerializable("email", email);
					intent.setClass(cxt, EmailDetailsActivity.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, REQUEST_CODE);
					break;
				case 2271098:  //日程
					bundle.putSerializable("Calendar", (Serializable)workItemInfo.getEntity());
					bundle.putSerializable("joins", workItemInfo.getJoins());
					bundle.putBoolean("FromMyApprove", true);
					intent.setClass(cxt,NewCalendarActivity.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, REQUEST_CODE);
					break;
				case 2271154: //外出签到
					// Opened with REQUEST_CODE_OUTWORK so that a successful result reloads the
					// list.
					bundle.putSerializable("OutWork", (Serializable)workItemInfo.getEntity());
					intent.setClass(cxt, StartOutWorkActivity.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, REQUEST_CODE_OUTWORK);
					break;
					
				case 2272284://证照借用
					LicenseBorrow borrow =   (LicenseBorrow)workItemInfo.getEntity();
					boolean isReturn       = borrow.isIsReturn();
					boolean isApproval     = false;
					//如果是已经完成的
					if (!TextUtils.isEmpty(H5workItemInfo.getAproveStatus()) && H5workItemInfo.getAproveStatus().contains("完成")) {
						isApproval = true;
					}
					// isReturn true opens LicenseBorrowActivity with id extras; false passes the
					// whole entity to LicenseReturnActivity.
					if (isReturn) {
						intent.putExtra("MsgID", borrow.getMsgID());
						intent.putExtra("IsFinish", isApproval);
						intent.putExtra("KID", borrow.getID());
						intent.putExtra("SourceID", borrow.getSourceID());
						intent.putExtra("Type", 3);
						intent.setClass(cxt, LicenseBorrowActivity.class);
						intent.putExtras(bundle);
						startActivityForResult(intent, REQUEST_CODE);		
					} else {
						bundle.putSerializable("LicenseBorrow", (Serializable)workItemInfo.getEntity());
						intent.setClass(cxt,LicenseReturnActivity.class);
						intent.putExtras(bundle);	
						startActivityForResult(intent, REQUEST_CODE);
					}
					break;
					
				default:	
						// Other types carry an Undeal whose extendData reads "entityID,kID"; for
						// example "506,123" routes to GotoNewBill with entity 506 and KID 123.
						// Both parts must parse as integers, and parts after the second are
						// ignored. Without extendData the flow screen opens for the Undeal's msgID
						// or, with no Undeal, the item's own.
						Undeal undeal = (Undeal) workItemInfo.getEntity();
						String extendData = "";
						if (undeal != null)
						extendData = undeal.getExtendData();
						if (!TextUtils.isEmpty(extendData)) {
							String[] ustrs = extendData.split(",");
							int uentityid = Integer.parseInt(ustrs[0]);
							int uid       = Integer.parseInt(ustrs[1]);
							/**	ui实体id */
							String uientityid = workItemInfo.getUiMainID();
							GotoNewBill(undeal.getMsgID(),uentityid,uid,undeal.getSourceID(),uientityid);
						} else {
							gotoDefaultBill(undeal != null ? undeal.getMsgID() : workItemInfo.getMsgID());
						}
						break;						
				}
			}
		});
		/** 长按撤回 */
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			Object tag = view.getTag();
			if (tag != null) {
				// The row's screen position is passed to the withdraw dialog.
				int[] values = new int[2];
				view.getLocationOnScreen(values);
				WorkItemInfo workItemInfo = (WorkItemInfo) tag;
				// Suspended bills cannot be withdrawn until the suspension is lifted.
				if (workItemInfo.getSuspended() == 1) {
					alert("单据已被挂起，请先取消挂起才可操作");
					return true;
				}
				// Only items with a positive message id offer withdrawal; the last dialog argument
				// says whether the approval is finished.
				if (workItemInfo.getMsgID() > 0) {
					boolean isApproval = false;
					if (!TextUtils.isEmpty(workItemInfo.getAproveStatus())
							&& workItemInfo.getAproveStatus().contains("完成")) {
						isApproval = true;
					}
					if (isApproval) {
						CommonHelper.chehuiDialog(cxt, workItemInfo.getMsgID(),  3, values,MyApplicationActivity.this,true);
					}
					else{
						CommonHelper.chehuiDialog(cxt, workItemInfo.getMsgID(),  3, values,MyApplicationActivity.this,false);
					}
				}
			}
			// Returning true consumes the long press, so the item click is not also delivered.
			return true;
		}
	});
	}
	
	/**
	 * content and suspended are copied from the last tapped item by the click handler; GotoNewBill
	 * passes them on as the content and Suspended extras.
	 */
	private String content;   
	WorkItemInfo H5workItemInfo;
	private int suspended;  
	/**
	 *  获取 UI  是否存在相应界面  根据类型  和 api版本
	 * @param msgID  消息表id
	 * @param entityID     入口id
	 * @param kID               视图k
	 * @param sourceID       视图sourceid
	 * @param uiMainID   ui表id
	 */
	private void GotoNewBill(int msgID,int entityID, int kID, String sourceID,
			String uiMainID) {
		// Extras common to every target are set before the switch; cases that cannot open a native
		// screen call gotoDefaultBill and return, so the final startActivityForResult is skipped.
		boolean isApproval = false;
		if (!TextUtils.isEmpty(H5workItemInfo.getAproveStatus())
				&& H5workItemInfo.getAproveStatus().contains("完成")) {
			isApproval = true;
		} 
		Intent intent = new Intent();
		intent.putExtra("MsgID", msgID);
		intent.putExtra("IsFinish", isApproval);
		intent.putExtra("KID", kID);
		intent.putExtra("SourceID", sourceID);
		intent.putExtra("Type", 3);
		intent.putExtra("content", content);
		intent.putExtra("AproveStatus", H5workItemInfo.getAproveStatus());
		// UI 扩展字段
		intent.putExtra("EXTRA_UI_MAIN_ID", uiMainID);
		switch (entityID) {
		// Acceptance screen only when uiMainID is "208" and ApiVersion is at least 41001; e.g.
		// ApiVersion 41000 falls back to the default bill.
		case 462:
			if (!TextUtils.isEmpty(uiMainID) && uiMainID.equals("208") && Config.ApiVersion >= 41001) {
				intent.setClass(cxt, AcceptanceInfoActivity.class);
				intent.putExtra("EntityID", entityID);
			} else {
				gotoDefaultBill(msgID);
				return;
			}
			break;
		// Same rule as 462, but the version threshold is 41002.
		case 464:
			if (!TextUtils.isEmpty(uiMainID) && uiMainID.equals("208") && Config.ApiVersion >= 41002) {
				intent.setClass(cxt, AcceptanceInfoActivity.class);
				intent.putExtra("EntityID", entityID);
			} else {
				gotoDefaultBill(msgID);
				return;
			}
			break;
		// Dispatch orders also get the suspended flag, and IsScreenData when this list runs in
		// filter mode.
		case 506:
			intent.putExtra("Suspended", suspended);
			if (ScreenData != null) {
				intent.putExtra("IsScreenData", true);
			}
			intent.setClass(cxt, DispatchInfoActivity.class);
			break;
		case 510:
			intent.setClass(cxt, ComplainActivity.class);
			break;
		case 2270395:
			intent.setClass(cxt, DeviceActivity.class);
			break;
		case 874:
			intent.setClass(cxt, MeetingRoomActivity.class);
			break;
		case 2270392:
			intent.setClass(cxt, DeviceMaintainActivity.class);
			break;
		case 849:
			intent.setClass(cxt, VehicleRequestActivity.class);
			break;
		case 875:
			intent.setClass(cxt, BookBorrowActivity.class);
			break;
		case 2271156:
			intent.setClass(cxt, NewAffixActivity.class);
			break;
		case 2270950:
			intent.setClass(cxt, WorkLogActivity.class);
			break;
		case 2270362:
			 intent.setClass(cxt, CustomerTraceListActivity.class);
			break;
		case 2270783: //加班申请
			intent.setClass(cxt, OvertimeApplyActivity.class);
			break;
		case 2271138: //出差申请单
			intent.setClass(cxt, NewTravelApplyActivity.class);
			break;
		case 2270774: // 休假申请
			// Vacation requests need API version 41002 or above; older servers get the default
			// bill.
			if (Config.ApiVersion >= 41002) {
				intent.setClass(cxt, VacationApplyActivity.class);
			} else {
				gotoDefaultBill(msgID);
				return;
			}
			break;
		case 648: //材料申购单
			intent.setClass(cxt, NewMaterialBillActivity.class);
			break;
		case 2271944://旧项目介入申请单
			intent.setClass(cxt,LegacyProjectActivity.class);
			break;
		case 2270077: //检查工作单
			intent.setClass(cxt, CheckWorkActivity.class);
			break;
		case 2271976: //自查申请
			intent.setClass(cxt, CheckExamineActivity.class);
			break;
		case 2272249:
			intent.setClass(cxt, SendJournalActivity.class);
			break;
		case 2271904: //文件传阅
			intent.setClass(cxt, FileTransActivity.class);
			break;
		case 2272285:
			intent.setClass(cxt, LicenseReturnActivity.class);
			break;
		case 2272484: //调班申请
			intent.setClass(cxt, NewTiaoBanActivity.class);
			break;
		case 2271154: //外出签到
			intent.setClass(cxt, StartOutWorkActivity.class);
			break;
		case 2270785: //调休申请单
			intent.setClass(cxt, NewTiaoxiuActivity.class);
			break;
		// Both qualification entities open one screen, told apart by ApplyType 1 or 2 and by their
		// EntityID.
		case 2275687: //资质申请
			intent.setClass(cxt, QualificationInfoActivity.class);
			intent.putExtra("ApplyType", 1);
			intent.putExtra("EntityID", 2275687);
			break;
		case 2275689: //资质申请
			intent.setClass(cxt, QualificationInfoActivity.class);
			intent.putExtra("ApplyType", 2);
			intent.putExtra("EntityID", 2275689);
			break;
		case 2273018://承接查验
			intent.setClass(cxt, UndertakeCheckActivity.class);
			break;
		case  2273125://装修巡检
			intent.setClass(cxt,DecorateInspectActivity.class);
			break;
		case  2275690://宣传品申请
			intent.setClass(cxt,PublicityInfoActivity.class);
			intent.putExtra("EntityID", 2275690);
			break;
		case  2276383://巡检问题
			// Inspection problems need API version 41111 or above; older servers get the default
			// bill.
			if (Config.ApiVersion >= 41111) {
				intent.setClass(cxt,InspectionProblem.class);
			} else {
				gotoDefaultBill(msgID);
				return;
			}			
			break;
		case  2274370://计划完成申请
			intent.setClass(cxt,AddPlanCompletionActivity.class);
			break;
		case  2275700://火炬申请单
			intent.setClass(cxt,TorchInfoActivity.class);
			intent.putExtra("EntityID", 2275700);
			break;
		// Unlisted entity ids fall back to the default bill.
		default:
			gotoDefaultBill(msgID);
			return;
		}
		startActivityForResult(intent, REQUEST_CODE);
	}

	/*
	 * 跳转到默认单据界面
	 */
	private void gotoDefaultBill(int msgID) {
		// An item with an H5 link opens it in HousekeeperCommunication unless the caller passed
		// canGotoH5=false; the subject goes under the key "Tital" as spelled.
		if (!TextUtils.isEmpty(H5workItemInfo.getH5Link()) && canGotoH5) {
			Intent intent = new Intent();
			intent.setClass(cxt, HousekeeperCommunication.class);
			intent.putExtra("Tital", H5workItemInfo.getSubject());
			intent.putExtra("H5Link", H5workItemInfo.getH5Link());
			startActivityForResult(intent, REQUEST_CODE);
		}else{
			// Otherwise the generic flow screen receives the message id, the finished flag,
			// UNDEAL_FLAG and type 3.
			boolean isApproval = false;
			if (!TextUtils.isEmpty(H5workItemInfo.getAproveStatus())
					&& H5workItemInfo.getAproveStatus().contains("完成")) {
				isApproval = true;
			}
			Intent intent = new Intent(cxt, FlowInfoActivity.class);
			intent.putExtra("msgId", msgID);
			intent.putExtra("IsFinish", isApproval);
			intent.putExtra("flag", UNDEAL_FLAG);
			intent.putExtra("type", 3);
			startActivityForResult(intent, REQUEST_CODE);
		}
	}

	/*
	 * 刷新
	 */
	public void refresh() {
		// Called directly by message 1 and the broadcast, so unlike message 4 it keeps the current
		// rows until the success listener clears them.
		isRefresh = true;
		isFirstLoading = true;
		mLastID = 0;
		Log.d("派工单过滤3", "获取申请");
		getServerData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The filter screen always triggers a reload, using the returned filter if one came back;
		// the outside sign-in screen only when it reports success; results for REQUEST_CODE are
		// ignored.
		if (requestCode == SELECTED_SCREEN) {
			if(data != null){
				ScreenData = (DispatchScreenData) data.getSerializableExtra("ScreenData");
			}
			onRefresh();
		}else if (requestCode == REQUEST_CODE_OUTWORK) {
			if (data != null && data.getBooleanExtra("success", false)) {
				onRefresh();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Mirrors the registration in onCreate, which happens only when mEntityID is 0.
		if (mEntityID == 0) {
			unregisterReceiver(mMyBroadCast);
		}
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		Log.d("派工单过滤4", "获取申请");
		// Posting from a new thread still lands the reset on the main thread through handler
		// message 4.
		new Thread(new Runnable() {
			public void run() {
				handler.sendEmptyMessage(4);
			}
		}).start();
	}
	
	@Override
	public void onLoadMore() {
		// Same pattern as onRefresh, sending message 5 to fetch the next page.
		new Thread(new Runnable() {
			public void run() {
				handler.sendEmptyMessage(5);
			}
		}).start();
	}

	private MyEventListener OkListenerSource =new  MyEventListener(){
		@SuppressWarnings("unchecked")
		@Override
		public void doEvent(Object sender, Object args) {
			if(args!=null){
				Log.d("派工单过滤5", String.valueOf(isRefresh));
				// First page after a refresh: old rows are cleared and the page counter reset
				// before appending.
				if (isRefresh) {
					GolabEntityList.clear();
					isRefresh = false;
	            	mStartIndex = 0;
				}
				List<WorkItemInfo> list=(List<WorkItemInfo>)args;
				GolabEntityList.addAll(list);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				// arg1 carries this page's size for the scroll logic in message 0.
				msg.arg1 = list.size();
				handler.sendMessage(msg);
				// The next request's cursor is the lastID of the last item received.
				mLastID = list.get(list.size() - 1).getLastID();
			}
		}
	};
	private MyEventListener failListenerSource= new MyEventListener() {
		public void doEvent(Object sender, Object args) {
			Message msg = handler.obtainMessage();
			// The task's message is shown as a toast; without one, 暂无更多数据 is used.
			if (args != null) {
				msg.obj = args;
			} else {
				msg.obj = "暂无更多数据";
			}
			msg.what = 6;
			handler.sendMessage(msg);
		}
	};
	
	/**
	 * Receives the "myapprove" action in list mode and reloads the list.
	 */
	private class MyBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (mLoading != null) {
				// With the IsNonetLogin preference set and no connection, the overlay shows 没有网络;
				// otherwise it shows the loading text. The list reloads in both cases.
				if (cxt.getSharedPreferences("Config", Context.MODE_PRIVATE).getBoolean("IsNonetLogin", false)) {
					if (!CommonHelper.isConnectNet(cxt)) {
						mLoading.setText("没有网络");
					}
				} else {
					mLoading.setText("正在努力的加载中...");
				}
			}
			refresh();
		}
	}
}
