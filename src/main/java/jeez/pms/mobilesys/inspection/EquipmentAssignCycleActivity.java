/*
 * Lists equipment inspection bills that can be assigned to staff, pages them in from the server,
 * and lets the user assign one or several bills to an employee or open a bill's cycle details.
 * Loads start from onRefresh or onLoadMore, run through GetClaimOrAssignScanBillsAsync, and come
 * back through listeners that post numbered messages to the handler, which updates ClaimList and
 * the adapter on the handler's thread. Assigning goes through DeptWorkerActivity launched via the
 * parent activity; the chosen employee returns in handleActivityResult and is sent with tempBillID
 * by AssignScanAsync. The IsLoading flag is shared by all these paths to keep only one list load
 * running at a time.
 */
package jeez.pms.mobilesys.inspection;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.asynctask.GetClaimOrAssignScanBillsAsync;
import jeez.pms.asynctask.GetEquipScanInfoByBillIDsAsync;
import jeez.pms.asynctask.inspection.AssignScanAsync;
import jeez.pms.bean.BillPeriodType;
import jeez.pms.bean.Employee;
import jeez.pms.bean.EquipmentBill;
import jeez.pms.bean.InspectionUser;
import jeez.pms.bean.PreviewTask;
import jeez.pms.bean.ScanTask;
import jeez.pms.bean.SelfInfo;
import jeez.pms.bean.callback.AssignCallback;
import jeez.pms.bus.PageStateMessageEvent;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.InspectionDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.DeptWorkerActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.xlistview.XListView;

import org.greenrobot.eventbus.EventBus;

