/*
 * Shows a paged, searchable list of the current user's submitted applications and opens each one
 * in the screen that matches its document type. Pull-to-refresh, load-more, search, the status
 * filter, returning from a detail screen and the "myapprove" broadcast all end in getServerData.
 * getServerData starts a GetWorkDataListAsync with the paging cursor mLastID, the search text and
 * the filter TypeID. The async task reports back through OkListenerSource or failListenerSource,
 * which post messages to the handler. The handler rebuilds the adapter and stops the list's
 * refresh or load-more animation. Tapping a row uses the row's entity ID, and sometimes its extend
 * data, to pick the target activity.
 */
package jeez.pms.mobilesys.work;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.adapter.FeeChooseAdapter;
import jeez.pms.adapter.MyApplicationAdapter;
import jeez.pms.adapter.MyWorkAdapter;
import jeez.pms.asynctask.GetWorkDataListAsync;
import jeez.pms.bean.Email;
import jeez.pms.bean.HouseBean;
import jeez.pms.bean.LicenseBorrow;
import jeez.pms.bean.Undeal;
import jeez.pms.bean.WorkItemInfo;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.MyEventListener;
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
import jeez.pms.mobilesys.businessmanage.BusinessManageActivity;
import jeez.pms.mobilesys.calendar.NewCalendarActivity;
import jeez.pms.mobilesys.decorate.AcceptanceInfoActivity;
import jeez.pms.mobilesys.decorateinspect.DecorateInspectActivity;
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
import jeez.pms.view.ClearEditText;

