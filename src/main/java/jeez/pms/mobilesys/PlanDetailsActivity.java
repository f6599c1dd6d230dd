/*
 * Shows a pageable, searchable list of maintenance plans and returns the tapped plan to the caller
 * as an activity result. Plans come either from the launching intent in scan mode, or from
 * DownloadDevicePlanAsync, whose success and failure listeners post messages 0 and 1 to the
 * handler. The pull-to-refresh listeners set isdown or isup and post message 2, which resets or
 * advances MaxID and starts another download. The handler binds the adapter, appends downloaded
 * plans and ends the refresh animations; isdown and isup are the shared flags telling it which
 * gesture started the load.
 */
package jeez.pms.mobilesys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.asynctask.DownloadDevicePlanAsync;
import jeez.pms.bean.MaintainPlan;
import jeez.pms.bean.MaintainPlanData;
import jeez.pms.bean.MaintainPlansData;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DeviceMaintainDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.utils.VersionUtils;
import jeez.pms.view.PullToRefreshView;
import jeez.pms.view.SearchView;

public class PlanDetailsActivity extends BaseActivity {

	private ListView listview;
	private MaintainPlanAdapter adapter;
	/**
	 * Backing list handed to the adapter; the handler, onCreate and searchDataByKeyword clear and
	 * append to this same instance.
	 */
	private List<MaintainPlan> lists = new ArrayList<MaintainPlan>();
	private TextView title;
	private MaintainPlan maintainPlan;

	public static final String EXTRA_PLAN_TIP = "MentPlan_tip";// 保养计划提示
	public static final String EXTRA_ASSIGN = "EXTRA_ASSIGN";
	public static final String EXTRA_EQUIPMENTARCHIVESNUMBER = "EQUIPMENTARCHIVESNUMBER";// 设备档案号

	private PullToRefreshView pullToRefreshView;
	/**
	 * isup is set by a footer pull (load more) and isdown by a header pull; the handler clears
	 * each after ending the matching refresh animation.
	 */
	private boolean isup = false;
	private boolean isdown = false;
	/**
	 * Number of plans appended by the latest load-more, used to keep the scroll position; reset to
	 * 0 at the start of every successful response.
	 */
	private int upfreshsize = 0;
	/**
	 * Paging cursor passed to the download: 0 for a fresh list, otherwise the MsgID of the last
	 * loaded plan.
	 */
	private int MaxID = 0;

	private ImageButton bt_back;
	private boolean fromScan;
	private SearchView svPlanDetails;
	/**
	 * These intent values and the search keyword are passed unchanged into every download.
	 */
	private int UseNewEquipmentType;
	private boolean isAssign;
	private String equipmentArchivesNumber;
	private String ScanCode;
	private String keyword;
	public static final int RESULT_CODE = 1;