public class EquipmentAssignCycleActivity extends BaseActivity implements
		XListView.IXListViewListener {
	private XListView lv_messagelist;
	private Context cxt;
	private EquipmentBill selectedItem;
	private TextView title;
	/**
	 * Backing list for the adapter: the adapter keeps this same reference, so it must be cleared
	 * and appended in place, never reassigned, or the list view stops seeing updates.
	 */
	private List<EquipmentBill> ClaimList = new ArrayList<EquipmentBill>();
    /**
     * Bills returned by the last cycle lookup; replaced whole by Cyclecallbacklistener and read by
     * handler case 7.
     */
    private List<EquipmentBill> CycleItemList = new ArrayList<EquipmentBill>();
    private List<BillPeriodType> BillPeriodTypeList=new ArrayList<BillPeriodType>();
	private NewListAdapter adapter;
	/**
	 * Paging cursor sent with each list request: 0 asks for the first page, and after each
	 * non-empty page it becomes getMaxID of that page's last bill.
	 */
	private int MinID = 0;
	private int EntityID = 462;
	private LinearLayout layoutl;
	private LinearLayout ly_submit;
	private Button btn_submit;
	/**
	 * Guards against overlapping list loads; set in getserverdata and handleActivityResult,
	 * cleared by the result listeners and by the refresh broadcast.
	 */
	private boolean IsLoading = false;
	private static final int REQUEST_CODE_SINGLE_ASSIGN_STAFF = 1002;
	private MyBroadCast mMyBroadCast;
    /**
     * Bill whose row was tapped for cycle details; case 7 reads its ScanBillIds and forwards it to
     * the next screen.
     */
    private EquipmentBill mEquipmentBill;
	private static final int HANDLER_ASSIGN_SUCCESS = 101;
	private static final int HANDLER_ASSIGN_FAIL = 400;
	private void initview() {
		lv_messagelist = (XListView) findViewById(R.id.country_lvcountry);
		lv_messagelist.setPullLoadEnable(true);
		lv_messagelist.setXListViewListener(this);
		lv_messagelist.setDivider(null);
		title = (TextView) findViewById(R.id.titlestring);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		// setCompoundDrawables uses the bounds exactly as given, so they are set to the drawable's
		// minimum size first; the icon is placed above the button text.
		Drawable drawable = ContextCompat.getDrawable(this,R.drawable.bg_assign);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		btn_submit.setCompoundDrawables(null, drawable, null, null);
		btn_submit.setText("指派");
		layoutl = (LinearLayout) findViewById(R.id.layoutl);
		// Both containers start hidden, so the bulk-assign button is not shown until something
		// makes ly_submit visible.
		layoutl.setVisibility(View.GONE);
		ly_submit = (LinearLayout) findViewById(R.id.ly_submit);
		ly_submit.setVisibility(View.GONE);
	}

	/**
	 * Receives every result posted by the async listeners; whatever the message, loading
	 * indicators are hidden first and the list's refresh and load-more states are stopped at the
	 * end.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			hideLoadingText();
			hideLoadingBar();
			switch (msg.what) {
			case HANDLER_ASSIGN_SUCCESS:
				hideLoadingBar();
				String success = (String) msg.obj;
				// Reloads from the first page so the assigned bills reflect their new state before
				// the result text is shown.
				onRefresh();
				if (success != null) {
					alert(success);
				}
				break;
			case HANDLER_ASSIGN_FAIL:
				hideLoadingBar();
				String fail = (String) msg.obj;
				// The fail listener sets this exact text when the task gives no result, so it gets
				// a plain alert; any server-provided message gets a titled dialog instead.
				if ("指派失败".equals(fail)) {
					alert(fail);
				} else {
					new AlertDialog.Builder(cxt).setTitle("指派失败").setMessage(fail)
							.setNegativeButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).show();
				}
				break;
			case 2:
				// Appends one page; the adapter shares ClaimList, so bindList only needs to notify
				// it.
				ClaimList.addAll((List<EquipmentBill>) msg.obj);
				bindList();
				lv_messagelist.setEnabled(true);
				lv_messagelist.setVisibility(View.VISIBLE);
				break;
			case 3:
				String str2 = (String) msg.obj;
				int index = EquipmentCycleActivity.currIndex;
				// The empty placeholder is shown only when the first page (MinID still 0) came
				// back empty; an empty later page leaves the rows already loaded.
				if (MinID == 0 && ClaimList.size() == 0) {
					lv_messagelist.setEnabled(false);
					lv_messagelist.setVisibility(View.GONE);
					loadingText(cxt, "没有数据");
				}
				break;
			case 4:
				String failure = (String) msg.obj;
				// The failure text is only alerted when the host's current tab index is 1, but the
				// empty placeholder rule below applies either way.
				if (EquipmentCycleActivity.currIndex == 1) {
					alert(failure);
				}
				if (MinID == 0 && ClaimList.size() == 0) {
					lv_messagelist.setEnabled(false);
					lv_messagelist.setVisibility(View.GONE);
					loadingText(cxt, "没有数据");
				}
				break;
			case 5:
				alert("没有信息");
				break;
            case 6:
                if (msg.obj != null) {
                    // msg.obj carries a ClaimList index, so it must be in range for the current
                    // list.
                    int i2 = (Integer) msg.obj;
                    selectedItem = ClaimList.get(i2);
                    Intent intent = new Intent(getApplicationContext(),InspectionScanLineShowActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("EquipmentClaimBill", selectedItem);
                    startActivity(intent);
                }
                break;
            case 7:
                hideLoadingBar();
                try {
                    InspectionDb inspectionDb = new InspectionDb(cxt);
                    BillPeriodTypeList.clear();
                    List<InspectionUser> userList = new ArrayList<>();
                    // Builds one period entry per id in the comma-separated ScanBillIds that
                    // matches a returned bill; e.g. "12,15" with both bills returned gives two
                    // entries, an id with no match gives none, and each id is parsed as an integer
                    // so a non-numeric piece throws into the catch below.
                    for(String billID:mEquipmentBill.getScanBillIds().toString().split(",")) {
                        for(EquipmentBill bill:CycleItemList) {
                            if(Integer.valueOf(billID)==bill.getBillID()) {
                                BillPeriodType billPeriodType = new BillPeriodType();
                                billPeriodType.setPeriodType(bill.getPeriodType());
                                billPeriodType.setScanBillId(bill.getBillID());

                                // House data is copied from the first point only, and only when
                                // the bill has at least one point.
                                if (bill.getPoints() != null && bill.getPoints().getPoint() != null && bill.getPoints().getPoint().size() > 0) {
                                    billPeriodType.setHouse(bill.getPoints().getPoint().get(0).getHouseID());
                                    billPeriodType.setHouseID(bill.getPoints().getPoint().get(0).getHouse());
                                }
                                BillPeriodTypeList.add(billPeriodType);
                            }
                        }
                    }

                    // Store bills without unsubmitted content locally for the current user
                    for(EquipmentBill bill: CycleItemList) {
                        // Bills with unsubmitted local inspection content are skipped so their
                        // local data is kept; the rest are replaced by deleting the stored copy
                        // and inserting the fresh one under the current user.
                        if(!inspectionDb.hasUnsubmitInspectionContent(bill.getBillID())) {
                            InspectionUser inspectionUser = new InspectionUser();
                            inspectionUser.setUserID(CommonHelper.getConfigSingleIntKey(cxt,"UserID"));
                            inspectionUser.setScanBillID(bill.getBillID());
                            userList.add(inspectionUser);

                            bill.setUserID(CommonHelper.getConfigSingleIntKey(cxt,"UserID"));
                            inspectionDb.deleteInspectionBillInfo( String.valueOf(bill.getBillID()));
                            inspectionDb.insertInspectionBill(bill);
                        }
                    }

                    inspectionDb.insertInspcetionUser(userList);
                    // The database is closed on both the success and the exception path before
                    // leaving this case.
                    DatabaseManager.getInstance().closeDatabase();
                    Intent intentCycle = new Intent(getApplicationContext(),
                            InspectionPointItemCycleActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("EquipmentBill", mEquipmentBill);
                    bundle.putSerializable("PeriodTypeList", (Serializable) BillPeriodTypeList);
                    bundle.putBoolean("isStop", false);
                    // The cycle screen is opened with the scan bill marked read-only and not
                    // stopped.
                    bundle.putBoolean("IsScanBillReadOnly",true);
                    intentCycle.putExtras(bundle);
                    startActivity(intentCycle);
                } catch (Exception ex) {
                    DatabaseManager.getInstance().closeDatabase();
                    ex.printStackTrace();
                }
                break;
            default:
                break;
            }

			hideLoadingBar();
			lv_messagelist.stopRefresh();
			lv_messagelist.stopLoadMore();
		}
	};

	/**
	 * Renders each bill row with its preview tasks always listed and its scan tasks in a
	 * collapsible block, and wires the row's click targets.
	 */
	public class NewListAdapter extends BaseAdapter {
		private Context context = null;
		private List<EquipmentBill> list = null;

		public NewListAdapter(List<EquipmentBill> list, Context context) {
			this.list = list;
			this.context = context;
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
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is ignored, so the task rows
			// added below never pile up on a reused view.
			View item = LayoutInflater.from(context).inflate(R.layout.inspection_scan_item2, null);
			TextView txt_status = (TextView) item.findViewById(R.id.tv_status_bill);
			TextView tv_content = (TextView) item.findViewById(R.id.tv_xunjianname);
			TextView tv_xunjianNum = (TextView) item.findViewById(R.id.tv_xunjianNum);
			final TextView DisZhan = (TextView) item.findViewById(R.id.tv_DisZhan);
			LinearLayout ly_equip = (LinearLayout) item.findViewById(R.id.ly_equip);
			final LinearLayout layoutaddM = (LinearLayout) item.findViewById(R.id.ly_addviewM);
			final LinearLayout layoutadd = (LinearLayout) item.findViewById(R.id.ly_addview);
			final Button btn_reinspect = (Button) item.findViewById(R.id.bt_reIns);
			btn_reinspect.setText("指 派");
			layoutaddM.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
                    // Both task areas do the same thing: remember the bill and fetch cycle details
                    // for its ScanBillIds.
                    mEquipmentBill = list.get(position);
                    tempBillID = list.get(position).getScanBillIds();
					getCycleserverdata(tempBillID);
				}
			});
			layoutadd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mEquipmentBill = list.get(position);
					tempBillID = list.get(position).getScanBillIds();
					getCycleserverdata(tempBillID);
				}
			});
			btn_reinspect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Single-bill assignment: tempBillID holds this bill's ScanBillIds and is read
					// later by assignInspection when the chosen employee comes back.
					tempBillID = list.get(position).getScanBillIds();
					Intent intent = new Intent(getApplicationContext(), DeptWorkerActivity.class);
					intent.putExtra("deptname", SelfInfo.DeptName);
					intent.putExtra("id",SelfInfo.DepartmentID);
					intent.putExtra("ScanBillIds",tempBillID);
					intent.putExtra("type", 1);
					intent.putExtra("IsAssign", 1);
					// Started through the parent activity, so Android delivers the result to the
					// parent rather than to this activity.
					EquipmentAssignCycleActivity.this.getParent().startActivityForResult(intent, REQUEST_CODE_SINGLE_ASSIGN_STAFF);
				}
			});
			DisZhan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The expanded state is stored on the bill itself, so it survives list rebinds
					// and is reapplied below when the row is drawn again.
					list.get(position).setSelect(!list.get(position).isSelect());
					if (list.get(position).isSelect()) {
						layoutadd.setVisibility(View.VISIBLE);
						DisZhan.setText("收起");
						Drawable drawable = context.getResources().getDrawable(R.drawable.dra_shang);
						DisZhan.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
					} else {
						layoutadd.setVisibility(View.GONE);
						DisZhan.setText("展开全部");
						Drawable drawable = context.getResources().getDrawable(R.drawable.dra_xia);
						DisZhan.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
					}
				}
			});
			EquipmentBill equipmentItem = list.get(position);
			if (equipmentItem != null) {
				if (equipmentItem.getPreviewTasks() != null
						&& equipmentItem.getPreviewTasks().getTasks() != null
						&& equipmentItem.getPreviewTasks().getTasks().size() != 0) {
					List<PreviewTask> taskitem = equipmentItem.getPreviewTasks().getTasks();
					for (int i = 0; i < taskitem.size(); i++) {
						View itemview = LayoutInflater.from(context).inflate(
								R.layout.item_addview_equipment, null);
						TextView itemLineTime = (TextView) itemview.findViewById(R.id.itemLineTime);
						TextView itemLineName = (TextView) itemview.findViewById(R.id.itemName);
						itemLineTime.setText(taskitem.get(i).getPlanDate());
						itemLineName.setText(taskitem.get(i).getTaskName());
						layoutaddM.addView(itemview);
					}
				}
				if (equipmentItem.getScanTasks() != null
						&& equipmentItem.getScanTasks().getTasks() != null
						&& equipmentItem.getScanTasks().getTasks().size() != 0) {
					List<ScanTask> taskitemS = equipmentItem.getScanTasks().getTasks();
					for (int i = 0; i < taskitemS.size(); i++) {
						View itemview = LayoutInflater.from(context).inflate(
								R.layout.item_addview_equipment, null);
						TextView itemLineTime = (TextView) itemview.findViewById(R.id.itemLineTime);
						TextView itemLineName = (TextView) itemview.findViewById(R.id.itemName);
						itemLineTime.setText(taskitemS.get(i).getPlanDate());
						itemLineName.setText(taskitemS.get(i).getTaskName());
						layoutadd.addView(itemview);
					}
				} else {
					// With no scan tasks there is nothing to expand; INVISIBLE hides the toggle
					// but keeps its space in the row layout.
					DisZhan.setVisibility(View.INVISIBLE);
				}
				tv_content.setText(equipmentItem.getScanPointName());
				tv_xunjianNum.setText("节点任务数:" + equipmentItem.getTaskCount());
				// Restores the expand state saved by the toggle's click listener.
				if (equipmentItem.isSelect()) {
					layoutadd.setVisibility(View.VISIBLE);
					DisZhan.setText("收起");
					Drawable drawable = context.getResources().getDrawable(R.drawable.dra_shang);
					DisZhan.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
				} else {
					layoutadd.setVisibility(View.GONE);
					DisZhan.setText("展开全部");
					Drawable drawable = context.getResources().getDrawable(R.drawable.dra_xia);
					DisZhan.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
				}
				txt_status.setText(equipmentItem.getScanPeriod());
				item.setTag(equipmentItem);
			}
			return item;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call stays ahead of it.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_equipmentscanlist);
		cxt = EquipmentAssignCycleActivity.this;
		CrashHandler.getInstance().init(this);
		initview();
		setlistener();
		// The list stays hidden until the first non-empty page arrives in handler case 2.
		lv_messagelist.setVisibility(View.GONE);
		IntentFilter filter = new IntentFilter();
		filter.addAction("EquipmentAssignRefresh");
		mMyBroadCast = new MyBroadCast();
		// Lets other screens trigger a reload by broadcasting the refresh action; onDestroy
		// unregisters this receiver.
		registerReceiver(mMyBroadCast, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("Equipment"+"onResume","EquipmentAssign");
		// Every return to this screen reloads the list from the first page.
		onRefresh();
	}

	private void setlistener() {
		lv_messagelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				// The ClaimList index is position minus one, which relies on exactly one row
				// sitting above the data rows.
				selectedItem = ClaimList.get(position - 1);
				Intent intent = new Intent(getApplicationContext(), InspectionScanLineShowActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("EquipmentClaimBill", selectedItem);
				startActivity(intent);
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectone = false;
				tempBillID = "";
				// Collects the ids of all bills whose select flag is set; e.g. bills 12 and 15
				// give "12,15," and the trailing comma is cut to "12,15".
				if (ClaimList != null && ClaimList.size() > 0) {
					for (EquipmentBill bill : ClaimList) {
						if (bill.isSelect()) {
							selectone = true;
							tempBillID = tempBillID + bill.getBillID() + ",";
						}
					}
					if (!selectone) {
						alert("请勾选任务后再指派");
						return;
					} else {
						if (!TextUtils.isEmpty(tempBillID)) {
							tempBillID = tempBillID.substring(0, tempBillID.length() - 1);
						}
						Intent intent = new Intent(getApplicationContext(), DeptWorkerActivity.class);
						intent.putExtra("deptname", SelfInfo.DeptName);
						intent.putExtra("id", SelfInfo.DepartmentID);
						intent.putExtra("type", 1);
						intent.putExtra("IsAssign", 1);
						// Unlike the per-row button, no ids go into the intent; assignInspection
						// reads the joined ids from tempBillID.
						EquipmentAssignCycleActivity.this.getParent().startActivityForResult(intent, REQUEST_CODE_SINGLE_ASSIGN_STAFF);
					}
				} else {
					alert("暂无可指派任务");
				}
			}
		});
	}

	/**
	 * Fetches one page after MinID; the loading dialog and the page-state event are issued even
	 * when a load is already running and the call returns early.
	 */
	protected void getserverdata() {
		if (EquipmentCycleActivity.currIndex == 1) {
			loading(cxt, "加载中...");
		}
		EventBus.getDefault().post(new PageStateMessageEvent(3));
		if (IsLoading) {
			return;
		}
		IsLoading = true;
		GetClaimOrAssignScanBillsAsync ad = new GetClaimOrAssignScanBillsAsync(cxt,
				EquipmentMyCycleActivity.Days, 2, MinID);
		ad.okListenerSource.addListener(callbacklistener);
		ad.failedListenerSource.addListener(failedlisener);
		ad.start();
	}

	/**
	 * Shared with the click listeners and assignInspection: selectone records whether any bill is
	 * ticked, and tempBillID holds the comma-separated ids to assign.
	 */
	boolean selectone = false;
	String tempBillID = "";

	/**
	 * Sends tempBillID and the employee's id to the assign task; both listeners clear IsLoading
	 * and post the result to the handler for display.
	 */
	private void assignInspection(Employee employee){
		String tips="正在指派...";
		loading(EquipmentAssignCycleActivity.this, tips);
		AssignScanAsync task = new AssignScanAsync(EquipmentAssignCycleActivity.this);
		task.setRequestData(tempBillID, String.valueOf(employee.getEmployeeID()));
		task.okListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object object) {
				IsLoading = false;
				String result = "指派成功";
				// Falls back to the default success text when the task returns nothing.
				if (object != null) {
					result = object.toString();
				}
				Message msg = handler.obtainMessage();
				msg.what = HANDLER_ASSIGN_SUCCESS;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		});
		task.failListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sender, Object result) {
				IsLoading = false;
				Message msg = handler.obtainMessage();
				msg.what = HANDLER_ASSIGN_FAIL;
				if (result == null) {
					msg.obj = "指派失败";
				} else {
					if (result instanceof String) {
						msg.obj = result;
					} else if(result instanceof AssignCallback) {
						AssignCallback callback = (AssignCallback) result;
						msg.obj = callback.getMessage();
					}
				}
				handler.sendMessage(msg);
			}
		});
		task.execute();
	}

	/**
	 * Creates the adapter once over ClaimList; later calls only notify it because it reads the
	 * same list.
	 */
	private void bindList() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new NewListAdapter(ClaimList, cxt);
			lv_messagelist.setAdapter(adapter);
		}
	}
	/**
	 * Fetches full bill details for the comma-separated ids; without a network it alerts and
	 * returns before any loading dialog is shown.
	 */
	protected void getCycleserverdata(String scanBillIds) {
		if(!CommonHelper.isConnectNet(cxt)){
			alert("没有网络,请检查网络设置");
			return;
		}

		loading(cxt, "加载中...");
		GetEquipScanInfoByBillIDsAsync ad = new GetEquipScanInfoByBillIDsAsync(cxt,
				scanBillIds);
		ad.okListenerSource.addListener(Cyclecallbacklistener);
		// Failures share the list-load failure listener, which also clears IsLoading and may show
		// the empty placeholder.
		ad.failedListenerSource.addListener(failedlisener);
		ad.start();
	}
	private MyEventListener Cyclecallbacklistener = new MyEventListener() {
		@Override
		public void doEvent(Object source, Object result) {
			if (result != null) {
				List<EquipmentBill> list = (List<EquipmentBill>) result;
				if (list != null && list.size() > 0) {
					// A non-empty result replaces CycleItemList and is processed in handler case
					// 7; an empty or null one goes to case 3.
					CycleItemList = list;
					Message msg = handler.obtainMessage();
					msg.what = 7;
					handler.sendMessage(msg);
				} else {
					Message msg = handler.obtainMessage();
					msg.what = 3;
					msg.obj = "没有更多数据";
					handler.sendMessage(msg);
				}
			} else {
				Message msg = handler.obtainMessage();
				msg.what = 3;
				msg.obj = "没有更多数据";
				handler.sendMessage(msg);

			}

		}
	};
	private MyEventListener callbacklistener = new MyEventListener() {
		@Override
		public void doEvent(Object source, Object result) {
			// Cleared before the result is checked so the next refresh or load-more is accepted
			// whatever came back.
			IsLoading = false;
			if (result != null) {
				List<EquipmentBill> list = (List<EquipmentBill>) result;
				if (list != null && list.size() > 0) {
					// The last bill's max id becomes the cursor for the next page.
					MinID = (list.get(list.size() - 1)).getMaxID();
					Message msg = handler.obtainMessage();
					msg.what = 2;
					msg.obj = list;
					handler.sendMessage(msg);
				} else {
					Message msg = handler.obtainMessage();
					msg.what = 3;
					msg.obj = "没有更多数据";
					handler.sendMessage(msg);
				}
			} else {
				Message msg = handler.obtainMessage();
				msg.what = 3;
				msg.obj = "没有更多数据";
				handler.sendMessage(msg);

			}

		}
	};

	private MyEventListener failedlisener = new MyEventListener() {
		@Override
		public void doEvent(Object source, Object result) {
			IsLoading = false;
			if (result != null) {
				Message msg = handler.obtainMessage();
				msg.what = 4;
				// A non-null failure result is shown through its string form; null falls back to
				// the no-more-data text.
				msg.obj = result.toString();
				handler.sendMessage(msg);
			} else {
				Message msg = handler.obtainMessage();
				msg.what = 4;
				msg.obj = "没有更多数据";
				handler.sendMessage(msg);
			}
		}
	};

	@Override
	protected void onDestroy() {
		unregisterReceiver(mMyBroadCast);
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		// Runs after 200 ms; if a load is still in flight it only stops the refresh indicator,
		// otherwise it resets the cursor, empties the list and loads the first page.
		lv_messagelist.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (IsLoading == true) {
					lv_messagelist.stopRefresh();
					return;
				}
				MinID = 0;
				ClaimList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				getserverdata();
			}
		}, 200);

	}

	@Override
	public void onLoadMore() {
		// Also delayed by 200 ms; continues from the current MinID, and a load already in flight
		// just stops the load-more indicator.
		lv_messagelist.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (IsLoading == true) {
					lv_messagelist.stopLoadMore();
					return;
				}
				getserverdata();
			}
		}, 200);
	}

	private class MyBroadCast extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			switch (action) {
				case "EquipmentAssignRefresh":
					Log.e("Equipment"+"onResume","EquipmentAssignRefresh");
					// A broadcast that arrives while a load is flagged clears the flag and skips
					// the reload, so the next refresh request can go through.
					if(IsLoading==true){
						IsLoading = false;
						return;
					}
					onRefresh();
					break;
				default:
					break;
			}
		}
	}
	/**
	 * Handles the staff-picker result; an employee is assigned only when both the returned intent
	 * and its employee extra are present.
	 */
	protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_CODE_SINGLE_ASSIGN_STAFF:
				Log.e("Equipment"+"onResume","EquipmentAssignemployee");
				if (data != null) {
					Employee employee = (Employee) data.getSerializableExtra("employee");
					if (employee != null) {
						// Set before the assign task starts so refreshes triggered meanwhile are
						// skipped; the assign listeners clear it again.
						IsLoading=true;
						assignInspection(employee);
					}
				}
				break;
			default:
				break;
		}
	}
}