public class MyApplicationActivity1 extends BaseActivity
		implements XListView.IXListViewListener {
	/**
	 * Public flag constant; the shown code never reads it.
	 */
	public static final int UNDEAL_FLAG = 1;
	private ImageButton bt_back;
	private Context cxt;
	/**
	 * Bumped by each load-more request and reset to 0 when a refresh result arrives; the server
	 * call itself pages by mLastID instead.
	 */
	private int mStartIndex; // 起始ID
	private TextView tv_title;
	private String title;// 标题
	private XListView listview;
	private final int PAGESIZE = 10; // 每次加载10条
	private boolean isFirstLoading = true; // 是否是第一次加载数据
	/**
	 * Holds every row loaded so far. A refresh result clears it, and a load-more result appends to
	 * it; both adapters are built directly on this list.
	 */
	private List<WorkItemInfo> GolabEntityList = new ArrayList<WorkItemInfo>();
	private SharedPreferences sp;
	private MyApplicationAdapter adapter;
	private MyWorkAdapter adapter413;
	/**
	 * Tells the handler whether to stop the load-more footer (true) or the pull-to-refresh header
	 * (false) when a result or failure arrives.
	 */
	private boolean isUp = false;// 判断列表是否上拉
	/**
	 * Module ID passed in by the caller through the "EntityID" extra. 0 means no module, which
	 * changes how startup and the empty-state view are handled.
	 */
	private int mEntityID = 0; // 跳转来的模块ID
	private LinearLayout ll_edittext;
	private Button cancel_button;
	/**
	 * The last search submitted with the keyboard's search key, not the live text in the box; it
	 * is sent with every request until cancelled.
	 */
	private String SearchStr = "";// 搜索的字段
	/**
	 * List size just before the latest page was appended. After the update, the list scrolls here
	 * so the first new row stays in view.
	 */
	private int LastSize = 0;
	private ClearEditText mClearEditText;
	/**
	 * Set before a reload so the next successful result replaces the list instead of appending to
	 * it.
	 */
	private boolean isRefresh;// 是否刷新
	private MyBroadCast mMyBroadCast;
	private final int REQUEST_CODE = 1; // 请求码
	private TextView tv_screen;// 筛选
	/**
	 * The row last tapped; GotoNewBill and gotoDefaultBill read its approval status, H5 link and
	 * subject.
	 */
	WorkItemInfo H5workItemInfo;
	private String content;// 单据内容
	private int suspended;// 挂起状态,1：已挂起
	/**
	 * No-argument Handler created during activity construction, so it is bound to the main looper.
	 * Background threads send it message codes: 4 reload from the top, 5 load the next page, 6
	 * show a failure, 0 apply a received page, 1 first load for a module-specific entry.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 4) {
				isUp = false;
				// Resetting the cursor to 0 makes the server return the first page again.
				mLastID = 0;
				isRefresh = true;
				// The list is disabled while a request is in flight and re-enabled when the result
				// or failure message arrives.
				listview.setEnabled(false);
				getServerData();

			} else if (msg.what == 5) {
				isUp = true;
				// 上拉不用再从头数据
				mStartIndex = mStartIndex + 1;
				listview.setEnabled(false);
				getServerData();
			} else if (msg.what == 6) {
				// Failure text comes from failListenerSource, which only posts when it has data.
				// The list is still re-enabled so the user can retry.
				if (msg.obj != null) {
					Toast.makeText(cxt, msg.obj.toString(), Toast.LENGTH_LONG)
							.show();
				}
				hideLoadingText();
				listview.setEnabled(true);
				if (isUp) {
					listview.stopLoadMore();
				} else {
					listview.stopRefresh();
				}
			} else {
				// Every code other than 4, 5 and 6 first clears the loading state and stops
				// whichever list animation isUp selects.
				hideLoadingText();
				int count = 0;
				listview.setEnabled(true);
				if (isUp) {
					listview.stopLoadMore();
				} else {
					listview.stopRefresh();
				}
				if (msg.what == 0) {
					try {
						if (mEntityID == 0) {
							hideLoadingText();
						} else {
							mLoading.setVisibility(View.GONE);
						}
						if (null != GolabEntityList) {
							count = GolabEntityList.size();
							if (null != GolabEntityList
									&& GolabEntityList.size() > 0) {
								// A new adapter is created on every page rather than notified.
								// Server API 41300 or later uses MyWorkAdapter; older servers keep
								// MyApplicationAdapter.
								if (Config.ApiVersion >= 41300) {
									adapter413 = new MyWorkAdapter(cxt, 0,
											GolabEntityList, true);
									listview.setAdapter(adapter413);
								} else {// 小于41300显示原本数据
									adapter = new MyApplicationAdapter(cxt, 0,
											GolabEntityList);
									listview.setAdapter(adapter);
								}
							}
						}
						// With no rows, a full-screen centered text view shows the empty message.
						// Both adapters are notified so a list cleared by a refresh no longer
						// shows old rows.
						if (count == 0) {
							if (mLoading == null) {
								mLoading = new TextView(cxt);
								ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
										ViewGroup.LayoutParams.MATCH_PARENT,
										ViewGroup.LayoutParams.MATCH_PARENT);
								mLoading.setTextSize(16);
								mLoading.setGravity(Gravity.CENTER);
								addContentView(mLoading, params);
							}
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							if (adapter413 != null) {
								adapter413.notifyDataSetChanged();
							}

							mLoading.setVisibility(View.VISIBLE);
							mLoading.setText("没有找到数据！");
						} else {
							mLoading.setText("");
							// Example: 10 rows were shown and 10 more arrive, so LastSize is 10
							// and the list positions at row index 10, the first new item.
							listview.setSelection(LastSize);
						}
					} catch (Exception e) {
						Log.i("wj", e.toString());
					}

				} else if (msg.what == 1) {

					// Module-specific entry: builds the overlay text view here, showing "no
					// network" only in offline-login mode without a connection. The text is left
					// blank in that mode if a connection exists. It then starts the first load.
					mLoading = new TextView(cxt);
					SharedPreferences mspf1 = cxt.getSharedPreferences(
							"Config", Context.MODE_PRIVATE);
					if (mspf1.getBoolean("IsNonetLogin", false)) {
						if (!CommonHelper.isConnectNet(cxt)) {
							mLoading.setText("没有网络");
						}
					} else
						mLoading.setText("正在努力的加载中...");
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					mLoading.setTextSize(16);
					mLoading.setGravity(Gravity.CENTER);
					addContentView(mLoading, params);
					System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@我是handler");
					refresh();

				}
			}
			// Runs after every message code, including 4 and 5, which have only just started a
			// request.
			hideLoadingBar();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requesting no title after super.onCreate but before setContentView, because a window
		// feature must be set before content is added.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myapplication);
		this.cxt = this;
		CommonHelper.initSystemBar(this);
		Intent intent = getIntent();
		if (null != intent) {
			mEntityID = intent.getIntExtra("EntityID", 0);
			title = intent.getStringExtra("Title");
		}
		sp = getSharedPreferences("Config", Context.MODE_PRIVATE);
		initview();
		setlistener();
		// Without a module ID the loading overlay is built and data requested directly. Otherwise
		// the start is routed through handler code 1, which builds its own overlay.
		if (mEntityID == 0) {
			loadingText(cxt);
			initData();
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					handler.sendEmptyMessage(1);
				}
			}).start();
		}
		// Registered here and unregistered in onDestroy; any "myapprove" broadcast triggers a full
		// reload of this list.
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("myapprove");
		mMyBroadCast = new MyBroadCast();
		registerReceiver(mMyBroadCast, mFilter);

	}

	/**
	 * Refreshes the overlay text, only if an overlay exists, and then reloads from the first page.
	 */
	private void initData() {
		if (mLoading != null) {
			SharedPreferences mspf = cxt.getSharedPreferences("Config",
					Context.MODE_PRIVATE);
			if (mspf.getBoolean("IsNonetLogin", false)) {
				if (!CommonHelper.isConnectNet(cxt)) {
					mLoading.setText("没有网络");
				}
			} else
				mLoading.setText("正在努力的加载中...");
		}

		refresh();

	}

	private void initview() {

		listview = (XListView) findViewById(R.id.country_lvcountry);
		listview.setDividerHeight(0);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		tv_title = (TextView) findViewById(R.id.titlestring);
		tv_title.setText("我的申请");

		Button bt_tlist = (Button) findViewById(R.id.bt_tlist);
		bt_tlist.setVisibility(View.GONE);
		tv_screen = (TextView) findViewById(R.id.tv_cehui);
		// The status filter exists only for server API 41300 or later. Its entries carry IDs 0
		// (all), 1 (processing) and 2 (finished), and the chosen ID is sent as TypeID with each
		// request.
		if (Config.ApiVersion >= 41300) {
			tv_screen.setVisibility(View.VISIBLE);
			tv_screen.setText("筛选");
			// 筛选字体颜色
			tv_screen.setTextColor(getResources().getColor(R.color.edgray));
			HouseBean model = new HouseBean();
			model.setID(0);
			model.setName("全部");
			typelist.add(model);
			model = new HouseBean();
			model.setID(1);
			model.setName("处理中");
			typelist.add(model);
			model = new HouseBean();
			model.setID(2);
			model.setName("已完成");
			typelist.add(model);
			tv_screen.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					showHousesDialog();
				}
			});
		}
		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		// Sends the "mywork" broadcast before closing, the same as the system back key, so the
		// screen that listens for it can update.
		bt_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent("mywork");
				sendBroadcast(intent);
				MyApplicationActivity1.this.finish();

			}
		});

		ll_edittext = (LinearLayout) findViewById(R.id.ll_edittext);
		// Search is shown from API 40900, read from the saved "ApiVersion" preference rather than
		// Config.ApiVersion, which other checks use.
		if (sp.getInt("ApiVersion", 0) >= 40900) {
			ll_edittext.setVisibility(View.VISIBLE);
		}
		cancel_button = (Button) findViewById(R.id.cancel_button);
		// Cancelling a search empties the list at once, clears both the stored and the typed
		// search text, and reloads the unfiltered first page through handler code 4.
		cancel_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hideInputSoft(mClearEditText);
				GolabEntityList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				if (adapter413 != null) {
					adapter413.notifyDataSetChanged();
				}
				SearchStr = "";
				mClearEditText.setText("");
				onRefresh();
				cancel_button.setVisibility(View.GONE);
			}
		});
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		mClearEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
							@Override
							public boolean onEditorAction(TextView v,
									int actionId, KeyEvent event) {
								// Only the search action with non-empty text submits a search.
								// Returning false for other actions lets the editor handle them
								// normally.
								if (actionId == EditorInfo.IME_ACTION_SEARCH) {
									if (TextUtils.isEmpty(mClearEditText
											.getText().toString())) {
										return false;
									}
									hideInputSoft(mClearEditText);
									SearchStr = mClearEditText.getText()
											.toString();
									cancel_button.setVisibility(View.VISIBLE);
									handler.sendEmptyMessage(4);
									return true;
								}
								return false;
							}
						});
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Visibility follows the submitted SearchStr, not the typed text. The cancel
				// button stays visible while a search is active, even if the box is edited to
				// empty.
				if (!TextUtils.isEmpty(SearchStr)) {
					cancel_button.setVisibility(View.VISIBLE);
				} else {
					cancel_button.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Paging cursor sent to the server: 0 asks for the first page, and after each non-empty page
	 * it holds the last item's LastID.
	 */
	private int mLastID = 0;
	/**
	 * Success callback of the list task. On a refresh it first clears the list and the start
	 * index. Group type 3 is folded into 2 before display. It records LastSize, appends the page
	 * and posts code 0. It advances mLastID only when the page is non-empty, so an empty page
	 * leaves the cursor in place.
	 */
	private MyEventListener OkListenerSource = new MyEventListener() {

		@SuppressWarnings("unchecked")
		@Override
		public void doEvent(Object source, Object oData) {
			if (null != oData) {
				if (isRefresh) {
					GolabEntityList.clear();
					isRefresh = false;
					mStartIndex = 0;
				}

				List<WorkItemInfo> tmpList = (List<WorkItemInfo>) oData;

				if (tmpList != null && tmpList.size() > 0) {
					for (int k = 0; k < tmpList.size(); k++) {
						if (tmpList.get(k).getGroupType() == 3) {
							tmpList.get(k).setGroupType(2);
						}

					}
				}
				LastSize = GolabEntityList.size();
				GolabEntityList.addAll(tmpList);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.arg1 = tmpList.size();
				handler.sendMessage(msg);
				if (tmpList.size() > 0) {
					mLastID = tmpList.get(tmpList.size() - 1).getLastID();
				}
			}
		}

	};
	/**
	 * Failure callback: forwards the task's message as the object of handler code 6. Null data
	 * posts nothing, so the list stays disabled.
	 */
	private MyEventListener failListenerSource = new MyEventListener() {

		@Override
		public void doEvent(Object source, Object oData) {
			if (null != oData) {
				Message m = handler.obtainMessage();
				m.obj = oData;
				m.what = 6;
				handler.sendMessage(m);
			}

		}

	};

	// 筛选
	private List<HouseBean> typelist = new ArrayList<HouseBean>();
	private Dialog mAlertDialog;
	/**
	 * Selected filter ID, 0 for all, passed with every request.
	 */
	private int TypeID = 0;

	/**
	 * Builds a new dialog on each open, 90% of the screen wide and not closed by outside taps. The
	 * entry whose ID equals TypeID is pre-checked.
	 */
	private void showHousesDialog() {

		mAlertDialog = new Dialog(cxt, R.style.transparentFrameWindowStyle);
		View view = LayoutInflater.from(cxt).inflate(R.layout.fee_select_dialog,
				null);

		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.WRAP_CONTENT);
		mAlertDialog.setContentView(view, layoutParams);

		Window window = mAlertDialog.getWindow();

		Display display = getWindowManager().getDefaultDisplay();

		WindowManager.LayoutParams lp = window.getAttributes();

		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = (int) (display.getWidth() * 0.9);

		window.setAttributes(lp);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		mAlertDialog.onWindowAttributesChanged(lp);
		mAlertDialog.setCanceledOnTouchOutside(false);
		mAlertDialog.show();

		ListView lv_prohouse = (ListView) view.findViewById(R.id.lv_prohouse);
		TextView tv_puxiao = (TextView) view.findViewById(R.id.tv_puxiao);
		final List<Boolean> proMapList = new ArrayList<Boolean>();
		for (int i = 0; i < typelist.size(); i++) {
			proMapList.add(false);
			if (typelist.get(i).getID() == TypeID) {
				proMapList.set(i, true);
			} else
				proMapList.set(i, false);
		}
		final FeeChooseAdapter proAdapter = new FeeChooseAdapter(cxt, typelist,
				proMapList);
		proAdapter.setShowArea(true);
		lv_prohouse.setAdapter(proAdapter);
		// Caps the list height at 306dp when there are more than six options; the three options
		// added in initview stay below that.
		if (typelist.size() > 6) {
			ViewGroup.LayoutParams params = lv_prohouse.getLayoutParams();
			params.height = CommonUtils.dip2px(cxt, 306);
			lv_prohouse.setLayoutParams(params);
		}
		// Picking an entry recolors the filter label, stores the new TypeID and reloads from the
		// first page with a blocking progress message.
		lv_prohouse
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 筛选后颜色变化
						tv_screen.setTextColor(cxt.getResources().getColor(
								R.color.bluemenu));
						proAdapter.initData(position);
						mAlertDialog.dismiss();
						TypeID = typelist.get(position).getID();
						loading(cxt, "请稍候...");
						listview.setEnabled(false);
						refresh();
					}
				});
		tv_puxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();

			}
		});
	}

	// 获取服务器数据
	private void getServerData() {
		try {
			Log.i("wj", "获取申请");
			GetWorkDataListAsync async = new GetWorkDataListAsync(cxt, mLastID,
					2, mEntityID, SearchStr, TypeID);
			async.OklistenerSource.addListener(OkListenerSource);
			async.failListenerSource.addListener(failListenerSource);
			async.execute();
		} catch (Exception e) {
		}
	}

	private void setlistener() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// Each row view carries its WorkItemInfo as its tag; rows without a tag are
				// ignored.
				Object o = arg1.getTag();

				if (null == o) {
					return;
				}
				WorkItemInfo workItem = (WorkItemInfo) o;
				// Stored in fields because GotoNewBill and gotoDefaultBill read the tapped item's
				// status, content and suspended state from them.
				H5workItemInfo = workItem;
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				if (workItem != null) {
					content = workItem.getContent();
					suspended = workItem.getSuspended();
				}
				String actIds = "";
				switch (workItem.getEntityID()) {
				// No break: -5 adds box "1" and then falls through to the -4 email handling, so
				// both open the email detail screen.
				case -5:
					bundle.putString("box", "1");
				case -4:
					Email email = (Email) workItem.getEntity();
					email.setImportanceName((email.getImportanceName()));
					bundle.putSerializable("email", email);
					intent.setClass(cxt, EmailDetailsActivity.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, 1);
					break;
				case 2271098:
					// 日历
					bundle.putSerializable("Calendar",
							(Serializable) workItem.getEntity());
					bundle.putSerializable(
							"joins",
							workItem.getJoins());
					bundle.putBoolean("FromMyApprove", true);
					intent.setClass(cxt, NewCalendarActivity.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, 1);
					break;
				case 2271154:
					// 外出申请
					bundle.putSerializable("OutWork",
							(Serializable) workItem.getEntity());
					intent.setClass(cxt, StartOutWorkActivity.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, 1);
					break;
				// Which detail screen opens depends on the entity's IsReturn flag. The other
				// branch passes the whole entity rather than IDs.
				case 2272284:
					LicenseBorrow entity = (LicenseBorrow) workItem.getEntity();
					boolean isReturn = entity.isIsReturn();
					Boolean isFinnish = false;
					if (!TextUtils.isEmpty(H5workItemInfo.getAproveStatus())) {
						if (H5workItemInfo.getAproveStatus().contains("完成")) {
							isFinnish = true;
						}
					}
					// 归还
					if (isReturn) {
						intent.putExtra("MsgID", entity.getMsgID());
						intent.putExtra("IsFinish", isFinnish);
						intent.putExtra("KID", entity.getID());
						intent.putExtra("SourceID", entity.getSourceID());
						intent.putExtra("Type", 3);
						intent.setClass(cxt, LicenseBorrowActivity.class);
						intent.putExtras(bundle);
						startActivityForResult(intent, 1);
						break;
					} else {
						bundle.putSerializable("LicenseBorrow",
								(Serializable) workItem.getEntity());
						intent.setClass(cxt, LicenseReturnActivity.class);
						intent.putExtras(bundle);
						startActivityForResult(intent, 1);
						break;
					}
				default:
					// Other types carry an Undeal entity. Its extend data is read as
					// "entityId,kid"; for example "2270783,15" gives entity 2270783 and KID 15,
					// which GotoNewBill opens as overtime. Without extend data the generic flow
					// screen opens.
					Undeal un = (Undeal) workItem.getEntity();
					if (null != un) {
						actIds = un.getExtendData();
					}
					if (!TextUtils.isEmpty(actIds)) {
						String[] tmps = actIds.split(",");
						int entityId = Integer.parseInt(tmps[0]);
						int kid = Integer.parseInt(tmps[1]);
						GotoNewBill(un.getMsgID(), entityId, kid,
								un.getSourceID(), workItem.getUiMainID());
						return;
					}
					if (null != un) {
						gotoDefaultBill(un.getMsgID());
					}
					break;
				}
			}

		});
		// Long press offers the withdraw dialog at the row's screen position. Suspended items only
		// get a warning, and items without a positive message ID get nothing. Returning true keeps
		// a normal tap from firing as well.
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adp, View v,
					int arg2, long id) {

				Object o = v.getTag();
				if (o != null) {
					int[] location = new int[2];
					v.getLocationOnScreen(location);
					WorkItemInfo workItemInfo = (WorkItemInfo) o;
					if (workItemInfo.getSuspended() == 1) {
						alert("单据已被挂起，请先取消挂起才可操作");
					} else {
						if (workItemInfo.getMsgID() > 0) {
							Boolean isFinnish = false;
							if (!TextUtils.isEmpty(workItemInfo
									.getAproveStatus())) {
								if (workItemInfo.getAproveStatus().contains(
										"完成")) {
									isFinnish = true;
								}
							}
							CommonHelper.chehuiDialog(cxt,
									workItemInfo.getMsgID(), 3, location,
									MyApplicationActivity1.this, isFinnish);
						}

					}
				}
				return true;
			}
		});
	}

	// 跳转新单据
	private void GotoNewBill(int msgId, int entityId, int kid, String sourceID,
			String uiMainId) {
		Boolean isFinnish = false;
		if (!TextUtils.isEmpty(H5workItemInfo.getAproveStatus())) {
			if (H5workItemInfo.getAproveStatus().contains("完成")) {
				isFinnish = true;
			}
		}
		Intent intent = new Intent();
		intent.putExtra("MsgID", msgId);
		intent.putExtra("IsFinish", isFinnish);
		intent.putExtra("KID", kid);
		intent.putExtra("SourceID", sourceID);
		intent.putExtra("Type", 3);
		intent.putExtra("content", content);
		intent.putExtra("EXTRA_UI_MAIN_ID", uiMainId);
		switch (entityId) {
		case 2270362:
			intent.setClass(cxt, BusinessManageActivity.class);
			break;
		case 2270774:
			// The vacation screen needs server API 41002 or later; older servers use the generic
			// flow view.
			if (Config.ApiVersion >= 41002) {
				intent.setClass(cxt, VacationApplyActivity.class);
			} else {
				gotoDefaultBill(msgId);
				return;
			}
			break;
		case 2270783:
			intent.setClass(cxt, OvertimeApplyActivity.class);
			break;
		case 2270392:
			intent.setClass(cxt, DeviceMaintainActivity.class);
			break;
		case 2270395:
			intent.setClass(cxt, DeviceActivity.class);
			break;
		case 875:
			intent.setClass(cxt, BookBorrowActivity.class);
			break;
		// Dispatch documents also get a download flag and the tapped row's suspended state.
		case 506:
			intent.putExtra("IfDownload", 1);
			intent.putExtra("Suspended", suspended);
			intent.setClass(cxt, DispatchInfoActivity.class);
			break;
		case 648:// pr申请
			intent.setClass(cxt, NewMaterialBillActivity.class);
			break;
		case 2271138:// 出差申请
			intent.setClass(cxt, NewTravelApplyActivity.class);
			break;
		case 2271156:
			intent.setClass(cxt, NewAffixActivity.class);
			break;
		case 2271976:
			intent.setClass(cxt, CheckExamineActivity.class);
			break;
		case 2270077:
			intent.setClass(cxt, CheckWorkActivity.class);
			break;
		case 2271944:
			intent.setClass(cxt, LegacyProjectActivity.class);
			break;
		case 2271154:
			intent.setClass(cxt, StartOutWorkActivity.class);
			break;
		case 2270785:
			intent.setClass(cxt, NewTiaoxiuActivity.class);
			break;
		case 2270950:
			intent.setClass(cxt, WorkLogActivity.class);
			break;
		case 2272249:
			intent.setClass(cxt, SendJournalActivity.class);
			break;
		case 2272285:
			intent.setClass(cxt, LicenseReturnActivity.class);
			break;
		case 2272484:
			intent.setClass(cxt, NewTiaoBanActivity.class);
			break;
		case 2271904:
			intent.setClass(cxt, FileTransActivity.class);
			break;
		case 2273018:
			intent.setClass(cxt, UndertakeCheckActivity.class);
			break;
		case 2273125:
			intent.setClass(cxt, DecorateInspectActivity.class);
			break;
		case 2274370:// 计划完成率
			intent.setClass(cxt, AddPlanCompletionActivity.class);
			break;
		case 849:// 车辆预订
			intent.setClass(cxt, VehicleRequestActivity.class);
			break;
		case 874:// 会议室预订
			intent.setClass(cxt, MeetingRoomActivity.class);
			break;
		case 2275687:// 工程资质
			intent.setClass(cxt, QualificationInfoActivity.class);
			intent.putExtra("ApplyType", 1);
			intent.putExtra("EntityID", 2275687);
			break;
		case 2275689:// 入职资质
			intent.setClass(cxt, QualificationInfoActivity.class);
			intent.putExtra("ApplyType", 2);
			intent.putExtra("EntityID", 2275689);
			break;
		case 2275700:// 火炬
			intent.setClass(cxt, TorchInfoActivity.class);
			intent.putExtra("EntityID", 2275700);
			break;
		case 2275690:// 宣传
			intent.setClass(cxt, PublicityInfoActivity.class);
			intent.putExtra("EntityID", 2275690);
			break;
		// These types all open the housekeeper screen titled as work-order handling, with their
		// own entity ID and bill type 4.
		case 2276270:
		case 2276262:
		case 2276808:
		case 2276231:
		case 2276206:
		case 2276174:
		case 2276159:
		case 2276746:
			intent.setClass(cxt, HousekeeperCommunication.class);
			intent.putExtra("Tital", "工单处理");
			intent.putExtra("EntityID", entityId);
			intent.putExtra("BillType", 4);
			break;
		case 510:// 投诉管理
			intent.setClass(cxt, ComplainActivity.class);
			break;
		case 2276383:
			if (Config.ApiVersion >= 41111) {
				intent.setClass(cxt, InspectionProblem.class);
			} else {
				gotoDefaultBill(msgId);
				return;
			}
			break;
		// Types 462 and 464 open the acceptance screen only for UI main ID "208", at API 41001 and
		// 41002 or later respectively.
		case 462:
			if (TextUtils.isEmpty(uiMainId)) {
				gotoDefaultBill(msgId);
				return;
			}
			if (uiMainId.equals("208") && Config.ApiVersion >= 41001) {
				intent.setClass(cxt, AcceptanceInfoActivity.class);
				intent.putExtra("EntityID", entityId);
			} else {
				gotoDefaultBill(msgId);
				return;
			}
			break;
		case 464:
			if (TextUtils.isEmpty(uiMainId)) {
				gotoDefaultBill(msgId);
				return;
			}
			if (uiMainId.equals("208") && Config.ApiVersion >= 41002) {
				intent.setClass(cxt, AcceptanceInfoActivity.class);
				intent.putExtra("EntityID", entityId);
			} else {
				gotoDefaultBill(msgId);
				return;
			}
			break;
		default:
			gotoDefaultBill(msgId);
			return;
		}
		// Every opened screen uses request code 1, and onActivityResult reloads the list however
		// it returns.
		startActivityForResult(intent, 1);

	}

	// 跳转默认单据
	private void gotoDefaultBill(int msgID) {
		if (!TextUtils.isEmpty(H5workItemInfo.getH5Link())) {
			Intent intent = new Intent();
			intent.setClass(cxt, HousekeeperCommunication.class);
			intent.putExtra("Tital", H5workItemInfo.getSubject());
			intent.putExtra("H5Link", H5workItemInfo.getH5Link());
			intent.putExtra("BillType", 4);
			intent.putExtra("MsgID", msgID);
			startActivityForResult(intent, 1);
		} else {
			Boolean isFinnish = false;
			if (!TextUtils.isEmpty(H5workItemInfo.getAproveStatus())) {
				if (H5workItemInfo.getAproveStatus().contains("完成")) {
					isFinnish = true;
				}
			}
			Intent intent = new Intent(cxt, FlowInfoActivity.class);
			intent.putExtra("msgId", msgID);
			intent.putExtra("IsFinish", isFinnish);
			intent.putExtra("flag", 1);
			intent.putExtra("type", 3);
			startActivityForResult(intent, 1);
		}

	}

	/**
	 * Marks the next result as a replacement and resets the cursor to the first page, then
	 * requests it at once on the calling thread.
	 */
	public void refresh() {
		isRefresh = true;
		isFirstLoading = true;
		mLastID = 0;
		getServerData();
	}

	/**
	 * Called by XListView on pull-down. The work is posted to the main-thread handler as code 4,
	 * which disables the list and requests the first page.
	 */
	@Override
	public void onRefresh() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(4);
			}
		}).start();
	}

	/**
	 * Called by XListView when the footer loads. Code 5 requests the next page using the cursor
	 * left by the previous result.
	 */
	@Override
	public void onLoadMore() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(5);
			}
		}).start();
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent("mywork");
		sendBroadcast(intent);
		super.onBackPressed();
	}

	/**
	 * Reloads after any return from a detail screen, ignoring request and result codes, because
	 * the document's state may have changed there.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		loading(cxt, "请稍候...");
		listview.setEnabled(false);
		refresh();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mMyBroadCast);
		super.onDestroy();
	}

	/**
	 * Reacts to "myapprove" by refreshing the overlay text, only if an overlay exists, and
	 * reloading the first page, like initData.
	 */
	private class MyBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (mLoading != null) {
				SharedPreferences mspf = cxt.getSharedPreferences("Config",
						Context.MODE_PRIVATE);
				if (mspf.getBoolean("IsNonetLogin", false)) {
					if (!CommonHelper.isConnectNet(cxt)) {
						mLoading.setText("没有网络");
					}
				} else
					mLoading.setText("正在努力的加载中...");

			}
			refresh();

		}

	}

}