	/**
	 * Message codes: 0 = download succeeded, 1 = download failed with optional text, 2 = a pull
	 * gesture, 3 = show plans already in lists.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					upfreshsize = 0;
					MaintainPlanData maintianPlanData = (MaintainPlanData) msg.obj;
					if (maintianPlanData != null) {
						MaintainPlansData maintainplansdata = maintianPlanData.getMaintianPlansData();
						if (maintainplansdata != null) {
							List<MaintainPlan> maintainplans = maintainplansdata.getMaintianPlans();
							if (maintainplans != null && maintainplans.size() > 0) {
								// Only a load-more records how many rows arrived, for the scroll
								// offset computed below.
								if (isup) {
									upfreshsize = maintainplans.size();
								}
								lists.addAll(maintainplans);
							}
							if (!lists.isEmpty()) {
								if (adapter == null) {
									adapter = new MaintainPlanAdapter(lists, PlanDetailsActivity.this);
								}
								listview.setAdapter(adapter);
							} else {
								Toast.makeText(PlanDetailsActivity.this, "没有数据", Toast.LENGTH_LONG).show();
							}
						} else if (!isup) {
							lists.clear();
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							alert("没有数据");
						}
					}

					if (isdown) {
						isdown = false;
						pullToRefreshView.onHeaderRefreshComplete();
						listview.setSelection(0);
					}

					if (isup) {
						isup = false;
						pullToRefreshView.onFooterRefreshComplete();
						// Example: 20 rows shown, load-more returns 10, so lists has 30 and
						// selection goes to 30 - 1 - 10 = 19, the last row that was visible
						// before.
						if (upfreshsize == 0) {
							listview.setSelection(lists.size() - 1);
							alert("没有更多数据");
						} else {
							listview.setSelection(lists.size() - 1 - upfreshsize);
						}
					}
					hideLoadingBar();
					break;

				case 1:
					// 发消息时候携带的消息字符串
					String info = (String) msg.obj;
					if (null != info) {
						alert(info);
					}
					if (isdown) {
						isdown = false;
						pullToRefreshView.onHeaderRefreshComplete();
					}
					if (isup) {
						isup = false;
						pullToRefreshView.onFooterRefreshComplete();
					}
					hideLoadingBar();
					break;
				case 2:
					// Scan mode has no server query to repeat, so a pull only stops the animation.
					if (fromScan) {
						if (isdown) {
							isdown = false;
							pullToRefreshView.onHeaderRefreshComplete();
						} else if (isup) {
							isup = false;
							pullToRefreshView.onFooterRefreshComplete();
						}
					} else {
						// A header pull restarts from the first page; a footer pull continues
						// after the last loaded plan's MsgID.
						if (isdown) {
							MaxID = 0;
							lists.clear();
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						} else if (isup && !lists.isEmpty()) {
							MaxID = lists.get(lists.size() - 1).getMsgID();
						}

						getServerData();
					}
					break;
				// Posted by onCreate in scan mode after the intent's plans are copied into lists.
				case 3:
					if (adapter == null) {
						adapter = new MaintainPlanAdapter(lists, PlanDetailsActivity.this);
					}
					listview.setAdapter(adapter);
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_plan_details);
		CommonHelper.initSystemBar(this);
		AppManager.getAppManager().addActivity(this);

		Intent intent = getIntent();
		if (intent != null) {
			UseNewEquipmentType = intent.getIntExtra("UseNewEquipmentType", 0);
			fromScan = intent.getBooleanExtra("FromScan", false);
			isAssign = intent.getBooleanExtra(EXTRA_ASSIGN, false);
			equipmentArchivesNumber = intent.getStringExtra(EXTRA_EQUIPMENTARCHIVESNUMBER);
			// ScanCode stays null, and is passed to the download as null, unless Config.ApiVersion
			// is at least 41300.
			if (Config.ApiVersion >= 41300) {
				ScanCode = intent.getStringExtra("ScanCode");
			}
		}

		initview();
		setlisteners();
		// In scan mode the caller supplies the plans and no download is made here; with a missing
		// or empty list the screen stays empty.
		if (fromScan) {
			ArrayList<MaintainPlan> plans = (ArrayList<MaintainPlan>) intent
					.getSerializableExtra("MaintainPlans");
			if (plans != null && plans.size() > 0) {
				lists.addAll(plans);
				handler.sendEmptyMessage(3);
			}
		} else {
			getServerData();
		}
	}

	private void initview() {
		title = findViewById(R.id.titlestring);
		title.setText("计划明细");
		pullToRefreshView = findViewById(R.id.pulltoreferesh);
		listview = findViewById(R.id.country_lvcountry);
		bt_back = findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		svPlanDetails = findViewById(R.id.sv_plan_details);
		svPlanDetails.setHintText("计划号/保养内容/设备类别名称");
		svPlanDetails.setTitle("计划号/保养内容/设备类别名称");
		VersionUtils.showViewWithMinVersion(svPlanDetails, 40906);
	}

	private void setlisteners() {
		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			public void onHeaderRefresh(PullToRefreshView view) {
				// The flag is set and message 2 posted from a worker thread; the handler then does
				// the reload on its own thread.
				new Thread(new Runnable() {
					public void run() {
						try {
							isdown = true;
							handler.sendEmptyMessage(2);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();

			}
		});

		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			public void onFooterRefresh(PullToRefreshView view) {
				new Thread(new Runnable() {
					public void run() {
						try {
							isup = true;
							handler.sendEmptyMessage(2);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tag is the MaintainPlan stored by getView; the chosen plan goes back to the
				// caller under RESULT_CODE, both as separate extras and as the whole object.
				if (view != null) {
					Object tag = view.getTag();
					maintainPlan = (MaintainPlan) tag;
					Intent intent = new Intent();
					intent.putExtra("planId", maintainPlan.getPlanId());
					intent.putExtra("plannum", maintainPlan.getBillNo());
					intent.putExtra("maintainname", maintainPlan.getMaintianName());
					intent.putExtra("maintaintype", maintainPlan.getMaintianType());
					intent.putExtra("maintaintypeId", maintainPlan.getMaintianTypeID());
					intent.putExtra("devicetype", maintainPlan.getEquipmentType());
					intent.putExtra("maintaincontent", maintainPlan.getContent());
					intent.putExtra("msgId", maintainPlan.getMsgID());
					intent.putExtra("epuipMentPlanDateID", maintainPlan.getEpuipMentPlanDateID());
					intent.putExtra("maintainPlan", maintainPlan);
					setResult(RESULT_CODE, intent);
					finish();
				}
			}
		});

		bt_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// A search reloads from the first page with the typed keyword; cancel reloads with no
		// keyword.
		svPlanDetails.setOnSearchTextChange(new SearchView.OnSearchTextChange() {
			@Override
			public void search(String text) {
				searchDataByKeyword(text);
			}

			@Override
			public void textChange(Editable editable) {

			}

			@Override
			public void cancel(boolean isCancel) {
				searchDataByKeyword(null);
			}
		});
	}

	/**
	 * Both callbacks only forward the download payload to the handler, which touches the views.
	 */
	private MyEventListener downloadFailedCallback = new MyEventListener() {
		public void doEvent(Object s, Object data) {
			Message msg = handler.obtainMessage();
			msg.what = 1;
			msg.obj = data;
			handler.sendMessage(msg);
		}
	};

	private MyEventListener downloadOKCallback = new MyEventListener() {
		public void doEvent(Object s, Object data) {
			Message msg = handler.obtainMessage();
			msg.what = 0;
			msg.obj = data;
			handler.sendMessage(msg);
		}
	};

	private void getServerData() {
		// Pull gestures show their own refresh indicator, so the loading bar appears only for
		// initial loads and searches; the handler hides it on both success and failure.
		if (!isdown && !isup) {
			loading(PlanDetailsActivity.this, "正在加载...");
		}

		DownloadDevicePlanAsync mDownloadDevicePlanAsync = new DownloadDevicePlanAsync(this, UseNewEquipmentType, ScanCode, MaxID, keyword);
		mDownloadDevicePlanAsync.setEquipmentArchivesNumber(equipmentArchivesNumber);
		mDownloadDevicePlanAsync.OkListenerSource.addListener(downloadOKCallback);
		mDownloadDevicePlanAsync.FailedListenerSource.addListener(downloadFailedCallback);
		mDownloadDevicePlanAsync.execute();
	}

	/**
	 * Rows are cleared at once so stale results vanish before the new query returns.
	 */
	private void searchDataByKeyword(String s) {
		lists.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		keyword = s;
		MaxID = 0;
		getServerData();
	}

	/**
	 * Reads the locally stored plans; the database is closed before the result is used.
	 */
	private void getLocalData() {
		DeviceMaintainDb maintainDb = new DeviceMaintainDb(this);
		List<MaintainPlan> plans = maintainDb.getMaintainPlanList();
		maintainDb.close();
		if (plans != null && !plans.isEmpty()) {
			lists = plans;
			if (adapter == null) {
				adapter = new MaintainPlanAdapter(lists, this);
			}
			listview.setAdapter(adapter);
		} else {
			Toast.makeText(this, "没有信息", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Binds each plan to a row and stores the plan as the row's tag, which the item click listener
	 * reads back.
	 */
	public class MaintainPlanAdapter extends BaseAdapter {
		private List<MaintainPlan> list;
		private Context context;

		public MaintainPlanAdapter(List<MaintainPlan> list, Context context) {
			this.list = list;
			this.context = context;
		}

		/**
		 * Swaps the backing list and redraws the rows.
		 */
		public void setList(List<MaintainPlan> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are row positions, not plan ids.
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused; their child views are looked up again on every call.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_plan_details_list, null);
			}

			TextView tvPlanNum = convertView.findViewById(R.id.tv_plannum);
			TextView tvMaintainType = convertView.findViewById(R.id.tv_maintaintype);
			TextView tvDeviceType = convertView.findViewById(R.id.tv_devicetype);
			TextView tvMaintainContent = convertView.findViewById(R.id.tv_maintaincontent);
			TextView maintainname = convertView.findViewById(R.id.tv_maintainname);

			MaintainPlan maintainPlan = list.get(position);
			if (maintainPlan != null) {
				tvPlanNum.setText(String.valueOf(maintainPlan.getBillNo()));
				maintainname.setText(maintainPlan.getMaintianName());
				tvMaintainType.setText(maintainPlan.getMaintianType());
				tvDeviceType.setText(maintainPlan.getEquipmentType());
				tvMaintainContent.setText(maintainPlan.getContent());
				convertView.setTag(maintainPlan);
			}
			return convertView;
		}
	}

}
